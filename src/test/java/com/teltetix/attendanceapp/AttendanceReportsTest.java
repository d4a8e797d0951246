package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.activity.DailyReport;
import com.teltetix.attendanceapp.activity.DailyReportActivity;
import com.teltetix.attendanceapp.activity.HolidayActivity;
import com.teltetix.attendanceapp.activity.LeaveActivity;
import com.teltetix.attendanceapp.activity.MonthlyReport;
import com.teltetix.attendanceapp.activity.ReportActivity;
import com.teltetix.attendanceapp.activity.TemporaryLogActivity;
import com.teltetix.attendanceapp.activity.ViewMonthlyLogActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/** Reports menu, daily report and monthly report, against the stand-in. */
public class AttendanceReportsTest extends ReportTestBase {

    /** Reports → Daily Report → Present, as the signed-in admin taps them. */
    private DailyReport presentReport() {
        // The session must exist before the menu opens, because its location list "1,2" is the one
        // the expected queries below send.
        signInAsAdmin();
        ReportActivity menu = openReports();
        menu.findViewById(R.id.card_dailyrprt).performClick();
        DailyReportActivity choice = next(menu, DailyReportActivity.class);
        choice.findViewById(R.id.btn_present).performClick();
        // next waits for the started intent, checks that it targets DailyReport and opens it with
        // those extras. So the report runs with whatever DailyReportActivity put in for Present.
        return next(choice, DailyReport.class);
    }

    @Test
    public void dailyReportListsTheDayOpensLogsAndWritesThePdf() throws Exception {
        DailyReport report = presentReport();

        // today's present employees as the stand-in computes them from its punches
        LocalDate today = LocalDate.now();
        // The expected rows use today in the app's request date format and the admin's locations.
        // The answer therefore changes with the current date, just as the screen's does.
        JsonArray expected = ask("getAttendanceEmp", "date", today.format(APP_DATE), "present", "1", "orglocation", "1,2")
                .getAsJsonArray("attendance");
        // Passing null as the old adapter means that the first adapter to appear counts as the
        // load.
        RecyclerView rv = loaded(report, R.id.rcv_dailyreport, null);
        List<View> rows = rows(rv);
        // The names are compared as ordered lists, so the screen must keep the service's order as
        // well as its set.
        assertEquals(values(expected, "empname"), texts(rows, R.id.txtrcv_name));
        View ravi = rows.get(texts(rows, R.id.txtrcv_name).indexOf("Ravi Kumar"));
        // Priya's 09:18 is past the 9:00 + 10 min grace: shown without "L" and with the marker
        View priya = rows.get(texts(rows, R.id.txtrcv_name).indexOf("Priya Sharma"));
        // Each daily row holds a nested list with one row per shifttimes entry, and position 0 is
        // Priya's first session.
        RecyclerView times = priya.findViewById(R.id.rcv_dailytimereport);
        View session = times.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("09:18", text(session, R.id.txtrcv_intime));
        assertEquals(View.VISIBLE, session.findViewById(R.id.txt_Ltextin).getVisibility());

        // a row opens that employee's monthly log for the report's month
        ravi.findViewById(R.id.lay_emp).performClick();
        // The log is opened from the intent the row click started, so its month and year are those
        // of the report's date, here today.
        ViewMonthlyLogActivity log = next(report, ViewMonthlyLogActivity.class);
        assertEquals("Ravi Kumar", text(log, R.id.txt_empname));
        // The test takes empid "1" to be Ravi, the row that was clicked.
        JsonArray days = ask("getMonthlyAttendance", "empid", "1", "month", String.valueOf(today.getMonthValue()),
                "year", String.valueOf(today.getYear())).getAsJsonArray("attendance");
        List<View> logRows = rows(loaded(log, R.id.rcv_monthlyreport, null));
        assertEquals(days.size(), logRows.size());
        // The log shows dates as dd-MM-yyyy, a different pattern from APP_DATE used in requests.
        // The last row must be today, so the month's days end with the current one.
        assertEquals(today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                text(logRows.get(logRows.size() - 1), R.id.txt_datercv));

        // Ravi has extra logs today: the button opens them
        View fab = ravi.findViewById(R.id.fab_templog);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        TemporaryLogActivity extra = next(report, TemporaryLogActivity.class);
        List<View> temps = rows(loaded(extra, R.id.rcv_temptimereport, null));
        // Ravi has exactly two extra logs today in the seed; only the first is checked in detail.
        assertEquals(2, temps.size());
        assertEquals("19:10", text(temps.get(0), R.id.txt_tempin));
        assertEquals("19:40", text(temps.get(0), R.id.txt_tempout));
        // From 19:10 to 19:40 is thirty minutes, shown in hours:minutes as 00:30.
        assertEquals("00:30", text(temps.get(0), R.id.txt_temptotalhr));

        // picking another date reloads the list for that day
        LocalDate day = today.minusDays(1);
        report.findViewById(R.id.txt_datepicker).performClick();
        // The adapter is captured before the date is picked, so loaded() waits for a new one and
        // does not return the stale list.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        pickDate(day);
        // The date field must show the picked day in the same format the request uses.
        assertEquals(day.format(APP_DATE), text(report, R.id.txt_datepicker));
        expected = ask("getAttendanceEmp", "date", day.format(APP_DATE), "present", "1", "orglocation", "1,2")
                .getAsJsonArray("attendance");
        // The reload is compared with yesterday's answer, and `expected` now also drives the PDF
        // check below.
        rows = rows(loaded(report, R.id.rcv_dailyreport, before));
        assertEquals(values(expected, "empname"), texts(rows, R.id.txtrcv_name));

        // the PDF holds the shown rows and is offered to a viewer
        grantPermissions();
        // The PDF is not opened directly; it is read back through the viewer intent the button
        // starts.
        report.findViewById(R.id.txt_rpdf).performClick();
        Intent viewer = shadowOf(report).getNextStartedActivity();
        String pdf = pdfText(viewer);
        // The PDF must hold the date header for the picked day and, for each shown row, the
        // employee's name and in time.
        assertTrue(pdf, pdf.contains("Date : " + day.format(APP_DATE)));
        for (JsonElement e : expected) {
            JsonObject row = e.getAsJsonObject();
            assertTrue(pdf, pdf.contains(row.get("empname").getAsString()));
            assertTrue(pdf, pdf.contains(row.get("in_time").getAsString()));
        }
    }

    @Test
    public void eachDailyChoiceListsItsStatus() {
        signInAsAdmin();
        String today = LocalDate.now().format(APP_DATE);
        // buttons and flags are parallel arrays: index i pairs a choice button with the request
        // key that is sent as "1".
        int[] buttons = {R.id.btn_all, R.id.btn_present, R.id.btn_absent, R.id.btn_late, R.id.btn_notlogin};
        String[] flags = {"all", "present", "absent", "late", "notlogin"};
        // The choice screen is opened directly here, without going through the menu, so one
        // instance serves all five buttons.
        DailyReportActivity choice = open(DailyReportActivity.class);
        for (int i = 0; i < buttons.length; i++) {
            choice.findViewById(buttons[i]).performClick();
            // next consumes the started intent, so the following iteration waits for the intent of
            // the next button and not this one.
            DailyReport report = next(choice, DailyReport.class);
            JsonArray expected = ask("getAttendanceEmp", "date", today, flags[i], "1", "orglocation", "1,2").getAsJsonArray("attendance");
            List<View> rows = rows(loaded(report, R.id.rcv_dailyreport, null));
            // The flag is the assertion message, so a failure names the choice that broke.
            assertEquals(flags[i], values(expected, "empname"), texts(rows, R.id.txtrcv_name));
            // The no-record text shows only when the answer is empty, and the list hides it
            // otherwise.
            assertEquals(flags[i], expected.size() == 0 ? View.VISIBLE : View.GONE, report.findViewById(R.id.txt_record).getVisibility());
            for (int r = 0; r < rows.size(); r++) {
                String in = expected.get(r).getAsJsonObject().get("in_time").getAsString();
                // For an employee who did not punch in, in_time holds the words Absent or notlogin
                // instead of a time. Those rows must show the absent marker, and every other row
                // must hide it.
                boolean notIn = in.equals("Absent") || in.equals("notlogin");
                assertEquals(flags[i], notIn ? View.VISIBLE : View.GONE, rows.get(r).findViewById(R.id.txt_absent).getVisibility());
            }
        }
    }

    /**
     * NATIVE graphics lets shownColour read real pixels from the loaded bitmaps.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h200dp")
    public void scrolledDailyRowsShowOnlyTheirOwnTimesAndPhoto() {
        signInAsAdmin();
        // one more employee without a photo, listed after Sneha: its row is recycled from one with a photo
        ask("addEmployee", "id", "0", "name", "Suresh Nair", "status", "1", "orglocation", "1", "shift_type", "1", "job_type", "1");
        DailyReportActivity choice = open(DailyReportActivity.class);
        choice.findViewById(R.id.btn_all).performClick();
        DailyReport report = next(choice, DailyReport.class);
        // The "all" choice lists every employee, including the one without a photo and the one on
        // tour.
        JsonArray expected = ask("getAttendanceEmp", "date", LocalDate.now().format(APP_DATE), "all", "1", "orglocation", "1,2")
                .getAsJsonArray("attendance");
        List<String> names = values(expected, "empname");
        RecyclerView rv = report.findViewById(R.id.rcv_dailyreport);
        // Only the adapter is awaited, with no tall layout, so the list keeps the short screen's
        // height and recycles rows.
        waitUntil(() -> rv.getAdapter() != null);
        // Anita is on tour today: a row without sessions
        assertEquals(0, expected.get(names.indexOf("Anita Desai")).getAsJsonObject().getAsJsonArray("shifttimes").size());
        scrollThrough(rv, row -> {
            String name = text(row, R.id.txtrcv_name);
            // Rows are matched by the name they show, because a recycled view's position on screen
            // says nothing about its item.
            JsonObject item = expected.get(names.indexOf(name)).getAsJsonObject();
            boolean sessions = item.getAsJsonArray("shifttimes").size() > 0;
            // A row with no sessions must hide the session block, even when its view last showed
            // someone who had sessions.
            assertEquals(name, sessions ? View.VISIBLE : View.GONE, row.findViewById(R.id.lay_shifttimes).getVisibility());
            ImageView photo = row.findViewById(R.id.img_rcvprofile);
            // An empty image must show the no-photo picture at once. Any other image must finally
            // show the thumbnail, not a photo left over from a previous binding.
            if (item.get("image").getAsString().isEmpty()) assertTrue(name, near(shownColour(photo), NO_PHOTO));
            else waitForPicture(photo, THUMB_PHOTO);
        });
    }

    @Test
    public void reportsMenuShowsTheLogCardsToGroup28Only() {
        // The daily and monthly cards must show for everyone; the three log cards only for the
        // session whose group is 28.
        int[] always = {R.id.card_dailyrprt, R.id.card_monthlyrprt};
        int[] group28 = {R.id.card_qtylog, R.id.card_Feedbacksummry, R.id.card_dailylog};
        signInAsAdmin();
        ReportActivity menu = openReports();
        for (int id : always) assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        for (int id : group28) assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());

        // This replaces the admin session with a staff one that carries 24 where the admin carries
        // 28.
        new SessionManager<>(app()).createLoginSession("staff", "staff123", "2", "24", "staff",
                "Ravi Kumar", "ravi@example.com", "1", "24", "1");
        // The menu is opened again so that it reads the new session; the old instance is not
        // rechecked.
        menu = openReports();
        for (int id : always) assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        for (int id : group28) assertEquals(View.GONE, menu.findViewById(id).getVisibility());
    }

    /** Opens the monthly report and picks the month and year of `day` and the employee, as a user does. */
    private MonthlyReport monthlyFor(LocalDate day, String employee) {
        signInAsAdmin();
        ReportActivity menu = openReports();
        menu.findViewById(R.id.card_monthlyrprt).performClick();
        return pick(next(menu, MonthlyReport.class), day, employee);
    }

    private MonthlyReport pick(MonthlyReport monthly, LocalDate day, String employee) {
        // The month spinner's index equals the month number because index 0 is the "--Select--"
        // entry; for example, March is selected as index 3.
        Spinner month = monthly.findViewById(R.id.spinner_month), year = monthly.findViewById(R.id.spinner_year);
        AutoCompleteTextView name = monthly.findViewById(R.id.auto_empname);
        // All three lists arrive from the service, so setting a selection before the adapters
        // exist would have nothing to select.
        waitUntil(() -> month.getAdapter() != null && year.getAdapter() != null && name.getAdapter() != null);
        month.setSelection(day.getMonthValue());
        // The year is found by its text in the adapter, since the year list's order and range are
        // not fixed here.
        year.setSelection(((ArrayAdapter<String>) year.getAdapter()).getPosition(String.valueOf(day.getYear())));
        // settle runs the spinners' selection callbacks, so the activity has recorded the month
        // and year before the name is picked.
        settle();
        // An empty employee leaves the name unpicked, which the validation test needs.
        if (employee.isEmpty()) return monthly;
        name.performClick();
        for (int i = 0; i < name.getAdapter().getCount(); i++) {
            // An item is clicked in the suggestion popup, so the activity gets the same selection
            // callback as from a real tap, not just typed text.
            if (employee.equals(name.getAdapter().getItem(i))) shadowOf(app()).getLatestListPopupWindow().performItemClick(i);
        }
        assertEquals(employee, name.getText().toString());
        return monthly;
    }

    @Test
    public void monthlyReportShowsTheCountsAndTheirLogsAndPdf() throws Exception {
        // The month of `day` may differ from today's month when today falls early in a month;
        // every request below uses that month.
        LocalDate day = LocalDate.now().minusDays(4); // Priya's sick leave (T-5..T-4) falls in this month
        String m = String.valueOf(day.getMonthValue()), y = String.valueOf(day.getYear());
        MonthlyReport monthly = monthlyFor(day, "Priya Sharma");
        monthly.findViewById(R.id.btn_go).performClick();
        // empid "2" is taken as Priya's id, the employee picked on screen.
        JsonObject sum = ask("getMonthlySummary", "empid", "2", "month", m, "year", y);
        // The present count is awaited as the sign that the summary has arrived; the other counts
        // are then checked at once because they come from the same answer.
        waitUntil(() -> text(monthly, R.id.txt_noofpresent).equals(sum.get("present_days").getAsString() + " days"));
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.lay_summary).getVisibility());
        assertEquals(sum.get("absent_days").getAsString() + " days", text(monthly, R.id.txt_noofabsent));
        assertEquals(sum.get("in_time_late").getAsString() + " days", text(monthly, R.id.txt_inlatemark));
        assertEquals(sum.get("Lunchin_time_late").getAsString() + " days", text(monthly, R.id.txt_lunchinlatemark));
        assertEquals(sum.get("holidays").getAsString() + " days", text(monthly, R.id.txt_paidholiday));
        // Each count is shown as the service's number followed by " days", for example 3 becomes
        // "3 days".
        assertEquals(sum.get("leaves").getAsString() + " days", text(monthly, R.id.txt_leaves));

        // the Present card opens the day-by-day log of the present days; Share writes it as a PDF
        monthly.findViewById(R.id.card_present).performClick();
        ViewMonthlyLogActivity log = next(monthly, ViewMonthlyLogActivity.class);
        // The Present card's log asks with present set to "present", and only the present days
        // come back.
        JsonArray present = ask("getMonthlyAttendance", "empid", "2", "month", m, "year", y, "present", "present")
                .getAsJsonArray("attendance");
        List<View> rows = rows(loaded(log, R.id.rcv_monthlyreport, null));
        assertEquals(present.size(), rows.size());
        // This cross-checks that the present days the log lists match the summary count on the
        // monthly screen.
        assertEquals(sum.get("present_days").getAsInt(), rows.size());
        grantPermissions();
        // Permissions were granted just before, and the PDF is read from the viewer intent that
        // Share starts.
        log.findViewById(R.id.btn_share).performClick();
        String pdf = pdfText(shadowOf(log).getNextStartedActivity());
        assertTrue(pdf, pdf.contains("Employee Name : Priya Sharma"));
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = present.get(i).getAsJsonObject();
            // The rows must keep the service's order: row i shows the date of answer entry i, and
            // the PDF contains each of those dates.
            assertEquals(row.get("entrydate").getAsString(), text(rows.get(i), R.id.txt_datercv));
            assertTrue(pdf, pdf.contains(row.get("entrydate").getAsString()));
        }

        // Log opens every day of the month
        monthly.findViewById(R.id.btn_log).performClick();
        log = next(monthly, ViewMonthlyLogActivity.class);
        JsonArray all = ask("getMonthlyAttendance", "empid", "2", "month", m, "year", y).getAsJsonArray("attendance");
        // Without the present filter, the same endpoint returns every day of the month, and the
        // Log button's screen must list them all.
        assertEquals(all.size(), rows(loaded(log, R.id.rcv_monthlyreport, null)).size());
    }

    @Test
    public void monthlyHolidayAndLeaveCardsListTheEmployeesDays() {
        LocalDate day = LocalDate.now().minusDays(4);
        String m = String.valueOf(day.getMonthValue()), y = String.valueOf(day.getYear());
        MonthlyReport monthly = monthlyFor(day, "Priya Sharma");

        monthly.findViewById(R.id.card_holiday).performClick();
        HolidayActivity holidays = next(monthly, HolidayActivity.class);
        // One answer carries both lists: dates for the holidays and dates1 for the weekly days
        // off.
        JsonObject expected = ask("getHolidays", "empid", "2", "month", m, "year", y);
        List<View> weekoffs = rows(loaded(holidays, R.id.rv_weekoff, null));
        List<View> rows = rows(loaded(holidays, R.id.rv_holiday, null));
        assertEquals(expected.getAsJsonArray("dates").size(), rows.size());
        assertEquals(expected.getAsJsonArray("dates1").size(), weekoffs.size());
        // The first weekly day off in the seed is described as Sunday.
        assertEquals("Sunday", text(weekoffs.get(0), R.id.txt_desc));

        monthly.findViewById(R.id.card_leaves).performClick();
        LeaveActivity leaves = next(monthly, LeaveActivity.class);
        rows = rows(loaded(leaves, R.id.rv_leave, null));
        assertEquals(ask("getLeaves", "empid", "2", "month", m, "year", y).getAsJsonArray("dates").size(), rows.size());
        // At least one leave must be listed so the description check on row 0 has a row to read.
        assertTrue(rows.size() >= 1);
        assertEquals("Sick leave", text(rows.get(0), R.id.txt_desc));
    }

    @Test
    public void monthlyReportAsksForMonthYearAndEmployeeBeforeSending() {
        signInAsAdmin();
        ReportActivity menu = openReports();
        menu.findViewById(R.id.card_monthlyrprt).performClick();
        MonthlyReport monthly = pick(next(menu, MonthlyReport.class), LocalDate.now(), "");
        Spinner month = monthly.findViewById(R.id.spinner_month), year = monthly.findViewById(R.id.spinner_year);
        month.setSelection(0); // "--Select--"
        settle();
        monthly.findViewById(R.id.btn_go).performClick();
        // Month is validated first: with both missing, only the month message appears.
        assertEquals("Please Select month", ShadowToast.getTextOfLatestToast());

        // The month and year are picked again after each failure, so every step tests one missing
        // field.
        pick(monthly, LocalDate.now(), "");
        year.setSelection(0); // "--Select year--"
        settle();
        monthly.findViewById(R.id.btn_go).performClick();
        assertEquals("Please Select year", ShadowToast.getTextOfLatestToast());

        pick(monthly, LocalDate.now(), "");
        monthly.findViewById(R.id.btn_go).performClick();
        assertEquals("Please select Employee Name", ShadowToast.getTextOfLatestToast());
        settle();
        // A failed check must not reveal the summary block.
        assertEquals(View.GONE, monthly.findViewById(R.id.lay_summary).getVisibility());

        // a name typed without picking it from the suggestions, before and after another one was picked
        AutoCompleteTextView name = monthly.findViewById(R.id.auto_empname);
        // The first pass types a name that was never picked; the second picks Ravi and then
        // overwrites the text with Priya. Both must be rejected, so the check needs a picked name
        // that matches the text.
        for (String picked : new String[] {"", "Ravi Kumar"}) {
            pick(monthly, LocalDate.now(), picked);
            name.setText(picked.isEmpty() ? "Ravi Kumar" : "Priya Sharma");
            // The toast is reset so that this assertion cannot pass on the message of the earlier
            // step.
            ShadowToast.reset();
            monthly.findViewById(R.id.btn_go).performClick();
            assertEquals("Please select Employee Name", ShadowToast.getTextOfLatestToast());
        }
        settle();
        assertEquals(View.GONE, monthly.findViewById(R.id.lay_summary).getVisibility());

        // Go while the month and year lists have not arrived (here: the service is down)
        server.stop();
        menu.findViewById(R.id.card_monthlyrprt).performClick();
        monthly = next(menu, MonthlyReport.class);
        monthly.findViewById(R.id.btn_go).performClick();
        assertEquals("Please Select month", ShadowToast.getTextOfLatestToast());
    }

    /** With the server down, the daily report and a monthly log close their dialogs, stop refreshing and say so. */
    @Test
    public void attendanceReportsSayWhenTheServerIsDown() {
        DailyReport report = presentReport();
        // The first row's log is opened and loaded while the service is up, so both screens have
        // data before it stops.
        rows(loaded(report, R.id.rcv_dailyreport, null)).get(0).findViewById(R.id.lay_emp).performClick();
        ViewMonthlyLogActivity log = next(report, ViewMonthlyLogActivity.class);
        loaded(log, R.id.rcv_monthlyreport, null);

        server.stop();
        for (SwipeRefreshLayout swipe : List.<SwipeRefreshLayout>of(report.findViewById(R.id.swip_dailyreport), log.findViewById(R.id.swip_monthlyreport))) {
            pullToRefresh(swipe);
            // waitForNoServer also checks that no progress dialog is left showing and resets the
            // toast for the next screen.
            waitForNoServer();
            // The refresh spinner must stop on failure; otherwise the list would appear to load
            // forever.
            assertFalse(swipe.isRefreshing());
        }
    }

    @Test
    public void monthlyLogRowsKeepTheirOwnDayWhenScrolled() {
        signInAsAdmin();
        // the seed's logs of four employees over two months mix present days (with and without lunch),
        // absent days and days off
        for (String empid : List.of("1", "2", "3", "4")) {
            for (LocalDate day : List.of(LocalDate.now(), LocalDate.now().minusMonths(1))) {
                String m = String.valueOf(day.getMonthValue()), y = String.valueOf(day.getYear());
                // the extras of MonthlyReport's Log button
                Intent intent = new Intent(app(), ViewMonthlyLogActivity.class).putExtra("empid", empid).putExtra("empname", "")
                        .putExtra("month", m).putExtra("monthname", "").putExtra("year", y)
                        .putExtra("present", "").putExtra("absent", "").putExtra("late", "");
                ViewMonthlyLogActivity log = open(ViewMonthlyLogActivity.class, intent);
                JsonArray days = ask("getMonthlyAttendance", "empid", empid, "month", m, "year", y).getAsJsonArray("attendance");
                RecyclerView rv = loaded(log, R.id.rcv_monthlyreport, null);
                // a phone-sized window: scrolling down and back up recycles the day rows and their session rows
                rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1000, 800);
                // Forty steps of 300 px down and forty back up; scrollBy stops at the ends, so a
                // list shorter than 12000 px is still walked end to end both ways.
                for (int step = 0; step < 80; step++) {
                    for (int c = 0; c < rv.getChildCount(); c++) {
                        View row = rv.getChildAt(c);
                        // Each visible row is matched with the answer's day through its adapter
                        // position, since recycled views hold no fixed day.
                        checkDay(row, days.get(rv.getChildAdapterPosition(row)).getAsJsonObject());
                    }
                    rv.scrollBy(0, step < 40 ? 300 : -300);
                }
            }
        }
    }

    /** The row shows exactly the day's sessions, each with lunch times only when it has a lunch-out, and its own lost/extra time. */
    private static void checkDay(View row, JsonObject day) {
        String date = day.get("entrydate").getAsString();
        JsonArray sessions = day.getAsJsonArray("shifttimes");
        RecyclerView times = row.findViewById(R.id.rcv_dailytimereport);
        // The sessions count as shown only when their block is visible and has an adapter. A
        // hidden block counts as zero sessions.
        boolean shown = row.findViewById(R.id.lay_shifttimes).getVisibility() == View.VISIBLE && times.getAdapter() != null;
        // A day without sessions must show none, and a day with sessions must show exactly as many
        // as it has; a leftover count from a recycled row fails here.
        assertEquals(date, sessions.size(), shown ? times.getAdapter().getItemCount() : 0);
        for (int t = 0; shown && t < times.getChildCount(); t++) {
            View session = times.getChildAt(t);
            // Session rows are matched by their position in the nested adapter, because those rows
            // are recycled too.
            JsonObject expected = sessions.get(times.getChildAdapterPosition(session)).getAsJsonObject();
            String lunch = expected.get("lunchout_time").getAsString();
            // An empty lunchout_time must hide the lunch fields, so a session without lunch never
            // shows another session's lunch times.
            assertEquals(date, lunch.isEmpty() ? View.GONE : View.VISIBLE, session.findViewById(R.id.lay_lunch).getVisibility());
            // The expected text is the two strings joined with nothing in between; for example,
            // losttime "00:08" with an empty extratime must show exactly "00:08".
            assertEquals(date, expected.get("losttime").getAsString() + expected.get("extratime").getAsString(),
                    text(session, R.id.txtrcv_extra));
        }
    }
}
