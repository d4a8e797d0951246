/*
 * Shows a menu of report cards and opens the matching report activity when a card is tapped.
 * onCreate reads empid and gid from the intent, reveals the feedback summary, daily log and
 * quantity log cards only when gid is "28", and attaches a click handler to each card. The
 * feedback summary, quantity log and daily log handlers forward empid and gid as extras. The daily
 * report also gets adminOrglocation from the session, and the monthly report is started with no
 * extras.
 */
package com.teltetix.attendanceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.SessionManager;

public class ReportActivity extends AppCompatActivity {

    /**
     * The three cards revealed for gid "28" otherwise keep whatever visibility the layout gives
     * them.
     */
    CardView card_dailyrprt,card_monthlyrprt,card_qtylog,card_Feedbacksummry,card_dailylog;
    LinearLayout layout_dailyreport,layout_monthlyreport;
    SessionManager session;
    /**
     * adminOrglocation is read in init from the session's user details; empid and gid come from
     * the intent.
     */
    String adminOrglocation,empid,gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        this.setTitle("Reports");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        init();

        Bundle bundle = getIntent().getExtras();
        // isEmpty is called on the bundle directly, so this screen is meant to be started with
        // extras; the values read here are forwarded unchanged to the child screens.
        if (!bundle.isEmpty())
        {
            empid=bundle.getString("empid");
            gid =bundle.getString("gid");
            Log.d( "gid",gid);

        }
        // Only gid "28" changes card visibility here; no code in this class hides the cards for
        // other ids.
        if (gid.equals("28"))
        {
            card_Feedbacksummry.setVisibility(View.VISIBLE);
            card_dailylog.setVisibility(View.VISIBLE);
            card_qtylog.setVisibility(View.VISIBLE);
        }

        card_dailyrprt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This bundle shadows the outer one; DailyReportActivity is the only target that
                // also receives adminOrglocation.
                Bundle bundle = new Bundle();
                bundle.putString("empid", empid);
                bundle.putString("gid", gid);
                bundle.putString("adminOrglocation", adminOrglocation);
                Intent i = new Intent(getApplicationContext(), DailyReportActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        card_monthlyrprt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are attached, so MonthlyReport receives neither the employee id nor
                // the group id.
                Intent i = new Intent(getApplicationContext(), MonthlyReport.class);
                startActivity(i);
            }
        });

        card_Feedbacksummry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("empid",empid);
                bundle.putString("gid",gid);

                Intent i= new Intent(getApplicationContext(), FeedbackummaryActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        card_qtylog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("empid",empid);
                bundle.putString("gid",gid);

                // QuantityLogListActivity reads empid and gid under exactly these keys, so the key
                // names must match on both sides.
                Intent i= new Intent(getApplicationContext(), QuantityLogListActivity.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

        card_dailylog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("empid",empid);
                bundle.putString("gid",gid);

                Intent i= new Intent(getApplicationContext(), DailyLogReport.class);
                i.putExtras(bundle);
                startActivity(i);
            }
        });

    }

    /**
     * Must run before the listeners are set in onCreate, because it binds every card and creates
     * the session.
     */
    private void init() {
        layout_dailyreport = findViewById(R.id.layout_dailyreport);
        layout_monthlyreport = findViewById(R.id.layout_monthlyreport);
        card_dailyrprt=findViewById(R.id.card_dailyrprt);
        card_monthlyrprt=findViewById(R.id.card_monthlyrprt);
        card_qtylog=findViewById(R.id.card_qtylog);
        card_Feedbacksummry= findViewById(R.id.card_Feedbacksummry);
        card_dailylog=findViewById(R.id.card_dailylog);


        session =new SessionManager(this);
        // The value is cast from the session's user-details map and is passed only to
        // DailyReportActivity.
        adminOrglocation = (String) session.getUserDetails().get("adminOrglocation ");

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Makes the action-bar up arrow act as the back button.
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
