/*
 * Shows the admin "Masters" menu, where each tile opens another management screen, most of them
 * with the admin's organisation location attached. The add-employee tile runs a chain of checks
 * first: storage and camera permissions, then network presence and speed. It then sends a server
 * request through networkCaller tagged with GetEmployeeCountConstant. The reply comes back through
 * the ResponseCarrier callbacks. Success routes it by that tag to ExtractEmployeeData, which
 * either opens AddEmployeeActivity in new-employee mode or shows a dialog with the server's
 * message. User details are read from SessionManager once in onCreate and reused by the tile
 * handlers.
 */
package com.teltetix.attendanceapp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.NetworkStuff.APIClient;
import com.teltetix.attendanceapp.NetworkStuff.APIInterface;
import com.teltetix.attendanceapp.NetworkStuff.RegiatrationNetworkCaller;
import com.teltetix.attendanceapp.NetworkStuff.ResponseCarrier;
import com.teltetix.attendanceapp.R;
import com.teltetix.attendanceapp.Utils.Connectivity;
import com.teltetix.attendanceapp.Utils.ConstantVariables;
import com.teltetix.attendanceapp.Utils.SessionManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MasterActivity extends AppCompatActivity implements ResponseCarrier {

    LinearLayout layout_addemp,layout_viewemp,layout_adddes,layout_addshift,layout_holiday,layout_configuration,layout_adddept;
    String user_name,user_mail,user_id,usr_pass, adminOrglocation;
    SessionManager session;
    private static final int REQUEST_PERMISSIONS = 100;
    String [] perms = { Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    int permsRequestCode = 200;
    APIInterface  RetroFetcher ;
    RegiatrationNetworkCaller networkCaller;
    /**
     * Tag passed with the employee-count request and matched in Success, so replies to other
     * requests made through the same caller are ignored here.
     */
    private final int GetEmployeeCountConstant = 1001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        setTitle("Masters");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The views must be found before the listeners below are attached, or the
        // setOnClickListener calls would hit null fields.
        init();

        // Builds the network caller with this activity as its ResponseCarrier, so replies arrive
        // in Success or Error below.
        initVariable();

        session = new SessionManager(MasterActivity.this);
        HashMap<String, String> user = session.getUserDetails();
        user_name = user.get("name");
        user_mail = user.get("email");
        user_id = user.get("user_id");
        usr_pass = user.get("pass_code");
        adminOrglocation = user.get("adminOrglocation ");

        layout_addemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImage();
            }
        });

        // adminOrglocation is read when the tile is tapped, not when the listener is made, so the
        // intent carries the value loaded from the session above.
        layout_viewemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getApplicationContext(), NewEmployeeList.class);
                intent.putExtra("adminOrglocation", adminOrglocation);
                startActivity(intent);
            }
        });

        layout_adddes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), AddDesignation.class);
                i.putExtra("adminOrglocation", adminOrglocation);
                startActivity(i);
            }
        });

        layout_addshift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Shifts.class);
                i.putExtra("adminOrglocation", adminOrglocation);
                startActivity(i);
            }
        });

        layout_holiday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the name, mail and id read in onCreate back to createLoginSession before
                // the holiday screen opens.
                session.createLoginSession(user_name, user_mail, user_id);

                Intent intent3 = new Intent(MasterActivity.this, NewHolidayActivity.class);
                startActivity(intent3);

            }
        });

        layout_configuration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MasterActivity.this, ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        layout_adddept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MasterActivity.this, DepartmentActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initVariable() {
        networkCaller =  new RegiatrationNetworkCaller(this,this);
        RetroFetcher  =  APIClient.StringClient().create(APIInterface.class);

    }

    private void init() {
        layout_addemp = findViewById(R.id.layout_addemp);
        layout_viewemp = findViewById(R.id.layout_viewemp);
        layout_adddes = findViewById(R.id.layout_adddes);
        layout_addshift = findViewById(R.id.layout_addshift);
        layout_holiday = findViewById(R.id.layout_holiday);
        layout_configuration = findViewById(R.id.layout_configuration);
        layout_adddept = findViewById(R.id.layout_adddept);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // android.R.id.home is the up arrow enabled in onCreate, and it is handled as a plain back
        // press.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
            return true;

        }else {

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called from the add-employee tile, and it reaches the server only when every check passes.
     */
    private void getImage() {

        // This branch is taken only when both storage permissions are denied; if either one is
        // granted, control falls through to the camera check. For example, on a first tap with
        // nothing granted and no rationale pending, one dialog asks for all three permissions.
        if (ContextCompat.checkSelfPermission(MasterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MasterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            // When the system says to show a rationale for both storage permissions, only a toast
            // appears and no request is made on this tap.
            if (ActivityCompat.shouldShowRequestPermissionRationale(MasterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&ActivityCompat.shouldShowRequestPermissionRationale(MasterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();

            } else {

                ActivityCompat.requestPermissions(MasterActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},REQUEST_PERMISSIONS);
            }

        } else if (ContextCompat.checkSelfPermission(MasterActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(MasterActivity.this, Manifest.permission.CAMERA)) {

                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();

            } else {
                ActivityCompat.requestPermissions(MasterActivity.this, new String[]{Manifest.permission.CAMERA},REQUEST_PERMISSIONS);
            }

        } else {

            // With no network the shared dialog opens. With a network that
            // Connectivity.isConnectedFast reports as not fast, the tap ends here and nothing is
            // shown.
            if(ConstantVariables.haveNetworkConnection(this)){
                boolean faster = Connectivity.isConnectedFast(MasterActivity.this);
                Connectivity.getConnectionStrength(MasterActivity.this);

                if(faster){

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        CheckEmployeeLimit();
                    }else {

                        CheckEmployeeLimit();

                    }

                }
            }
            else{

                ConstantVariables.openDialog(this);
            }
        }
    }

    /**
     * The request body is an empty JSON object, and the result arrives asynchronously in Success
     * under GetEmployeeCountConstant.
     */
    private void CheckEmployeeLimit () {
        JsonObject jsonObject = new JsonObject();
        networkCaller.CheckEmployeeCount(RetroFetcher,GetEmployeeCountConstant,jsonObject);
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {

            case 200: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                }
                if (grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                }
            }
            break;

        }
    }

    /**
     * Every reply from networkCaller lands here, and only the one tagged GetEmployeeCountConstant
     * is acted on.
     */
    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        if ( GetEmployeeCountConstant == Identifier ) {
            ExtractEmployeeData(response);
        }
    }

    @Override
    public void Error(Throwable throwable, int Identifier) {

    }

    /**
     * Reads the body as a JSON object and decides between opening the add-employee form and
     * showing the limit message.
     */
    private void ExtractEmployeeData(Response<ResponseBody> response) {
        try {
            // The body stream is read once by string(), so the parsed rootObject is the only copy
            // used afterwards.
            JSONObject rootObject = new JSONObject(response.body().string());
            String responseStatus = rootObject.optString("status");


            // The status is compared without regard to case, so "Success" also passes. A missing
            // status gives "" from optString and goes to the dialog branch.
            if ( responseStatus.equalsIgnoreCase( "success" ) ) {
                Bundle pBundle = new Bundle();

                // Both values are passed as strings, and "0" for empid and isEdit asks
                // AddEmployeeActivity for a new, blank employee rather than an edit.
                pBundle.putString( "empid", "0" );
                pBundle.putString( "isEdit", "0" );
                Intent i = new Intent( getApplicationContext(), AddEmployeeActivity.class );

                i.putExtras( pBundle );
                startActivity( i );
            } else {
                // The server's message is shown as given, and if it is missing, optString returns
                // "" and the dialog shows empty text.
                OpenLimitReachedDialogue(rootObject.optString( "message" ) );
            }
        } catch (JSONException | IOException e) {
            // On unparsable JSON or a read failure, only the stack trace is printed and the user
            // sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-button, title-less dialog that shows the message and closes on OK or, being
     * cancelable, on back or an outside tap.
     */
    private void OpenLimitReachedDialogue( String message ) {
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_limit_reached );
        dialog.setCancelable( true );


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the dialog window's current attributes so that only width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView txt_msg  = dialog.findViewById( R.id.txt_msg );
        Button btn_ok     = dialog.findViewById( R.id.btn_ok );

        txt_msg.setText( message );

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // The full-width, wrap-height layout is applied after show(), so it is set on the window
        // that is already displayed.
        dialog.getWindow().setAttributes(lp);
    }
}
