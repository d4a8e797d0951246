/*
 * Lets the user pick a from and to date and loads average feedback for that range, either for all
 * employees or for one. onCreate reads the "gid" and "empid" extras, fills both date labels with
 * today in day-month-year form, and attaches the date pickers and the Go button. ValidateData
 * chooses the request by gid; each request shows a spinner and sends the two label texts as
 * "fromdate" and "todate" under its own request code. Success routes the reply by that code to a
 * parser that swaps in a new model list and rebuilds the shared RecyclerView with the matching
 * adapter, showing txt_record instead of the list when the result is empty.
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
import com.teltetix.attendanceapp.adapter.EmpFeedbackAdapter;
import com.teltetix.attendanceapp.adapter.SingleEmpFeedAdapter;
import com.teltetix.attendanceapp.model.EmpFeedbackModel;
import com.teltetix.attendanceapp.model.SingleEmpFeedModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FeedbackummaryActivity extends AppCompatActivity implements ResponseCarrier {
    RecyclerView rcv_feedsummary;
    EmpFeedbackAdapter adapter;
    SingleEmpFeedAdapter feedAdapter;
    /**
     * txt_date1 and txt_date2 are the start and end of the range, and their shown text is exactly
     * what gets sent, so the labels are also the request's date state; txt_record is the
     * no-results message.
     */
    TextView txt_date1, txt_date2, txt_record;
    /**
     * Only one of these lists is on screen at a time; whichever reply was parsed last decides
     * which adapter rcv_feedsummary holds.
     */
    ArrayList<EmpFeedbackModel> empFeedbackModels = new ArrayList<>();
    ArrayList<SingleEmpFeedModel> singleEmpFeedModels = new ArrayList<>();
    LinearLayoutManager layoutManager;
    DatePickerDialog datePickerDialog;
    /**
     * Set in onCreate from today's date; month is zero-based as Calendar returns it.
     */
    int year, month;
    /**
     * Come from the launching intent's extras; gid picks the request type in ValidateData, and
     * empid is sent only with the single-employee request.
     */
    String gid, empid;
    Button btn_rcvgo;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    /**
     * Request codes matched in Success; they must differ from each other so each reply reaches the
     * right parser.
     */
    private final int GetEmpAvgFeedback = 1007;
    private final int GetOneEmpAvgFeedback = 1006;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackummary);
        setTitle("Feedback Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initWidgets();
        initVariable();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gid = bundle.getString("gid");
            empid = bundle.getString("empid");

        }

        // Calendar.MONTH counts from 0, hence the +1: day 7 of month index 0 gives the label
        // "7-1-" followed by the year, with no zero padding.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String mon = String.valueOf(month + 1);
        String DATE = day + "-" + mon + "-" + year;
        txt_date1.setText(DATE);

        // Each label opens its own picker, and that picker writes back only to that label.
        txt_date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker1();
            }
        });

        txt_date2.setText(DATE);

        txt_date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker();
            }
        });


        // Nothing is requested until Go is pressed; opening the screen only fills in the default
        // dates.
        btn_rcvgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ValidateData();
            }
        });


    }

    private void initWidgets() {
        txt_date1 = findViewById(R.id.txt_date1);
        txt_date2 = findViewById(R.id.txt_date2);
        txt_record = findViewById(R.id.txt_record);
        rcv_feedsummary = findViewById(R.id.rcv_feedsummary);
        btn_rcvgo = findViewById(R.id.btn_rcvgo);
    }

    /**
     * A gid of "24" sends the single-employee request with empid; every other gid, "26", "22" and
     * "23" included, sends the all-employee request, so the last two branches make the same call.
     */
    private void ValidateData() {
        if (txt_date1.equals("")) {
            txt_date1.setError("Select Date");
        } else if (txt_date2.equals("")) {
            txt_date2.setError("Select date");
        } else if (gid.equals("24")) {
            getOneEmpAvgFeedback();

        } else if (gid.equals("26") || gid.equals("22") || gid.equals("23")) {
            getEmpAvgFeedback();
        } else {
            getEmpAvgFeedback();
        }
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The picker opens on today, not on the date currently shown in txt_date1, and writes the
     * chosen date in the same day-month-year form as the default.
     */
    public void datepicker1() {
        Calendar cal = Calendar.getInstance();
        int year1 = cal.get(Calendar.YEAR);
        int month1 = cal.get(Calendar.MONTH);
        int day1 = cal.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year1, int month1, int day1) {
                // month1 comes zero-based from the picker, so the +1 turns month index 11 into 12.
                String date1 = day1 + "-" + (month1 + 1) + "-" + year1;
                txt_date1.setText(date1);

            }
        }, year1, month1, day1);
        datePickerDialog.show();
    }

    /**
     * Same as datepicker1 but writes to txt_date2, the end of the range.
     */
    public void datepicker() {
        Calendar cal = Calendar.getInstance();
        int year1 = cal.get(Calendar.YEAR);
        int month1 = cal.get(Calendar.MONTH);
        int day1 = cal.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year1, int month1, int day1) {
                String date1 = day1 + "-" + (month1 + 1) + "-" + year1;
                txt_date2.setText(date1);
            }
        }, year1, month1, day1);
        datePickerDialog.show();
    }

    private void getEmpAvgFeedback() {
        // Cancelable, so back can close the spinner while the request is still pending.
        progressBar = new ProgressDialog(FeedbackummaryActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();


        JsonObject request = new JsonObject();
        // The label text goes out as shown, for example "7-1-" plus the year, in the form built by
        // onCreate or the pickers.
        request.addProperty("fromdate", txt_date1.getText().toString());
        request.addProperty("todate", txt_date2.getText().toString());

        networkCaller.getEmpAvgFeed(RetroFetcher, GetEmpAvgFeedback, request);
    }


    private void getOneEmpAvgFeedback() {
        progressBar = new ProgressDialog(FeedbackummaryActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();


        JsonObject request = new JsonObject();
        request.addProperty("fromdate", txt_date1.getText().toString());
        request.addProperty("todate", txt_date2.getText().toString());
        // Only this request carries the employee id from the extras.
        request.addProperty("empid", empid);

        networkCaller.getOneEmpAvgFeed(RetroFetcher, GetOneEmpAvgFeedback, request);

    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {

        // A reply with any other code matches no case and is left unhandled.
        switch (Identifier) {
            case GetEmpAvgFeedback:
                ExtrackFeedbackListdata(Response);
                break;
            case GetOneEmpAvgFeedback:
                ExtrackOneFeedbackListdata(Response);
                break;

        }

    }

    /**
     * Reads the "empavgfeedback" array from inside "data". A status other than success closes the
     * progress dialog and toasts the server's "message".
     */
    public void ExtrackFeedbackListdata(Response<ResponseBody> response) {

        try {
            // string() reads and consumes the whole body, so it is parsed once into object.
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {

                // optString returns "data" as JSON text whether it arrived as a nested object or
                // an encoded string, and both re-parse here.
                JSONObject jsonObject = new JSONObject(object.optString("data"));

                Gson gson = new Gson();

                // The TypeToken subclass keeps the element type, so Gson builds EmpFeedbackModel
                // objects rather than generic maps.
                Type type = new TypeToken<ArrayList<EmpFeedbackModel>>() {
                }.getType();
                // Replaces the earlier result list, so the adapter built below sees only this
                // reply's rows.
                empFeedbackModels = gson.fromJson(jsonObject.optString("empavgfeedback"), type);
                progressBar.dismiss();

                setNonEmptyFeedbacklist();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }


    }

    private void setNonEmptyFeedbacklist() {
        // An empty result hides the list and shows txt_record; the adapter is still attached
        // afterwards, so the view holds the current, empty data.
        if (empFeedbackModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_feedsummary.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_feedsummary.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter are set every time, replacing whichever adapter the
        // other request installed.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_feedsummary.setLayoutManager(layoutManager);
        adapter = new EmpFeedbackAdapter(this, empFeedbackModels);
        rcv_feedsummary.setAdapter(adapter);

    }

    public void ExtrackOneFeedbackListdata(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {

                JSONObject jsonObject = new JSONObject(object.optString("data"));

                Gson gson = new Gson();

                Type type = new TypeToken<ArrayList<SingleEmpFeedModel>>() {
                }.getType();
                // Reads the "singleempavg" array instead of "empavgfeedback"; the rest of the
                // decoding matches ExtrackFeedbackListdata.
                singleEmpFeedModels = gson.fromJson(jsonObject.optString("singleempavg"), type);
                progressBar.dismiss();

                setNonEmptyOneFeedbacklist();

                // Logs the decoded row count under the tag "feedsizeone" once the list is shown.
                Log.d("feedsizeone", String.valueOf(singleEmpFeedModels.size()));
            } else {
                progressBar.dismiss();

                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Same visibility rule as setNonEmptyFeedbacklist, but the list is filled through
     * SingleEmpFeedAdapter.
     */
    private void setNonEmptyOneFeedbacklist() {
        if (singleEmpFeedModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_feedsummary.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_feedsummary.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_feedsummary.setLayoutManager(layoutManager);
        feedAdapter = new SingleEmpFeedAdapter(this, singleEmpFeedModels);
        rcv_feedsummary.setAdapter(feedAdapter);
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // A failure of either request closes the spinner and shows the app's shared network error
        // text.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
}
