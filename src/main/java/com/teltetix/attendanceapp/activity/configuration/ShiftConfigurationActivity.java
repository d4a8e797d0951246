/*
 * Loads the shift list from the server into a spinner and submits two grace-time values for the
 * chosen shift. onCreate binds the views, builds the network caller and Retrofit interface, then
 * requests the shifts. Every reply returns through Success or Error with the identifier its
 * request was sent with. Shift labels and ids are kept in two parallel lists filled together, so
 * one spinner position indexes both. The selection listener copies the matching id into shiftId
 * for saveShift to send, and only the save request shows a progress dialog.
 */
package com.teltetix.attendanceapp.activity.configuration;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ShiftConfigurationActivity extends AppCompatActivity implements ResponseCarrier {

    Button btn_submit;
    Spinner spinner_shift;
    ProgressDialog progressBar;

    EditText edt_adminingrace, edt_adminlograce;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    SessionManager session;

    /**
     * Spinner labels, with the placeholder at index 0; filled in step with shift_name_id so that
     * index i of both lists describes the same shift.
     */
    private ArrayList<String> shift_name = new ArrayList<>();
    private ArrayList<String> shift_name_id = new ArrayList<>();
    /**
     * Id of the selected shift as a string; null until the spinner reports a selection, and "0"
     * when the placeholder is chosen.
     */
    String shiftId;
    /**
     * Request identifiers handed to networkCaller and matched in Success and Error; they must stay
     * distinct for the switch to route replies.
     */
    private final int GetShiftConstant = 1001;
    private final int GetAddShiftConstant = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_configuration);
        init();
        initVariable();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must come after initVariable, which creates networkCaller and RetroFetcher; the list
        // arrives later in Success under GetShiftConstant.
        getShift();

        spinner_shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is taken at the selected position, so shifts that share a shift_type keep
                // their own ids. For example, labels [--Select--, Day, Day] with ids [0, 4, 7] give
                // "7" for the second "Day". Picking the placeholder sets shiftId to "0".
                shiftId = shift_name_id.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {

        edt_adminingrace = findViewById(R.id.edt_adminingrace);
        edt_adminlograce = findViewById(R.id.edt_adminlograce);
        btn_submit = findViewById(R.id.btn_submit);
        spinner_shift = findViewById(R.id.spinner_shift);
    }

    private void initVariable() {
        session = new SessionManager(ShiftConfigurationActivity.this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
    }

    private void getShift() {

        // The shift list request carries an empty JSON body.
        JsonObject emptydata = new JsonObject();
        networkCaller.getShift(RetroFetcher, GetShiftConstant, emptydata);
    }

    private void validateData() {

        // Checks run in order and stop at the first failure, so at most one message shows per tap;
        // only emptiness is tested, so any non-empty text is sent as typed.
        if (TextUtils.isEmpty(edt_adminingrace.getText().toString())) {
            edt_adminingrace.setFocusable(true);
            edt_adminingrace.setError("Admin In Grace Time in Minute");
        } else if (TextUtils.isEmpty(edt_adminlograce.getText().toString())) {
            edt_adminlograce.setFocusable(true);
            edt_adminlograce.setError("Admin Lunch Out Time in Minute");
        } else if (spinner_shift.getSelectedItem() == null
                || spinner_shift.getSelectedItem().toString().equals("--Select--")) {
            // No shift list loaded yet, or the placeholder entry is selected
            Toast.makeText(ShiftConfigurationActivity.this, "Select Shift", Toast.LENGTH_SHORT).show();

        } else {
            saveShift();
        }
    }

    private void saveShift() {
        // A new dialog is made on each submit and kept in progressBar so ExtractAddShiftData and
        // Error can dismiss it; being cancelable, it can be closed with back while the request
        // still runs.
        progressBar = new ProgressDialog(ShiftConfigurationActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // All three values go as strings: shiftId from the spinner listener and the two fields as
        // typed, for example {shiftid: "4", adminingrace: "10", adminlograce: "15"}.
        JsonObject params = new JsonObject();
        params.addProperty("shiftid", shiftId);
        params.addProperty("adminingrace", edt_adminingrace.getText().toString());
        params.addProperty("adminlograce", edt_adminlograce.getText().toString());

        networkCaller.addShiftConfiguration(RetroFetcher, GetAddShiftConstant, params);
    }

    private void clearData() {
        // Index 0 brings back the placeholder, which the listener maps to id "0".
        spinner_shift.setSelection(0);
        edt_adminingrace.setText("");
        edt_adminlograce.setText("");
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Routes each reply by the identifier it was sent with; any other identifier is ignored.
        switch (Identifier) {
            case GetShiftConstant:
                ExtractShiftData(Response);
                break;
            case GetAddShiftConstant:
                ExtractAddShiftData(Response);
                break;
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Only the save request opened a dialog, so only its failure dismisses one; both requests
        // show the same network error toast.
        if (Identifier == GetAddShiftConstant) progressBar.dismiss();
        Toast.makeText(ShiftConfigurationActivity.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }


    public void ExtractShiftData(Response<ResponseBody> response) {
        try {
            // The body is read once as a string; status is compared case-insensitively, and
            // optString returns the nested data object as text, which is parsed again.
            JSONObject obj = new JSONObject(response.body().string());
            String status = obj.optString("status");
            if (status.equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                // Both lists are cleared and reseeded with the placeholder, so a reload does not
                // append duplicates; a shift array [{id: "4", shift_type: "Day"}] yields labels
                // [--Select--, Day] and ids [0, 4].
                shift_name.clear();
                shift_name_id.clear();
                shift_name.add("--Select--");
                shift_name_id.add("0");
                // A missing shift array or field throws JSONException, which is only printed; the
                // user sees no message.
                JSONArray shift_type = data.getJSONArray("shift");
                for (int p = 0; p < shift_type.length(); p++) {
                    JSONObject jsonObject = shift_type.getJSONObject(p);
                    shift_name.add(jsonObject.getString("shift_type"));
                    shift_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyShiftList();
            } else {
                Toast.makeText(ShiftConfigurationActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();

            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyShiftList() {
        ArrayAdapter shiftadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, shift_name);
        shiftadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shift.setAdapter(shiftadapter);
    }

    private void ExtractAddShiftData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            String status = object.optString("status");
            // On success the form resets for the next entry; on failure the inputs stay so the
            // user can retry after reading the server message.
            if (status.equalsIgnoreCase("success")) {
                Toast.makeText(ShiftConfigurationActivity.this, object.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                clearData();
            } else {
                progressBar.dismiss();
                Toast.makeText(ShiftConfigurationActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
