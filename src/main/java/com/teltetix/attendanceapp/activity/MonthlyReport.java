/*
 * Shows one employee's attendance summary for a chosen month and year, and opens detail screens
 * from it. On start it asks the network caller for the month list, the year list and the employees
 * of the admin's org location. Each reply comes back through Success with the identifier given
 * when the call was made, and fills parallel name and id lists that back two spinners and an
 * auto-complete field. Selection listeners keep monthId, yearId and empId in step with the picked
 * names. The buttons and cards all go through validateData, which checks the three picks and then
 * either requests the summary for the six count fields or starts the holiday, leave or log screen
 * with the picks in a bundle.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.Connectivity;
import com.teltetix.attendanceapp.Utils.ConstantVariables;
import com.teltetix.attendanceapp.Utils.ConstantValues;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.adapter.monthlyreportAdapter;
import com.teltetix.attendanceapp.model.monthlyreportmodel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Acts as its own click listener for every clickable view and as the ResponseCarrier that receives
 * all network replies, so routing depends on view ids in onClick and on request identifiers in
 * Success.
 */
public class MonthlyReport extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, monthlyreportAdapter.ItemClick {
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    AutoCompleteTextView auto_empname;
    Spinner year,month;
    CardView card_present,card_absent,card_late,card_holiday,card_leaves;
    /**
     * Server ids for the current picks. empId stays null until a suggestion is clicked, and
     * validateData tests for that null.
     */
    String monthId,yearId,empId;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<monthlyreportmodel> monthlyModels=new ArrayList<>();

    /**
     * Request identifiers that the network caller hands back to Success and Error, letting one
     * callback route each reply. They must stay distinct, or one reply would be parsed as another.
     */
    private final int GetmonthlySummaryConstant=1008;
    private final int GetmonthConstant = 1003;
    private final int GetyearConstant = 1001;
    private final int GetempnameConstant = 1005;

    private static final int REQUEST_PERMISSIONS = 100;
    TextView txt_noofpresent,txt_noofabsent,txt_inlatemark,txt_lunchinlatemark,txt_paidholiday,txt_leaves;
    Button btn_go,txt_rpdf,btn_log;
    LinearLayout lay_summary;
    SessionManager session;

    /**
     * Each name list pairs with the id list below it by index, and index 0 holds a placeholder
     * whose id is "0". Listeners map a name to its id through indexOf, so a repeated name always
     * resolves to its first entry.
     */
    private ArrayList<String>  month_name= new ArrayList<String>();
    private ArrayList<String> month_id= new ArrayList<String>();
    private ArrayList<String>  year_name = new ArrayList<String>();
    private ArrayList<String>  year_id = new ArrayList<String>();
    private ArrayList<String> emp_name = new ArrayList<String>();
    private ArrayList<String> emp_name_id = new ArrayList<String>();
    String adminOrglocation=""; String id=" ";

    /**
     * One dialog field is shared by getYear and the summary request. Error and the two success
     * handlers dismiss whichever dialog was created last.
     */
    ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_report);
       session=new SessionManager(this);
        adminOrglocation = (String) session.getUserDetails().get("adminOrglocation ");
        setTitle("Monthly Report");
        init();
        initVariable();

        // The three lists are requested only when a connection exists and is fast. A slow
        // connection does nothing and leaves the pickers empty; only a missing connection opens
        // the dialog.
        boolean resultant = ConstantVariables.haveNetworkConnection(this);
        if (resultant==true) {
            boolean isFastConnection = Connectivity.isConnectedFast(this);
            if (isFastConnection==true){
                getMonth();
                getYear();
                getEmployee();
            }
        }
        else {
            ConstantVariables.openDialog(this);
        }
        // Also fires after setNonEmptymonthList sets the adapter and preselects the current month,
        // so monthId gets a value without a touch. The placeholder at position 0 maps to id "0".
        month.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int Index=month_name.indexOf(month.getSelectedItem().toString());
                monthId=month_id.get(Index);
             }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // yearId is kept in step here, but the summary request and the bundles send the year's
        // displayed text instead.
        year.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int Index=year_name.indexOf(year.getSelectedItem().toString());
                yearId=year_id.get(Index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // empId changes only when a suggestion is clicked, so typing a name without picking it
        // keeps the previous empId; validateData refuses a name that is not the picked one.
        auto_empname.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A clicked suggestion puts its text into the field first, so indexOf finds the
                // picked name.
                int Index=emp_name.indexOf(auto_empname.getText().toString());
                empId=emp_name_id.get(Index);
                Log.d("id:",empId);
            }
        });

    }
    /**
     * Binds views and registers this activity on both buttons, the name field and the five cards,
     * so onClick must handle each of their ids. It also turns on the Up arrow that
     * onOptionsItemSelected handles.
     */
    private void init(){
        txt_noofpresent=findViewById(R.id.txt_noofpresent);
        txt_noofabsent=findViewById(R.id.txt_noofabsent);
        txt_inlatemark=findViewById(R.id.txt_inlatemark);
        txt_lunchinlatemark=findViewById(R.id.txt_lunchinlatemark);
        txt_paidholiday=findViewById(R.id.txt_paidholiday);
        txt_leaves=findViewById(R.id.txt_leaves);
        txt_rpdf=findViewById(R.id.txt_rpdf);

        month=findViewById(R.id.spinner_month);
        year=findViewById(R.id.spinner_year);
        auto_empname=findViewById(R.id.auto_empname);
        btn_log=findViewById(R.id.btn_log);
        btn_go=findViewById(R.id.btn_go);
        card_present=findViewById(R.id.card_present);
        card_absent=findViewById(R.id.card_absent);
        card_late=findViewById(R.id.card_late);
        card_holiday=findViewById(R.id.card_holiday);
        card_leaves=findViewById(R.id.card_leaves);
        lay_summary=findViewById(R.id.lay_summary);

        btn_go.setOnClickListener(this);
        txt_rpdf.setOnClickListener(this);
        auto_empname.setOnClickListener(this);
        btn_log.setOnClickListener(this);
        swipeRefreshLayout=findViewById(R.id.swip_monthlyreport);
        card_present.setOnClickListener(this);
        card_absent.setOnClickListener(this);
        card_late.setOnClickListener(this);
        card_holiday.setOnClickListener(this);
        card_leaves.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
    /**
     * The network caller gets this activity as both context and ResponseCarrier, which is why
     * replies arrive in Success and Error.
     */
    private void initVariable(){
        sessionManager=new SessionManager(this);
        networkCaller=new RegiatrationNetworkCaller(this,this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);

    }
    /**
     * type picks the action: "summary", "holiday" or "leaves", and any other value opens the log
     * screen. pre, abs and late are read only in that last branch, where each card click passes
     * one non-empty flag. The checks run in order, and the first failure shows its toast and
     * stops.
     */
    private void validateData(String type,String pre,String abs,String late){
        // Position 0 is the placeholder. Before the list has loaded, no adapter is set and the
        // position is negative, so that also fails here.
        if (month.getSelectedItemPosition() <= 0){
            month.setFocusable(true);
            Toast.makeText(this, "Please Select month", Toast.LENGTH_SHORT).show();
        }
        else if (year.getSelectedItemPosition() <= 0){
            Toast.makeText(this, "Please Select year", Toast.LENGTH_SHORT).show();
        }
        else if (empId == null || !auto_empname.getText().toString().equals(emp_name.get(emp_name_id.indexOf(empId)))){
            Toast.makeText(this, "Please select Employee Name", Toast.LENGTH_SHORT).show();
        }
        else if (type.equals("summary")){
            progressBar=new ProgressDialog(this);
            // Cancelable because the dialog is dismissed only in the success branch of the reply
            // handler and in Error.
            progressBar.setCancelable(true);
            progressBar.setMessage("Please Wait Loading ...");
            progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressBar.show();

            // month carries the server id, while year carries the spinner's text.
            JsonObject jsonObject=new JsonObject();
            jsonObject.addProperty("empid",empId);
            jsonObject.addProperty("month",monthId);
            jsonObject.addProperty("year", year.getSelectedItem().toString());

            networkCaller.getMonthlySummary(RetroFetcher,GetmonthlySummaryConstant,jsonObject);
            // Shown as soon as the request is sent, so until the reply lands the layout shows
            // whatever the count fields held before.
            lay_summary.setVisibility(View.VISIBLE);

         }
        else if (type.equals("holiday")){
            Bundle bundle=new Bundle();
            bundle.putString("empid",empId);
            bundle.putString("month",monthId);
            bundle.putString("monthname",month.getSelectedItem().toString());
            bundle.putString("year", year.getSelectedItem().toString());

            Intent intent=new Intent(this, HolidayActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if (type.equals("leaves")) {
            Bundle bundle=new Bundle();
            bundle.putString("empid",empId);
            bundle.putString("month",monthId);
            bundle.putString("monthname",month.getSelectedItem().toString());
            bundle.putString("year", year.getSelectedItem().toString());

            Intent intent=new Intent(this, LeaveActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else {
            Bundle bundle=new Bundle();
            bundle.putString("empname",auto_empname.getText().toString());
            bundle.putString("empid",empId);
            bundle.putString("month",monthId);
            bundle.putString("monthname",month.getSelectedItem().toString());
            bundle.putString("year", year.getSelectedItem().toString());
            bundle.putString("present",pre);
            bundle.putString("absent",abs);
            bundle.putString("late",late);

            Intent intent=new Intent(this, ViewMonthlyLogActivity.class);
            intent.putExtras(bundle);
            // Request code 3. onActivityResult only calls super, so nothing is read from the
            // result.
            startActivityForResult(intent,3);
        }
    }

    /**
     * Sends an empty body and shows no dialog; the reply goes to ExtractMothData.
     */
    private void getMonth( ) {
        JsonObject jsonObject = new JsonObject();
        networkCaller.getMonth(RetroFetcher, GetmonthConstant, jsonObject);

    }
    /**
     * The startup dialog is shown here only. ExtractYearData dismisses it on a success status, and
     * Error dismisses it on failure.
     */
    private void getYear() {
        progressBar=new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject jsonObject=new JsonObject();
        networkCaller.getYear(RetroFetcher,GetyearConstant,jsonObject);
    }

    /**
     * The employee list is filtered by the org location read from the session in onCreate.
     */
    private void getEmployee( ) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orglocation",adminOrglocation);
        networkCaller.getEmployee(RetroFetcher, GetempnameConstant, jsonObject);
    }

    /**
     * Builds a centred, bordered, black-text cell for a table built in code.
     */
    private View getText(String name) {
        TextView tv = new TextView(MonthlyReport.this);
        tv.setText(name);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.input_bg1);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(10, 5, 10, 5);
        return tv;
    }
    /**
     * Builds a weighted table cell holding a bold red "L" marker followed by the given name.
     */
    private LinearLayout getLText(String name){
        LinearLayout linearLayout=new LinearLayout(MonthlyReport.this);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        TableRow.LayoutParams params1 = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT,10);
        linearLayout.setLayoutParams(params1);
        linearLayout.setBackgroundResource(R.drawable.input_bg1);

        TextView tv = new TextView(MonthlyReport.this);
        tv.setText("L");
        tv.setGravity(Gravity.CENTER);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(ContextCompat.getColor(this,R.color.red_400));
        tv.setPadding(10, 5, 10, 5);

        TextView tv1 = new TextView(MonthlyReport.this);
        tv1.setText(name);
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextColor(Color.BLACK);
        tv1.setPadding(10, 5, 10, 5);

        linearLayout.addView(tv);
        linearLayout.addView(tv1);
        return linearLayout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the body once as a string. "data" is read with optString and parsed again, which works
     * whether it arrives as a nested object or as a JSON string. A non-success status shows the
     * server's message, and read or parse errors are only printed, leaving the lists unchanged.
     */
    public void ExtractMothData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")){
                JSONObject mObject = new JSONObject(jsonObject.optString("data"));
                // Both lists are cleared and refilled together, so a repeated reply adds no
                // duplicates and the lists stay the same length.
                month_name.clear();
                month_id.clear();
                month_name.add("--Select--");
                month_id.add("0");
                JSONArray jsonArray = mObject.getJSONArray("month");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject object = jsonArray.getJSONObject(p);
                    month_name.add(object.getString("month"));
                    month_id.add(object.getString("id"));
                }
                setNonEmptymonthList();
            }
            else
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    private void setNonEmptymonthList(){
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, month_name);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        month.setAdapter(spinnerArrayAdapter);

        // Example: in March, Calendar.MONTH gives 2, so position 3 is chosen, the third server
        // entry. This is the right month only when the server lists months in order from January.
        Calendar cal = Calendar.getInstance();
        int currentMonth =cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based and index 0 holds the "--Select--" entry
        month.setSelection(currentMonth+1);
        int index=month_name.indexOf(String.valueOf(currentMonth));
        Log.d("index",String.valueOf(currentMonth));
        Log.d("index",Arrays.toString(new ArrayList[]{month_name}));
    }
    /**
     * Same parsing shape as the month reply, with the year list, its own placeholder, and the
     * dialog dismissal.
     */
    public void ExtractYearData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")){
                JSONObject mObject = new JSONObject(jsonObject.optString("data"));
                // Dismissed only when the status is "success" or in Error. Any failure to read or
                // parse is dropped with no message.
                progressBar.dismiss();
                year_name.clear();
                year_id.clear();
                year_name.add("--Select year--");
                year_id.add("0");
                JSONArray jsonArray = mObject.getJSONArray("year");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject object = jsonArray.getJSONObject(p);
                    year_name.add(object.getString("year"));
                    year_id.add(object.getString("id"));
                }
                setNonEmptyyearList();
            }
            else
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException ignore) {
        }
    }
    private void setNonEmptyyearList(){
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, year_name);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        year.setAdapter(spinnerArrayAdapter);

        Calendar cal = Calendar.getInstance();
        int currentyear=cal.get(Calendar.YEAR);
        // Looks for the entry whose text equals the current year written as digits. If the server
        // list lacks it, indexOf returns -1, and that value is passed to setSelection.
        int index=year_name.indexOf(String.valueOf(currentyear));
        year.setSelection(index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        super.onActivityResult(requestCode, resultCode, i);
    }
    /**
     * Same pattern as the month and year replies. The placeholder at index 0 keeps names and ids
     * aligned by index for the lookups in the click listener and validateData.
     */
    public void ExtractEmployeeNameData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")){
                JSONObject mObject = new JSONObject(jsonObject.optString("data"));
                emp_name.clear();
                emp_name_id.clear();
                emp_name.add("--Select Employee --");
                emp_name_id.add("0");
                JSONArray jsonArray = mObject.getJSONArray("employee");
                for (int p = 0; p < jsonArray.length(); p++) {
                    JSONObject object = jsonArray.getJSONObject(p);
                    emp_name.add(object.getString("name"));
                    emp_name_id.add(object.getString("id"));
                }
                setNonEmptyEmpnameList();
            }
            else
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {

            e.printStackTrace();
        }
    }


    /**
     * Fills the six count fields as "<value> days". optString gives "" for a missing key, so such
     * a field reads " days". onClick compares the fields with "0 days" exactly to decide whether a
     * card may open the logs.
     */
    public void ExtractMonthlySummaryData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")){
                JSONObject mObject = new JSONObject(jsonObject.optString("data"));
                progressBar.dismiss();
                txt_noofpresent.setText(mObject.optString("present_days")+" days");
                txt_noofabsent.setText(mObject.optString("absent_days")+" days");
                txt_inlatemark.setText(mObject.optString("in_time_late")+" days");
                txt_lunchinlatemark.setText(mObject.optString("Lunchin_time_late")+" days");
                txt_paidholiday.setText(mObject.optString("holidays")+" days");
                txt_leaves.setText(mObject.optString("leaves")+" days");
            }
            else
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException | IOException e) {

            e.printStackTrace();
        }
    }


    private void setNonEmptyEmpnameList(){
        auto_empname.setThreshold(2);//suggestions start from the second character
        // The adapter is built over emp_name, so the suggestions are the list just filled,
        // placeholder included.
        ArrayAdapter empAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, emp_name);
        empAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        auto_empname.setAdapter(empAdapter);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        switch (Identifier){
            case GetmonthConstant:
                ExtractMothData(Response);
                break;
            case GetyearConstant:
                ExtractYearData(Response);
                break;
            case GetempnameConstant:
                ExtractEmployeeNameData(Response);
                break;
            case GetmonthlySummaryConstant:
                ExtractMonthlySummaryData(Response);
                break;

        }

    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // Cards for present, absent and late pass an empty type, so they reach validateData's
        // log-screen branch with one flag set.
        switch (view.getId()){
            case R.id.btn_log:
                validateData("logs","","","");
                break;
            case R.id.btn_go:
                validateData("summary","","","");
                break;
            case R.id.auto_empname:
                auto_empname.showDropDown();
                break;
            case R.id.card_present:
                if (!txt_noofpresent.getText().toString().equals("0 days")) {
                    validateData("", "present", "", "");
                } else{
                    Toast.makeText(this, "No Record Available", Toast.LENGTH_SHORT).show();   }
                break;
            case R.id.card_absent:
                if (!txt_noofabsent.getText().toString().equals("0 days")) {
                    validateData("", "", "absent", "");
                } else{
                    Toast.makeText(this, "No Record Available", Toast.LENGTH_SHORT).show();   }
                break;
            case R.id.card_late:
                // Blocked only when both late counts read "0 days". A non-zero in-time or lunch-in
                // count is enough to open the logs.
                if (!(txt_inlatemark.getText().toString().equals("0 days")&&txt_lunchinlatemark.getText().toString().equals("0 days"))) {
                    validateData("", "", "", "late");
                } else{
                    Toast.makeText(this, "No Record Available", Toast.LENGTH_SHORT).show();
                }
                break;
            // The holiday and leave cards open their screens without checking their counts.
            case R.id.card_holiday:
                validateData("holiday","","","");
                break;
            case R.id.card_leaves:
                validateData("leaves","","","");
                break;
        }

    }

    @Override
    public void ItemClick(String i, String view) {

    }
}
