/*
 * Shows today's date as day-month-year text and lets the user change it with a date picker. When
 * one of the five status buttons is tapped, it starts DailyReport with the date text and one
 * status flag. The text view is the only place the date is kept: the picker reads its start date
 * back by splitting that text, so the format written in onCreate and in onDateSet must stay the
 * same.
 */
package com.teltetix.attendanceapp.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.teltetix.attendanceapp.R;

import java.util.Calendar;

/**
 * Picks the date and the attendance status for the daily report, then opens DailyReport with them.
 */
public class DailyReportActivity extends AppCompatActivity implements View.OnClickListener {
    TextView txt_reportdate;
    Button btn_all, btn_present, btn_absent, btn_late, btn_notlogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report_choice);
        setTitle("Daily Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txt_reportdate = (TextView) findViewById(R.id.txt_reportdate);
        btn_all = (Button) findViewById(R.id.btn_all);
        btn_present = (Button) findViewById(R.id.btn_present);
        btn_absent = (Button) findViewById(R.id.btn_absent);
        btn_late = (Button) findViewById(R.id.btn_late);
        btn_notlogin = (Button) findViewById(R.id.btn_notlogin);
        Calendar cal = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. Day and month are not zero-padded, so a
        // single-digit day or month appears as one digit.
        txt_reportdate.setText(cal.get(Calendar.DAY_OF_MONTH) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.YEAR));
        txt_reportdate.setOnClickListener(this);
        btn_all.setOnClickListener(this);
        btn_present.setOnClickListener(this);
        btn_absent.setOnClickListener(this);
        btn_late.setOnClickListener(this);
        btn_notlogin.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_reportdate) {
            // This parsing assumes the d-M-y text written above. parts[2] is the year, parts[1]
            // the one-based month (the -1 turns it back into the picker's zero-based month), and
            // parts[0] the day.
            String[] parts = txt_reportdate.getText().toString().split("-");
            new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    txt_reportdate.setText(day + "-" + (month + 1) + "-" + year);
                }
            }, Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0])).show();
            // Returning here stops a tap on the date from also launching the report.
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("date", txt_reportdate.getText().toString());
        // Exactly one status key gets "1", the one for the tapped button; the other four are empty
        // strings. This screen does not set the job type or the two filter keys, so they are
        // always sent empty.
        bundle.putString("all", v.getId() == R.id.btn_all ? "1" : "");
        bundle.putString("present", v.getId() == R.id.btn_present ? "1" : "");
        bundle.putString("absent", v.getId() == R.id.btn_absent ? "1" : "");
        bundle.putString("late", v.getId() == R.id.btn_late ? "1" : "");
        bundle.putString("notlogin", v.getId() == R.id.btn_notlogin ? "1" : "");
        bundle.putString("jobtype", "");
        bundle.putString("filter_type", "");
        bundle.putString("filter_detail_type", "");
        Intent i = new Intent(this, DailyReport.class);
        i.putExtras(bundle);
        startActivity(i);
    }
}
