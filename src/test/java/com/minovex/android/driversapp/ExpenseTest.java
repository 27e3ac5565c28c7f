/*
 * Covers adding expenses to a booking, reached either at the end of a live job or from a finished
 * booking in History. The job route uses the JobScreens steps to take a seeded allocated booking
 * through to Completed, rate the passenger and accept the expense prompt. The History route first
 * re-times a finished booking into today so that it is listed. Each added expense is checked in
 * the screen's list and in the stub server's stored expenses. The failing cases check the app's
 * toasts and messages while the server's expense count stays the same.
 */
package com.minovex.android.driversapp;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.fragments.AddExpenseFrag;
import com.minovex.android.driversapp.fragments.ExpenseDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ExpenseTest extends JobScreens {
    /**
     * Id of the seeded booking the live-job test walks through; resolved once when the class is
     * initialised.
     */
    static final String SOON = seeded("allocated:1");

    @Test
    public void completedBookingGetsTwoExpensesOfDifferentTypes() {
        HomeActivity home = login();
        goOnline(home);
        atPickupOf(SOON);
        openUpcoming(home);
        openBooking(SOON);
        advance(SOON, "OnRoute", 1);
        advance(SOON, "Arrived", 1);
        advance(SOON, "InProgress", 2);
        advance(SOON, "InProgress", 3);
        advance(SOON, "Completed", 3);
        waitForText("Rate Passenger");
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rating_bar)).setRating(5);
        click("Confirm");
        host.waitFor("expense prompt", () -> screen().contains("Do you want to add expense ?"));
        click("Add Expense");
        // The booking's expenses screen starts out empty.
        host.waitFor("expenses of the booking", () -> screen().contains("No expenses added for this booking."));

        addExpense("Parking", "6.5", "NCP Heathrow");
        // An empty note is sent too; the server stores it as an empty string, hence the trailing
        // space in the expected text below.
        addExpense("Congestion Charge", "15", "");

        // Amounts are listed with a pound sign and two decimals, so 6.5 shows as £6.50, and new
        // expenses read Pending.
        assertEquals(List.of("Parking £6.50 Pending", "Congestion Charge £15.00 Pending"), expenseRows());
        List<String> stored = new ArrayList<>();
        for (JsonElement e : server.state().expenses()) {
            JsonObject x = e.getAsJsonObject();
            if (!x.get("BookingId").getAsString().equals(SOON)) continue;
            // Pending on the server means Approved is absent or JSON null.
            assertTrue(!x.has("Approved") || x.get("Approved").isJsonNull());
            stored.add(x.get("ExpenseName").getAsString() + " " + x.get("DriverAmount").getAsString() + " " + x.get("Note").getAsString());
        }
        // Stored amounts have two decimals as well, for example 15 kept as 15.00.
        assertEquals(List.of("Parking 6.50 NCP Heathrow", "Congestion Charge 15.00 "), stored);
    }

    @Test
    public void incompleteExpenseIsNotSentAndARefusedOneShowsTheServersMessage() {
        String coa = lastFinished("COA");
        int before = server.state().expenses().size();
        openExpensesFromHistory(coa);
        click("Add Expense");
        host.waitFor("add expense screen", () -> visible(AddExpenseFrag.class));

        // Each rule is hit in turn, each with its own toast: nothing filled, an amount without a
        // type, an amount of 0, and a lone dot.
        click("Add expense");
        assertEquals("Please fill all details", toast());
        type(R.id.driver_amount, "4");
        click("Add expense");
        assertEquals("Select a valid Expense Type", toast());
        chooseType("Parking");
        type(R.id.driver_amount, "0");
        click("Add expense");
        assertEquals("Enter a valid amount.", toast());
        type(R.id.driver_amount, ".");
        click("Add expense");
        assertEquals("Enter a valid amount.", toast());
        // A short settle lets any stray request arrive before the count is compared.
        host.settle(300);
        assertEquals(before, server.state().expenses().size());

        // A cancelled-on-arrival job is not a completed one: the server refuses, the app shows why.
        type(R.id.driver_amount, "4");
        click("Add expense");
        waitForText("Expenses can only be added to a completed booking.");
        assertEquals(before, server.state().expenses().size());
    }

    @Test
    public void expenseIsAddedAfterTheAppWasInTheBackground() {
        String done = lastFinished("Completed");
        int before = server.state().expenses().size();
        openExpensesFromHistory(done);
        click("Add Expense");
        host.waitFor("add expense screen", () -> visible(AddExpenseFrag.class));
        answered();

        // The round trip through the background happens with the add screen open. Choosing the
        // type, typing the amount and sending must still work and store one new expense for this
        // booking.
        host.sendToBackground();
        host.bringToFront();
        chooseType("Fuel");
        type(R.id.driver_amount, "30");
        click("Add expense");
        waitForText("Expense has been added sucessfully.");
        assertEquals(before + 1, server.state().expenses().size());
        // The new expense is appended, so it sits at the index equal to the old count.
        JsonObject added = server.state().expenses().get(before).getAsJsonObject();
        assertEquals(done, added.get("BookingId").getAsString());
        assertEquals("Fuel", added.get("ExpenseName").getAsString());
    }

    @Test
    public void expenseTypesThatCannotBeLoadedAreReported() {
        openExpensesFromHistory(lastFinished("Completed"));
        // Stopping the server once the expenses screen is open makes the expense-type request
        // fail. After OK the type field can still be tapped and the add screen stays up.
        server.stop();
        click("Add Expense");
        waitForText("Unable to load expense types. Please try again.");
        click("OK");
        host.top().findViewById(R.id.expense_type_root).performClick();
        host.pump();
        assertTrue(visible(AddExpenseFrag.class));
    }

    /** The driver's latest finished booking in the given status. */
    String lastFinished(String status) {
        // Later matches overwrite earlier ones, so the result is the last match in the server's
        // order, or null when none match.
        String found = null;
        for (JsonElement e : server.state().bookings()) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("BookingStatus").getAsString().equals(status)
                    && b.get("DriverId").getAsString().equals(server.state().mainDriverId())) {
                found = b.get("Id").getAsString();
            }
        }
        return found;
    }

    /**
     * History (today), the booking, its Expenses row. The booking is first placed a minute ago (as the office
     * may re-time a job), so that it is in today's history whatever the hour.
     */
    void openExpensesFromHistory(String id) {
        // Shifting the booked time to one minute before London's now puts it in today's history.
        // For example, booked at 09:00 with now at 14:30 gives 329 minutes; the shift is negative
        // for a booking later than now.
        ZonedDateTime target = ZonedDateTime.now(ZoneId.of("Europe/London")).minusMinutes(1);
        ZonedDateTime booked = ZonedDateTime.parse(booking(id).get("BookedDateTime").getAsString());
        server.state().change(id, null, null, (int) Duration.between(booked, target).toMinutes());
        HomeActivity home = login();
        home.findViewById(R.id.tab_history).performClick();
        host.waitFor("today's history", () -> home.findViewById(R.id.history_list_recycler) != null
                && ((RecyclerView) home.findViewById(R.id.history_list_recycler)).getAdapter() != null);
        tapRow(home.findViewById(R.id.history_list_recycler), localId(id));
        host.waitFor("booking detail", () -> screen().contains("Booking #") && screen().contains(localId(id)));
        home.findViewById(R.id.expenses_row).performClick();
        host.waitFor("expenses screen", () -> visible(ExpenseDetailFragment.class));
    }

    /**
     * Only a resumed fragment counts, so one left on the back stack under another is not reported
     * as visible.
     */
    boolean visible(Class<?> fragment) {
        for (android.support.v4.app.Fragment f : ((HomeActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f) && f.isResumed()) return true;
        }
        return false;
    }

    void chooseType(String type) {
        answered();
        host.top().findViewById(R.id.expense_type_root).performClick();
        host.pump();
        waitForText("Select Expense Type");
        click(type);
    }

    /** From the booking's expenses: Add Expense, type, amount, note, send, close the confirmation. */
    void addExpense(String type, String amount, String note) {
        click("Add Expense");
        host.waitFor("add expense screen", () -> visible(AddExpenseFrag.class));
        chooseType(type);
        type(R.id.driver_amount, amount);
        type(R.id.expense_notes, note);
        click("Add expense");
        waitForText("Expense has been added sucessfully.");
        click("Close");
        // The wait ends once the list is back and its last row starts with the new type, so a new
        // expense must be listed last.
        host.waitFor("expenses listed again", () -> visible(ExpenseDetailFragment.class) && expenseRows().size() > 0
                && expenseRows().get(expenseRows().size() - 1).startsWith(type));
    }

    /** The booking's expenses as listed: name, amount and status. */
    List<String> expenseRows() {
        ListView list = host.top().findViewById(R.id.expense_list);
        List<String> rows = new ArrayList<>();
        // A missing list or adapter yields an empty result rather than failing, which lets waits
        // poll this before the screen exists.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter instead of read off the screen, so rows scrolled out
            // of view are included.
            android.view.View row = list.getAdapter().getView(i, null, list);
            // In this layout listview_date holds the expense name, giving rows such as "Parking
            // £6.50 Pending".
            rows.add(text(row, R.id.listview_date) + " " + text(row, R.id.listview_earning) + " " + text(row, R.id.expense_status_label));
        }
        return rows;
    }

    static String text(android.view.View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
