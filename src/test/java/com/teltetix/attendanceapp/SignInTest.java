package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class SignInTest extends AppTestBase {

    private LoginActivity typeAndLogin(String user, String pass) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_username)).setText(user);
        ((EditText) activity.findViewById(R.id.edt_pass)).setText(pass);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheSessionAndOpensTheDashboard() {
        LoginActivity activity = typeAndLogin("admin", "admin123");
        waitUntil(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());
        HashMap<String, String> user = new SessionManager<>(app()).getUserDetails();
        assertEquals("1", user.get("user_id"));
        assertEquals("28", user.get("gid"));
        assertEquals("Asha Admin", user.get("name"));
        assertEquals("asha@example.com", user.get("email"));
        assertEquals("admin123", user.get("pass_code"));
        assertEquals("1,2", user.get("adminOrglocation "));
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreen() {
        LoginActivity activity = typeAndLogin("admin", "nope");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Username Password Not Match", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(new SessionManager<>(app()).isLoggedIn());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndSendNothing() {
        LoginActivity activity = typeAndLogin("", "admin123");
        assertEquals("Enter Username", ((EditText) activity.findViewById(R.id.edt_username)).getError().toString());
        activity = typeAndLogin("admin", "");
        assertEquals("Enter Password", ((EditText) activity.findViewById(R.id.edt_pass)).getError().toString());
        // no request: the progress dialog of loginUser() never opened
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void anOpenSessionGoesStraightToTheDashboard() {
        signInAsAdmin();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Dashboard.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
