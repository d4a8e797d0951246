/*
 * Shows one employee's holidays for a month in two vertical lists. onCreate reads empid, month,
 * monthname and year from the launching Intent and sets the title. getHolidays then shows a
 * spinner and posts those three values through RegiatrationNetworkCaller, tagged with request code
 * 1002. Replies come back through the ResponseCarrier callbacks. Success sends the body to
 * ExtractEmployeeData, which puts the "dates" array into rv_holiday and the "dates1" array into
 * rv_weekoff. Error dismisses the spinner and shows a toast.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.teltetix.attendanceapp.adapter.HolidayAdapter;
import com.teltetix.attendanceapp.model.HolidayModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class HolidayActivity extends AppCompatActivity implements ResponseCarrier {
    RecyclerView rv_holiday,rv_weekoff;
    LinearLayoutManager layoutManager;
    HolidayAdapter adapter;
    SessionManager sessionManager;
    ArrayList<HolidayModel> models = new ArrayList<>();
    ProgressDialog progressBar;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Request code handed to the network caller and echoed back in Success; only responses tagged
     * 1002 are parsed.
     */
    private final int GetEmployeeConstant = 1002;
    APIInterface RetroFetcher;
    /**
     * Filled from the Intent extras in onCreate and sent as the request body in getHolidays.
     */
    String empid, month, monthname,empname, year;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        // Both must run before getHolidays: initVariable builds networkCaller, and the response
        // handlers bind adapters to the RecyclerViews that init looks up.
        init();
        initVariable();

        Bundle extras = getIntent().getExtras();
        // extract the extra-data passed with the Intent
        if (!extras.isEmpty()) {
            empid = extras.getString("empid");
            month = extras.getString("month");
            monthname = extras.getString("monthname");
            year = extras.getString("year");
            // The title is built as "Holidays :   " followed by monthname, two spaces and year.
            setTitle("Holidays :   " + monthname+"  "+year);

        }
        // Called after the extras are read so that the request carries empid, month and year.
        getHolidays();

        //back arrow

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar up arrow, enabled at the end of onCreate, is handled here; it behaves
        // like the back button.
        switch (item.getItemId())
        {
            case android.R.id.home:
                this.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }
    private void init(){
        rv_holiday = (RecyclerView)findViewById(R.id.rv_holiday);
        rv_weekoff=(RecyclerView)findViewById(R.id.rv_weekoff);
    }
    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }
    private void getHolidays() {
        // A new dialog is made for each request and kept in progressBar so that the callbacks can
        // dismiss it.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//progress bar style spinner

        progressBar.show();
        // Request body shape: {"empid":..., "month":..., "year":...}.
        JsonObject jobj = new JsonObject();
        jobj.addProperty("empid",empid);
        jobj.addProperty("month",month);
        jobj.addProperty("year",year);

        networkCaller.getHolidays(RetroFetcher, GetEmployeeConstant, jobj);
    }
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Responses tagged with any other request code are ignored.
        if(Identifier == GetEmployeeConstant){
            ExtractEmployeeData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // On a network failure the spinner closes and the shared network error text is shown.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            JSONObject jobj = new JSONObject(response.body().string());

            // optString returns "" when "status" is absent, so a missing status takes the else
            // branch.
            String status = jobj.optString("status");

            if(status.equalsIgnoreCase("success")){


                // "data" arrives as JSON object text; its "dates" and "dates1" fields hold the
                // array text for the two lists.
                JSONObject dataObj = new JSONObject(jobj.optString("data"));
                String nonEmptyEmployee=dataObj.optString("dates");
                String emptyEmployeeList = dataObj.optString("dates1");

                Gson gson = new Gson();
                // Gson needs the TypeToken to keep the HolidayModel element type of the generic
                // list.
                models = gson.fromJson(nonEmptyEmployee, new TypeToken<ArrayList<HolidayModel>>(){}.getType());
                setNonEmptyEmployeeList();

                progressBar.dismiss();
                // models is reassigned rather than changed in place, so the rv_holiday adapter
                // keeps the first list while rv_weekoff gets this one.
                models = gson.fromJson(emptyEmployeeList, new TypeToken<ArrayList<HolidayModel>>(){}.getType());
                setNonEmptyEmployeeList1();



            }else{
                // On a non-success status the server's "message" is shown instead.
                progressBar.dismiss();
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException | IOException e){
            e.printStackTrace();
        }
    }
    private void setNonEmptyEmployeeList(){
        // A LayoutManager can be attached to only one RecyclerView, so each list gets its own.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_holiday.setLayoutManager(layoutManager);
        adapter = new HolidayAdapter(this, models);
        rv_holiday.setAdapter(adapter);

    }
    private void setNonEmptyEmployeeList1(){
        // A new manager is needed here because the one from setNonEmptyEmployeeList is already
        // attached to rv_holiday.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_weekoff.setLayoutManager(layoutManager);
        adapter = new HolidayAdapter(this, models);
        rv_weekoff.setAdapter(adapter);
    }
}
