/*
 * Shows an organisation location's employees in three tabs, Active, Inactive and Left, each titled
 * with its count from the server. onCreate sends two requests with the location from the intent,
 * and replies come back through Success or Error tagged with the identifier each request used. A
 * successful count reply builds the three tab fragments and writes the counts into the tab titles.
 * The selected tab index and the three counts are kept in fields, so the search icon can open
 * EmployeeList with the matching status code and count and then close this screen. One progress
 * dialog is shared between getActiveEmpCount and the two callbacks that dismiss it.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.Fragments.ActiveEmpFragment;
import com.teltetix.attendanceapp.Fragments.InactiveEmpFragment;
import com.teltetix.attendanceapp.Fragments.LeftEmpFragment;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.ConstantValues;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.adapter.NewEmpListAdapter;
import com.teltetix.attendanceapp.model.model;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ResponseCarrier for its own network caller, so both requests report back here and
 * are told apart only by the integer identifier.
 */
public class NewEmployeeList extends AppCompatActivity implements ResponseCarrier {

    ViewPager viewPager;
    EditText auto_emp;
    TabLayout tablayout_emplist;
    TextView activity_name;
    ArrayList<Fragment> fragments = new ArrayList<>();
    TextView totalActemp, totLeftemp, totalinactemp;

    ArrayList<model> models = new ArrayList<>();
    ImageView img_search, img_back;
    /**
     * The counts start as empty strings, so pressing search before the count reply arrives sends
     * "" as "activecount".
     */
    String adminOrglocation, empId, totalActiveEmp="", totalInActiveEmp="", totalLeftEmp="";
    RegiatrationNetworkCaller networkCaller;
    SessionManager sessionManager;
    APIInterface RetroFetcher;
    /**
     * Index of the selected tab. It starts at 0 and the listener only fires on a change, so the
     * search icon acts for Active until another tab is picked.
     */
    int position;
    /**
     * Identifiers passed with each request and echoed back to Success, which acts only on
     * GetEmployeeConstant.
     */
    private final int GetEmployeeConstant = 1006;
    private final int GetEmployeeeeConstant = 1003;
    /**
     * Created in getActiveEmpCount and dismissed by ExtractEmployeeData or Error, so those
     * callbacks rely on it having been created first.
     */
    ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_employee_list);

        // Read before the requests are built, because both send it as "orglocation" and the search
        // icon forwards it.
        adminOrglocation = getIntent().getStringExtra("adminOrglocation");
        // The stock action bar is hidden; init sets up the layout's own back icon and title
        // instead.
        getSupportActionBar().hide();
        // init must run first so the views exist, and initVariable must run before the requests so
        // networkCaller and RetroFetcher are set.
        init();
        initVariable();
        getActiveEmpCount();
        getEmployee();

        // Tab indices follow the order the fragments are added in ExtractEmployeeData: 0 is
        // Active, 1 Inactive, 2 Left.
        tablayout_emplist.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                Log.d("tabposition", String.valueOf(position));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch maps the tab to an "active" code: tab 0 sends "1", tab 1 sends "0",
                // tab 2 sends "2", along with that tab's own count. finish() then drops this
                // screen from the back stack.
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("active", "1");
                    bundle.putString("activecount", totalActiveEmp);
                    bundle.putString("update", "true");
                    bundle.putString("adminOrglocation", adminOrglocation);
                    bundle.putString("filter_type", "");
                    bundle.putString("filter_detail_type", "");
                    Intent intent = new Intent(NewEmployeeList.this, EmployeeList.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (position == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("active", "0");
                    bundle.putString("activecount", totalInActiveEmp);
                    bundle.putString("update", "true");
                    bundle.putString("adminOrglocation", adminOrglocation);
                    bundle.putString("filter_type", "");
                    bundle.putString("filter_detail_type", "");
                    Intent intent = new Intent(NewEmployeeList.this, EmployeeList.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (position == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("active", "2");
                    bundle.putString("activecount", totalLeftEmp);
                    bundle.putString("update", "true");
                    bundle.putString("adminOrglocation", adminOrglocation);
                    bundle.putString("filter_type", "");
                    bundle.putString("filter_detail_type", "");
                    Intent intent = new Intent(NewEmployeeList.this, EmployeeList.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void init() {
        viewPager = findViewById(R.id.viewpager);
        tablayout_emplist = findViewById(R.id.tablayout_emplist);
        totalActemp = new TextView(this);
        totalinactemp = new TextView(this);
        totLeftemp = new TextView(this);
        img_back = findViewById(R.id.img_back);
        img_search = findViewById(R.id.img_search);
        activity_name = findViewById(R.id.activity_name);

        // The on-screen back icon behaves like the system back button.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        activity_name.setText("Employee List");
    }

    private void initVariable() {
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // Retrofit service that both requests in this class go through.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    /**
     * The spinner is dismissed when the count reply arrives or the request fails. Back can cancel
     * it.
     */
    private void getActiveEmpCount() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like
        // circle
        // progressbar
        progressBar.show();
        JsonObject request = new JsonObject();
        // The count request adds "activeemp" as "0"; getEmployee sends only the location.
        request.addProperty("activeemp", "0");
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, request);
    }

    private void getEmployee() {
        JsonObject request = new JsonObject();
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.getEmployee(RetroFetcher, GetEmployeeeeConstant, request);
    }

    @Override
    public void Success(retrofit2.Response<ResponseBody> Response, int Identifier) {
        // Any reply tagged with another identifier is passed over here and leaves the spinner as
        // it is.
        if (Identifier == GetEmployeeConstant) {
            ExtractEmployeeData(Response);
        }
    }

    /**
     * Builds the pager and tab titles from the counts. getString throws when a key is absent, and
     * the catch then leaves the tabs unbuilt and dismisses the spinner.
     */
    private void ExtractEmployeeData(retrofit2.Response<ResponseBody> Response) {

        try {
            JSONObject jsonObject = new JSONObject(Response.body().string());
            // Status is matched case-insensitively. "data" is taken as a string and parsed again,
            // so a nested object arrives as its JSON text and is rebuilt here.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonObject.optString("data"));
                totalActiveEmp = data.getString("totalp_emp");
                totalInActiveEmp = data.getString("totala_emp1");
                totalLeftEmp = data.getString("total_left");
                // Fragments are appended to the field list on each successful reply, and their
                // order fixes the tab positions that the search icon relies on.
                fragments.add(new ActiveEmpFragment());
                fragments.add(new InactiveEmpFragment());
                fragments.add(new LeftEmpFragment());

                NewEmpListAdapter newEmpListAdapter = new NewEmpListAdapter(getSupportFragmentManager(), getApplicationContext(), fragments);
                viewPager.setAdapter(newEmpListAdapter);
                // setupWithViewPager creates the tabs from the adapter, so getTabAt(0..2) only
                // exists after this call. The titles set next replace the adapter's, for example
                // "12" from totalp_emp gives "Active(12)".
                tablayout_emplist.setupWithViewPager(viewPager);
                tablayout_emplist.getTabAt(0).setText("Active(" + totalActiveEmp + ")");
                tablayout_emplist.getTabAt(1).setText("Inactive(" + totalInActiveEmp + ")");
                tablayout_emplist.getTabAt(2).setText("Left(" + totalLeftEmp + ")");
                Log.d("value", totalActiveEmp);
                Log.d("value2", totalInActiveEmp);
                progressBar.dismiss();

            } else {
                progressBar.dismiss();
                // Shows the server's message when the status is not success.
                Toast.makeText(NewEmployeeList.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
        }
    }

    /**
     * A failed request dismisses the spinner and says so.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(NewEmployeeList.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
}
