/*
 * Shows one employee's feedback entries in a vertical list. onCreate looks up the RecyclerView and
 * builds the network helpers, then reads the "empid" extra. It then opens a spinner dialog and
 * posts {"empid": ...} through RegiatrationNetworkCaller, tagged with request code 1005. Success
 * routes a 1005 reply to ExtrackFeedbackListdata, which decodes the "feeddetails" array into
 * feedbackDetailModels and only then builds the adapter, so no list is shown until a successful
 * reply is parsed.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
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
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.adapter.FeedbackDetailsAdapter;
import com.teltetix.attendanceapp.model.FeedbackDetailModel;
import com.teltetix.attendanceapp.model.ParameterModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FeedbackDetailsActivity extends AppCompatActivity implements ResponseCarrier {

    RecyclerView rcv_empdetail;

    FeedbackDetailsAdapter adapter;

    ArrayList<FeedbackDetailModel> feedbackDetailModels = new ArrayList<>();

    ArrayList<ParameterModel> parameterModels = new ArrayList<>();

    LinearLayoutManager layoutManager;

    String empid;

    SessionManager sessionManager;

    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    /**
     * Request code sent with the call and matched in Success; replies tagged with any other code
     * are not parsed here.
     */
    private final int GetfeedbackDetails = 1005;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_details);
        setTitle("Feedback Details");
        // Shows the up arrow, whose press arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Widgets and network helpers must exist before getFeedbackDetails runs at the end of
        // onCreate, since that call uses networkCaller and RetroFetcher and the reply later fills
        // rcv_empdetail.
        initWidgets();
        initVariable();

        // With no extras, empid stays null and the request leaves "empid" out.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            empid = bundle.getString("empid");

        }

        getFeedbackDetails();


    }

    private void initWidgets() {

        rcv_empdetail = findViewById(R.id.rcv_empdetail);
    }

    private void initVariable() {

        sessionManager = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        // Retrofit service from APIClient.StringClient(); it is handed to networkCaller with each
        // request rather than called directly here.
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like the system back press and returns to the previous screen.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFeedbackDetails() {

        // A new dialog is made per request; being cancelable, back can close it while the call is
        // still pending, and the reply is still handled when it comes.
        progressBar = new ProgressDialog(FeedbackDetailsActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);

        networkCaller.getFeedbackdetails(RetroFetcher, GetfeedbackDetails, request);

    }


    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {

        if (Identifier == GetfeedbackDetails) {
            ExtrackFeedbackListdata(Response);
        }


    }

    public void ExtrackFeedbackListdata(Response<ResponseBody> response) {

        try {
            // string() reads and consumes the whole body, so it is parsed once into object.
            JSONObject object = new JSONObject(response.body().string());
            if (object.optString("status").equalsIgnoreCase("success")) {

                // optString gives "data" back as JSON text whether the server sent a nested object
                // or a JSON-encoded string, so re-parsing it handles both forms.
                JSONObject jsonObject = new JSONObject(object.optString("data"));

                Gson gson = new Gson();

                // The anonymous TypeToken subclass keeps the ArrayList<FeedbackDetailModel>
                // element type, so Gson builds model objects rather than generic maps.
                Type type = new TypeToken<ArrayList<FeedbackDetailModel>>() {
                }.getType();
                // Replaces the list wholesale instead of adding to the earlier one.
                feedbackDetailModels = gson.fromJson(jsonObject.optString("feeddetails"), type);
                progressBar.dismiss();

                // The adapter takes the newly decoded list, so it has to be built after the
                // assignment above.
                setNonEmptyFeedbacklist();
            } else {
                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }


    }

    private void setNonEmptyFeedbacklist() {
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcv_empdetail.setLayoutManager(layoutManager);
        adapter = new FeedbackDetailsAdapter(this, feedbackDetailModels);
        rcv_empdetail.setAdapter(adapter);

    }


    @Override
    public void Error(Throwable Response, int Identifier) {

    }
}
