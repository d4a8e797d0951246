/*
 * Shows one employee's daily log for a chosen date: a date field and a Go button post the date
 * with the employee and group ids from the launching intent, and the reply fills a RecyclerView.
 * getDailyLog opens a spinner dialog and hands the request to networkCaller. The reply comes back
 * through the ResponseCarrier callbacks, where Success passes it to ExtrackDailyLogListdata and
 * Error shows a network message. The parsed list in dailyLogModels is shared state that
 * setNonEmptyFeedbacklist reads to choose between the list and the no-record text.
 */
package com.teltetix.attendanceapp.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.ConstantValues;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.adapter.DailyLogAdapter;
import com.teltetix.attendanceapp.model.DailyLogModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DailyLogReport extends AppCompatActivity implements ResponseCarrier {
    TextView txt_datepicker,txt_record;
    Button btn_go;
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    String empid,gid;
    DailyLogAdapter adapter;
    /**
     * Each successful reply replaces this list with a new one rather than adding to it.
     */
    ArrayList<DailyLogModel> dailyLogModels=new ArrayList<>();
    RecyclerView rcv_dailylog;
    LinearLayoutManager layoutManager;
    ProgressDialog progressBar;
    DatePickerDialog datePickerDialog;
    /**
     * These hold the launch date; datepicker reads its own locals, so the picker always opens on
     * today rather than on the date shown.
     */
    int year,month;


    /**
     * Request code sent with the call and matched in Success to route the reply.
     */
    private final int GetDailyLogConstant=1007;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_log_report);
        setTitle("Daily Product Report");

        // The caller must supply both string extras; they are sent with every request.
        Bundle b = getIntent().getExtras();
        empid = b.getString("empid");
        Log.d("empiddaily", empid);

        gid = b.getString("gid");
        Log.d("giddaily", gid);
        initWidgets();
        initVariable();
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at zero, hence month+1, and nothing is zero-padded, so the fifth
        // of month index 2 reads "5-3-" followed by the year.
        txt_datepicker.setText(day+"-"+(month+1)+"-"+year);
        txt_datepicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker();
            }
        });

        btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDailyLog();
            }
        });
    }
    private void initWidgets()
    {
        txt_datepicker=findViewById(R.id.txt_datepickerlog);
        btn_go=findViewById(R.id.btn_golog);
        txt_record=findViewById(R.id.txt_record);
        rcv_dailylog=findViewById(R.id.rcv_dailylog);

        // Turns on the Up arrow, which onOptionsItemSelected answers with onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    private void initVariable() {
        session=new SessionManager(this);
        // The activity is passed both as context and as the ResponseCarrier that receives Success
        // or Error.
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    public void datepicker()
    {

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Uses the same unpadded day-month-year text as onCreate, since
                        // getDailyLog sends this text as the date.
                        txt_datepicker.setText(dayOfMonth+"-"+(month+1)+"-"+year);

                    }
                }, year, month, day);


        datePickerDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a new dialog on each tap and keeps it in progressBar so the callbacks can dismiss it;
     * it can be cancelled while the request keeps running.
     */
    private void getDailyLog()
    {
        progressBar = new ProgressDialog(DailyLogReport.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject req = new JsonObject();
        // The displayed text is sent as it stands, so changing its format changes what the server
        // receives.
        req.addProperty("date",txt_datepicker.getText().toString());
        req.addProperty("empid", empid);
        req.addProperty("gid", gid);

        networkCaller.getDailyLog(RetroFetcher,GetDailyLogConstant,req);

    }

    /**
     * Expects a JSON body with "status"; on "success", "data" holds an object whose own "data"
     * field is the array Gson turns into DailyLogModel items.
     */
    public void ExtrackDailyLogListdata(Response<ResponseBody> response)
    {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // optString returns the nested value as text, so it is parsed again as its own
                // object.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                dailyLogModels = gson.fromJson(jsonObject1.optString("data"), new TypeToken<ArrayList<DailyLogModel>>() {
                }.getType());
                Log.d("qtysize",String.valueOf(dailyLogModels.size()));
                progressBar.dismiss();

                setNonEmptyFeedbacklist();
            } else {
                progressBar.dismiss();
                // Any other status shows the server's "message" and keeps the previous list on
                // screen.
                Toast.makeText(DailyLogReport.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // A JSON or read error only closes the dialog; no message is shown.
            e.printStackTrace();
            progressBar.dismiss();
        }
    }

    /**
     * An empty list shows txt_record and hides the RecyclerView; otherwise the reverse.
     */
    private void setNonEmptyFeedbacklist() {
        if (dailyLogModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_dailylog.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_dailylog.setVisibility(View.VISIBLE);

        }
        // A new layout manager and adapter are attached on each call, so the view always reflects
        // the list just parsed.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_dailylog.setLayoutManager(layoutManager);
        adapter = new DailyLogAdapter(this, dailyLogModels);
        rcv_dailylog.setAdapter(adapter);
    }

    /**
     * Same logic as setNonEmptyFeedbacklist, working on the same list and views.
     */
    private void setNonEmptyAllFeedbacklist() {
        if (dailyLogModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_dailylog.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_dailylog.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_dailylog.setLayoutManager(layoutManager);
        adapter = new DailyLogAdapter(this, dailyLogModels);
        rcv_dailylog.setAdapter(adapter);
    }


    @Override
    public void Success(Response<ResponseBody> response, int i) {
       // Replies with any other request code are ignored.
       if (i==GetDailyLogConstant)
        {
            ExtrackDailyLogListdata(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int i) {
        // Closes the spinner from getDailyLog and shows the shared network error text for any
        // failed request.
        progressBar.dismiss();
        Toast.makeText(DailyLogReport.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
}
