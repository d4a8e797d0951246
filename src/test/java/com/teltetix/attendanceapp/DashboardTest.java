package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltetix.attendanceapp.activity.ActiveEmployeeActivity;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.InactiveEmployeeActivity;
import com.teltetix.attendanceapp.activity.MasterActivity;
import com.teltetix.attendanceapp.activity.ReportActivity;
import com.teltetix.attendanceapp.activity.configuration.ShiftConfigurationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DashboardTest extends AppTestBase {

    private Dashboard open() {
        signInAsAdmin();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView devices = dashboard.findViewById(R.id.rcv_device);
        waitUntil(() -> devices.getAdapter() != null
                && !"0".equals(((TextView) dashboard.findViewById(R.id.txt_activecount)).getText().toString()));
        return dashboard;
    }

    private Intent tap(Dashboard dashboard, int tile, Class<?> expected) {
        dashboard.findViewById(tile).performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void countsAndTilesOpenTheirScreens() {
        Dashboard dashboard = open();
        // seed: employees 1-6 active, 7 inactive, 8 left, all in the admin's locations 1,2
        assertEquals("6", ((TextView) dashboard.findViewById(R.id.txt_activecount)).getText().toString());
        assertEquals("1", ((TextView) dashboard.findViewById(R.id.txt_inactivecount)).getText().toString());

        tap(dashboard, R.id.layout_master, MasterActivity.class);
        Intent report = tap(dashboard, R.id.layout_report, ReportActivity.class);
        assertEquals("1", report.getStringExtra("empid"));
        assertEquals("28", report.getStringExtra("gid"));
        assertEquals("6", tap(dashboard, R.id.layout_active, ActiveEmployeeActivity.class).getStringExtra("active"));
        assertEquals("1", tap(dashboard, R.id.layout_inactive, InactiveEmployeeActivity.class).getStringExtra("inactive"));
        tap(dashboard, R.id.layout_shiftconfig, ShiftConfigurationActivity.class);
    }

    private View deviceRow(Dashboard dashboard, int position) {
        RecyclerView devices = dashboard.findViewById(R.id.rcv_device);
        devices.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        devices.layout(0, 0, 480, 800);
        return devices.findViewHolderForAdapterPosition(position).itemView;
    }

    private int indicatorColour(View row) {
        return row.findViewById(R.id.fab_indicator).getBackgroundTintList().getDefaultColor();
    }

    @Test
    public void devicesShowStatusAndTappingOneResetsThem() {
        Dashboard dashboard = open();
        RecyclerView devices = dashboard.findViewById(R.id.rcv_device);
        // device 3 lies in location 3, outside the admin's locations
        assertEquals(2, devices.getAdapter().getItemCount());
        View first = deviceRow(dashboard, 0);
        assertEquals("Samsung Galaxy Tab A7", ((TextView) first.findViewById(R.id.txt_devicename)).getText().toString());
        assertEquals(Color.parseColor("#00A300"), indicatorColour(first));

        RecyclerView.Adapter<?> before = devices.getAdapter();
        first.findViewById(R.id.card_deviceinfo).performClick();
        waitUntil(() -> devices.getAdapter() != before);
        assertEquals(Color.RED, indicatorColour(deviceRow(dashboard, 0)));
        assertEquals(Color.RED, indicatorColour(deviceRow(dashboard, 1)));
    }
}
