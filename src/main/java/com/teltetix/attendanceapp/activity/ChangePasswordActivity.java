/*
 * Screen for changing the password of the logged-in user. validateData checks the three fields in
 * order, then changePassword sends the user id from the session together with the old and new
 * passwords through RegiatrationNetworkCaller. The reply comes back through Success, which hands
 * it to ExtractPasswordData, or through Error. On success the activity returns RESULT_OK and
 * closes.
 */
package com.teltetix.attendanceapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.ConstantValues;
import com.teltetix.attendanceapp.Utils.SessionManager;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ChangePasswordActivity extends AppCompatActivity implements ResponseCarrier, View.OnClickListener {
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;

    /**
     * Identifier passed with the request and checked in Success so that only this reply is parsed.
     */
    private final int ChangePasswordConstant = 1001;

    EditText edt_old, edt_new1, edt_new2;
    Button btn_submit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle("Change Password");

        init();
        initVariable();
    }

    private void init() {
        edt_old = findViewById(R.id.edt_old);
        edt_new1 = findViewById(R.id.edt_new1);
        edt_new2 = findViewById(R.id.edt_new2);
        btn_submit = findViewById(R.id.btn_submit);

        btn_submit.setOnClickListener(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies carrying any other identifier are ignored.
        if (Identifier == ChangePasswordConstant) {
            ExtractPasswordData(response);
        }
    }

    private void ExtractPasswordData(Response<ResponseBody> response) {
        try {
            // On success the activity returns RESULT_OK and finishes. On a server failure the
            // progress dialog is closed and the server's message is shown.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();

                Intent intent = new Intent(this, MasterActivity.class);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // A JSON or I/O error also closes the progress dialog, so the spinner does not stay
            // up.
            e.printStackTrace();
            progressBar.dismiss();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Any network failure closes the progress dialog and shows one fixed message.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_submit.getId()) {
            validateData();
        }
    }

    private void validateData() {
        // Only the first failing check shows an error.
        if (TextUtils.isEmpty(edt_old.getText().toString())) {
            edt_old.setFocusable(true);
            edt_old.setError("Enter old password");
        } else if (TextUtils.isEmpty(edt_new1.getText().toString())) {
            edt_new1.setFocusable(true);
            edt_new1.setError("Enter new password");
        } else if (edt_new1.getText().toString().trim().length() < 7) {
            edt_new1.setFocusable(true);
            edt_new1.setError("Password must be of minimun 7 characters");
        } else if (TextUtils.isEmpty(edt_new2.getText().toString())) {
            edt_new2.setFocusable(true);
            edt_new2.setError("Re-enter new password");
        } else if (!edt_new1.getText().toString().equals(edt_new2.getText().toString())) {
            edt_new2.setFocusable(true);
            edt_new2.setError("New passwords do not match");
        } else {
            changePassword();
        }
    }

    private void changePassword() {
        // The dialog is created here before the request, so the reply handlers have one to
        // dismiss.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject params = new JsonObject();
        // The user id is read from the stored session details under "user_id".
        String UserId = (String) session.getUserDetails().get("user_id");
        params.addProperty("userid", UserId);
        params.addProperty("old_password", edt_old.getText().toString());
        // The untrimmed new password is the value that gets sent.
        params.addProperty("new_password", edt_new1.getText().toString());
        networkCaller.changePassword(RetroFetcher, ChangePasswordConstant, params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed(); // Implemented by activity
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
