/*
 * Shows one employee's attendance for a single day, taken from intent extras, and then asks the
 * server for that day's extra log entries. onCreate binds the views in init, builds the network
 * caller and Retrofit interface in initVariable, copies the extras into string fields, fills the
 * actual-log card in getDailyReport and sends the request in getTemporarylog. The reply comes back
 * through the ResponseCarrier callbacks. ExtractTemporaryData or Error closes the progress dialog
 * that getTemporarylog opened. A non-empty list is shown in rcv_temptimereport through
 * TempLogAdapter. initVariable must run before getTemporarylog, since networkCaller and
 * RetroFetcher are created there.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.teltetix.attendanceapp.adapter.TempLogAdapter;
import com.teltetix.attendanceapp.adapter.dailyreportAdapter;
import com.teltetix.attendanceapp.model.TemplogModel;
import com.teltetix.attendanceapp.model.dailyreportmodel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class TemporaryLogActivity extends AppCompatActivity implements ResponseCarrier, dailyreportAdapter.ItemClick {
    APIInterface RetroFetcher;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    LinearLayoutManager layoutManager;
    ArrayList<dailyreportmodel> reportModels = new ArrayList<>();
    RecyclerView rcv_actuallogs,rcv_templog,rcv_temptimereport;
    LinearLayout lay_actin, lay_actlunch, lay_acttotal;
    TextView txt_totalhrs, txt_actLtextLunchstart, txt_actLtextLunchend,
            txt_actLtextin, txt_actLtextout, txtrcv_actname, txtrcv_actoutime,
            txtrcv_actlunchstarttime, txtrcv_actlunchendtime, txt_outrcv,
            txtrcv_actlosthrstime, txt_actjobtypetrcv, txtrcv_acttotalhrstime,
            txt_actshifttimercv, txtrcv_intime, txt_tempinrcv,txt_tempoutrcv, txtrcv_tempintime,
            txtrcv_tempoutime, txtrcv_templunchstarttime, txtrcv_templunchendtime, txt_lunchinrcv,
            txt_lunchoutrcv, txt_actabsent;
    CircleImageView img_actrcvprofile;
    String imgurl;
    String empid, name, job, shift, in, lunchout, lunchin, out, total, lost, extra,date;
    /**
     * Request tags given to the network caller and handed back to Success and Error so replies can
     * be told apart; only GetTempDailyReport is sent from this screen.
     */
    private final int GetActualDailyReport=1007,GetTempDailyReport=1008;
    dailyreportAdapter adapter;
    TempLogAdapter tempLogAdapter;
    ArrayList<TemplogModel> templogModels=new ArrayList<>();
    /**
     * Created in getTemporarylog and dismissed in ExtractTemporaryData and Error, so those paths
     * depend on getTemporarylog having run first.
     */
    ProgressDialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_temporary_log);
        setTitle("Extra Logs");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be bound before getDailyReport writes to them, and initVariable must run
        // before getTemporarylog uses networkCaller.
        init();
        initVariable();

        Bundle bundle = getIntent().getExtras();
        if (!bundle.isEmpty()) {
            // getDailyReport calls isEmpty or equals on in, lunchout, lunchin, out, lost, extra
            // and total, so the caller must supply each of these keys; a missing key leaves its
            // field null.
            empid = bundle.getString("eid");
            name = bundle.getString("name");
            job = bundle.getString("jobtype");
            shift = bundle.getString("shift");
            in = bundle.getString("in");
            lunchout = bundle.getString("lunchout");
            lunchin = bundle.getString("lunchin");
            out = bundle.getString("out");
            total = bundle.getString("totalhr");
            lost = bundle.getString("lost");
            extra = bundle.getString("extra");
            date=bundle.getString("date");

            imgurl=bundle.getString("img");
            Log.d("imgurlll",imgurl);
        }
        // The card is filled from the extras before the network request starts, so it shows even
        // if that request later fails.
        getDailyReport();
        getTemporarylog(date);

    }

    private void init() {
        rcv_actuallogs = (RecyclerView) findViewById(R.id.rcv_actuallogs);
        rcv_templog = (RecyclerView) findViewById(R.id.rcv_templog);
        rcv_temptimereport=(RecyclerView)findViewById(R.id.rcv_temptimereport);

        img_actrcvprofile=(CircleImageView) findViewById(R.id.img_actrcvprofile);

        txt_tempinrcv =(TextView)findViewById(R.id.txt_tempinrcv);
        txt_tempoutrcv = (TextView) findViewById(R.id.txt_tempoutrcv);

        txt_actjobtypetrcv=(TextView)findViewById(R.id.txt_actjobtypetrcv);
        txt_actshifttimercv=(TextView)findViewById(R.id.txt_actshifttimercv);

        txtrcv_actname = (TextView) findViewById(R.id.txtrcv_actname);
        txt_actabsent = (TextView) findViewById(R.id.txt_actabsent);

        txt_actLtextin = (TextView) findViewById(R.id.txt_actLtextin);
        txtrcv_intime = (TextView) findViewById(R.id.txtrcv_actintime);
        txt_outrcv = (TextView) findViewById(R.id.txt_actoutrcv);
        txt_actLtextout = (TextView) findViewById(R.id.txt_actLtextout);
        txtrcv_actoutime = (TextView) findViewById(R.id.txtrcv_actoutime);
        txt_lunchinrcv=(TextView)findViewById(R.id.txt_lunchinrcv);
        txt_actLtextLunchstart = (TextView) findViewById(R.id.txt_actLtextLunchstart);
        txtrcv_actlunchstarttime = (TextView) findViewById(R.id.txtrcv_actlunchstarttime);
        txt_lunchoutrcv=(TextView)findViewById(R.id.txt_lunchoutrcv);
        txt_actLtextLunchend = (TextView) findViewById(R.id.txt_actLtextLunchend);
        txtrcv_actlunchendtime = (TextView) findViewById(R.id.txtrcv_actlunchendtime);

        txt_totalhrs=(TextView)findViewById(R.id.txt_totalhrs);
        txtrcv_acttotalhrstime=(TextView)findViewById(R.id.txtrcv_acttotalhrstime);
        txtrcv_actlosthrstime = (TextView) findViewById(R.id.txtrcv_actlosthrstime);

        txtrcv_tempintime=(TextView)findViewById(R.id.txtrcv_tempintime);
        txtrcv_tempoutime=(TextView)findViewById(R.id.txtrcv_tempoutime);

        txtrcv_templunchstarttime=(TextView) findViewById(R.id.txtrcv_templunchstarttime);
        txtrcv_templunchendtime=(TextView) findViewById(R.id.txtrcv_templunchendtime);

        lay_actin = (LinearLayout) findViewById(R.id.lay_actin);
        lay_actlunch = (LinearLayout) findViewById(R.id.lay_actlunch);
        lay_acttotal = (LinearLayout) findViewById(R.id.lay_acttotal);

    }

    private void initVariable() {

        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Makes no request; it only writes the fields set in onCreate into the card's views and
     * decides which rows are visible.
     */
    private void getDailyReport() {
        txtrcv_actname.setText(name);
        txt_actjobtypetrcv.setText(job);
        txt_actshifttimercv.setText(shift);

        // If the image fails to load, Glide shows the launcher icon instead; both are cropped to a
        // circle.
        Glide.with(this).load(imgurl).error(R.mipmap.ic_launcher).apply(RequestOptions.circleCropTransform()).into(img_actrcvprofile);


        // In, lunch start, lunch end and out all follow the same pattern: an "L" anywhere in the
        // value marks it, every L is stripped for display and the matching label is shown. For
        // example, "09:15L" displays "09:15" with the label visible, "09:15" hides the label, and
        // "" hides the label and leaves the text empty.
        if (!in.isEmpty()) {
            String intimestr = in.replace("L", "");
            txtrcv_intime.setText(intimestr);
            if (in.contains("L")) {
                txt_actLtextin.setVisibility(View.VISIBLE);
            } else {
                txt_actLtextin.setVisibility(View.INVISIBLE);
            }
        }else {
            txt_actLtextin.setVisibility(View.INVISIBLE);
            txtrcv_intime.setText(in);
        }

        if (!lunchout.isEmpty()) {
            String LunchStart = lunchout.replace("L", "");
            txtrcv_actlunchstarttime.setText(LunchStart);
            if (lunchout.contains("L")) {
                txt_actLtextLunchstart.setVisibility(View.VISIBLE);
            } else {
                txt_actLtextLunchstart.setVisibility(View.INVISIBLE);
            }
        } else {
            txt_actLtextLunchstart.setVisibility(View.INVISIBLE);
            txtrcv_actlunchstarttime.setText(lunchout);
        }

        if (!lunchin.isEmpty()) {
            String lunchinstr = lunchin.replace("L", "");
            txtrcv_actlunchendtime.setText(lunchinstr);
            if (lunchin.contains("L")) {
                txt_actLtextLunchend.setVisibility(View.VISIBLE);
            } else {
                txt_actLtextLunchend.setVisibility(View.INVISIBLE);
            }
        }else {
            txt_actLtextLunchend.setVisibility(View.INVISIBLE);
            txtrcv_actlunchendtime.setText(lunchin);
        }


        if (!out.isEmpty()) {
            String outstr = out.replace("L", "");
            txtrcv_actoutime.setText(outstr);
            if (out.contains("L")) {
                txt_actLtextout.setVisibility(View.VISIBLE);
            } else {
                txt_actLtextout.setVisibility(View.INVISIBLE);
            }
        }else {
            txt_actLtextout.setVisibility(View.INVISIBLE);
            txtrcv_actoutime.setText(out);
        }



        // Lost time wins over extra time. For example, lost "00:30" with extra "01:00" shows "Lost
        // Time     : 00:30". Extra is shown only when lost is empty, and the line is hidden when
        // both are empty.
        if (lost.isEmpty() && extra.isEmpty()) {
            txtrcv_actlosthrstime.setVisibility(View.GONE);
            txtrcv_actlosthrstime.setText("");
        } else if (lost.isEmpty()) {
            txtrcv_actlosthrstime.setVisibility(View.VISIBLE);
            txtrcv_actlosthrstime.setText("Extra Time    : " + extra);
        } else {
            txtrcv_actlosthrstime.setVisibility(View.VISIBLE);
            txtrcv_actlosthrstime.setText("Lost Time     : " + lost);
        }

        if (txtrcv_actlosthrstime.getText().toString().equals("")) {
            txtrcv_actlosthrstime.setText("");

        }


        txtrcv_acttotalhrstime.setText(total);

        //absent, ..........................
        if (in.equals("Absent")) {
            // The in value also acts as a status: "Absent" and "notlogin" hide the time rows and
            // the lost/extra line and show txt_actabsent. Any other value makes them visible
            // again, overriding the visibility chosen for the lost/extra line above.
            lay_actin.setVisibility(View.GONE);
            lay_actlunch.setVisibility(View.GONE);
            lay_acttotal.setVisibility(View.GONE);
            txtrcv_actlosthrstime.setVisibility(View.GONE);
            txt_actabsent.setVisibility(View.VISIBLE);
        } else if (in.equals("notlogin")) {
            lay_actin.setVisibility(View.GONE);
            lay_actlunch.setVisibility(View.GONE);
            lay_acttotal.setVisibility(View.GONE);
            txtrcv_actlosthrstime.setVisibility(View.GONE);
            txt_actabsent.setVisibility(View.VISIBLE);
            // Only the not-logged-in case replaces the label text; "Absent" keeps whatever text
            // the layout gives it.
            txt_actabsent.setText("Not Logged In");
        } else {
            lay_actin.setVisibility(View.VISIBLE);
            lay_actlunch.setVisibility(View.VISIBLE);
            lay_acttotal.setVisibility(View.VISIBLE);
            txtrcv_actlosthrstime.setVisibility(View.VISIBLE);
            txt_actabsent.setVisibility(View.GONE);
        }

        // This runs after the status block, so a lunch start of "0" or "" hides the lunch row even
        // when that block just made it visible.
        if (lunchout.equals("0") || lunchout.equals("")) {
            lay_actlunch.setVisibility(View.GONE);
        }

        if (total.equals("0") || total.equals("")) {
            lay_acttotal.setVisibility(View.GONE);
        }
        // The lost/extra line is hidden again when both values are "0" or empty, overriding the
        // VISIBLE set by the status block.
        if ((lost.equals("0") || lost.equals("")) && (extra.equals("0") || extra.equals(""))) {
            txtrcv_actlosthrstime.setVisibility(View.GONE);
        }

        // Whatever the checks above chose, the total row ends hidden; the total text set earlier
        // stays in the hidden view.
        lay_acttotal.setVisibility(View.GONE);
    }

    private void getTemporarylog(String date) {
        progressBar = new ProgressDialog(this);
        // The dialog can be cancelled with back while the request runs; the reply is still handled
        // when it arrives.
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();
        JsonObject mObj = new JsonObject();
        // The request body carries date and empid, and the GetTempDailyReport tag routes the reply
        // to ExtractTemporaryData.
        mObj.addProperty("date", date);
        mObj.addProperty("empid", empid);
        networkCaller.getTempExtraLogs(RetroFetcher, GetTempDailyReport, mObj);
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Only the extra-log reply is expected here; replies with other tags are ignored.
        if (Identifier == GetTempDailyReport) {
            ExtractTemporaryData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Runs for any failed request, whatever its tag; it closes the dialog and shows the shared
        // network-error text.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ItemClick(dailyreportmodel listmodel, String templog) {

    }

    public void ExtractTemporaryData(Response<ResponseBody> RESPONSE) {
        try {
            // The body is read once as a string. The server wraps its answer in status, message
            // and data, and data is read with optString and parsed again, which works whether it
            // arrives as a nested object or as JSON text.
            final JSONObject TempdailylogObject = new JSONObject(RESPONSE.body().string());
            if (TempdailylogObject.optString("status").equalsIgnoreCase("success")) {
                final JSONObject dataObject = new JSONObject(TempdailylogObject.optString("data"));
                progressBar.dismiss();
                final Gson gson = new Gson();
                // listlogindata is expected to be a JSON array of TemplogModel objects, which
                // replaces the field's initial empty list.
                templogModels = gson.fromJson(dataObject.optString("listlogindata"), new TypeToken<ArrayList<TemplogModel>>() {
                }.getType());
                // An empty list leaves the recycler without an adapter, so nothing is drawn and no
                // message appears.
                if (templogModels.size() != 0) {
                    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    rcv_temptimereport.setLayoutManager(layoutManager);
                    tempLogAdapter = new TempLogAdapter(templogModels, this);
                    rcv_temptimereport.setAdapter(tempLogAdapter);
                }

            } else {
                progressBar.dismiss();
                // For a non-success status, the server's message is shown as a toast.
                Toast.makeText(this, TempdailylogObject.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            progressBar.dismiss();
        }
    }

}
