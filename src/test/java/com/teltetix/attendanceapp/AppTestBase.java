package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.teltetix.attendanceapp.Utils.ConstantValues;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.WebServiceStandIn;

/** Starts the stand-in web service on a free port for each test and points the app at it; holds the shared steps. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The colours of the stand-in's placeholder photos (stubs/images): quantity log, feedback, face, thumbnail. */
    static final int QTY_PHOTO = 0xEF6C00, FEEDBACK_PHOTO = 0x6A1B9A, FACE_PHOTO = 0x2E7D32, THUMB_PHOTO = 0x1565C0;
    /** The colour of the app's own picture for an employee without a photo (drawable/userdemo). */
    static final int NO_PHOTO = 0x9E9E9E;
    protected WebServiceStandIn server;

    @Before
    public void startServer() {
        start("stubs/seed.json");
    }

    /** Restarts the stand-in on a copy of the seed that `change` has edited, beside the same placeholder images. */
    protected void reseed(Consumer<JsonObject> change) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of("stubs/seed.json"))).getAsJsonObject();
        change.accept(seed);
        Path dir = Files.createTempDirectory("seed");
        Files.createSymbolicLink(dir.resolve("images"), Path.of("stubs/images").toAbsolutePath());
        Files.writeString(dir.resolve("seed.json"), seed.toString());
        server.stop();
        start(dir.resolve("seed.json").toString());
    }

    private void start(String seedPath) {
        server = WebServiceStandIn.start(0, seedPath);
        System.setProperty("attendance.baseurl", server.baseUrl());
        // the image hosts that the code names reach the stand-in through it as their proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(URI.create(server.baseUrl()).getPort()));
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

    /** Camera and storage, the permissions the app asks for. */
    protected void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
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

    /** Runs what the main looper has due, including layout passes and the spinner callbacks they post. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Waits until the screen says that the server could not be reached (stop it first), with every progress dialog closed. */
    protected void waitForNoServer() {
        waitUntil(() -> ConstantValues.NetworkError.equals(ShadowToast.getTextOfLatestToast()));
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog) assertFalse(d.isShowing());
        ShadowToast.reset();
    }

    // ---- screens ----

    /** Builds the activity from the intent (null: the plain launch intent) and takes it to resumed. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** The intent `from` started next, once it has started one, checking its class. */
    protected Intent started(Activity from, Class<?> type) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen `from` started next, from that intent, as the app does. */
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        return open(type, started(from, type));
    }

    /** A fresh LoginActivity with the user and password typed and Login tapped. */
    static LoginActivity logIn(String user, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.edt_username, user);
        type(login, R.id.edt_pass, password);
        click(login, R.id.btn_login);
        return login;
    }

    // ---- views ----

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The error the field shows, or null. */
    static String error(Activity a, int id) {
        CharSequence e = ((TextView) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Picks the entry as the user does and lets the spinner report the selection. */
    static void select(Activity a, int spinnerId, String item) {
        Spinner s = a.findViewById(spinnerId);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (s.getAdapter().getItem(i).toString().equals(item)) {
                s.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    static String selected(Activity a, int spinnerId) {
        return ((Spinner) a.findViewById(spinnerId)).getSelectedItem().toString();
    }

    /** The colour (0xRRGGBB) at the middle of the picture that the image view shows, or -1. Needs native graphics. */
    static int shownColour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return -1;
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }

    /** Whether the two colours are the same, give or take what JPEG shifts. */
    static boolean near(int c, int rgb) {
        return c >= 0 && Math.abs(Color.red(c) - Color.red(rgb)) + Math.abs(Color.green(c) - Color.green(rgb))
                + Math.abs(Color.blue(c) - Color.blue(rgb)) < 30;
    }

    /** Waits until the image view shows a loaded picture whose middle has the colour. */
    protected void waitForPicture(ImageView view, int rgb) {
        waitUntil(() -> near(shownColour(view), rgb));
    }

    // ---- lists ----

    /** Pulls the list down as a user does to refresh it (the layout hands that on to its listener). */
    static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the list has an adapter other than `old` (a (re)load arrived), then lays it out. */
    protected RecyclerView loaded(Activity a, int listId, RecyclerView.Adapter<?> old) {
        RecyclerView list = a.findViewById(listId);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter() != old);
        return laidOut(list);
    }

    /** Measures and lays the list out tall enough to bind every row. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The row view at the position, after a layout pass. */
    static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** All row views, after a layout pass. */
    static List<View> rows(RecyclerView list) {
        laidOut(list);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(list.findViewHolderForAdapterPosition(i).itemView);
        return out;
    }

    /**
     * Scrolls the list to its end and back, a third of its height at a time, as a user does; after each step hands every
     * row on screen to `check`. On a short screen, scrolled rows are bound again to other items.
     */
    protected static void scrollThrough(RecyclerView list, Consumer<View> check) {
        for (int direction : new int[] {1, -1}) {
            while (true) {
                settle();
                for (int i = 0; i < list.getChildCount(); i++) check.accept(list.getChildAt(i));
                if (!list.canScrollVertically(direction)) break;
                list.scrollBy(0, direction * list.getHeight() / 3);
            }
        }
    }

    /** The text of the view `id` in each row. */
    static List<String> texts(List<View> rows, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows) out.add(text(row, id));
        return out;
    }

    static List<String> texts(RecyclerView list, int id) {
        return texts(rows(list), id);
    }

    /**
     * Opens the checkbox dialog that the `box` view opens, ticks or unticks the rows named (labels "N.  name") and
     * taps `done`.
     */
    static void tick(Activity a, int box, int list, int check, int done, String... names) {
        a.findViewById(box).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> wanted = Arrays.asList(names);
        for (View r : rows(d.findViewById(list))) {
            if (wanted.contains(text(r, R.id.txt_shifttype1).replaceFirst("^\\d+\\.\\s+", ""))) {
                r.findViewById(check).performClick();
            }
        }
        d.findViewById(done).performClick();
    }

    /** The same for the organization location dialog. */
    static void tickLocations(Activity a, String... names) {
        tick(a, R.id.txt_orglocationAdd, R.id.rcv_orglocation, R.id.checkboxOrg, R.id.btn_addOrgLocation, names);
    }

    // ---- the stand-in ----

    /** The stand-in's "data" for a request, read straight from it (to derive what a screen must show). */
    protected JsonObject ask(String script, String... keyValues) {
        JsonObject body = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) body.addProperty(keyValues[i], keyValues[i + 1]);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + script + ".php").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
