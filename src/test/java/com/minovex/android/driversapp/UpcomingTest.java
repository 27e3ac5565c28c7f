/*
 * Drives the Upcoming tab and the single-booking screen against the test server, checking that the
 * screen, the server's state and the recorded outgoing intents agree. Tests log in, change the
 * server's state (allocate, unallocate, change, poll wait, stop) and the GPS position, and then
 * wait with host.waitFor. That call pumps the main looper and runs started activities and services
 * until its condition holds, or fails after 15 seconds with the screen text. The constants name
 * the seeded bookings whose position and time decide when the start button is offered.
 */
package com.minovex.android.driversapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.ScrollView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpcomingTest extends JobScreens {
    static final String SOON = seeded("allocated:1");        // in 90 minutes, three stops, acknowledged
    static final String UNACKED = seeded("allocated:2");     // in 5 hours, not acknowledged yet
    static final String TOMORROW = seeded("allocated:3");    // tomorrow 09:30 from King's Cross
    static final double[] WIMBLEDON = {51.4214, -0.2064};     // far from every pickup

    @Test
    public void upcomingShowsTheDriversBookingsUnderTheirDates() {
        HomeActivity home = login();
        openUpcoming(home);
        // The driver's active bookings by time, each under a header for its day (London time).
        List<String> expected = new ArrayList<>();
        // Headers are worked out against the date in London, so a booking counts as today or
        // tomorrow by that zone, not by the zone the test machine runs in.
        LocalDate today = LocalDate.now(ZoneId.of("Europe/London"));
        String last = null;
        for (JsonElement e : server.state().bookings()) {
            JsonObject b = e.getAsJsonObject();
            // Bookings are skipped if they have no DriverId, belong to another driver, or have a
            // status outside the four active ones.
            if (!b.has("DriverId") || !server.state().mainDriverId().equals(b.get("DriverId").getAsString())
                    || !Arrays.asList("Allocated", "OnRoute", "Arrived", "InProgress").contains(b.get("BookingStatus").getAsString())) {
                continue;
            }
            LocalDate day = ZonedDateTime.parse(b.get("BookedDateTime").getAsString()).toLocalDate();
            // A booking on neither today nor tomorrow gets a UK-locale title made of the weekday,
            // the day number and the full month name.
            String title = day.equals(today) ? "Today" : day.equals(today.plusDays(1)) ? "Tomorrow"
                    : day.format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.UK));
            // A header is added only when the title changes from the previous row, so the server's
            // order has to keep each day's bookings together. For example, two bookings today and
            // one tomorrow give Today, #a, #b, Tomorrow, #c.
            if (!title.equals(last)) expected.add(title);
            last = title;
            expected.add("#" + b.get("LocalId").getAsString());
        }
        assertEquals(expected, upcomingRows());
        assertTrue(expected.size() >= 5); // four bookings, under one header late in the evening
    }

    @Test
    public void bookingGoesThroughEveryStatusToCompletedAndThePassengerIsRated() {
        HomeActivity home = login();
        goOnline(home);
        gpsFix(WIMBLEDON[0], WIMBLEDON[1]);    // far away, but the pickup is within two hours
        openUpcoming(home);
        UpcomingBookingActivity screen = openBooking(SOON);
        assertScreenShows("Meet in reception with a name board.");
        List<LatLng> markers = new ArrayList<>();
        // Marker positions are collected as LatLng values, so each stop's coordinates can be found
        // by equality below.
        for (Marker m : map(screen).getMarkers()) markers.add(m.getPosition());
        for (JsonElement stop : booking(SOON).getAsJsonArray("BookingStops")) {
            JsonObject s = stop.getAsJsonObject();
            assertScreenShows(s.get("StopSummary").getAsString());
            assertTrue(markers.contains(new LatLng(s.get("Latitude").getAsDouble(), s.get("Longitude").getAsDouble())));
        }
        // All the stops are drawn as one route line.
        assertEquals(1, map(screen).getPolylines().size());
        assertEquals("CLICK TO START", swipeButton().getText().toString());
        assertTrue(swipeButton().isEnabled());

        // The statuses go Allocated, OnRoute, Arrived, InProgress twice, then Completed. The last
        // argument rises with the stop reached, which matches the "Next Stop (2 of 3)" label, and
        // the button text is checked after each step.
        advance(SOON, "OnRoute", 1);
        assertEquals("EnRoute To Passenger", header());
        assertEquals("CLICK WHEN ARRIVED", swipeButton().getText().toString());
        // Starting the booking also sets the driver's status to OnJob on the server. After
        // completion it goes back to Available, as checked at the end.
        assertEquals("OnJob", server.state().driver().get("DriverStatus").getAsString());
        advance(SOON, "Arrived", 1);
        assertEquals("Awaiting POB", header());
        assertEquals("CLICK TO START", swipeButton().getText().toString());
        advance(SOON, "InProgress", 2);
        assertEquals("Journey In Progress", header());
        assertEquals("NEXT STOP", swipeButton().getText().toString());
        assertScreenShows("Next Stop (2 of 3)");
        advance(SOON, "InProgress", 3);
        assertEquals("END JOURNEY", swipeButton().getText().toString());
        advance(SOON, "Completed", 3);

        waitForText("Rate Passenger");
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_rating_bar)).setRating(4);
        click("Confirm");
        host.waitFor("expense prompt", () -> screen().contains("Do you want to add expense ?"));
        assertEquals(4, booking(SOON).get("Rating").getAsInt());

        click("Cancel");
        // Reaching HomeActivity is not enough, because the list is reloaded on return, so the wait
        // also needs the adapter to be set before rows are read.
        host.waitFor("back on Upcoming", () -> host.top() instanceof HomeActivity && upcomingList() != null
                && upcomingList().getAdapter() != null);
        assertFalse(upcomingRows().contains("#" + localId(SOON)));
        assertEquals("Completed", status(SOON));
        assertEquals("Available", server.state().driver().get("DriverStatus").getAsString());
    }

    @Test
    public void unacknowledgedBookingIsAcknowledged() {
        HomeActivity home = login();
        openUpcoming(home);
        UpcomingBookingActivity screen = openBooking(UNACKED);
        // The acknowledge button shows only for a booking whose DriverAck is not yet set, and it
        // is hidden again after the OK below.
        View ack = screen.findViewById(R.id.btn_acknowledge);
        assertEquals(View.VISIBLE, ack.getVisibility());

        ack.performClick();
        host.pump();
        assertScreenShows("you are acknowledging the job");
        click("Confirm");
        waitForText("You have Acknowledged the job.");
        assertTrue(booking(UNACKED).get("DriverAck").getAsBoolean());
        click("OK");
        assertEquals(View.GONE, ack.getVisibility());
    }

    @Test
    public void passengerCanBeCalledOrMessagedAndDirectionsOpenTheNextStop() {
        HomeActivity home = login();
        goOnline(home);
        // Placing the driver at the pickup makes the start allowed regardless of time.
        atPickupOf(SOON);
        openUpcoming(home);
        UpcomingBookingActivity screen = openBooking(SOON);
        advance(SOON, "OnRoute", 1);
        String phone = booking(SOON).get("PassengerNotificationPhone").getAsString();
        JsonObject pickup = booking(SOON).getAsJsonArray("BookingStops").get(0).getAsJsonObject();

        screen.findViewById(R.id.passenger_profile).performClick();
        host.pump();
        clickItem("Call Passenger");
        // The host records intents meant for other apps instead of starting them, so the newest
        // entry is the one this click produced.
        Intent call = host.externalIntents.get(host.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getData().getScheme());
        assertEquals(phone, call.getData().getSchemeSpecificPart());

        screen.findViewById(R.id.passenger_profile).performClick();
        host.pump();
        clickItem("Message Passenger");
        Intent sms = host.externalIntents.get(host.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertEquals(phone, sms.getData().getSchemeSpecificPart());

        screen.findViewById(R.id.google_directions_icon).performClick();
        host.pump();
        Intent maps = host.externalIntents.get(host.externalIntents.size() - 1);
        // While the booking is on route, directions point at the first stop, the pickup, as a
        // daddr of "latitude,longitude".
        assertEquals("http://maps.google.com/maps?daddr=" + pickup.get("Latitude").getAsDouble() + ","
                + pickup.get("Longitude").getAsDouble(), maps.getData().toString());

        screen.findViewById(R.id.booking_info).performClick();
        // Sixty frames of 16 ms each, about 960 ms in all, advance the looper clock and draw the
        // decor view into a 480 by 800 bitmap each time, so the animated scroll can run to its
        // end.
        for (int frame = 0; frame < 60; frame++) {    // the smooth scroll moves as frames are drawn
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            screen.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        }
        ScrollView scroll = screen.findViewById(R.id.upcoming_booking_scroll);
        // The scroll must stop exactly at the journey details title's y position, truncated to an
        // int.
        assertEquals((int) screen.findViewById(R.id.journey_details_title).getY(), scroll.getScrollY());
    }

    @Test
    public void emptyOrUnreachableUpcomingListSaysSo() {
        // Unallocating all four seeded bookings leaves the driver with none, so the empty-list
        // message is shown.
        for (String key : new String[]{"allocated:1", "allocated:2", "allocated:3", "allocated:4"}) {
            server.state().unallocate(seeded(key));
        }
        HomeActivity home = login();
        openUpcoming(home);
        waitForText("No upcoming bookings are allocated to you.");
        assertTrue(upcomingRows().isEmpty());

        // With the server stopped, switching to Profile and back makes the tab load again, and
        // that load fails with the connection message.
        server.stop();
        home.findViewById(R.id.tab_profile).performClick();
        host.pump();
        home.findViewById(R.id.tab_upcoming).performClick();
        waitForText("Something went wrong.Please check your internet connection and try again");
    }

    @Test
    public void offlineDriverCannotStartABooking() {
        HomeActivity home = login();
        goOnline(home);
        gpsFix(WIMBLEDON[0], WIMBLEDON[1]);
        // The driver goes offline through the status switch menu, and the wait lasts until the
        // server's shift is JSON null and the screen shows Offline.
        home.findViewById(R.id.status_switch).performClick();
        host.pump();
        clickItem("Offline");
        host.waitFor("offline", () -> server.state().shift().isJsonNull() && screen().contains("Offline"));
        openUpcoming(home);
        openBooking(SOON);
        // The start button is still offered while offline; the refusal only comes when it is
        // clicked.
        host.waitFor("start offered", () -> "CLICK TO START".equals(swipeButton().getText().toString()));

        swipeButton().performClick();
        host.pump();
        assertScreenShows("You cannot update this booking as you are not on shift.");
        click("Close");
        // Pumping for 300 ms gives any update that was wrongly sent time to reach the server
        // before the status is checked.
        host.settle(300);
        assertEquals("Allocated", status(SOON));
    }

    @Test
    public void bookingTakenAwayClosesItsScreenWithTheToast() {
        HomeActivity home = login();
        openUpcoming(home);
        openBooking(TOMORROW);
        // The short poll wait is set before the change, so the open screen's polling picks the
        // change up well within the wait's limit.
        server.state().setPollWaitMillis(500);
        server.state().unallocate(TOMORROW);
        host.waitFor("back on Upcoming", () -> host.top() instanceof HomeActivity && upcomingList() != null
                && upcomingList().getAdapter() != null && !upcomingRows().contains("#" + localId(TOMORROW)));
        assertTrue(ShadowToast.showedToast("Booking Unallocated"));
        // Unallocating moves the booking to the other driver, not to no driver.
        assertEquals(server.state().otherDriverId(), booking(TOMORROW).get("DriverId").getAsString());
    }

    @Test
    public void bookingScreenStillHearsTheOfficeAfterTheAppWasInTheBackground() {
        HomeActivity home = login();
        openUpcoming(home);
        openBooking(TOMORROW);
        server.state().setPollWaitMillis(500);
        // The new note appearing on the screen shows that it receives changes from the office.
        server.state().change(TOMORROW, "Before the break.", null, null);
        waitForText("Before the break.");

        // After the pause, stop, restart and resume, the second note and the unallocation check
        // that the screen still receives updates.
        host.sendToBackground();
        host.bringToFront();
        server.state().change(TOMORROW, "After the break.", null, null);
        waitForText("After the break.");
        server.state().unallocate(TOMORROW);
        host.waitFor("back on Upcoming", () -> host.top() instanceof HomeActivity);
        assertTrue(ShadowToast.showedToast("Booking Unallocated"));
    }

    @Test
    public void startIsRefusedTooEarlyUntilTheDriverIsNearThePickup() {
        HomeActivity home = login();
        goOnline(home);
        gpsFix(WIMBLEDON[0], WIMBLEDON[1]);
        openUpcoming(home);
        openBooking(TOMORROW);
        // Tomorrow's pickup is more than two hours away and the driver is across London.
        assertEquals("TOO EARLY TO START", swipeButton().getText().toString());
        assertFalse(swipeButton().isEnabled());

        // Being at the pickup enables the start even though the pickup is still more than two
        // hours away, and enabling it does not change the booking's status.
        atPickupOf(TOMORROW);
        host.waitFor("start allowed near the pickup", () -> "CLICK TO START".equals(swipeButton().getText().toString()));
        assertTrue(swipeButton().isEnabled());
        assertEquals("Allocated", status(TOMORROW));
    }

    @Test
    public void secondBookingCannotStartWhileTheDriverIsOnAJob() {
        HomeActivity home = login();
        goOnline(home);
        atPickupOf(SOON);
        openUpcoming(home);
        openBooking(SOON);
        advance(SOON, "OnRoute", 1);
        // Back leaves SOON OnRoute on the server while the list is shown again.
        host.back();
        host.waitFor("Upcoming", () -> host.top() instanceof HomeActivity && upcomingList() != null
                && upcomingList().getAdapter() != null);

        atPickupOf(TOMORROW);
        openBooking(TOMORROW);
        host.waitFor("start offered", () -> "CLICK TO START".equals(swipeButton().getText().toString()));
        swipeButton().performClick();
        host.pump();
        click("Confirm");
        // The server refuses ("already on another job"); the app reads a refused step as the booking
        // being taken away: its toast, back to Upcoming.
        host.waitFor("back on Upcoming", () -> host.top() instanceof HomeActivity);
        assertTrue(ShadowToast.showedToast("Booking Unallocated"));
        assertEquals("Allocated", status(TOMORROW));
        assertEquals("OnRoute", status(SOON));
    }

    @Test
    public void newlyAllocatedBookingAppearsEvenAfterTheAppWasInTheBackground() {
        HomeActivity home = login();
        openUpcoming(home);
        server.state().setPollWaitMillis(500);
        // The allocated booking is returned, and its LocalId is the label its row shows as "#"
        // plus the id.
        String first = server.state().allocate(null).get("LocalId").getAsString();
        host.waitFor("first new booking listed", () -> upcomingRows().contains("#" + first));

        host.sendToBackground();
        // The request count is taken before the allocation, so a higher count proves the list was
        // fetched again while the app was in the background.
        int asked = server.state().hits("GET api/bookings/futurebookings");
        String meanwhile = server.state().allocate(null).get("LocalId").getAsString();
        host.waitFor("the list reloaded in the background", () -> server.state().hits("GET api/bookings/futurebookings") > asked);
        answered();
        host.bringToFront();
        // The booking allocated while in the background is listed straight away on return, with no
        // further wait.
        assertTrue(upcomingRows().contains("#" + meanwhile));
        // A third allocation after returning checks that the list keeps updating in the
        // foreground.
        String second = server.state().allocate(null).get("LocalId").getAsString();
        host.waitFor("second new booking listed", () -> upcomingRows().contains("#" + second));
    }
}
