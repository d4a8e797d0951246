package com.teltetix.attendanceapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Plays the host's part (README, "Run the app"): launches LoginActivity as the launcher does,
 * signs in with the seed admin against the stand-in and writes screenshots of the login screen
 * and the Dashboard to target/. Not part of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostExample extends AppTestBase {

    @Test
    public void run() throws IOException {
        // the launcher's intent starts LoginActivity; the Dashboard is the activity it starts next
        LoginActivity login = open(LoginActivity.class, new Intent(Intent.ACTION_MAIN));
        type(login, R.id.edt_username, "admin");
        type(login, R.id.edt_pass, "admin123");
        screenshot(login, "target/login.png");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);

        Dashboard dashboard = next(login, Dashboard.class);
        waitUntil(() -> !"0".equals(text(dashboard, R.id.txt_activecount)));
        screenshot(dashboard, "target/dashboard.png");
        System.out.println("Screenshots: target/login.png, target/dashboard.png");
    }

    private void screenshot(Activity activity, String path) throws IOException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
