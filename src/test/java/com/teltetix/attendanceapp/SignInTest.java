/*
 * Signs in through the login screen and checks, for a good login, a wrong password, empty fields
 * and an already open session, which screen follows, which toast appears and what the session
 * holds.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class SignInTest extends AppTestBase {

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() {
        LoginActivity activity = logIn("admin", "admin123");
        waitUntil(activity::isFinishing);

        started(activity, Dashboard.class);
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        // The session is read through a separate SessionManager on the application context, not
        // through the login screen.
        HashMap<String, String> user = new SessionManager<>(app()).getUserDetails();
        assertEquals("1", user.get("user_id"));
        assertEquals("28", user.get("gid"));
        assertEquals("Asha Admin", user.get("name"));
        assertEquals("asha@example.com", user.get("email"));
        // The typed password is kept in the session as pass_code.
        assertEquals("admin123", user.get("pass_code"));
        // This key is read exactly as written, including its trailing space, and holds both
        // location ids.
        assertEquals("1,2", user.get("adminOrglocation "));
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() {
        LoginActivity activity = logIn("admin", "nope");
        // A failed login does not finish the screen, so the test waits for any toast instead.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Username Password Not Match", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(new SessionManager<>(app()).isLoggedIn());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() {
        LoginActivity activity = logIn("", "admin123");
        assertEquals("Enter Username", error(activity, R.id.edt_username));
        activity = logIn("admin", "");
        assertEquals("Enter Password", error(activity, R.id.edt_pass));
        // no request: the progress dialog of loginUser() never opened
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOpenSessionGoesStraightToTheDashboard() {
        // A session exists before the login screen opens. The screen finishes at once, starts the
        // Dashboard and shows no toast.
        signInAsAdmin();
        LoginActivity activity = open(LoginActivity.class);
        assertTrue(activity.isFinishing());
        assertEquals(Dashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
