/*
 * Receives Firebase Cloud Messaging tokens and messages and turns each message into a system
 * notification. onNewToken stores the token in the session. onMessageReceived hands the body,
 * title and data map to sendNotification. That method bumps a persisted counter, fills in title
 * and body defaults, parses the first JSON object in the data into a NotificationModel and, for a
 * logged-in user, saves it to the local database. It then fetches an optional large icon from
 * under the image base path, builds a notification that opens the dashboard or the login screen,
 * and posts it under the counter value. The fields notify_count, new_notification, imagestr,
 * notificationModel and sessionManager are overwritten message by message and keep their values
 * between calls.
 */
package Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.teltetix.attendanceapp.Database.DatabaseHelper;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.LoginActivity;
import com.teltetix.attendanceapp.model.NotificationModel;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Key in the "MyPrefs" preferences that holds a running count of messages that carried a data
     * map; each new count becomes the next notification id.
     */
    public static final String NOTIFICATION_COUNT = "notification_count";
    private static final String IMAGE_BASE_URL = "http://notifications.example/webservices/";
    /**
     * Prefix that a normalized URL path must start with before the icon is downloaded; it matches
     * the path part of IMAGE_BASE_URL.
     */
    private static final String IMAGE_BASE_PATH = "/webservices/";
    int notify_count=0;
    /**
     * Used as both the PendingIntent request code and the id passed to notify(); it keeps its
     * previous value when a message has no data map.
     */
    int new_notification=0;
    String imagestr="";
    NotificationModel notificationModel;
    final DatabaseHelper helper=new   DatabaseHelper(this);
    SessionManager sessionManager;
    @Override
    public void onNewToken(String token) {
        Log.d("token",token);
        // Keeps the refreshed registration token in the session so other parts of the app can read
        // it.
        sessionManager=new SessionManager(MyFirebaseMessagingService.this);
        sessionManager.setFcmToken(token);
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // With a notification payload, the payload's body and title are used; otherwise both start
        // empty and sendNotification fills them from the data map or from defaults.
        if (remoteMessage.getNotification() != null) {

            sendNotification((remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getBody() : "",
                    remoteMessage.getNotification().getTitle(),
                    remoteMessage.getData());
        } else {
            sendNotification((remoteMessage.getNotification() != null) ? remoteMessage.getNotification().getBody() : "", "", remoteMessage.getData());

        }
    }

    private void sendNotification(String messageBody, String title, Map<String, String> data) {


        boolean intehome = false;
        if (data != null) {//appending data if available

            SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE);

            // The count is read, incremented and written back with commit(), which writes
            // synchronously. For example, a stored 4 becomes 5, so this message is posted as
            // notification 5 instead of replacing notification 4.
            notify_count = sharedPreferences.getInt(NOTIFICATION_COUNT, 0);
            notify_count = notify_count + 1;
            new_notification = notify_count;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(NOTIFICATION_COUNT, notify_count);
            editor.commit();
            // Data keys win over the payload: a data "title" replaces any payload title, and the
            // fallback applies only when neither is present. The same holds for "body" below.
            if (data.containsKey("title"))
                title = data.get("title");
            else if (TextUtils.isEmpty(title))
                title = "fcm_default_channel";

            if (data.containsKey("body"))
                messageBody = data.get("body");
            else if (TextUtils.isEmpty(messageBody))
                messageBody = "hello user";
            Log.e("Notification", title + messageBody);

            if (data.values().toArray().length > 0) {

                // Only the first value the map yields that holds a JSON object is parsed as
                // NotificationModel JSON. Title, body and any other plain values are not read here.
                Object[] arrayList = data.values().toArray();
                String json = "";
                for (Object value : arrayList)
                    if (json.isEmpty() && value.toString().trim().startsWith("{")) json = value.toString();
                if (!json.equalsIgnoreCase("")) {
                    Gson gson = new Gson();
                    notificationModel = gson.fromJson(json, NotificationModel.class);

                    sessionManager=new SessionManager<>(MyFirebaseMessagingService.this);
                    Log.d("fffffff",String.valueOf(notificationModel.getImage()));
                    imagestr = notificationModel.getImage();

                    // Messages are stored in the notification table only for a logged-in user;
                    // logged-out users still get the system notification below.
                    if (sessionManager.isLoggedIn()) {
                        DatabaseHelper db=new DatabaseHelper(MyFirebaseMessagingService.this);
                        db.addNotification(title, messageBody, notificationModel.getImage(), notificationModel.getDescription(),
                                notificationModel.getParameter(), notificationModel.getDescription(),
                                notificationModel.getUser_id(),notificationModel.getDatetime(),notificationModel.getName());
                    }

                }
            }

        }


        Intent intent = null;
        if (!intehome) {

            sessionManager=new SessionManager<>(MyFirebaseMessagingService.this);
            // Tapping the notification opens the dashboard for a logged-in user and the login
            // screen otherwise.
            if (sessionManager.isLoggedIn()) {
                intent = new Intent(this, Dashboard.class);
            } else {
                intent = new Intent(this, LoginActivity.class);
            }

        }
        // CLEAR_TOP removes activities above an existing instance of the target, so the tap
        // returns to that instance instead of stacking a copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Using the counter as the request code gives each notification its own PendingIntent;
        // ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, new_notification, intent,
                PendingIntent.FLAG_ONE_SHOT);
        URL newurl = null;
        Bitmap icon = null;
        try {

            Log.d("hhhhhhhhhhhhh",IMAGE_BASE_URL+imagestr);
            // The image name from the JSON is appended to the base URL. Any IOException, including
            // a malformed URL or a failed download, leaves icon null, and the notification then
            // has no large icon.
            newurl = new URL(IMAGE_BASE_URL+imagestr);
            if (isWithinImageBase(newurl)) {
                icon = BitmapFactory.decodeStream(newurl.openConnection() .getInputStream());
            }
        } catch (IOException e) {
            System.out.println(e);
        }

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setLargeIcon(icon)
                        .setContentTitle((!title.equalsIgnoreCase("") ? title : channelId))
                        .setContentText((!messageBody.equalsIgnoreCase("") ? messageBody : "AAA"))
                        .setSound(defaultSoundUri)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not reset the user's settings for
            // it, so calling this on every message keeps those settings.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Posting under a new id each time keeps earlier notifications instead of replacing them.
        notificationManager.notify(new_notification, notificationBuilder.build());
    }

    /**
     * Decodes and normalizes the URL path, resolving "." and ".." segments, and accepts it only if
     * the result still starts with the base path. For example, "/webservices/a.png" passes, while
     * "/webservices/../x.png" normalizes to "/x.png" and is rejected. A null path or one that
     * cannot be parsed returns false.
     */
    private static boolean isWithinImageBase(URL url) {
        String path = url.getPath();
        try {
            // toURI().getPath() decodes percent-escapes, so an encoded dot segment is seen as ".."
            // before normalizing; if the URL is not a valid URI, the raw path is kept.
            path = url.toURI().getPath();
        } catch (URISyntaxException e) {
            // keep the path as given
        }
        if (path == null) {
            return false;
        }
        try {
            String normalized = new URI(null, null, path, null).normalize().getPath();
            return normalized != null && normalized.startsWith(IMAGE_BASE_PATH);
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
