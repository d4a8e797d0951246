/*
 * Lists the organisation's active employees in a pull-to-refresh RecyclerView and opens an
 * employee's details on tap. onCreateView wires the views, builds a network caller that reports
 * back to this fragment through ResponseCarrier, reads the admin's org location from the session
 * and starts the first load. Each load, whether initial or from a swipe, shows a spinner dialog
 * and posts activeemp=1 with that location. Success passes only responses tagged with
 * GetEmployeeConstant to ExtractEmployeeData, which parses the employee list and rebuilds the
 * adapter; Error and non-success statuses close the dialog and show a toast.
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

public class ActiveEmpFragment extends Fragment implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {
    SwipeRefreshLayout swip_actemplist;
    RecyclerView rcv_emplist;
    ArrayList<model> models = new ArrayList<model>();
    LinearLayoutManager layoutManager;
    myAdapter adapter;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Request tag passed to the caller and checked in Success, so callbacks for other requests are
     * ignored.
     */
    private final int GetEmployeeConstant=1002;
    SessionManager session,sessionManager;
    ProgressDialog progressBar;
    String active="";
    String adminOrglocation= "";

    public ActiveEmpFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.fragment_active_emp, container, false);
        rcv_emplist = (RecyclerView) view.findViewById(R.id.rcv_emplist);
        sessionManager=new SessionManager(getContext());
        swip_actemplist = (SwipeRefreshLayout) view.findViewById(R.id.swip_actemplist);
        // Passing this fragment as the callback target makes Success or Error run when the request
        // finishes.
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        session=new SessionManager(getContext());
        // Location filter sent with every request; it is read once here, so it stays fixed while
        // this view exists.
        adminOrglocation = (String) session.getUserDetails().get("adminOrglocation ");
        // A swipe reruns the same request; setNonEmptyEmployeeList or the failure paths stop the
        // spinner.
        swip_actemplist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getemployee();
            }
        });

       getemployee();
        return view;
    }

    private void getemployee() {
        // A new dialog is created on each load and stored in the field, so the callbacks dismiss
        // the most recent one.
        progressBar = new ProgressDialog(getContext());
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject=new JsonObject();
        // "1" selects active employees.
        jsonObject.addProperty("activeemp",  "1");
        jsonObject.addProperty("orglocation",  adminOrglocation);
        networkCaller.getEmployee(RetroFetcher,GetEmployeeConstant,jsonObject);
    }
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        if (Identifier==GetEmployeeConstant) {
            ExtractEmployeeData(Response);
        }
    }
    private void ExtractEmployeeData(Response<ResponseBody> response) {
        JSONObject AddLoginResponse;
        try {
            // The body is expected to look like {status, message, data:{employee:[...]}}; string()
            // consumes the body, so it is read only once.
            AddLoginResponse = new JSONObject(response.body().string());
            String userstatus = AddLoginResponse.optString("status");
            if (userstatus.equalsIgnoreCase("success")) {
                JSONObject jsonobject = new JSONObject(AddLoginResponse.optString("data"));
                Gson gson = new Gson();
                // The TypeToken keeps the generic ArrayList<model> type, so Gson builds model
                // items rather than plain maps.
                Type listOfTestObject = new TypeToken<ArrayList<model>>() {
                }.getType();
                models = gson.fromJson(jsonobject.optString("employee"), listOfTestObject);
                // Any other status also closes the dialog and stops the refresh spinner, then shows
                // the server's message.
                progressBar.dismiss();
                setNonEmptyEmployeeList();
            } else {
                progressBar.dismiss();
                swip_actemplist.setRefreshing(false);
                Toast.makeText(getContext(), AddLoginResponse.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }
    private void setNonEmptyEmployeeList() {
        // The layout manager and adapter are rebuilt on every load, so the list shows exactly the
        // most recently fetched models.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rcv_emplist.setLayoutManager(layoutManager);
        adapter = new myAdapter(getContext(),models,ActiveEmpFragment.this);
        rcv_emplist.setAdapter(adapter);
         swip_actemplist.setRefreshing(false);

    }

    /**
     * A failed request closes the dialog, stops the refresh spinner and says so.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        swip_actemplist.setRefreshing(false);
        Toast.makeText(getContext(), ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void ItemClick(String models) {
        // The string the adapter passes for the tapped row is sent to the detail screen as the
        // "empid" extra.
        Intent intent=new Intent(getContext(), ViewEmployeeActivity.class);
        intent.putExtra("empid",models);
        startActivity(intent);

    }
}
