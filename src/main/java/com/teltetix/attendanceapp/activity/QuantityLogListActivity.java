/*
 * Lets the user pick a from-date and a to-date, then fetches a quantity log for that range and
 * shows it as a list. onCreate reads gid and empid from the launching intent, fills both date
 * fields with today's date and wires the button, whose handler picks getQtyLog or
 * getSingleempQtyLog by gid. Each request shows a progress dialog and hands a JSON body to the
 * network caller, which reports back through Success or Error with the request's identifier.
 * Success routes the reply to the matching parser, which replaces qtyLogModels, dismisses the
 * dialog and rebuilds the list view.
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
import com.teltetix.attendanceapp.adapter.QtyLogAdapter;
import com.teltetix.attendanceapp.model.QtyLogModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class QuantityLogListActivity extends AppCompatActivity implements ResponseCarrier {


    RecyclerView rcv_qtylogr;
    /**
     * Holds the date at the time the screen is created; the pickers build their own Calendar and
     * do not use these fields.
     */
    int year,month;
    TextView txt_datepick,txt_datepick2,txt_record1;
    DatePickerDialog datePickerDialog;
    /**
     * Replaced as a whole by each successful parse rather than appended to; the list view is only
     * bound after a successful reply.
     */
    ArrayList<QtyLogModel> qtyLogModels=new ArrayList<>();
    LinearLayoutManager layoutManager;
    /**
     * Both come from the intent extras; gid decides which request the button makes, and empid is
     * sent only in the single-employee request.
     */
    String empid,gid;




    QtyLogAdapter adapter;
    /**
     * These identifiers go to the network caller and come back to Success, which switches on them
     * to pick the parser, so the two values must stay distinct.
     */
    private final int GetQtyLogConstant=1005;
    private final int GetSingleempQtyLogConstant=1006;
    /**
     * Retrofit interface built from APIClient's string client and passed to every request made
     * through networkCaller.
     */
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    Button btn_gone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quantity_log_list);
        this.setTitle("Qty Log Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initWidgets();
        initVariable();

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null)
        {
            // Both stay null when the intent carries no extras.
            gid =bundle.getString("gid");
            empid= bundle.getString("empid");
            Log.d( "empiddash",empid);
            Log.d(  "gid",gid);
        }

        // Calendar.MONTH is zero-based, hence the +1 when formatting; for example, day 5 of the
        // third month has month index 2 and shows as "5-3-" followed by the year, with no zero
        // padding.
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Both fields start at today, so pressing the button without picking anything asks for a
        // one-day range; the text shown in these fields is exactly what is sent as fromdate and
        // todate.
        txt_datepick.setText(day+"-"+(month+1)+"-"+year);
        txt_datepick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker();
            }
        });

        txt_datepick2.setText(day+"-"+(month+1)+"-"+year);
        txt_datepick2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datepicker1();
            }
        });

        // Traced by gid: "22" takes the outer else and "28" the inner else, so both ask for the
        // full list; only "24" reaches the single-employee request.
        btn_gone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Group 24 only sees its own employee's log; the other groups get the full list
                    if (!gid.equals("26") && !gid.equals("22") &&!gid.equals("23"))
                    {
                        if (gid.equals("24"))
                        {
                            getSingleempQtyLog(txt_datepick.getText().toString(),txt_datepick2.getText().toString());
                        }
                        else {
                            getQtyLog(txt_datepick.getText().toString(),txt_datepick2.getText().toString());

                        }
                    }
                    else {
                        getQtyLog(txt_datepick.getText().toString(),txt_datepick2.getText().toString());
                    }





            }
        });

    }

    private void initWidgets()
    {
        txt_datepick = findViewById(R.id.txt_datepick);
        txt_datepick2 = (TextView) findViewById(R.id.txt_datepick2);
        txt_record1=findViewById(R.id.txt_record1);
        rcv_qtylogr = findViewById(R.id.rcv_qtylogr);
        btn_gone = (Button) findViewById(R.id.btn_gone);

    }



    private void initVariable() {

        sessionManager =new SessionManager(this);
        networkCaller =new RegiatrationNetworkCaller(this,this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a picker preset to today rather than to the date already shown, and writes the chosen
     * date into the from-date field in the same d-M-year form; the callback's year parameter
     * shadows the field, so the field year is not changed.
     */
    public void datepicker() {
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // The dialog reference is shared with datepicker1, and each call replaces it.
        datePickerDialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                txt_datepick.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

            }
        }, year, month, day);
        datePickerDialog.show();

    }


    /**
     * Works as datepicker does but writes to txt_datepick2, the to-date field.
     */
    public void datepicker1() {

        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                txt_datepick2.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);

            }
        }, year, month, day);
        datePickerDialog.show();
    }

    private void getQtyLog(String fromdate,String todate)
    {
        // A new dialog is made for each request. It is dismissed when the reply arrives or the
        // request fails; setCancelable(true) also lets the user cancel it.
        progressBar=new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // The body holds only the two date strings; unlike the single-employee request, it carries
        // no employee id.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("fromdate",fromdate);
        jsonObject.addProperty("todate",todate);

        networkCaller.getQtylist(RetroFetcher,GetQtyLogConstant,jsonObject);
    }
    private void getSingleempQtyLog(String fromdate,String todate)
    {
        progressBar=new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("fromdate",fromdate);
        jsonObject.addProperty("todate",todate);
        // The id from the intent extras is the only field that differs from getQtyLog's body; the
        // reply comes back through Success with GetSingleempQtyLogConstant.
        jsonObject.addProperty("empid",empid);

        networkCaller.getSingleQtylist(RetroFetcher,GetSingleempQtyLogConstant,jsonObject);
    }

    /**
     * Parses a nested reply: the outer object's status must equal "success", ignoring case; its
     * data field is a JSON string that holds an object, and that object's qtylist field is an
     * array that Gson turns into QtyLogModel items.
     */
    public void ExtrackQtyLogListdata(Response<ResponseBody> Response) {
        try {

            // OkHttp's string() consumes the response body, so it can be read only once.
            JSONObject jsonObject1 = new JSONObject(Response.body().string());
            if (jsonObject1.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(jsonObject1.optString("data"));

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<QtyLogModel>>() {}.getType();
                qtyLogModels = gson.fromJson(jsonObject.optString("qtylist"), type);

                Log.d("qtysize", String.valueOf(qtyLogModels.size()));

                // The dialog is dismissed on the success path, the status-failure path and the
                // catch path, so it does not stay up after a reply that was parsed or failed to
                // parse.
                progressBar.dismiss();
                setNonEmptyFeedbacklist();
            } else {
                // The server's own message is shown on a non-success status.
                progressBar.dismiss();
                Toast.makeText(this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
        }

    }

    /**
     * Shows the no-record text and hides the list when the parse gave zero items, and the reverse
     * otherwise; a new layout manager and adapter are attached each time, so the list shows only
     * the latest reply.
     */
    private void setNonEmptyFeedbacklist() {

        if (qtyLogModels.size()==0)
        {
            txt_record1.setVisibility(View.VISIBLE);
            rcv_qtylogr.setVisibility(View.GONE);
        }
        else {
            txt_record1.setVisibility(View.GONE);
            rcv_qtylogr.setVisibility(View.VISIBLE);

        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rcv_qtylogr.setLayoutManager(layoutManager);
        adapter = new QtyLogAdapter(this,qtyLogModels);
        rcv_qtylogr.setAdapter(adapter);

    }

    /**
     * Same nested reply as ExtrackQtyLogListdata, but the array sits under data's singleempqty key
     * and its size is not logged.
     */
    public void ExtrackSingleQtyLogListdata(Response<ResponseBody> Response) {
        try {

            JSONObject jsonObject1 = new JSONObject(Response.body().string());
            if (jsonObject1.optString("status").equalsIgnoreCase("success")) {
                JSONObject jsonObject = new JSONObject(jsonObject1.optString("data"));

                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<QtyLogModel>>() {}.getType();
                qtyLogModels = gson.fromJson(jsonObject.optString("singleempqty"), type);

                progressBar.dismiss();
                setNonEmptyFeedbacklist1();
            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject1.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
        }

    }

    /**
     * Does the same as setNonEmptyFeedbacklist, using the qtyLogModels that the single-employee
     * parser just set.
     */
    private void setNonEmptyFeedbacklist1() {

        if (qtyLogModels.size()==0)
        {
            txt_record1.setVisibility(View.VISIBLE);
            rcv_qtylogr.setVisibility(View.GONE);
        }
        else {
            txt_record1.setVisibility(View.GONE);
            rcv_qtylogr.setVisibility(View.VISIBLE);

        }
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        rcv_qtylogr.setLayoutManager(layoutManager);
        adapter = new QtyLogAdapter(this,qtyLogModels);
        rcv_qtylogr.setAdapter(adapter);

    }


    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // An identifier that matches neither case causes no action.
        switch (Identifier)
        {
            case GetQtyLogConstant:
                ExtrackQtyLogListdata(Response);
                break;
            case GetSingleempQtyLogConstant:
                ExtrackSingleQtyLogListdata(Response);
                break;
        }


    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Every failure, whatever its identifier, dismisses the current dialog and shows the same
        // network message from ConstantValues.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
}
