/*
 * Shows a searchable, swipe-to-refresh list of active employees for the admin's organisation
 * location. onCreate reads the session and the "active" intent extra, binds the views, and builds
 * a network caller with this activity as its ResponseCarrier before requesting the list. The
 * caller reports back through Success or Error, tagged with GetEmployeeConstant. A successful
 * reply is parsed into models and bound to a new myAdapter, and typing in the search box filters
 * models by name. The progress dialog and refresh spinner are cleared in the success,
 * server-failure and network-error paths.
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
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ActiveEmployeeActivity extends AppCompatActivity implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {
    //widget
    TextView activity_name;
    ImageView img_back, img_search;
    SwipeRefreshLayout swip_actemp;
    RecyclerView rcv_active;
    LinearLayoutManager layoutManager;
    ArrayList<model> models = new ArrayList<model>();
    myAdapter adapter;
    EditText edt_searchact;

    //Session Manager
    SessionManager session, sessionManager;
    //retrofit
    RegiatrationNetworkCaller networkCaller;
    /**
     * Tag passed with the request and handed back in Success or Error so the reply can be matched
     * to this call.
     */
    private final int GetEmployeeConstant = 1002;
    APIInterface RetroFetcher; //INTERFACE
    ProgressDialog progressBar;
    /**
     * Stays empty until read from the session, then is sent as orglocation in each employee
     * request.
     */
    String adminOrglocation="";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_employee);
        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        adminOrglocation = user.get("adminOrglocation ");
        getSupportActionBar().hide();
        // Requires an extras bundle holding an "active" string, which is used only in the title:
        // "5" gives "Active Employee(5)".
        String activeemp = getIntent().getExtras().getString("active");
        // Order matters: init binds the views and initVariable builds networkCaller, and
        // getemployee and its callbacks need both.
        init();
        initVariable();
        getemployee();
        activity_name.setText("Active Employee" + "(" + activeemp + ")");
        swip_actemp.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the full request, and the reply handlers stop the
                // spinner.
                getemployee();
            }
        });
    }

    private void init()
    {
        activity_name = findViewById(R.id.activity_name);
        img_back = findViewById(R.id.img_back);
        img_search = findViewById(R.id.img_search);
        // The search icon is hidden, and filtering is driven by edt_searchact instead.
        img_search.setVisibility(View.GONE);
        swip_actemp = findViewById(R.id.swip_actemp);
        rcv_active = findViewById(R.id.rcv_active);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edt_searchact = findViewById(R.id.edt_searchact);
        edt_searchact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so s holds the whole current query, not just the changed
                // characters.
                filter(s.toString());
            }
        });
    }
    /**
     * Case-insensitive substring match on name over the full models list, so clearing the box
     * (empty text) matches everyone. It has no effect before the first load, because adapter is
     * still null.
     */
    private void filter(String text) {
        ArrayList<model> filteredlist = new ArrayList<>();
        for (model modellist : models) {
            if (modellist.getName().toLowerCase().contains(text.toLowerCase())) {
                filteredlist.add(modellist);
            }
        }
        if (adapter != null) adapter.filterList(filteredlist);
    }
    private void initVariable()
    {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }


    /**
     * Each call creates and shows a new dialog and replaces the reference, then posts
     * {"activeemp":"1","orglocation":...} with the tag. The result arrives later in Success or
     * Error.
     */
    private void getemployee()
    {
        //progress bar
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("activeemp", "1");
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, request);
    }
    private void ExtractEmployeeData(Response<ResponseBody> response)
    {
        try {
            // The body stream is read once here. Status is compared case-insensitively, so
            // "SUCCESS" also passes.
            JSONObject jObj = new JSONObject(response.body().string());
            if (jObj.optString("status").equalsIgnoreCase("success")) {
                // Data arrives nested, for example {"status":"success","data":{"employee":[...]}}.
                // optString returns the inner object as JSON text, which is reparsed, and Gson
                // then maps the employee array text into model objects.
                JSONObject jsonData = new JSONObject(jObj.optString("data"));
                Gson ob = new Gson();
                // Replaces models wholesale, so later filtering searches the fresh list.
                models = ob.fromJson(jsonData.optString("employee"),
                        new TypeToken<ArrayList<model>>() {
                        }.getType());
                progressBar.dismiss();
               setNonEmptyEmployeeList();
            } else {
                progressBar.dismiss();
                swip_actemp.setRefreshing(false);
                Toast.makeText(this, jObj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a new layout manager and adapter on each load rather than updating the old ones, so
     * refreshed data replaces the whole list.
     */
    private void setNonEmptyEmployeeList(){
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
       rcv_active.setLayoutManager(layoutManager);
        adapter = new myAdapter(this, models, this);
       rcv_active.setAdapter(adapter);
        swip_actemp.setRefreshing(false);
    }
    @Override
    public void ItemClick(String models)
    {
    }
    @Override
    public void onClick(View v)
    {

    }
    @Override
    public void Success(Response<ResponseBody> response, int Identifier)
    {
        // Only the employee request tag is handled, and replies carrying other identifiers are
        // ignored.
        if (Identifier == GetEmployeeConstant) {
            // code run according to identifiers
            ExtractEmployeeData(response);
        }
    }
    @Override
    public void Error(Throwable Response, int Identifier)
    {
        // Any failure gets the same generic network message, whatever its Throwable.
        progressBar.dismiss();
        swip_actemp.setRefreshing(false);
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
}
