/*
 * Runs the screen that creates or edits one employee. On start it reads the session user and sends
 * nine lookup requests: the user settings and eight pick lists. Every reply comes back through
 * Success, which dispatches on the constant the request was sent with. Each list reply fills an
 * index-aligned pair of name and id lists behind a spinner and bumps a shared counter; once all
 * eight have arrived and empid is not "0", the stored record is fetched and copied into the form.
 * Shifts and terminal locations are ticked in dialogs and kept as comma-separated id lists, and a
 * camera or gallery photo is stored as a small Base64 thumbnail. Submit validates the form and
 * posts one JSON request; for a new employee a multipart upload of the crop file handed in by the
 * caller follows.
 */
package com.teltetix.attendanceapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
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
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.ConstantVariables;
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.adapter.orgLocationAdapter;
import com.teltetix.attendanceapp.adapter.shiftAdapter;
import com.teltetix.attendanceapp.model.model;
import com.teltetix.attendanceapp.model.orgLocationModel;
import com.teltetix.attendanceapp.model.shiftmodel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Serves as its own click listener, network reply sink and callback for both selection-dialog
 * adapters. Every request started here therefore ends in Success or Error on this instance,
 * together with the identifier it was sent with.
 */
public class AddEmployeeActivity extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, shiftAdapter.ItemClick, orgLocationAdapter.ItemClick {

    /**
     * Retrofit service built once in initVariable. Each request method hands it to networkCaller
     * along with an identifier constant.
     */
    APIInterface RetroFetcher;
    RegiatrationNetworkCaller networkCaller;
    Button btn_submit;

    /**
     * Only previous_status starts with a value. The other ids stay null until a spinner listener
     * or a server reply sets them, and saveEmployee sends whatever they hold at that moment.
     */
    String payrollId,subbranchId,departmentId,designationId, shiftId, branchId, jobId, statusId, previous_status = "";
    /** How many of the eight lists of the form have arrived (see onListArrived). */
    private int listsArrived = 0;
    /**
     * shiftids and orgids hold comma-separated ids such as "3,7", built by the dialogs or the
     * loaded record; shiftnames and orgnames hold the matching labels. The tlfid to fbottom and
     * extra values come only from the intent and are forwarded by addImage.
     */
    String shiftids = "", shiftnames = "",
            orgids = "", orgnames = "",
            UserId = "0", GId = "0", isPayroll="0",
            tlfid,title,distance,
            fleft,fright,ftop,fbottom,extra = "",crop = "";
    RelativeLayout edit_photo, edit_photo1;
    /**
     * Filled from the record's split shift id list; Arrays.asList gives a fixed-size view, which
     * is enough here because it is only searched with contains.
     */
    List<String> al = new ArrayList<String>();
    /**
     * Same as al, but for the record's terminal location ids.
     */
    List<String> alorg = new ArrayList<String>();
    LinearLayoutManager layoutManager;
    orgLocationAdapter orgAdapter;
    shiftAdapter adapter;
    ProgressDialog progressBar;
    /**
     * empid "0" means a new employee. Any other value switches the screen to edit mode once the
     * eight lists of the form have arrived; see onListArrived.
     */
    String OrgLocationId = "0", empid="0", genderId="0", isEdit ="0";
    /**
     * Base64 text of the 150-pixel-wide thumbnail made in onActivityResult. It is sent as the
     * photo field of the save request.
     */
    String image_str = "";
    boolean isImageSelected=false;
    SessionManager session;
    ImageView  img_employee;
    TextView txt_shiftadd, txt_orglocationAdd;
    EditText edt_userfname,edt_erp_empId,edt_mobile,edt_address,edt_email;
    /**
     * request_camera is the request code for the camera intent; gallery picks use PICK_PHOTO_CODE
     * instead.
     */
    int request_camera = 1, Select_file = 0;
    int index;

    /**
     * Absolute path of the temp file that createImageFile1 makes for the camera to write into.
     * onActivityResult reads it back, so it must survive from the camera launch until the result
     * arrives.
     */
    private String imageFilePath1;

    ArrayList<model> empModels = new ArrayList<>();
    Uri imageUri;
    private static final int REQUEST_PERMISSIONS = 100;
    private MenuItem item;

    /**
     * Each name list is paired with an id list of the same size, and position i of one belongs to
     * position i of the other. The spinners show the name lists, and listeners look a name up to
     * get the id at the same index.
     */
    private ArrayList<String> designation_name = new ArrayList<>();
    private ArrayList<String> designation_name_id = new ArrayList<>();

    private ArrayList<String> dept_name = new ArrayList<>();
    private ArrayList<String> dept_name_id = new ArrayList<>();

    private ArrayList<String> branch_name = new ArrayList<>();
    private ArrayList<String> branch_name_id = new ArrayList<>();

    private ArrayList<String> subbranch_name = new ArrayList<>();
    private ArrayList<String> subbranch_name_id = new ArrayList<>();

    private ArrayList<String> payroll_name = new ArrayList<>();
    private ArrayList<String> payroll_name_id = new ArrayList<>();

    /**
     * Built by Gson from the shift reply. Each model's status is "1" when ticked and "0"
     * otherwise, and the shift dialog and setNonEmptyCustomers read and write that status.
     */
    ArrayList<shiftmodel> shift_model = new ArrayList<>();
    private ArrayList<String> shift_name = new ArrayList<>();
    private ArrayList<String> shift_name_id = new ArrayList<>();
    private ArrayList<String> job_typename = new ArrayList<>();
    private ArrayList<String> job_typename_id = new ArrayList<>();
    /**
     * The field has the same name as its element type. In expressions such as
     * orgLocationModel.get(j), Java resolves the name to this list, not to the class.
     */
    ArrayList<orgLocationModel> orgLocationModel = new ArrayList<>();
    private ArrayList<String> orglocationname = new ArrayList<>();
    private ArrayList<String> orglocationid = new ArrayList<>();

    /**
     * Identifiers passed with each request and handed back to Success or Error, so one callback
     * can tell the replies apart. Each value must stay unique among these constants.
     */
    private final int GetAddempConstant = 1001;
    private final int GetDesignationConstant = 1002;
    private final int GetShiftConstant = 1003;
    private final int GetJobTypeConstant = 1004;
    private final int GetEmpConstant = 1005;
    private final int GetAddEmpImgConstant = 1006;
    private final int GetOrgLocationConstant = 1007;
    private final int GetEmployeeCountConstant = 1008;
    private final int GetDeptConstant = 1009;
    private final int GetBranchConstant = 1010;
    private final int GetPayrollConstant = 1011;
    private final int GetSubBranchConstant = 1012;
    private final int GetUserSettingConstant = 1013;

    /**
     * Optional rows hidden in init and shown by ExtractSettingData when the user settings switch
     * them on.
     */
    LinearLayout linear_payroll, linear_erp, linear_subbranch;
    public Spinner spinner_branch, spinner_subbranch, spinner_payroll, spinner_dept, spinner_des, spinner_shift, spinner_status, spinner_gender, spinner_jobType, spinner_orglocation;
    LinearLayout layout_status;
    File file;
    File cropfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_employee);

        // Any extras at all switch the screen to the path the caller drives. A missing key gives
        // null for that value, since getString returns null for absent keys.
        if (getIntent().getExtras()!=null) {
            empid = getIntent().getExtras().getString("empid");
            isEdit = getIntent().getExtras().getString("isEdit");
            tlfid = getIntent().getExtras().getString("tlfid");
            title = getIntent().getExtras().getString("title");
            distance = getIntent().getExtras().getString("distance");
            fleft = getIntent().getExtras().getString("fleft");
            fright = getIntent().getExtras().getString("fright");
            ftop = getIntent().getExtras().getString("ftop");
            fbottom = getIntent().getExtras().getString("fbottom");
            extra = getIntent().getExtras().getString("extra");
            // Read as a Serializable extra. addImage uploads it as the photo part, or sends an
            // empty part when it is null.
            cropfile = (File) getIntent().getExtras().get("crop");
            isImageSelected = true;
        }




        // init must run before anything that touches the views, and initVariable must create
        // session and networkCaller before the login check and the requests below use them.
        init();
        initVariable();
        session.checkLogin();
        HashMap<String, String> user = session.getUserDetails();
        // Both ids come from the stored session and are sent with the save and upload requests.
        UserId = user.get("user_id");
        GId =  user.get("gid");

        // These nine requests run at once, and their replies can come back in any order. For that
        // reason edit mode waits for the counter in onListArrived instead of relying on call
        // order.
        checkUserSettings();
        getDesignation();
        getShift();
        getJobType();
        getOrgLocation();
        getDepartment();
        getBranch();
        getSubBranch();
        getPayroll();

        ActionBar actionBar = getSupportActionBar();
        // Shows the up arrow, whose press reaches onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled(true);

        spinner_des.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps the shown name back to its id. With duplicate names the first match wins:
                // for names ["--Select--","HR","HR"], choosing position 2 gives indexOf 1 and so
                // the first HR's id.
                int index = designation_name.indexOf(spinner_des.getSelectedItem().toString());
                designationId = designation_name_id.get(index);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Same name-to-id lookup as for designation, writing departmentId; the placeholder yields
        // id "0".
        spinner_dept.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int index = dept_name.indexOf(spinner_dept.getSelectedItem().toString());
                departmentId = dept_name_id.get(index);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Branch lookup; validateData refuses the placeholder, so a saved branchId is never the
        // placeholder's "0".
        spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int index = branch_name.indexOf(spinner_branch.getSelectedItem().toString());
                branchId = branch_name_id.get(index);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Subbranch lookup. validateData has no subbranch check, so the placeholder's "0" can be
        // sent.
        spinner_subbranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int index = subbranch_name.indexOf(spinner_subbranch.getSelectedItem().toString());
                subbranchId = subbranch_name_id.get(index);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Payroll lookup. The row is visible only when the payroll setting is "1", and only then
        // does validateData require a choice.
        spinner_payroll.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int index = payroll_name.indexOf(spinner_payroll.getSelectedItem().toString());
                payrollId = payroll_name_id.get(index);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // shiftId is not part of the save request. The shift_type field there comes from shiftids,
        // which the shift dialog or the loaded record sets.
        spinner_shift.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int index = shift_name.indexOf(spinner_shift.getSelectedItem().toString());
                shiftId = shift_name_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Positions are fixed: 0 is the placeholder, 1 is Inactive and 2 is Active.
        // setNonEmptyCustomers and ExtractEmployeeData select by these positions, so the order
        // must not change.
        String status[] = {"--Select--","Inactive", "Active"};
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, status);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_status.setAdapter(dataAdapter2);
        spinner_status.setSelection(2);
        // Each status selection reported by the spinner sends an employee-count check. statusId,
        // which saveEmployee sends, is set only when that reply reaches ExtractEmployeeData.
        spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                CheckEmployeeLimit();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Positions 1 and 2 line up with the stored gender codes "1" and "2" that
        // setNonEmptyCustomers selects by.
        String gender[] = {"--Select--", "Male", "Female"};
        ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, gender);
        dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_gender.setAdapter(dataAdapter3);
        spinner_gender.setSelection(0);
        spinner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Any item other than "Male" gives "2", the placeholder included. validateData
                // stops the placeholder before saving, so only a real choice is sent.
                if (spinner_gender.getSelectedItem().toString().equals("Male")) { genderId ="1"; } else { genderId = "2";  }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_jobType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Job lookup. Its list has no placeholder, so every position maps to a real job
                // id.
                int index = job_typename.indexOf(spinner_jobType.getSelectedItem().toString());
                jobId = job_typename_id.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        spinner_orglocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // OrgLocationId is not part of the save request. The orglocation field there comes
                // from orgids, set by the location dialog or the loaded record.
                int index = orglocationname.indexOf(spinner_orglocation.getSelectedItem().toString());
                OrgLocationId = orglocationid.get(index);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        edt_mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps only the last ten characters. For example, "98765432101" (11 chars)
                // becomes substring(1), "8765432101". The setText call re-enters this watcher, but
                // the length is then 10, so it does not loop.
                if (editable.length() > 10) {
                    String mobile = edt_mobile.getText().toString();
                    mobile = mobile.substring(editable.length() - (10));
                    edt_mobile.setText(mobile);
                }
            }
        });


        // Shifts are picked through a multi-select dialog, not the shift spinner, and the result
        // is written into this text view's label.
        txt_shiftadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAddShiftDialog();
            }
        });

        txt_orglocationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAddOrgLocationDialog();
            }
        });

    }

    /**
     * Sends an empty body. The reply goes to ExtractEmployeeData, which sets statusId and may
     * reverse an Active choice.
     */
    private void CheckEmployeeLimit() {
        JsonObject request = new JsonObject();
        networkCaller.CheckEmployeeCount(RetroFetcher, GetEmployeeCountConstant, request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // The up arrow acts like the back button.
        if(id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds the views and wires clicks. The payroll, subbranch and ERP id rows start hidden and
     * stay so unless the settings reply enables them.
     */
    private void init() {
        txt_shiftadd =findViewById(R.id.txt_shiftadd);
        txt_orglocationAdd =findViewById(R.id.txt_orglocationAdd);
        edt_userfname = findViewById(R.id.edt_userfname);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_address = findViewById(R.id.edt_address);
        edit_photo = findViewById(R.id.edit_photo);
        edit_photo1 = findViewById(R.id.edit_photo1);
        btn_submit =findViewById(R.id.btn_submit);
        img_employee=findViewById(R.id.img_employee);

        btn_submit.setOnClickListener(this);

        // The generic spinner ids map to designation, shift, status, job type and gender in that
        // order.
        spinner_des =findViewById(R.id.spinner);
        spinner_shift= findViewById(R.id.spinner1);
        spinner_status = findViewById(R.id.spinner2);
        spinner_jobType = findViewById(R.id.spinner3);
        spinner_orglocation = findViewById(R.id.spinner_orglocation);
        spinner_gender = findViewById(R.id.spinner4);
        spinner_dept = findViewById(R.id.spinner_dept);
        spinner_branch = findViewById(R.id.spinner_branch);
        spinner_subbranch = findViewById(R.id.spinner_subbranch);
        spinner_payroll = findViewById(R.id.spinner_payroll);
        layout_status = findViewById(R.id.layout_status);
        linear_payroll = findViewById(R.id.linear_payroll);
        linear_subbranch = findViewById(R.id.linear_subbranch);
        linear_erp = findViewById(R.id.linear_erp);
        edt_erp_empId = findViewById(R.id.edt_erp_empId);
        linear_payroll.setVisibility(View.GONE);
        linear_subbranch.setVisibility(View.GONE);
        linear_erp.setVisibility(View.GONE);

        // The photo and the edit-photo area both open the same permission and picker flow.
        img_employee.setOnClickListener(this);
        edit_photo.setOnClickListener(this);
    }


    /**
     * Must run before any request. The network caller gets this activity both as context and as
     * the ResponseCarrier that receives the replies.
     */
    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher =  APIClient.StringClient().create(APIInterface.class);
    }

    private void checkUserSettings() {
        JsonObject request = new JsonObject();
        networkCaller.checkUserSettings(RetroFetcher, GetUserSettingConstant, request);
    }

    private void getDesignation() {
        JsonObject request = new JsonObject();
        networkCaller.getDesignation(RetroFetcher, GetDesignationConstant, request);
    }
    private void getDepartment() {
        JsonObject request = new JsonObject();
        networkCaller.getDepartment(RetroFetcher, GetDeptConstant, request);
    }
    private void getBranch() {
        JsonObject request = new JsonObject();
        networkCaller.getBranch(RetroFetcher, GetBranchConstant, request);
    }
    private void getSubBranch() {
        JsonObject request = new JsonObject();
        networkCaller.getSubBranch(RetroFetcher, GetSubBranchConstant, request);
    }

    private void getPayroll() {
        JsonObject request = new JsonObject();
        networkCaller.getPayroll(RetroFetcher, GetPayrollConstant, request);
    }

    private void getShift() {
        JsonObject request = new JsonObject();
        networkCaller.getShift(RetroFetcher, GetShiftConstant, request);
    }

    private void getJobType() {
        JsonObject request = new JsonObject();
        networkCaller.getJobType(RetroFetcher, GetJobTypeConstant, request);
    }

    private void getOrgLocation() {
        JsonObject request = new JsonObject();
        networkCaller.getOrgLocation(RetroFetcher, GetOrgLocationConstant, request);
    }

    /**
     * Called only from onListArrived, once every pick list is filled, so the record's ids can be
     * found in the id lists. The reply arrives in ExtractEmpData, which dismisses this dialog.
     */
    private void getEmpDetails() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);
        networkCaller.getEmployeeById(RetroFetcher, GetEmpConstant, request);
    }


    /**
     * Writes the bitmap into the media store under the title "Title" and returns the content uri
     * of the new entry, parsed from the string insertImage returns.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the DATA column of the first row for the uri through an activity-managed cursor and
     * returns the file path held there.
     */
    public String getRealPathFromURI(Uri uri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    @Override
    public void onClick(View view) {

        // The submit button and both photo views share this listener and are told apart by view
        // id.
        switch (view.getId()) {
            case R.id.btn_submit:
                validateData();
                break;
            case R.id.img_employee:
                getImage();
                break;
            case R.id.edit_photo:
                getImage();
                break;

        }
    }

    /**
     * Checks fields in a fixed order and reports only the first failure; saveEmployee runs only
     * when every check passes. Shift and terminal location are judged by their labels, which the
     * dialogs overwrite when at least one item is ticked.
     */
    private void validateData() {

        if (TextUtils.isEmpty(edt_userfname.getText().toString())) {
            edt_userfname.setFocusable(true);
            edt_userfname.setError("Enter First Name");
        }
        else if(spinner_gender.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Gender", Toast.LENGTH_SHORT).show();
        } else if (spinner_des.getSelectedItem() == null || spinner_des.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Designation", Toast.LENGTH_SHORT).show();
        } else if (txt_shiftadd.getText().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Shift", Toast.LENGTH_SHORT).show();
        } else if (spinner_status.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Status", Toast.LENGTH_SHORT).show();
        } else if (txt_orglocationAdd.getText().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Terminal Location", Toast.LENGTH_SHORT).show();
        }else if (spinner_dept.getSelectedItem() == null || spinner_dept.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Department", Toast.LENGTH_SHORT).show();
        }
        else if (spinner_branch.getSelectedItem() == null || spinner_branch.getSelectedItem().toString().equals("--Select--")) {
            Toast.makeText(this, "Select Branch", Toast.LENGTH_SHORT).show();
        }
        else if ((spinner_payroll.getSelectedItem() == null || spinner_payroll.getSelectedItem().toString().equals("--Select--")) && isPayroll.equals("1")) {
            Toast.makeText(this, "Select Payroll", Toast.LENGTH_SHORT).show();
        }else
        {
            saveEmployee();
        }

    }

    /**
     * Works through permissions before offering a picture source. The storage branch is taken only
     * when both storage permissions are missing, and it asks for storage and camera together.
     * Otherwise the camera permission is checked on its own, and the picker opens only when that
     * is granted too.
     */
    private void getImage() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                // When a rationale should be shown, only a toast appears and nothing is requested,
                // so the user has to grant the permission another way and tap again.
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();

            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        REQUEST_PERMISSIONS);
            }
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Storage is settled here, so only the camera permission is requested.
            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                // Request permission from the user
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_PERMISSIONS);
            }
        } else {
            // The picker opens only once the checks above have passed; the user taps again after
            // granting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                pickImage();
            } else {
                pickImage();
            }
        }

    }

    /**
     * PICK_PHOTO_CODE is the gallery request code that onActivityResult matches.
     */
    private static final int PICK_IMAGE_CODE = 101, IMAGE_REQUEST = 888;
    public static final int PICK_PHOTO_CODE = 1046;

    /**
     * Options are matched by their label text, so renaming an entry in the array requires the same
     * change in the comparisons below.
     */
    private void pickImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery","Cancel"};
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    openCameraIntent();
                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The gallery is launched only if some app can handle the pick intent;
                    // otherwise the tap does nothing.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, PICK_PHOTO_CODE);
                    }
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Creates the target file first and passes its content uri as EXTRA_OUTPUT, so the camera
     * writes the full image into that file and the result handler reads it from imageFilePath1,
     * not from the result intent.
     */
    private void openCameraIntent() {
        Intent pictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(pictureIntent.resolveActivity(getPackageManager()) != null){
            //Create a file to store the image
            File photoFile = null;
            try {
                photoFile = createImageFile1();
            } catch (IOException ex) {
                // When the file can't be created, photoFile stays null and the camera is not
                // launched.
                ex.printStackTrace();
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared for this package with the
                // ".provider" suffix, or getUriForFile throws.
                Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", photoFile);

                pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(pictureIntent,
                        request_camera);
            }

        }

    }

    /**
     * Names the file "IMG_" plus a yyyyMMdd_HHmmss stamp plus "_". createTempFile then adds its
     * own unique part and ".jpg", so two shots in the same second still get distinct files.
     */
    private File createImageFile1() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "IMG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Stored for onActivityResult, which reads the captured image back from this path.
        imageFilePath1 = image.getAbsolutePath();
        return image;

    }

    /**
     * statusId comes from the employee-count reply and photo is the Base64 thumbnail, or "" when
     * no photo was taken. shift_type and orglocation carry the comma lists. The dialog is
     * dismissed in ExtractAddEmployeeData on success and on failure.
     */
    private void saveEmployee() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        String name = edt_userfname.getText().toString();
        JsonObject request = new JsonObject();
        // empid "0" goes to the server for a new employee; otherwise it carries the id being
        // edited.
        request.addProperty("id", empid);
        request.addProperty("erp_empid", edt_erp_empId.getText().toString());
        request.addProperty("name", name);
        request.addProperty("address", edt_address.getText().toString());
        request.addProperty("email", "");
        request.addProperty("mobno", edt_mobile.getText().toString());
        request.addProperty("gender", genderId);
        request.addProperty("designation", designationId);
        request.addProperty("department", departmentId);
        request.addProperty("branch",  branchId);
        request.addProperty("subbranch",  subbranchId);
        request.addProperty("payroll",  payrollId);
        // shift_type and orglocation are comma-separated id strings such as "3,7", not single ids.
        request.addProperty("shift_type", shiftids);
        // statusId is set only by a count reply, so it is null if no such reply has arrived.
        request.addProperty("status", statusId);
        request.addProperty("job_type", jobId);
        request.addProperty("orglocation", orgids);
        request.addProperty("gid", GId);
        request.addProperty("userid", UserId);
        request.addProperty("photo", image_str);

        networkCaller.addEmployee(RetroFetcher, GetAddempConstant, request);

    }

    /**
     * Resets the form to placeholders and the default picture. Selecting position 0 of the status
     * spinner starts another count check through its listener.
     */
    private void clearData() {

        edt_userfname.getText().clear();
        edt_mobile.getText().clear();
        edt_address.getText().clear();
        spinner_des.setSelection(0);
        spinner_jobType.setSelection(0);
        spinner_shift.setSelection(0);
        spinner_status.setSelection(0);
        spinner_gender.setSelection(0);
        spinner_orglocation.setSelection(0);
        spinner_dept.setSelection(0);
        spinner_branch.setSelection(0);
        spinner_subbranch.setSelection(0);
        spinner_payroll.setSelection(0);
        isImageSelected = false;
        img_employee.setImageResource(R.drawable.userdemo);
        file=null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and the current thumbnail and image_str stay as
        // they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == request_camera) {
                String thumbnailPath = imageFilePath1;

                if (thumbnailPath != null) {
                    // This full decode only tests that the file holds a readable image; the bitmap
                    // actually used is decoded again below at half size.
                    Bitmap thumbnail = BitmapFactory.decodeFile(thumbnailPath);
                    if (thumbnail != null) {
                        try {
                            BitmapFactory.Options o2 = new BitmapFactory.Options();
                            // inSampleSize 2 halves each side, so a 4000x3000 photo decodes as
                            // 2000x1500 and uses about a quarter of the memory.
                            o2.inSampleSize = 2;
                            Bitmap bm = BitmapFactory.decodeFile(imageFilePath1, o2);
                            int rotate = getCameraPhotoOrientation(this, imageFilePath1);

                            //setting the rotated bitmap to image for the rotated view
                            Matrix rotateMatrix = new Matrix();
                            rotateMatrix.postRotate(rotate);

                            // Applies the EXIF rotation, so a ROTATE_90 photo of 2000x1500 becomes
                            // 1500x2000.
                            bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), rotateMatrix, true);
                            int width = 150;
                            // Scales to 150 wide and keeps the aspect ratio: a rotated 1500x2000
                            // gives height (int)(2000 * 150.0 / 1500) = 200, so a 150x200
                            // thumbnail.
                            int height = (int) (bm.getHeight() * (150.0 / bm.getWidth()));
                            Bitmap iamges = Bitmap.createScaledBitmap(
                                    bm, width, height, true);

                            img_employee.setImageBitmap(iamges);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();

                            // PNG is lossless, so the quality value 1 is ignored and the whole
                            // thumbnail is kept.
                            iamges.compress(Bitmap.CompressFormat.PNG, 1, stream);
                            byte[] byte_arr = stream.toByteArray();
                            // Base64.DEFAULT wraps the output with line breaks; the string goes
                            // into the photo field as it is.
                            image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);

                        } catch (OutOfMemoryError e) {
                            // An out-of-memory error ends the whole process with exit code 1 after
                            // the toast.
                            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
                            System.exit(1);
                        }


                    }
                }

            }
            else if (requestCode == PICK_PHOTO_CODE) {
                // Looks up the file path through the DATA column of the picked uri.
                String file_path = getPathFromURI(data.getData());

                // Define a BitmapFactory
                // Options object
                BitmapFactory.Options o2 = new BitmapFactory.Options();

                // Bitmap options
                // to down-sizing to avoid
                // out of memory exception
                o2.inSampleSize = 2;

                // Finally create bitmap,
                // passing the actual description
                Bitmap bm = BitmapFactory.decodeFile(file_path, o2);
                // Newer Android versions leave the DATA column empty; the image is then read
                // through its uri. An image that still can't be decoded is not taken.
                if (bm == null) {
                    // Reads the same bitmap straight from the content uri at half size;
                    // try-with-resources closes the stream.
                    try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                        bm = BitmapFactory.decodeStream(in, null, o2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bm == null) return;
                }

                // Getting the camera pic orientation
                int rotate = getCameraPhotoOrientation(this, file_path);

                // Setting the rotated bitmap
                Matrix rotateMatrix = new Matrix();
                rotateMatrix.postRotate(rotate);

                // rotating bitmap here
                bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), rotateMatrix, true);


                int width = 150;
                // Same 150-wide aspect-keeping scale as the camera branch.
                int height = (int) (bm.getHeight() * (150.0 / bm.getWidth()));
                Bitmap iamges = Bitmap.createScaledBitmap(
                        bm, width, height, true);

                img_employee.setImageBitmap(iamges);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                iamges.compress(Bitmap.CompressFormat.PNG, 1, stream);
                byte[] byte_arr = stream.toByteArray();
                image_str = Base64.encodeToString(byte_arr, Base64.DEFAULT);
            }
        }
    }

    /**
     * Returns the DATA column of the first row. The column can be missing or empty for some
     * providers, and the bitmap fallback in onActivityResult handles that case.
     */
    private String getPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }


    /**
     * Returns 0, 90, 180 or 270 degrees from the EXIF orientation tag. Only the three plain
     * rotations are mapped; the normal, flipped and transposed values and any exception all give
     * 0.
     */
    public static int getCameraPhotoOrientation(Context context,
                                                String imagePath) {

        // Initialize a variable rotate
        int rotate = 0;

        try {

            // Creating a new file
            // from image path
            File imageFile = new File(imagePath);

            // Using ExifInterface by passing
            // an object of the above file
            ExifInterface exif = new ExifInterface(
                    imageFile.getAbsolutePath());

            // Getting the orientation of the
            // file explained above
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            // A missing tag reads as ORIENTATION_NORMAL, matches no case and leaves rotate at 0.
            switch (orientation) {

                // Case if the orientation is
                // 270 degrees
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;

                // Case if the orientation is
                // 180 degrees
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                // Case if the orientation is
                // 90 degrees
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
            }
        }

        // if the external storage doesn't have
        // or unable to find the file this
        // block of code will execute
        catch (Exception e) {
            e.printStackTrace();
        }
        return rotate;
    }




    /**
     * Decodes a content uri with ImageDecoder above API 27 and with MediaStore.getBitmap below
     * that; an IOException gives null.
     */
    public Bitmap loadFromUri(Uri photoUri) {
        Bitmap image = null;
        try {
            // check version of Android on device
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                // on newer versions of Android, use the new decodeBitmap method
                ImageDecoder.Source source = ImageDecoder.createSource(this.getContentResolver(), photoUri);
                image = ImageDecoder.decodeBitmap(source);
            } else {
                // support older versions of Android by using getBitmap
                image = MediaStore.Images.Media.getBitmap(this.getContentResolver(), photoUri);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }


    /**
     * Builds the multipart form for the face-image upload tied to the new emp_id. The face values
     * come from the intent; the reply goes to ExtractAddEmployeeImageData.
     */
    private void addImage(String emp_id) {
        Map<String, RequestBody> request = new HashMap<>();
        request.put("id", ConstantVariables.createPartFromString("0"));
        request.put("emp_id", ConstantVariables.createPartFromString(emp_id));
        request.put("tlfid", ConstantVariables.createPartFromString(tlfid));
        request.put("name", ConstantVariables.createPartFromString(edt_userfname.getText().toString()));
        request.put("title", ConstantVariables.createPartFromString(title));
        // String.valueOf on a String resolves to valueOf(Object), so a null value is sent as the
        // text "null", not as an empty part.
        request.put("distance", ConstantVariables.createPartFromString(String.valueOf(distance)));
        request.put("fleft", ConstantVariables.createPartFromString(String.valueOf(fleft)));
        request.put("fright", ConstantVariables.createPartFromString(String.valueOf(fright)));
        request.put("ftop", ConstantVariables.createPartFromString(String.valueOf(ftop)));
        request.put("fbottom", ConstantVariables.createPartFromString(String.valueOf(fbottom)));
        // Gson serialises the string as a JSON string literal, so abc is sent as "abc" with
        // quotes, and null is sent as null.
        request.put("extra", ConstantVariables.createPartFromString(new Gson().toJson(extra)));
        request.put("userid", ConstantVariables.createPartFromString(UserId));
        // With no crop file the photo part is sent empty; otherwise the file itself is attached.
        if (cropfile == null) {
            Log.d("aaaaaaaa", "aaaaaaaaa");
            networkCaller.addEmployeeImage(RetroFetcher, GetAddEmpImgConstant, request, MultipartBody.Part.createFormData("photo", ""));
        } else {
            Log.d("aaaaaaaabbb", "bbbbbbbbbbbb");
            networkCaller.addEmployeeImage(RetroFetcher, GetAddEmpImgConstant, request, ConstantVariables.prepareFilePart("photo", cropfile));
        }
    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {

        // Identifiers not listed here fall through and are dropped.
        switch (Identifier) {
            case GetAddempConstant:
                ExtractAddEmployeeData(response);
                break;
            case GetDesignationConstant:
                ExtractDesignationData(response);
                break;
            case GetShiftConstant:
                ExtractShiftData(response);
                break;
            case GetJobTypeConstant:
                ExtractJobTypeData(response);
                break;
            case GetEmpConstant:
                ExtractEmpData(response);
                break;
            case GetAddEmpImgConstant:
                ExtractAddEmployeeImageData(response);
                break;
            case GetOrgLocationConstant:
                ExtractOrgLocationData(response);
                break;
            case GetEmployeeCountConstant:
                ExtractEmployeeData(response);
                break;
            case GetDeptConstant:
                ExtractDeptData(response);
                break;
            case GetBranchConstant:
                ExtractBranchData(response);
                break;
            case GetPayrollConstant:
                ExtractPayrollData(response);
                break;
            case GetSubBranchConstant:
                ExtractSubBranchData(response);
                break;
            case GetUserSettingConstant:
                ExtractSettingData(response);
                break;
        }

    }

    /**
     * No action is taken on a failed call. A failed list request never reaches onListArrived, so
     * the counter then stops short of eight and edit mode does not load the record; a failed save
     * leaves its cancelable dialog showing.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {

    }


    /**
     * Switches on optional form rows. Missing keys read as "" through optString and leave their
     * rows hidden.
     */
    private void ExtractSettingData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                // The data value is read as a string and parsed again, so it may arrive as a
                // nested object or as JSON text.
                JSONObject data = new JSONObject(object.optString("data"));
                String payrollSetting = data.optString("payroll");
                String subbranchSetting = data.optString("subbranch");
                String erp_empid = data.optString("erp_empid");
                if (payrollSetting.equals("1")) {
                    linear_payroll.setVisibility(View.VISIBLE);
                    // Makes payroll a required field in validateData.
                    isPayroll="1";
                }
                if (subbranchSetting.equals("1")) {
                    linear_subbranch.setVisibility(View.VISIBLE);
                }
                if (erp_empid.equals("1")) {
                    linear_erp.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * On success for a new employee (isEdit "0"), the image upload starts and the activity
     * finishes at once, closing its dialog. The upload reply is therefore handled after finish().
     */
    private void ExtractAddEmployeeData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                // getString throws when empid is missing; the catch below then leaves the progress
                // dialog showing.
                String emp_id = data.getString("empid");
                // Only a new employee gets the image upload; edit mode saves the form fields
                // alone.
                if (isEdit.equals("0")) {
                    addImage(emp_id);
                }
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, MasterActivity.class);
                // Hands RESULT_OK back to the caller before this screen closes.
                setResult(RESULT_OK, intent);
                progressBar.dismiss();
                finish();

            } else {
                progressBar.dismiss();
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success clears the form and, when empid is not "0", sets RESULT_OK and finishes. On failure
     * only the server's message is shown, and the dialog is not dismissed.
     */
    private void ExtractAddEmployeeImageData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                progressBar.dismiss();

                clearData();
                if (!empid.equals("0")) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the designation pair from scratch, so a repeated reply replaces the lists instead
     * of appending to them.
     */
    private void ExtractDesignationData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));

                designation_name.clear();
                designation_name_id.clear();
                // The placeholder sits at index 0 with id "0" in both lists. This keeps names and
                // ids aligned and gives validateData its "--Select--" text to reject.
                designation_name.add("--Select--");
                designation_name_id.add("0");

                // A missing designation array throws JSONException; the catch skips
                // setNonEmptyDesignationList and so also skips this list's onListArrived count.
                JSONArray designation = data.getJSONArray("designation");
                for (int p = 0; p < designation.length(); p++) {
                    JSONObject jsonObject = designation.getJSONObject(p);
                    designation_name.add(jsonObject.getString("designation"));
                    designation_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyDesignationList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the designation reply: placeholder first, then one name and id per department.
     */
    private void ExtractDeptData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));

                dept_name.clear();
                dept_name_id.clear();
                dept_name.add("--Select--");
                dept_name_id.add("0");

                JSONArray department = data.getJSONArray("department");
                for (int p = 0; p < department.length(); p++) {
                    JSONObject jsonObject = department.getJSONObject(p);
                    dept_name.add(jsonObject.getString("department"));
                    dept_name_id.add(jsonObject.getString("id"));
                    Log.v(String.valueOf(dept_name), "dept_name");
                }
                setNonEmptyDeptList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Branch list, built the same way; reaching setNonEmptyBranchList counts one of the eight
     * lists.
     */
    private void ExtractBranchData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));

                branch_name.clear();
                branch_name_id.clear();
                branch_name.add("--Select--");
                branch_name_id.add("0");

                JSONArray branch = data.getJSONArray("branch");
                for (int p = 0; p < branch.length(); p++) {
                    JSONObject jsonObject = branch.getJSONObject(p);
                    branch_name.add(jsonObject.getString("branch"));
                    branch_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyBranchList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Subbranch list; its JSON array key is "subbranch".
     */
    private void ExtractSubBranchData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));

                subbranch_name.clear();
                subbranch_name_id.clear();
                subbranch_name.add("--Select--");
                subbranch_name_id.add("0");

                JSONArray branch = data.getJSONArray("subbranch");
                for (int p = 0; p < branch.length(); p++) {
                    JSONObject jsonObject = branch.getJSONObject(p);
                    subbranch_name.add(jsonObject.getString("subbranch"));
                    subbranch_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptySubBranchList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Payroll list. It is fetched and counted whether or not the payroll row is visible.
     */
    private void ExtractPayrollData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));

                payroll_name.clear();
                payroll_name_id.clear();
                payroll_name.add("--Select--");
                payroll_name_id.add("0");

                JSONArray payroll = data.getJSONArray("payroll");
                for (int p = 0; p < payroll.length(); p++) {
                    JSONObject jsonObject = payroll.getJSONObject(p);
                    payroll_name.add(jsonObject.getString("payroll"));
                    payroll_name_id.add(jsonObject.getString("id"));
                }
                setNonEmptyPayrollList();
            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    private void ExtractOrgLocationData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                // The same location array is read twice: once by Gson into models for the dialog,
                // and once by hand into the spinner's name and id lists.
                orgLocationModel = new Gson().fromJson(data.optString("orglocation"), new TypeToken<ArrayList<orgLocationModel>>() {
                }.getType());
                // Every location starts unticked; setNonEmptyCustomers later ticks the record's
                // locations.
                for (int i =0;i<orgLocationModel.size();i++){
                    orgLocationModel.get(i).setStatus("0");
                }


                orglocationname.clear();
                orglocationid.clear();
                orglocationname.add("--Select--");
                orglocationid.add("0");
                JSONArray orglocation = data.getJSONArray("orglocation");
                for (int p = 0; p < orglocation.length(); p++) {
                    JSONObject jsonObject = orglocation.getJSONObject(p);
                    orglocationname.add(jsonObject.getString("name"));
                    orglocationid.add(jsonObject.getString("id"));
                }
                setNonEmptyOrgLocationList();

            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches set statusId from the spinner. Only a failure reply, taken here to mean the
     * limit is reached, can force the status back to Inactive.
     */
    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                if (spinner_status.getSelectedItem().toString().equals("Active")) {
                    statusId = "1";
                } else {
                    statusId = "0";
                }

            } else {
                if (spinner_status.getSelectedItem().toString().equals("Active")) {
                    statusId = "1";
                } else {
                    statusId = "0";
                }
                // For a new employee previous_status is "" and so differs from any status.
                // Choosing Active on a failure reply reverts the spinner to position 1; that
                // selection sends another check, whose failure reply gives statusId "0", and no
                // second dialog appears.
                if (!previous_status.equals(statusId)) {
                    if (statusId.equals("1")) {
                        spinner_status.setSelection(1);
                        statusId = "0";
                        OpenLimitReachedDialogue(object.optString("message"));
                    }
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter wraps the field list itself, so the spinner shows exactly the names the id list
     * lines up with. Each of the eight setNonEmpty methods ends by counting its list.
     */
    private void setNonEmptyDesignationList() {
        List<String> designationList = designation_name;
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, designationList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_des.setAdapter(dataAdapter);
        onListArrived();

    }

    private void setNonEmptyDeptList() {
        List<String> deptList = dept_name;
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, deptList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_dept.setAdapter(dataAdapter);
        onListArrived();

    }

    private void setNonEmptyBranchList() {
        List<String> branchList = branch_name;
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, branchList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_branch.setAdapter(dataAdapter);
        onListArrived();

    }

    private void setNonEmptySubBranchList() {
        List<String> subbranchList = subbranch_name;
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, subbranchList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_subbranch.setAdapter(dataAdapter);
        onListArrived();

    }


    private void setNonEmptyPayrollList() {
        List<String> payrollList = payroll_name;
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, payrollList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_payroll.setAdapter(dataAdapter);
        onListArrived();

    }


    private void setNonEmptyOrgLocationList() {
        List<String> orgLocationlist = orglocationname;
        ArrayAdapter orgAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, orgLocationlist);
        orgAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_orglocation.setAdapter(orgAdapter);
        onListArrived();

    }

    /**
     * Shift reply: Gson models feed the multi-select dialog, and the parallel name and id lists
     * feed the shift spinner. The shift name comes from the shift_type key.
     */
    public void ExtractShiftData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));
                shift_model = new Gson().fromJson(data.optString("shift"), new TypeToken<ArrayList<shiftmodel>>() {
                }.getType());
                // All shifts start unticked until a loaded record or the dialog ticks them.
                for (int i =0;i<shift_model.size();i++){
                    shift_model.get(i).setStatus("0");
                }

                shift_name.clear();
                shift_name_id.clear();
                shift_name.add("--Select--");
                shift_name_id.add("0");
                JSONArray shift_type = data.getJSONArray("shift");
                for (int p = 0; p < shift_type.length(); p++) {
                    JSONObject jsonObject = shift_type.getJSONObject(p);
                    shift_name.add(jsonObject.getString("shift_type"));
                    shift_name_id.add(jsonObject.getString("id"));


                }
                setNonEmptyShiftList();

            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyShiftList() {
        List<String> shiftlist = shift_name;
        ArrayAdapter shiftadapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, shiftlist);
        shiftadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shift.setAdapter(shiftadapter);
        onListArrived();

    }


    public void ExtractJobTypeData(Response<ResponseBody> response) {

        try {
            JSONObject obj = new JSONObject(response.body().string());
            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(obj.optString("data"));

                // Unlike the other lists, the job list has no placeholder, so index 0 is a real
                // job type.
                job_typename.clear();
                job_typename_id.clear();

                JSONArray job_type = data.getJSONArray("job");
                for (int p = 0; p < job_type.length(); p++) {
                    JSONObject jsonObject = job_type.getJSONObject(p);
                    job_typename.add(jsonObject.getString("job_type"));
                    job_typename_id.add(jsonObject.getString("id"));
                }
                // Preselects the first job's id, since no placeholder exists to hold a "0".
                jobId = job_typename_id.get(0);
                setNonEmptyJobTypeList();

            } else {
                Toast.makeText(this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void setNonEmptyJobTypeList() {
        List<String> jobType = job_typename;
        ArrayAdapter jobAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, jobType);
        jobAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_jobType.setAdapter(jobAdapter);
        onListArrived();
    }

    /**
     * The edit load starts only once all eight lists that the form selects from have arrived, so
     * that no list arriving after the record resets a spinner that the record has set.
     */
    private void onListArrived() {
        // Counts one arrival per list. Seven arrivals leave it at 7; the eighth makes it 8 and, in
        // edit mode, starts getEmpDetails once. A ninth call would make it 9 and start nothing.
        if (++listsArrived == 8 && !empid.equals("0")) {
            getEmpDetails();
        }
    }

    /**
     * Parses emp_details into models and fills the form. The progress dialog is dismissed after
     * the try, so it closes on success, on a failure status and on a parse error alike.
     */
    private void ExtractEmpData(Response<ResponseBody> response) {
        try {
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(object.optString("data"));
                empModels = new Gson().fromJson(data.optString("emp_details"), new TypeToken<ArrayList<model>>() {
                }.getType());

                setNonEmptyCustomers();

            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
        progressBar.dismiss();
    }

    /**
     * Copies each returned record into the form. With several records, each pass overwrites the
     * last, so the last record's values remain.
     */
    private void setNonEmptyCustomers() {

        for (int i = 0; i < empModels.size(); i++) {
            String[] name = empModels.get(i).getName().split("\\s+");
            edt_erp_empId.setText(empModels.get(i).getErp_empid());
            edt_userfname.setText(empModels.get(i).getName());
            edt_mobile.setText(empModels.get(i).getMobno());
            edt_address.setText(empModels.get(i).getAddress());
            // Stored so that ExtractEmployeeData can compare a later status choice with the saved
            // one.
            previous_status = empModels.get(i).getStatus();

            // Stored "1" selects Active at position 2; any other value selects Inactive at
            // position 1.
            if (empModels.get(i).getStatus().equals("1")) {
                spinner_status.setSelection(2);
            } else {
                spinner_status.setSelection(1);
            }

            if (empModels.size() != 0) {
                // Each stored id is looked up in its id list, and the spinner is moved to that
                // index; the id field is also set directly, so the save sends the stored id.
                int index1 = shift_name_id.indexOf(empModels.get(i).getShift_type_id());
                spinner_shift.setSelection(index1);
                shiftId = empModels.get(i).getShift_type_id();


                int index2 = job_typename_id.indexOf(empModels.get(i).getJob_type_id());
                spinner_jobType.setSelection(index2);
                jobId = empModels.get(i).getJob_type_id();


                int index3 = designation_name_id.indexOf(empModels.get(i).getDesignation_id());
                spinner_des.setSelection(index3);
                designationId = empModels.get(i).getDesignation_id();

                // Gender codes "1" and "2" match spinner positions 1 and 2; any other code leaves
                // the placeholder selected.
                String gender = empModels.get(i).getGender();
                if (gender.equals("1")) {
                    spinner_gender.setSelection(1);
                } else if (gender.equals("2")) {
                    spinner_gender.setSelection(2);
                }


                int index4 = dept_name_id.indexOf(empModels.get(i).getDepartment());
                spinner_dept.setSelection(index4);
                departmentId = empModels.get(i).getDepartment();

                int index5 = payroll_name_id.indexOf(empModels.get(i).getPayroll());
                spinner_payroll.setSelection(index5);
                payrollId = empModels.get(i).getPayroll();

                int index6 = branch_name_id.indexOf(empModels.get(i).getBranch());
                spinner_branch.setSelection(index6);
                branchId = empModels.get(i).getBranch();

                int index7 = subbranch_name_id.indexOf(empModels.get(i).getSubbranch());
                spinner_subbranch.setSelection(index7);
                subbranchId = empModels.get(i).getSubbranch();

                // Ticks the record's locations and builds their labels. For ids "2,4" with names A
                // and B, orgnames grows to ",\nA,\nB", and replaceFirst drops the first comma,
                // giving "\nA,\nB".
                String[] orgstr = empModels.get(i).getOrglocation().split(",");
                orgids = empModels.get(i).getOrglocation();
                alorg = Arrays.asList(orgstr);
                for (int j = 0; j < orgLocationModel.size(); j++) {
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


                // Same ticking and label building for shifts, using the record's comma-separated
                // shift ids.
                String[] shiftstr = empModels.get(i).getShift_type_id().split(",");

                shiftids = empModels.get(i).getShift_type_id();
                al = Arrays.asList(shiftstr);
                for (int j = 0; j < shift_model.size(); j++) {
                    if (al.contains(shift_model.get(j).getId())) {
                        shift_model.get(j).setStatus("1");
                        shiftnames = shiftnames + ",\n" + shift_model.get(j).getShift_type();
                    } else {
                        shift_model.get(j).setStatus("0");
                    }

                }
                shiftnames = shiftnames.replaceFirst(",", "");
                if (!shiftnames.equals("")) {

                    txt_shiftadd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_shiftadd.setText(shiftnames + "\n");
                }
            }
            // Loads the stored thumbnail with Glide from the web-service base joined with the
            // relative path; with no thumb the default picture stays.
            if (empModels.get(i).getEmp_thumb() != null && !empModels.get(i).getEmp_thumb().isEmpty()) {
                Glide.with(this)
                        .load("http://attendance.example/webservices/" + empModels.get(i).getEmp_thumb())
                        .into(img_employee);
            }

            // The button reads "Update" in edit mode; the same saveEmployee request is sent,
            // carrying the existing empid.
            btn_submit.setText("Update");
        }
        // The status row is shown only in edit mode, once previous_status is set, so that the
        // first status selection checks the limit against the stored status.
        layout_status.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the server's limit message in a full-width dialog that the OK button closes.
     */
    private void OpenLimitReachedDialogue(String message) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_reached);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        TextView txt_msg = (TextView) dialog.findViewById(R.id.txt_msg);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        txt_msg.setText(message);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The width and height are applied after show, so the dialog opens stretched to the full
        // screen width.
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Opens a list of every terminal location. The adapter gets the same model list that the add
     * button reads, so a location counts as chosen when its model's status is "1" at the moment
     * the button is pressed.
     */
    private void OpenAddOrgLocationDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addorglocation);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        RecyclerView rcv_orglocation = (RecyclerView) dialog.findViewById(R.id.rcv_orglocation);
        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        Button btn_addOrgLocation = (Button) dialog.findViewById(R.id.btn_addOrgLocation);


        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_orglocation.setLayoutManager(layoutManager);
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
                // Rebuilds the ids and labels from scratch on each press, so unticked locations
                // drop out.
                orgids = "";
                orgnames = "";
                for (int i = 0; i < orgLocationModel.size(); i++) {
                    if (orgLocationModel.get(i).getStatus().equals("1")) {
                        orgids = orgids + "," + orgLocationModel.get(i).getId();
                        orgnames = orgnames + ",\n" + orgLocationModel.get(i).getName();
                    }
                }
                // Three ticked ids 3, 7 and 9 first build ",3,7,9"; removing the first comma gives
                // "3,7,9".
                orgids = orgids.replaceFirst(",", "");
                orgnames = orgnames.replaceFirst(",", "");
                // With nothing ticked, orgids becomes "" but the label keeps its previous text.
                if (!orgnames.equals(""))

                {
                    txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_orglocationAdd.setText(orgnames + "\n");
                }
                dialog.dismiss();

            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shift counterpart of the location dialog. It reads the ticked shifts from the status of each
     * model in shift_model.
     */
    private void OpenAddShiftDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addshift);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        RecyclerView rcv_shift = (RecyclerView) dialog.findViewById(R.id.rcv_shift);
        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        Button btn_addShift = (Button) dialog.findViewById(R.id.btn_addShift);


        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_shift.setLayoutManager(layoutManager);
        adapter = new shiftAdapter(this, shift_model, this, "add");
        rcv_shift.setAdapter(adapter);

        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_addShift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shiftids = "";
                shiftnames = "";
                for (int i = 0; i < shift_model.size(); i++) {
                    if (shift_model.get(i).getStatus().equals("1")) {
                        // Ticked shifts 3 and 7 build ",3,7", which becomes "3,7" after the first
                        // comma is removed.
                        shiftids = shiftids + "," + shift_model.get(i).getId();
                        shiftnames = shiftnames + ",\n" + shift_model.get(i).getShift_type();
                    }
                }
                shiftids = shiftids.replaceFirst(",", "");
                shiftnames = shiftnames.replaceFirst(",", "");
                if (!shiftnames.equals(""))

                {

                    txt_shiftadd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_shiftadd.setText(shiftnames + "\n");
                }
                dialog.dismiss();

            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Shift selection is read from the models' status when the add button is pressed, so this
     * callback does nothing.
     */
    @Override
    public void ItemClick(com.teltetix.attendanceapp.model.shiftmodel models, String edit) {

    }

    /**
     * Location selection is likewise read from the models' status, so this callback does nothing.
     */
    @Override
    public void ItemClick(orgLocationModel models, String edit) {

    }
}
