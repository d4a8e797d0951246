/*
 * Login screen. onCreate finds the views, starts their slide-and-fade entrance, and builds the
 * network objects. If the session already records a login, it skips straight to Dashboard. Tapping
 * btn_login asks for READ_PHONE_STATE if it is not yet granted. validateData then checks both
 * fields, and loginUser posts the username, password and an empty fcm_token under request code
 * 1005. ExtractLoginData reads the user fields from data, saves them with the typed credentials
 * through SessionManager.createLoginSession, and opens Dashboard; any other status shows a
 * mismatch toast.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.SessionManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier {
    EditText edt_pass, edt_username;
    TextView txt_login,txt_forgot_pass;
    Button btn_login;
    RelativeLayout lay_header1;
    LinearLayout lay_login,lay_signup;
    /**
     * Starting alpha for setTransition; 0 makes the views fully transparent before they fade in.
     */
    float v=0;
    SessionManager sessionManager;
    ProgressDialog progressBar;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Request code echoed back to Success; only responses tagged 1005 are parsed.
     */
    private final int GetloginConstant = 1005;
    APIInterface RetroFetcher;
    TelephonyManager telephonyManager;
    String[] perms = {"android.permission.READ_PRIVILEGED_PHONE_STATE"};
    int permsRequestCode = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
        setTransition();
        initVariable();
        // Checked after initVariable has created sessionManager. finish removes the login screen,
        // so going back from Dashboard does not return here.
        if(sessionManager.isLoggedIn()){
            Intent intent = new Intent(LoginActivity.this, Dashboard.class);
            startActivity(intent);
            finish();
        }

    }
    private void init(){
        txt_login = (TextView)findViewById(R.id.txt_login);
        txt_forgot_pass = (TextView)findViewById(R.id.txt_forgot_pass);
        edt_username = (EditText)findViewById(R.id.edt_username);
        edt_pass = (EditText)findViewById(R.id.edt_pass);
        btn_login = (Button)findViewById(R.id.btn_login);
        lay_header1 = (RelativeLayout)findViewById(R.id.lay_header1);
        lay_login=(LinearLayout)findViewById(R.id.lay_login);
        lay_signup=(LinearLayout)findViewById(R.id.lay_signup);
        btn_login.setOnClickListener(this);
        txt_forgot_pass.setOnClickListener(this);

    }
    private void setTransition(){
        // Form views start 300 pixels to the right and the header 300 to the left. Each animates
        // to offset 0 and alpha 1 over 1000 ms after a 400 ms delay, so all five arrive together.
        txt_login.setTranslationX(300);
        txt_forgot_pass.setTranslationX(300);
        btn_login.setTranslationX(300);
        lay_login.setTranslationX(300);
        lay_header1.setTranslationX(-300);

        txt_login.setAlpha(v);
        txt_forgot_pass.setAlpha(v);
        btn_login.setAlpha(v);
        lay_login.setAlpha(v);
        lay_header1.setAlpha(v);

        txt_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        txt_forgot_pass.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        btn_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        lay_login.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
        lay_header1.animate().translationX(0).alpha(1).setDuration(1000).setStartDelay(400).start();
    }
    private void initVariable(){
        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }


    @Override
    public void onClick(View v) {
        // Only the login button is handled; other views registered with this listener fall
        // through.
        if(v.getId() == R.id.btn_login){
            // requestPermissions is asynchronous, so validateData runs right away without waiting
            // for the user's answer.
            deviceId();
            validateData();
        }
    }

    private void deviceId(){
        telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The permission is requested with code 101 when it is not granted; return ends only
        // deviceId, not onClick.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 101);
            return;
        }
    }
    private void validateData(){
        // The username is checked first, so at most one field error shows at a time. loginUser
        // runs only when both fields are non-empty.
        if( TextUtils.isEmpty(edt_username.getText().toString())){
            edt_username.setFocusable(true);
            edt_username.setError("Enter Username");
        }
        else if( TextUtils.isEmpty(edt_pass.getText().toString())){
            edt_pass.setFocusable(true);
            edt_pass.setError("Enter Password");
        }
        else {
            loginUser();
        }
    }
    private void loginUser(){
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);//progress bar style spinner

        progressBar.show();
        // Request body shape: {"username":..., "password":..., "fcm_token":""}.
        JsonObject jobj = new JsonObject();
        jobj.addProperty("username", edt_username.getText().toString());
        jobj.addProperty("password", edt_pass.getText().toString());
        jobj.addProperty("fcm_token", "");
        networkCaller.getLogin(RetroFetcher, GetloginConstant, jobj);

    }
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Responses tagged with any other request code are ignored.
        if(Identifier == GetloginConstant){
            ExtractLoginData(response);
        }
    }

    private void ExtractLoginData(Response<ResponseBody> response) {
        try {
            // Reads the whole body as a string; JSON and read errors are caught below and only
            // printed.
            JSONObject jobj = new JSONObject(response.body().string());

            String status = jobj.optString("status");

            // optString gives "" for a missing status, which takes the failure branch.
            if(status.equalsIgnoreCase("success")){
                JSONObject dataObj = new JSONObject(jobj.optString("data"));
                // The dialog closes before the fields are read. getString throws JSONException if
                // any of the eight keys is missing, and the catch below then skips both the
                // session save and the navigation.
                progressBar.dismiss();
                String userid = dataObj.getString("userid");
                String gid = dataObj.getString("gid");
                String utype = dataObj.getString("utype");
                String name = dataObj.getString("name");
                String email = dataObj.getString("email");
                String status1 = dataObj.getString("status");
                String group_id = dataObj.getString("group_id");
                String adminOrglocation = dataObj.getString("adminOrglocation");
                Toast.makeText(getApplicationContext(), jobj.optString("message"), Toast.LENGTH_LONG).show();
                // Stores the typed username and password with the returned fields; onCreate
                // consults sessionManager.isLoggedIn on later launches.
                sessionManager.createLoginSession(edt_username.getText().toString(), edt_pass.getText().toString(), userid, gid, utype, name, email, status1, group_id, adminOrglocation);
                Intent i=new Intent(this, Dashboard.class);
                startActivity(i);
                // finish keeps the login screen out of the back stack behind Dashboard.
                finish();
            }else {
                progressBar.dismiss();
                // Every non-success status gets this fixed text; the server's message is not
                // shown.
                Toast.makeText(this, "Username Password Not Match", Toast.LENGTH_SHORT).show();

            }

        }
        catch (JSONException | IOException e){
            e.printStackTrace();
        }
    }
    @Override
    public void Error(Throwable Response, int Identifier) {
    }
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        if (permsRequestCode == 200) {
            int i = grantResults[0];
        }
    }



}
