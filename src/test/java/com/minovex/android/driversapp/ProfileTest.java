/*
 * Exercises the Profile tab: the driver's details, email and password changes, vehicle choice, the
 * About page, sign-out, and the rules that apply while on shift. Each result is checked both on
 * screen and in the test server's recorded state. openProfile signs in and opens the tab, open
 * taps a row and waits through HistoryTest's waitLoaded, and changePassword fills the three fields
 * and submits them. The tests that leave the app mid-request hold the server state's monitor
 * around the confirm, so the app is already in the background before the answer is handled.
 */
package com.minovex.android.driversapp;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.activities.WebActivity;
import com.minovex.android.driversapp.models.Driver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.minovex.android.driversapp.HistoryTest.tapRow;
import static com.minovex.android.driversapp.HistoryTest.text;
import static com.minovex.android.driversapp.HistoryTest.waitLoaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private HomeActivity openProfile() {
        HomeActivity home = login();
        home.findViewById(R.id.tab_profile).performClick();
        host.pump();
        return home;
    }

    private void open(int rowId) {
        host.top().findViewById(rowId).performClick();
        host.pump();
        // Waiting for the load ensures the next screen's data is in place before any field is
        // typed or row tapped.
        waitLoaded(host);
    }

    private void type(int fieldId, String text) {
        ((EditText) host.top().findViewById(fieldId)).setText(text);
    }

    /**
     * It stops after the update button because what follows differs: a wrong current password
     * shows an alert and makes no server call, while a valid entry asks for confirmation.
     */
    private void changePassword(String current, String next, String repeat) {
        open(R.id.changePasswordView);
        type(R.id.currentPassword, current);
        type(R.id.newPassword, next);
        type(R.id.repeatPassword, repeat);
        host.top().findViewById(R.id.updatePasswordBtn).performClick();
        host.pump();
    }

    private void signOut() {
        host.top().findViewById(R.id.signout).performClick();
        host.pump();
        clickText("Confirm");
        // Sign-out asks for confirmation first. The wait ends only when LoginActivity is on top.
        host.waitFor("the login screen", () -> host.top() instanceof LoginActivity);
    }

    private String vehicleName(JsonObject vehicle) {
        // For example, Make "M", Model "X" and Registration "R1" give "M X R1", the text the
        // profile is expected to show.
        return vehicle.get("Make").getAsString() + " " + vehicle.get("Model").getAsString() + " " + vehicle.get("Registration").getAsString();
    }

    @Test
    public void profileShowsTheDriverAndTheCurrentVehicle() {
        openProfile();

        // The driver record is read from the server, so the screen is compared with the same data
        // the app loaded.
        JsonObject driver = server.state().driver();
        assertScreenShows(driver.get("Firstname").getAsString() + " " + driver.get("Surname").getAsString());
        assertScreenShows(driver.get("Email").getAsString());
        assertScreenShows(vehicleName(driver.getAsJsonObject("CurrentVehicle")));
    }

    @Test
    public void changedEmailIsSavedAndShown() {
        openProfile();
        open(R.id.editNotificationMailView);
        type(R.id.changeEmailEditText, "john.d@example.org");
        host.top().findViewById(R.id.updateEmailBtn).performClick();
        host.pump();
        clickText("Confirm");
        waitForText("Email Updated");
        clickText("OK");

        // The server holds the new address, and after going back the profile shows it as well.
        assertEquals("john.d@example.org", server.state().driver().get("Email").getAsString());
        host.back();
        assertScreenShows("john.d@example.org");
    }

    @Test
    public void changedPasswordIsTheOneForTheNextSignIn() {
        openProfile();
        changePassword("Passw0rd!", "N3wPass!", "N3wPass!");
        clickText("Confirm");
        waitForText("Password Updated");
        clickText("OK");
        // From now on the server accepts only the new password.
        assertTrue(server.state().checkPassword("driver1", "N3wPass!"));
        assertFalse(server.state().checkPassword("driver1", "Passw0rd!"));

        // Signing out and back in with the new password proves that the change carries through a
        // real sign-in.
        host.back();
        signOut();
        signIn("driver1", "N3wPass!");
        host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
    }

    @Test
    public void passwordAndVehicleScreensStillAnswerAfterTheAppWasInTheBackground() {
        openProfile();
        changePassword("Passw0rd!", "N3wPass!", "N3wPass!");
        // The trip to the background and back happens before the confirm, so the dialog has to
        // survive it.
        host.sendToBackground();
        host.bringToFront();
        confirmAndLeaveUntilAnswered();
        waitForText("Password Updated");
        clickText("OK");
        // The password stored in the default shared preferences follows the change.
        assertEquals("N3wPass!", PreferenceManager.getDefaultSharedPreferences(host.app).getString("password", null));

        host.back();
        open(R.id.manageVehicleView);
        host.sendToBackground();
        host.bringToFront();
        // Loading is awaited again, since the vehicle list may reload when the app returns.
        waitLoaded(host);
        // Row 1 is the vehicle at index 1 of the driver's Vehicles, the same one
        // chosenVehicleIsSavedAndShown selects.
        tapRow(host, R.id.vehicleDetailRecycler, 1);
        confirmAndLeaveUntilAnswered();
        host.waitFor("the update's alert", () -> ShadowDialog.getShownDialogs().stream()    // the list spinner was shown after it
                .anyMatch(d -> d.isShowing() && findByText(d.getWindow().getDecorView(), "Succesfully Updated") != null));
    }

    /** Confirms, and leaves the app before the server answers; comes back once it has. */
    private void confirmAndLeaveUntilAnswered() {
        // The dispatcher is taken first so the wait counts the update request that the confirm
        // starts.
        okhttp3.Dispatcher calls = appCalls();
        // While this thread holds the state's monitor, any server code synchronized on it is held
        // off, so the app reaches the background before the answer can arrive.
        synchronized (server.state()) {
            clickText("Confirm");
            host.sendToBackground();
        }
        host.waitFor("the server's answer", () -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        // The app returns only once no call is running or queued, so the answer's alert is handled
        // on return.
        host.bringToFront();
    }

    @Test
    public void chosenVehicleIsSavedAndShown() {
        openProfile();
        open(R.id.manageVehicleView);
        // Index 1 is both the row that is tapped and the vehicle whose Id must become
        // CurrentVehicleId.
        JsonObject other = server.state().driver().getAsJsonArray("Vehicles").get(1).getAsJsonObject();
        assertScreenShows(other.get("Registration").getAsString());
        tapRow(host, R.id.vehicleDetailRecycler, 1);
        clickText("Confirm");
        waitForText("Succesfully Updated");
        clickText("Close");

        assertEquals(other.get("Id").getAsString(), server.state().driver().get("CurrentVehicleId").getAsString());
        host.back();
        assertScreenShows(vehicleName(other));
    }

    @Test
    public void aboutOpensTheCompanyPage() {
        openProfile();
        open(R.id.aboutView);

        // The About screen shows its title in the toolbar and loads the company page URL.
        assertEquals("About", text(host, R.id.toolbar_title));
        WebView web = host.top().findViewById(R.id.aboutWeb_view);
        assertEquals("https://www.company.example/drivers/about", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aboutPageWithAnExpiredCertificateIsNotLoadedWhenTheDriverConfirms() {
        openProfile();
        open(R.id.aboutView);
        WebView web = host.top().findViewById(R.id.aboutWeb_view);
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The web view meets an expired certificate on the page's server and asks the app.
        SslCertificate certificate = new SslCertificate("www.company.example", "Example CA", "", "");
        // An expired-certificate error is handed straight to the About view's WebViewClient, and
        // the app's answer comes in a dialog.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, handler,
                new SslError(SslError.SSL_EXPIRED, certificate, "https://www.company.example/drivers/about"));
        host.pump();
        clickText("Confirm");
        // After Confirm the handler must have recorded exactly one answer, and that answer is
        // cancel.
        assertEquals(List.of("cancel"), answers);
    }

    @Test
    public void signingOutUnregistersTheDeviceAndLeavesAnEmptyLoginForm() {
        openProfile();
        // Exactly one device is registered before sign-out, so dropping to zero shows that
        // sign-out removed it.
        assertEquals(1, server.state().devices().size());
        signOut();

        assertEquals(0, server.state().devices().size());
        // The username and password fields are empty, and the stored password is gone.
        assertEquals("", text(host, R.id.username_field));
        assertEquals("", text(host, R.id.password_field));
        assertNull(PreferenceManager.getDefaultSharedPreferences(host.app).getString("password", null));
        // After half a second the login screen is still on top, so nothing signed the driver back
        // in.
        host.settle(500);
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void registerLinkOpensItsPageAndCloseComesBack() {
        host.launch(LoginActivity.class);
        // This link is checked from the login screen, since it needs no sign-in.
        host.top().findViewById(R.id.register_as_a_driver).performClick();
        host.pump();

        WebActivity web = host.top(WebActivity.class);
        assertEquals("http://portal.example", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        clickText("Close");
        // Close on the web page returns to the login screen beneath it.
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void aRefusedEmailShowsTheServersMessage() {
        openProfile();
        open(R.id.editNotificationMailView);
        // The server refuses this address as taken. The driver's stored email stays the seeded
        // one, and the server's message is what the screen shows.
        type(R.id.changeEmailEditText, "sarah.khan@example.com");
        host.top().findViewById(R.id.updateEmailBtn).performClick();
        host.pump();
        clickText("Confirm");
        waitForText("is already used by another driver");
        // Loading must end before the server state is read.
        waitLoaded(host);

        assertEquals("john.driver@example.com", server.state().driver().get("Email").getAsString());
    }

    @Test
    public void passwordChangesAreRefusedForAWrongCurrentPasswordOrAMismatch() {
        openProfile();
        changePassword("wrong", "N3wPass!", "N3wPass!");
        // A wrong current password is rejected in the app: an alert shows and setpassword gets no
        // hit.
        assertScreenShows("Old Password InCorrect");
        clickText("OK");
        assertEquals(0, server.state().hits("POST api/account/setpassword"));

        // Only the current and repeat fields are retyped, while the new field keeps "N3wPass!".
        // The request still goes out with one setpassword hit, the server refuses it, and the old
        // password stays valid.
        type(R.id.currentPassword, "Passw0rd!");
        type(R.id.repeatPassword, "N3wPass?");
        host.top().findViewById(R.id.updatePasswordBtn).performClick();
        host.pump();
        clickText("Confirm");
        waitForText("Unable to change your password");
        waitLoaded(host);
        assertEquals(1, server.state().hits("POST api/account/setpassword"));
        assertTrue(server.state().checkPassword("driver1", "Passw0rd!"));
    }

    @Test
    public void onShiftNeitherSignOutNorVehicleChangeIsAllowed() {
        HomeActivity home = login();
        // The driver goes online through the status menu, passing 0 as the row id, and the wait
        // needs both a shift on the server and "Available" on screen.
        home.findViewById(R.id.status_switch).performClick();
        host.pump();
        View item = findByText(home.getWindow().getDecorView(), "Go Online");
        while (!(item.getParent() instanceof AdapterView)) item = (View) item.getParent();
        AdapterView<?> list = (AdapterView<?>) item.getParent();
        list.performItemClick(item, list.getPositionForView(item), 0);
        host.pump();
        host.waitFor("the shift", () -> !server.state().shift().isJsonNull() && screen().contains("Available"));
        home.findViewById(R.id.tab_profile).performClick();
        host.pump();

        // While on shift, sign-out is refused with an alert and the device stays registered.
        host.top().findViewById(R.id.signout).performClick();
        host.pump();
        assertScreenShows("You can't logout whilst on shift");
        clickText("Close");
        assertEquals(1, server.state().devices().size());

        open(R.id.manageVehicleView);
        // The vehicle change is refused in the app, so no PATCH reaches the server.
        tapRow(host, R.id.vehicleDetailRecycler, 1);
        assertScreenShows("Please end your shift to update the vehicle");
        assertEquals(0, server.state().hits("PATCH api/drivers"));
    }

    /** No screen asks yet: a driver sent without a vehicle list has no vehicle name. */
    @Test
    public void aDriverWithoutAVehicleListHasNoVehicleName() {
        JsonObject json = server.state().driver();
        json.remove("Vehicles");
        // Gson builds the Driver straight from the JSON with Vehicles removed. The current
        // vehicle's name must then be empty rather than an error.
        assertEquals("", new Gson().fromJson(json, Driver.class).getCurrentVehicleName());
    }
}
