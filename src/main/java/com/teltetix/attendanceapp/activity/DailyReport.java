/*
 * Shows one day's attendance list, filtered by values passed in the launch extras, and can export
 * that list as a PDF. The date and filter values are posted to the server through the network
 * caller. The reply comes back through the Success or Error callback and is parsed into
 * reportModels, which both the RecyclerView adapter and the PDF table read. Picking a date or
 * swiping to refresh sends the request again. Tapping a row opens the monthly log for that
 * employee, using the month and year of the launch date.
 */
package com.teltetix.attendanceapp.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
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
import com.teltetix.attendanceapp.Utils.SessionManager;
import com.teltetix.attendanceapp.adapter.dailyreportAdapter;
import com.teltetix.attendanceapp.model.dailyreportmodel;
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
import java.util.Calendar;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class DailyReport extends AppCompatActivity implements View.OnClickListener, ResponseCarrier, dailyreportAdapter.ItemClick {
    /**
     * txt_datepicker holds the date as a day-month-year string with "-" between the parts, and its
     * text is what every request sends; txt_record is the placeholder shown when a load returns no
     * rows.
     */
    TextView txt_datepicker, txt_record;
    DatePickerDialog datePickerDialog;
    int year, month, monthno;

    RecyclerView rcv_dailyreport;
    LinearLayoutManager layoutManager;
    dailyreportAdapter adapter;

    Button txt_rpdf;
    TableLayout tableLayout;

    /**
     * Request identifier given to the network caller; Success compares against it to send the
     * reply to ExtractDailyReportData.
     */
    private final int GetdailyreportConstant = 1001;
    ProgressDialog progressBar;
    SessionManager sessionManager;
    RegiatrationNetworkCaller networkCaller;
    APIInterface RetroFetcher;
    /**
     * Replaced as a whole on each successful load, not appended to, so the list and the PDF always
     * reflect the last reply only.
     */
    ArrayList<dailyreportmodel> reportModels = new ArrayList<>();

    /**
     * bdate is the date from the launch extras; its parts feed daynew, monthnew and yearnew, which
     * ItemClick uses.
     */
    String orglocation, bdate, id = "", filter_Id = "", detail_Id = "";
    String present, notlogin, absent, late, all;
    String jobtype, monthname, daynew, monthnew, yearnew;
    /**
     * Zero-based lookup table, so a one-based month number must have 1 subtracted before indexing
     * it.
     */
    String[] monthName={ "January", "February",
            "March", "April", "May", "June", "July",
            "August", "September", "October", "November",
            "December" };
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Request code passed with both permission requests in checkPermissionpdf.
     */
    private static final int REQUEST_PERMISSIONS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_report);
        setTitle("Daily Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be bound before the extras and date are written into them below, and
        // initVariable must run before any request so networkCaller and orglocation exist.
        init();
        initVariable();


        Bundle bundle = getIntent().getExtras();
        // Each value read here is sent unchanged as a filter field in getDailyreport.
        if (!bundle.isEmpty()) {
            present = bundle.getString("present");
            notlogin = bundle.getString("notlogin");
            absent = bundle.getString("absent");
            late = bundle.getString("late");
            all = bundle.getString("all");
            jobtype = bundle.getString("jobtype");
            bdate = bundle.getString("date");
            filter_Id = bundle.getString("filter_type");
            detail_Id = bundle.getString("filter_detail_type");
        }
        final Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        monthno = month;

        // Calendar.MONTH is zero-based, hence the +1; for example a MONTH of 0 is written as "1".
        txt_datepicker.setText(
                (day) + "-" + (month + 1) + "-" + year
        );

        // Overwrites the current date written just above, so the first request, and any refresh
        // before a date is picked, uses the launch date.
        txt_datepicker.setText(bdate);
        // Splitting on "-" expects exactly day, month and year in that order; a string with fewer
        // than three parts would make these index reads fail.
        String[] dateparts = bdate.split("-");
        daynew = dateparts[0];
        monthnew = dateparts[1];
        yearnew = dateparts[2];
        Log.d("day", daynew);
        Log.d("month", monthnew);
        Log.d("year", yearnew);

        // A pull-to-refresh sends the request again with whatever date the picker field now shows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDailyreport(txt_datepicker.getText().toString());
            }
        });
        // The first load starts only when a connection exists and is judged fast; on a slower
        // connection nothing loads until the user refreshes or picks a date.
        if (ConstantVariables.haveNetworkConnection(this)) {
            boolean isFastConnection = Connectivity.isConnectedFast(this);
            if (isFastConnection) {
                getDailyreport(txt_datepicker.getText().toString());
            }
        } else {
            ConstantVariables.openDialog(this);
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            onBackPressed(); // close this activity and return to the previous activity (if there is any)
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void init() {
        // The casts rely on the layout IDs referring to these widget types.
        txt_datepicker = (TextView) findViewById(R.id.txt_datepicker);

        txt_rpdf = (Button) findViewById(R.id.txt_rpdf);
        txt_record = (TextView) findViewById(R.id.txt_record);

        // Both clicks are sent to onClick, which switches on the view ID.
        txt_rpdf.setOnClickListener(this);
        txt_datepicker.setOnClickListener(this);
        rcv_dailyreport = (RecyclerView) findViewById(R.id.rcv_dailyreport);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_dailyreport);

    }

    private void initVariable() {
        sessionManager = new SessionManager<>(this);
        networkCaller = new RegiatrationNetworkCaller(this, this);
        RetroFetcher = APIClient.StringClient().create(APIInterface.class);
        // Reads the organisation location from the stored session; the key is used exactly as
        // written, including its trailing space.
        orglocation = (String) sessionManager.getUserDetails().get("adminOrglocation ");
    }

    public void datepicker() {
        // calender class's instance and get current date , month and year from calender
        final Calendar cal = Calendar.getInstance();
        // These locals shadow the fields of the same names, so the dialog opens on today's date
        // without changing the year and month fields.
        int year = cal.get(Calendar.YEAR); // current year
        int month = cal.get(Calendar.MONTH); // current month
        int day = cal.get(Calendar.DAY_OF_MONTH); // current day
        monthno = month;
        datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                txt_datepicker.setText(
                        (dayOfMonth) + "-" + (month + 1) + "-" + year);
                monthno = month;
                getDailyreport(txt_datepicker.getText().toString());

            }
        }, year, month, day);
        datePickerDialog.show();

    }

    /**
     * Builds a centred, padded, bordered cell view with black text for use in a table row.
     */
    private View getText(String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.input_bg1);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(15, 15, 15, 15);
        return tv;
    }


    /**
     * Builds a table-row cell that puts a bold red "L" before the given text; the weight of 10
     * sets how much width the cell takes among its row siblings.
     */
    private LinearLayout getLText(String text) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TableRow.LayoutParams lparams =
                new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 10f);
        layout.setLayoutParams(lparams);
        layout.setBackgroundResource(R.drawable.input_bg1);

        TextView l = new TextView(this);
        l.setText("L");
        l.setGravity(Gravity.CENTER);
        l.setTypeface(null, Typeface.BOLD);
        l.setTextColor(ContextCompat.getColor(this, R.color.red_400));
        l.setPadding(10, 15, 5, 15);

        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(5, 15, 10, 15);

        // The badge is added first so it sits to the left of the text in the horizontal layout.
        layout.addView(l);
        layout.addView(tv);
        return layout;
    }

    /**
     * Each call opens a new progress dialog.
     */
    private void getDailyreport(String date) {
        // The dialog is closed only by ExtractDailyReportData or Error, and the progressBar field
        // points at the newest dialog.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);//you can cancel it by pressing back button
        progressBar.setMessage("Please Wait Loading ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.show();

        // The filter values from the launching extras are sent unchanged with every request.
        // Values that were absent are left out of the body.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("date", date);
        jsonObject.addProperty("present", present);
        jsonObject.addProperty("notlogin", notlogin);
        jsonObject.addProperty("absent", absent);
        jsonObject.addProperty("late", late);
        jsonObject.addProperty("all", all);
        jsonObject.addProperty("jobtype", jobtype);
        jsonObject.addProperty("orglocation", orglocation);
        jsonObject.addProperty("filter_type", filter_Id);
        jsonObject.addProperty("filter_detail_type", detail_Id);

        // The call is asynchronous; the reply arrives later through Success or Error with
        // identifier 1001.
        networkCaller.getAttendanceEmp(RetroFetcher, GetdailyreportConstant, jsonObject);
    }

    /**
     * "data" and "attendance" are re-parsed from their string form. This accepts either a nested
     * JSON value or a string holding JSON. A non-success status closes the dialog, shows the server
     * message and leaves the current list as it is.
     */
    public void ExtractDailyReportData(Response<ResponseBody> response) {
        //*************Converting response.body to Json Object**************** //
        JSONObject jsonRESULTS = null;
        // The body stream is read once here, so the response cannot be read again later.
        try {
            jsonRESULTS = new JSONObject(response.body().string());

            // The status check ignores case; anything other than "success", including a missing
            // status, takes the else branch.
            if (jsonRESULTS.optString("status").equalsIgnoreCase("success")) {
                JSONObject data = new JSONObject(jsonRESULTS.optString("data"));
                Gson gson = new Gson();
                // The attendance array is mapped to dailyreportmodel objects by Gson, replacing
                // the previous list reference.
                reportModels = gson.fromJson(data.optString("attendance"), new TypeToken<ArrayList<dailyreportmodel>>() {
                }.getType());
                // The dialog is closed before the list is rebuilt; the refresh indicator is
                // stopped inside setNonEmptydailyreport.
                progressBar.dismiss();
                setNonEmptydailyreport();
            } else {
                progressBar.dismiss();
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(DailyReport.this, jsonRESULTS.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException | IOException exceptopn) {
            exceptopn.printStackTrace();
            progressBar.dismiss();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * With zero rows the placeholder text replaces the list, otherwise the list is shown and the
     * placeholder hidden.
     */
    private void setNonEmptydailyreport() {
        if (reportModels.size() == 0) {
            txt_record.setVisibility(View.VISIBLE);
            rcv_dailyreport.setVisibility(View.GONE);
        } else {
            txt_record.setVisibility(View.GONE);
            rcv_dailyreport.setVisibility(View.VISIBLE);
        }

        // A new layout manager and adapter are made on every load, so the view always shows the
        // current reportModels list.
        layoutManager = new LinearLayoutManager(DailyReport.this, LinearLayoutManager.VERTICAL, false);
        rcv_dailyreport.setLayoutManager(layoutManager);
        adapter = new dailyreportAdapter(DailyReport.this, reportModels, this);
        rcv_dailyreport.setAdapter(adapter);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void Success(Response<ResponseBody> response, int Identifier) {
        // Replies carrying any other identifier are ignored.
        if (Identifier == GetdailyreportConstant)
            ExtractDailyReportData(response);

    }

    @Override
    public void Error(Throwable Response, int Identifier) {
        // On a transport failure both loading indicators are closed and a generic network message
        // is shown; the list keeps its previous contents.
        progressBar.dismiss();
        swipeRefreshLayout.setRefreshing(false);
        Toast.makeText(DailyReport.this, ConstantValues.NetworkError, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View view) {
        // Each case is chosen by the ID of the tapped view: the date field opens the picker, the
        // go button re-sends the request for the shown date, and the PDF button starts the
        // permission check.
        switch (view.getId()) {
            case R.id.txt_datepicker:
                datepicker();
                break;
            case R.id.bt_go:
                getDailyreport(txt_datepicker.getText().toString());
                break;
            case R.id.txt_rpdf:
                checkPermissionpdf();
                break;
        }
    }

    private void checkPermissionpdf() {
        int result = ContextCompat.checkSelfPermission(DailyReport.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(DailyReport.this, Manifest.permission.READ_EXTERNAL_STORAGE);

        // This branch runs only when both storage permissions are missing; if at least one is
        // granted, control falls through to the camera check.
        if (result != PackageManager.PERMISSION_GRANTED && result1 != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            // When a rationale should be shown for both, only a toast appears and no request is
            // made, so the user must tap the button again after granting.
            if (ActivityCompat.shouldShowRequestPermissionRationale(DailyReport.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(DailyReport.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                // The first request asks for the camera as well as the two storage permissions.
                ActivityCompat.requestPermissions(DailyReport.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        } else if (ContextCompat.checkSelfPermission(DailyReport.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(DailyReport.this, Manifest.permission.CAMERA)) {
                Toast.makeText(this, "Grant Permissions", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions(DailyReport.this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSIONS);
            }
        } else {
            // The PDF is written only when the camera and at least one storage permission are
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getReportPdf();
            } else {
                getReportPdf();
            }
        }

    }

    private void getReportPdf() {
//****************************************** Pdf portrait ***********************************//

        String mFileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        // The timestamp format yyyyMMdd_HHmmss gives each export its own file name, down to the
        // second, under the iadmin folder.
        final String FILE = Environment.getExternalStorageDirectory().toString() + "/iadmin/"
                + "dailyreport" + mFileName + ".pdf";
        // A4 is 595 points wide, which leaves room for the 550-point table.
        Document document = new Document(PageSize.A4);
        String root = Environment.getExternalStorageDirectory().getPath();
        File myDir = new File(root + "/iadmin");
        // The folder is created before the output stream is opened below; mkdirs does nothing if
        // it already exists.
        myDir.mkdirs();

        try {
            // The writer must be attached before open, and content can be added only after open.
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();
            addMetaData(document);
            try {
                // A failure while building the table is only logged, and the viewer is still
                // launched.
                addStockSummaryPage(document);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            Intent target = new Intent(Intent.ACTION_VIEW);
            File file = new File(FILE);
            // The content URI comes from a FileProvider whose authority is the package name plus
            // ".provider", which must match a provider declared in the manifest.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // The read grant lets the receiving viewer open the content URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (FileNotFoundException | ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        // Runs on both the success and the caught-exception paths.
        document.close();
    }

    /**
     * Writes the title, subject, keywords, author and creator into the PDF's document information.
     */
    public void addMetaData(Document document) {
        document.addTitle("RESUME");
        document.addSubject("Person Info");
        document.addKeywords("Personal,\tEducation, Skills");
        document.addAuthor("TAG");
        document.addCreator("TAG");
    }

    /**
     * Writes a centred heading with the date, then one seven-column row for each entry in
     * reportModels.
     */
    private void addStockSummaryPage(Document document) throws DocumentException, MalformedURLException {
        Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 18,
                Font.BOLD);
        Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 22,
                Font.BOLD | Font.UNDERLINE, BaseColor.GRAY);
        Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
                Font.BOLD);
        Font small = new Font(Font.FontFamily.TIMES_ROMAN, 14,
                Font.BOLD);
        Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
                Font.BOLD);
        Font no = new Font(Font.FontFamily.TIMES_ROMAN, 10,
                Font.NORMAL);
        // Each add uses the font set just before it, so the title is 22-point grey underlined, the
        // label 12-point bold and the date 10-point normal.
        Paragraph prHead = new Paragraph();
        prHead.setFont(redFont);
        prHead.add("Daily Report\n\n");
        prHead.setFont(smallBold);
        prHead.setAlignment(Element.ALIGN_CENTER);
        prHead.add(" Date : ");
        prHead.setFont(no);
        prHead.add(txt_datepicker.getText().toString() + "\n\n");
        document.add(prHead);
        // The seven equal widths given here are replaced by setWidths on the next line.
        PdfPTable table = new PdfPTable(new float[]{1, 1, 1, 1, 1, 1, 1});
        // Relative widths that add up to 100 are spread across a locked total of 550 points: Name
        // gets 40/100 × 550 = 220 points, Sr 27.5 and Total Hours 82.5.
        table.setWidths(new int[]{5, 40, 10, 10, 10, 10, 15});
        table.setTotalWidth(550f);
        table.setLockedWidth(true);
        table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        PdfPCell cell1 = new PdfPCell(new Phrase("Sr", smallBold));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setPaddingBottom(5f);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Name", smallBold));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setPaddingBottom(5f);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("In", smallBold));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setPaddingBottom(5f);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Lunch Start", smallBold));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setPaddingBottom(5f);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Lunch End", smallBold));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setPaddingBottom(5f);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Out", smallBold));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setPaddingBottom(5f);
        table.addCell(cell1);
        cell1 = new PdfPCell(new Phrase("Total Hours", smallBold));
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell1.setPaddingBottom(5f);
        table.addCell(cell1);
        // Marks the first row as the header, so it repeats at the top of each page the table
        // spans.
        table.setHeaderRows(1);
        // The header cells are tinted after they are added, by reading row 0 back from the table.
        PdfPCell[] cells = table.getRow(0).getCells();
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBackgroundColor(BaseColor.LIGHT_GRAY);
        }
        for (int i = 0; i < reportModels.size(); i++) {
            // The serial number is one-based: index 0 prints as "1".
            PdfPCell cell = new PdfPCell(new Phrase(String.valueOf(i + 1), no));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getEmpname(), no));
            cell.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell.setPaddingLeft(10f);
            cell.setPaddingBottom(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getIn_time(), no));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5f);
            table.addCell(cell);
            // The Lunch Start column takes the lunch-out time and the Lunch End column takes the
            // lunch-in time.
            cell = new PdfPCell(new Phrase(reportModels.get(i).getLunchout_time(), no));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getLunchin_time(), no));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5f);
            table.addCell(cell);
            cell = new PdfPCell(new Phrase(reportModels.get(i).getOut_time(), no));
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingBottom(5f);
            table.addCell(cell);
            PdfPCell id = new PdfPCell(new Phrase(reportModels.get(i).getTotal_hours(), no));
            id.setHorizontalAlignment(Element.ALIGN_CENTER);
            id.setPaddingBottom(5f);
            table.addCell(id);
        }
        document.add(table);
    }

    @Override
    public void ItemClick(dailyreportmodel listmodel, String action) {
	    // The month comes from the launch date, not from a date picked later; for example monthnew
	    // "3" gives index 2, which is "March".
	    monthname = monthName[Integer.parseInt(monthnew)-1];
        Bundle b = new Bundle();
        b.putString("empname", (listmodel.getEmpname()));
        b.putString("empid", (listmodel.getEmpid()));
        b.putString("month", monthnew);
        b.putString("monthname", monthname);
        b.putString("year", yearnew);
        // The present, absent and late filters are passed blank to the monthly log screen.
        b.putString("present",  "");
        b.putString("absent", "");
        b.putString("late", "");
        b.putString("date", bdate);
        Log.d("monthno", monthnew);
        Log.d("month name", monthname);
        Intent intent = new Intent(DailyReport.this, ViewMonthlyLogActivity.class);
        intent.putExtras(b);
        // Request code 2; onActivityResult does nothing beyond the superclass call, so no result
        // from that screen is used.
        startActivityForResult(intent, 2);
    }
}
