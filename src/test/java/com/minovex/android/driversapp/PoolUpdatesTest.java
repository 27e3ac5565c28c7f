/*
 * Checks that the Job Pool list in HomeActivity follows changes made on the server while the app
 * is connected to its hub. openJobPool signs in, waits for one hub connection, opens the pool and
 * waits until bookings are listed. Each test then alters the server state and waits for the screen
 * text to change. The BiddingPoolFragment is looked up by its tag to read the bookings the list
 * holds.
 */
package com.minovex.android.driversapp;

import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.constants.ClassConstants;
import com.minovex.android.driversapp.fragments.BiddingPoolFragment;
import com.minovex.android.driversapp.models.Booking;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Job Pool follows the office's changes live, over SignalR. */
public class PoolUpdatesTest extends AppTestBase {

    @Test
    public void newPoolBookingAppearsInTheOpenJobPool() {
        HomeActivity home = openJobPool();
        // The booking is added only on the server, so its reaching the screen depends on the hub
        // push.
        JsonObject added = server.state().poolBooking(1, false, false, null);
        String localId = added.get("LocalId").getAsString();
        host.waitFor("the new booking listed", () -> screen().contains(localId));
        assertTrue(added.get("OpenToBid").getAsBoolean());
    }

    @Test
    public void cancelledPoolBookingDisappearsFromTheOpenJobPool() {
        HomeActivity home = openJobPool();
        Booking first = pool(home).mBiddingBookingsList.get(0);
        assertScreenShows(first.localId);
        // After cancelBidding the booking leaves the pool on the server and on screen. Other
        // bookings must remain, so the list is not simply emptied.
        server.state().cancelBidding(first.id);
        host.waitFor("the booking gone", () -> !screen().contains(first.localId));
        assertFalse(server.state().booking(first.id).get("Pool").getAsBoolean());
        assertTrue(pool(home).mBiddingBookingsList.size() > 0);
    }

    @Test
    public void expiredBiddingLeavesTheJobPoolOnItsRefresh() {
        HomeActivity home = openJobPool();
        Booking first = pool(home).mBiddingBookingsList.get(0);
        // Per the test's name the app drops the booking on its next refresh, so this wait may span
        // a refresh interval.
        server.state().expireBidding(first.id);
        host.waitFor("the booking gone", () -> !screen().contains(first.localId));
        assertFalse(server.state().booking(first.id).get("BiddingOpen").getAsBoolean());
    }

    @Test
    public void newPoolBookingOnAnotherTabBadgesTheJobPoolTabUntilItIsOpened() {
        HomeActivity home = openJobPool();
        // The two rounds check that opening the Job Pool resets the badge: the second round must
        // show 1 again, not 2.
        for (int round = 0; round < 2; round++) {
            home.findViewById(R.id.tab_upcoming).performClick();
            host.pump();
            // The driver is on the Upcoming tab before the booking is added, so the badge counts
            // it. The two rounds pass different arguments, so the badge is checked for both kinds
            // of booking these calls create.
            String localId = server.state().poolBooking(round == 0 ? 1 : 0.5, round == 0, false, null).get("LocalId").getAsString();
            // The badge counts the bookings since the Job Pool was last opened.
            host.waitFor("badge 1 on the Job Pool tab", () -> screen().contains("Job Pool\n  1\n"));
            // Opening the Job Pool tab lists the new booking and must remove the badge text.
            home.findViewById(R.id.accounts).performClick();
            host.waitFor("the new booking listed", () -> screen().contains(localId));
            assertFalse(screen(), screen().contains("Job Pool\n  1\n"));
        }
    }

    private HomeActivity openJobPool() {
        HomeActivity home = login();
        // Waiting for exactly one hub connection before opening the pool ensures later server
        // changes have a connection to reach the app over.
        host.waitFor("hub connected", () -> server.state().hubConnections() == 1);
        home.findViewById(R.id.accounts).performClick();
        host.waitFor("pool listed", () -> pool(home) != null && !pool(home).mBiddingBookingsList.isEmpty());
        // The pause lets the first list load finish before the tests read the screen.
        host.settle(300);
        return home;
    }

    private static BiddingPoolFragment pool(HomeActivity home) {
        // This is null until the Job Pool tab is first opened, which is why openJobPool's wait
        // checks for null.
        return (BiddingPoolFragment) home.getSupportFragmentManager().findFragmentByTag(ClassConstants.BiddingFrag_TAG);
    }
}
