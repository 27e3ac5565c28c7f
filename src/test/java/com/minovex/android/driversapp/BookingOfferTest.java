/*
 * Drives the app end to end against a stub server to check how booking offers, a shift closed by
 * the office and booking allocation or change alerts reach the driver. Each test signs in through
 * the base class or loginOnline, makes the server raise an event through server.state(), then uses
 * host.waitFor until the top activity, the screen text or the server's records show the outcome.
 * Offers that arrive in the foreground open NewBookingOfferActivity directly. Offers that arrive
 * in the background are reached by firing the notification's content intent and signing in again.
 * The helpers re-read offers and bookings from server state by id, so assertions see the server's
 * current record, not the object returned when the event was raised.
 */
package com.minovex.android.driversapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.AlertDialogActivity;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.activities.NewBookingOfferActivity;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;
import com.minovex.android.driversapp.models.BookingOffer;
import com.minovex.android.driversapp.utils.SharedPrefUtils;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking offers and the other alerts the office pushes (issue 8). */
public class BookingOfferTest extends AppTestBase {

    @Test
    public void acceptedOfferOpensTheBookingAllocatedToTheDriver() {
        loginOnline();
        // A 60 lifetime keeps the offer open through the whole test, unlike the 5 and 1 used by
        // the expiry tests below.
        JsonObject offer = server.state().offer(null, 60);
        NewBookingOfferActivity screen = waitForOfferScreen();
        assertScreenShows(pickup(offer));
        waitForText("CLICK TO ACCEPT (");
        // The server marks the offer Read only after the app reports it has been shown, which
        // happens asynchronously, so this is polled rather than asserted once.
        host.waitFor("the offer marked read", () -> "Read".equals(offer(offer).get("Status").getAsString()));

        screen.findViewById(R.id.swipe_button_accept).performClick();
        // Accepting starts a server round trip before the booking screen opens, so the wait is on
        // the top activity changing.
        host.waitFor("the booking screen", () -> host.top() instanceof UpcomingBookingActivity);
        waitForText(pickup(offer));
        JsonObject booking = server.state().booking(offer.get("BookingId").getAsString());
        // Acceptance must reach the server: the booking is allocated to the main driver and the
        // offer itself moves from Read to Accepted.
        assertEquals("Allocated", booking.get("BookingStatus").getAsString());
        assertEquals(server.state().mainDriverId(), booking.get("DriverId").getAsString());
        assertEquals("Accepted", offer(offer).get("Status").getAsString());
    }

    @Test
    public void rejectedOfferClosesAndTheServerRecordsTheRejection() {
        loginOnline();
        JsonObject offer = server.state().offer(null, 60);
        waitForOfferScreen().findViewById(R.id.swipe_button_reject).performClick();
        host.waitFor("back home", () -> host.top() instanceof HomeActivity);
        assertEquals("Rejected", offer(offer).get("Status").getAsString());
        // A rejected offer must leave the booking with no DriverId at all, not just a changed
        // status.
        assertFalse(server.state().booking(offer.get("BookingId").getAsString()).has("DriverId"));
    }

    @Test
    public void offerGivenToAnotherDriverBeforeTheTapIsNotOpenedAsAccepted() {
        loginOnline();
        JsonObject offer = server.state().offer(null, 60);
        NewBookingOfferActivity screen = waitForOfferScreen();
        // Allocate followed by unallocate leaves the booking held by the other driver, as the
        // final assertion checks, while the offer screen is still open.
        server.state().allocate(offer.get("BookingId").getAsString());
        server.state().unallocate(offer.get("BookingId").getAsString());
        screen.findViewById(R.id.swipe_button_accept).performClick();
        waitForText("This booking offer could not be accepted.");
        clickText("OK");
        host.waitFor("back home", () -> host.top() instanceof HomeActivity);
        assertEquals(server.state().otherDriverId(), server.state().booking(offer.get("BookingId").getAsString()).get("DriverId").getAsString());
    }

    @Test
    public void offerLeftToExpireClosesItsScreen() {
        loginOnline();
        // A lifetime of 5 is short enough for the offer to lapse while its screen is showing and
        // no button has been tapped.
        JsonObject offer = server.state().offer(null, 5);
        waitForOfferScreen();
        host.waitFor("the offer screen closing", () -> host.top() instanceof HomeActivity);
        // Expiry does not change the offer's status beyond Read and gives the booking to nobody.
        assertEquals("Read", offer(offer).get("Status").getAsString());
        assertFalse(server.state().booking(offer.get("BookingId").getAsString()).has("DriverId"));
    }

    @Test
    public void shiftClosedByTheOfficeShowsItsAlertAndTheDriverIsOffline() {
        loginOnline();
        server.state().shiftClose();
        host.waitFor("the shift closed alert", () -> host.top() instanceof AlertDialogActivity);
        waitForText("Shift Closed");
        assertScreenShows("force closed by the control");
        clickText("OK");
        host.waitFor("back home", () -> host.top() instanceof HomeActivity);
        waitForText("Offline");
        // Once the office closes it, the server holds no shift at all (JSON null), not an empty
        // one.
        assertTrue(server.state().shift().isJsonNull());
    }

    @Test
    public void offerInTheBackgroundIsANotificationLeadingThroughLoginToTheOffer() {
        loginOnline();
        // With the app in the background the offer must arrive as a notification instead of
        // opening its screen.
        host.sendToBackground();
        JsonObject offer = server.state().offer(null, 60);
        Notification alert = waitForNotification("New Booking Alert");
        tap(alert);
        // Tapping the notification goes through login before the offer is shown.
        host.waitFor("login", () -> host.top() instanceof LoginActivity);
        signIn("driver1", "Passw0rd!");
        waitForOfferScreen();
        assertScreenShows(pickup(offer));
        waitForText("CLICK TO ACCEPT (");
        host.waitFor("the offer marked read", () -> "Read".equals(offer(offer).get("Status").getAsString()));
    }

    @Test
    public void secondOfferInTheBackgroundIsTheOneItsNotificationOpens() {
        loginOnline();
        host.sendToBackground();
        JsonObject first = server.state().offer(null, 60);
        waitForNotification("New Booking Alert");
        JsonObject second = server.state().offer(null, 60);
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both offers must leave their own notification, so the count of notifications with this
        // title must reach 2.
        host.waitFor("the second alert", () -> shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "New Booking Alert".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))).count() == 2);
        // waitForNotification keeps the last matching notification in the manager's list, and the
        // test expects that one to open the second offer.
        tap(waitForNotification("New Booking Alert"));
        host.waitFor("login", () -> host.top() instanceof LoginActivity);
        signIn("driver1", "Passw0rd!");
        waitForOfferScreen();
        host.waitFor("the second offer marked read", () -> "Read".equals(offer(second).get("Status").getAsString()));
        // The first offer was never shown, so it stays Sent.
        assertEquals("Sent", offer(first).get("Status").getAsString());
    }

    @Test
    public void offerOpenedAfterItExpiredSaysSoAndCloses() {
        loginOnline();
        host.sendToBackground();
        // A lifetime of 1, followed by the 1500 ms settle, lets the offer lapse before its
        // notification is tapped.
        server.state().offer(null, 1);
        Notification alert = waitForNotification("New Booking Alert");
        host.settle(1500);
        tap(alert);
        host.waitFor("login", () -> host.top() instanceof LoginActivity);
        signIn("driver1", "Passw0rd!");
        host.waitFor("the expired toast", () -> "Booking Offer Expired".equals(ShadowToast.getTextOfLatestToast()));
        host.waitFor("home", () -> host.top() instanceof HomeActivity);
    }

    @Test
    public void offerGivenToAnotherDriverMeanwhileShowsBookingUnallocated() {
        loginOnline();
        host.sendToBackground();
        JsonObject offer = server.state().offer(null, 60);
        Notification alert = waitForNotification("New Booking Alert");
        server.state().allocate(offer.get("BookingId").getAsString());
        server.state().unallocate(offer.get("BookingId").getAsString());
        tap(alert);
        host.waitFor("login", () -> host.top() instanceof LoginActivity);
        signIn("driver1", "Passw0rd!");
        host.waitFor("the unallocated alert", () -> host.top() instanceof AlertDialogActivity);
        waitForText("Booking Unallocated");
        assertEquals(server.state().otherDriverId(), server.state().booking(offer.get("BookingId").getAsString()).get("DriverId").getAsString());
    }

    @Test
    public void offlineDriverGetsNoOfferScreen() {
        // Plain login leaves the driver offline, unlike loginOnline.
        login();
        server.state().offer(null, 60);
        // The stored BookingOfferId proves that the offer reached the app even though no screen
        // opens for it.
        host.waitFor("the offer kept", () -> SharedPrefUtils.getStringPref(host.app, "BookingOfferId") != null);
        host.settle(500);
        assertTrue(screen(), host.top() instanceof HomeActivity);
    }

    @Test
    public void allocationAndChangeAreToastedAndTheUpcomingListRefreshes() {
        HomeActivity home = login();
        // The Upcoming tab is opened first so that the allocation has to refresh a list that is
        // already showing.
        home.findViewById(R.id.tab_upcoming).performClick();
        host.settle(500);
        JsonObject booking = server.state().allocate(null);
        host.waitFor("the allocation toast", () -> "New Booking Allocated.".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = home.findViewById(R.id.advanceDateListView);
        host.waitFor("the new booking listed", () -> {
            // A ListView only creates views for visible rows, so it is scrolled to the last row
            // and pumped before the screen text is searched.
            list.setSelection(list.getCount() - 1);
            host.pump();
            return screen().contains(booking.get("LocalId").getAsString());
        });
        // The change event must produce its own toast after the allocation toast.
        server.state().change(booking.get("Id").getAsString(), null, 3, null);
        host.waitFor("the change toast", () -> "Booking Status Changed".equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and goes online from the Now tab's status button, as a driver does to get offers. */
    private HomeActivity loginOnline() {
        // The status switch opens a dialog list, so the next step clicks its row rather than a
        // button.
        HomeActivity home = login();
        home.findViewById(R.id.status_switch).performClick();
        host.pump();
        clickListItem("Go Online");
        // The server must record Available before the label is checked, because the label alone
        // could be shown before the server has agreed.
        host.waitFor("driver online", () -> "Available".equals(server.state().driver().get("DriverStatus").getAsString()));
        waitForText("Available");
        return home;
    }

    /** Taps the row of a list (such as the status dialog's) that shows the text. */
    private void clickListItem(String text) {
        // Searches the top activity's whole window, so rows in a dialog are found as well. Text
        // that is not found fails with a dump of the screen.
        View row = findByText(host.top().getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no \"" + text + "\" on\n" + screen());
        while (!(row.getParent() instanceof AdapterView)) row = (View) row.getParent();
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        host.pump();
    }

    /**
     * The wait also requires the accept button, so a caller never gets the activity before its
     * layout is set.
     */
    private NewBookingOfferActivity waitForOfferScreen() {
        host.waitFor("the offer screen", () -> host.top() instanceof NewBookingOfferActivity
                && host.top().findViewById(R.id.swipe_button_accept) != null);
        return (NewBookingOfferActivity) host.top();
    }

    private String pickup(JsonObject offer) {
        JsonObject booking = server.state().booking(offer.get("BookingId").getAsString());
        // The pickup is the first stop's StopSummary, which the offer and booking screens are
        // expected to show.
        return booking.getAsJsonArray("BookingStops").get(0).getAsJsonObject().get("StopSummary").getAsString();
    }

    /**
     * Looks the offer up by Id in the server's current offers list, so status changes made after
     * creation are seen. It throws AssertionError if the offer is gone.
     */
    private JsonObject offer(JsonObject offer) {
        for (JsonElement e : server.state().offers()) {
            if (e.getAsJsonObject().get("Id").getAsString().equals(offer.get("Id").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no offer " + offer);
    }

    private Notification waitForNotification(String title) {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A one-element array lets the polling lambda hand its result out. The loop has no break,
        // so with duplicates the last match in the manager's list wins.
        Notification[] found = new Notification[1];
        host.waitFor("notification \"" + title + "\"", () -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) found[0] = n;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private void tap(Notification notification) {
        try {
            // Fires the content intent as the system would on a tap. A cancelled intent fails the
            // test, and the pump runs the activity start that follows.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        host.pump();
    }

    /** No screen copies an offer yet; a copy is a separate offer with the same values. */
    @Test
    public void anOfferCanBeCopied() throws CloneNotSupportedException {
        BookingOffer offer = new BookingOffer();
        offer.Id = "offer-1";
        BookingOffer copy = (BookingOffer) offer.clone();
        // The copy must be a different object that still carries the same Id.
        assertTrue(copy != offer && "offer-1".equals(copy.Id));
    }
}
