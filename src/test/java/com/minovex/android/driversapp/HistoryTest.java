/*
 * Checks the History tab, the booking details it opens and the commission breakdown. It also
 * provides static helpers other tests import: tapping a list row by touch, parcel round trips and
 * waiting for spinners. Expected counts and totals are computed from the stub server's bookings
 * and expenses for the seeded driver, so each test first picks a day that has, or lacks, bookings.
 * openDay reaches that day through the year button, the month strip and the date strip by
 * position. Some tests hold the server state's lock or stop the server to check late and failed
 * answers.
 */
package com.minovex.android.driversapp;

import android.app.Dialog;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.CustomHistoryList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import apphost.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HistoryTest extends AppTestBase {

    /** Taps a row of a list on the top screen, as a finger would (the lists take touches, not clicks). */
    static void tapRow(AppHost host, int listId, int position) {
        RecyclerView list = host.top().findViewById(listId);
        // Scrolling and pumping first binds the row; findViewHolderForAdapterPosition returns null
        // for a row not laid out.
        list.scrollToPosition(position);
        host.pump();
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The tap lands at the row's centre in the list's own coordinates, since getLeft and
        // getTop are relative to the parent.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same spot reach the list's touch handling as a tap,
        // which performClick on the row would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.pump();
    }

    /** The value rebuilt from a parcel, as when it is passed to another screen or kept in saved state. */
    static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinding to 0 is needed before reading; otherwise the creator would start from the end
        // of what was written.
        parcel.setDataPosition(0);
        T back = creator.createFromParcel(parcel);
        parcel.recycle();
        return back;
    }

    /** Waits until no loading spinner is showing. */
    static void waitLoaded(AppHost host) {
        host.waitFor("the spinner to go", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a showing dialog with a ProgressBar anywhere in its views counts as a
                // spinner, so an open alert does not hold up the wait.
                if (d.isShowing() && has(d.getWindow().getDecorView(), ProgressBar.class)) return false;
            }
            return true;
        });
    }

    /**
     * Depth-first search of the view tree, returning on the first view of the given type.
     */
    static boolean has(View view, Class<?> type) {
        if (type.isInstance(view)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), type)) return true;
            }
        }
        return false;
    }

    static String text(AppHost host, int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /** The seeded driver's finished bookings booked on that (London) day, in time order. */
    private List<JsonObject> bookingsOn(LocalDate day) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().bookings()) {
            JsonObject b = e.getAsJsonObject();
            String status = b.get("BookingStatus").getAsString();
            // A booking without DriverId is compared as null and never matches. Only Completed and
            // COA count as finished. The day is matched as a prefix of the booked time's text, so
            // it follows the date as written with the timestamp's own offset.
            if (server.state().mainDriverId().equals(b.has("DriverId") ? b.get("DriverId").getAsString() : null)
                    && (status.equals("Completed") || status.equals("COA"))
                    && b.get("BookedDateTime").getAsString().startsWith(day.toString())) out.add(b);
        }
        return out;
    }

    /** The latest day before today with bookings (the date strip lists days 1 to 28/30/31). */
    private LocalDate pastDayWithBookings() {
        LocalDate day = LocalDate.now().minusDays(1);
        while (bookingsOn(day).isEmpty() || day.getDayOfMonth() > day.getMonth().minLength()) day = day.minusDays(1);
        return day;
    }

    /** Opens History and picks the day through the year buttons, the month strip and the date strip. */
    private void openDay(LocalDate day) {
        login().findViewById(R.id.tab_history).performClick();
        host.pump();
        waitLoaded(host);
        LocalDate today = LocalDate.now();
        // A day in an earlier year needs the previous-year button first.
        if (day.getYear() < today.getYear()) {
            host.top().findViewById(R.id.previousYearHistory).performClick();
            waitLoaded(host);
        }
        // The month strip is treated as newest first, counting back from December for a past year
        // or from this month for the current one; in May, March is at position 2.
        int lastMonth = day.getYear() < today.getYear() ? 12 : today.getMonthValue();
        tapRow(host, R.id.monthsRecyclerViewAccounts, lastMonth - day.getMonthValue());
        waitLoaded(host);
        // Date rows start at day 1, so day d is at position d - 1.
        tapRow(host, R.id.dates_recyclerview, day.getDayOfMonth() - 1);
        waitLoaded(host);
    }

    private JsonObject openFirstBookingOf(LocalDate day) {
        openDay(day);
        tapRow(host, R.id.history_list_recycler, 0);
        waitLoaded(host);
        // The first row is taken to match the server's first booking for that day, in the server's
        // order.
        return bookingsOn(day).get(0);
    }

    @Test
    public void aDayWithBookingsListsThemWithTheirTotals() {
        LocalDate day = pastDayWithBookings();
        openDay(day);

        List<JsonObject> expected = bookingsOn(day);
        double total = 0;
        for (JsonObject b : expected) total += b.get("JourneyCommission").getAsDouble();
        assertEquals(String.valueOf(expected.size()), text(host, R.id.bookings_value_history));
        // new BigDecimal(double) keeps the sum's exact binary value before rounding half up to two
        // places, so a sum of exactly 30.125 shows as £30.13.
        assertEquals("£" + new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP), text(host, R.id.earnings_value_history));
        RecyclerView list = host.top().findViewById(R.id.history_list_recycler);
        assertEquals(expected.size(), list.getAdapter().getItemCount());
        assertScreenShows(expected.get(0).get("LocalId").getAsString());
    }

    @Test
    public void aPastBookingOpensWithItsDetails() {
        JsonObject booking = openFirstBookingOf(pastDayWithBookings());

        assertScreenShows("Booking: #" + booking.get("LocalId").getAsString());
        JsonObject pickup = booking.getAsJsonArray("BookingStops").get(0).getAsJsonObject();
        assertScreenShows(pickup.get("StopSummary").getAsString());
        // Opening the details must make exactly one details request.
        assertEquals(1, server.state().hits("GET api/booking/details"));
    }

    @Test
    public void theCommissionBreakdownAddsUpTheBookingsCommissions() {
        JsonObject booking = openFirstBookingOf(pastDayWithBookings());
        host.top().findViewById(R.id.commission_row).performClick();
        host.pump();
        waitLoaded(host);

        assertScreenShows("Payment Breakdown");
        assertScreenShows("Booking #" + booking.get("LocalId").getAsString());
        double extras = 0;
        for (JsonElement e : server.state().expenses()) {
            JsonObject x = e.getAsJsonObject();
            // Only approved expenses of this booking are added; ones with Approved absent are left
            // out.
            if (x.get("BookingId").getAsString().equals(booking.get("Id").getAsString())
                    && x.has("Approved") && x.get("Approved").getAsBoolean()) extras += x.get("DriverAmount").getAsDouble();
        }
        // The expected total is journey plus waiting commission plus approved expenses, rounded
        // half up, so 20 + 2.5 + 6.5 gives £29.00.
        BigDecimal total = new BigDecimal(booking.get("JourneyCommission").getAsDouble() + booking.get("WaitingCommission").getAsDouble() + extras)
                .setScale(2, BigDecimal.ROUND_HALF_UP);
        assertEquals("£" + total, text(host, R.id.total_commission));
        // asked for and answered once, though History stays below on the back stack
        assertEquals(1, server.state().hits("GET api/driverpayments/breakdown"));
    }

    @Test
    public void aBreakdownAnsweredWhileTheAppWasInTheBackgroundShowsOnReturn() {
        JsonObject booking = openFirstBookingOf(pastDayWithBookings());
        okhttp3.Dispatcher calls = appCalls();
        synchronized (server.state()) {    // the server answers only once the app is in the background
            host.top().findViewById(R.id.commission_row).performClick();
            host.pump();
            host.sendToBackground();
        }
        // Waiting until the app's OkHttp dispatcher has no running or queued calls means the
        // answer arrived while the app was still in the background.
        host.waitFor("the server's answer", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        host.pump();
        host.bringToFront();
        waitLoaded(host);

        assertScreenShows("Booking #" + booking.get("LocalId").getAsString());
        assertEquals(1, server.state().hits("GET api/driverpayments/breakdown"));
    }

    @Test
    public void aDoubleTappedBreakdownLeavesNoExtraAskingBehind() {
        openFirstBookingOf(pastDayWithBookings());
        okhttp3.Dispatcher calls = appCalls();
        // Two clicks before any pump leave room for two requests.
        View row = host.top().findViewById(R.id.commission_row);
        row.performClick();
        row.performClick();
        host.pump();
        waitLoaded(host);
        host.back();
        waitLoaded(host);
        host.back();
        // Two backs return to the screen with the commission row, and the count is read only once
        // all calls are done. One more click must then add exactly one request.
        host.waitFor("the server's answers", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        int asked = server.state().hits("GET api/driverpayments/breakdown");

        host.top().findViewById(R.id.commission_row).performClick();
        host.pump();
        waitLoaded(host);
        host.waitFor("the server's answers", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        assertEquals(asked + 1, server.state().hits("GET api/driverpayments/breakdown"));
    }

    @Test
    public void aDayWithoutBookingsShowsTheEmptyText() {
        LocalDate day = LocalDate.now().withDayOfMonth(1);
        while (!bookingsOn(day).isEmpty()) day = day.plusDays(1);
        openDay(day);

        assertScreenShows("You have no bookings for the selected date.");
        assertEquals(View.GONE, host.top().findViewById(R.id.history_list_recycler).getVisibility());
        assertEquals(View.GONE, host.top().findViewById(R.id.bookings_value_history).getVisibility());
    }

    @Test
    public void aBreakdownThatCannotLoadIsReportedOnItsOwnScreenOnly() {
        LocalDate day = pastDayWithBookings();
        JsonObject booking = openFirstBookingOf(day);
        server.stop();
        host.top().findViewById(R.id.commission_row).performClick();
        host.pump();
        waitForText("Unable to retrive the Data");
        clickText("Close");

        // Two backs return to the booking's list, which must show the booking and not the generic
        // failure text, with no crash recorded.
        host.back();
        host.back();
        assertFalse(screen(), screen().contains("Something went wrong"));
        assertScreenShows(booking.get("LocalId").getAsString());
        assertTrue(host.crashes.isEmpty());
    }

    @Test
    public void aMonthOfLastYearKeepsItsYear() {
        // Twelve months back, the first entry is the 1st of the same month last year.
        assertEquals(LocalDate.now().minusMonths(12).withDayOfMonth(1).toString(),
                com.minovex.android.driversapp.utils.DateUtils.historyDateSource(12).get(0).toString());
    }

    /** Bookings and history rows as the screens pass them on: copied, parcelled, sorted by date, priced. */
    @Test
    public void bookingsKeepTheirDataWhenCopiedParcelledOrSorted() {
        Booking asDirected = new Gson().fromJson("{\"BookedDateTime\":\"2026-04-01T09:00:00+01:00\",\"AsDirected\":true,"
                + "\"IsAuctionBooking\":false,\"PaymentMethod\":\"Account\",\"JourneyCommission\":20.5,"
                + "\"BookingStops\":[{\"StopOrder\":1,\"StopSummary\":\"1 High St\"}]}", Booking.class);
        // A first copy is made and dropped, so the checked copy is the second one made from the
        // same source.
        new Booking(asDirected);
        Booking copy = new Booking(asDirected);
        // The copy holds two stops although the JSON gives one.
        assertEquals(2, copy.bookingStops.size());
        assertFalse(copy.isBiddable());
        // A JourneyCommission of 20.5 comes back scaled to 20.50, and a missing invoice cost reads
        // "-".
        assertEquals(new BigDecimal("20.50"), copy.getTotalCommissionModified());
        assertEquals("-", asDirected.getInVoiceCost());
        asDirected.setManualCommission(15.0);
        // The manual commission set before parcelling survives the round trip and becomes the
        // total, 15.00.
        assertEquals(new BigDecimal("15.00"), parcelled(asDirected, Booking.CREATOR).getTotalCommissionModified());

        Booking earlier = new Gson().fromJson("{\"BookedDateTime\":\"2026-03-02T10:00:00+00:00\"}", Booking.class);
        List<Booking> bookings = new ArrayList<>(Arrays.asList(asDirected, earlier));
        // Sorting is by booked time across offsets, so the March booking comes before the April
        // one.
        Collections.sort(bookings);
        assertEquals(Arrays.asList(earlier, asDirected), bookings);

        // A history row with its fields filled goes through a parcel; the listed getters must
        // return the same values afterwards, such as pax 2 and duration 25.0.
        CustomHistoryList row = parcelled(new CustomHistoryList("1001", "2026-04-01", "09:00", "1 High St", null, null, 20.5, "Airport",
                12.0, 25.0, "ann lee", 2, null, null, null, "b1", "Saloon", "Paris", "BA123", "Acme", "Account"), CustomHistoryList.CREATOR);
        assertEquals(Arrays.asList(2, 25.0, "Saloon", "Acme", "Paris", "BA123", "Account"), Arrays.asList(row.getPax(),
                row.getEstimatedDuration(), row.getVehicleTypeName(), row.getClientName(), row.getFlightOrigin(), row.getFlightNumber(), row.getPaymentMethod()));
    }
}
