/*
 * Lists employees fetched with activeemp "0" for the admin's organisation location, with name
 * search and pull-to-refresh. onCreate reads the location from the session and the "inactive"
 * extra for the header. It then wires the views and calls getemployee, which posts the filter
 * through RegiatrationNetworkCaller under request code 1003. Success passes the body to
 * ExtractEmployeeData, which parses data.employee into models and binds a new myAdapter. Error and
 * the non-success branch stop both the spinner and the refresh indicator. filter searches models,
 * the full list from the last load, and pushes the matches into the current adapter.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.teltetix.attendanceapp.adapter.myAdapter;
import com.teltetix.attendanceapp.model.model;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class InactiveEmployeeActivity extends AppCompatActivity implements ResponseCarrier, myAdapter.ItemClick,View.OnClickListener{
    /**
     * Holds the full list from the last successful load; filter reads from it but never changes
     * it.
     */
    ArrayList<model> models = new ArrayList<>();
    ProgressDialog progressBar;
    RecyclerView rcv_inactive;
    LinearLayoutManager layoutManager;

    RegiatrationNetworkCaller networkCaller;
    /**
     * Request code echoed back to Success; only responses tagged 1003 are parsed.
     */
    private final int GetEmployeeConstant = 1003;
    APIInterface RetroFetcher;
    myAdapter adapter;
    SessionManager session;
    /**
     * Starts empty and is replaced in onCreate by the session value, which is sent as
     * "orglocation".
     */
    String adminOrglocation = "";
    EditText edt_searchinact;
    SwipeRefreshLayout swip_inactemp;
    TextView activity_name;
    ImageView img_search, img_back;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inactive_employee);
        session = new SessionManager(InactiveEmployeeActivity.this);
        // Read before getemployee runs so that the first request already carries the admin's
        // location.
        adminOrglocation = (String) session.getUserDetails().get("adminOrglocation ");
        //to hide the default title bar
        getSupportActionBar().hide();
        Bundle extras = getIntent().getExtras();
        // The extra is shown as it stands in the header: a value of "5" gives "Inactive
        // Employee(5)".
        String inactiveemp = extras.getString("inactive");
        init();
        initVariable();
        // init and initVariable must run first, because getemployee uses networkCaller and the
        // callbacks touch the views.
        getemployee();
        activity_name.setText("Inactive Employee(" +inactiveemp+")");

       swip_inactemp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
           @Override
           public void onRefresh() {
               // Each pull re-sends the same request. The refresh indicator is cleared in
               // setNonEmptyEmployeeList, in Error, or in the failure branch.
               getemployee();
           }
       });
    }

    private void init() {
        activity_name = (TextView) findViewById(R.id.activity_name);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_search=(ImageView)findViewById(R.id.img_search);
        // The search icon is hidden; filtering is driven by edt_searchinact.
        img_search.setVisibility(View.GONE);
        swip_inactemp = (SwipeRefreshLayout) findViewById(R.id.swip_inactemp);
        rcv_inactive = (RecyclerView) findViewById(R.id.rcv_inactive);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //search on edittext
        edt_searchinact = (EditText) findViewById(R.id.edt_searchinact);
        edt_searchinact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs the filter on every edit, passing the whole current text.
                filter(s.toString());
            }
        });
    }


        /**
         * Uses a case-insensitive substring match on getName: the query "an" matches names
         * containing "an", "An" or "AN". An empty query matches every entry, which restores the
         * full list. Before the first load the adapter is null, so the call is skipped.
         */
        private void filter(String str) {
            ArrayList<model> filteredlist = new ArrayList<>();
            for (model modellist: models) {
                if (modellist.getName().toLowerCase().contains(str.toLowerCase())) {
                    filteredlist.add(modellist);
                }
            }
            if (adapter != null) adapter.filterList(filteredlist);
        }


    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getemployee() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//progress bar style spinner

        progressBar.show();
        JsonObject jobj = new JsonObject();
        // Sends the fixed filter activeemp "0" together with the admin's location.
        jobj.addProperty("activeemp", "0");
        jobj.addProperty("orglocation", adminOrglocation);

        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, jobj);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetEmployeeConstant) {
            ExtractEmployeeData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        swip_inactemp.setRefreshing(false);
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }


    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            // Reads the whole body as a string; parse and read errors are caught below and only
            // printed.
            JSONObject jobj = new JSONObject(response.body().string());

            String status = jobj.optString("status");

            // A missing status reads as "" and takes the else branch.
            if (status.equalsIgnoreCase("success")) {


                JSONObject dataObj = new JSONObject(jobj.optString("data"));
                String employee = dataObj.optString("employee");
                Gson gson = new Gson();
                // Replaces models, so later filter calls search the new list.
                models = gson.fromJson(employee, new TypeToken<ArrayList<model>>() {
                }.getType());
                // The dialog closes before binding; the swipe indicator is cleared inside
                // setNonEmptyEmployeeList.
                progressBar.dismiss();
                setNonEmptyEmployeeList();

            } else {
                progressBar.dismiss();
                swip_inactemp.setRefreshing(false);
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    private void setNonEmptyEmployeeList(){
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_inactive.setLayoutManager(layoutManager);
        // Each load builds a new adapter and passes this activity as its ItemClick listener.
        adapter = new myAdapter(this, models, this);
        rcv_inactive.setAdapter(adapter);
        // Stops the pull-to-refresh animation once the new list is bound.
        swip_inactemp.setRefreshing(false);
    }
    @Override
    public void ItemClick(String models) {

    }
    @Override
    public void onClick(View v) {

    }
}
