/*
 * Lets a user add a holiday by title and date and shows their recent holidays in a list. onCreate
 * reads the logged-in user from the session, requests recent holidays with that user id, and fills
 * the date field with today as day-month-year. Submit checks the title, sends the date field and
 * title, then clears the title; view-all opens ViewHolidayList with the user id. Replies return
 * through Success, which picks a handler by identifier. progressBar is replaced by each request,
 * so a callback dismisses whichever dialog was created last.
 */
package com.teltetix.attendanceapp.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import com.teltetix.attendanceapp.adapter.NewHolidayAdapter;
import com.teltetix.attendanceapp.model.NewHolidayModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the three buttons wired in init, and onClick tells them
 * apart by view id.
 */
public class NewHolidayActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {

    EditText edt_date, edt_holidaytitle;
    AppCompatButton btn_sub, btn_cancel, btn_viewallholiday;
    SessionManager session;
    /**
     * holiday_id stays "0" in this class and is sent as "id" with every add request.
     */
    String user_name, user_id, user_mail, usr_pass, holiday_id = "0";

    ImageView img_date;
    /**
     * Set in onCreate only to build the first date text; datepicker uses its own locals.
     */
    int year, month;
    DatePickerDialog datePickerDialog;

    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Identifiers echoed back to Success to tell the recent-holidays reply from the add reply.
     */
    private final int GetHolidayConstant = 1006;
    private final int GetAddHolidayConstant = 1005;
    ArrayList<NewHolidayModel> holidayModels = new ArrayList<>();

    ProgressDialog progressBar;
    NewHolidayAdapter adapter;
    LinearLayoutManager layoutManager;

    RecyclerView rcv_addHOliday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_holiday);
        setTitle("Add Holiday");

        init();
        initVariables();

        // User details must be read before getRececntHolidays, which sends user_id as "empid".
        HashMap<String, String> user = session.getUserDetails();
        user_name = user.get("name");
        user_mail = user.get("email");
        user_id = user.get("user_id");
        usr_pass = user.get("pass_code");

        Log.d("nameh", user_name);
        Log.d("idholiday", user_id);

        getRececntHolidays();

        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based, hence the +1. Day and month are not zero-padded, so the
        // 5th of March shows as "5-3-" followed by the year.
        edt_date.setText(day + "-" + (month + 1) + "-" + year);

        img_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepicker();
            }
        });
    }

    private void init() {
        edt_date = findViewById(R.id.edt_date);
        edt_holidaytitle = findViewById(R.id.edt_holidaytitle);
        img_date = findViewById(R.id.img_date);
        btn_sub = findViewById(R.id.btn_sub);
        btn_cancel = findViewById(R.id.btn_cancel);
        rcv_addHOliday = findViewById(R.id.rcv_addHOliday);
        btn_viewallholiday = findViewById(R.id.btn_viewallholiday);

        btn_sub.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_viewallholiday.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initVariables() {
        session = new SessionManager(this);

        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void ValidateData() {

        // Only an empty title is rejected; a title made of spaces passes and is sent as-is.
        if (TextUtils.isEmpty(edt_holidaytitle.getText().toString())) {
            edt_holidaytitle.setError("Enter Holiday Name");
        } else {
            addHoliday();
        }
    }

    private void ClearData() {
        edt_holidaytitle.setText("");
    }

    /**
     * Handles the up arrow enabled in init by treating it as back.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sub) {
            // ClearData must follow ValidateData, because addHoliday copies the title into the
            // request first. Clearing runs whether validation passed or not; the date is kept.
            ValidateData();
            ClearData();
        } else if (id == R.id.btn_viewallholiday) {
            // The user id goes under the key "id" for the holiday list screen.
            Intent intent=new Intent(getApplicationContext(),ViewHolidayList.class);
            Bundle bundle=new Bundle();
            bundle.putString("id",user_id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void datepicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int myear = c.get(Calendar.YEAR);
        int mmonth = c.get(Calendar.MONTH);
        int mdayOfMonth = c.get(Calendar.DAY_OF_MONTH);

        // The picker opens on today's date each time, whatever edt_date currently shows.
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based as well, so +1 keeps the text in the same
                        // day-month-year form that onCreate uses.
                        edt_date.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                    }
                }, myear, mmonth, mdayOfMonth);

        datePickerDialog.show();
    }

    /**
     * The spinner is dismissed when the reply reports success or the request fails. Back can
     * cancel it.
     */
    private void getRececntHolidays() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like
        // circle
        // progressbar
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("empid", user_id);
        networkCaller.getRecentHolidays(RetroFetcher, GetHolidayConstant, request);
    }

    private void addHoliday() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like
        // circle
        // progressbar
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("id", holiday_id);
        // The date is sent exactly as the text in edt_date, in the unpadded day-month-year form
        // built above.
        request.addProperty("date", edt_date.getText().toString());
        Log.d("datenew", edt_date.getText().toString());
        request.addProperty("holiday", edt_holidaytitle.getText().toString());

        networkCaller.addHoliday(RetroFetcher, GetAddHolidayConstant, request);
    }

    @Override
    public void Success(retrofit2.Response<ResponseBody> Response, int Identifier) {

        // Each identifier has its own handler. Both handlers read the body as a string, which can
        // only be done once per response.
        if (Identifier == GetHolidayConstant) {
            ExtractHolidayData(Response);
        } else if (Identifier == GetAddHolidayConstant) {
            ExtractAddHolidayData(Response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(NewHolidayActivity.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    private void ExtractHolidayData(retrofit2.Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());

            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                // "holiday" is read as a JSON array string and turned into a fresh list by Gson.
                // This replaces the field rather than adding to it.
                holidayModels = new Gson().fromJson(
                        data.optString("holiday"),
                        new TypeToken<ArrayList<NewHolidayModel>>() {
                        }.getType());

                // Builds a new adapter on every successful fetch rather than refreshing an
                // existing one.
                setNonEmptyHolidayList();
                progressBar.dismiss();

            } else {
                Toast.makeText(NewHolidayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractAddHolidayData(retrofit2.Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());

            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // On success the server's message stays up longer than the failure message.
                Toast.makeText(NewHolidayActivity.this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
            } else {
                progressBar.dismiss();
                Toast.makeText(NewHolidayActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyHolidayList() {
        // Vertical and not reversed, so items appear in the order the server sent them.
        layoutManager = new LinearLayoutManager(NewHolidayActivity.this, LinearLayoutManager.VERTICAL, false);
        rcv_addHOliday.setLayoutManager(layoutManager);
        adapter = new NewHolidayAdapter(holidayModels,NewHolidayActivity.this);
        rcv_addHOliday.setAdapter(adapter);
    }
}
