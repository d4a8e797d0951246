/*
 * Shows one feedback photo full screen. onCreate hides the action bar and takes the "id" string
 * extra. getImage then posts {"id": ...} through networkCaller.getFeedImage under request code
 * 1007 while a spinner is shown. Success routes that code to ExtractphotoalbumData, which decodes
 * the "photos" array and toasts when it is null or empty. Otherwise it appends the first photo's
 * upload path to a fixed server address and loads it into img_viewer1 with Glide.
 */
package com.teltetix.attendanceapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.teltetix.attendanceapp.model.FullScreenFeedModel;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class FullScreenFeedbackImage extends AppCompatActivity implements ResponseCarrier {

    ImageView img_viewer1;
    String id;
    ArrayList<FullScreenFeedModel> fullScreenModels = new ArrayList<>();
    SessionManager session;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    ProgressDialog progressBar;
    /**
     * Request code sent with the call and checked in Success before the reply is parsed.
     */
    private final int GetImageConstant = 1007;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_feedback_image);
        // getSupportActionBar() returns null when the theme has no action bar, so it is checked
        // before hiding.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        Log.d("iddd", id);
        initWidgets();
        initVariable();
        getImage();

    }

    private void initWidgets() {

        img_viewer1 = findViewById(R.id.img_viewer1);
    }

    private void initVariable() {
        session = new SessionManager(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }


    private void getImage() {
        progressBar = new ProgressDialog(FullScreenFeedbackImage.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();


        JsonObject request = new JsonObject();
        request.addProperty("id", id);

        networkCaller.getFeedImage(RetroFetcher, GetImageConstant, request);
    }

    @Override
    public void Success(Response<ResponseBody> Response, int Identifier) {


        if (Identifier == GetImageConstant) {
            ExtractphotoalbumData(Response);
        }

    }

    public void ExtractphotoalbumData(Response<ResponseBody> response) {

        try {
            JSONObject object = new JSONObject(response.body().string());
            // The spinner closes as soon as the body parses, before the status check, so it is
            // gone on both the success and the error-status path.
            progressBar.dismiss();


            if (object.optString("status").equalsIgnoreCase("success")) {

                JSONObject jsonObject = new JSONObject(object.optString("data"));

                Gson gson = new Gson();

                Type type = new TypeToken<ArrayList<FullScreenFeedModel>>() {
                }.getType();
                // Gson returns null when "photos" is missing, since optString then yields empty
                // text, and an empty array gives an empty list; both cases end in the toast below.
                fullScreenModels = gson.fromJson(jsonObject.optString("photos"), type);
                if (fullScreenModels == null || fullScreenModels.isEmpty()) {
                    Toast.makeText(this, "Image Not Available", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the first photo is shown; its upload value is appended directly to the base
                // address, so it has to be a path relative to that root.
                String image_url = "http://attendance.example/" + fullScreenModels.get(0).getUpload();
                Log.d("urlfiullfeed", image_url);
                // asBitmap decodes the image as a still bitmap, and centerCrop fills the view,
                // trimming edges that do not match its aspect ratio; the application context ties
                // the load to the app rather than to this activity.
                Glide.with(getApplicationContext()).asBitmap().load(image_url).centerCrop().into(img_viewer1);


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
