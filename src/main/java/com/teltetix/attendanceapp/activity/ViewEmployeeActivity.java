/*
 * Shows one employee's stored details, fetched by employee id, and offers two ways on: editing the
 * record, or opening the face list after a password check. onCreate reads empid from the extras,
 * binds the views, builds the network caller and sends getEmployeeById. The reply returns through
 * Success to ExtractEmpData, which fills empModels with Gson and writes it into the views.
 * empModels is shared state: the password dialog reads its first entry, so the details must load
 * before the check can pass. Returning with RESULT_OK under Employee_PICKER_REQUEST fetches the
 * details again.
 */
package com.teltetix.attendanceapp.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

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

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ViewEmployeeActivity extends AppCompatActivity implements ResponseCarrier {
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Default to empty strings, so without extras the request is sent with an empty empid; faceid
     * is overwritten each time the details are shown.
     */
    String empid = "", faceid = "";

    TextView txt_editcust, txt_date, txt_name, txt_mobile, txt_address, txt_designation, txt_status, txt_shift, txt_job_type;
    AppCompatButton btn_edit, btn_editface;
    ImageView img_employee;
    /**
     * Filled by ExtractEmpData and read by the password check in OpenDialogue.
     */
    ArrayList<model> empModels = new ArrayList<>();
    Dialog dialog;
    /**
     * Tag for the employee-details request, matched in Success.
     */
    private final int GetEmpConstant = 1001;
    private static final int Employee_PICKER_REQUEST = 999;
    private static final int Employee_FACEPICKER_REQUEST = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_employee);
        setTitle("View Employee");
        if (getIntent().getExtras() != null) {
            empid = getIntent().getExtras().getString("empid");
            Log.d("empidneww", empid);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


        init();
        initVariable();
        getEmpDetails();

        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle pBundle = new Bundle();
                pBundle.putString("empid", empid);
                // The edit screen receives the same empid with isEdit set to "1".
                pBundle.putString("isEdit", "1");
                Intent intent = new Intent(ViewEmployeeActivity.this, AddEmployeeActivity.class);
                intent.putExtras(pBundle);
                startActivityForResult(intent, Employee_PICKER_REQUEST);
                // This activity closes right after starting the edit screen, so that screen's
                // result is not delivered back here.
                finish();
            }
        });

        btn_editface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenDialogue();
            }
        });

    }

    private void init() {
        txt_editcust = (TextView) findViewById(R.id.txt_editcust);
        txt_date = (TextView) findViewById(R.id.txt_date);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_mobile = (TextView) findViewById(R.id.txt_mobile);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_designation = (TextView) findViewById(R.id.txt_designation);
        txt_shift = (TextView) findViewById(R.id.txt_shift);
        txt_status = (TextView) findViewById(R.id.txt_status);
        txt_job_type = (TextView) findViewById(R.id.txt_job_type);
        img_employee = (ImageView) findViewById(R.id.img_employee);
        btn_edit = (AppCompatButton) findViewById(R.id.btn_edit);
        btn_editface = (AppCompatButton) findViewById(R.id.btn_editface);

    }

    private void initVariable() {

        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    /**
     * Sends only the empid; it is called once from onCreate and again from onActivityResult to
     * refresh the screen.
     */
    private void getEmpDetails() {
        JsonObject mObj = new JsonObject();
        mObj.addProperty("empid", empid);
        networkCaller.getEmployeeById(RetroFetcher, GetEmpConstant, mObj);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if (Identifier == GetEmpConstant) {
            ExtractEmpData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {

    }

    private void ExtractEmpData(Response<ResponseBody> RESPONSE) {
        try {
            final JSONObject empObject = new JSONObject(RESPONSE.body().string());
            if (empObject.optString("status").equalsIgnoreCase("success")) {
                // Same envelope as the other replies: status, message, and a data value parsed a
                // second time as a JSON object.
                final JSONObject dataObject = new JSONObject(empObject.optString("data"));
                final Gson gson = new Gson();

                // emp_details is expected to be a JSON array of model objects.
                empModels = gson.fromJson(dataObject.optString("emp_details"), new TypeToken<ArrayList<model>>() {
                }.getType());

                setNonEmptyCustomers();
            } else {
                // For a non-success status, the server's message is shown and the views keep their
                // earlier contents.
                Toast.makeText(this, empObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            // Read or parse failures are only logged; nothing is shown to the user.
            e.printStackTrace();
        }
    }

    private void setNonEmptyCustomers() {
        // Each entry writes into the same views, so the last entry's values stay on screen, while
        // the password check reads entry 0; with a single entry the two agree.
        for (int i = 0; i < empModels.size(); i++) {
            faceid = empModels.get(i).getFaceid();
            txt_date.setText(empModels.get(i).getDate());
            txt_name.setText(empModels.get(i).getName());
            txt_mobile.setText(empModels.get(i).getMobno());
            txt_address.setText(empModels.get(i).getAddress());
            txt_designation.setText(empModels.get(i).getDesignation());
            // Only a status of "1" reads as Active; any other value, including "0", reads as
            // Inactive.
            if (empModels.get(i).getStatus().equals("1")) {
                txt_status.setText("Active");
            } else {
                txt_status.setText("Inactive");
            }
            txt_shift.setText(empModels.get(i).getShift_type());
            txt_job_type.setText(empModels.get(i).getJob_type());

            // A non-empty thumbnail path is loaded under the web-service base path. The block
            // below can start a second load into the same view, and Glide replaces the earlier
            // request.
            if (empModels.get(i).getEmp_thumb() != null && !empModels.get(i).getEmp_thumb().isEmpty()) {
                Glide.with(this).load("http://attendance.example/webservices/" + empModels.get(i).getEmp_thumb()).into(img_employee);
            }
            if (empModels.get(i).getEmp_thumb() != null && !empModels.get(i).getEmp_thumb().isEmpty()) {
                // A thumbnail name containing "noimage" gives way to the cropped image when one
                // exists. For example, thumb "a/noimage.png" with crop "b.jpg" shows b.jpg; an
                // empty crop keeps the thumbnail.
                if (empModels.get(i).getEmp_thumb().contains("noimage")) {
                    if (empModels.get(i).getEmpimgcrops() != null && !empModels.get(i).getEmpimgcrops().isEmpty()) {
                        Glide.with(this).load("http://attendance.example/webservices/" + empModels.get(i).getEmpimgcrops()).into(img_employee);
                    } else {
                        Glide.with(this).load("http://attendance.example/webservices/" + empModels.get(i).getEmp_thumb()).into(img_employee);
                    }
                } else {
                    Glide.with(this).load("http://attendance.example/webservices/" + empModels.get(i).getEmp_thumb()).into(img_employee);
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }


    private void OpenDialogue() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password);
        dialog.setCancelable(true);
        // Copies the window's current attributes so that only width and height change; they are
        // applied after show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        EditText edt_pass = dialog.findViewById(R.id.edt_pass);
        ImageView img_close = dialog.findViewById(R.id.img_close);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input gets "Enter Password". Otherwise the text must equal entry 0's
                // devicepassword exactly, case included, and if no details have loaded yet the
                // check fails with "Incorrect Password".
                if (TextUtils.isEmpty(edt_pass.getText().toString())) {
                    edt_pass.setFocusable(true);
                    edt_pass.setError("Enter Password");
                } else if (empModels.isEmpty() || !empModels.get(0).getDevicepassword().equals(edt_pass.getText().toString())) {
                    edt_pass.setFocusable(true);
                    edt_pass.setError("Incorrect Password");

                } else {
                    Bundle pBundle = new Bundle();
                    pBundle.putString("empid", empid);
                    // The face list screen receives the employee's id, stored face count and name.
                    pBundle.putString("empfacecount", empModels.get(0).getEmployee_face_count());
                    pBundle.putString("empname" , empModels.get(0).getName());
                    Intent intent = new Intent(ViewEmployeeActivity.this, EmployeeFaceListActivity.class);
                    intent.putExtras(pBundle);
                    // Uses the same request code as the edit button, so an OK result from the face
                    // list also refreshes the details.
                    startActivityForResult(intent, Employee_PICKER_REQUEST);
                    dialog.dismiss();
                }

            }
        });

        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Width and height are applied after show(), once the dialog's window is in use.
        dialog.getWindow().setAttributes(lp);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for Employee_PICKER_REQUEST refetches the details; any other code or
        // result leaves the screen as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Employee_PICKER_REQUEST:
                    getEmpDetails();

            }

        }
    }


}
