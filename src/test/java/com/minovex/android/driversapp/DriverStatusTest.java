/*
 * Drives the Now tab's status list under Robolectric. Each test signs in, picks statuses from the
 * popup list, waits for the shown label, and then checks the label, the shift clock and what the
 * stub server recorded. GPS fixes are fed through the shadow LocationManager after moving the main
 * looper's clock forward, and map markers are read from the Now tab's map fragment. Some failure
 * cases restart the stub server on the same port so later calls are refused. Others withhold the
 * location permission or switch the GPS provider off.
 */
package com.minovex.android.driversapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.AlertDialogActivity;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.constants.ClassConstants;
import com.minovex.android.driversapp.utils.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.TimeZone;

import stubserver.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Going online, on break, resuming and offline from the Now tab, and the location tracking while online. */
public class DriverStatusTest extends AppTestBase {

    /**
     * Set by each test's login before chooseStatus, status or markers is called, since those
     * helpers read their views from it.
     */
    private HomeActivity home;

    /** Opens the status list and taps the row (a DialogPlus list) that shows the text. */
    private void chooseStatus(String text) {
        // The status rows only exist once the switch's click has been run by the main looper,
        // hence the pump before searching for the text.
        home.findViewById(R.id.status_switch).performClick();
        host.pump();
        View row = findByText(home.getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no \"" + text + "\" on\n" + screen());
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick goes through the list's item listener, the same path a tap takes, with
        // the row's real position and id.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.pump();
    }

    private TextView status() {
        return home.findViewById(R.id.driver_shift_value);
    }

    private void waitForStatus(String text) {
        // The whole label must equal the text, so waiting for "Available" does not pass on a
        // longer label that merely contains it.
        host.waitFor("status " + text, () -> status().getText().toString().equals(text));
    }

    private String serverStatus() {
        return server.state().driver().get("DriverStatus").getAsString();
    }

    /** A GPS fix reported by the device, some seconds after the previous one. */
    private void drive(double lat, double lng) {
        // The looper clock moves 11 seconds first. The elapsed-realtime stamp is read after the
        // move, so each fix is later than the one before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        host.pump();
    }

    private List<Marker> markers() {
        Fragment now = home.getSupportFragmentManager().findFragmentByTag(ClassConstants.LocationFrag_TAG);
        // A one-element array lets the callback hand the map back, since a lambda may only capture
        // effectively final locals.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) now.getChildFragmentManager().findFragmentById(R.id.locationFragMapContainer))
                .getMapAsync(m -> map[0] = m);
        // getMapAsync delivers the map through a callback; without this pump map[0] would still be
        // null when read.
        host.pump();
        return map[0].getMarkers();
    }

    private void waitForServerPosition(double lat) {
        host.waitFor("position " + lat + " on the server", () -> server.state().lastLocation().isJsonObject()
                && server.state().lastLocation().getAsJsonObject().get("Latitude").getAsDouble() == lat);
    }

    /** The server restarts and forgets the app's sign-in: every call is refused. */
    private void restartServer() {
        // The replacement listens on the same port, so the app keeps calling the address it
        // already has while the new server starts without the old sign-in.
        int port = URI.create(server.getBaseUrl()).getPort();
        server.stop();
        // The field is reassigned so later assertions read the replacement's state.
        server = new ReplacementServer();
        server.start(port);
    }

    @Test
    public void goOnlineTrackPositionTakeABreakResumeAndGoOffline() {
        home = login();
        chooseStatus("Go Online");
        waitForStatus("Available");
        assertEquals(ContextCompat.getColor(home, R.color.greenNotesColor), status().getCurrentTextColor());
        JsonObject shift = server.state().shift().getAsJsonObject();
        assertEquals("Active", shift.get("Status").getAsString());
        TextView clock = home.findViewById(R.id.duration_value);
        assertEquals(View.VISIBLE, clock.getVisibility());
        // The clock counts from the shift start, so just after going online it reads under ten
        // seconds, for example 00:00:03.
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("00:00:0\\d"));

        // Each fix is awaited on the server before the next is sent, so the second wait proves the
        // stored position moved on.
        drive(51.5007, -0.1246);
        waitForServerPosition(51.5007);
        drive(51.5033, -0.1196);
        waitForServerPosition(51.5033);
        List<Marker> markers = markers();
        // The map keeps one marker that moves to the latest fix, not one marker per fix.
        assertEquals(1, markers.size());
        assertEquals(new LatLng(51.5033, -0.1196), markers.get(0).getPosition());
        // The fix is also kept in the application-wide location and in shared preferences as text.
        assertEquals(51.5033, ApplicationClass.location.getLatitude(), 0);
        assertEquals("51.5033", SharedPrefUtils.getStringPref(home, "latitude"));

        chooseStatus("On Break");
        waitForStatus("On Break");
        // The server spells the break status without a space, unlike the label.
        assertEquals("OnBreak", serverStatus());
        chooseStatus("Resume Shift");
        waitForStatus("Available");
        assertEquals("Available", serverStatus());
        chooseStatus("Offline");
        waitForStatus("Offline");
        assertEquals(View.GONE, clock.getVisibility());
        // Going offline drops the server's shift to JSON null.
        assertTrue(server.state().shift().isJsonNull());
        assertEquals("Offline", serverStatus());

        // Offline, the position is no longer tracked
        drive(51.5101, -0.1204);
        // No change is expected, so nothing can be awaited; a short settle gives any upload time
        // to arrive before the last stored latitude is checked.
        host.settle(300);
        assertEquals(51.5033, server.state().lastLocation().getAsJsonObject().get("Latitude").getAsDouble(), 0);
    }

    @Test
    public void shiftClockCountsFromTheShiftStartInAnotherTimeZoneAndStopsWithItsTab() {
        // The machine's zone is saved and restored in finally so later tests in the same JVM keep
        // their default.
        TimeZone machine = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));    // UTC+05:30 all year
        try {
            home = login();
            chooseStatus("Go Online");
            waitForStatus("Available");
            TextView clock = home.findViewById(R.id.duration_value);
            // In a zone with a half-hour offset, a shift start read in the wrong zone would put
            // the clock off by hours. It must still read under ten seconds.
            assertTrue(clock.getText().toString(), clock.getText().toString().matches("00:00:0\\d"));

            // Switching to the upcoming tab leaves the Now tab and its clock.
            home.findViewById(R.id.tab_upcoming).performClick();
            host.pump();
            String shown = clock.getText().toString();
            // Real time and then two seconds of looper time pass; a clock still ticking would have
            // changed its seconds.
            host.settle(1100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(shown, clock.getText().toString());    // the closed tab's clock no longer ticks
        } finally {
            TimeZone.setDefault(machine);
        }
    }

    @Test
    public void reopenedNowTabShowsTheBreakAndShiftClockFromTheServer() {
        home = login();
        chooseStatus("Go Online");
        waitForStatus("Available");
        chooseStatus("On Break");
        waitForStatus("On Break");
        // The Now tab is left and reopened, then the status is awaited again. It must come back as
        // On Break with the clock visible, and Resume Shift must still work.
        home.findViewById(R.id.tab_upcoming).performClick();
        host.pump();
        home.findViewById(R.id.tab_location).performClick();
        host.pump();
        waitForStatus("On Break");
        assertEquals(View.VISIBLE, home.findViewById(R.id.duration_value).getVisibility());
        chooseStatus("Resume Shift");
        waitForStatus("Available");
    }

    @Test
    public void shiftClosedByTheOfficeShowsOfflineOnTheNowTab() {
        home = login();
        chooseStatus("Go Online");
        waitForStatus("Available");
        // The stub closes the shift on its side; the app must notice by itself and bring up the
        // alert activity.
        server.state().shiftClose();
        host.waitFor("shift closed alert", () -> host.top() instanceof AlertDialogActivity);
        assertScreenShows("Your shift has been force closed by the control.");
        // After the alert is dismissed the status must have fallen to Offline with the clock
        // hidden, and going online again must succeed.
        host.back();
        waitForStatus("Offline");
        assertEquals(View.GONE, home.findViewById(R.id.duration_value).getVisibility());
        chooseStatus("Go Online");
        waitForStatus("Available");
        assertEquals("Available", serverStatus());
    }

    @Test
    public void goingOnlineNeedsTheLocationPermissionAndAsksToTurnOnGps() {
        home = login();
        // With fine location denied, Go Online only asks for the permission: the label stays
        // Offline and no shift is opened.
        shadowOf(host.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        chooseStatus("Go Online");
        host.settle(300);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Offline", status().getText().toString());
        assertTrue(server.state().shift().isJsonNull());

        // Second round: the permission is granted but the GPS provider is off, so the GPS dialog
        // is shown instead.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) host.app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        chooseStatus("Go Online");
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(gps.isShowing());
        assertEquals("GPS is switched off. Please turn on location to use the app.", shadowOf(gps).getMessage().toString());
        // The positive button opens the system location settings, which the host records as an
        // external intent; the status then still reaches Available.
        gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.pump();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.externalIntents.get(host.externalIntents.size() - 1).getAction());
        waitForStatus("Available");
    }

    @Test
    public void refusedGoOnlineShowsTheServersMessageAndStaysOffline() {
        home = login();
        // After the restart the app's sign-in is unknown, so Go Online is refused. The server's
        // message is shown under Info, while the status stays Offline and the clock hidden.
        restartServer();
        chooseStatus("Go Online");
        waitForText("Authorization has been denied for this request.");
        assertScreenShows("Info");
        assertEquals("Offline", status().getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.duration_value).getVisibility());
    }

    @Test
    public void failedBreakShowsTheErrorAlertAndKeepsTheDriverAvailable() {
        home = login();
        chooseStatus("Go Online");
        waitForStatus("Available");
        // Restarting only after going online makes just the break call fail. The generic error
        // alert appears, and once it is closed the driver is still Available with the clock shown.
        restartServer();
        chooseStatus("On Break");
        waitForText("An Error Occured");
        assertScreenShows("Error occured while changing the status please try again");
        clickText("Close");
        assertEquals("Available", status().getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.duration_value).getVisibility());
    }
}
