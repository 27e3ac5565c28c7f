/*
 * Checks the dashboard on Home's Now tab against the stub server's bookings. For a given week, the
 * chart's bars, the per-day list rows and the totals must equal the sums computed here from server
 * state. A test opens the dashboard, waits until the from-date label shows the expected Monday,
 * compares, then steps to the previous week. A second test puts a ReplacementServer on the same
 * port to check the error text when stats are refused.
 */
package com.minovex.android.driversapp;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.models.Breakdown;

import org.junit.Test;

import java.net.URI;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;

import stubserver.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The Now tab's dashboard: a week's totals, chart and per-day list, and other weeks. */
public class DashboardTest extends AppTestBase {

    /**
     * Set by each test through login before the text helper or the assertions read views from it.
     */
    private HomeActivity home;

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void waitForWeek(LocalDate monday) {
        // The from-date label uses day/month/year, and the wait on it marks when that week's data
        // has loaded.
        String from = monday.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        host.waitFor("week of " + from, () -> text(R.id.from_date).equals(from));
    }

    /** Count and commission of the driver's finished jobs on one day, from the server's bookings. */
    private double[] serverDay(LocalDate day) {
        // out[0] is the count and out[1] the commission. Only the main driver's Completed or COA
        // bookings on the given day are counted, for example JourneyCommission 12.50 plus
        // WaitingCommission 1.00 adds 13.50.
        double[] out = new double[2];
        for (JsonElement e : server.state().bookings()) {
            JsonObject b = e.getAsJsonObject();
            String status = b.get("BookingStatus").getAsString();
            if (b.has("DriverId") && server.state().mainDriverId().equals(b.get("DriverId").getAsString())
                    && (status.equals("Completed") || status.equals("COA"))
                    && b.get("BookedDateTime").getAsString().startsWith(day.toString())) {
                out[0]++;
                out[1] += b.get("JourneyCommission").getAsDouble() + b.get("WaitingCommission").getAsDouble();
            }
        }
        return out;
    }

    /** Totals, one bar and one list row per day, all as the server's bookings give them. */
    private void assertWeekMatchesServer(LocalDate monday) {
        IBarDataSet bars = ((BarChart) home.findViewById(R.id.mpcharts)).getData().getDataSetByIndex(0);
        ListView days = home.findViewById(R.id.dashboard_listview);
        assertEquals(7, bars.getEntryCount());
        assertEquals(7, days.getAdapter().getCount());
        int count = 0;
        double commission = 0;
        for (int i = 0; i < 7; i++) {
            double[] day = serverDay(monday.plusDays(i));
            count += (int) day[0];
            commission += day[1];
            // A tolerance of 0.005 allows for rounding below half a penny in the float bar values.
            assertEquals(day[1], bars.getEntryForIndex(i).getY(), 0.005);
            Breakdown row = (Breakdown) days.getAdapter().getItem(i);
            // Each row's date must begin with the ISO date of its weekday, in Monday-to-Sunday
            // order.
            assertEquals(monday.plusDays(i).toString(), row.getDate().substring(0, 10));
            assertEquals((int) day[0], (int) row.getCount());
        }
        assertEquals(String.valueOf(count), text(R.id.bookings_value));
        // The total is formatted with a pound sign and two decimals, so 13.5 shows as "£13.50".
        assertEquals(String.format("£%.2f", commission), text(R.id.earnings_value));
        // Time online is hours and minutes, with at least two hour digits.
        assertTrue(text(R.id.time_online_value), text(R.id.time_online_value).matches("\\d\\d+:\\d\\d"));
        // The week label uses the ISO week number of that Monday.
        assertEquals("Week " + monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), text(R.id.week_info));
    }

    @Test
    public void dashboardShowsTheWeeksTotalsChartAndDaysThenTheWeekBefore() {
        home = login();
        home.findViewById(R.id.btn_dashboard_tb).performClick();
        host.pump();
        // The Monday on or before today, which is the week the dashboard opens on.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        waitForWeek(monday);
        assertWeekMatchesServer(monday);
        // On the current week, the next button is enabled only when today is Sunday.
        assertEquals(LocalDate.now().getDayOfWeek() == DayOfWeek.SUNDAY, home.findViewById(R.id.dash_next).isEnabled());

        home.findViewById(R.id.dash_prev).performClick();
        waitForWeek(monday.minusWeeks(1));
        assertWeekMatchesServer(monday.minusWeeks(1));
        // The previous week must show some time online, not a zero default.
        assertNotEquals("00:00", text(R.id.time_online_value));
        // After stepping back a week, the next button must be enabled.
        assertTrue(home.findViewById(R.id.dash_next).isEnabled());
    }

    @Test
    public void refusedStatsShowTheEmptyViewText() {
        home = login();
        // The ReplacementServer takes the old server's port, so the address the app already uses
        // reaches it.
        int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        server = new ReplacementServer();
        server.start(port);
        home.findViewById(R.id.btn_dashboard_tb).performClick();
        waitForText("Something went wrong.Please check your internet connection and try again");
        // On error the dashboard's content is hidden (GONE), leaving the empty view's text.
        assertEquals(View.GONE, home.findViewById(R.id.dashboard_root_layout).getVisibility());
    }
}
