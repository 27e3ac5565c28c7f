package com.minovex.android.driversapp;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;
import com.minovex.android.driversapp.models.Booking;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** What the Upcoming and expense tests do as the driver: the Upcoming list, the job screen, the expense screens. */
abstract class JobScreens extends AppTestBase {

    /** Id of a seeded booking, e.g. "allocated:1" (the server names them by key). */
    static String seeded(String key) {
        return UUID.nameUUIDFromBytes(("booking:" + key).getBytes(StandardCharsets.UTF_8)).toString();
    }

    JsonObject booking(String id) {
        return server.state().booking(id);
    }

    String status(String id) {
        return booking(id).get("BookingStatus").getAsString();
    }

    String localId(String id) {
        return booking(id).get("LocalId").getAsString();
    }

    /** Ten seconds later (the app's GPS interval), the device's GPS reports the driver at the given place. */
    void gpsFix(double lat, double lng) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        host.pump();
    }

    /** The driver's GPS at the pickup of the booking. */
    void atPickupOf(String id) {
        JsonObject pickup = booking(id).getAsJsonArray("BookingStops").get(0).getAsJsonObject();
        gpsFix(pickup.get("Latitude").getAsDouble(), pickup.get("Longitude").getAsDouble());
    }

    /** Now tab: status switch, "Go Online". */
    void goOnline(HomeActivity home) {
        home.findViewById(R.id.status_switch).performClick();
        host.pump();
        clickItem("Go Online");
        host.waitFor("driver available", () -> server.state().shift().isJsonObject() && screen().contains("Available"));
    }

    void openUpcoming(HomeActivity home) {
        home.findViewById(R.id.tab_upcoming).performClick();
        host.waitFor("upcoming list", () -> upcomingList() != null && upcomingList().getAdapter() != null
                || screen().contains("No upcoming bookings"));
    }

    ListView upcomingList() {
        return host.top().findViewById(R.id.advanceDateListView);
    }

    /** The Upcoming list as the driver scrolls through it: date headers as they read, bookings as "#localId". */
    List<String> upcomingRows() {
        ListView list = upcomingList();
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView header = row.findViewById(R.id.date_header);
            rows.add(header != null ? header.getText().toString() : "#" + ((TextView) row.findViewById(R.id.booking_localid)).getText());
        }
        return rows;
    }

    /** Scrolls the Upcoming list to the booking and taps it. */
    UpcomingBookingActivity openBooking(String id) {
        // The list may be reloading (a refresh on return): wait until the booking's row is laid out.
        View[] row = new View[1];
        host.waitFor("booking " + localId(id) + " laid out in the Upcoming list", () -> {
            ListView list = upcomingList();
            for (int i = 0; list != null && i < list.getCount(); i++) {
                Object item = list.getItemAtPosition(i);
                if (!(item instanceof Booking) || !id.equals(((Booking) item).id)) continue;
                row[0] = list.getChildAt(i - list.getFirstVisiblePosition());
                if (row[0] == null) list.setSelection(i);
                return row[0] != null;
            }
            return false;
        });
        row[0].performClick();
        host.waitFor("booking screen", () -> host.top() instanceof UpcomingBookingActivity
                && host.top().findViewById(R.id.swipe_button) != null && UpcomingBookingActivity.isMapLoaded);
        // Time passes while the driver reads the booking: the screen's first refresh, 5 s after it
        // opened, is answered before the driver acts (the next one is 30 s later).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        answered();
        return (UpcomingBookingActivity) host.top();
    }

    /** The map of the booking screen (the Maps stand-in keeps what the app drew). */
    GoogleMap map(UpcomingBookingActivity screen) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.upcoming_map)).getMapAsync(m -> map[0] = m);
        host.pump();
        return map[0];
    }

    TextView swipeButton() {
        return host.top().findViewById(R.id.swipe_button);
    }

    String header() {
        TextView header = host.top().findViewById(R.id.upcomingbooking_progress_text);
        return header.getVisibility() == View.VISIBLE ? header.getText().toString() : "";
    }

    /** Taps the status button and confirms; waits for the server to have the booking in the expected status. */
    void advance(String id, String expectedStatus, int expectedNextStop) {
        swipeButton().performClick();
        host.pump();
        click("Confirm");
        host.waitFor("booking " + expectedStatus, () -> status(id).equals(expectedStatus)
                && booking(id).get("NextStop").getAsInt() == expectedNextStop && UpcomingBookingActivity.booking != null
                && expectedStatus.equals(UpcomingBookingActivity.booking.bookingStatus)
                && UpcomingBookingActivity.booking.NextStop == expectedNextStop);
        host.pump();
    }

    /** Waits until the app's calls to its server are answered and the answers handled. */
    void answered() {
        okhttp3.Dispatcher calls = appCalls();
        host.waitFor("the server's answers", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        host.pump();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    void type(int editTextId, String text) {
        ((EditText) host.top().findViewById(editTextId)).setText(text);
    }

    /** Taps the clickable view showing the text: in the showing dialogs first (newest first), then the screen. */
    void click(String text) {
        View found = null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && found == null; i--) {
            if (dialogs.get(i).isShowing()) found = clickable(dialogs.get(i).getWindow().getDecorView(), text);
        }
        if (found == null) found = clickable(host.top().getWindow().getDecorView(), text);
        if (found == null) {
            clickText(text);
            return;
        }
        found.performClick();
        host.pump();
    }

    private static View clickable(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && view.isClickable() && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row of a list (a DialogPlus menu, a list view) that shows the text. */
    void clickItem(String text) {
        View row = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (row == null && d.isShowing()) row = findByText(d.getWindow().getDecorView(), text);
        }
        if (row == null) row = findByText(host.top().getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no \"" + text + "\" on\n" + screen());
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.pump();
    }

    /** A finger tap on the row of a recycler view that shows the text (the rows have touch listeners, not click listeners). */
    void tapRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.pump();
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (findByText(row, text) == null) continue;
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                host.pump();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }
}
