package com.teltetix.attendanceapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltetix.attendanceapp.Utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.WebServiceStandIn;

/** Starts the stand-in web service on a free port for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected WebServiceStandIn server;

    @Before
    public void startServer() {
        server = WebServiceStandIn.start(0, "stubs/seed.json");
        System.setProperty("attendance.baseurl", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The session the seed admin's login.php answer gives, stored the way LoginActivity stores it. */
    protected void signInAsAdmin() {
        new SessionManager<>(app()).createLoginSession("admin", "admin123", "1", "28", "admin",
                "Asha Admin", "asha@example.com", "1", "28", "1,2");
    }

    /** Runs the main looper, where Retrofit answers arrive, until the condition holds (10 s at most). */
    protected void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
