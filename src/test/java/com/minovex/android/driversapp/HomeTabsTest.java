/*
 * Drives a logged-in home screen through its tabs in turn, checking for each that the toolbar
 * title changes, the tab is selected and some of its content appears. It ends on the first tab
 * with no error toast. The open helper clicks a tab, waits for the matching title, then asserts
 * selection. The title helper reads the toolbar's text.
 */
package com.minovex.android.driversapp;

import android.view.View;
import android.widget.TextView;

import com.minovex.android.driversapp.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTabsTest extends AppTestBase {

    @Test
    public void eachTabShowsItsOwnScreen() {
        HomeActivity home = login();
        assertEquals("Now", title(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_dashboard_tb).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_chat_tb).getVisibility());

        open(home, R.id.tab_upcoming, "Upcoming");
        waitForText("Pickup");

        open(home, R.id.accounts, "Job Pool");
        // the driver is a VIP: the pool's filter button shows
        host.waitFor("filter button", () -> home.findViewById(R.id.filter_details).getVisibility() == View.VISIBLE);
        // The dashboard button, visible on the Now tab, must be gone on the Job Pool tab.
        assertEquals(View.GONE, home.findViewById(R.id.btn_dashboard_tb).getVisibility());

        open(home, R.id.tab_history, "History");
        // today's totals; before 3 am the driver has no job today yet
        host.waitFor("today's history", () -> screen().contains("Bookings") || screen().contains("You have no bookings for the selected date."));

        open(home, R.id.tab_profile, "Profile");
        waitForText("John Driver");

        open(home, R.id.tab_location, "Now");
        // The latest toast may be null when none was shown; the assertion fails only when a toast
        // exists and contains "Error", and it reports that toast's text.
        String toast = ShadowToast.getTextOfLatestToast();
        assertFalse(toast, toast != null && toast.contains("Error"));
    }

    private void open(HomeActivity home, int tab, String title) {
        home.findViewById(tab).performClick();
        // Polls instead of asserting straight after the click, so a title set later on the main
        // thread still passes.
        host.waitFor(title + " title", () -> title.equals(title(home)));
        // Checked only after the title matched, so the tab's own selected state is read after the
        // switch.
        assertTrue(home.findViewById(tab).isSelected());
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
