package com.minovex.android.driversapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.network.RetrofitAdapter;
import com.minovex.android.driversapp.services.LocationUpdatesService;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import apphost.AppHost;
import stubserver.ReplacementServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the replacement server and the app under the Robolectric host, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ReplacementServer server;
    protected AppHost host;
    /** One port for the whole run: the app keeps API clients in statics, as a process would. */
    private static int port;
    private TimeZone machineZone;

    /** The drivers' phones are in London, whose days and times the office's bookings keep. */
    @Before
    public void startServerAndHost() throws Exception {
        machineZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"));
        server = new ReplacementServer();
        port = server.start(port);
        System.setProperty("driversapp.baseUrl", server.getBaseUrl());
        System.setProperty("driversapp.googleMapsUrl", server.getBaseUrl());
        System.setProperty("driversapp.pushUrl", server.getBaseUrl());
        host = new AppHost(LocationUpdatesService.class);
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void stopHostAndServer() {
        host.shutdown();
        server.stop();
        TimeZone.setDefault(machineZone);
    }

    /** Opens the app and signs in as the seeded driver; returns the home screen. */
    protected HomeActivity login() {
        host.launch(LoginActivity.class);
        signIn("driver1", "Passw0rd!");
        host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
        host.settle(300);
        return (HomeActivity) host.top();
    }

    protected void signIn(String user, String password) {
        Activity login = host.top();
        ((EditText) login.findViewById(R.id.username_field)).setText(user);
        ((EditText) login.findViewById(R.id.password_field)).setText(password);
        login.findViewById(R.id.signin).performClick();
        host.pump();
    }

    protected String screen() {
        return host.screenText();
    }

    protected void waitForText(String text) {
        host.waitFor("\"" + text + "\" on screen", () -> host.screenText().contains(text));
    }

    protected void assertScreenShows(String text) {
        String screen = host.screenText();
        assertTrue("expected \"" + text + "\" on\n" + screen, screen.contains(text));
    }

    /** Clicks the first clickable view that shows the text (in a showing dialog first). */
    protected void clickText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View found = null;
        if (dialog != null && dialog.isShowing()) found = findByText(dialog.getWindow().getDecorView(), text);
        if (found == null) found = findByText(host.top().getWindow().getDecorView(), text);
        if (found == null) throw new AssertionError("no \"" + text + "\" on\n" + screen());
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        host.pump();
    }

    /** The app's HTTP calls to its server: how many are still running or queued. */
    protected static okhttp3.Dispatcher appCalls() {
        return ((okhttp3.OkHttpClient) RetrofitAdapter.getInstance().getRetrofit().callFactory()).dispatcher();
    }

    protected static View findByText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
