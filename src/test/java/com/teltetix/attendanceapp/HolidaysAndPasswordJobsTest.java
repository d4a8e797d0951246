/*
 * Robolectric tests drive the holiday master screens and the change-password screen through their
 * views, then check toasts, field errors and list contents against the seeded server data. Holiday
 * tests open NewHolidayActivity from Masters and wait for its recent list before they submit or go
 * on to ViewHolidayList. There they pick month and year spinners and compare the results with
 * holidays placed by day offsets from today and with a Sunday count taken from the calendar.
 * Password tests fill the three fields and submit, then clear the saved preferences and sign in
 * again to see which password the server now accepts. One test stops `server` to reach the offline
 * messages.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.activity.ChangePasswordActivity;
import com.teltetix.attendanceapp.activity.LoginActivity;
import com.teltetix.attendanceapp.activity.NewHolidayActivity;
import com.teltetix.attendanceapp.activity.ViewHolidayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Masters → Holiday (with View all) and Masters → Change Password. */
public class HolidaysAndPasswordJobsTest extends MastersTestBase {

    // ---- holidays ----

    private NewHolidayActivity holidays() {
        NewHolidayActivity a = fromMasters(R.id.layout_holiday, NewHolidayActivity.class);
        // Waits for the recent-holidays list to be loaded, so each caller can read its rows
        // straight away.
        loaded(a, R.id.rcv_addHOliday, null);
        return a;
    }

    /** The seed's holidays, in date order, and their days from the load date. */
    private static final String[] SEED_HOLIDAYS = {"Foundation Day", "Harvest Festival", "Regional Festival", "Company Holiday", "Festival of Lights"};
    /**
     * Day offsets from today, paired by index with SEED_HOLIDAYS, so the two arrays must keep the
     * same length. With today on 10 March, for example, Foundation Day falls on 29 January and
     * Company Holiday on 13 March.
     */
    private static final int[] SEED_DAYS = {-40, -20, -3, 3, 25};

    /** The seed's week-off is Sunday. */
    private static int sundays(YearMonth m) {
        int n = 0;
        // Walks every day of the month: a 30-day month that starts on a Sunday counts 5 (days 1,
        // 8, 15, 22 and 29).
        for (int d = 1; d <= m.lengthOfMonth(); d++) if (m.atDay(d).getDayOfWeek() == DayOfWeek.SUNDAY) n++;
        return n;
    }

    @Test
    public void addHolidayThenViewTheMonths() {
        NewHolidayActivity a = holidays();
        RecyclerView recent = a.findViewById(R.id.rcv_addHOliday);
        // One row for each of the five seeded holidays, before anything is added.
        assertEquals(5, recent.getAdapter().getItemCount());
        assertEquals("Festival of Lights", text(row(recent, 0), R.id.txt_descnew)); // newest first

        LocalDate today = LocalDate.now();
        // The date field starts on today as day-month-year with no leading zeros; the fifth of
        // March, for example, reads 5-3- followed by the year.
        assertEquals(today.getDayOfMonth() + "-" + today.getMonthValue() + "-" + today.getYear(), text(a, R.id.edt_date));
        type(a, R.id.edt_holidaytitle, "Founders Day");
        click(a, R.id.btn_sub);
        // The save is answered asynchronously, so the test waits for a toast before reading it.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Holiday saved", ShadowToast.getTextOfLatestToast());

        click(a, R.id.btn_viewallholiday);
        ViewHolidayList all = next(a, ViewHolidayList.class);
        Spinner month = all.findViewById(R.id.spinner_monthholi), year = all.findViewById(R.id.spinner_yearholi);
        // Both spinners are filled after the screen's own request returns; settle lets their
        // default selections apply before they are read.
        waitUntil(() -> month.getAdapter() != null && year.getAdapter() != null);
        settle();
        // it opens on this month
        assertEquals(today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH), month.getSelectedItem());
        assertEquals(String.valueOf(today.getYear()), year.getSelectedItem());
        click(all, R.id.btn_goholi);
        RecyclerView dates = loaded(all, R.id.rcv_holidaylist, null);
        assertTrue(texts(dates, R.id.txt_desc).contains("Founders Day"));
        // The week-off list holds one entry per Sunday of the chosen month.
        assertEquals(sundays(YearMonth.from(today)), loaded(all, R.id.rv_weekoffholi, null).getAdapter().getItemCount());

        // last month lists the seed's holidays dated in it
        YearMonth last = YearMonth.from(today).minusMonths(1);
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < SEED_HOLIDAYS.length; i++) {
            // With today on 10 March, last is February: -40 lands on 29 January, -20 on 18
            // February and -3 on 7 March, so only Harvest Festival is expected. The list can be
            // empty, and the comparison is order-sensitive.
            if (YearMonth.from(today.plusDays(SEED_DAYS[i])).equals(last)) expected.add(SEED_HOLIDAYS[i]);
        }
        select(all, R.id.spinner_monthholi, last.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
        select(all, R.id.spinner_yearholi, String.valueOf(last.getYear()));
        // The adapters from before this Go are kept and handed to loaded, so the checks read the
        // lists that this click produces and not the current-month ones.
        RecyclerView.Adapter<?> offsBefore = ((RecyclerView) all.findViewById(R.id.rv_weekoffholi)).getAdapter();
        click(all, R.id.btn_goholi);
        assertEquals(expected, texts(loaded(all, R.id.rcv_holidaylist, dates.getAdapter()), R.id.txt_desc));
        assertEquals(sundays(last), loaded(all, R.id.rv_weekoffholi, offsBefore).getAdapter().getItemCount());
    }

    /** With the server down, each holiday screen says so; Go with no month or year to pick asks for them. */
    @Test
    public void holidayScreensSayWhenTheServerIsDown() {
        // Stopped before any screen opens, so each screen's first request fails.
        server.stop();
        open(NewHolidayActivity.class);
        waitForNoServer();
        // Opened directly with an id extra rather than through Masters, since no list can be
        // loaded.
        ViewHolidayList all = open(ViewHolidayList.class, new Intent().putExtra("id", "1"));
        waitForNoServer();
        // With the spinners never filled there is nothing selected, and the month is the first
        // thing asked for.
        click(all, R.id.btn_goholi);
        assertEquals("Please Select month", ShadowToast.getTextOfLatestToast());
    }

    /** A Submit without a title is refused and leaves the date for the next try. */
    @Test
    public void holidayNeedsATitle() {
        NewHolidayActivity a = holidays();
        String date = text(a, R.id.edt_date);
        click(a, R.id.btn_sub);
        // The empty title is rejected locally with an error on its field, and the date text is
        // left as it was.
        assertEquals("Enter Holiday Name", error(a, R.id.edt_holidaytitle));
        assertEquals(date, text(a, R.id.edt_date));

        type(a, R.id.edt_holidaytitle, "Founders Day");
        click(a, R.id.btn_sub);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Holiday saved", ShadowToast.getTextOfLatestToast());
    }

    // ---- change password ----

    private ChangePasswordActivity changePassword(String old, String new1, String new2) {
        // The Masters tile with this id leads to the change-password screen.
        ChangePasswordActivity a = fromMasters(R.id.layout_configuration, ChangePasswordActivity.class);
        type(a, R.id.edt_old, old);
        type(a, R.id.edt_new1, new1);
        type(a, R.id.edt_new2, new2);
        click(a, R.id.btn_submit);
        return a;
    }

    /** Signs in from a fresh LoginActivity; true when it goes on to the Dashboard. */
    private boolean signsIn(String password) {
        // Clears the earlier toasts so the wait below only ends on this sign-in's answer.
        ShadowToast.reset();
        LoginActivity login = logIn("admin", password);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A successful sign-in moves to the Dashboard and finishes the login screen, so finishing
        // marks success.
        return login.isFinishing();
    }

    @Test
    public void changePasswordThenOnlyTheNewOneSignsIn() {
        ChangePasswordActivity a = changePassword("admin123", "newpass99", "newpass99");
        // On success the screen closes itself.
        waitUntil(a::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());

        // signed out, the old password no longer works
        app().getSharedPreferences("AttendanceAppPref", Context.MODE_PRIVATE).edit().clear().commit();
        assertFalse(signsIn("admin123"));
        assertTrue(signsIn("newpass99"));
    }

    @Test
    public void eachPasswordRuleHasItsError() {
        // Each call breaks one rule and keeps the others, so the message shows which check fires
        // for that case.
        assertEquals("Enter old password", error(changePassword("", "newpass99", "newpass99"), R.id.edt_old));
        assertEquals("Enter new password", error(changePassword("admin123", "", ""), R.id.edt_new1));
        assertEquals("Password must be of minimun 7 characters", error(changePassword("admin123", "short", "short"), R.id.edt_new1));
        assertEquals("Re-enter new password", error(changePassword("admin123", "newpass99", ""), R.id.edt_new2));
        assertEquals("New passwords do not match", error(changePassword("admin123", "newpass99", "newpass98"), R.id.edt_new2));

        // The wrong old password passes the local checks and is refused by the server through a
        // toast, leaving the screen open.
        ChangePasswordActivity wrongOld = changePassword("admin999", "newpass99", "newpass99");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Old password is incorrect", ShadowToast.getTextOfLatestToast());
        assertFalse(wrongOld.isFinishing());
    }
}
