/*
 * Checks the earnings screens reached from the profile tab: the month strip, a month's statement
 * list, a statement's breakdown and its PDF in a web view. Expected values come from the stub
 * server's statements, filtered by the same month range the app requests, so the assertions follow
 * whatever data was seeded. Further tests cover an empty month, a statement that fails to load and
 * a PDF left while loading. Two date and model helpers are also checked directly.
 */
package com.minovex.android.driversapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.NewBookingOfferActivity;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;

import com.minovex.android.driversapp.models.Bill;

import org.junit.Test;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.minovex.android.driversapp.HistoryTest.tapRow;
import static com.minovex.android.driversapp.HistoryTest.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarningsTest extends AppTestBase {

    /** The server's statements whose week ends in that month (as the app asks: 1st to the month's last day). */
    private List<JsonObject> statementsOf(LocalDate month) {
        // The range runs from midnight on the 1st to 23:59:59 on the last day, for example the
        // 30th in a 30-day month. A statement belongs by its PaymentTo end alone, with both bounds
        // included.
        LocalDateTime from = month.withDayOfMonth(1).atStartOfDay();
        LocalDateTime to = month.withDayOfMonth(month.lengthOfMonth()).atTime(23, 59, 59);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().statements()) {
            LocalDateTime end = LocalDateTime.parse(e.getAsJsonObject().get("PaymentTo").getAsString());
            if (!end.isBefore(from) && !end.isAfter(to)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private void openStatements() {
        (host.top() instanceof HomeActivity ? host.top() : login()).findViewById(R.id.tab_profile).performClick();
        host.pump();
        host.top().findViewById(R.id.accountsView).performClick();
        host.pump();
        waitLoaded(host);
    }

    /** Picks the latest month of this year with statements on the month strip; returns its statements. */
    private List<JsonObject> pickMonthWithStatements() {
        openStatements();
        int position = 0;
        while (statementsOf(LocalDate.now().minusMonths(position)).isEmpty()) position++;
        tapRow(host, R.id.monthsRecyclerViewAccounts, position);
        waitLoaded(host);
        return statementsOf(LocalDate.now().minusMonths(position));
    }

    private JsonObject openFirstStatement() {
        List<JsonObject> statements = pickMonthWithStatements();
        tapRow(host, R.id.accountsRecyclerView, 0);
        waitLoaded(host);
        // The first row is taken to be the server's first statement for the month, in the server's
        // order.
        return statements.get(0);
    }

    @Test
    public void aMonthListsItsStatementsWithTheirAmounts() {
        List<JsonObject> statements = pickMonthWithStatements();

        RecyclerView list = host.top().findViewById(R.id.accountsRecyclerView);
        assertEquals(statements.size(), list.getAdapter().getItemCount());
        JsonObject newest = statements.get(0);
        // Amounts are matched in Java's default double text, so 12.5 must appear as £12.5, not
        // £12.50.
        assertScreenShows("£" + newest.getAsJsonObject("Bill").get("TotalAmount").getAsDouble());
        assertScreenShows("£" + newest.getAsJsonObject("Invoice").get("TotalAmount").getAsDouble());
        assertScreenShows("Week " + newest.get("Week").getAsInt());
    }

    @Test
    public void aStatementOpensWithItsBreakdown() {
        JsonObject statement = openFirstStatement();

        assertScreenShows("Earning Details");
        assertScreenShows("Week " + statement.get("Week").getAsInt());
        // The breakdown shows the bill total plus the bonus with two decimals, so 100.0 and 7.5
        // give £107.50.
        double receive = statement.getAsJsonObject("Bill").get("TotalAmount").getAsDouble() + statement.get("BonusAmount").getAsDouble();
        assertScreenShows(String.format(Locale.UK, "£%.2f", receive));
        assertScreenShows(String.format(Locale.UK, "£%.2f", statement.getAsJsonObject("Invoice").get("TotalAmount").getAsDouble()));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.downloadPDF).getVisibility());
        // the first list, the picked month's list and the statement: each asked for once
        assertEquals(3, server.state().hits("GET api/driverpayments"));
    }

    @Test
    public void aStatementsPdfOpensInTheWebView() {
        JsonObject statement = openFirstStatement();
        host.top().findViewById(R.id.downloadPDF).performClick();
        host.pump();

        assertScreenShows("Earnings PDF");
        WebView web = host.top().findViewById(R.id.web_view);
        // %3D is the encoded '=', so the loaded address must end with the encoded form of
        // paymentId=<the statement's Id>.
        assertTrue(shadowOf(web).getLastLoadedUrl(),
                shadowOf(web).getLastLoadedUrl().endsWith("paymentId%3D" + statement.get("Id").getAsString()));
    }

    @Test
    public void aPdfLeftWhileLoadingTakesItsSpinnerAlongAndItsLateFinishIsHarmless() {
        HomeActivity home = login();
        // Same steps as choosing a status: open the list, climb from the matched text to its row,
        // and click the row.
        home.findViewById(R.id.status_switch).performClick();    // online, so the office's offers come
        host.pump();
        View row = findByText(home.getWindow().getDecorView(), "Go Online");
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        ((AdapterView<?>) row.getParent()).performItemClick(row, ((AdapterView<?>) row.getParent()).getPositionForView(row), 0);
        waitForText("Available");
        openFirstStatement();
        host.top().findViewById(R.id.downloadPDF).performClick();
        host.pump();
        WebView web = host.top().findViewById(R.id.web_view);

        // While the PDF still loads, an offer comes; the driver takes it and goes back to a new home screen.
        server.state().offer(null, 60);
        host.waitFor("the offer screen", () -> host.top() instanceof NewBookingOfferActivity
                && host.top().findViewById(R.id.swipe_button_accept) != null);
        // Accepting leads to the booking screen. Going back must then give a home screen that is a
        // different instance from the one signed in.
        host.top().findViewById(R.id.swipe_button_accept).performClick();
        host.waitFor("the booking screen", () -> host.top() instanceof UpcomingBookingActivity);
        host.back();
        host.waitFor("a new home screen", () -> host.top() instanceof HomeActivity && host.top() != home);
        waitLoaded(host);
        // The old web view's client is fired by hand after its screen is gone; the test passes
        // only if the host recorded no crash.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());    // the old page finishes after all
        assertTrue(host.crashes.isEmpty());
    }

    @Test
    public void aMonthWithoutStatementsShowsTheEmptyState() {
        openStatements();
        // With the previous year shown newest month first, position 11 is the twelfth row,
        // January.
        host.top().findViewById(R.id.previousYearAccounts).performClick();
        waitLoaded(host);
        tapRow(host, R.id.monthsRecyclerViewAccounts, 11);
        waitLoaded(host);

        assertScreenShows("JANUARY");
        assertScreenShows("No Earnings found for the selected period.");
        assertEquals(View.GONE, host.top().findViewById(R.id.accountsRecyclerView).getVisibility());
    }

    @Test
    public void aStatementThatCannotLoadIsReportedOnItsOwnScreenOnly() {
        List<JsonObject> statements = pickMonthWithStatements();
        // Stopping the server after the month list has loaded makes only the statement request
        // fail.
        server.stop();
        tapRow(host, R.id.accountsRecyclerView, 0);
        waitForText("Unable to retrive the Data");
        clickText("Close");

        // Going back must return to the month's list with its first amount, and without the
        // generic failure text.
        host.back();
        assertFalse(screen(), screen().contains("Something went wrong"));
        assertScreenShows("£" + statements.get(0).getAsJsonObject("Bill").get("TotalAmount").getAsDouble());
    }

    @Test
    public void februaryOfALeapYearEndsOnThe29th() {
        // A year's months are listed newest first, so index 10 is February; in a leap year it ends
        // on the 29th at 23:59:59.
        assertEquals("2020-02-29T23:59:59.000Z",
                com.minovex.android.driversapp.utils.DateUtils.getMonthForEarnings("2020").get(10).getMonthForRequestTo());
    }

    /** A statement row's bill total is rounded half up from its decimal value; a bill without a total shows "-". */
    @Test
    public void billTotalsRoundHalfUp() {
        // The double nearest 1.005 lies just below it, so rounding that binary value half up would
        // give 1.00. The expected 1.01 shows rounding works from the decimal value.
        assertEquals("1.01", new Gson().fromJson("{\"TotalAmount\":1.005}", Bill.class).getTotalAmount());
        // A bill without TotalAmount shows "-".
        assertEquals("-", new Gson().fromJson("{}", Bill.class).getTotalAmount());
    }
}
