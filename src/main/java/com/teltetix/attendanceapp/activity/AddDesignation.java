/*
 * Lets an admin add, edit and delete designations, each tied to one or more organisation
 * locations, and returns RESULT_OK once a save succeeds. onCreate fetches the designation list and
 * the location list through RegiatrationNetworkCaller, and every reply comes back through Success
 * or Error carrying the request constant it was sent with. Location data is held twice: as
 * parallel name/id lists for the spinner, and as orgLocationModel entries whose status "1"/"0"
 * marks what is ticked in the multi-select dialog. The dialog and edit clicks build orgids, and
 * designation() sends orgids together with designation_id, which is "0" unless an intent extra or
 * an edit click has set it.
 */
package com.teltetix.attendanceapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.teltetix.attendanceapp.adapter.desAdapter;
import com.teltetix.attendanceapp.adapter.orgLocationAdapter;
import com.teltetix.attendanceapp.model.model;
import com.teltetix.attendanceapp.model.orgLocationModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class AddDesignation extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, desAdapter.ItemClick, orgLocationAdapter.ItemClick {

    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    desAdapter adapter;
    /**
     * Id sent with a save; it stays "0" unless the intent extra or an edit click sets it, and a
     * delete resets it to "0".
     */
    String designation_id = "0";


    /**
     * Request identifiers handed to networkCaller and matched in Success to pick the parser for
     * each reply.
     */
    private final int GetdesignationConstant = 1001;
    private final int GetdesignationlistConstant = 1003;
    private final int GetremovedesignationConstant = 1006;
    private final int GetOrgLocationConstant = 1007;

    TextView txt_des,txt_record, txt_desList, txt_orglocationAdd;
    EditText edt_des;
    Button btn_des;
    RecyclerView rcv_des;
    LinearLayoutManager layoutManager;
    LinearLayout layout_data;
    ImageView img_edit;
    ArrayList<model> des_model = new ArrayList<>();
    String adminOrglocation;

    Spinner spinner_orglocation;
    /**
     * Id of the spinner's current choice, found through the name/id lists; designation() sends
     * orgids, not this value.
     */
    String OrgLocationId = "0";

    /**
     * Kept index-aligned with orglocationid, both starting with the "--Select--"/"0" placeholder,
     * so a spinner position maps to the same index in the id list.
     */
    private ArrayList<String> orglocationname;
    private ArrayList<String> orglocationid;

    /**
     * Comma-joined ids and names of the ticked locations, built in the dialog or on an edit click;
     * orgids is what designation() sends as "orglocation".
     */
    String orgids = "",orgnames = "";
    /**
     * Replaced on every location reply; each entry's status ("1" ticked, "0" not) is the dialog's
     * selection state.
     */
    ArrayList<orgLocationModel> orgLocationModel = new ArrayList<>();
    orgLocationAdapter orgAdapter;

    /**
     * Ids taken from an edited designation's orglocation string, used to decide which locations to
     * mark as ticked.
     */
    List<String> alorg = new ArrayList<>();

    TextView txt_cancel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_designation);
        setTitle("Designation");

        orglocationname = new ArrayList<>();
        orglocationid = new ArrayList<>();

        adminOrglocation = getIntent().getStringExtra("adminOrglocation");
        init();
        initVariable();

        // Data is fetched only when a connection exists and is fast; with a slow connection
        // neither list is requested and no dialog is shown.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean is_fast = Connectivity.isConnectedFast(this);
            if (is_fast) {
                getDesignationList();
                getOrgLocation();

            }
        } else {
            ConstantVariables.openDialog(this);
        }
        // Read after the requests start; it only changes the id used by a later save.
        if (getIntent().getExtras() != null) {
            designation_id = getIntent().getExtras().getString("designation_id");
        }

        spinner_orglocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Maps the chosen label back to its id. indexOf returns the first match, so if two
                // locations share a name, the id of the first one is used.
                int index = orglocationname.indexOf(spinner_orglocation.getSelectedItem().toString());
                OrgLocationId = orglocationid.get(index);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });


        txt_orglocationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenAddOrgLocationDialog();
            }
        });
    }

    /**
     * Sends an empty body; the reply is handled by ExtractOrgLocationData.
     */
    private void getOrgLocation() {
        JsonObject params = new JsonObject();
        networkCaller.getOrgLocation(RetroFetcher, GetOrgLocationConstant, params);
    }

    private void init() {
        txt_des = findViewById(R.id.txt_des);
        edt_des = findViewById(R.id.edt_des);
        btn_des = findViewById(R.id.btn_des);
        rcv_des = findViewById(R.id.rcv_des);
        txt_record = findViewById(R.id.txt_record);
        txt_desList = findViewById(R.id.txt_desList);
        layout_data = findViewById(R.id.layout_data);
        img_edit = findViewById(R.id.img_edit);

        btn_des.setOnClickListener(this);

        spinner_orglocation = findViewById(R.id.spinner_orglocation);
        txt_orglocationAdd= findViewById(R.id.txt_orglocationAdd);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btn_des.getId()) {
            validateData();
        }
    }

    /**
     * Checks run in order and stop at the first failure. The location check reads the label text,
     * so it passes only after the dialog or an edit click has written location names there.
     */
    private void validateData() {
        if (TextUtils.isEmpty(edt_des.getText().toString())) {
            edt_des.setFocusable(true);
            edt_des.setError("Enter designation");
        }
        else if(txt_orglocationAdd.getText().toString().equals("--Select--"))
        {
            Toast.makeText(this,"Select Organization Location",Toast.LENGTH_SHORT).show();
        }
        else {
            designation();
        }
    }

    private void getDesignationList() {
        // A new dialog is stored in progressBar each time, and the reply handlers dismiss
        // whichever one was created last.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject params = new JsonObject();
        // The list is filtered by the location passed in by the launching activity.
        params.addProperty("orglocation", adminOrglocation);
        networkCaller.getDesignation(RetroFetcher, GetdesignationlistConstant, params);
    }

    public void clearData() {
        edt_des.getText().clear();
        // Resets the label to the text validateData treats as "nothing selected".
        txt_orglocationAdd.setText("--Select--");
        spinner_orglocation.setSelection(0);
    }

    private void removeDesignationList(String id) {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject params = new JsonObject();
        params.addProperty("id", id);
        networkCaller.removeDesignation(RetroFetcher, GetremovedesignationConstant, params);
    }

    private void OpenAddOrgLocationDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addorglocation);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        RecyclerView rcv_orglocation = dialog.findViewById(R.id.rcv_orglocation);
        ImageButton bt_close = dialog.findViewById(R.id.bt_close);
        Button btn_addOrgLocation = dialog.findViewById(R.id.btn_addOrgLocation);

        // Reuses the shared layoutManager field; setNonEmptyEmployeeList also reassigns it.
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_orglocation.setLayoutManager(layoutManager);
        // The adapter receives the same orgLocationModel list, so ticking items in the dialog is
        // expected to change their status in place, and the add button reads those changes.
        orgAdapter = new orgLocationAdapter(this, orgLocationModel, this, "add");
        rcv_orglocation.setAdapter(orgAdapter);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        btn_addOrgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilt from scratch on every press. Example: ticked ids 3 and 5 named A and B
                // give ",3,5" and ",\nA,\nB"; replaceFirst removes only the first comma, giving
                // "3,5" and "\nA,\nB".
                orgids = "";
                orgnames = "";
                for(int i=0;i<orgLocationModel.size(); i++) {
                    if (orgLocationModel.get(i).getStatus().equals("1")) {
                        orgids = orgids + "," + orgLocationModel.get(i).getId();
                        orgnames = orgnames + ",\n" + orgLocationModel.get(i).getName();
                    }
                }
                orgids = orgids.replaceFirst(",", "");
                orgnames = orgnames.replaceFirst(",", "");

                // If nothing is ticked, the label keeps its earlier text, but orgids has still
                // been cleared to "".
                if (!orgnames.equals("")) {
                    txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_orglocationAdd.setText(orgnames + "\n");
                }

                dialog.dismiss();

            }
        });

        dialog.show();
        // The width and height are applied after show(), once the dialog window exists.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * The server receives id "0" for a new designation, or the existing id after an edit click.
     */
    private void designation() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject params = new JsonObject();
        params.addProperty("id", designation_id);
        params.addProperty("designation", edt_des.getText().toString());
        params.addProperty("orglocation", orgids);


        networkCaller.adddesignation(RetroFetcher, GetdesignationConstant, params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed(); // Implemented by activity
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Identifiers with no matching case are ignored.
        switch (Identifier) {
            case GetdesignationConstant:
                ExtractAddDesignationData(response);
                break;
            case GetdesignationlistConstant:
                ExtractDesignationListData(response);
                break;
            case GetremovedesignationConstant:
                RemoveDesignationData(response);
                break;
            case GetOrgLocationConstant:
                ExtractOrgLocationData(response);
                break;

        }
    }

    private void ExtractOrgLocationData(Response<ResponseBody> response) {
        try {
            // response.body().string() reads the stream once; a JSONException or IOException is
            // only logged.
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                // "data" arrives as a JSON string or object and is parsed again as an object.
                JSONObject data = new JSONObject(jsonObject.optString("data"));

                // Gson builds the dialog's model list, and each status is reset to "0" so that
                // nothing starts ticked.
                orgLocationModel = new Gson().fromJson(data.optString("orglocation"), new TypeToken<ArrayList<orgLocationModel>>() {
                }.getType());

                for(int i=0; i<orgLocationModel.size(); i++)
                {
                    orgLocationModel.get(i).setStatus("0");
                }

                orglocationname.clear();
                orglocationid.clear();

                // Index 0 is the placeholder, so server entries start at index 1 in both lists.
                orglocationname.add("--Select--");
                orglocationid.add("0");

                // The same "orglocation" array is read again, this time to fill the spinner's
                // name/id lists in the same order.
                JSONArray orglocation = data.getJSONArray("orglocation");
                for (int p = 0; p < orglocation.length(); p++) {

                    JSONObject location = orglocation.getJSONObject(p);
                    orglocationname.add(location.getString("name"));
                    orglocationid.add(location.getString("id"));
                }

                setNonEmptyOrgLocationList();

            } else {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    private void setNonEmptyOrgLocationList() {
        // The adapter wraps the orglocationname list, and the spinner shows its labels.
        ArrayAdapter orglocationAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, orglocationname);
        orglocationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_orglocation.setAdapter(orglocationAdapter);

    }

    private void ExtractAddDesignationData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            // On success the form is reset and the list is requested again, but finish() then
            // closes the activity with RESULT_OK for the caller.
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                clearData();
                getDesignationList();
                btn_des.setText("ADD");

                Intent intent = new Intent(this, MasterActivity.class);
                setResult(Activity.RESULT_OK, intent);
                finish();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    private void RemoveDesignationData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();

                // Reloads the list so the deleted row disappears.
                getDesignationList();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Handles a failure for every request type the same way.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    private void ExtractDesignationListData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            if (jsonObject.optString("status").equalsIgnoreCase("success")) {

                JSONObject data = new JSONObject(jsonObject.optString("data"));

                // The designation array is stored in des_model, replacing the previous contents.
                des_model = new Gson().fromJson(data.optString("designation"), new TypeToken<ArrayList<model>>() {
                }.getType());
                progressBar.dismiss();
                setNonEmptyEmployeeList();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }
    }

    private void setNonEmptyEmployeeList() {

        // An empty list shows the "no record" text in place of the RecyclerView.
        if (des_model.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_des.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_des.setVisibility(View.VISIBLE);
        }
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_des.setLayoutManager(layoutManager);
        // A new adapter is built on every reload, not updated in place.
        adapter = new desAdapter(this, des_model, this);
        rcv_des.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void ItemClick(model model, String action) {
        if (action.equals("edit")) {
            designation_id = model.getId();

            String desination = model.getDesignation();
            edt_des.setText(desination);
            btn_des.setText("Update");
            txt_orglocationAdd.setText("--Select--");

            // The matching depends on orgLocationModel having been loaded already. If it is empty,
            // nothing is marked, orgnames stays "", and the label remains "--Select--".
            String[] orgstr = model.getOrglocation().split(",");
            // The stored id string is reused as it is, so saving without opening the dialog sends
            // the original locations.
            orgids = model.getOrglocation();
            alorg = Arrays.asList(orgstr);

            orgnames = "";
            for (int j = 0; j < orgLocationModel.size(); j++) {
                // Exact string match on ids. Example: orglocation "2,7" ticks the entries with id
                // "2" and "7" and clears every other status.
                if (alorg.contains(orgLocationModel.get(j).getId())) {
                    orgLocationModel.get(j).setStatus("1");
                    orgnames = orgnames + ",\n" + orgLocationModel.get(j).getName();
                } else {
                    orgLocationModel.get(j).setStatus("0");
                }

            }
            orgnames = orgnames.replaceFirst(",", "");

            if (!orgnames.equals("")) {
                txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                txt_orglocationAdd.setText(orgnames + "\n");
            }
        } else {
            String id = model.getId();
            // Clears any pending edit so that the next save creates a new designation.
            designation_id = "0";
            removeDesignationList(id);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void ItemClick(orgLocationModel model, String id) {
    }
}
