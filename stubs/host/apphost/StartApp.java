// The start command: starts the replacement server (stubs/server) on loopback, points the app's
// settings at it, and opens the app from its launcher activity under Robolectric, the host here.
// It prints what the user sees. With -Dstart.user and -Dstart.password it also signs in, and with
// -Dstart.tabs=Upcoming,Job Pool,History,Profile it opens those tabs, printing each screen.
package apphost;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.services.LocationUpdatesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        server.start(Integer.getInteger("start.port", 0));
        System.setProperty("driversapp.baseUrl", server.getBaseUrl());
        System.setProperty("driversapp.googleMapsUrl", server.getBaseUrl());
        System.setProperty("driversapp.pushUrl", server.getBaseUrl());
        System.out.println("Replacement server: " + server.getBaseUrl());
        AppHost host = new AppHost(LocationUpdatesService.class);
        // The device's user granted location earlier.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.launch(LoginActivity.class);
        show(host);
        String user = System.getProperty("start.user");
        if (user != null) {
            Activity login = host.top();
            ((EditText) login.findViewById(R.id.username_field)).setText(user);
            ((EditText) login.findViewById(R.id.password_field)).setText(System.getProperty("start.password", ""));
            login.findViewById(R.id.signin).performClick();
            host.waitFor("the screen after signing in", () -> host.top() instanceof HomeActivity || host.top() instanceof LoginActivity && host.top() != login);
            host.settle(1500);
            show(host);
            String tabs = System.getProperty("start.tabs", "");
            for (String tab : tabs.split(",")) {
                if (tab.trim().isEmpty() || host.top(HomeActivity.class) == null) continue;
                View tabView = findByText(host.top().findViewById(R.id.bottomBar), tab.trim());
                if (tabView == null) {
                    System.out.println("no tab " + tab);
                    continue;
                }
                clickable(tabView).performClick();
                host.settle(1500);
                show(host);
            }
        }
        server.stop();
    }

    private static void show(AppHost host) {
        System.out.println("----- screen -----");
        System.out.print(host.screenText());
    }

    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View clickable(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        return view;
    }
}
