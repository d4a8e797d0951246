/*
 * Feeds Firebase messages and a new token directly to the app's messaging service under
 * Robolectric, then checks what the service leaves behind. The checks cover the token in shared
 * preferences, the notifications posted, the rows stored in the local database and the screen each
 * notification opens. Messages come in two shapes, data-only and notification-with-data, with the
 * JSON model under different data keys. Whether the admin is signed in decides both whether a
 * message is stored and which screen it opens.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.teltetix.attendanceapp.Database.DatabaseHelper;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.LoginActivity;
import com.teltetix.attendanceapp.model.NotificationModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import Service.MyFirebaseMessagingService;

public class PushMessageTest extends AppTestBase {

    // "msg" sorts before "title" and "body" in the message's data map, so it is the first value,
    // the one the service reads as a NotificationModel
    private RemoteMessage message(String title, String body) {
        return new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("msg", model(body))
                .addData("title", title)
                .addData("body", body)
                .build();
    }

    private static String model(String body) {
        // The model's description is the message body, so each stored row can be matched to the
        // message that produced it.
        return "{\"image\":\"n1.png\",\"description\":\"" + body + "\",\"parameter\":\"p\","
                + "\"user_id\":\"1\",\"datetime\":\"10-03-2025 10:00\",\"name\":\"Asha Admin\"}";
    }

    private MyFirebaseMessagingService service() {
        // Each call builds and creates a new service instance; the tests call it once per message.
        return Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    private Notification posted(int id) {
        // Notifications are read back by id from the shadowed NotificationManager; successive
        // messages in a test come out as ids 1 and 2.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String opens(Notification notification) {
        // The saved intent behind the content PendingIntent names the activity that a tap would
        // start.
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void tokenIsKeptInTheSession() {
        service().onNewToken("token-1");
        // The token is stored in the app's "AttendanceAppPref" preferences under the key
        // "fcm_token".
        assertEquals("token-1", app().getSharedPreferences("AttendanceAppPref", Context.MODE_PRIVATE).getString("fcm_token", null));
    }

    @Test
    public void messagesWhileSignedInAreStoredAndOpenTheDashboard() {
        signInAsAdmin();
        service().onMessageReceived(message("Leave", "Ravi applied for leave"));
        service().onMessageReceived(message("Late", "Priya came late"));

        ArrayList<NotificationModel> rows = new DatabaseHelper(app()).getAllNotifications();
        assertEquals(2, rows.size());
        // Rows come back newest first, so the second message, from Priya, is at index 0.
        assertEquals("Priya came late", rows.get(0).getDescription());
        assertEquals("Ravi applied for leave", rows.get(1).getDescription());
        assertEquals("n1.png", rows.get(0).getImage());

        assertEquals("Leave", shadowOf(posted(1)).getContentTitle().toString());
        assertEquals("Late", shadowOf(posted(2)).getContentTitle().toString());
        // While signed in, a tap on the notification opens the Dashboard.
        assertEquals(Dashboard.class.getName(), opens(posted(2)));
    }

    @Test
    public void aMessageShowsItsOwnTextAndFindsItsModelAmongPlainValues() {
        signInAsAdmin();
        // a notification payload, with only the model in the data map
        Bundle payload = new Bundle();
        // Setting "gcm.n.e" to 1 marks the bundle as carrying a notification, so the title and
        // body come from the gcm.n keys and only "model" stays in the data map.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.n.title", "Leave");
        payload.putString("gcm.n.body", "Ravi applied for leave");
        payload.putString("model", model("Ravi applied for leave"));
        service().onMessageReceived(new RemoteMessage(payload));
        // "body" sorts before "model" in the data map, so a plain value comes first
        service().onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("model", model("Priya came late")).addData("title", "Late").addData("body", "Priya came late").build());

        assertEquals("Leave", shadowOf(posted(1)).getContentTitle().toString());
        assertEquals("Ravi applied for leave", shadowOf(posted(1)).getContentText().toString());
        assertEquals("Late", shadowOf(posted(2)).getContentTitle().toString());
        // Both messages are stored, which shows the service finds the model even when a plain
        // value comes first in the map.
        assertEquals(2, new DatabaseHelper(app()).getAllNotifications().size());
    }

    @Test
    public void aMessageWhileSignedOutOpensTheLoginAndIsNotStored() {
        service().onMessageReceived(message("Leave", "Ravi applied for leave"));

        // While signed out, nothing is stored and a tap leads to the login screen.
        assertTrue(new DatabaseHelper(app()).getAllNotifications().isEmpty());
        assertEquals(LoginActivity.class.getName(), opens(posted(1)));
    }
}
