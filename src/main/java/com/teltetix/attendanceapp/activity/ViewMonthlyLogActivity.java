/*
 * Shows one employee's attendance for one month, loaded from the server, and can export it as a
 * PDF. onCreate copies the launching intent's extras into fields and, given a fast connection,
 * calls getMonthlyreport, which posts those fields through RegiatrationNetworkCaller. The reply
 * comes back through the ResponseCarrier callbacks Success or Error, tagged with identifier 1008.
 * ExtractMonthlyReportData parses it into monthlyModels, and setNonEmptydailyreport binds that
 * list to the RecyclerView. The share button checks permissions and then renders the same
 * monthlyModels list into a PDF on external storage, so the file holds whatever was last loaded.
 */
package com.teltetix.attendanceapp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.teltetix.attendanceapp.adapter.monthlyreportAdapter;
import com.teltetix.attendanceapp.model.monthlyreportmodel;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Acts as its own click listener for the share button and as the ResponseCarrier that the network
 * caller reports back to.
 */
public class ViewMonthlyLogActivity extends AppCompatActivity implements View.OnClickListener,ResponseCarrier {
    String monthly;
    Button btn_share;
    String daily;
    String date;

    TextView txt_empname;
    TextView txt_record;
    RecyclerView rcv_monthlyreport;
    monthlyreportAdapter adapter;
    LinearLayoutManager layoutManager;
    SwipeRefreshLayout swipeRefreshLayout;
    Toolbar toolbar;
    /**
     * Passed with each monthly request and compared in Success, so only this request's reply is
     * parsed.
     */
    private final int GetmonthlyreportConstant = 1008;

    /**
     * Shared by the on-screen list and the PDF export. It starts empty and is replaced, not
     * appended to, on each successful load.
     */
    ArrayList<monthlyreportmodel> monthlyModels = new ArrayList<>();
    String empid;
    String empid1;
    String empname;
    String empname1;
    String present;
    String absent;
    String late;
    String present1;
    String absent1;
    String late1;
    String month;
    String month1;
    String monthname;
    String monthname1;
    String year;
    String year1;

    /**
     * A new dialog is assigned on every request, so the callbacks dismiss only the most recently
     * shown one.
     */
    ProgressDialog progressBar;
    //RetroFit Stuff
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Request code passed to requestPermissions by the share flow.
     */
    private static final int REQUEST_PERMISSIONS = 100;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_monthly_log);
        init();
        initVariable();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Pull-to-refresh repeats the request with the same extras and skips the connectivity
        // check made in onCreate.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMonthlyreport();
            }
        });

        // Every extra is read as a String. empid, month, year, present, absent and late become the
        // request body, while empname and monthname only feed the header text and title.
        Bundle bundle = getIntent().getExtras();
        if (!bundle.isEmpty()) {
            empid=bundle.getString("empid");
            empname=bundle.getString("empname");
            month=bundle.getString("month");
            monthname=bundle.getString("monthname");
            year=bundle.getString("year");
            present=bundle.getString("present");
            absent=bundle.getString("absent");
            late=bundle.getString("late");
            date=bundle.getString("date");
            Log.d("kkkkkk",monthname);
            txt_empname.setText(empname);
            setTitle("Monthly Log " +" " +monthname + "  " + year);
        }

        // The report loads only when a connection exists and Connectivity.isConnectedFast also
        // returns true. On a slow connection neither the request nor the offline dialog appears,
        // so the list stays empty until the user swipes to refresh.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean wifiConnect = Connectivity.isConnectedFast(this);
            if (wifiConnect) {
                getMonthlyreport();
            }

        } else {
            ConstantVariables.openDialog(this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Must run before the extras are applied, because onCreate writes the employee name into
     * txt_empname, which is bound here.
     */
    private void init()
    {
        txt_empname=findViewById(R.id.txt_empname);
        txt_record=findViewById(R.id.txt_record);
        rcv_monthlyreport=findViewById(R.id.rcv_monthlyreport);
        swipeRefreshLayout=findViewById(R.id.swip_monthlyreport);
        btn_share = findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
    }

    private void initVariable()
    {
        // The activity is passed both as context and as the ResponseCarrier, which routes results
        // back to Success and Error.
        networkCaller = new RegiatrationNetworkCaller(this,this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The share button is the only view registered with this listener.
        if (v.getId()==R.id.btn_share)
        {
            checkPermissionpdf();
        }
    }

    /**
     * Decides whether to request permissions or build the PDF right away.
     */
    private void checkPermissionpdf() {
        int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(this, CAMERA);
        // This branch runs only when both storage permissions are denied. If just one is denied,
        // control moves on to the camera check, and with camera granted the PDF is built.
        if (result1 != PackageManager.PERMISSION_GRANTED && result2 != PackageManager.PERMISSION_GRANTED)
        {
            Toast.makeText(ViewMonthlyLogActivity.this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            // When the system reports that a rationale should be shown, only a toast appears and
            // no request is made.
            if (ActivityCompat.shouldShowRequestPermissionRationale(ViewMonthlyLogActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(ViewMonthlyLogActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(ViewMonthlyLogActivity.this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(ViewMonthlyLogActivity.this, new String[]{WRITE_EXTERNAL_STORAGE,READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        }
        else if (result3 != PackageManager.PERMISSION_GRANTED)
        {
            Toast.makeText(ViewMonthlyLogActivity.this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(ViewMonthlyLogActivity.this, Manifest.permission.CAMERA))
            {
                Toast.makeText(ViewMonthlyLogActivity.this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(ViewMonthlyLogActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            getReportPdf();
        }
        else
        {
            getReportPdf();
        }

    }

    /**
     * Writes the report under an iadmin folder in external storage. The file name is dailyreport
     * followed by a yyyyMMdd_HHmmss timestamp, so each export creates a new file. It then opens
     * the file in whatever app handles ACTION_VIEW.
     */
    private void getReportPdf()
    {
        String root;
        String date = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        String FILE = Environment.getExternalStorageDirectory().toString() + "/iadmin/dailyreport" + date + ".pdf";
        Document document = new Document(PageSize.A4);
        root = Environment.getExternalStorageDirectory().getPath();
        File myDir = new File(root + "/iadmin");
        // Creates the folder before FileOutputStream opens the path, because opening a file in a
        // missing directory throws FileNotFoundException.
        myDir.mkdirs();
        try
        {
            // The writer must be attached before document.open, and open must run before metadata
            // or content are added.
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();
            addMetaData(document);
            try {
                addStockSummaryPage(document);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);

            File dest = new File(FILE);
            // FileProvider.getUriForFile throws IllegalArgumentException if no provider with this
            // package-name-based authority covers the file's location.
            Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", dest);

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(fileUri);
            // Lets the receiving viewer read the content URI without holding storage permission
            // itself.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);

        }
        catch (FileNotFoundException | ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (DocumentException e)
        {
            e.printStackTrace();
        }
        // Runs after the try block whether it succeeds or an exception is caught. Closing finishes
        // the PDF and flushes it to the file.
        document.close();
    }

    /**
     * Sets fixed descriptive strings in the PDF properties. It is called after open and before any
     * page content.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    /**
     * Builds a centred title paragraph that carries the employee name shown on screen, followed by
     * a seven-column table with one row per loaded record.
     */
    private void addStockSummaryPage(Document document) throws DocumentException, MalformedURLException {

        Font paraFont = new Font(Font.FontFamily.TIMES_ROMAN, 18, Font.BOLD);
        Font docFont = new Font(Font.FontFamily.TIMES_ROMAN, 22, Font.BOLD | Font.UNDERLINE, BaseColor.GRAY);

        Font Font1 = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD);
        Font Font2 = new Font(Font.FontFamily.TIMES_ROMAN, 14, Font.BOLD);
        Font Font3 = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD);
        Font Font4 = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.NORMAL);

        Paragraph docTitle = new Paragraph();
        docTitle.setFont(docFont);
        docTitle.add("Monthly Report\n\n");

        docTitle.setFont(Font3);
        docTitle.setAlignment(Paragraph.ALIGN_CENTER);
        docTitle.add(" Employee Name : ");

        docTitle.setFont(Font4);
        docTitle.add(txt_empname.getText().toString() + "\n\n");

        document.add(docTitle);

        // setWidths replaces the equal weights given here, and its array must also have seven
        // entries. The weights sum to 100, so with a locked total of 550 points the Sr column gets
        // 27.5 points, Date 220, each time column 55 and Total Hours 82.5.
        PdfPTable dailyreport = new PdfPTable(new float[]{1, 1, 1, 1, 1, 1, 1});
        dailyreport.setWidths(new int[]{5, 40, 10, 10, 10, 10, 15});
        dailyreport.setTotalWidth(550); // Here you can adjust the total size of table.
        dailyreport.setLockedWidth(true);
        dailyreport.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);

        PdfPCell Sr = new PdfPCell(new Phrase("Sr", Font3));
        Sr.setHorizontalAlignment(Element.ALIGN_CENTER);
        Sr.setPaddingBottom(5);
        dailyreport.addCell(Sr);

        PdfPCell date = new PdfPCell(new Phrase("Date", Font3));
        date.setHorizontalAlignment(Element.ALIGN_CENTER);
        date.setPaddingBottom(5);
        dailyreport.addCell(date);

        PdfPCell in = new PdfPCell(new Phrase("In", Font3));
        in.setHorizontalAlignment(Element.ALIGN_CENTER);
        in.setPaddingBottom(5);
        dailyreport.addCell(in);

        PdfPCell lunchstart = new PdfPCell(new Phrase("Lunch Start", Font3));
        lunchstart.setHorizontalAlignment(Element.ALIGN_CENTER);
        lunchstart.setPaddingBottom(5);
        dailyreport.addCell(lunchstart);

        PdfPCell lunchend = new PdfPCell(new Phrase("Lunch End", Font3));
        lunchend.setHorizontalAlignment(Element.ALIGN_CENTER);
        lunchend.setPaddingBottom(5);
        dailyreport.addCell(lunchend);

        PdfPCell out = new PdfPCell(new Phrase("Out", Font3));
        out.setHorizontalAlignment(Element.ALIGN_CENTER);
        out.setPaddingBottom(5);
        dailyreport.addCell(out);

        PdfPCell totalhours = new PdfPCell(new Phrase("Total Hours", Font3));
        totalhours.setHorizontalAlignment(Element.ALIGN_CENTER);
        totalhours.setPaddingBottom(5);
        dailyreport.addCell(totalhours);

        //for heading
        dailyreport.setHeaderRows(1);
        // The first row is the seven header cells just added. setHeaderRows(1) repeats that row at
        // the top of each page the table spans, and this loop shades it.
        PdfPCell[] cells = dailyreport.getRow(0).getCells();
        //for heading color
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }

        // Adds one row per record, numbered from 1. With an empty list the table holds only the
        // header. The Lunch Start column takes getLunchout_time and Lunch End takes
        // getLunchin_time.
        for (int i = 0; i < monthlyModels.size(); i++) {

            PdfPCell SrNo = new PdfPCell(new Phrase(String.valueOf(i + 1), Font4));
            SrNo.setHorizontalAlignment(Element.ALIGN_CENTER);
            SrNo.setPaddingBottom(5);
            dailyreport.addCell(SrNo);

            PdfPCell Date = new PdfPCell(new Phrase(monthlyModels.get(i).getEntrydate(), Font4));
            Date.setHorizontalAlignment(Element.ALIGN_LEFT);
            Date.setPaddingLeft(10);
            Date.setPaddingBottom(5);
            dailyreport.addCell(Date);

            PdfPCell In = new PdfPCell(new Phrase(monthlyModels.get(i).getIn_time(), Font4));
            In.setHorizontalAlignment(Element.ALIGN_CENTER);
            In.setPaddingBottom(5);
            dailyreport.addCell(In);


            PdfPCell lunchoutTime = new PdfPCell(new Phrase(monthlyModels.get(i).getLunchout_time(), Font4));
            lunchoutTime.setHorizontalAlignment(Element.ALIGN_CENTER);
            lunchoutTime.setPaddingBottom(5);
            dailyreport.addCell(lunchoutTime);

            PdfPCell lunchinTime = new PdfPCell(new Phrase(monthlyModels.get(i).getLunchin_time(), Font4));
            lunchinTime.setHorizontalAlignment(Element.ALIGN_CENTER);
            lunchinTime.setPaddingBottom(5);
            dailyreport.addCell(lunchinTime);

            PdfPCell outTime = new PdfPCell(new Phrase(monthlyModels.get(i).getOut_time(), Font4));
            outTime.setHorizontalAlignment(Element.ALIGN_CENTER);
            outTime.setPaddingBottom(5);
            dailyreport.addCell(outTime);

            PdfPCell totalHours = new PdfPCell(new Phrase(monthlyModels.get(i).getTotal_hours(), Font4));
            totalHours.setHorizontalAlignment(Element.ALIGN_CENTER);
            totalHours.setPaddingBottom(5);
            dailyreport.addCell(totalHours);

        }
        document.add(dailyreport);
    }

    /**
     * A new cancelable dialog is shown on every call, including swipe refreshes. It is dismissed
     * after a response has been displayed or the request has failed.
     */
    private void getMonthlyreport()
    {
        progressBar = new ProgressDialog(ViewMonthlyLogActivity.this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // Request body. The present, absent and late markers are forwarded as received in the
        // extras.
        JsonObject parameters = new JsonObject();
        parameters.addProperty("empid", empid);
        parameters.addProperty("month", month);
        parameters.addProperty("year", year);
        parameters.addProperty("present", present);
        parameters.addProperty("absent", absent);
        parameters.addProperty("late", late);

        // The call returns at once. The reply arrives later in Success or Error with this
        // identifier.
        networkCaller.getMonthlyAttendance(RetroFetcher,GetmonthlyreportConstant,parameters);
    }

    /**
     * Reads the body once as a string. The status check ignores case. "data" is read with
     * optString and parsed again, so it may arrive as a nested object or as a string holding one.
     * An expected reply looks like {"status":"success","data":{"attendance":[...]}}. On a JSON or
     * IO exception only the stack trace is printed.
     */
    public void ExtractMonthlyReportData(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.body().string());
            String status = jsonObject.optString("status");
            if (status.equalsIgnoreCase("success"))
            {
                // If "data" is missing, optString yields an empty string, and parsing that throws
                // the JSONException caught below.
                JSONObject d = new JSONObject(jsonObject.optString("data"));
                String data = d.optString("attendance");
                // Gson maps each array element onto monthlyreportmodel fields. A TypeToken
                // subclass is needed so the generic ArrayList element type survives erasure.
                monthlyModels = new Gson().fromJson(data, new TypeToken<ArrayList<monthlyreportmodel>>() {}.getType());
                if (monthlyModels == null) monthlyModels = new ArrayList<>(); // no "attendance": no record
                setNonEmptydailyreport();
                progressBar.dismiss();
                Log.d("aaaaaaaa", monthlyModels.toString());
            } else
            {
                // On a non-success status the previous list is kept, the dialog and the swipe
                // spinner are stopped and the server's message is shown.
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                String message = jsonObject.optString("message");
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the no-record text and hides the list when the list is empty, and the reverse
     * otherwise. It then builds a fresh layout manager and adapter around the current list object,
     * which matters because monthlyModels is reassigned on each load, and stops the swipe spinner.
     */
    private void setNonEmptydailyreport()
    {
        if (monthlyModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_monthlyreport.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_monthlyreport.setVisibility(View.VISIBLE);
        }

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcv_monthlyreport.setLayoutManager(layoutManager);
        adapter = new monthlyreportAdapter(this, monthlyModels);
        rcv_monthlyreport.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies carrying any other identifier are ignored.
        if (Identifier == GetmonthlyreportConstant) {
            ExtractMonthlyReportData(response);
        }
    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // Runs for any identifier. It clears both loading indicators and shows a generic network
        // message, leaving the current list in place.
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }


}
