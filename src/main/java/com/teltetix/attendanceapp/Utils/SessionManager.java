/*
 * Wraps one private SharedPreferences file and holds every login value under a fixed key. The full
 * createLoginSession marks the user as logged in, and getUserDetails reads the values back under
 * the same key strings. Screens look values up in that map by those literal keys, so renaming a
 * key constant changes what every caller gets. The FCM token sits in the same file but is neither
 * returned by getUserDetails nor touched by either createLoginSession.
 */
package com.teltetix.attendanceapp.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.teltetix.attendanceapp.activity.LoginActivity;

import java.util.HashMap;

/**
 * Login session kept in SharedPreferences. The type parameter is unused; it exists because some
 * callers write new SessionManager<>(context). The admin location is stored under
 * "adminOrglocation " (trailing space), the key every reader uses.
 */
public class SessionManager<T> {
    private static final String PREF_NAME = "AttendanceAppPref";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSCODE = "pass_code";
    private static final String KEY_USERID = "user_id";
    private static final String KEY_GID = "gid";
    private static final String KEY_UTYPE = "utype";
    private static final String KEY_NAME = "name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_STATUS = "status";
    private static final String KEY_GROUPID = "group_id";
    private static final String KEY_ORGLOCATION = "adminOrglocation ";
    private static final String KEY_FCM_TOKEN = "fcm_token";

    private Context context;
    private SharedPreferences pref;

    /**
     * Each instance, whatever Context it gets, opens the same preferences file by name, so all
     * instances see one shared set of values.
     */
    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() makes the new values visible to readers in this process at once and writes them to
     * disk in the background. In SharedPreferences, putString with a null value removes the key,
     * so a null argument later reads back as null.
     */
    public void createLoginSession(String username, String password, String userid, String gid, String utype,
                                   String name, String email, String status, String group_id, String adminOrglocation) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(KEY_USERNAME, username)
                .putString(KEY_PASSCODE, password)
                .putString(KEY_USERID, userid)
                .putString(KEY_GID, gid)
                .putString(KEY_UTYPE, utype)
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_STATUS, status)
                .putString(KEY_GROUPID, group_id)
                .putString(KEY_ORGLOCATION, adminOrglocation)
                .apply();
    }

    /**
     * Updates name, email and user id only; the other values and the logged-in state are kept.
     */
    public void createLoginSession(String name, String email, String userid) {
        pref.edit()
                .putString(KEY_NAME, name)
                .putString(KEY_EMAIL, email)
                .putString(KEY_USERID, userid)
                .apply();
    }

    /**
     * Builds a new map on each call, keyed by the same strings used for storage. A value never
     * stored comes back as null rather than being left out. The password is included under
     * "pass_code".
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_USERNAME, pref.getString(KEY_USERNAME, null));
        user.put(KEY_PASSCODE, pref.getString(KEY_PASSCODE, null));
        user.put(KEY_USERID, pref.getString(KEY_USERID, null));
        user.put(KEY_GID, pref.getString(KEY_GID, null));
        user.put(KEY_UTYPE, pref.getString(KEY_UTYPE, null));
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_STATUS, pref.getString(KEY_STATUS, null));
        user.put(KEY_GROUPID, pref.getString(KEY_GROUPID, null));
        user.put(KEY_ORGLOCATION, pref.getString(KEY_ORGLOCATION, null));
        return user;
    }

    /**
     * This returns false until the full createLoginSession has run once, because the default
     * passed here is false.
     */
    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Starts LoginActivity when no one is logged in. The caller carries on either way.
     */
    public void checkLogin() {
        if (!isLoggedIn()) {
            Intent i = new Intent(context, LoginActivity.class);
            // Without FLAG_ACTIVITY_NEW_TASK, startActivity fails when the stored context is not
            // an Activity, such as an application context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
    }

    /**
     * The token is written separately from the login values, so a token stored before login
     * survives a later createLoginSession.
     */
    public void setFcmToken(String token) {
        pref.edit().putString(KEY_FCM_TOKEN, token).apply();
    }
}
