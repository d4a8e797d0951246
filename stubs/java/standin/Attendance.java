// Stand-in for the app's web service (the PHP scripts of APIInterface), which can't be had here.
// Attendance rules A1-A9 of api.md: sessions, shift markers, totals and the day status.
package standin;

import static standin.Store.clock;
import static standin.Store.date;
import static standin.Store.grace;
import static standin.Store.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Attendance {
    static final String PRESENT = "present", FUTURE = "future", OFF = "off", NOTLOGIN = "notlogin", ABSENT = "absent";
    private static final String[] KEYS = {"in_time", "lunchout_time", "lunchin_time", "out_time"};

    /** One employee-day: its A7 status, the A6 fields plus "shifttimes", and the A8 late flags. */
    static final class Day {
        String status;
        JsonObject fields = blank("");
        boolean inLate, lunchLate;

        boolean late() {
            return inLate || lunchLate;
        }
    }

    private final Store st;

    Attendance(Store st) {
        this.st = st;
    }

    /** The 7 time fields with in_time set to the given text and the rest "", and "shifttimes": []. */
    static JsonObject blank(String inTime) {
        JsonObject o = new JsonObject();
        for (String k : List.of("in_time", "lunchout_time", "lunchin_time", "out_time", "total_hours", "losttime", "extratime")) {
            o.addProperty(k, "");
        }
        o.addProperty("in_time", inTime);
        o.add("shifttimes", new JsonArray());
        return o;
    }

    /** A9: day 1 of the month through min(month end, today), skipping days before the employee's date. */
    static List<LocalDate> window(JsonObject emp, YearMonth ym) {
        LocalDate from = ym.atDay(1), to = ym.atEndOfMonth(), joined = date(s(emp, "date")), today = LocalDate.now();
        if (joined != null && joined.isAfter(from)) from = joined;
        if (today.isBefore(to)) to = today;
        List<LocalDate> out = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) out.add(d);
        return out;
    }

    Day day(JsonObject emp, LocalDate date) {
        Day day = new Day();
        LocalDate today = LocalDate.now();
        JsonObject rec = null;
        for (JsonObject r : st.where("attendance", "empid", s(emp, "id"))) {
            if (date.equals(date(s(r, "date")))) rec = r;
        }
        List<int[]> punches = punches(rec);
        if (!punches.isEmpty()) {
            day.status = PRESENT;
            present(day, emp, rec, punches);
        } else if (date.isAfter(today)) {
            day.status = FUTURE;
        } else if (st.isHoliday(date) || st.weekoffs(emp).contains(date.getDayOfWeek()) || st.leave(s(emp, "id"), date, "") != null) {
            day.status = OFF;
        } else {
            day.status = date.equals(today) ? NOTLOGIN : ABSENT;
        }
        return day;
    }

    /** A1: the record's punches as {type 1..4, minutes}, sorted by time (unparsable ones skipped). */
    private static List<int[]> punches(JsonObject rec) {
        List<int[]> out = new ArrayList<>();
        if (rec == null || !rec.has("punches") || !rec.get("punches").isJsonArray()) return out;
        for (JsonElement p : rec.getAsJsonArray("punches")) {
            int type = (int) Store.num(s(p.getAsJsonObject(), "type")), time = clock(s(p.getAsJsonObject(), "time"));
            if (type >= 1 && type <= 4 && time >= 0) out.add(new int[] {type, time});
        }
        out.sort(Comparator.comparingInt(p -> p[1]));
        return out;
    }

    private void present(Day day, JsonObject emp, JsonObject rec, List<int[]> punches) {
        // A2: each "1" opens a session; 2/3/4 fill the open one (first of each type), opening one if none is open.
        List<int[]> sessions = new ArrayList<>();
        int[] cur = null;
        for (int[] p : punches) {
            if (p[0] == 1 || cur == null) {
                cur = new int[] {-1, -1, -1, -1};
                sessions.add(cur);
            }
            if (cur[p[0] - 1] < 0) cur[p[0] - 1] = p[1];
        }
        JsonArray shifttimes = new JsonArray();
        int totalSum = 0, diffSum = 0;
        boolean anyTotal = false, anyDiff = false;
        JsonObject lastOut = null;
        for (int[] t : sessions) {
            JsonObject sh = shiftFor(emp, rec, t[0]);
            int sIn = sh == null ? -1 : clock(s(sh, "in_time")), sOut = sh == null ? -1 : clock(s(sh, "out_time"));
            int sLo = sh == null ? -1 : clock(s(sh, "lunch_out")), sLi = sh == null ? -1 : clock(s(sh, "lunch_in"));
            boolean lunch = sLo >= 0 && sLi >= 0;
            // A4 markers
            boolean[] late = {
                    t[0] >= 0 && sIn >= 0 && t[0] > sIn + grace(s(sh, "in_grace")),
                    lunch && t[1] >= 0 && t[1] < sLo - grace(s(sh, "lunch_out_grace")),
                    lunch && t[2] >= 0 && t[2] > sLi + grace(s(sh, "lunch_in_grace")),
                    t[3] >= 0 && sOut >= 0 && t[3] < sOut - grace(s(sh, "out_grace"))};
            JsonObject e = new JsonObject();
            for (int i = 0; i < 4; i++) e.addProperty(KEYS[i], t[i] < 0 ? "" : hm(t[i]) + (late[i] ? "L" : ""));
            // A5 figures
            String total = "", lost = "", extra = "";
            if (t[0] >= 0 && t[3] >= 0) {
                int tot = Math.max(0, span(t[0], t[3]) - (t[1] >= 0 && t[2] >= 0 ? span(t[1], t[2]) : 0));
                total = hm(tot);
                totalSum += tot;
                anyTotal = true;
                if (sIn >= 0 && sOut >= 0) {
                    int diff = tot - (span(sIn, sOut) - (lunch ? span(sLo, sLi) : 0));
                    lost = diff < 0 ? hm(-diff) : "";
                    extra = diff > 0 ? hm(diff) : "";
                    diffSum += diff;
                    anyDiff = true;
                }
            }
            e.addProperty("total_hours", total);
            e.addProperty("losttime", lost);
            e.addProperty("extratime", extra);
            shifttimes.add(e);
            if (t[3] >= 0) lastOut = e;
            day.inLate |= late[0];
            day.lunchLate |= late[2];
        }
        // A6 day fields
        JsonObject f = day.fields, first = shifttimes.get(0).getAsJsonObject();
        for (int i = 0; i < 3; i++) f.addProperty(KEYS[i], s(first, KEYS[i]));
        f.addProperty("out_time", s(lastOut, "out_time"));
        f.addProperty("total_hours", anyTotal ? hm(totalSum) : "");
        f.addProperty("losttime", anyDiff && diffSum < 0 ? hm(-diffSum) : "");
        f.addProperty("extratime", anyDiff && diffSum > 0 ? hm(diffSum) : "");
        f.add("shifttimes", shifttimes);
    }

    /** A3: the record's shiftid, else the assigned shift whose in_time is nearest the session's in (first if no in). */
    private JsonObject shiftFor(JsonObject emp, JsonObject rec, int in) {
        JsonObject fixed = st.byId("shifts", s(rec, "shiftid"));
        if (fixed != null) return fixed;
        JsonObject best = null;
        int bestGap = Integer.MAX_VALUE;
        for (JsonObject sh : st.shifts(emp)) {
            int start = clock(s(sh, "in_time"));
            int gap = in < 0 ? 0 : start < 0 ? Integer.MAX_VALUE - 1 : Math.abs(in - start);
            if (best == null || gap < bestGap) {
                best = sh;
                bestGap = gap;
            }
        }
        return best;
    }

    /** Minutes from a to b; an end earlier than its start adds 24 h. */
    private static int span(int a, int b) {
        return b >= a ? b - a : b - a + 24 * 60;
    }

    static String hm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }
}
