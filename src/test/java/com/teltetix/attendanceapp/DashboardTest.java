/*
 * Checks the admin home screen against the seeded data: the active and inactive counts, the screen
 * each tile starts along with the extras it carries, and the device list. The `home` helper signs
 * in, opens the dashboard and waits until the device list has an adapter and the active count has
 * left "0". Both tests therefore assert against loaded replies rather than the values the layout
 * starts with. The device test then taps a card and checks that every listed device turns red
 * after the list reloads.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.activity.ActiveEmployeeActivity;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.InactiveEmployeeActivity;
import com.teltetix.attendanceapp.activity.MasterActivity;
import com.teltetix.attendanceapp.activity.ReportActivity;
import com.teltetix.attendanceapp.activity.configuration.ShiftConfigurationActivity;

import org.junit.Test;

public class DashboardTest extends AppTestBase {

    private Dashboard home() {
        signInAsAdmin();
        Dashboard dashboard = open(Dashboard.class);
        RecyclerView devices = dashboard.findViewById(R.id.rcv_device);
        // Both conditions are needed because the device list and the counts arrive separately.
        // Asserting straight after `open` would read the "0" the count shows before its reply
        // lands.
        waitUntil(() -> devices.getAdapter() != null && !"0".equals(text(dashboard, R.id.txt_activecount)));
        return dashboard;
    }

    /**
     * Clicks the tile and returns the intent the dashboard started toward `expected`, so a caller
     * can go on to check the extras that intent carries.
     */
    private Intent tap(Dashboard dashboard, int tile, Class<?> expected) {
        click(dashboard, tile);
        return started(dashboard, expected);
    }

    @Test
    public void countsAndTilesOpenTheirScreens() {
        Dashboard dashboard = home();
        // seed: employees 1-6 active, 7 inactive, 8 left, all in the admin's locations 1,2
        assertEquals("6", text(dashboard, R.id.txt_activecount));
        assertEquals("1", text(dashboard, R.id.txt_inactivecount));

        tap(dashboard, R.id.layout_master, MasterActivity.class);
        Intent report = tap(dashboard, R.id.layout_report, ReportActivity.class);
        assertEquals("1", report.getStringExtra("empid"));
        assertEquals("28", report.getStringExtra("gid"));
        // The count sent to the next screen is the same "6" shown on the tile, passed as a string
        // extra.
        assertEquals("6", tap(dashboard, R.id.layout_active, ActiveEmployeeActivity.class).getStringExtra("active"));
        assertEquals("1", tap(dashboard, R.id.layout_inactive, InactiveEmployeeActivity.class).getStringExtra("inactive"));
        tap(dashboard, R.id.layout_shiftconfig, ShiftConfigurationActivity.class);
    }

    private int indicatorColour(View row) {
        // The status is shown as the tint of the indicator, so the test reads the tint's
        // default-state colour rather than a background drawable.
        return row.findViewById(R.id.fab_indicator).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void devicesShowStatusAndTappingOneResetsThem() {
        Dashboard dashboard = home();
        RecyclerView devices = dashboard.findViewById(R.id.rcv_device);
        // device 3 lies in location 3, outside the admin's locations
        assertEquals(2, devices.getAdapter().getItemCount());
        View first = row(devices, 0);
        assertEquals("Samsung Galaxy Tab A7", text(first, R.id.txt_devicename));
        // Before the tap, the first device shows the app's green status colour.
        assertEquals(Color.parseColor("#00A300"), indicatorColour(first));

        first.findViewById(R.id.card_deviceinfo).performClick();
        // The old adapter is handed to `loaded` so the checks below read the reloaded list rather
        // than the one already on screen. After the reset, both rows, not just the tapped one,
        // show red.
        devices = loaded(dashboard, R.id.rcv_device, devices.getAdapter());
        assertEquals(Color.RED, indicatorColour(row(devices, 0)));
        assertEquals(Color.RED, indicatorColour(row(devices, 1)));
    }
}
