package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.teltetix.attendanceapp.activity.Dashboard;
import com.teltetix.attendanceapp.activity.ReportActivity;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Shared steps of the report jobs: the way in from the Dashboard, date pickers, stand-in values, PDFs. */
abstract class ReportTestBase extends AppTestBase {
    /** The date form the screens show and send (day-month-year, no padding). */
    static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");

    /**
     * FileProvider keeps the roots it resolved in a static cache, but each test gets its own external
     * storage directory: forget the previous test's roots.
     */
    @Before
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Dashboard → Reports, as the signed-in user taps it. */
    protected ReportActivity openReports() {
        Dashboard dashboard = open(Dashboard.class);
        click(dashboard, R.id.layout_report);
        return next(dashboard, ReportActivity.class);
    }

    /** Sets the open date picker to the day and taps OK. */
    protected static void pickDate(LocalDate day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The value of `key` in each item. */
    static List<String> values(JsonArray items, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : items) out.add(e.getAsJsonObject().get(key).getAsString());
        return out;
    }

    /** The text of the PDF that a viewer intent offers (content://…provider/iadmin/<name>). */
    protected static String pdfText(Intent viewer) throws IOException {
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("com.teltetix.attendanceapp.provider", viewer.getData().getAuthority());
        File file = new File(Environment.getExternalStorageDirectory(), "iadmin/" + viewer.getData().getLastPathSegment());
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) text.append(PdfTextExtractor.getTextFromPage(reader, p)).append('\n');
        reader.close();
        return text.toString();
    }
}
