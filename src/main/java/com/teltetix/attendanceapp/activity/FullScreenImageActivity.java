/*
 * Shows one photo full screen from its id. onCreate hides the action bar, reads the "id" extra,
 * and getImage sends {"id": ...} through networkCaller.getImage with request code 1007 behind a
 * spinner. Success hands that reply to ExtractphotoalbumData, which decodes the "photos" array and
 * toasts when it is null or empty. Otherwise it loads the first entry's uploads path, under the
 * server's webservices/ folder, into img_viewer with Glide.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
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
import com.teltetix.attendanceapp.model.FullScreenModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FullScreenImageActivity extends AppCompatActivity implements ResponseCarrier {
    ImageView img_viewer;
    String id;
    ArrayList<FullScreenModel> fullScreenModels = new ArrayList<>();
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    /**
     * Matched in Success before the reply is parsed.
     */
    private final int GetImageConstant = 1007;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }


        // The "id" extra set by the launching screen is the only value the request sends.
        id = getIntent().getStringExtra("id");
        Log.d("iddd",id);
        initWidgets();
        initVariable();
        getImage();

    }

    private void initWidgets() {

        img_viewer=findViewById(R.id.img_viewer);
    }

    private void initVariable() {
        session = new SessionManager(this);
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

    private void getImage() {
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();


        JsonObject request = new JsonObject();
        request.addProperty("id", id);

        networkCaller.getImage(RetroFetcher, GetImageConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {


            if (Identifier == GetImageConstant) {
                // Only a reply tagged with GetImageConstant is parsed.
                ExtractphotoalbumData(Response);
            }

    }

    public void ExtractphotoalbumData(Response<ResponseBody> response) {

        try {
            // string() consumes the body, so it is read once here.
            JSONObject object = new JSONObject(response.body().string());
            // Closed right after parsing, so the spinner is gone whichever status the reply
            // carries.
            progressBar.dismiss();


            if (object.optString("status").equalsIgnoreCase("success")) {

                // optString returns "data" as JSON text whether it was a nested object or an
                // encoded string, so it re-parses either way.
                JSONObject jsonObject = new JSONObject(object.optString("data"));

                Gson gson = new Gson();

                Type type = new TypeToken<ArrayList<FullScreenModel>>() {
                }.getType();
                fullScreenModels = gson.fromJson(jsonObject.optString("photos"), type);
                // Gson yields null for a missing "photos" value and an empty list for an empty
                // array; both end with a toast and no image.
                if (fullScreenModels == null || fullScreenModels.isEmpty()) {
                    Toast.makeText(this, "Image Not Available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Unlike the feedback viewer, the path sits under webservices/ and comes from
                // getUploads; only the first photo is used.
                String image_url = "http://attendance.example/webservices/" + fullScreenModels.get(0).getUploads();
                Log.d("urlfiull", image_url);
                // Loaded without asBitmap, so Glide picks the drawable type itself and an animated
                // image can play; centerCrop fills the view by trimming what does not fit.
                Glide.with(getApplicationContext()).load(image_url).centerCrop().into(img_viewer);

            } else {
                progressBar.dismiss();

                Toast.makeText(this, object.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException | IOException e) {
            e.printStackTrace();

        }


    }


    @Override
    public void Error(Throwable Response, int Identifier) {
        // A failed call closes the spinner and shows the shared network error text.
        progressBar.dismiss();
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }
}
