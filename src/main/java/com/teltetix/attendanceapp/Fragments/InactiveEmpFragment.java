/*
 * Shows the organisation's inactive employees in a swipe-to-refresh list and opens the detail
 * screen for a tapped row. onCreateView finds the views, creates a network caller with this
 * fragment as its ResponseCarrier, takes the admin's org location from the session and triggers
 * the first fetch. Every fetch puts up a spinner dialog and sends activeemp=0 plus the location.
 * Success forwards only responses carrying GetEmployeeConstant to ExtractEmployeeData, which
 * decodes the employee array into models and installs a fresh adapter; Error and any non-success
 * status dismiss the dialog, stop refreshing and toast a message.
 */
package com.teltetix.attendanceapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import com.teltetix.attendanceapp.activity.ViewEmployeeActivity;
import com.teltetix.attendanceapp.adapter.myAdapter;
import com.teltetix.attendanceapp.model.model;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class InactiveEmpFragment extends Fragment implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {
    SwipeRefreshLayout swip_inactemplist;
    RecyclerView rcv_inactemp;

    ArrayList<model> models = new ArrayList<model>();
    LinearLayoutManager layoutManager;
    myAdapter adapter;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Tag distinguishing this fragment's employee request; Success compares against it and ignores
     * anything else.
     */
    private final int GetEmployeeConstant=1006;
    ProgressDialog progressBar;
    SessionManager session,sessionManager;
    String adminOrglocation= "";

    public InactiveEmpFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_inactive_emp, container, false);
        rcv_inactemp = (RecyclerView) view.findViewById(R.id.rcv_inactemp);
        swip_inactemplist = (SwipeRefreshLayout) view.findViewById(R.id.swip_inactemplist);
        sessionManager=new SessionManager(getContext());
        // The caller reports back through this fragment's Success and Error methods.
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session=new SessionManager(getContext());
        // The org location is captured once per view and reused by every refresh.
        adminOrglocation = (String) session.getUserDetails().get("adminOrglocation ");
        // Pulling down repeats the fetch; the spinner is cleared in setNonEmptyEmployeeList or in
        // the error paths.
        swip_inactemplist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getemployee();
            }
        });
        getemployee();
        return view;

    }


    private void getemployee() {
        // Each fetch replaces the stored dialog, so dismiss() in the callbacks acts on the newest
        // one.
        progressBar = new ProgressDialog(getContext());
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject=new JsonObject();
        // "0" selects inactive employees.
        jsonObject.addProperty("activeemp",  "0");
        jsonObject.addProperty("orglocation",  adminOrglocation);
        networkCaller.getEmployee(RetroFetcher,GetEmployeeConstant,jsonObject);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void ItemClick(String models) {

        // The tapped row's id string from the adapter travels to the detail screen under "empid".
        Intent intent=new Intent(getContext(), ViewEmployeeActivity.class);
        intent.putExtra("empid",models);
        startActivity(intent);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        if (Identifier==GetEmployeeConstant) {
            ExtractEmployeeData(Response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // A network failure closes the dialog, halts the refresh indicator and shows the shared
        // network-error text.
        progressBar.dismiss();
        swip_inactemplist.setRefreshing(false);
        Toast.makeText(getContext(), ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
    private void ExtractEmployeeData(Response<ResponseBody> response) {
        JSONObject AddLoginResponse;
        try {
            // The response is parsed as {status, message, data:{employee:[...]}}; string()
            // consumes the body, so it is read only once.
            AddLoginResponse = new JSONObject(response.body().string());
            String userstatus = AddLoginResponse.optString("status");
            if (userstatus.equalsIgnoreCase("success")) {
                JSONObject jsonobject = new JSONObject(AddLoginResponse.optString("data"));
                Gson gson = new Gson();
                // The anonymous TypeToken subclass preserves ArrayList<model> at runtime so Gson
                // can build typed items.
                Type listOfTestObject = new TypeToken<ArrayList<model>>() {
                }.getType();
                models = gson.fromJson(jsonobject.optString("employee"), listOfTestObject);
                // Other statuses also dismiss the dialog and stop refreshing, then toast the
                // server message.
                progressBar.dismiss();
                setNonEmptyEmployeeList();
            } else {
                progressBar.dismiss();
                swip_inactemplist.setRefreshing(false);
                Toast.makeText(getContext(), AddLoginResponse.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }
    private void setNonEmptyEmployeeList() {
        // A new layout manager and adapter are created on each successful fetch, replacing the
        // previous list contents with the latest models.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcv_inactemp.setLayoutManager(layoutManager);
        adapter = new myAdapter(getContext(),models,InactiveEmpFragment.this);
        rcv_inactemp.setAdapter(adapter);
        swip_inactemplist.setRefreshing(false);

    }

}
