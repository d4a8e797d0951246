package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.activity.MasterActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Signs the seed admin in and holds the steps the Masters job tests share. */
abstract class MastersTestBase extends AppTestBase {

    @Before
    public void signIn() {
        signInAsAdmin();
    }

    /** Opens Masters, taps the tile and opens the screen it starts, from that intent. */
    <T extends Activity> T fromMasters(int tile, Class<T> screen) {
        MasterActivity masters = Robolectric.buildActivity(MasterActivity.class).setup().get();
        masters.findViewById(tile).performClick();
        Intent next = shadowOf(masters).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits until the list has a new adapter (a (re)load arrived), then lays it out. */
    RecyclerView loaded(Activity a, int listId, RecyclerView.Adapter<?> before) {
        RecyclerView rv = a.findViewById(listId);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter() != before);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv;
    }

    static List<String> texts(RecyclerView rv, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(text(row(rv, i), textId));
        return out;
    }

    static View row(RecyclerView rv, int i) {
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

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
    void select(Activity a, int spinnerId, String item) {
        Spinner s = a.findViewById(spinnerId);
        int i = 0;
        while (!s.getItemAtPosition(i).toString().equals(item)) i++;
        s.setSelection(i);
        settle();
    }

    /** Runs what the main looper has due, including layout passes. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Opens the location dialog, ticks or unticks the named locations and confirms. */
    static void toggleLocations(Activity a, String... names) {
        a.findViewById(R.id.txt_orglocationAdd).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.rcv_orglocation);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        List<String> wanted = Arrays.asList(names);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (wanted.contains(text(r, R.id.txt_shifttype1).replaceFirst("^\\d+\\.\\s+", ""))) {
                r.findViewById(R.id.checkboxOrg).performClick();
            }
        }
        d.findViewById(R.id.btn_addOrgLocation).performClick();
    }

}
