/*
 * Lists employees from the server for a filter set passed in the intent, with live name search and
 * pull-to-refresh. The extras fix the title and the request payload for the lifetime of the
 * screen. Each onResume and each pull sends the same request through networkCaller; Success hands
 * the reply to ExtractEmployeeData, which replaces models and rebuilds the adapter. Typing in the
 * search box narrows the adapter's rows from models without another request, and tapping a row
 * opens the employee's details unless the screen was opened with update "false".
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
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
import com.teltetix.attendanceapp.Utils.Connectivity;
import com.teltetix.attendanceapp.Utils.ConstantVariables;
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

public class EmployeeList extends AppCompatActivity implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {

    AutoCompleteTextView auto_searchemp;
    myAdapter adapter;
    RecyclerView rv_emp;
    LinearLayoutManager layoutManager;
    RegiatrationNetworkCaller networkCaller;
    ProgressDialog progressBar;
    SessionManager sessionManager;

    APIInterface RetroFetcher;
    ImageView img_back;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txt_record;
    private ArrayList<String> emp_name = new ArrayList<>();
    private ArrayList<String> emp_name_id = new ArrayList<>();
    EditText edt_search;
    SearchView searchView;
    String empId;

    /**
     * Full result of the latest reply; filter always works from this list, so clearing the search
     * text brings back every row.
     */
    ArrayList<model> models = new ArrayList<>();
    /**
     * All default to "" and keep that value when an extra is absent, since getString is given the
     * current value as its default.
     */
    String active = "", update = "", activecount = "";
    String adminOrglocation = "";
    String filter_Id="";
    String detail_Id="";
    private final int GetEmployeeeeConstant = 1008;
    /**
     * Identifier for the employee request, matched in Success; replies with other identifiers are
     * ignored.
     */
    private final int GetEmployeeConstant = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_list);
        init();
        initVariable();
        if (getIntent().getExtras() != null) {
            active = getIntent().getExtras().getString("active", active);
            update = getIntent().getExtras().getString("update", update);
            activecount = getIntent().getExtras().getString("activecount", activecount);
            adminOrglocation = getIntent().getExtras().getString("adminOrglocation", adminOrglocation);
            filter_Id = getIntent().getExtras().getString("filter_type", filter_Id);
            detail_Id = getIntent().getExtras().getString("filter_detail_type", detail_Id);
        }
        // update "false" wins over active. Otherwise, active "1" with activecount "12" gives
        // "Active Employee(12)", "2" gives the left title, and any other value, including "",
        // gives the inactive title.
        if ( update.equals("false")) {
            setTitle("Active Employee");
        }else if(active.equals("1")) {
            setTitle("Active Employee("+activecount+")");
        }else if(active.equals("2")) {
            setTitle("Left Employee("+activecount+")");
        }else {
            setTitle("InActive Employee("+activecount+")");
        }

        // No request is made here even on a fast connection; the first fetch comes from onResume,
        // which runs after onCreate. Only a missing connection has an effect, opening the dialog.
        if (ConstantVariables.haveNetworkConnection(EmployeeList.this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(EmployeeList.this);
            if (isFastConnection) {
            }
        }else


        {
            ConstantVariables.openDialog(EmployeeList.this);
        }
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Pulling down refetches with the same filters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              getemployee();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

    }


    private void init() {
        rv_emp = findViewById(R.id.rv_emp);
        swipeRefreshLayout = findViewById(R.id.swip_emplist);
        txt_record = findViewById(R.id.txt_record);
        img_back = findViewById(R.id.img_back);
        edt_search = findViewById(R.id.edt_search);
        // afterTextChanged runs on every edit, so the filter is reapplied with the whole current
        // text each time.
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filter(editable.toString());
            }
        });

    }


    /**
     * Case-insensitive substring match on the name: "ra" keeps "Rahul" and "Kiran". Before the
     * first reply the adapter is null and typing changes nothing.
     */
    private void filter(String text){

        ArrayList<model> filteredlist = new ArrayList<>();

        for (model modellist : models){

            if (modellist.getName().toLowerCase().contains(text.toLowerCase())){

                filteredlist.add(modellist);
            }
        }

        if (adapter != null) adapter.filterList(filteredlist);
    }
    private void initVariable() {
        sessionManager = new SessionManager(EmployeeList.this);
        networkCaller = new RegiatrationNetworkCaller(EmployeeList.this, EmployeeList.this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getemployee() {
        // With no active filter, "activeemp" is left out of the payload altogether rather than
        // sent as "". Both branches use the same identifier, so the reply path is the same.
        if (active.equals("")) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("orglocation", adminOrglocation);
            jsonObject.addProperty("filter_type", filter_Id);
            jsonObject.addProperty("filter_detail_type", detail_Id);
            networkCaller.getTotalEmp(RetroFetcher, GetEmployeeConstant, jsonObject);
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("activeemp", active);
            jsonObject.addProperty("orglocation", adminOrglocation);
            jsonObject.addProperty("filter_type", filter_Id);
            jsonObject.addProperty("filter_detail_type", detail_Id);

            networkCaller.getTotalEmp(RetroFetcher, GetEmployeeConstant, jsonObject);
        }
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetEmployeeConstant) {
            ExtractEmployeeData(response);
        }

    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Stops the pull-to-refresh spinner so it does not keep spinning after a failure, then
        // shows the generic network message.
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(EmployeeList.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                // "data" is reparsed from its string form, and its "employee" array is mapped to
                // model objects by Gson.
                JSONObject dataObject = new JSONObject(jsonObject.optString("data"));
                models = new Gson().fromJson(dataObject.optString("employee"), new TypeToken<ArrayList<model>>() {
                }.getType());
                setNonEmptyEmployeeList();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(EmployeeList.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyEmployeeList() {
        // The empty-text view and the list swap visibility; the adapter is rebuilt in both cases,
        // so a reload shows every row even if search text remains, until that text next changes.
        if (models.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rv_emp.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rv_emp.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(EmployeeList.this, LinearLayoutManager.VERTICAL, false);
        rv_emp.setLayoutManager(layoutManager);
        adapter = new myAdapter(EmployeeList.this, models, this);
        rv_emp.setAdapter(adapter);
        // Ends the spinner for a successful reply, including one started by a pull.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void ItemClick(String model) {
        // Rows are read-only when update is "false"; otherwise the row's id string is passed on as
        // "empid".
        if (!update.equals("false")) {
            Intent intent = new Intent(EmployeeList.this, ViewEmployeeActivity.class);
            intent.putExtra("empid", model );
            startActivity(intent);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen comes to the front, so the list is reloaded after
        // returning from the details screen or any other activity.
        getemployee();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
