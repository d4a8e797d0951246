/*
 * Robolectric tests cover the quantity log, feedback summary, feedback details and daily product
 * log report screens. Each test signs in, opens a screen from the Reports menu or directly with
 * extras, picks a start date and presses Go. It then compares the rendered rows with what `ask`
 * returns for the same request, so expectations follow the seeded data rather than fixed values.
 * Star helpers count visible star views and compare them with ratings rounded to the nearest whole
 * number. Some tests reseed extra rows and use a 200dp-high screen so rows get reused while
 * scrolling, checking that a reused row shows only its own photo or stars.
 */
package com.teltetix.attendanceapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.teltetix.attendanceapp.activity.DailyLogReport;
import com.teltetix.attendanceapp.activity.FeedbackDetailsActivity;
import com.teltetix.attendanceapp.activity.FeedbackummaryActivity;
import com.teltetix.attendanceapp.activity.FullScreenFeedbackImage;
import com.teltetix.attendanceapp.activity.FullScreenImageActivity;
import com.teltetix.attendanceapp.activity.QuantityLogListActivity;
import com.teltetix.attendanceapp.activity.ReportActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** Quantity log, customer feedback and daily product log (the group-28 report cards), against the stand-in. */
public class LogReportsTest extends ReportTestBase {

    /** How many of the star views are shown. */
    private static int stars(View row, int... ids) {
        int n = 0;
        // A view that is GONE or INVISIBLE both count as not shown; a row with three of five stars
        // visible gives 3.
        for (int id : ids) if (row.findViewById(id).getVisibility() == View.VISIBLE) n++;
        return n;
    }

    private static int rounded(JsonObject item, String key) {
        // Ratings arrive as strings and are parsed as floats, then rounded half up: "3.5" gives 4
        // and "2.4" gives 2. A missing key or a non-numeric value makes this throw.
        return Math.round(Float.parseFloat(item.get(key).getAsString()));
    }

    /** The stars a summary row shows. */
    private static int averageStars(View row) {
        return stars(row, R.id.img_avgempstar1, R.id.img_avgempstar2, R.id.img_avgempstar3, R.id.img_avgempstar4, R.id.img_avgempstar5);
    }

    /** The stars a feedback details card shows: overall, then Quantity, Quality, Service and Cleanliness. */
    private static List<Integer> cardStars(View card) {
        return List.of(
                stars(card, R.id.img_custstar1, R.id.img_custstar2, R.id.img_custstar3, R.id.img_custstar4, R.id.img_custstar5),
                stars(card, R.id.img_qty1, R.id.img_qty2, R.id.img_qty3, R.id.img_qty4, R.id.img_qty5),
                stars(card, R.id.img_qlty1, R.id.img_qlty2, R.id.img_qlty3, R.id.img_qlty4, R.id.img_qlty5),
                stars(card, R.id.img_service1, R.id.img_service2, R.id.img_service3, R.id.img_service4, R.id.img_service5),
                stars(card, R.id.img_clean1, R.id.img_clean2, R.id.img_clean3, R.id.img_clean4, R.id.img_clean5));
    }

    /** A feedback's ratings, rounded, in the order of cardStars. */
    private static List<Integer> ratings(JsonObject item) {
        // Copied into an ArrayList because List.of is immutable. The overall "ratings" comes
        // first, then each parameter's "rating" in array order, which must match the Quantity,
        // Quality, Service, Cleanliness order of cardStars.
        List<Integer> out = new ArrayList<>(List.of(rounded(item, "ratings")));
        for (JsonElement p : item.getAsJsonArray("parameters")) out.add(rounded(p.getAsJsonObject(), "rating"));
        return out;
    }

    /** The report screen as ReportActivity's card starts it for a group-24 user (its employee's id). */
    private <T extends Activity> T asGroup24(Class<T> type) {
        // Carries the employee id "1" and group id "24" that a group-24 user's card passes.
        Intent intent = new Intent(app(), type).putExtra("empid", "1").putExtra("gid", "24");
        return open(type, intent);
    }

    /** Reports → Quantity Log, from the day to today, as the signed-in admin asks for it. */
    private QuantityLogListActivity quantityLogFrom(LocalDate from) {
        // Signs in first, since the Reports menu and the log request both run as the signed-in
        // admin.
        signInAsAdmin();
        ReportActivity menu = openReports();
        menu.findViewById(R.id.card_qtylog).performClick();
        QuantityLogListActivity qty = next(menu, QuantityLogListActivity.class);
        qty.findViewById(R.id.txt_datepick).performClick();
        // Only the start date is picked; the end date is left at its default, which the test
        // expects to be today.
        pickDate(from);
        qty.findViewById(R.id.btn_gone).performClick();
        return qty;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void quantityLogListsTheRangeAndOpensPhotos() {
        LocalDate from = LocalDate.now().minusDays(7), to = LocalDate.now();
        QuantityLogListActivity qty = quantityLogFrom(from);

        // The same query is sent straight to the server with the app's date format, giving the
        // rows the screen should show, in order.
        JsonArray expected = ask("getQtyLog", "fromdate", from.format(APP_DATE), "todate", to.format(APP_DATE))
                .getAsJsonArray("qtylist");
        List<View> rows = rows(loaded(qty, R.id.rcv_qtylogr, null));
        // The seed has six logs in this seven-day range.
        assertEquals(6, rows.size());
        assertEquals(values(expected, "customer_name"), texts(rows, R.id.txt_custname));
        assertEquals(values(expected, "vehicle_no"), texts(rows, R.id.txt_vehiclet));

        // a row's photo opens full screen and loads that log's photo
        rows.get(0).findViewById(R.id.img_tphoto).performClick();
        FullScreenImageActivity photo = next(qty, FullScreenImageActivity.class);
        // The photo screen shows a progress dialog while loading; waiting until it closes means a
        // failure toast would already have appeared.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        waitForPicture(photo.findViewById(R.id.img_viewer), QTY_PHOTO);

        // a log without photos says so
        int bare = values(expected, "uploads").indexOf("");
        rows.get(bare).findViewById(R.id.img_tphoto).performClick();
        next(qty, FullScreenImageActivity.class);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Image Not Available", ShadowToast.getTextOfLatestToast());
        // The earlier photo screen is still open; opening the bare log did not close it.
        assertFalse(photo.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "h200dp")
    public void scrolledQuantityLogRowsShowOnlyTheirOwnPhoto() throws IOException {
        // the last log loses its photos too, so a row without photos is bound again further down the list
        reseed(seed -> seed.getAsJsonArray("qtylogs").get(5).getAsJsonObject().add("photos", new JsonArray()));
        QuantityLogListActivity qty = quantityLogFrom(LocalDate.now().minusDays(7));
        RecyclerView rv = qty.findViewById(R.id.rcv_qtylogr);
        // Waits for all six rows before scrolling, so every one is visited.
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 6);
        // Patil Constructions' and Sai Enterprises' logs have no photo: their rows show the app's own picture
        scrollThrough(rv, row -> {
            ImageView photo = row.findViewById(R.id.img_tphoto);
            // A photo-less row must show the app's own picture even when the row was last bound to
            // a log with a photo.
            if (List.of("Patil Constructions", "Sai Enterprises").contains(text(row, R.id.txt_custname))) assertTrue(near(shownColour(photo), NO_PHOTO));
            else waitForPicture(photo, QTY_PHOTO);
        });
    }

    @Test
    public void feedbackSummaryShowsCountsAndStarsAndOpensDetails() {
        signInAsAdmin();
        ReportActivity menu = openReports();
        menu.findViewById(R.id.card_Feedbacksummry).performClick();
        FeedbackummaryActivity summary = next(menu, FeedbackummaryActivity.class);
        // Ten days back to today, the range the feedback seed falls in.
        LocalDate from = LocalDate.now().minusDays(10), to = LocalDate.now();
        summary.findViewById(R.id.txt_date1).performClick();
        pickDate(from);
        summary.findViewById(R.id.btn_rcvgo).performClick();

        JsonArray expected = ask("getEmpFeedback", "fromdate", from.format(APP_DATE), "todate", to.format(APP_DATE))
                .getAsJsonArray("empavgfeedback");
        List<View> rows = rows(loaded(summary, R.id.rcv_feedsummary, null));
        assertEquals(values(expected, "name"), texts(rows, R.id.txt_avgfeedname));
        assertEquals(values(expected, "count"), texts(rows, R.id.txt_count));
        for (int i = 0; i < rows.size(); i++) {
            // Each row's star count is its average rounded half up; an average of "3.6", for
            // example, shows 4 stars.
            assertEquals(rounded(expected.get(i).getAsJsonObject(), "average"), averageStars(rows.get(i)));
        }

        // view details: each feedback with its overall and four parameter ratings
        View ravi = rows.get(texts(rows, R.id.txt_avgfeedname).indexOf("Ravi Kumar"));
        ravi.findViewById(R.id.btn_viewdetails).performClick();
        FeedbackDetailsActivity details = next(summary, FeedbackDetailsActivity.class);
        // Ravi Kumar is employee 1, the id the details button passes.
        JsonArray feedback = ask("getFeedbackDetails", "empid", "1").getAsJsonArray("feeddetails");
        List<View> cards = rows(loaded(details, R.id.rcv_empdetail, null));
        assertEquals(values(feedback, "customer_name"), texts(cards, R.id.txt_custname));
        for (int i = 0; i < cards.size(); i++) {
            View card = cards.get(i);
            JsonObject item = feedback.get(i).getAsJsonObject();
            // An empty upload must show the not-available text on its card.
            assertEquals(item.get("upload").getAsString().isEmpty() ? "Image not Available" : "Image Available",
                    text(card, R.id.txt_custvehicle));
            assertEquals(List.of("Quantity", "Quality", "Service", "Cleanliness"),
                    List.of(text(card, R.id.txt_qty), text(card, R.id.txt_qlty), text(card, R.id.txt_service), text(card, R.id.txt_cleannes)));
            assertEquals(ratings(item), cardStars(card));
        }

        // a card with an image opens it full screen; one without says so
        List<String> uploads = values(feedback, "upload");
        // Tapping a card with no upload only toasts and opens nothing.
        cards.get(uploads.indexOf("")).performClick();
        assertEquals("Image Not Available", ShadowToast.getTextOfLatestToast());
        // Reset so the null check below is not tripped by the toast just shown.
        ShadowToast.reset();
        // Takes the first non-empty upload; indexOf on its value finds the first card that has it.
        cards.get(uploads.indexOf(uploads.stream().filter(u -> !u.isEmpty()).findFirst().get())).performClick();
        next(details, FullScreenFeedbackImage.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * More feedback than fits a short screen: one for each employee without any (ratings 5, 1, 5, 1, 2), and five more
     * for Ravi (employee 1), rated 5 and 1 in turn.
     */
    private void moreFeedback() throws IOException {
        // Ten entries as employee id and rating pairs, matching the method comment.
        reseed(seed -> {
            JsonArray feedback = seed.getAsJsonArray("feedback");
            String[][] added = {{"3", "5"}, {"4", "1"}, {"6", "5"}, {"7", "1"}, {"8", "2"}, {"1", "5"}, {"1", "1"}, {"1", "5"}, {"1", "1"}, {"1", "5"}};
            for (int i = 0; i < added.length; i++) {
                JsonArray params = new JsonArray();
                for (String q : new String[] {"Quantity", "Quality", "Service", "Cleanliness"}) {
                    JsonObject p = new JsonObject();
                    p.addProperty("question", q);
                    // All four parameters share the entry's rating, so every star row on an added
                    // card shows the same count.
                    p.addProperty("rating", added[i][1]);
                    params.add(p);
                }
                JsonObject f = new JsonObject();
                // Ids 100 to 109.
                f.addProperty("id", String.valueOf(100 + i));
                f.addProperty("empid", added[i][0]);
                // i % 5 + 1 cycles through 1 to 5, so entries 0 and 5 get the same date.
                f.addProperty("date", "T-" + (i % 5 + 1));
                f.addProperty("customer_name", "Customer " + i);
                f.addProperty("mobile_no", "90000000" + (10 + i));
                // An empty upload, so none of the added cards has an image.
                f.addProperty("upload", "");
                f.add("parameters", params);
                feedback.add(f);
            }
        });
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void scrolledFeedbackSummaryRowsShowTheirOwnStars() throws IOException {
        // Reseeds before sign-in so the server already holds the added feedback when the screens
        // ask for it.
        moreFeedback();
        signInAsAdmin();
        ReportActivity menu = openReports();
        menu.findViewById(R.id.card_Feedbacksummry).performClick();
        FeedbackummaryActivity summary = next(menu, FeedbackummaryActivity.class);
        LocalDate from = LocalDate.now().minusDays(10);
        summary.findViewById(R.id.txt_date1).performClick();
        pickDate(from);
        summary.findViewById(R.id.btn_rcvgo).performClick();
        JsonArray expected = ask("getEmpFeedback", "fromdate", from.format(APP_DATE), "todate", LocalDate.now().format(APP_DATE))
                .getAsJsonArray("empavgfeedback");
        // Rows are matched to expectations by name, because scrolling visits them through reused
        // views and not by index.
        List<String> names = values(expected, "name");
        RecyclerView rv = summary.findViewById(R.id.rcv_feedsummary);
        waitUntil(() -> rv.getAdapter() != null);
        scrollThrough(rv, row -> {
            String name = text(row, R.id.txt_avgfeedname);
            // The name is given as the assertion message so a failure shows which employee's stars
            // were wrong.
            assertEquals(name, rounded(expected.get(names.indexOf(name)).getAsJsonObject(), "average"), averageStars(row));
        });
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void scrolledFeedbackDetailsShowTheirOwnStars() throws IOException {
        moreFeedback();
        signInAsAdmin();
        FeedbackDetailsActivity details = open(FeedbackDetailsActivity.class, new Intent().putExtra("empid", "1"));
        JsonArray feedback = ask("getFeedbackDetails", "empid", "1").getAsJsonArray("feeddetails");
        List<String> customers = values(feedback, "customer_name");
        RecyclerView rv = details.findViewById(R.id.rcv_empdetail);
        waitUntil(() -> rv.getAdapter() != null);
        scrollThrough(rv, card -> {
            String customer = text(card, R.id.txt_custname);
            // Looked up by customer name, since the added customers are unique as "Customer 0" to
            // "Customer 9".
            JsonObject item = feedback.get(customers.indexOf(customer)).getAsJsonObject();
            assertEquals(customer, ratings(item), cardStars(card));
        });
    }

    @Test
    public void dailyProductLogShowsEachEmployeesProductsOrNoRecord() {
        signInAsAdmin();
        ReportActivity menu = openReports();
        menu.findViewById(R.id.card_dailylog).performClick();
        DailyLogReport log = next(menu, DailyLogReport.class);
        // Go is pressed with the screen's default date.
        log.findViewById(R.id.btn_golog).performClick();

        RecyclerView rv = loaded(log, R.id.rcv_dailylog, null);
        List<View> rows = rows(rv);
        assertEquals(List.of("Priya Sharma", "Ravi Kumar", "Vikram Singh"), texts(rows, R.id.txt_empnamee));
        // Row 1 is Ravi Kumar, whose products sit in a nested list inside his row.
        RecyclerView products = rows.get(1).findViewById(R.id.rcv_dailyproduct);
        List<View> ravi = rows(products);
        // the repeated product is summed: 40 + 10
        assertEquals(List.of("1 . Cement OPC 53", "2 . Steel Rods"), texts(ravi, R.id.txt_producttt));
        assertEquals(List.of("50", "12"), texts(ravi, R.id.txt_qtyy));

        // a day without records shows the no-record text
        RecyclerView.Adapter<?> before = rv.getAdapter();
        log.findViewById(R.id.txt_datepickerlog).performClick();
        // Tomorrow has no seeded records.
        pickDate(LocalDate.now().plusDays(1));
        log.findViewById(R.id.btn_golog).performClick();
        waitUntil(() -> rv.getAdapter() != before);
        assertEquals(View.VISIBLE, log.findViewById(R.id.txt_record).getVisibility());
        // The list is hidden entirely, not just left empty.
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void group24ScreensShowOnlyTheirEmployee() {
        signInAsAdmin();
        LocalDate from = LocalDate.now().minusDays(10);

        // As a group-24 user only employee 1's logs come back: three within ten days.
        QuantityLogListActivity qty = asGroup24(QuantityLogListActivity.class);
        qty.findViewById(R.id.txt_datepick).performClick();
        pickDate(from);
        qty.findViewById(R.id.btn_gone).performClick();
        List<View> rows = rows(loaded(qty, R.id.rcv_qtylogr, null));
        assertEquals(List.of("Mehta Traders", "Patil Constructions", "Mehta Traders"), texts(rows, R.id.txt_custname));

        FeedbackummaryActivity feedback = asGroup24(FeedbackummaryActivity.class);
        feedback.findViewById(R.id.txt_date1).performClick();
        pickDate(from);
        feedback.findViewById(R.id.btn_rcvgo).performClick();
        rows = rows(loaded(feedback, R.id.rcv_feedsummary, null));
        // Group-24 rows use their own view ids for the name and count.
        assertEquals(List.of("Ravi Kumar"), texts(rows, R.id.txt_empavgfeedname));
        assertEquals(List.of("3"), texts(rows, R.id.txt_empcount));
        rows.get(0).findViewById(R.id.btn_empviewdetails).performClick();
        // The details button is checked through the intent it starts, carrying employee id "1",
        // without opening the details screen.
        assertEquals("1", shadowOf(feedback).getNextStartedActivity().getStringExtra("empid"));

        DailyLogReport log = asGroup24(DailyLogReport.class);
        log.findViewById(R.id.btn_golog).performClick();
        rows = rows(loaded(log, R.id.rcv_dailylog, null));
        // The daily log is likewise limited to the one employee.
        assertEquals(List.of("Ravi Kumar"), texts(rows, R.id.txt_empnamee));
    }
}
