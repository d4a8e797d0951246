/*
 * Lets the user list, add, edit and delete departments against the server. Each request goes
 * through networkCaller with its own identifier constant, and the reply comes back to Success,
 * which routes it to a parser; Error handles every failure the same way. A shared progressBar
 * field holds the dialog of the latest request, and the response handlers dismiss it.
 * department_id decides what an add request carries: it starts as "0", takes an item's id when the
 * user picks edit, and returns to "0" on delete. A successful add returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.teltetix.attendanceapp.Utils.Connectivity;
import com.teltetix.attendanceapp.Utils.ConstantVariables;
import com.teltetix.attendanceapp.Utils.ConstantValues;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.adapter.deptAdapter;
import com.teltetix.attendanceapp.model.model;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DepartmentActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, deptAdapter.ItemClick {

    EditText edt_dept;
    Button btn_des;
    TextView txt_record, txt_desList;
    ImageView img_edit;
    RecyclerView rcv_des;
    LinearLayout layout_data;

    deptAdapter adapter;
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    LinearLayoutManager layoutManager;
    ProgressDialog progressBar;
    SessionManager session;
    /**
     * Sent as "id" with every add request; it stays "0" until an intent extra or an edit click
     * replaces it.
     */
    String department_id = "0";

    /**
     * Identifiers passed with each request and matched in Success; each must stay distinct, or a
     * reply would be routed to the wrong parser.
     */
    private final int GetdepartmentConstant=1001;
    private final int GetdepartmentlistConstant=1003;
    private final int GetremovedepartmentConstant=1006;
    private final int GetOrgLocationConstant = 1007;

    /**
     * Replaced wholesale by each list reply rather than appended to; the adapter is then built on
     * the replacement.
     */
    ArrayList<model> des_model = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_department);
        setTitle("Department");
        init();
        initVariable();

        // The list is only requested when connected and the connection counts as fast; a slow
        // connection leaves the list unloaded with no dialog, while no connection opens the
        // dialog.
        if (ConstantVariables.haveNetworkConnection(DepartmentActivity.this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(DepartmentActivity.this);
            if (isFastConnection) {
                getDepartmentList();

            }
        }else {
            ConstantVariables.openDialog(DepartmentActivity.this);
        }

        // This runs after the list request is sent, but department_id is only read when the user
        // submits, which happens after this line.
        if (getIntent().getExtras()!=null)
        {
            department_id=getIntent().getExtras().getString("department_id");



        }
    }
    private void init () {
        edt_dept=findViewById(R.id.edt_dept);
        btn_des=findViewById(R.id.btn_des);
        rcv_des=findViewById(R.id.rcv_des);
        txt_record=findViewById(R.id.txt_record);
        txt_desList=findViewById(R.id.txt_desList);
        layout_data = findViewById(R.id.layout_data);
        img_edit = findViewById(R.id.img_edit);

        btn_des.setOnClickListener(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    private void initVariable () {
        session=new SessionManager(DepartmentActivity.this);
        networkCaller=new RegiatrationNetworkCaller(DepartmentActivity.this,DepartmentActivity.this);
        RetroFetcher= APIClient.StringClient().create(APIInterface.class);
    }

    private void validateData() {
        // An empty field shows an inline error and sends nothing; whitespace-only text is not
        // empty here and is sent as typed.
        if (TextUtils.isEmpty(edt_dept.getText().toString())){
            edt_dept.setFocusable(true);
            edt_dept.setError("Enter department");
        }else {
                department();
        }
    }

    private void getDepartmentList () {
        // Each request replaces progressBar with a new dialog, so only the latest one can be
        // dismissed by the handlers. It is cancelable, so back can close it before the reply
        // arrives.
        progressBar=new ProgressDialog(DepartmentActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // The list request sends an empty JSON body.
        JsonObject jsonObject=new JsonObject();

        networkCaller.getDepartmentList(RetroFetcher,GetdepartmentlistConstant,jsonObject);
    }

    public void clearData () {
        edt_dept.getText().clear();
    }

    /**
     * Sends only the id. The list is refreshed when the reply arrives in Success.
     */
    private void removedepartmentList (String id){
        progressBar=new ProgressDialog(DepartmentActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("id",id);
        networkCaller.removeDepartment(RetroFetcher,GetremovedepartmentConstant,jsonObject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_des:
                validateData();
                break;
        }
    }

    private void department() {
        progressBar=new ProgressDialog(DepartmentActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // Payload example: after editing an item with id "7" and typing "Sales", this sends
        // {"id":"7","department":"Sales"}; without an edit or extra it sends id "0".
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("id",department_id);
        jsonObject.addProperty("department",edt_dept.getText().toString());
        networkCaller.addDepartment(RetroFetcher,GetdepartmentConstant,jsonObject);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {
        // Add, list and remove responses are routed here; any other identifier is ignored.
        switch (Identifier) {
            case GetdepartmentConstant: {

                ExtractAddDesignationData(Response);
                break;
            }
            case GetdepartmentlistConstant: {
                ExtractDesignationListData(Response);
                break;
            }
            case GetremovedepartmentConstant: {
                // The remove reply is not parsed; its dialog is dismissed and a fresh list request
                // opens a new one.
                progressBar.dismiss();
                getDepartmentList();
                break;
            }

        }
    }

    private void ExtractAddDesignationData(Response<ResponseBody> response) {
        try {
            // body().string() consumes the response body, so it can be read only once here.
            JSONObject jsonObject=new JSONObject(response.body().string());
            // Status is compared ignoring case, so "Success" also counts; a missing status gives
            // "" from optString and takes the failure branch.
            if (jsonObject.optString("status").equalsIgnoreCase("success")){

                Toast.makeText(DepartmentActivity.this,jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                clearData();

                // The list refresh is sent just before finish(); the result intent carries no
                // extras, only RESULT_OK for the caller.
                getDepartmentList();
                btn_des.setText("ADD");

                Intent intent = new Intent(DepartmentActivity.this, MasterActivity.class);
              setResult(RESULT_OK,intent);
                finish();

            }else {
                progressBar.dismiss();
                Toast.makeText(DepartmentActivity.this,jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void ExtractDesignationListData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject=new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")){
                // "data" is read as a string and parsed again, so this works whether the server
                // sends it as a nested object or as JSON text.
                JSONObject dataObject=new JSONObject(jsonObject.optString("data"));

                // Gson maps each element of the "department" array onto a model; the TypeToken
                // keeps the list's element type at runtime.
                des_model = new Gson().fromJson(dataObject.optString("department"), new TypeToken<ArrayList<model>>(){}.getType());

                progressBar.dismiss();
                setNonEmptyEmployeeList();


            }else {
                progressBar.dismiss();
                Toast.makeText(DepartmentActivity.this,jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyEmployeeList(){

        // Toggles the "no record" text against the list; the adapter is rebuilt either way, so an
        // empty reply also clears rows shown before.
        if (des_model.size() == 0){
            txt_record.setVisibility(View.VISIBLE);
            rcv_des.setVisibility(View.GONE);

        } else {
            txt_record.setVisibility(View.GONE);
            rcv_des.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(DepartmentActivity.this, LinearLayoutManager.VERTICAL,false);
        rcv_des.setLayoutManager(layoutManager);
        // This activity is passed as the click handler, so edit and delete taps from rows arrive
        // in ItemClick.
        adapter = new deptAdapter(DepartmentActivity.this, des_model,DepartmentActivity.this);
        rcv_des.setAdapter(adapter);
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Any failed request, whatever its identifier, dismisses the current dialog and shows the
        // same generic message.
        progressBar.dismiss();
        Toast.makeText(DepartmentActivity.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(model model, String action) {
        // Only the exact string "edit" loads the item into the form; any other action is treated
        // as delete, which is sent at once with no confirmation.
        if (action.equals("edit")){

            department_id = model.getId();
            String department = model.getDepartment();
            edt_dept.setText(department);
            btn_des.setText("Update");
        }else{

            // Reset to "0" so a later submit does not carry the deleted item's id.
            department_id = "0";
            removedepartmentList(model.getId());
        }
    }
}
