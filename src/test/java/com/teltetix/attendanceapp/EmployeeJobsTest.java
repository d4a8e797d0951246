/*
 * Runs the employee screens end to end against the test server. It covers adding an employee from
 * Masters (including a camera or gallery photo), the active, inactive and left lists and their
 * search, viewing and editing a record, managing faces, and the validation, employee-limit and
 * offline paths. Each test signs in as admin, then reaches screens with `open`, `next` or
 * `started` and polls with `waitUntil` until replies have landed before asserting. To observe the
 * app in the middle of a request, a test holds one server endpoint back with a `CountDownLatch`
 * and releases it later. Most expected numbers follow from the seed: six active, one inactive and
 * one left employee in locations 1 and 2.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.activity.ActiveEmployeeActivity;
import com.teltetix.attendanceapp.activity.AddEmployeeActivity;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.EmpExistActivity;
import com.teltetix.attendanceapp.activity.EmployeeFaceListActivity;
import com.teltetix.attendanceapp.activity.EmployeeList;
import com.teltetix.attendanceapp.activity.InactiveEmployeeActivity;
import com.teltetix.attendanceapp.activity.MasterActivity;
import com.teltetix.attendanceapp.activity.NewEmployeeList;
import com.teltetix.attendanceapp.activity.ViewEmployeeActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class EmployeeJobsTest extends AppTestBase {

    private ViewEmployeeActivity view(String empid) {
        ViewEmployeeActivity v = open(ViewEmployeeActivity.class, new Intent().putExtra("empid", empid));
        // A non-empty name is the sign that the employee record's reply has been shown.
        waitUntil(() -> text(v, R.id.txt_name).length() > 0);
        return v;
    }

    private static int count(Activity a, int spinner) {
        Adapter ad = ((Spinner) a.findViewById(spinner)).getAdapter();
        // An unset adapter counts as 0, so polls can run before a spinner's list has arrived
        // without throwing.
        return ad == null ? 0 : ad.getCount();
    }

    private static String rowName(RecyclerView rv, int i) {
        return text(row(rv, i), R.id.txt_name);
    }

    private static int rowCount(RecyclerView rv) {
        // -1 for "no adapter yet" keeps an unloaded list apart from a loaded but empty one. The
        // filter checks rely on 0 meaning loaded and filtered down to nothing.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    private static void tickShifts(Activity a, String... names) {
        // Shifts are ticked in a checkbox list opened from the shift field and confirmed with the
        // add button, all handled by `tick` with these ids.
        tick(a, R.id.txt_shiftadd, R.id.rcv_shift, R.id.checkbox, R.id.btn_addShift, names);
    }

    /** Whether the form's seed lists other than the sub-branches have arrived in their spinners. */
    private static boolean listsBesideSubBranches(AddEmployeeActivity a) {
        // All six counts must match at once. A single list matching says nothing about the others,
        // since each list arrives on its own reply.
        return count(a, R.id.spinner) == 4 && count(a, R.id.spinner_dept) == 3 && count(a, R.id.spinner_branch) == 3
                && count(a, R.id.spinner3) == 2 && count(a, R.id.spinner_payroll) == 3 && count(a, R.id.spinner_orglocation) == 4;
    }

    private AddEmployeeActivity openAddFromMasters() {
        MasterActivity master = open(MasterActivity.class);
        click(master, R.id.layout_addemp);
        Intent next = started(master, AddEmployeeActivity.class);
        // Both extras are "0", which is how the form is opened for a new employee rather than for
        // editing.
        assertEquals("0", next.getStringExtra("empid"));
        assertEquals("0", next.getStringExtra("isEdit"));
        AddEmployeeActivity add = open(AddEmployeeActivity.class, next);
        // Waiting also for the sub-branch list and the ERP row means the whole form, including
        // rows shown only after a reply, is in place before fields are filled.
        waitUntil(() -> listsBesideSubBranches(add) && count(add, R.id.spinner_subbranch) == 3 && add.findViewById(R.id.linear_erp).isShown());
        settle();
        return add;
    }

    /** Stores an employee straight through the app's APIInterface (test set-up). */
    private void storeEmployee(String name, String status, String orglocation) throws Exception {
        JsonObject e = new JsonObject();
        // An id of "0" marks a new record, so the server adds an employee rather than updating an
        // existing one.
        e.addProperty("id", "0");
        e.addProperty("name", name);
        e.addProperty("status", status);
        e.addProperty("orglocation", orglocation);
        String reply = APIClient.StringClient().create(APIInterface.class).addEmployee(e).execute().body().string();
        // Asserting the server's "success" makes a failed set-up stop the test here instead of
        // surfacing later as a wrong count.
        assertEquals("success", new JSONObject(reply).getString("status"));
    }

    /** Takes a photo as the camera app would: a plain picture of that colour written where the app asked. */
    private void takePhoto(AddEmployeeActivity add, int rgb) throws IOException {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // The registered activity gives the app's image-capture intent something to resolve to, so
        // the camera path is taken.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(add, R.id.img_employee);
        // Item 0 of the photo chooser dialog is the camera entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Take Photo
        ShadowActivity.IntentForResult shot = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        // OR-ing in the alpha byte makes the colour opaque; for example, 0xC62828 becomes
        // 0xFFC62828.
        photo.eraseColor(0xFF000000 | rgb);
        // The JPEG is written to the uri the app put in `EXTRA_OUTPUT`, because that is where the
        // app reads the photo from once `RESULT_OK` arrives.
        try (OutputStream out = app().getContentResolver().openOutputStream(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(add).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addEmployeeFromMasters() throws IOException {
        signInAsAdmin();
        grantPermissions();
        AddEmployeeActivity add = openAddFromMasters();
        assertTrue(add.findViewById(R.id.linear_payroll).isShown());
        assertTrue(add.findViewById(R.id.linear_subbranch).isShown());

        type(add, R.id.edt_userfname, "Kiran Rao");
        type(add, R.id.edt_mobile, "919812345678");
        type(add, R.id.edt_address, "2 Hill Rd");
        type(add, R.id.edt_erp_empId, "E-109");
        select(add, R.id.spinner4, "Male");
        select(add, R.id.spinner, "Supervisor");
        select(add, R.id.spinner_dept, "Production");
        select(add, R.id.spinner_branch, "Pune");
        select(add, R.id.spinner_subbranch, "Hinjewadi");
        select(add, R.id.spinner_payroll, "Monthly");
        select(add, R.id.spinner3, "Part Time");
        tickShifts(add, "General", "Morning");
        // The shift field lists each chosen name on its own line, with a comma between names.
        assertEquals("\nGeneral,\nMorning\n", text(add, R.id.txt_shiftadd));
        tickLocations(add, "Head Office");
        assertEquals("\nHead Office\n", text(add, R.id.txt_orglocationAdd));
        takePhoto(add, 0xC62828);

        // Holding back the image upload shows that the screen finishes and its progress dialog
        // closes without waiting for it. The latch is released afterwards so the server is not
        // left blocked.
        CountDownLatch upload = server.holdBack("addEmployeeImage");
        click(add, R.id.btn_submit);
        Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(add::isFinishing);
        assertEquals("Employee saved", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing()); // closed with the screen, before the photo's upload answers
        upload.countDown();

        // the Active list (as View employees' search opens it) now holds the new employee
        EmployeeList list = open(EmployeeList.class, new Intent().putExtra("active", "1").putExtra("update", "true")
                .putExtra("adminOrglocation", "1,2"));
        RecyclerView rv = list.findViewById(R.id.rv_emp);
        // Seven rows: the six seeded active employees plus the one just added.
        waitUntil(() -> rowCount(rv) == 7);
        type(list, R.id.edt_search, "kiran");
        // The mobile number typed as 919812345678 shows as 9812345678, with its first two digits
        // dropped, in the row's second text field.
        assertEquals("9812345678", text(row(rv, 0), R.id.txt_email));
        row(rv, 0).findViewById(R.id.lay_cust).performClick();
        ViewEmployeeActivity v = next(list, ViewEmployeeActivity.class);
        // The name is waited for rather than asserted at once, because the view screen loads the
        // record by its own request.
        waitUntil(() -> text(v, R.id.txt_name).equals("Kiran Rao"));
        assertEquals("Supervisor", text(v, R.id.txt_designation));
        assertEquals("General, Morning", text(v, R.id.txt_shift));
        assertEquals("Part Time", text(v, R.id.txt_job_type));
        assertEquals("Active", text(v, R.id.txt_status));
        waitForPicture(v.findViewById(R.id.img_employee), 0xC62828); // the photo, as the stand-in stored it
    }

    /** A picture from a gallery app whose entry has no file path (as newer Android versions give) is read through its uri. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aGalleryPhotoWithoutAFilePathIsTaken() {
        signInAsAdmin();
        grantPermissions();
        AddEmployeeActivity add = openAddFromMasters();
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // The pick intent is registered so the gallery entry of the chooser has an activity to
        // resolve to.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(pick, gallery);
        click(add, R.id.img_employee);
        // Item 1 of the chooser is the gallery entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Choose from Gallery
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, asked.intent.getAction());

        Uri picked = Uri.parse("content://gallery.provider/picked/42");
        RoboCursor entry = new RoboCursor();
        entry.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        entry.setResults(new Object[][] {{null}});
        // The cursor for the picked uri has a DATA column holding null, so no file path can be
        // read from it.
        shadowOf(add.getContentResolver()).setCursor(picked, entry);
        Bitmap photo = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFC62828);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The picture's bytes are served only as the uri's input stream, so the shown colour
        // proves the app fell back to reading through the uri.
        shadowOf(add.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(add).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertTrue(near(shownColour(add.findViewById(R.id.img_employee)), 0xC62828));
    }

    @Test
    public void addEmployeeNeedsPermissionsAndAConnection() {
        signInAsAdmin();
        MasterActivity master = open(MasterActivity.class);
        click(master, R.id.layout_addemp);
        assertEquals("Grant Permissions", ShadowToast.getTextOfLatestToast());
        // Adding an employee asks for three permissions at once when they are not granted.
        assertEquals(3, shadowOf(master).getLastRequestedPermission().requestedPermissions.length);
        // Clearing the started activities leaves the later `assertNull` looking only at what the
        // second click starts.
        shadowOf(master).clearNextStartedActivities();

        grantPermissions();
        // A null active network is how the app is made to see no connection. The click then shows
        // a dialog and starts nothing.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(master, R.id.layout_addemp);
        settle();
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(shadowOf(master).getNextStartedActivity());
    }

    @Test
    public void employeeListsFromMasters() throws Exception {
        signInAsAdmin();
        // This employee is inactive but in location 3, so the counts below stay as seeded, which
        // shows that the lists are filtered by the admin's locations.
        storeEmployee("Far Away", "0", "3"); // inactive, outside the admin's locations 1,2
        MasterActivity master = open(MasterActivity.class);
        click(master, R.id.layout_viewemp);
        NewEmployeeList lists = next(master, NewEmployeeList.class);
        TabLayout tabs = lists.findViewById(R.id.tablayout_emplist);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Active(6)", tabs.getTabAt(0).getText().toString());
        assertEquals("Inactive(1)", tabs.getTabAt(1).getText().toString());
        assertEquals("Left(1)", tabs.getTabAt(2).getText().toString());

        ViewPager pager = lists.findViewById(R.id.viewpager);
        tabs.getTabAt(2).select();
        settle();
        // The active and left tabs use the same list id, `rcv_emplist`, while the inactive tab
        // uses its own.
        int[] lists3 = {R.id.rcv_emplist, R.id.rcv_inactemp, R.id.rcv_emplist};
        int[] sizes = {6, 1, 1};
        for (int t = 0; t < 3; t++) {
            Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(t);
            RecyclerView rv = f.getView().findViewById(lists3[t]);
            // The size is copied into a local variable so the lambda captures an effectively final
            // value.
            int n = sizes[t];
            waitUntil(() -> rowCount(rv) == n);
        }
        assertEquals("Meena Iyer", rowName(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.rcv_emplist), 0));

        tabs.getTabAt(1).select();
        settle();
        click(lists, R.id.img_search);
        EmployeeList search = next(lists, EmployeeList.class);
        // Opening search from the tabbed screen also finishes that screen.
        assertTrue(lists.isFinishing());
        // The search screen's title follows the tab that was selected, here the inactive one with
        // its count of 1.
        assertEquals("InActive Employee(1)", search.getTitle().toString());
        RecyclerView rv = search.findViewById(R.id.rv_emp);
        waitUntil(() -> rowCount(rv) == 1);
        assertEquals("Rahul Verma", rowName(rv, 0));
        type(search, R.id.edt_search, "zz");
        settle();
        assertEquals(0, rowCount(rv)); // no second load replaces the filtered list
        type(search, R.id.edt_search, "rahul");
        row(rv, 0).findViewById(R.id.lay_cust).performClick();
        // Rahul Verma is employee 7, the seeded inactive employee, and his id is what the view
        // screen is started with.
        assertEquals("7", started(search, ViewEmployeeActivity.class).getStringExtra("empid"));
    }

    @Test
    public void activeAndInactiveEmployeesFromTheDashboard() {
        signInAsAdmin();
        Dashboard home = open(Dashboard.class);
        waitUntil(() -> text(home, R.id.txt_activecount).equals("6"));
        click(home, R.id.layout_active);
        ActiveEmployeeActivity active = next(home, ActiveEmployeeActivity.class);
        assertEquals("Active Employee(6)", text(active, R.id.activity_name));
        RecyclerView rv = active.findViewById(R.id.rcv_active);
        waitUntil(() -> rowCount(rv) == 6);
        // The search ignores case: "VI" matches Ravi Kumar and Vikram Singh and none of the other
        // four active names, giving 2 rows in that order.
        type(active, R.id.edt_searchact, "VI");
        assertEquals(2, rowCount(rv));
        assertEquals("Ravi Kumar", rowName(rv, 0));
        assertEquals("Vikram Singh", rowName(rv, 1));

        click(home, R.id.layout_inactive);
        InactiveEmployeeActivity inactive = next(home, InactiveEmployeeActivity.class);
        assertEquals("Inactive Employee(1)", text(inactive, R.id.activity_name));
        RecyclerView rv2 = inactive.findViewById(R.id.rcv_inactive);
        waitUntil(() -> rowCount(rv2) == 1);
        assertEquals("Rahul Verma", rowName(rv2, 0));
        type(inactive, R.id.edt_searchinact, "x");
        // "x" appears in no inactive employee's name, so the filtered list is empty while its
        // adapter stays set.
        assertEquals(0, rowCount(rv2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h200dp")
    public void scrolledEmployeeRowsShowOnlyTheirOwnPhoto() {
        signInAsAdmin();
        Dashboard home = open(Dashboard.class);
        click(home, R.id.layout_active);
        ActiveEmployeeActivity active = next(home, ActiveEmployeeActivity.class);
        RecyclerView rv = active.findViewById(R.id.rcv_active);
        waitUntil(() -> rowCount(rv) == 6);
        // the thumbnail, else the face crop, else (Anita has neither) the app's own picture
        Map<String, Integer> photos = Map.of("Anita Desai", NO_PHOTO, "Arjun Mehta", THUMB_PHOTO, "Priya Sharma", FACE_PHOTO,
                "Ravi Kumar", THUMB_PHOTO, "Sneha Patil", FACE_PHOTO, "Vikram Singh", THUMB_PHOTO);
        scrollThrough(rv, row -> {
            // Each row is matched to its expected colour by name, so the check does not depend on
            // the order rows are bound.
            int colour = photos.get(text(row, R.id.txt_name));
            ImageView photo = row.findViewById(R.id.img_employee);
            // The fallback picture is there at once, so it is asserted directly. Downloaded photos
            // are waited for because they load after the row is bound.
            if (colour == NO_PHOTO) assertTrue(text(row, R.id.txt_name), near(shownColour(photo), NO_PHOTO));
            else waitForPicture(photo, colour);
        });
    }

    @Test
    public void viewAndEditAnEmployee() {
        signInAsAdmin();
        ViewEmployeeActivity v = view("2");
        assertEquals("Priya Sharma", text(v, R.id.txt_name));
        assertEquals("9876500002", text(v, R.id.txt_mobile));
        assertEquals("Supervisor", text(v, R.id.txt_designation));
        assertEquals("General", text(v, R.id.txt_shift));
        assertEquals("Active", text(v, R.id.txt_status));
        assertEquals("Full Time", text(v, R.id.txt_job_type));

        click(v, R.id.btn_edit);
        Intent next = started(v, AddEmployeeActivity.class);
        // "1" opens the form in edit mode, which also turns the submit button's label to "Update"
        // once the record is filled in.
        assertEquals("1", next.getStringExtra("isEdit"));
        AddEmployeeActivity edit = open(AddEmployeeActivity.class, next);
        waitUntil(() -> text(edit, R.id.btn_submit).equals("Update") && count(edit, R.id.spinner) == 4 && count(edit, R.id.spinner_payroll) == 3);
        settle();
        assertEquals("Priya Sharma", text(edit, R.id.edt_userfname));
        assertEquals("E-102", text(edit, R.id.edt_erp_empId));
        assertEquals("Female", selected(edit, R.id.spinner4));
        assertEquals("Supervisor", selected(edit, R.id.spinner));
        assertEquals("Administration", selected(edit, R.id.spinner_dept));
        assertEquals("Active", selected(edit, R.id.spinner2));
        // The status row is shown only when editing. The limit tests below use it to switch an
        // employee between active and inactive.
        assertTrue(edit.findViewById(R.id.spinner2).isShown());
        assertEquals("\nGeneral\n", text(edit, R.id.txt_shiftadd));
        assertEquals("\nHead Office\n", text(edit, R.id.txt_orglocationAdd));

        type(edit, R.id.edt_mobile, "9000000002");
        select(edit, R.id.spinner, "Manager");
        // Ticking Morning adds it to the already-ticked General, so the saved shift reads
        // "General, Morning".
        tickShifts(edit, "Morning");
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        assertEquals("Employee saved", ShadowToast.getTextOfLatestToast());

        ViewEmployeeActivity again = view("2");
        assertEquals("9000000002", text(again, R.id.txt_mobile));
        assertEquals("Manager", text(again, R.id.txt_designation));
        assertEquals("General, Morning", text(again, R.id.txt_shift));
        assertEquals("Active", text(again, R.id.txt_status));
    }

    /** Types the password into Edit Face's dialog and taps OK; the error shown, or null. */
    private String editFace(ViewEmployeeActivity v, String password) {
        click(v, R.id.btn_editface);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText pass = d.findViewById(R.id.edt_pass);
        pass.setText(password);
        d.findViewById(R.id.btn_yes).performClick();
        // The password dialog must stay open exactly when an error is set: it stays up on a
        // refusal and closes on acceptance.
        assertEquals(pass.getError() != null, d.isShowing());
        return pass.getError() == null ? null : pass.getError().toString();
    }

    @Test
    public void editFaces() throws Exception {
        signInAsAdmin();
        ViewEmployeeActivity v = view("1");
        // An empty password is refused before the password is checked, and a wrong one is refused
        // with its own message.
        assertEquals("Enter Password", editFace(v, ""));
        assertEquals("Incorrect Password", editFace(v, "5678"));
        assertNull(editFace(v, "4321"));
        Intent next = started(v, EmployeeFaceListActivity.class);
        // The face count sent to the face list is the employee's stored number of faces, here 2
        // for employee 1.
        assertEquals("2", next.getStringExtra("empfacecount"));

        EmployeeFaceListActivity faces = open(EmployeeFaceListActivity.class, next);
        RecyclerView rv = faces.findViewById(R.id.rcv_empface);
        waitUntil(() -> rowCount(rv) == 2);
        assertEquals("Face 2", text(row(rv, 1), R.id.txt_name));
        // Tapping a face row makes that face the profile image. The server record is then read to
        // confirm which crop was stored.
        row(rv, 1).findViewById(R.id.lay_cust).performClick();
        waitUntil(() -> "Profile image updated".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("uploads/face_2.jpg", ask("getEmployeeById", "empid", "1").getAsJsonArray("emp_details").get(0)
                .getAsJsonObject().get("empimgcrops").getAsString());

        row(rv, 0).findViewById(R.id.img_remove).performClick();
        waitUntil(() -> rowCount(rv) == 1 && "Face removed".equals(ShadowToast.getTextOfLatestToast()));
        // With one face left, its remove button is hidden, so the last face cannot be removed.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.img_remove).getVisibility());

        faces.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(faces).getResultCode());
        ((TextView) v.findViewById(R.id.txt_name)).setText(""); // to see the reload land
        // The face list's result is delivered to the view screen by hand, so the screen's result
        // handling runs and reloads the employee.
        shadowOf(v).receiveResult(next, shadowOf(faces).getResultCode(), shadowOf(faces).getResultIntent());
        waitUntil(() -> text(v, R.id.txt_name).equals("Ravi Kumar"));
        assertNull(editFace(v, "4321"));
        // After the removal the count passed on is 1, read from the reloaded record.
        assertEquals("1", started(v, EmployeeFaceListActivity.class).getStringExtra("empfacecount"));
    }

    @Test
    public void employeeFoundScreen() {
        signInAsAdmin();
        EmpExistActivity found = open(EmpExistActivity.class, new Intent().putExtra("empid", "3"));
        waitUntil(() -> text(found, R.id.txt_name).equals("Arjun Mehta"));
        EmpExistActivity many = open(EmpExistActivity.class, new Intent().putExtra("empid", "0"));
        // An empid of "0" shows the multiple-faces message and hides the name row instead of
        // loading a record.
        assertEquals("\nMultiple Faces Detected\nPlease Try Again!\n", text(many, R.id.txt_msg));
        assertEquals(View.GONE, many.findViewById(R.id.txt_name).getVisibility());
    }

    // ---- rules and error paths ----

    @Test
    public void submitStopsAtTheFirstMissingFieldAndSendsNothing() {
        signInAsAdmin();
        grantPermissions();
        AddEmployeeActivity add = openAddFromMasters();
        View submit = add.findViewById(R.id.btn_submit);
        submit.performClick();
        assertEquals("Enter First Name", error(add, R.id.edt_userfname));
        type(add, R.id.edt_userfname, "Kiran Rao");
        // Each step holds the expected message, a key picking which field to fill, and the value
        // to use. The table order is the order in which submit checks the fields.
        String[][] steps = {{"Select Gender", "4", "Male"}, {"Select Designation", "d", "Manager"}, {"Select Shift", "s", "General"},
                {"Select Terminal Location", "o", "North Plant"}, {"Select Department", "p", "Production"},
                {"Select Branch", "b", "Mumbai"}, {"Select Payroll", "y", "Contract"}};
        for (String[] step : steps) {
            submit.performClick();
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // While any field is missing, no progress dialog may appear, which shows that nothing
            // was sent.
            assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            switch (step[1]) {
                case "4": select(add, R.id.spinner4, step[2]); break;
                case "d": select(add, R.id.spinner, step[2]); break;
                case "s": tickShifts(add, step[2]); break;
                case "o": tickLocations(add, step[2]); break;
                case "p": select(add, R.id.spinner_dept, step[2]); break;
                case "b": select(add, R.id.spinner_branch, step[2]); break;
                default: select(add, R.id.spinner_payroll, step[2]);
            }
        }
        submit.performClick();
        // Only once every field is set does submit show the progress dialog and then finish the
        // screen.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitUntil(add::isFinishing);
    }

    /** A list that has not arrived (here: the payroll list) leaves its field unpicked, and Submit asks for it. */
    @Test
    public void submitBeforeThePayrollListArrivesAsksForPayroll() {
        signInAsAdmin();
        grantPermissions();
        // With the payroll reply held back, its spinner has no entries, so that field stays
        // unpicked however long the test waits.
        CountDownLatch payrolls = server.holdBack("getPayroll");
        MasterActivity master = open(MasterActivity.class);
        click(master, R.id.layout_addemp);
        AddEmployeeActivity add = next(master, AddEmployeeActivity.class);
        // The payroll row is waited on as shown, not filled, so the form looks complete apart from
        // the held-back list.
        waitUntil(() -> count(add, R.id.spinner) == 4 && count(add, R.id.spinner_dept) == 3 && count(add, R.id.spinner_branch) == 3
                && count(add, R.id.spinner_orglocation) == 4 && count(add, R.id.spinner3) == 2 && add.findViewById(R.id.linear_payroll).isShown());
        settle();
        type(add, R.id.edt_userfname, "Kiran Rao");
        select(add, R.id.spinner4, "Male");
        select(add, R.id.spinner, "Manager");
        tickShifts(add, "General");
        tickLocations(add, "North Plant");
        select(add, R.id.spinner_dept, "Production");
        select(add, R.id.spinner_branch, "Mumbai");
        click(add, R.id.btn_submit);
        assertEquals("Select Payroll", ShadowToast.getTextOfLatestToast());
        // The held reply is released so the request does not stay blocked after the test.
        payrolls.countDown();
    }

    /** Opened with only the location, the list shows every employee there, as its empty defaults ask for. */
    @Test
    public void employeeListWithoutUpdateOrActiveListsEveryone() {
        signInAsAdmin();
        EmployeeList all = open(EmployeeList.class, new Intent().putExtra("adminOrglocation", "1,2"));
        // With no active extra, the title shows an empty count in its parentheses.
        assertEquals("InActive Employee()", all.getTitle().toString());
        RecyclerView rv = all.findViewById(R.id.rv_emp);
        // Eight rows: all six active, one inactive and one left employee in locations 1 and 2.
        waitUntil(() -> rowCount(rv) == 8);
    }

    /** With the server down, each employee list closes its dialog, stops its refresh and says so. */
    @Test
    public void employeeListsSayWhenTheServerIsDown() {
        signInAsAdmin();
        MasterActivity master = open(MasterActivity.class);
        click(master, R.id.layout_viewemp);
        NewEmployeeList lists = next(master, NewEmployeeList.class);
        TabLayout tabs = lists.findViewById(R.id.tablayout_emplist);
        waitUntil(() -> tabs.getTabCount() == 3);
        ViewPager pager = lists.findViewById(R.id.viewpager);
        int[] rows = {R.id.rcv_emplist, R.id.rcv_inactemp, R.id.rcv_emplist};
        int[] swipes = {R.id.swip_actemplist, R.id.swip_inactemplist, R.id.swip_actemplist};
        List<SwipeRefreshLayout> pulled = new ArrayList<>();
        // Each tab is loaded while the server is still up, so its refresh layout exists and can be
        // pulled once the server is gone.
        for (int t = 0; t < 3; t++) {
            tabs.getTabAt(t).select();
            settle();
            View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(t).getView();
            int list = rows[t];
            waitUntil(() -> rowCount(tab.findViewById(list)) > 0);
            pulled.add(tab.findViewById(swipes[t]));
        }
        server.stop();
        open(NewEmployeeList.class, new Intent().putExtra("adminOrglocation", "1,2"));
        waitForNoServer();
        // Each screen is opened after the server has stopped, and `waitForNoServer` runs before
        // the next one opens so their outcomes do not mix.
        pulled.add(open(ActiveEmployeeActivity.class, new Intent().putExtra("active", "6")).findViewById(R.id.swip_actemp));
        waitForNoServer();
        pulled.add(open(InactiveEmployeeActivity.class, new Intent().putExtra("inactive", "1")).findViewById(R.id.swip_inactemp));
        waitForNoServer();
        pulled.add(open(EmployeeList.class, new Intent().putExtra("active", "1").putExtra("update", "true")).findViewById(R.id.swip_emplist));
        waitForNoServer();
        for (SwipeRefreshLayout swipe : pulled) {
            pullToRefresh(swipe);
            waitForNoServer();
            // After a failed refresh, the spinner must stop; a layout left refreshing would fail
            // this check.
            assertFalse(swipe.isRefreshing());
        }
    }

    @Test
    public void atTheEmployeeLimitAddIsRefusedAndActiveRevertsToInactive() throws Exception {
        signInAsAdmin();
        grantPermissions();
        // The extra active employee brings the active count to seven, the limit the message
        // reports.
        storeEmployee("Extra Hand", "1", "1"); // 7 of 7 active
        String limit = "Employee limit reached (7 of 7 active). Deactivate an employee to add another.";
        MasterActivity master = open(MasterActivity.class);
        click(master, R.id.layout_addemp);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(limit, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        // At the limit, adding shows the message in a dialog and starts no form.
        assertNull(shadowOf(master).getNextStartedActivity());

        ViewEmployeeActivity v = view("7");
        click(v, R.id.btn_edit);
        AddEmployeeActivity edit = next(v, AddEmployeeActivity.class);
        waitUntil(() -> text(edit, R.id.btn_submit).equals("Update"));
        settle();
        assertEquals("Inactive", selected(edit, R.id.spinner2));
        Dialog before = ShadowDialog.getLatestDialog();
        select(edit, R.id.spinner2, "Active");
        // Comparing against the dialog present before the selection makes the wait end only when a
        // new dialog appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        settle();
        assertEquals(limit, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
        // After the limit message, the status spinner goes back to Inactive, so the employee
        // cannot be saved as active.
        assertEquals("Inactive", selected(edit, R.id.spinner2));
    }

    /** View employee → Edit: the form, once the lists beside the sub-branches have arrived and a while after. */
    private AddEmployeeActivity openEdit(ViewEmployeeActivity v) {
        click(v, R.id.btn_edit);
        AddEmployeeActivity edit = next(v, AddEmployeeActivity.class);
        waitUntil(() -> listsBesideSubBranches(edit));
        // The extra half second lets any request the form makes after its lists arrive go out
        // before the caller asserts.
        awhile();
        return edit;
    }

    /** Half a second of the main looper running, for replies that the screen asks for next. */
    private void awhile() {
        // A wall-clock deadline is polled through `waitUntil` so the main looper keeps running
        // during the pause instead of the thread sleeping.
        long end = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The stored record, as getEmployeeById.php answers it. */
    private JsonObject stored(String empid) {
        return ask("getEmployeeById", "empid", empid).getAsJsonArray("emp_details").get(0).getAsJsonObject();
    }

    @Test
    public void editFillsTheFormOnlyOnceEveryListHasArrived() {
        signInAsAdmin();
        ViewEmployeeActivity v = view("2");
        CountDownLatch subBranches = server.holdBack("getSubBranch");
        AddEmployeeActivity edit = openEdit(v);
        // With sub-branches held back, the record is not requested, so the form keeps its "Submit"
        // label.
        assertEquals("Submit", text(edit, R.id.btn_submit)); // the record is not asked for yet

        subBranches.countDown();
        waitUntil(() -> text(edit, R.id.btn_submit).equals("Update"));
        settle();
        assertEquals("Pune", selected(edit, R.id.spinner_branch));
        assertEquals("Hinjewadi", selected(edit, R.id.spinner_subbranch));
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        // Saving without changes writes the filled-in sub-branch back, stored as "1".
        assertEquals("1", stored("2").get("subbranch").getAsString());
    }

    @Test
    public void editAnEmployeeWithTwoShiftsFillsTheFormAndKeepsTheRecord() {
        signInAsAdmin();
        JsonObject before = stored("3");
        // The stored shift ids "2,3" must appear in the form as Morning and Evening.
        assertEquals("2,3", before.get("shift_type_id").getAsString());
        AddEmployeeActivity edit = openEdit(view("3"));
        waitUntil(() -> text(edit, R.id.btn_submit).equals("Update"));
        settle();
        assertEquals("Arjun Mehta", text(edit, R.id.edt_userfname));
        assertEquals("Operator", selected(edit, R.id.spinner));
        assertEquals("\nMorning,\nEvening\n", text(edit, R.id.txt_shiftadd));
        assertEquals("\nNorth Plant\n", text(edit, R.id.txt_orglocationAdd));
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        // Submitting the unchanged form must leave the stored record equal to the earlier one in
        // every field.
        assertEquals(before, stored("3"));
    }

    @Test
    public void editingAnActiveEmployeeAtTheLimitKeepsItActive() throws Exception {
        signInAsAdmin();
        storeEmployee("Extra Hand", "1", "1"); // 7 of 7 active
        ViewEmployeeActivity v = view("2");
        // Holding the record lets the form's lists arrive first, so the status row's first
        // selection comes from the record's own value.
        CountDownLatch record = server.holdBack("getEmployeeById");
        AddEmployeeActivity edit = openEdit(v);

        record.countDown();
        waitUntil(() -> text(edit, R.id.btn_submit).equals("Update"));
        awhile(); // the limit check that the status row's first selection asks for
        assertEquals("Active", selected(edit, R.id.spinner2));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertNull(d.findViewById(R.id.txt_msg)); // no limit dialog
        click(edit, R.id.btn_submit);
        waitUntil(edit::isFinishing);
        // The stored status stays "1" after the save, so an already active employee at the limit
        // is not switched off.
        assertEquals("1", stored("2").get("status").getAsString());
    }

    @Test
    public void typingOrEditFaceBeforeAnyReplyDoesNotCrash() {
        signInAsAdmin();
        // Loopback port 1 has no server listening, so every request fails and no reply ever fills
        // the screens.
        System.setProperty("attendance.baseurl", "http://127.0.0.1:1/webservices/"); // no server answers
        ActiveEmployeeActivity active = open(ActiveEmployeeActivity.class, new Intent().putExtra("active", "6"));
        type(active, R.id.edt_searchact, "a");
        InactiveEmployeeActivity inactive = open(InactiveEmployeeActivity.class, new Intent().putExtra("inactive", "1"));
        type(inactive, R.id.edt_searchinact, "a");
        EmployeeList search = open(EmployeeList.class, new Intent().putExtra("active", "1").putExtra("update", "true"));
        type(search, R.id.edt_search, "a");
        settle();
        // Typing before any list has loaded creates no adapter and does not throw.
        assertNull(((RecyclerView) search.findViewById(R.id.rv_emp)).getAdapter());

        ViewEmployeeActivity v = open(ViewEmployeeActivity.class, new Intent().putExtra("empid", "1"));
        assertEquals("Incorrect Password", editFace(v, "4321")); // not checked yet, so refused
        // A refused password starts no face list.
        assertNull(shadowOf(v).getNextStartedActivity());
    }
}
