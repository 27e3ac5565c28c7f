/*
 * Opens the job-pool tab of a logged-in home screen against a test server whose state the tests
 * seed, change and read back, and checks listing by day, paging, booking details, fixed-price and
 * auction bids, the already-bid list, the VIP address-and-radius filter and failure paths. Tests
 * act on the screen through tap, bidAmount, tapDate and drag. They compare what the lists bind,
 * via shownIds, bookingRows and headers, with the server's open bookings or recorded bids. Dialog
 * helpers scan the showing dialogs latest first, so taps and text checks reach a dialog before the
 * activity beneath it.
 */
package com.minovex.android.driversapp;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.minovex.android.driversapp.activities.AddAddressActivity;
import com.minovex.android.driversapp.activities.BiddingFilterScreen;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.customViews.ClearableEditText;
import com.minovex.android.driversapp.customViews.RangeSeekBar;
import com.minovex.android.driversapp.utils.AwesomeDialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDate;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Job Pool tab: browsing by day, paging, details, bids, the already-bid list and the VIP filter.
 * A tall phone screen, so that several bookings show at once.
 */
@Config(qualifiers = "w400dp-h1400dp")
public class JobPoolTest extends AppTestBase {

    /** The app keeps its alert dialogs in static fields; a new process starts without them. */
    @Before
    public void newProcessHasNoDialogsYet() {
        // Both fields are reset before every test, so no test starts with dialogs left by an
        // earlier one.
        AwesomeDialogUtils.awesomeDailog = null;
        AwesomeDialogUtils.awesomeDialogActionable = null;
    }

    // ------------------------------------------------------------ one test per job

    @Test
    public void jobPoolShowsTheOpenBookingsUnderTheirDates() {
        HomeActivity home = openPool();
        // Sets are compared, so each open booking must be bound in the list and nothing else, in
        // any order.
        assertEquals(openIds(), shownIds(home));
        assertScreenShows("Tomorrow");
        Set<String> days = new TreeSet<>();
        // The first ten characters are the yyyy-MM-dd date of an ISO date-time, so bookings on the
        // same day count once.
        for (JsonObject b : open()) days.add(b.get("BookedDateTime").getAsString().substring(0, 10));
        // One header row is expected per distinct day.
        assertEquals(days.size(), headers(home));
    }

    @Test
    public void pickingAnotherDayShowsOnlyThatDaysBookings() {
        HomeActivity home = openPool();
        // LocalDate.toString gives yyyy-MM-dd, the same form as the start of BookedDateTime.
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Position 1 of the date strip must be tomorrow for the comparison with tomorrow's prefix
        // to hold.
        tapDate(home, 1);
        Set<String> expected = new TreeSet<>();
        for (JsonObject b : open()) {
            if (b.get("BookedDateTime").getAsString().startsWith(tomorrow)) expected.add(b.get("LocalId").getAsString());
        }
        host.waitFor("tomorrow's bookings", () -> shownIds(home).equals(expected));
        assertEquals(1, headers(home));
        assertScreenShows("Tomorrow");
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        // Four extra open bookings, with first arguments 54, 78, 102 and 126, bring the pool to
        // the 12 asserted below.
        for (int i = 1; i <= 4; i++) server.state().poolBooking(30 + 24 * i, false, false, null);
        HomeActivity home = openPool();
        assertEquals(12, open().size());
        // Only 10 of the 12 are bound at first; the other 2 must come from a second page.
        assertEquals(10, bookingRows(home));
        RecyclerView list = poolList(home);
        // Scrolling to the last adapter position is what asks the list for more.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pass(200);
        host.waitFor("the second page", () -> bookingRows(home) == 12);
        // Scrolls again so the newly added last booking, the twelfth in time order, is brought
        // into view and its number shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.pump();
        assertScreenShows(open().get(11).get("LocalId").getAsString());
    }

    @Test
    public void afterVisitingTheAlreadyBidListScrollingToTheEndLoadsTheSecondPageAgain() {
        for (int i = 1; i <= 4; i++) server.state().poolBooking(30 + 24 * i, false, false, null);
        HomeActivity home = openPool();
        RecyclerView list = poolList(home);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pass(200);
        host.waitFor("the second page", () -> bookingRows(home) == 12);
        tap("Already bid");
        waitForText("No Bookings are available for bidding. Please check back later");
        tap("All jobs");
        // Coming back to All jobs starts again from the first page of 10.
        host.waitFor("the first page", () -> shownIds(home).size() == 10);
        // Going to the top first makes the next scroll to the end a real move, so it can ask for
        // the next page again.
        list.scrollToPosition(0);
        host.pump();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        pass(200);
        host.waitFor("the second page again", () -> shownIds(home).size() == 12);
    }

    @Test
    public void bookingDetailsShowTheCommission() {
        openPool();
        // A standard booking has no Amount and is not AsDirected; tapping its pickup text opens
        // its details.
        JsonObject standard = openWhere(b -> b.get("Amount") == null && !b.get("AsDirected").getAsBoolean());
        tap(pickup(standard));
        // For example, a commission of 12.5 is shown as "£12.50".
        String commission = money(standard.get("JourneyCommission").getAsDouble());
        host.waitFor("the commission", () -> screen().contains("Choose for " + commission));
        assertScreenShows("Booking: #" + standard.get("LocalId").getAsString());
        assertScreenShows("Amount\n  " + commission);
    }

    @Test
    public void bidOnAFixedPriceBooking() {
        HomeActivity home = openPool();
        JsonObject fixed = fixedPrice();
        // The list button has two spaces after "Choose for", while the details screen uses one.
        tap("Choose for  " + money(fixed.get("Amount").getAsDouble()));
        tap("Continue");
        waitForDialog("Request Submitted");
        // A booking the driver has bid on drops out of the pool list.
        assertFalse(shownIds(home).contains(fixed.get("LocalId").getAsString()));
        JsonObject bid = onlyBid();
        assertEquals(fixed.get("Id").getAsString(), bid.get("BookingId").getAsString());
        // A delta of 0.001 absorbs rounding in the double amounts.
        assertEquals(fixed.get("Amount").getAsDouble(), bid.get("Amount").getAsDouble(), 0.001);
    }

    @Test
    public void bidOnAnAuctionBookingWithAnAmount() {
        HomeActivity home = openPool();
        JsonObject auction = auction();
        // The bid must be below the auction's Amount to be sent; the refusal tests use 90 and the
        // Amount itself.
        bidAmount(auction, "70");
        waitForDialog("Request Submitted");
        assertFalse(shownIds(home).contains(auction.get("LocalId").getAsString()));
        JsonObject bid = onlyBid();
        assertEquals(auction.get("Id").getAsString(), bid.get("BookingId").getAsString());
        assertEquals(70.0, bid.get("Amount").getAsDouble(), 0.001);
    }

    @Test
    public void alreadyBidListShowsTheDriversBids() {
        HomeActivity home = openPool();
        JsonObject fixed = fixedPrice(), auction = auction();
        tap("Choose for  " + money(fixed.get("Amount").getAsDouble()));
        tap("Continue");
        waitForDialog("Request Submitted");
        // Each confirmation is closed, or the next tap would search that dialog first, since
        // dialogs come before the screen.
        tap("Close");
        bidAmount(auction, "70");
        waitForDialog("Request Submitted");
        tap("Close");
        tap("Already bid");
        host.waitFor("the driver's bids", () -> shownIds(home, R.id.allalreadybidded_rv).size() == 2);
        // Each bid row reads "Pending" followed by its amount.
        assertScreenShows("Pending " + money(fixed.get("Amount").getAsDouble()));
        assertScreenShows("Pending £70.00");
        // The server must hold exactly the two bids just made.
        assertEquals(2, server.state().bids().size());
    }

    @Test
    public void vipDriverFiltersThePoolByAddressAndRadius() {
        HomeActivity home = openPool();
        RangeSeekBar radius = filterAroundKingsCross(home, 2);
        assertEquals("2 miles", radius.getSelectedMaxValue());
        tap("Apply");
        // Pickups within 2 miles (3,200 m) of King's Cross: the Savoy and King's Cross itself.
        Set<String> near = new TreeSet<>();
        for (JsonObject b : open()) {
            String pickup = pickup(b);
            // The two pickups inside the radius are picked by the start of their summaries.
            if (pickup.startsWith("The Savoy") || pickup.startsWith("King's Cross")) near.add(b.get("LocalId").getAsString());
        }
        assertEquals(2, near.size());
        // host.top() == home also requires the filter screen to have closed.
        host.waitFor("bookings near King's Cross", () -> host.top() == home && shownIds(home).equals(near));

        // Reopening the filter must show the chosen address and radius again.
        home.findViewById(R.id.filter_details).performClick();
        host.pump();
        BiddingFilterScreen filter = host.top(BiddingFilterScreen.class);
        assertEquals("King's Cross Station, Euston Rd, London N1C 4QP, UK",
                ((TextView) filter.findViewById(R.id.enterYourLocation)).getText().toString());
        assertEquals("2 miles", ((RangeSeekBar) filter.findViewById(R.id.seekbar_enter_your_location)).getSelectedMaxValue());
        // Reset and then Apply must bring back every open booking.
        tap("Reset");
        tap("Apply");
        host.waitFor("the whole pool", () -> host.top() == home && shownIds(home).equals(openIds()));
    }

    // ------------------------------------------------------------ rules and error paths

    @Test
    public void radiusSetBeforeTheAddressStaysAndLeavingTheSearchWhileTypingIsSafe() {
        HomeActivity home = openPool();
        home.findViewById(R.id.filter_details).performClick();
        host.pump();
        RangeSeekBar radius = host.top(BiddingFilterScreen.class).findViewById(R.id.seekbar_enter_your_location);
        // The radius is set before any address is chosen; the last assertion checks it survives
        // choosing one.
        drag(radius, 2);
        tap("Search Address Here...");
        ((ClearableEditText) host.top(AddAddressActivity.class).findViewById(R.id.search_edit_text)).getEditText().setText("k");
        host.back();
        // Settling lets any pending search callback run after the screen has gone; the crashes
        // list must stay empty.
        host.settle(1000);
        assertTrue(host.crashes.toString(), host.crashes.isEmpty());
        tap("Search Address Here...");
        ((ClearableEditText) host.top(AddAddressActivity.class).findViewById(R.id.search_edit_text)).getEditText().setText("king");
        host.waitFor("suggestions", () -> screen().contains("King's Cross Station"));
        tap("King's Cross Station");
        // Choosing a place stores its latitude under latitudeFilter, which marks the lookup as
        // done.
        host.waitFor("the place's position", () -> pref("latitudeFilter") != null);
        assertEquals("2 miles", radius.getSelectedMaxValue());
    }

    @Test
    public void auctionBidNotBelowTheAmountIsRefusedByTheApp() {
        openPool();
        JsonObject auction = auction();
        String limit = money(auction.get("Amount").getAsDouble());
        // 90 is refused; the toast names the auction's own amount as the limit.
        bidAmount(auction, "90");
        assertEquals("Enter an amount less than " + limit, ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only see a toast from the second attempt.
        ShadowToast.reset();
        // getAsInt drops any fraction, so 80.0 is typed as "80"; a bid equal to the Amount must
        // also be refused.
        amountField().setText(String.valueOf(auction.get("Amount").getAsInt()));
        tap("Continue");
        host.settle(300);
        assertEquals("Enter an amount less than " + limit, ShadowToast.getTextOfLatestToast());
        // The bid dialog stays open after a refusal, with its Continue button still shown.
        assertTrue(dialogs().contains("Continue"));
        assertEquals(0, server.state().bids().size());
    }

    @Test
    public void clearedBidAmountIsRefusedByTheApp() {
        openPool();
        JsonObject auction = auction();
        // An empty amount takes the same refusal as an amount that is too high.
        bidAmount(auction, "");
        assertEquals("Enter an amount less than " + money(auction.get("Amount").getAsDouble()), ShadowToast.getTextOfLatestToast());
        assertTrue(dialogs().contains("Continue"));
        assertEquals(0, server.state().bids().size());
    }

    @Test
    public void bookingClosedToBiddingShowsBiddingExpired() {
        HomeActivity home = openPool();
        // From the list: bidding closes while the driver has the bid dialog open.
        JsonObject fixed = fixedPrice();
        tap("Choose for  " + money(fixed.get("Amount").getAsDouble()));
        // Bidding closes on the server between opening the dialog and pressing Continue.
        server.state().expireBidding(fixed.get("Id").getAsString());
        tap("Continue");
        waitForDialog("Bidding Expired");
        assertTrue(dialogs().contains("You cannot bid for this booking"));
        tap("Close");
        // From the details screen: the booking leaves the pool while its details are shown.
        JsonObject auction = auction();
        tap(pickup(auction));
        host.waitFor("the details", () -> screen().contains("Booking: #" + auction.get("LocalId").getAsString()));
        // The booking is withdrawn on the server while its details screen is open.
        server.state().cancelBidding(auction.get("Id").getAsString());
        bidAmount(auction, "70");
        waitForDialog("Bidding Expired");
        tap("Close");
        // Closing the expiry dialog must lead back to a shown pool list.
        host.waitFor("back in the pool", () -> poolList(home) != null && poolList(home).isShown());
        assertEquals(0, server.state().bids().size());
    }

    @Test
    public void availabilityCheckThatFailsAsksToTryAgain() {
        openPool();
        tap("Choose for  " + money(fixedPrice().get("Amount").getAsDouble()));
        // The server is stopped before Continue, so the availability check cannot be answered.
        server.stop();
        tap("Continue");
        waitForDialog("Error Occured");
        assertTrue(dialogs().contains("Please try bidding again"));
        assertEquals(0, server.state().bids().size());
    }

    @Test
    @Config(qualifiers = "ar-rEG-w400dp-h1400dp")
    public void filterIsAppliedOnAPhoneSetToArabic() {
        HomeActivity home = openPool();
        filterAroundKingsCross(home, 2);
        tap("Apply");
        // The Savoy and King's Cross itself, as on any phone.
        host.waitFor("bookings near King's Cross", () -> host.top() == home && shownIds(home).size() == 2);
    }

    @Test
    public void filterThatCannotBeFetchedDoesNotLeaveTheProgressShowing() {
        HomeActivity home = openPool();
        filterAroundKingsCross(home, 2);
        // Stopping the server after the place is chosen makes the fetch started by Apply fail.
        server.stop();
        tap("Apply");
        host.waitFor("back in the pool", () -> host.top() == home);
        host.settle(500);
        // No dialog, progress wheel included, may still show; the message lists the texts of any
        // that do.
        assertTrue(dialogs(), showing().isEmpty());
    }

    @Test
    public void alreadyBidListWithoutBidsShowsItsEmptyText() {
        HomeActivity home = openPool();
        tap("Already bid");
        waitForText("No Bookings are available for bidding. Please check back later");
        assertTrue(shownIds(home, R.id.allalreadybidded_rv).isEmpty());
    }

    @Test
    public void bookingWithoutVehicleTypeShowsItsOwnDetails() {
        JsonObject untyped = server.state().poolBooking(1, false, false, null);
        // The booking's vehicle type is set to null on the server; the list must still show
        // exactly the open bookings.
        server.state().vehicleType(untyped.get("Id").getAsString(), null);
        HomeActivity home = openPool();
        assertEquals(openIds(), shownIds(home));
    }

    @Test
    public void afterSigningOutAndInAgainTheBidDialogShowsOnTheNewHomeScreen() {
        HomeActivity first = openPool();
        tap("Choose for  " + money(fixedPrice().get("Amount").getAsDouble()));
        tap("Continue");
        waitForDialog("Request Submitted");
        tap("Close");
        first.findViewById(R.id.tab_profile).performClick();
        host.pump();
        // host.top() is the activity shown after switching to the profile tab, where the sign-out
        // button is.
        host.top().findViewById(R.id.signout).performClick();
        host.pump();
        tap("Confirm");
        // The first home screen must be destroyed as well, so a dialog tied to it would be tied to
        // a dead activity.
        host.waitFor("the login screen", () -> host.top() instanceof LoginActivity && first.isDestroyed());
        signIn("driver1", "Passw0rd!");
        host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
        HomeActivity second = (HomeActivity) host.top();
        host.settle(300);
        second.findViewById(R.id.accounts).performClick();
        host.waitFor("the job pool", () -> bookingRows(second) > 0);
        bidAmount(auction(), "70");
        waitForDialog("Request Submitted");
        for (Dialog d : showing()) {
            if (findByText(d.getWindow().getDecorView(), "Request Submitted") != null) {
                // The dialog's context wraps an activity; unwrapping it must give the new home
                // screen, not the first one.
                assertEquals(second, ((ContextWrapper) d.getContext()).getBaseContext());
            }
        }
    }

    // ------------------------------------------------------------ helpers

    private HomeActivity openPool() {
        HomeActivity home = login();
        home.findViewById(R.id.accounts).performClick();
        // At least one booking row must be bound before the pool counts as open.
        host.waitFor("the job pool", () -> bookingRows(home) > 0);
        return home;
    }

    /** Filter: King's Cross Station as the place, the radius dragged to the miles; returns the radius bar. */
    private RangeSeekBar filterAroundKingsCross(HomeActivity home, int miles) {
        home.findViewById(R.id.filter_details).performClick();
        host.pump();
        tap("Search Address Here...");
        ((ClearableEditText) host.top(AddAddressActivity.class).findViewById(R.id.search_edit_text)).getEditText().setText("king");
        host.waitFor("suggestions", () -> screen().contains("King's Cross Station"));
        tap("King's Cross Station");
        host.waitFor("the place's position", () -> pref("latitudeFilter") != null);
        RangeSeekBar radius = host.top(BiddingFilterScreen.class).findViewById(R.id.seekbar_enter_your_location);
        drag(radius, miles);
        return radius;
    }

    /** Lets time pass on the main thread (delayed handlers run), as it does on a device. */
    private void pass(long millis) {
        // Advances the main looper's clock by the given time, so handlers posted with a delay
        // within it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        host.pump();
    }

    private static RecyclerView poolList(HomeActivity home) {
        UltimateRecyclerView list = home.findViewById(R.id.bidding_rv);
        // The list view wraps an inner RecyclerView; null is returned when the view is absent, for
        // example on another tab.
        return list == null ? null : list.mRecyclerView;
    }

    private static int bookingRows(HomeActivity home) {
        RecyclerView list = poolList(home);
        int rows = 0;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Rows of view type -2 are not counted; headers counts them instead.
            if (list.getAdapter().getItemViewType(i) != -2) rows++;
        }
        return rows;
    }

    private static int headers(HomeActivity home) {
        RecyclerView list = poolList(home);
        // For example, 12 items of which 2 have type -2 give 10 booking rows and 2 headers.
        return list.getAdapter().getItemCount() - bookingRows(home);
    }

    private static Set<String> shownIds(HomeActivity home) {
        return shownIds(home, R.id.bidding_rv);
    }

    /** Booking numbers of the rows of a shown list, each row bound as when scrolled into view. */
    private static Set<String> shownIds(HomeActivity home, int listId) {
        Set<String> ids = new TreeSet<>();
        UltimateRecyclerView view = home.findViewById(listId);
        // A missing, hidden or adapterless list yields an empty set, so a list on another tab
        // shows nothing.
        if (view == null || !view.isShown() || view.mRecyclerView.getAdapter() == null) return ids;
        RecyclerView list = view.mRecyclerView;
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for every position, so rows off screen count
            // too; header rows have no booking_localid view and are skipped.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView id = row.itemView.findViewById(R.id.booking_localid);
            if (id != null) ids.add(id.getText().toString());
        }
        return ids;
    }

    /** The server's bookings open to bidding, in time order. */
    private List<JsonObject> open() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.state().bookings()) {
            // Only bookings flagged OpenToBid are kept, in the order the server returns them.
            if (e.getAsJsonObject().get("OpenToBid").getAsBoolean()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private Set<String> openIds() {
        Set<String> ids = new TreeSet<>();
        for (JsonObject b : open()) ids.add(b.get("LocalId").getAsString());
        return ids;
    }

    private JsonObject openWhere(java.util.function.Predicate<JsonObject> p) {
        for (JsonObject b : open()) if (p.test(b)) return b;
        // Fails the test at once when no open booking matches.
        throw new AssertionError("no such open booking");
    }

    private JsonObject fixedPrice() {
        // Fixed price: an Amount is set and the booking is not an auction.
        return openWhere(b -> b.get("Amount") != null && !b.get("IsAuctionBooking").getAsBoolean());
    }

    private JsonObject auction() {
        // Auction: an Amount is set and the booking is flagged as an auction.
        return openWhere(b -> b.get("Amount") != null && b.get("IsAuctionBooking").getAsBoolean());
    }

    private JsonObject onlyBid() {
        JsonArray bids = server.state().bids();
        // Exactly one bid must exist before it is returned.
        assertEquals(1, bids.size());
        return bids.get(0).getAsJsonObject();
    }

    private static String pickup(JsonObject b) {
        // The first stop is taken as the pickup, and its summary text is what the list shows.
        JsonObject stop = b.getAsJsonArray("BookingStops").get(0).getAsJsonObject();
        return stop.get("StopSummary").getAsString();
    }

    private static String money(double amount) {
        // Locale.UK keeps ASCII digits and a point whatever the device locale, so 70 always gives
        // "£70.00".
        return String.format(Locale.UK, "£%.2f", amount);
    }

    private String pref(String key) {
        // Returns null when the key has not been stored.
        return PreferenceManager.getDefaultSharedPreferences(host.app).getString(key, null);
    }

    private void bidAmount(JsonObject auction, String amount) {
        // The button text carries the auction's Amount, which is also the limit for the bid.
        tap("Bid for less than " + money(auction.get("Amount").getAsDouble()));
        amountField().setText(amount);
        tap("Continue");
    }

    private EditText amountField() {
        return (EditText) inDialogs(R.id.bid_amount_edit_text);
    }

    /** The showing dialogs, the latest first (the progress wheel may be the latest one shown). */
    private static List<Dialog> showing() {
        List<Dialog> out = new ArrayList<>();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks the shown dialogs backwards for latest first, skipping ones no longer showing and
        // repeats.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !out.contains(shown.get(i))) out.add(shown.get(i));
        }
        return out;
    }

    private static View inDialogs(int id) {
        // Returns the view from the first showing dialog that has the id, latest dialog first.
        for (Dialog d : showing()) if (d.findViewById(id) != null) return d.findViewById(id);
        throw new AssertionError("no dialog shows view " + id);
    }

    private static String dialogs() {
        StringBuilder out = new StringBuilder();
        for (Dialog d : showing()) texts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        // Hidden views are skipped along with all their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each text is followed by a newline, so callers can match on whole texts.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private void waitForDialog(String text) {
        host.waitFor("a dialog showing \"" + text + "\"", () -> dialogs().contains(text));
    }

    /** Clicks the first clickable view showing the text, in the showing dialogs first. */
    private void tap(String text) {
        View found = null;
        for (Dialog d : showing()) {
            found = findByText(d.getWindow().getDecorView(), text);
            if (found != null) break;
        }
        // Falls back to the top activity only when no showing dialog has the text.
        if (found == null) found = findByText(host.top().getWindow().getDecorView(), text);
        // The failure lists both the screen's and the dialogs' texts.
        if (found == null) throw new AssertionError("no \"" + text + "\" on\n" + screen() + dialogs());
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        found.performClick();
        host.pump();
    }

    /** Taps a day of the date strip, then pauses as a user would. */
    private void tapDate(HomeActivity home, int position) {
        RecyclerView dates = home.findViewById(R.id.rvDates);
        View day = dates.getLayoutManager().findViewByPosition(position);
        // The tap lands at the centre of the day's view.
        float x = day.getLeft() + day.getWidth() / 2f, y = day.getTop() + day.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        dates.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap.
        dates.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        pass(500);
    }

    /** Drags the upper thumb of a range bar (at 0) to the value in miles. */
    private void drag(RangeSeekBar bar, int miles) {
        // The thumb inset is 10 dp in pixels; at density 2 that is 20 px.
        float thumb = 10 * bar.getResources().getDisplayMetrics().density;
        float left = bar.getPaddingLeft() + thumb, right = bar.getWidth() - bar.getPaddingRight() - thumb;
        // The track maps 0 to 100 across its width; for example, width 800, no padding and density
        // 2 give left 20 and right 780, so 2 miles lands at 20 + 760 × 0.02 = 35.2.
        float to = left + (right - left) * miles / 100f, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Pressing 1 px right of the track start grabs the upper thumb, which starts at 0.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + 1, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        host.pump();
    }
}
