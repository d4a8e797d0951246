/*
 * Shows the result of a face check for one employee. The caller passes "empid"; the value "0"
 * shows a multiple-faces message on an overlay background and sends nothing, while any other value
 * is sent to getEmployeeById. The reply's employee details fill the name and thumbnail views. A
 * non-success status shows the server's message, and network errors are ignored.
 */
package com.teltetix.attendanceapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.model.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class EmpExistActivity extends AppCompatActivity implements ResponseCarrier {

    TextView txt_msg,txt_name;
    ImageView img_employee;
    LinearLayout lay_back;

    String empid,date,time;
    int day, month, year, sec, min, hours;
    Calendar calendar;

    SessionManager session;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    ArrayList<model> empModels = new ArrayList<>();
    /**
     * The only identifier matched in Success; replies with any other identifier are dropped.
     */
    private final int GetattendanceConstant = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_exist);

        // empid is read before the views exist, but is used only after init and initVariable have
        // run, since both branches below need views or networkCaller.
        if (getIntent().getExtras()!=null) {
            empid = getIntent().getExtras().getString("empid");
        }
        init();
        initVariable();
        if(empid.equals("0")){
            txt_name.setVisibility(View.GONE);
            txt_msg.setText("\nMultiple Faces Detected\n" +
                    "Please Try Again!\n");
            lay_back.setBackgroundResource(R.color.blue_grey_800_overlay);
        }else{
            SaveAttendance();
        }
    }
    private void init(){
        txt_msg = findViewById(R.id.txt_msg);
        txt_name = findViewById(R.id.txt_name);
        img_employee = findViewById(R.id.img_employee);
        lay_back = findViewById(R.id.lay_back);
    }
    private void initVariable () {
        session=new SessionManager(EmpExistActivity.this);
        networkCaller=new RegiatrationNetworkCaller(EmpExistActivity.this,EmpExistActivity.this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);
    }
    /**
     * Sends only the empid; the date, time and Calendar fields are not part of the payload.
     */
    private  void SaveAttendance(){

        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("empid", empid);
        networkCaller.getEmployeeById(RetroFetcher,GetattendanceConstant,jsonObject);
    }
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetattendanceConstant) {
            ExtractEmpData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractEmpData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject=new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")){
                // "data" is reparsed from its string form, and its "emp_details" array is mapped
                // to model objects by Gson.
                JSONObject dataObject=new JSONObject(jsonObject.optString("data"));
                empModels = new Gson().fromJson(dataObject.optString("emp_details"), new TypeToken<ArrayList<model>>(){}.getType());
                setNonEmptyCustomers();
            }else {
                Toast.makeText(EmpExistActivity.this,jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyCustomers() {
        // Every entry writes the same views, so with several entries the last entry's name is what
        // stays; an entry with a null or empty thumbnail leaves the previous image in place.
        for (int i = 0; i < empModels.size(); i++){
            txt_name.setText(empModels.get(i).getName());
            // The thumbnail is a relative path appended to the service base path; a null or empty
            // value skips loading.
            if (empModels.get(i).getEmp_thumb() != null && !empModels.get(i).getEmp_thumb().isEmpty()){
                Glide.with(this).load("http://api.example/webservices/"+empModels.get(i).getEmp_thumb()).into(img_employee);
            }
        }

    }
}
