package com.minovex.android.driversapp;

import android.widget.CheckBox;

import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.network.RetrofitAdapter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestBase {

    @Test
    public void seededDriverSignsInAndItsDeviceIsRegistered() {
        HomeActivity home = login();
        assertTrue(screen(), screen().contains("Offline"));
        assertEquals(1, server.state().devices().size());
    }

    @Test
    public void wrongPasswordBringsBackTheLoginScreenWithTheAlert() {
        host.launch(LoginActivity.class);
        signIn("driver1", "wrong");
        host.waitFor("login again", () -> host.top() instanceof LoginActivity && screen().contains("Oops"));
        assertScreenShows("password has changed");
    }

    @Test
    public void deviceRegistrationLostToTheNetworkBringsBackTheLoginScreen() throws InterruptedException {
        host.launch(LoginActivity.class);
        signIn("driver1", "Passw0rd!");
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) RetrofitAdapter.getInstance().getRetrofit().callFactory()).dispatcher();
        while (server.state().hits("POST token") == 0 || calls.runningCallsCount() > 0) Thread.sleep(10);
        // The server answers the driver's state, then the network goes down before the device is registered.
        synchronized (server.state()) {
            host.pump();
        }
        while (server.state().hits("GET api/mobilestate") == 0 || calls.runningCallsCount() > 0) Thread.sleep(10);
        server.stop();
        host.waitFor("login again", () -> host.top() instanceof LoginActivity && screen().contains("registration failed"));
        assertEquals(0, server.state().devices().size());
    }

    @Test
    public void emptyUsernameIsRefusedBeforeAnythingIsSent() {
        LoginActivity login = (LoginActivity) host.launch(LoginActivity.class);
        signIn("", "Passw0rd!");
        assertScreenShows("Please Enter a your Username");
        host.settle(300);
        assertEquals(login, host.top());
        assertEquals(0, server.state().devices().size());
    }

    @Test
    public void rememberedDriverIsSignedInOnTheNextLaunch() {
        host.launch(LoginActivity.class);
        ((CheckBox) host.top().findViewById(R.id.remember_password)).setChecked(true);
        signIn("driver1", "Passw0rd!");
        host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
        host.shutdown();
        host.launch(LoginActivity.class);
        host.waitFor("home screen without typing", () -> host.top() instanceof HomeActivity);
    }
}
