/*
 * After setup, every onResume requests the employee counts and the device list for the admin's
 * location. The server's answers come back to Success, which tells them apart by identifier and
 * updates the count labels or replaces the device adapter. A reset from the device list calls
 * uninstallApp, and after a successful reply the device list is requested again. The counts from
 * the last reply are also passed to the active and inactive employee screens.
 */
package com.teltetix.attendanceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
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
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.activity.configuration.ShiftConfigurationActivity;
import com.teltetix.attendanceapp.adapter.DeviceInfoAdapter;
import com.teltetix.attendanceapp.model.DeviceInfoModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Home screen after login: tiles to the masters, reports, employee lists and shift configuration,
 * and the list of devices of the admin's locations.
 */
public class Dashboard extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, DeviceInfoAdapter.ItemClick {
    LinearLayout layout_master, layout_report, layout_active, layout_inactive, layout_shiftconfig;
    TextView txt_activecount, txt_inactivecount;
    RecyclerView rcv_device;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * The three values only need to differ from one another. Success uses them to tell which
     * request a reply belongs to.
     */
    private final int GetEmployeeConstant = 1001;
    private final int GetDeviceConstant = 1002;
    private final int ResetDeviceConstant = 1003;
    String userid, gid, adminOrglocation;
    /**
     * These start at "0", so opening an employee list before the counts arrive passes "0" as the
     * count.
     */
    String totalActiveEmp = "0", totalInActiveEmp = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        setTitle("Dashboard");
        init();
        initVariable();
    }

    /**
     * Both requests are sent again every time the screen comes back to the front, so the counts
     * and devices reflect changes made on other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getEmployeeCount();
        getDeviceInfo();
    }

    private void init() {
        layout_master = (LinearLayout) findViewById(R.id.layout_master);
        layout_report = (LinearLayout) findViewById(R.id.layout_report);
        layout_active = (LinearLayout) findViewById(R.id.layout_active);
        layout_inactive = (LinearLayout) findViewById(R.id.layout_inactive);
        layout_shiftconfig = (LinearLayout) findViewById(R.id.layout_shiftconfig);
        txt_activecount = (TextView) findViewById(R.id.txt_activecount);
        txt_inactivecount = (TextView) findViewById(R.id.txt_inactivecount);
        rcv_device = (RecyclerView) findViewById(R.id.rcv_device);
        rcv_device.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        layout_master.setOnClickListener(this);
        layout_report.setOnClickListener(this);
        layout_active.setOnClickListener(this);
        layout_inactive.setOnClickListener(this);
        layout_shiftconfig.setOnClickListener(this);
    }

    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        userid = user.get("user_id");
        gid = user.get("gid");
        // The key ends in a space because SessionManager stores the location under
        // "adminOrglocation " with a trailing space. Without that space the lookup returns null.
        adminOrglocation = user.get("adminOrglocation ");
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        if (v.getId() == R.id.layout_master) {
            i = new Intent(this, MasterActivity.class);
        } else if (v.getId() == R.id.layout_report) {
            i = new Intent(this, ReportActivity.class);
            i.putExtra("empid", userid);
            i.putExtra("gid", gid);
        } else if (v.getId() == R.id.layout_active) {
            i = new Intent(this, ActiveEmployeeActivity.class);
            i.putExtra("active", totalActiveEmp);
        } else if (v.getId() == R.id.layout_inactive) {
            i = new Intent(this, InactiveEmployeeActivity.class);
            i.putExtra("inactive", totalInActiveEmp);
        } else {
            i = new Intent(this, ShiftConfigurationActivity.class);
        }
        startActivity(i);
    }

    private void getEmployeeCount() {
        JsonObject request = new JsonObject();
        request.addProperty("activeemp", "0");
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, request);
    }

    private void getDeviceInfo() {
        JsonObject request = new JsonObject();
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.getDeviceinfo(RetroFetcher, GetDeviceConstant, request);
    }

    /**
     * The request carries only the admin location. The reset takes effect on the server, and the
     * list refreshes when the reply comes back to Success.
     */
    @Override
    public void ItemClick(String resetdevice) {
        JsonObject request = new JsonObject();
        request.addProperty("orglocation", adminOrglocation);
        networkCaller.uninstallApp(RetroFetcher, ResetDeviceConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        try {
            // string() reads the whole body and can be called only once per response.
            JSONObject jobj = new JSONObject(response.body().string());
            // This check applies to all three requests: any status other than "success" (compared
            // ignoring case) shows the server's message and changes nothing.
            if (!jobj.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            // optString returns "data" as text, even when it is a nested object, and that text is
            // parsed again here. A missing "data" gives an empty string, which throws
            // JSONException and ends in the catch below.
            JSONObject dataObj = new JSONObject(jobj.optString("data"));
            if (Identifier == GetEmployeeConstant) {
                // getString throws if a key is missing. If either key is missing, the catch below
                // runs before the labels are updated, so the labels keep their old numbers.
                totalActiveEmp = dataObj.getString("totalp_emp");
                totalInActiveEmp = dataObj.getString("totala_emp1");
                txt_activecount.setText(totalActiveEmp);
                txt_inactivecount.setText(totalInActiveEmp);
            } else if (Identifier == GetDeviceConstant) {
                // Gson maps each element of the device array to a DeviceInfoModel. A new adapter
                // replaces the old one on every refresh, so the list shows only the latest reply.
                ArrayList<DeviceInfoModel> devices = new Gson().fromJson(dataObj.optString("device"), new TypeToken<ArrayList<DeviceInfoModel>>(){}.getType());
                rcv_device.setAdapter(new DeviceInfoAdapter(this, devices, this));
            } else if (Identifier == ResetDeviceConstant) {
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
                // The device list is requested again so the list reflects the reset.
                getDeviceInfo();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
    }
}
