/*
 * Expects the launching intent to carry empid and empname, and loads that employee's faces when
 * the screen is created. A tap on a face calls UpdateCropImage and the delete action calls
 * removeFaces; both use the same request body. Replies come back to Success. A successful update
 * or delete sets RESULT_OK and loads the list again, so the calling screen can tell something
 * changed.
 */
package com.teltetix.attendanceapp.activity;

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
import com.teltetix.attendanceapp.adapter.EmployeeFaceAdapter;
import com.teltetix.attendanceapp.model.EmployeeFaceModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The registered faces of one employee: a tap makes that face the employee's photo crop, the
 * remove icon deletes it. A change is reported to the caller with RESULT_OK.
 */
public class EmployeeFaceListActivity extends AppCompatActivity implements ResponseCarrier, EmployeeFaceAdapter.ItemClick {
    RecyclerView rcv_empface;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * These identifiers let Success tell a list reply apart from the replies to update and delete.
     */
    private final int GetFacesConstant = 1001;
    private final int RemoveFaceConstant = 1002;
    private final int UpdateCropConstant = 1003;
    String empid, empname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_face_list);
        Bundle extras = getIntent().getExtras();
        empid = extras.getString("empid");
        empname = extras.getString("empname");
        setTitle("Faces : " + empname);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rcv_empface = (RecyclerView) findViewById(R.id.rcv_empface);
        rcv_empface.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        // The list is loaded only here and after a successful change, not in onResume.
        getFaces();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getFaces() {
        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);
        networkCaller.getEmployeeImages(RetroFetcher, GetFacesConstant, request);
    }

    /**
     * Both actions send the same pair of values: the employee id and the face's id from the model.
     */
    private JsonObject faceRequest(EmployeeFaceModel listModel) {
        JsonObject request = new JsonObject();
        request.addProperty("empid", empid);
        request.addProperty("id", listModel.getId());
        return request;
    }

    @Override
    public void ItemClick(EmployeeFaceModel listModel) {
        networkCaller.UpdateCropImage(RetroFetcher, UpdateCropConstant, faceRequest(listModel));
    }

    @Override
    public void DeleteItemClick(EmployeeFaceModel listModel) {
        networkCaller.removeFaces(RetroFetcher, RemoveFaceConstant, faceRequest(listModel));
    }

    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        try {
            JSONObject jobj = new JSONObject(response.body().string());
            // A status other than "success" shows the server's message for any of the three
            // requests, and neither the list nor the result is changed.
            if (!jobj.optString("status").equalsIgnoreCase("success")) {
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
            } else if (Identifier == GetFacesConstant) {
                JSONObject dataObj = new JSONObject(jobj.optString("data"));
                // The faces array sits inside data.faces. A new adapter replaces the old one, so
                // the list shows only the latest reply.
                ArrayList<EmployeeFaceModel> faces = new Gson().fromJson(dataObj.optString("faces"), new TypeToken<ArrayList<EmployeeFaceModel>>(){}.getType());
                rcv_empface.setAdapter(new EmployeeFaceAdapter(this, faces, this));
            } else {
                Toast.makeText(this, jobj.optString("message"), Toast.LENGTH_SHORT).show();
                // RESULT_OK stays set until the activity finishes, so one successful change is
                // enough for the caller to receive it, even after later failures.
                setResult(RESULT_OK);
                getFaces();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
    }
}
