// Stand-in for the app's web service (the PHP scripts of APIInterface), which can't be had here.
// In-memory store loaded from the seed file, plus the small parsing helpers shared by the endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {
    static final DateTimeFormatter D_IN = DateTimeFormatter.ofPattern("d-M-uuuu").withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter D_OUT = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter CLOCK_12 = new DateTimeFormatterBuilder()
            .parseCaseInsensitive().appendPattern("h:mm a").toFormatter(Locale.ENGLISH);
    private static final DateTimeFormatter CLOCK_24 = DateTimeFormatter.ofPattern("H:mm");
    private static final Set<String> DATE_KEYS = Set.of("date", "fromdate", "todate");
    private static final Pattern RELATIVE = Pattern.compile("T(?:([+-])(\\d+))?");
    static final Comparator<JsonObject> BY_ID = Comparator.comparingLong(r -> num(s(r, "id")));

    /** The path that an employee without a thumbnail is given, served with images/noimage.* beside the seed. */
    static final String NO_IMAGE = "images/noimage.png";

    final JsonObject settings;
    private final Map<String, List<JsonObject>> kinds = new HashMap<>();
    /** Image bytes by relative path ("uploads/face_7.jpg"): the seed's placeholders, then uploads. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Store(String seedPath) throws IOException {
        JsonObject root = JsonParser.parseString(Files.readString(Path.of(seedPath))).getAsJsonObject();
        LocalDate today = LocalDate.now();
        resolveDates(root, today);
        settings = root.has("settings") ? root.getAsJsonObject("settings") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> list = all(e.getKey());
            for (JsonElement x : e.getValue().getAsJsonArray()) list.add(x.getAsJsonObject());
        }
        // Seed attendance uses relative dates, so which past days are week-offs depends on the load date:
        // drop seeded past punches that land on the employee's week-off ("skipping week-offs").
        all("attendance").removeIf(r -> {
            LocalDate d = date(s(r, "date"));
            JsonObject emp = byId("employees", s(r, "empid"));
            return d != null && d.isBefore(today) && emp != null && weekoffs(emp).contains(d.getDayOfWeek());
        });
        servePlaceholders(Path.of(seedPath).resolveSibling("images"));
    }

    /**
     * Serves images/&lt;field&gt;.* (beside the seed) at every photo path that a seed record names under that
     * field (emp_thumb, imagecrop, photos, upload), and images/noimage.* at NO_IMAGE.
     */
    private void servePlaceholders(Path dir) throws IOException {
        Map<String, byte[]> byField = new HashMap<>();
        try (var images = Files.list(dir)) {
            for (Path p : (Iterable<Path>) images::iterator)
                byField.put(p.getFileName().toString().replaceFirst("\\.\\w+$", ""), Files.readAllBytes(p));
        }
        files.put(NO_IMAGE, byField.get("noimage"));
        for (List<JsonObject> list : kinds.values()) {
            for (JsonObject r : list) {
                for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                    byte[] image = byField.get(e.getKey());
                    if (image == null) continue;
                    JsonArray paths = e.getValue().isJsonArray() ? e.getValue().getAsJsonArray() : new JsonArray();
                    if (e.getValue().isJsonPrimitive()) paths.add(e.getValue());
                    for (JsonElement path : paths) if (!path.getAsString().isEmpty()) files.put(path.getAsString(), image);
                }
            }
        }
    }

    /** Replaces "T", "T-n", "T+n" under date keys with dd-MM-yyyy dates relative to today. */
    private static void resolveDates(JsonElement el, LocalDate today) {
        if (el.isJsonArray()) {
            for (JsonElement x : el.getAsJsonArray()) resolveDates(x, today);
        } else if (el.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : el.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                Matcher m = v.isJsonPrimitive() ? RELATIVE.matcher(v.getAsString()) : null;
                if (m != null && DATE_KEYS.contains(e.getKey()) && m.matches()) {
                    long n = m.group(1) == null ? 0 : Long.parseLong(m.group(2)) * (m.group(1).equals("-") ? -1 : 1);
                    e.setValue(new JsonPrimitive(today.plusDays(n).format(D_OUT)));
                } else {
                    resolveDates(v, today);
                }
            }
        }
    }

    // ---- records ----

    List<JsonObject> all(String kind) {
        return kinds.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    JsonObject byId(String kind, String id) {
        if (id.isEmpty()) return null;
        for (JsonObject r : all(kind)) if (s(r, "id").equals(id)) return r;
        return null;
    }

    /** Rule U: the record to update, or null when the id means "insert". */
    JsonObject existing(String kind, String id) {
        return id.equals("0") ? null : byId(kind, id);
    }

    JsonObject insert(String kind) {
        long max = 0;
        for (JsonObject r : all(kind)) max = Math.max(max, num(s(r, "id")));
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(max + 1));
        all(kind).add(r);
        return r;
    }

    boolean remove(String kind, String id) {
        return all(kind).remove(byId(kind, id));
    }

    /** A field of the record with that id, or "" when there is none. */
    String field(String kind, String id, String key) {
        JsonObject r = byId(kind, id);
        return r == null ? "" : s(r, key);
    }

    List<JsonObject> where(String kind, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : all(kind)) if (s(r, key).equals(value)) out.add(r);
        out.sort(BY_ID);
        return out;
    }

    // ---- domain helpers ----

    /** The employee's assigned shifts (from shift_type_id) that still exist, in list order. */
    List<JsonObject> shifts(JsonObject emp) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids(s(emp, "shift_type_id"))) {
            JsonObject sh = byId("shifts", id);
            if (sh != null) out.add(sh);
        }
        return out;
    }

    /** Week-off weekdays: the employee's own weekoff, else settings.weekoff (emp may be null). */
    Set<DayOfWeek> weekoffs(JsonObject emp) {
        String list = emp == null || s(emp, "weekoff").isEmpty() ? s(settings, "weekoff") : s(emp, "weekoff");
        Set<DayOfWeek> out = EnumSet.noneOf(DayOfWeek.class);
        for (String name : ids(list)) {
            try {
                out.add(DayOfWeek.valueOf(name.toUpperCase(Locale.ROOT)));
            } catch (IllegalArgumentException ignored) {
                // not a weekday name
            }
        }
        return out;
    }

    boolean isHoliday(LocalDate d) {
        for (JsonObject h : all("holidays")) if (d.equals(date(s(h, "date")))) return true;
        return false;
    }

    /** The employee's leave record of that type ("" = any type) covering the date, or null. */
    JsonObject leave(String empid, LocalDate d, String type) {
        for (JsonObject l : where("leaves", "empid", empid)) {
            LocalDate from = date(s(l, "fromdate")), to = date(s(l, "todate"));
            if (to == null) to = from;
            if (from != null && !d.isBefore(from) && !d.isAfter(to) && (type.isEmpty() || s(l, "type").equals(type))) return l;
        }
        return null;
    }

    int employeeLimit() {
        long n = num(s(settings, "employee_limit"));
        return n < 0 ? Integer.MAX_VALUE : (int) n;
    }

    int activeCount() {
        return where("employees", "status", "1").size();
    }

    // ---- static parsing helpers ----

    /** A value as a string: missing or null = "". */
    static String s(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        if (v == null || v.isJsonNull()) return "";
        return v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    static long num(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Rule D date ("5-3-2025" or "05-03-2025"), or null. */
    static LocalDate date(String v) {
        try {
            return LocalDate.parse(v.trim(), D_IN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String fmt(LocalDate d) {
        return d.format(D_OUT);
    }

    /** A stored date re-formatted as dd-MM-yyyy (as stored when it does not parse). */
    static String fmtDate(String v) {
        LocalDate d = date(v);
        return d == null ? v : fmt(d);
    }

    /** Minutes after midnight of "9:00 AM" or "09:00"; -1 when unparsable (e.g. "0" = no lunch). */
    static int clock(String v) {
        for (DateTimeFormatter f : new DateTimeFormatter[] {CLOCK_12, CLOCK_24}) {
            try {
                LocalTime t = LocalTime.parse(v.trim(), f);
                return t.getHour() * 60 + t.getMinute();
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return -1;
    }

    /** Grace "H-M" in minutes (a bare number counts as minutes; unparsable = 0). */
    static int grace(String v) {
        String[] p = v.split("-");
        long h = p.length > 1 ? num(p[0]) : 0, m = num(p[p.length - 1]);
        return (int) (Math.max(h, 0) * 60 + Math.max(m, 0));
    }

    /** The ids of a comma list ("4,7"), blanks dropped. */
    static Set<String> ids(String list) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : list.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    /** Rule O: no filter for "", "0"; otherwise the two comma lists share an id. */
    static boolean matchesO(String filter, String own) {
        if (filter.isEmpty() || filter.equals("0")) return true;
        Set<String> mine = ids(own);
        return Arrays.stream(filter.split(",")).map(String::trim).anyMatch(mine::contains);
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }
}
