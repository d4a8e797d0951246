/*
 * Shows an employee's holidays for a chosen month and year. At start it requests month and year
 * lists, fills the two spinners with a placeholder entry first, and preselects the current month
 * and year. The Go button posts the employee id and the spinner texts. The holiday reply fills two
 * recycler views, one from "dates" and one from "dates1". Every reply comes back through Success
 * or Error with the request constant, and all requests share one progressBar field, so each new
 * dialog replaces the reference that the reply handlers dismiss.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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
import com.teltetix.attendanceapp.adapter.HolidayAdapter;
import com.teltetix.attendanceapp.model.HolidayModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ViewHolidayList extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {

    ProgressDialog progressBar;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * These three constants are passed with each request and come back as the Identifier that
     * Success switches on, so they must stay distinct.
     */
    private final int GetMonthConstant = 1003;
    private final int GetYearConstant = 1005;
    private final int GetHolidayList = 1007;
    RecyclerView rcv_holidaylist, rv_weekoffholi;
    Spinner month;
    Spinner year;
    SessionManager sessionManager;
    LinearLayoutManager layoutManager;
    AppCompatButton btn_goholi;
    /**
     * Replaced by each holiday reply, not cleared, so each adapter built from it keeps the list it
     * was given.
     */
    ArrayList<HolidayModel> models = new ArrayList<>();
    HolidayAdapter adapter;
    String empId;
    /**
     * Parallel lists: the name and the id at the same index describe one entry, and index 0 holds
     * the placeholder with id "0".
     */
    private ArrayList<String> month_name = new ArrayList<>(), month_id = new ArrayList<String>();
    private ArrayList<String> year_name = new ArrayList<>(), year_id = new ArrayList<String>();
    String month_new, year_new;
    String user_id;
    String monthId,yearId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_holiday_list);
        setTitle("Holiday List");
        init();
        initVariable();
      // The id extra is stored in user_id inside the log call and is later sent as "empid";
      // getExtras() must return non-null here.
      Log.d("holiusrid",user_id = getIntent().getExtras().getString("id")) ;
        // Both lookups run at once; only the year request shows the progress dialog, so the
        // dialog's lifetime follows the year response or either request's network failure.
        getMonth();
        getYear();
        btn_goholi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHolidyList();
            }
        });
    }

    private void init() {
        month = findViewById(R.id.spinner_monthholi);
        year = findViewById(R.id.spinner_yearholi);
        rcv_holidaylist = findViewById(R.id.rcv_holidaylist);
        btn_goholi = findViewById(R.id.btn_goholi);
        rv_weekoffholi = findViewById(R.id.rv_weekoffholi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // One Retrofit interface instance serves all three requests made through networkCaller.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button is the up arrow that init enables on the action bar, and here it acts
        // like back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getMonth() {
        // The month lookup sends an empty JSON object.
        JsonObject request = new JsonObject();
        networkCaller.getMonth(RetroFetcher, GetMonthConstant, request);
    }

    private void getYear() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like a circular spinner
        progressBar.show();
        JsonObject request = new JsonObject();
        networkCaller.getYear(RetroFetcher, GetYearConstant, request);
    }

    /**
     * Validates the spinners, shows a fresh dialog and posts the holiday query; the reply reaches
     * ExtractEmployeeData through Success.
     */
    private void getHolidyList() {
        // Nothing is selected until the month and year lists have arrived.
        if (month.getSelectedItem() == null || year.getSelectedItem() == null) {
            // When both spinners are empty, only the month message is shown.
            Toast.makeText(this, month.getSelectedItem() == null ? "Please Select month" : "Please Select year", Toast.LENGTH_SHORT).show();
            return;
        }
        // Assigned to the shared field so the holiday reply or Error dismisses this dialog and not
        // the earlier year dialog.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like a circular spinner
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("empid",user_id);
        // Sends the displayed text rather than the value in month_id; if the placeholder is
        // selected, its text is sent as is.
        request.addProperty("month",month.getSelectedItem().toString());
        request.addProperty("year",year.getSelectedItem().toString());
        networkCaller.getHolidays(RetroFetcher, GetHolidayList, request);

    }

    /**
     * Expects {"status", "message", "data"}, where data holds a "month" array of objects with
     * "month" and "id" strings; a reply without "success" only shows the message, and a parse
     * failure only prints the stack trace.
     */
    public void ExtractMothData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                // Data is read with optString and parsed again, so this works whether the server
                // embeds data as an object or as JSON text.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                month_name.clear();
                month_id.clear();

                // Because the placeholder takes index 0, server entry p ends up at index p + 1 in
                // both lists.
                month_name.add("--Select--");
                month_id.add("0");

                JSONArray jsonArray = jsonObject1.getJSONArray("month");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(p);

                    month_name.add(jsonObject2.getString("month"));
                    month_id.add(jsonObject2.getString("id"));
                }
                setNonEmptymonthList();
            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reply shape as the month lookup but with a "year" array; this method dismisses the
     * dialog on the success path, the status-failure path and the parse-failure path.
     */
    public void ExtractYearData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                progressBar.dismiss();

                year_name.clear();
                year_id.clear();

                year_name.add("--Select year--");
                year_id.add("0");

                JSONArray jsonArray = jsonObject1.getJSONArray("year");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(p);

                    year_name.add(jsonObject2.getString("year"));
                    year_id.add(jsonObject2.getString("id"));

                }

                setNonEmptyyearList();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            progressBar.dismiss();
        }
    }

    /**
     * The holiday reply's data holds two JSON arrays, "dates" and "dates1", each turned into a
     * HolidayModel list by Gson.
     */
    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("data"));
                // The first list is bound to rcv_holidaylist before models is replaced below.
                models = new Gson().fromJson(jsonObject1.optString("dates"), new TypeToken<ArrayList<HolidayModel>>() {}.getType());
                setNonEmptyEmployeeList();
                progressBar.dismiss();
                // Reassigning models does not change the first recycler view, because its adapter
                // already holds the earlier list object.
                models = new Gson().fromJson(jsonObject1.optString("dates1"), new TypeToken<ArrayList<HolidayModel>>() {}.getType());
                setNonEmptyEmployeeList1();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each reply builds a new layout manager and adapter, so the previous results are replaced
     * rather than updated.
     */
    private void setNonEmptyEmployeeList() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        rcv_holidaylist.setLayoutManager(layoutManager);
        adapter = new HolidayAdapter(this, models);
        rcv_holidaylist.setAdapter(adapter);

    }

    /**
     * Same as the first list but for rv_weekoffholi; afterwards the adapter field refers to this
     * second adapter.
     */
    private void setNonEmptyEmployeeList1() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        rv_weekoffholi.setLayoutManager(layoutManager);
        adapter = new HolidayAdapter(this, models);
        rv_weekoffholi.setAdapter(adapter);
    }

    private void setNonEmptymonthList() {

        ArrayAdapter monthlist = new ArrayAdapter(
                this,android.R.layout.simple_spinner_item,month_name);
        monthlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(monthlist);
        // Calendar months are zero-based; the list starts with a "--Select--" entry
        int cal = Calendar.getInstance().get(Calendar.MONTH);
        // In March, MONTH is 2 and index 3 is selected, which is March only when the server sends
        // the twelve months in calendar order from January.
        month.setSelection(cal + 1);

        int index = month_name.indexOf(String.valueOf(cal));
        Log.d("index", String.valueOf(cal));

        Log.d("index", Arrays.toString(new ArrayList[]{month_name}));


    }

    private void setNonEmptyyearList() {

        // Built over year_name itself, so the spinner shows the list filled in ExtractYearData.
        ArrayAdapter yearlist = new ArrayAdapter(
                this, android.R.layout.simple_spinner_item, year_name);
        yearlist.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(yearlist);
        int cal = Calendar.getInstance().get(Calendar.YEAR);
        // Selects the entry whose text equals the current year; when that year is missing, indexOf
        // gives -1 and the "--Select year--" placeholder stays selected.
        year.setSelection(Math.max(0, year_name.indexOf(String.valueOf(cal))));


    }


    /**
     * The Go button uses the anonymous listener set in onCreate instead of this method.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // An identifier that matches no case is ignored.
        switch (Identifier) {
            case GetMonthConstant:
                ExtractMothData(response);

                break;
            case GetYearConstant:
                ExtractYearData(response);
                break;
            case GetHolidayList:
                ExtractEmployeeData(response);
                break;
        }

    }

    @Override
    public void Error(Throwable throwable, int Identifier) {
        // Dismisses whatever dialog progressBar last referred to and shows the shared network
        // error text for any of the three requests.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
}
