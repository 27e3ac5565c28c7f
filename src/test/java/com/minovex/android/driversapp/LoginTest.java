/*
 * Checks sign-in from the driver's side. Each test launches LoginActivity through host, signs in
 * with signIn or login(), waits on the top activity or the screen text, then reads what the test
 * server recorded, such as registered devices and hit counts. The tests that depend on timing hold
 * a monitor, either the server state or the FirebaseInstanceId class, to pause one side while the
 * other moves. They also poll the app's OkHttp dispatcher until its calls drain, so each step
 * happens at a known point in the sign-in.
 */
package com.minovex.android.driversapp;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.provider.Settings;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.google.firebase.iid.FirebaseInstanceId;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.activities.WebActivity;
import com.minovex.android.driversapp.services.RegistrationIntentService;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void seededDriverSignsInAndItsDeviceIsRegistered() {
        // A fresh sign-in lands on the home screen offline, and the server then holds exactly one
        // device record for it.
        HomeActivity home = login();
        assertTrue(screen(), screen().contains("Offline"));
        assertEquals(1, server.state().devices().size());
    }

    @Test
    public void wrongPasswordBringsBackTheLoginScreenWithTheAlert() {
        host.launch(LoginActivity.class);
        signIn("driver1", "wrong");
        // LoginActivity is already on top before the alert shows, so it is the "Oops" text that
        // makes this wait mean something.
        host.waitFor("login again", () -> host.top() instanceof LoginActivity && screen().contains("Oops"));
        assertScreenShows("password has changed");
    }

    @Test
    public void deviceRegistrationLostToTheNetworkBringsBackTheLoginScreen() throws InterruptedException {
        host.launch(LoginActivity.class);
        signIn("driver1", "Passw0rd!");
        // The loop sleeps on the test thread while the app's calls run on OkHttp's threads. It
        // goes on until the token request has been counted and no call is in flight.
        okhttp3.Dispatcher calls = appCalls();
        while (server.state().hits("POST token") == 0 || calls.runningCallsCount() > 0) Thread.sleep(10);
        // The server answers the driver's state, then the network goes down before the device is registered.
        synchronized (server.state()) {
            // host.pump runs the app's queued main-thread work while this thread holds the server
            // state's monitor, so any server code synchronized on that object waits until the
            // block ends.
            host.pump();
        }
        while (server.state().hits("GET api/mobilestate") == 0 || calls.runningCallsCount() > 0) Thread.sleep(10);
        // The server is stopped only after the mobile-state call is counted and no call is
        // running, so the failure falls on a later request. The app must come back to login with
        // "registration failed", and no device may be stored.
        server.stop();
        host.waitFor("login again", () -> host.top() instanceof LoginActivity && screen().contains("registration failed"));
        assertEquals(0, server.state().devices().size());
    }

    @Test
    public void emptyUsernameIsRefusedBeforeAnythingIsSent() {
        // The instance is kept so the later check proves the same screen is still on top and was
        // not relaunched.
        LoginActivity login = (LoginActivity) host.launch(LoginActivity.class);
        signIn("", "Passw0rd!");
        assertScreenShows("Please Enter a your Username");
        // settle gives any delayed navigation time to happen before the checks.
        host.settle(300);
        assertEquals(login, host.top());
        assertEquals(0, server.state().devices().size());
    }

    @Test
    public void automaticTimeWithAManualTimeZoneSignsIn() {
        // With AUTO_TIME_ZONE set to 0, the test passes only if login() still completes.
        Settings.Global.putInt(host.app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 0);
        login();
    }

    @Test
    public void rememberedDriverIsSignedInOnTheNextLaunch() {
        host.launch(LoginActivity.class);
        ((CheckBox) host.top().findViewById(R.id.remember_password)).setChecked(true);
        signIn("driver1", "Passw0rd!");
        host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
        // After shutdown the relaunch makes no signIn call, so reaching HomeActivity rests on what
        // the remember checkbox stored.
        host.shutdown();
        host.launch(LoginActivity.class);
        host.waitFor("home screen without typing", () -> host.top() instanceof HomeActivity);
    }

    @Test
    public void driverWhoLeavesWhileThePushRegistrationRunsIsSignedInOnReturn() {
        host.launch(LoginActivity.class);
        // The push token is slow to come (held here) while the driver leaves the app and comes back.
        synchronized (FirebaseInstanceId.class) {
            // Holding FirebaseInstanceId.class's monitor keeps any code synchronized on that class
            // waiting. The registration service is therefore still running while the app goes to
            // the background and back.
            signIn("driver1", "Passw0rd!");
            host.waitFor("push registration", () -> host.service(RegistrationIntentService.class) != null);
            host.sendToBackground();
            host.bringToFront();
        }
        // The push token can come only once the lock is released, and the home screen must follow
        // it.
        host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
    }

    @Test
    public void rentalsLinkOpensOnlyTheRentalsPageWhichRefusesABadCertificate() {
        host.launch(LoginActivity.class);
        clickText("Available rentals");
        WebView page = host.top(WebActivity.class).findViewById(R.id.web_view);
        assertEquals("http://portal.example", shadowOf(page).getLastLoadedUrl());
        boolean[] proceeded = {false};
        // proceed records the call and cancel does nothing, so the check is only that proceed
        // never ran.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void proceed() { proceeded[0] = true; }
            @Override public void cancel() { }
        };
        SslCertificate certificate = new SslCertificate("portal.example", "Unknown CA", "01/01/2020", "01/01/2030");
        // An untrusted-certificate error is handed straight to the page's WebViewClient, and the
        // app's answer is expected in a dialog.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, new SslError(SslError.SSL_UNTRUSTED, certificate, "https://portal.example"));
        host.pump();
        clickText("Confirm");
        assertFalse(proceeded[0]);
        // Going back from the web page returns to login, which shows that WebActivity was opened
        // on top of it.
        host.back();
        assertTrue(screen(), host.top() instanceof LoginActivity);
    }
}
