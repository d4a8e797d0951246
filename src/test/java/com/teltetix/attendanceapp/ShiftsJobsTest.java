/*
 * Drives the Shifts master screen and the shift configuration screen from the Dashboard the way a
 * user would, and checks the toasts, field errors and list rows that result. Each shift test first
 * opens the screen with shifts(), which waits until both spinners and the list have adapters. It
 * then fills fields with type, select and pickTime and submits. Saves are checked on a newly
 * opened screen, so the rows come from a fresh fetch. The configuration tests reach their screen
 * through configuration(), and they read the saved graces back with storedShift, because the
 * screen does not show them.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.Shifts;
import com.teltetix.attendanceapp.activity.configuration.ShiftConfigurationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Masters → Shift, and the shift configuration from the Dashboard. */
public class ShiftsJobsTest extends MastersTestBase {

    /** Opened once the shift types, the locations and the list have arrived. */
    private Shifts shifts() {
        Shifts a = fromMasters(R.id.layout_addshift, Shifts.class);
        // All three adapters are needed because the tests select in both spinners and read the
        // list as soon as this returns.
        waitUntil(() -> ((Spinner) a.findViewById(R.id.spinner_shift_type)).getAdapter() != null
                && ((Spinner) a.findViewById(R.id.spinner_orglocation)).getAdapter() != null
                && ((RecyclerView) a.findViewById(R.id.rcv_shift)).getAdapter() != null);
        settle();
        return a;
    }

    /** Taps the time field and sets the time in its picker. */
    private static void pickTime(Activity a, int id, int hour, int minute) {
        click(a, id);
        // The picker is taken as the latest dialog, so the click on the field must be what opened
        // it; if the field opened some other dialog, the cast throws ClassCastException.
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime only moves the picker; the field's text is set by the dialog's listener when
        // OK is pressed, so both steps are needed.
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Whether the lunch block is visible is how these tests tell if a shift type asks for lunch
     * times.
     */
    private static boolean lunchShown(Activity a) {
        return a.findViewById(R.id.lay_lunch).getVisibility() == View.VISIBLE;
    }

    @Test
    public void addShiftWithLunch() {
        Shifts a = shifts();
        // The seeded shifts are numbered "n." followed by two spaces, in the order General,
        // Morning, Evening.
        assertEquals(List.of("1.  General", "2.  Morning", "3.  Evening"),
                texts(loaded(a, R.id.rcv_shift, null), R.id.txt_shifttype));

        // Long Day asks for lunch, so all four time and grace pairs are filled, in the order the
        // screen checks them.
        select(a, R.id.spinner_shift_type, "Long Day");
        type(a, R.id.edt_shift, "Day Shift");
        pickTime(a, R.id.txt_in1, 8, 30);
        type(a, R.id.edt_graceinmin, "10");
        pickTime(a, R.id.txt_out1, 17, 30);
        type(a, R.id.edt_graceoutmin, "5");
        pickTime(a, R.id.txt_lunchout1, 12, 30);
        type(a, R.id.edt_graceLoutmin, "5");
        pickTime(a, R.id.txt_lunchin1, 13, 0);
        type(a, R.id.edt_graceLinmin, "5");
        tickLocations(a, "Head Office");
        click(a, R.id.btn_shift);
        // A successful save finishes the screen, so the test waits for that before reading the
        // toast.
        waitUntil(a::isFinishing);
        assertEquals("Shift saved", ShadowToast.getTextOfLatestToast());

        // The saved shift is read from a new screen; it is row index 3, numbered "4." after the
        // three seeded shifts.
        Shifts again = shifts();
        View added = row(loaded(again, R.id.rcv_shift, null), 3);
        assertEquals("4.  Day Shift", text(added, R.id.txt_shifttype));
        // The picker values 8:30 and 17:30 come back in 12-hour form, as "8:30 AM" and "5:30 PM".
        assertEquals("8:30 AM", text(added, R.id.txt_intime));
        assertEquals("5:30 PM", text(added, R.id.txt_outtime));
        // its edit brings back the type, the lunch times, the grace minutes and the location
        added.findViewById(R.id.img_edit).performClick();
        settle();
        assertEquals("Long Day", selected(again, R.id.spinner_shift_type));
        assertEquals("12:30 PM", text(again, R.id.txt_lunchout1));
        assertEquals("1:00 PM", text(again, R.id.txt_lunchin1));
        assertEquals("10", text(again, R.id.edt_graceinmin));
        // The ticked location is shown with a newline before and after its name.
        assertEquals("\nHead Office\n", text(again, R.id.txt_orglocationAdd));
    }

    /** Evening is a no-lunch type (4): its edit hides the lunch times, also when that type is already picked. */
    @Test
    public void editShift() {
        Shifts a = shifts();
        // Evening is picked before the edit, so the edit sets the spinner to the position it
        // already holds, and Android fires no selection change for that; hiding the lunch block
        // must happen without that callback.
        select(a, R.id.spinner_shift_type, "Evening");
        // Row index 2 is the seeded Evening.
        row(loaded(a, R.id.rcv_shift, null), 2).findViewById(R.id.img_edit).performClick();
        settle();
        assertEquals("Evening", text(a, R.id.edt_shift));
        assertEquals("Update", text(a, R.id.btn_shift));
        assertFalse(lunchShown(a));

        type(a, R.id.edt_shift, "Late Evening");
        click(a, R.id.btn_shift);
        waitUntil(a::isFinishing);

        // The renamed shift keeps number 3 on a new screen, so the edit replaced the record rather
        // than adding a fourth.
        assertEquals("3.  Late Evening", text(row(loaded(shifts(), R.id.rcv_shift, null), 2), R.id.txt_shifttype));
    }

    @Test
    public void removeShift() {
        Shifts a = shifts();
        RecyclerView rv = loaded(a, R.id.rcv_shift, null);
        // The first row, General, is removed.
        row(rv, 0).findViewById(R.id.img_scancel).performClick();

        rv = loaded(a, R.id.rcv_shift, rv.getAdapter());
        assertEquals("Shift removed", ShadowToast.getTextOfLatestToast());
        // The remaining rows are renumbered from 1, so Morning is now "1.".
        assertEquals(List.of("1.  Morning", "2.  Evening"), texts(rv, R.id.txt_shifttype));
    }

    /**
     * Submit stops at the first missing field, in order. Types 2, 4 and 5 have no lunch: it is hidden and not asked
     * for; the other types ask for it, and without lunch the location is still required.
     */
    @Test
    public void addShiftAsksForEachFieldInOrder() {
        Shifts a = shifts();
        for (String t : List.of("General", "Short Day", "Long Day", "Evening", "Night")) {
            select(a, R.id.spinner_shift_type, t);
            // The type name is the assertion message, so a failure names the type; only General
            // and Long Day show the lunch block.
            assertEquals(t, t.equals("General") || t.equals("Long Day"), lunchShown(a));
        }

        // Long Day is picked back so that lunch is required. Each submit shows the error of the
        // first empty field, and filling that field moves the error on to the next one.
        select(a, R.id.spinner_shift_type, "Long Day");
        click(a, R.id.btn_shift);
        assertEquals("Enter shift", error(a, R.id.edt_shift));
        type(a, R.id.edt_shift, "Day Shift");
        click(a, R.id.btn_shift);
        assertEquals("Enter in time", error(a, R.id.txt_in1));
        pickTime(a, R.id.txt_in1, 8, 30);
        click(a, R.id.btn_shift);
        assertEquals("Enter grace time", error(a, R.id.edt_graceinmin));
        type(a, R.id.edt_graceinmin, "10");
        click(a, R.id.btn_shift);
        assertEquals("Enter Out time", error(a, R.id.txt_out1));
        pickTime(a, R.id.txt_out1, 17, 30);
        click(a, R.id.btn_shift);
        assertEquals("Enter grace time", error(a, R.id.edt_graceoutmin));
        type(a, R.id.edt_graceoutmin, "5");
        click(a, R.id.btn_shift);
        assertEquals("Enter Lunch Out time", error(a, R.id.txt_lunchout1));
        // Without lunch times the screen stays open.
        assertFalse(a.isFinishing());

        // Night has no lunch, so the same form now gets past the lunch fields to the location
        // check, which is reported as a toast and not as a field error.
        select(a, R.id.spinner_shift_type, "Night");
        click(a, R.id.btn_shift);
        assertEquals("Select Organization Location", ShadowToast.getTextOfLatestToast());
        tickLocations(a, "North Plant");
        click(a, R.id.btn_shift);
        waitUntil(a::isFinishing);
        assertEquals("Shift saved", ShadowToast.getTextOfLatestToast());
    }

    /** Save before the shift types have arrived goes on to the next check. */
    @Test
    public void saveBeforeTheShiftTypesArrive() {
        // The latch returned for getShiftType is released only at the end of the test.
        CountDownLatch types = server.holdBack("getShiftType");
        // Unlike shifts(), nothing is awaited here, so the form is filled while the types are
        // still pending.
        Shifts a = fromMasters(R.id.layout_addshift, Shifts.class);
        type(a, R.id.edt_shift, "Day Shift");
        pickTime(a, R.id.txt_in1, 8, 30);
        type(a, R.id.edt_graceinmin, "10");
        pickTime(a, R.id.txt_out1, 17, 30);
        type(a, R.id.edt_graceoutmin, "5");
        click(a, R.id.btn_shift);
        // With no type picked yet, the screen still asks for the lunch out time.
        assertEquals("Enter Lunch Out time", error(a, R.id.txt_lunchout1));
        // Releasing the latch lets the held getShiftType request complete.
        types.countDown();
    }

    // ---- shift configuration ----

    private ShiftConfigurationActivity configuration() {
        // The configuration screen is reached from the Dashboard tile, and the test waits only
        // until the shift spinner has its adapter.
        Dashboard home = open(Dashboard.class);
        click(home, R.id.layout_shiftconfig);
        ShiftConfigurationActivity a = next(home, ShiftConfigurationActivity.class);
        waitUntil(() -> ((Spinner) a.findViewById(R.id.spinner_shift)).getAdapter() != null);
        settle();
        return a;
    }

    /** What getShift.php now answers for the shift (read straight from the stand-in: no screen shows it). */
    private JsonObject storedShift(String id) {
        for (JsonElement e : ask("getShift").getAsJsonArray("shift")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no shift " + id);
    }

    @Test
    public void configureShiftGraces() {
        ShiftConfigurationActivity a = configuration();
        select(a, R.id.spinner_shift, "Evening");
        type(a, R.id.edt_adminingrace, "15");
        type(a, R.id.edt_adminlograce, "10");
        click(a, R.id.btn_submit);
        // The save is asynchronous, so the test waits for its toast.
        waitUntil(() -> "Shift configuration saved".equals(ShadowToast.getTextOfLatestToast()));

        // After a save the form resets: the in-grace field is emptied and the spinner goes back to
        // "--Select--".
        assertEquals("", text(a, R.id.edt_adminingrace));
        assertEquals("--Select--", selected(a, R.id.spinner_shift));
        // The seeded Evening has id "3".
        JsonObject evening = storedShift("3");
        assertEquals("15", evening.get("admin_in_grace").getAsString());
        assertEquals("10", evening.get("admin_lunchout_grace").getAsString());
    }

    /** Of two shifts with one name, the one picked is configured. */
    @Test
    public void configureTheLaterOfTwoShiftsWithOneName() {
        // A second shift named Evening is added before the screen opens, so it appears in the
        // spinner; it gets id "4".
        ask("addShift", "shift_type", "Evening", "shift_typeid", "1", "in_time", "3:00 PM", "out_time", "11:00 PM", "orglocation", "1");
        ShiftConfigurationActivity a = configuration();
        Spinner shift = a.findViewById(R.id.spinner_shift);
        shift.setSelection(4); // the new "Evening", after the seed's one at 3
        settle();
        // The text alone cannot tell the two Evenings apart, so the stored records are checked by
        // id: only id 4 gets the grace, and id 3 has no such key at all.
        assertEquals("Evening", shift.getSelectedItem());
        type(a, R.id.edt_adminingrace, "15");
        type(a, R.id.edt_adminlograce, "10");
        click(a, R.id.btn_submit);
        waitUntil(() -> "Shift configuration saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15", storedShift("4").get("admin_in_grace").getAsString());
        assertFalse(storedShift("3").has("admin_in_grace"));
    }

    @Test
    public void shiftConfigurationNeedsBothGracesAndAShift() {
        ShiftConfigurationActivity a = configuration();
        // The checks run in the order in-grace, then lunch-out grace, then the shift; a missing
        // shift is reported as a toast.
        click(a, R.id.btn_submit);
        assertEquals("Admin In Grace Time in Minute", error(a, R.id.edt_adminingrace));
        type(a, R.id.edt_adminingrace, "15");
        click(a, R.id.btn_submit);
        assertEquals("Admin Lunch Out Time in Minute", error(a, R.id.edt_adminlograce));
        type(a, R.id.edt_adminlograce, "10");
        click(a, R.id.btn_submit);
        assertEquals("Select Shift", ShadowToast.getTextOfLatestToast());
    }
}
