/*
 * Runs the screen for adding, editing and deleting work shifts, each with in/out times, lunch
 * times, grace minutes and one or more organisation locations. onCreate binds the views, builds
 * the network caller, then asks the server for shift types, the shift list and org locations; each
 * reply returns through Success with its request identifier and is parsed into the spinners, the
 * shift list and the location models. Tapping a time field opens a time picker; the ADD/Update
 * button runs validateData, then addShifts posts the form. A list row's edit click loads that row
 * into the form and sets ShiftId, so the next save carries the row id; any other action deletes
 * the row. shiftId, ShiftId, orgids and the status flags in orgLocationModel are shared between
 * these paths.
 */
package com.teltetix.attendanceapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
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
import com.teltetix.attendanceapp.adapter.orgLocationAdapter;
import com.teltetix.attendanceapp.adapter.shiftAdapter;
import com.teltetix.attendanceapp.model.orgLocationModel;
import com.teltetix.attendanceapp.model.shiftmodel;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/*This Class is used for add various types of working shift .
 * For ex In and Out
 * */
public class Shifts extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, shiftAdapter.ItemClick, orgLocationAdapter.ItemClick {
    TextView shift;
    TextView intime;
    TextView outtime;
    TextView lunchout;
    TextView lunchin;
    /**
     * The minute fields are checked by validateData and sent by addShifts. The hour fields are
     * only filled when a row is edited, since addShifts always writes zero hours.
     */
    EditText eshift,edt_graceLinhr,edt_graceLouthr,edt_graceLoutmin,edt_graceLinmin,edt_graceinhr,edt_graceinmin,edt_graceouthr,edt_graceoutmin;
    Spinner spinner_shift_type,spinner_orglocation;
    Button btn_shift;
    TextView txt_orglocationAdd;
    /**
     * timer1 to timer8 map to in, grace in, out, grace out, lunch out, grace lunch out, lunch in
     * and grace lunch in. addShifts sends the text of timer1, timer3, timer5 and timer7.
     */
    TextView timer1;
    TextView timer2;
    TextView timer3;
    TextView timer4;
    TextView timer5;
    TextView timer6;
    TextView timer7;
    TextView timer8;
    /**
     * Holds the selected shift type id. It is null until the type spinner reports a selection or a
     * row is edited.
     */
    String shiftId;
    /**
     * The row id sent as "id" by addShifts. It stays "0" until an edit click copies the clicked
     * row's id here; clearData does not reset it.
     */
    String ShiftId="0";
    /**
     * Follows the org location spinner; the placeholder at index 0 maps to "0".
     */
    String OrgLocationId="0";

    SessionManager session;
    RecyclerView rcv_shift;
    APIInterface RetroFetcher;
    /**
     * Request identifiers. Each is passed to the network caller and handed back to Success or
     * Error, so all five must stay distinct.
     */
    private final int GetshiftConstant = 1003;
    private final int GetshiftlistConstant = 1005;
    private final int GetremoveshiftConstant = 1002;
    private final int GetshifttypeConstant = 1001;
    private final int GetOrgLocationConstant = 1007;

    /**
     * Replaced by a new list on each shift-list load, then given to a fresh shiftAdapter.
     */
    ArrayList<shiftmodel> shift_model=new ArrayList<>();
    /**
     * Shared by the add-location dialog, the edit path and the location label. A status of "1"
     * marks a location as chosen and "0" as not chosen.
     */
    ArrayList<orgLocationModel> orgLocationModel = new ArrayList<>();
    /**
     * Parallel lists: the name at index i in shift_name belongs to the id at index i in
     * shift_name_id. Lookups map a spinner name to its id through indexOf.
     */
    private ArrayList<String> shift_name = new ArrayList<>();
    private ArrayList<String> shift_name_id = new ArrayList<>();
    /**
     * Parallel lists like the shift ones, but index 0 always holds the "--Select--" placeholder
     * with id "0". They are therefore one entry longer than orgLocationModel.
     */
    private ArrayList<String> orglocationname = new ArrayList<>();
    private ArrayList<String> orglocationid = new ArrayList<>();
    /**
     * Each request that shows progress puts a new dialog here, and the reply handlers and Error
     * dismiss whichever dialog is current.
     */
    ProgressDialog progressBar ;
    RegiatrationNetworkCaller networkCaller;
    LinearLayoutManager layoutManager;
    shiftAdapter adapter;
    orgLocationAdapter orgAdapter;
    TextView txt_record;
    /**
     * The location value from the starting intent. It is sent as "orglocation" in every shift-list
     * request.
     */
    String adminOrglocation;
    /**
     * Comma-joined ids and names of the chosen locations. orgids is sent by addShifts and orgnames
     * is shown on the location label.
     */
    String orgids="",orgnames="";
    /**
     * The location ids of the row being edited, used to tick the matching models.
     */
    List<String> alorg = new ArrayList<>();

    LinearLayout lay_lunch;
    /**
     * Start time for the picker, overwritten with the current hour and minute on every time-field
     * tap.
     */
    int tHour,tMinute;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shifts);
        setTitle("Add Shift");
        // Read before any request, because getShiftList sends this value.
        adminOrglocation=getIntent().getStringExtra("adminOrglocation");
        // init must bind the views before the listeners below are attached. initVariable must
        // build networkCaller and RetroFetcher before the three requests use them.
        init();
        initVariable();
        // When Connectivity reports a slow link on a working connection, none of the three loads
        // runs and no dialog is shown.
        if(ConstantVariables.haveNetworkConnection(Shifts.this)) {

            boolean isFastConnection = Connectivity.isConnectedFast(Shifts.this);
            if (isFastConnection) {
                getShiftTypes();
                getShiftList();
                getOrgLocation();
            }
        }
        else {
            ConstantVariables.openDialog(Shifts.this);
        }
        // Turns the chosen spinner name into its id through the parallel lists. An edit click sets
        // the same id first, so that row's values stay in the form.
        spinner_shift_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int index = shift_name.indexOf(spinner_shift_type.getSelectedItem().toString());
                // An edit click has already set this type and filled the form from its row.
                if (shift_name_id.get(index).equals(shiftId)) return;
                shiftId = shift_name_id.get(index);
                // Types 2, 4 and 5 hide the lunch section. The four lunch fields are set to "0" so
                // that validateData's lunch checks pass and addShifts sends "0" for them.
                if(shiftId.equals("2")||shiftId.equals("4")||shiftId.equals("5")){
                    lay_lunch.setVisibility(View.GONE);
                    timer5.setText("0");
                    timer7.setText("0");

                    edt_graceLoutmin.setText("0");
                    edt_graceLinmin.setText("0");
                }
                else{
                    // For any other type the lunch fields are emptied and shown, so the user has
                    // to fill them before validateData lets the save through.
                    timer5.setText("");
                    timer7.setText("");
                    edt_graceLoutmin.setText("");
                    edt_graceLinmin.setText("");
                    lay_lunch.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_orglocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder name at index 0 maps to id "0".
                int index = orglocationname.indexOf(spinner_orglocation.getSelectedItem().toString());
                OrgLocationId = orglocationid.get(index);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The location label opens the multi-select dialog; the label's text is what validateData
        // checks.
        txt_orglocationAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenAddOrgLocationDialog();
            }
        });
        // Opens a picker starting at the current time. The chosen hour and minute are put on
        // today's date in a Calendar and formatted for display; the other seven time fields repeat
        // this for their own views.
        timer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                // "h:mm a" gives 12-hour text with a marker, e.g. hour 14 and
                                // minute 5 become "2:05 PM" in an English locale. This text is
                                // exactly what addShifts sends.
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer1.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });

        // Same picker flow, writing the grace-in time into timer2.
        timer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer2.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });

        // Same picker flow for the out time in timer3.
        timer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer3.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });

        // Same picker flow for the grace-out time in timer4.
        timer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer4.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });

        // Same picker flow for the lunch-out time in timer5.
        timer5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer5.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });

        // Same picker flow for the grace time of lunch out in timer6.
        timer6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer6.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });

        // Same picker flow for the lunch-in time in timer7.
        timer7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer7.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });

        // Same picker flow for the grace time of lunch in in timer8.
        timer8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Process to get Current Time
                Calendar calendar = Calendar.getInstance();
                tHour = calendar.get(Calendar.HOUR_OF_DAY);
                tMinute = calendar.get(Calendar.MINUTE);
                // Launch Time Picker Dialog
                TimePickerDialog tpd = new TimePickerDialog(Shifts.this,
                        new TimePickerDialog.OnTimeSetListener() {

                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay,
                                                  int minute) {
                                Calendar c = Calendar.getInstance();
                                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                c.set(Calendar.MINUTE, minute);
                                c.setTimeZone(TimeZone.getDefault());
                                SimpleDateFormat format = new SimpleDateFormat("h:mm a");
                                String formattedTime = format.format(c.getTime());
                                timer8.setText(formattedTime);
                            }
                        }, tHour, tMinute, false);
                tpd.updateTime(tHour, tMinute);

                tpd.show();

            }
        });
    }


    private void getShiftTypes() { // SHIFT TYPE DATAETTING
        // This dialog is dismissed only on a success status in ExtractShiftTypeData or in Error. On
        // any other outcome it stays until cancelled. Each new dialog replaces the field reference.
        progressBar = new ProgressDialog(Shifts.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // The shift-type request sends an empty JSON body.
        JsonObject request = new JsonObject();
        networkCaller.getShiftType(RetroFetcher, GetshifttypeConstant, request);
    }

    /**
     * Loads the shifts for adminOrglocation without a progress dialog; the reply goes to
     * ExtractShiftListData. The add and delete handlers also call it to refresh the list.
     */
    private void getShiftList() { // SHIFT LIST DATAETTING
        JsonObject request = new JsonObject();
        request.addProperty("orglocation",adminOrglocation);
        networkCaller.getShift(RetroFetcher, GetshiftlistConstant,request );
    }


    /**
     * Builds the session, the network caller with this activity as both context and
     * ResponseCarrier, and the Retrofit interface shared by every request.
     */
    private void initVariable() {
        session = new SessionManager<>(Shifts.this);
        networkCaller = new RegiatrationNetworkCaller(Shifts.this,Shifts.this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);



    }

    /**
     * Binds every view and registers this activity as btn_shift's click listener, which routes the
     * button to onClick.
     */
    private void init() {
        shift=findViewById(R.id.txt_shift);
        intime=findViewById(R.id.txt_in);
        outtime=findViewById(R.id.txt_out);
        lunchout=findViewById(R.id.txt_Lunchout);
        lunchin=findViewById(R.id.txt_Lunchin);
        eshift=findViewById(R.id.edt_shift);
        spinner_shift_type=findViewById(R.id.spinner_shift_type);
        spinner_orglocation=findViewById(R.id.spinner_orglocation);

        edt_graceinhr=findViewById(R.id.edt_graceinhr);
        edt_graceinmin=findViewById(R.id.edt_graceinmin);
        edt_graceouthr=findViewById(R.id.edt_graceouthr);
        edt_graceoutmin=findViewById(R.id.edt_graceoutmin);

        edt_graceLouthr=findViewById(R.id.edt_graceLouthr);
        edt_graceLoutmin=findViewById(R.id.edt_graceLoutmin);
        edt_graceLinhr=findViewById(R.id.edt_graceLinhr);
        edt_graceLinmin=findViewById(R.id.edt_graceLinmin);

        btn_shift=(Button)findViewById(R.id.btn_shift);
        btn_shift.setOnClickListener(this);
        rcv_shift=findViewById(R.id.rcv_shift);
        txt_record=findViewById(R.id.txt_record);
        lay_lunch=findViewById(R.id.lay_lunch);

        timer1=findViewById(R.id.txt_in1);
        timer2=findViewById(R.id.txt_gracein1);
        timer3=findViewById(R.id.txt_out1);
        timer4=findViewById(R.id.txt_graceout1);
        timer5=findViewById(R.id.txt_lunchout1);
        timer6=findViewById(R.id.txt_gracelout1);
        timer7=findViewById(R.id.txt_lunchin1);
        timer8=findViewById(R.id.txt_gracelin1);

        txt_orglocationAdd=findViewById(R.id.txt_orglocationAdd);

        // Shows the Up arrow, which onOptionsItemSelected turns into a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Sends an empty body; the reply fills the location spinner lists and orgLocationModel.
     */
    private void getOrgLocation() {

        JsonObject request = new JsonObject();
        networkCaller.getOrgLocation(RetroFetcher, GetOrgLocationConstant, request);
    }

    /**
     * The Up arrow acts like Back; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes each reply by the identifier given when its request was sent. An identifier not
     * listed here is ignored.
     */
    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {


        switch (Identifier) {
            case GetshifttypeConstant:
                ExtractShiftTypeData(Response);
                break;
            case GetremoveshiftConstant:
                RemoveShiftData(Response);
                break;
            case GetshiftConstant:
                ExtractAddShiftData(Response);
                break;
            case GetshiftlistConstant:
                ExtractShiftListData(Response);
                break;

            case GetOrgLocationConstant:
                ExtractOrgLocationData(Response);
                break;
        }
    }

    /**
     * On success it refreshes the form and list, then returns RESULT_OK to the caller and closes
     * the screen. On any other status it closes the progress dialog and shows the server message.
     */
    private void ExtractAddShiftData(Response<ResponseBody> Response) {
        JSONObject obj;
        try {
            obj = new JSONObject(Response.body().string());

            if (obj.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(Shifts.this, obj.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                clearData();
                getShiftList();
                btn_shift.setText("ADD");

                clearData();
                // The result intent only carries RESULT_OK back to the caller; it holds no extras.
                Intent i = new Intent(Shifts.this, MasterActivity.class);
                setResult(Activity.RESULT_OK, i);
                finish();
            }
            else {
                progressBar.dismiss();
                Toast.makeText(Shifts.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * "data" comes back as JSON text holding an object. Its "shift" array is read by Gson into
     * shiftmodel objects, which replace shift_model before the list is redrawn.
     */
    private void ExtractShiftListData(Response<ResponseBody> Response) {

        JSONObject obj;
        try {
            obj = new JSONObject(Response.body().string());

            if (obj.optString("status").equalsIgnoreCase("success")) {
                // obj.optString("data") yields the nested object's JSON text, which is parsed
                // again here.
                JSONObject ext = new JSONObject(obj.optString("data"));
                shift_model = new Gson().fromJson(ext.optString("shift"),
                        new TypeToken<ArrayList<shiftmodel>>() {}.getType());
                setNonEmptyEmployeeList();
            } else {
                Toast.makeText(Shifts.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the shift-type name and id lists from the "shift" array and sets the spinner
     * adapter. If the array is missing, getJSONArray throws, the catch prints it, and the lists
     * stay cleared.
     */
    public void ExtractShiftTypeData(Response<ResponseBody> Response) {
        JSONObject obj ;
        try {
            obj = new JSONObject(Response.body().string());

            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject ext = new JSONObject(obj.optString("data"));
                progressBar.dismiss();
                // Clearing both lists first keeps them the same length and free of duplicates when
                // the types are loaded again.
                shift_name.clear();
                shift_name_id.clear();
                JSONArray shift_type = ext.getJSONArray("shift");

                for (int p = 0; p < shift_type.length(); p++) {
                    JSONObject jsonObject = shift_type.getJSONObject(p);
                    shift_name.add(jsonObject.getString("name"));
                    shift_name_id.add(jsonObject.getString("id"));
                }

                // The spinner adapter wraps shift_name itself, so the names shown are the entries
                // just added.
                setNonEmptyShiftList();
            } else {
                Toast.makeText(Shifts.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Parses the same "orglocation" array twice: Gson builds the models for the dialog and the
     * edit path, and the JSONArray loop fills the spinner's name and id lists.
     */
    private void ExtractOrgLocationData(Response<ResponseBody> Response) {

        JSONObject obj ;
        try {
            obj = new JSONObject(Response.body().string());

            if (obj.optString("status").equalsIgnoreCase("success")) {
                JSONObject ext = new JSONObject(obj.optString("data"));

                orgLocationModel = new Gson().fromJson(ext.optString("orglocation"),
                        new TypeToken<ArrayList<orgLocationModel>>() {}.getType());

                // Every location starts as not chosen; the dialog or an edit click sets chosen
                // ones to "1".
                for (int i=0;i<orgLocationModel.size();i++){
                    orgLocationModel.get(i).setStatus("0");
                }

                orglocationname.clear();
                orglocationid.clear();


                // The placeholder stays at index 0, e.g. three server locations give spinner lists
                // of length 4, with "--Select--"/"0" first.
                orglocationname.add("--Select--");
                orglocationid.add("0");


                // getJSONArray throws when "orglocation" is missing, which skips the spinner
                // update; the models above are already replaced by then.
                JSONArray shift_orgName = ext.getJSONArray("orglocation");

                for (int p = 0; p < shift_orgName.length(); p++) {
                    JSONObject jsonObject = shift_orgName.getJSONObject(p);
                    orglocationname.add(jsonObject.getString("name"));
                    orglocationid.add(jsonObject.getString("id"));
                }

                setNonEmptyOrgLocationList();
            } else {
                Toast.makeText(Shifts.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter wraps orglocationname directly, so the spinner shows the placeholder followed by
     * the server names.
     */
    private void setNonEmptyOrgLocationList() {
        ArrayAdapter<String> orglocation = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, orglocationname);
        orglocation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_orglocation.setAdapter(orglocation);
    }

    /**
     * Binds the type spinner to shift_name.
     */
    private void setNonEmptyShiftList() {
        ArrayAdapter<String> shiftadapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shift_name);
        shiftadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_shift_type.setAdapter(shiftadapter);
    }

    /**
     * Shows the "no records" text when the list is empty and the recycler otherwise. A new adapter
     * is built in both cases.
     */
    private void setNonEmptyEmployeeList() {
        if(shift_model.size()==0){
            txt_record.setVisibility(View.VISIBLE);
            rcv_shift.setVisibility(View.GONE);
        }
        else{
            txt_record.setVisibility(View.GONE);
            rcv_shift.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rcv_shift.setLayoutManager(layoutManager);
        // "show" is the mode passed to shiftAdapter, and this activity receives its edit and
        // delete clicks through ItemClick.
        adapter = new shiftAdapter(Shifts.this, shift_model,this,"show");
        rcv_shift.setAdapter(adapter);
    }

    /**
     * On success it shows the message, closes the progress dialog and reloads the list from the
     * server. Otherwise it only closes the dialog and shows the message.
     */
    private void RemoveShiftData(Response<ResponseBody> Response) {
        JSONObject obj ;
        try {
            obj = new JSONObject(Response.body().string());

            if (obj.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(Shifts.this, obj.optString("message"), Toast.LENGTH_LONG).show();
                progressBar.dismiss();
                getShiftList();
            }
            else {
                progressBar.dismiss();
                Toast.makeText(Shifts.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Resets the visible inputs to empty. The type spinner, shiftId, ShiftId, orgids and the hour
     * fields keep their values.
     */
    private void clearData() {
        eshift.getText().clear();
        timer1.setText("");
        timer2.setText("");
        timer3.setText("");
        timer4.setText("");
        timer5.setText("");
        timer6.setText("");
        timer7.setText("");
        timer8.setText("");
        // "--Select--" is the label text validateData treats as no location chosen.
        txt_orglocationAdd.setText("--Select--");
        edt_graceinmin.getText().clear();
        edt_graceoutmin.getText().clear();
        edt_graceLoutmin.getText().clear();
        edt_graceLinmin.getText().clear();
        spinner_orglocation.setSelection(0);
    }

    /**
     * A failure closes the progress dialog opened before the request and says so.
     */
    @Override
    public void Error(Throwable Response, int Identifier) {
        progressBar.dismiss();
        Toast.makeText(Shifts.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    /**
     * btn_shift is the only view registered with this listener, in init.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_shift) {
            validateData();
        }
    }


    /**
     * Shows a full-width dialog listing every location from orgLocationModel. Its Add button
     * gathers the models whose status is "1" into orgids and orgnames and shows the names on the
     * label.
     */
    private void OpenAddOrgLocationDialog() {

        // Declare Variable
        final Dialog dialog;

        dialog = new Dialog(Shifts.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_addorglocation);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The width and height set here only take effect once setAttributes is called after
        // show().
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        RecyclerView rcv_orglocation = (RecyclerView) dialog.findViewById(R.id.rcv_orglocation);

        ImageButton bt_close = (ImageButton) dialog.findViewById(R.id.bt_close);
        Button btn_addOrgLocation = (Button) dialog.findViewById(R.id.btn_addOrgLocation);


        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rcv_orglocation.setLayoutManager(layoutManager);
        // The adapter gets the shared model list in "add" mode, so the dialog reads and sets the
        // same status flags that the edit path and the Add button use.
        orgAdapter = new orgLocationAdapter(Shifts.this, orgLocationModel,this,"add");
        rcv_orglocation.setAdapter(orgAdapter);




        // if decline button is clicked, close the custom dialog
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dialog
                dialog.dismiss();
            }
        });

        // Rebuilds orgids and orgnames from scratch each time. If nothing is chosen, orgids
        // becomes empty and the label keeps its previous text.
        btn_addOrgLocation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                orgids="";
                orgnames="";
                for (int i=0;i<orgLocationModel.size();i++){
                    if(orgLocationModel.get(i).getStatus().equals("1")){
                        orgids=orgids+","+orgLocationModel.get(i).getId();
                        orgnames=orgnames+",\n"+orgLocationModel.get(i).getName();
                    }
                }

                // Strips only the leading separator, e.g. ids 3 and 7 give ",3,7" then "3,7".
                // Names give ",\nA,\nB" then "\nA,\nB", so they start with a line break.
                orgids=orgids.replaceFirst(",","");
                orgnames=orgnames.replaceFirst(",","");


                // The label is only replaced when at least one location was chosen; otherwise
                // "--Select--" remains and validateData keeps blocking the save.
                if(!orgnames.equals("")){
                    txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                    txt_orglocationAdd.setText(orgnames+"\n");
                }

                dialog.dismiss();
            }
        });



        dialog.show();
        // Applying the layout after show() is what stretches the dialog to full width.
        dialog.getWindow().setAttributes(lp);

    }



    /**
     * Checks the fields in a fixed order and marks only the first empty one with an error.
     * addShifts runs only when every check passes.
     */
    private void validateData() {

        if(TextUtils.isEmpty(eshift.getText().toString())){
            eshift.setFocusable(true);
            eshift.setError("Enter shift");
        }
        else if(TextUtils.isEmpty(timer1.getText().toString())){
            timer1.setFocusable(true);
            timer1.setError("Enter in time");
        }
        else if(TextUtils.isEmpty(edt_graceinmin.getText().toString())){
            edt_graceinmin.setFocusable(true);
            edt_graceinmin.setError("Enter grace time");
        }
        else if(TextUtils.isEmpty(timer3.getText().toString())){
            timer3.setFocusable(true);
            timer3.setError("Enter Out time");
        }
        else if(TextUtils.isEmpty(edt_graceoutmin.getText().toString())){
            edt_graceoutmin.setFocusable(true);
            edt_graceoutmin.setError("Enter grace time");
        }

        else if("2".equals(shiftId) && "4".equals(shiftId)){
          addShifts();
        }
        else if(TextUtils.isEmpty(timer5.getText().toString())){
            timer5.setFocusable(true);
            timer5.setError("Enter Lunch Out time");
        }

        else if(TextUtils.isEmpty(edt_graceLoutmin.getText().toString())){
            edt_graceLoutmin.setFocusable(true);
            edt_graceLoutmin.setError("Enter grace time1");
        }

        else if(TextUtils.isEmpty(timer7.getText().toString())){
            timer7.setFocusable(true);
            timer7.setError("Enter Lunch In time");
        }
        else if(TextUtils.isEmpty(edt_graceLinmin.getText().toString())){
            edt_graceLinmin.setFocusable(true);
            edt_graceLinmin.setError("Enter grace time1");
        }

        else if(txt_orglocationAdd.getText().toString().equals("--Select--")){
            Toast.makeText(Shifts.this,"Select Organization Location",Toast.LENGTH_SHORT).show();
        }
        else{
            addShifts();
        }

    }

    /**
     * Shows a progress dialog and posts the form. The reply is routed to ExtractAddShiftData
     * through GetshiftConstant.
     */
    private void  addShifts() { //ADD SHIFT
        progressBar = new ProgressDialog(Shifts.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        // Each grace value is sent as "hours-minutes" with the hours fixed at 0, e.g. minutes "15"
        // become "0-15", and an empty field becomes "0-0".
        String in_grace,out_grace,lunch_out_grace,lunch_in_grace;
        if(TextUtils.isEmpty(edt_graceinmin.getText().toString()))
            in_grace="0-0";
        else
            in_grace="0"+"-"+edt_graceinmin.getText().toString();

        if(TextUtils.isEmpty(edt_graceoutmin.getText().toString()))
            out_grace="0-0";
        else
            out_grace="0"+"-"+edt_graceoutmin.getText().toString();

        if(TextUtils.isEmpty(edt_graceLinmin.getText().toString()))
            lunch_in_grace="0-0";
        else
            lunch_in_grace="0"+"-"+edt_graceLinmin.getText().toString();

        if(TextUtils.isEmpty(edt_graceLoutmin.getText().toString()))
            lunch_out_grace="0-0";
        else
            lunch_out_grace="0"+"-"+edt_graceLoutmin.getText().toString();

        JsonObject request = new JsonObject();
        // ShiftId is "0" unless an edit click loaded a row, in which case it is that row's id.
        request.addProperty("id",ShiftId);
        request.addProperty("shift_typeid", shiftId);
        request.addProperty("shift_type", eshift.getText().toString());
        request.addProperty("in_time", timer1.getText().toString());
        request.addProperty("in_grace", in_grace);
        request.addProperty("out_time", timer3.getText().toString());
        request.addProperty("out_grace", out_grace);
        request.addProperty("lunch_out", timer5.getText().toString());
        request.addProperty("lunch_out_grace", lunch_out_grace);
        request.addProperty("lunch_in", timer7.getText().toString());
        request.addProperty("lunch_in_grace", lunch_in_grace);
        // orgids is the comma-joined list built by the dialog or copied from an edited row.
        request.addProperty("orglocation", orgids);

        networkCaller.addShift(RetroFetcher, GetshiftConstant, request);

    }

    /**
     * Posts the row id with a progress dialog; the reply goes to RemoveShiftData through
     * GetremoveshiftConstant.
     */
    private void  removeshiftList(String id) { //DELETE SHIFT
        progressBar = new ProgressDialog(Shifts.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject request = new JsonObject();
        request.addProperty("id",id);
        networkCaller.removeShift(RetroFetcher, GetremoveshiftConstant, request);
    }


    /**
     * An "edit" action copies the clicked row into the form, switches the button to "Update" and
     * sets ShiftId. Any other action deletes the row.
     */
    @Override
    public void ItemClick(shiftmodel listModel,String action) { // GETTING DATA FROM ADAPTER
        // EDIT AND DELETE WORK
        if(action.equals("edit")) {
            // Selects the type by looking up the row's type id in the parallel id list.
            int index = shift_name_id.indexOf(listModel.getShift_typeid());
            spinner_shift_type.setSelection(index);
            // Set here so the type spinner listener sees the same id and does not blank the lunch
            // fields just filled from the row.
            shiftId=listModel.getShift_typeid();
            if(shiftId.equals("2")||shiftId.equals("4")||shiftId.equals("5")){
                lay_lunch.setVisibility(View.GONE);
            }
            else{
                lay_lunch.setVisibility(View.VISIBLE);
            }

            eshift.setText(listModel.getShift_type());
            timer1.setText(listModel.getIn_time());

            // Each grace string is split on "-" into hours and minutes, e.g. "0-15" fills the hour
            // field with 0 and the minute field with 15.
            String[] separated = listModel.getIn_grace().split("-");
            edt_graceinhr.setText(separated[0]);
            edt_graceinmin.setText(separated[1]);

            String[] seperated1=listModel.getOut_grace().split("-");
            edt_graceouthr.setText(seperated1[0]);
            edt_graceoutmin.setText(seperated1[1]);

            String[] seperated2=listModel.getLunch_out_grace().split("-");
            edt_graceLouthr.setText(seperated2[0]);
            edt_graceLoutmin.setText(seperated2[1]);

            String[] seperated3=listModel.getLunch_in_grace().split("-");
            edt_graceLinhr.setText(seperated3[0]);
            edt_graceLinmin.setText(seperated3[1]);

            timer3.setText(listModel.getOut_time());
            timer5.setText(listModel.getLunch_out());
            timer7.setText(listModel.getLunch_in());

            btn_shift.setText("Update");
            // From here on, addShifts sends this row id instead of "0".
            ShiftId=listModel.getId();

            txt_orglocationAdd.setText("--Select--");
            // Marks each model whose id is in the row's comma list as chosen and the rest as not
            // chosen, so the dialog opens with the row's locations ticked. orgids is copied
            // straight from the row, so saving without opening the dialog keeps them.
            String[] orgstr=listModel.getOrglocation().split(",");
            orgids=listModel.getOrglocation();
            alorg=Arrays.asList(orgstr);
            orgnames="";
            for (int j=0;j<orgLocationModel.size();j++){
              if(alorg.contains(orgLocationModel.get(j).getId())){
                  orgLocationModel.get(j).setStatus("1");
                  orgnames=orgnames+",\n"+orgLocationModel.get(j).getName();
              }
              else
                  orgLocationModel.get(j).setStatus("0");
            }

            // Same separator stripping as the dialog's Add button; if no model matches, the label
            // stays "--Select--".
            orgnames=orgnames.replaceFirst(",","");

            if(!orgnames.equals("")){
                txt_orglocationAdd.setBackgroundResource(R.drawable.editboxdesignround);
                txt_orglocationAdd.setText(orgnames+"\n");
            }





        }
        else{
            // Any action other than "edit" deletes the row.
            removeshiftList(listModel.getId());
        }

    }

    /**
     * Required by orgLocationAdapter.ItemClick; clicks from the location adapter do nothing here.
     */
    @Override
    public void ItemClick(orgLocationModel models, String edit) {

    }

    /**
     * Adds nothing to the default resume, so the data is not reloaded when the screen returns to
     * the front.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }
}
