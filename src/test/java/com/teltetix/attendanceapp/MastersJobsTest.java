/*
 * Drives the department and designation screens of Masters through their list, add, edit and
 * remove flows against the running server, checking the rows shown, the toasts and the field
 * errors. Each screen is reached the way an admin reaches it, through a Masters tile. After each
 * save the test waits for the screen to finish, then reopens it to read the list the server now
 * returns. Row labels are numbered by position, not by record id, so after a remove the numbers
 * close up. Two tests open a second screen that acts as another admin between a remove and an add.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.activity.AddDesignation;
import com.teltetix.attendanceapp.activity.DepartmentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Masters: departments and designations. */
public class MastersJobsTest extends MastersTestBase {

    @Test
    public void departmentsAndDesignationsSayWhenTheServerIsDown() {
        // Stopping the server before opening makes each screen's first request fail, so both
        // screens must report that no server answered instead of showing a list.
        server.stop();
        open(DepartmentActivity.class);
        waitForNoServer();
        // The designation screen is opened directly here, not through the Masters tile, so the
        // admin's location ids are handed to it as the "adminOrglocation" extra.
        open(AddDesignation.class, new Intent().putExtra("adminOrglocation", "1,2"));
        waitForNoServer();
    }

    // ---- departments ----

    private DepartmentActivity departments() {
        return fromMasters(R.id.layout_adddept, DepartmentActivity.class);
    }

    @Test
    public void addDepartment() {
        DepartmentActivity a = departments();
        // Each label is the row position, two spaces and the name; the seeded data holds two
        // departments.
        assertEquals(List.of("1  Production", "2  Administration"), texts(loaded(a, R.id.rcv_des, null), R.id.txt_desList));

        type(a, R.id.edt_dept, "Accounts");
        click(a, R.id.btn_des);
        // A successful save closes the screen, so finishing is the sign that the save went
        // through; the list is then checked on a fresh screen.
        waitUntil(a::isFinishing);
        assertEquals("Department saved", ShadowToast.getTextOfLatestToast());

        DepartmentActivity again = departments();
        assertEquals(List.of("1  Production", "2  Administration", "3  Accounts"),
                texts(loaded(again, R.id.rcv_des, null), R.id.txt_desList));
    }

    @Test
    public void editDepartmentThroughItsRow() {
        DepartmentActivity a = departments();
        // Row 1 is Administration; its edit icon fills the name field and relabels the button,
        // which turns the next save into an update of that record.
        row(loaded(a, R.id.rcv_des, null), 1).findViewById(R.id.img_edit).performClick();
        assertEquals("Administration", text(a, R.id.edt_dept));
        assertEquals("Update", text(a, R.id.btn_des));

        type(a, R.id.edt_dept, "Admin and HR");
        click(a, R.id.btn_des);
        waitUntil(a::isFinishing);

        // The update keeps the row in place: Administration becomes Admin and HR as row 2, and no
        // third row appears.
        assertEquals(List.of("1  Production", "2  Admin and HR"),
                texts(loaded(departments(), R.id.rcv_des, null), R.id.txt_desList));
    }

    @Test
    public void removeDepartmentReloadsTheList() {
        DepartmentActivity a = departments();
        RecyclerView rv = loaded(a, R.id.rcv_des, null);
        row(rv, 0).findViewById(R.id.img_cancel).performClick();

        // Passing the adapter that was showing makes the wait last until the list is reloaded,
        // instead of returning at once on the old list. Removing Production leaves Administration,
        // now labelled 1.
        rv = loaded(a, R.id.rcv_des, rv.getAdapter());
        assertEquals(List.of("1  Administration"), texts(rv, R.id.txt_desList));
        // Any dialog the remove opened must be closed again once the reloaded list is back.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** After a remove, ADD must add: it must not update whatever record now holds the removed id. */
    @Test
    public void addAfterRemoveAddsANewDepartment() {
        DepartmentActivity a = departments();
        RecyclerView rv = loaded(a, R.id.rcv_des, null);
        row(rv, 1).findViewById(R.id.img_cancel).performClick(); // Administration, id 2
        // Waiting for the reload lets the remove finish first, so id 2 is already free when the
        // second screen saves Accounts.
        loaded(a, R.id.rcv_des, rv.getAdapter());

        // meanwhile another admin adds a department, which takes the free id 2
        DepartmentActivity other = departments();
        type(other, R.id.edt_dept, "Accounts");
        click(other, R.id.btn_des);
        waitUntil(other::isFinishing);

        type(a, R.id.edt_dept, "Stores");
        click(a, R.id.btn_des);
        // If this save reused the removed id 2, it would overwrite Accounts; the three expected
        // rows show that Stores was added as a new record instead.
        waitUntil(a::isFinishing);

        assertEquals(List.of("1  Production", "2  Accounts", "3  Stores"),
                texts(loaded(departments(), R.id.rcv_des, null), R.id.txt_desList));
    }

    @Test
    public void emptyDepartmentNameIsRefused() {
        DepartmentActivity a = departments();
        // Waits for the first load so the click below meets a settled screen.
        loaded(a, R.id.rcv_des, null);
        click(a, R.id.btn_des);
        // With the name left blank the save stops at a field error, and the screen stays open.
        assertEquals("Enter department", error(a, R.id.edt_dept));
        assertFalse(a.isFinishing());
    }

    // ---- designations ----

    /** Opened once the locations for the dialog have arrived. */
    private AddDesignation designations() {
        AddDesignation a = fromMasters(R.id.layout_adddes, AddDesignation.class);
        waitUntil(() -> ((Spinner) a.findViewById(R.id.spinner_orglocation)).getAdapter() != null);
        return a;
    }

    @Test
    public void addDesignationForPickedLocations() {
        AddDesignation a = designations();
        assertEquals(List.of("1  Manager", "2  Supervisor", "3  Operator"),
                texts(loaded(a, R.id.rcv_des, null), R.id.txt_desList));

        type(a, R.id.edt_des, "Clerk");
        tickLocations(a, "Head Office", "Warehouse");
        // The picked names are joined by a comma and a line break, with a line break before the
        // first name and after the last.
        assertEquals("\nHead Office,\nWarehouse\n", text(a, R.id.txt_orglocationAdd));
        click(a, R.id.btn_des);
        waitUntil(a::isFinishing);
        assertEquals("Designation saved", ShadowToast.getTextOfLatestToast());

        // the new row carries the picked locations: its edit ticks them again
        AddDesignation again = designations();
        RecyclerView rv = loaded(again, R.id.rcv_des, null);
        // Clerk follows the three seeded designations, so it sits at row index 3 with the label 4.
        assertEquals("4  Clerk", text(row(rv, 3), R.id.txt_desList));
        row(rv, 3).findViewById(R.id.img_edit).performClick();
        assertEquals("\nHead Office,\nWarehouse\n", text(again, R.id.txt_orglocationAdd));
    }

    /** The edit pre-ticks the row's locations; moving Operator to the Warehouse takes it off this admin's list. */
    @Test
    public void editDesignationLocations() {
        AddDesignation a = designations();
        RecyclerView rv = loaded(a, R.id.rcv_des, null);
        row(rv, 2).findViewById(R.id.img_edit).performClick();
        assertEquals("Operator", text(a, R.id.edt_des));
        // Operator is held only at North Plant, so that is the only name pre-ticked.
        assertEquals("\nNorth Plant\n", text(a, R.id.txt_orglocationAdd));

        // North Plant is already ticked, so tapping it clears it and tapping Warehouse adds it,
        // which leaves Operator at the Warehouse alone.
        tickLocations(a, "North Plant", "Warehouse");
        click(a, R.id.btn_des);
        waitUntil(a::isFinishing);

        assertEquals(List.of("1  Manager", "2  Supervisor"),
                texts(loaded(designations(), R.id.rcv_des, null), R.id.txt_desList));
    }

    @Test
    public void removeDesignation() {
        AddDesignation a = designations();
        RecyclerView rv = loaded(a, R.id.rcv_des, null);
        row(rv, 0).findViewById(R.id.img_cancel).performClick();

        rv = loaded(a, R.id.rcv_des, rv.getAdapter());
        assertEquals("Designation removed", ShadowToast.getTextOfLatestToast());
        // Removing Manager shows its toast, and Supervisor and Operator move up to labels 1 and 2.
        assertEquals(List.of("1  Supervisor", "2  Operator"), texts(rv, R.id.txt_desList));
    }

    /** The same for designations. */
    @Test
    public void addAfterRemoveAddsANewDesignation() {
        AddDesignation a = designations();
        RecyclerView rv = loaded(a, R.id.rcv_des, null);
        row(rv, 2).findViewById(R.id.img_cancel).performClick(); // Operator, id 3
        loaded(a, R.id.rcv_des, rv.getAdapter());

        // meanwhile another admin adds a designation, which takes the free id 3
        AddDesignation other = designations();
        type(other, R.id.edt_des, "Clerk");
        // A location is ticked so that this save passes the check requiring one.
        tickLocations(other, "Head Office");
        click(other, R.id.btn_des);
        waitUntil(other::isFinishing);

        type(a, R.id.edt_des, "Helper");
        tickLocations(a, "North Plant");
        click(a, R.id.btn_des);
        waitUntil(a::isFinishing);

        // Clerk takes the freed id 3; Helper showing as a fourth row proves the first screen added
        // a record instead of updating that id.
        assertEquals(List.of("1  Manager", "2  Supervisor", "3  Clerk", "4  Helper"),
                texts(loaded(designations(), R.id.rcv_des, null), R.id.txt_desList));
    }

    @Test
    public void designationNeedsANameAndALocation() {
        AddDesignation a = designations();
        loaded(a, R.id.rcv_des, null);
        click(a, R.id.btn_des);
        // The name is checked first, and a missing name is reported on the field itself.
        assertEquals("Enter designation", error(a, R.id.edt_des));

        type(a, R.id.edt_des, "Clerk");
        click(a, R.id.btn_des);
        // With a name but no ticked location, the refusal comes as a toast instead of a field
        // error.
        assertEquals("Select Organization Location", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
