/*
 * Loads an employee list for the signed-in admin's organisation location from the server and shows
 * it in a vertical list that can be refreshed by pulling down. getemployee builds a JSON request
 * and hands it to the registration network caller, which answers through the ResponseCarrier
 * callbacks. Success sends replies tagged with GetEmployeeConstant to ExtractEmployeeData, which
 * parses the employee array and rebuilds the adapter. Tapping a row starts ViewEmployeeActivity
 * with the row's id as "empid". The progress dialog and the swipe spinner are shared fields that
 * both the reply path and the error path close.
 */
package com.teltetix.attendanceapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LeftEmpFragment extends Fragment implements ResponseCarrier, myAdapter.ItemClick, View.OnClickListener {
    ArrayList<model> models = new ArrayList<>();
    RegiatrationNetworkCaller networkCaller;
    /**
     * Request tag given to the network caller and handed back to Success and Error, so this
     * fragment can tell its own employee reply apart from others.
     */
    private final int GetEmployeeConstant = 1002;
    RecyclerView rcv_emplist;
    SessionManager session, sessionManager;
    LinearLayoutManager layoutManager;
    myAdapter adapter;
    APIInterface RetroFetcher;
    String active = "";
    ProgressDialog progressBar;
    SwipeRefreshLayout swip_actemplist;
    String adminOrglocation = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_left_emp, container, false);
        rcv_emplist = view.findViewById(R.id.rcv_emplist);
        sessionManager = new SessionManager<>(getContext());

        swip_actemplist = view.findViewById(R.id.swip_actemplist);
        // The fragment registers itself as the ResponseCarrier, so results come back through
        // Success and Error below.
        networkCaller = new RegiatrationNetworkCaller(getContext(), this);
        RetroFetcher = APIClient.StringClient()
                .create(APIInterface.class);
        session = new SessionManager<>(getContext());
        HashMap<String, String> userDetails = session.getUserDetails();
        // Read only here, once per view creation, so every later request reuses this value; if the
        // map has no such key it is null.
        adminOrglocation = userDetails.get("adminOrglocation ");
        // Pull-to-refresh reruns the same request; the spinner stops when a readable reply or a
        // failure arrives.
        swip_actemplist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getemployee();
            }
        });
        // The first load starts as soon as the view is built, before it is returned to the
        // framework.
        getemployee();
        return view;
    }

    private void getemployee() {
        // A new dialog is created on each load and only the latest is kept in the field; every
        // readable reply or failure dismisses it.
        progressBar = new ProgressDialog(getContext());
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//style like circle progress
        progressBar.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("activeemp", "2");
        // Gson's addProperty stores a null string as JSON null, so a missing location is still
        // sent as a key.
        jsonObject.addProperty("orglocation", adminOrglocation);
        networkCaller.getEmployee(RetroFetcher, GetEmployeeConstant, jsonObject);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void Success(Response<ResponseBody> body, int Identifier) {
        // Only replies carrying this fragment's own tag are parsed; any other identifier is
        // ignored and leaves the dialog and spinner as they are.
        if (Identifier == GetEmployeeConstant) {
            ExtractEmployeeData(body);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        swip_actemplist.setRefreshing(false);
        Toast.makeText(getContext(), ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }


    private void ExtractEmployeeData(Response<ResponseBody> body) {
        try {
            // An OkHttp ResponseBody can be read only once, so the whole reply is taken as one
            // string here and parsed from that.
            JSONObject jsonObject = new JSONObject(body.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success")) {
                // optString turns the "data" value into text, so this works whether the server
                // sends a nested object or a JSON-encoded string.
                JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<model>>() {
                }.getType();
                // The list is replaced, not appended to, so each refresh shows only the latest
                // server result.
                models = gson.fromJson(jsonData.optString("employee"), type);
                progressBar.dismiss();

                // The layout manager and adapter are rebuilt on every successful load instead of
                // reusing the old adapter; this is also where the swipe spinner stops on success.
                setNonEmptyEmployeeList();
            } else {
                progressBar.dismiss();
                swip_actemplist.setRefreshing(false);
                // A non-success status shows the server's own "message" text to the user.
                Toast.makeText(getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }


    }

    private void setNonEmptyEmployeeList() {
        layoutManager = new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false);
        rcv_emplist.setLayoutManager(layoutManager);
        adapter = new myAdapter(getContext(), models, this);
        rcv_emplist.setAdapter(adapter);
        swip_actemplist.setRefreshing(false);
    }

    @Override
    public void ItemClick(String item) {
        Intent intent = new Intent(getContext(), ViewEmployeeActivity.class);
        // The adapter passes the row's id as a string, and the detail screen receives it under the
        // "empid" key.
        intent.putExtra("empid", item);
        startActivity(intent);
    }
}
