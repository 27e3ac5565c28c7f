/*
 * Event types for four bidding operations: fetching bookings open for bidding, placing a driver
 * bid, fetching a booking amount and checking booking validity. Each operation has a start type
 * holding its request, a done type holding its result and an error type, plus one shared error
 * instance. The bid and validity-check events carry the Booking in both the start and done types.
 * The validity-check error repeats the start event's three value types in the same order.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.Booking;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class BiddingNetworkEvents extends BaseNetworkEvent {

    /**
     * The request maps String keys to Integer values, unlike the String-valued maps the other
     * start events in this file take.
     */
    public static class OnGetBiddingBookingsStart extends OnStart<Map<String, Integer>> {
        public OnGetBiddingBookingsStart(Map<String, Integer> request) {
            super(request);
        }
    }

    public static class OnGetBiddingBookingsLoaded extends OnDone<ArrayList<Booking>> {
        public OnGetBiddingBookingsLoaded(ArrayList<Booking> bookings) {
            super(bookings);
        }
    }

    public static final OnGetBiddingBookingsError GET_BIDDING_BOOKINGS_ERROR = new OnGetBiddingBookingsError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnGetBiddingBookingsError extends OnFailed {
        public OnGetBiddingBookingsError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class OnDriverBidStart extends OnStart2<Map<String,String>,Booking,String> {
        public OnDriverBidStart(Map<String, String> request, Booking request1, String request2) {
            super(request, request1, request2);
        }
    }

    /**
     * The first slot is Void, so it can only hold null; the Booking and String are the meaningful
     * payload.
     */
    public static class OnDriverBidDone extends OnDone2<Void, Booking, String> {

        public OnDriverBidDone(Void response, Booking response1, String response2) {
            super(response, response1, response2);
        }
    }

    public static final OnDriverBidError ON_DRIVER_BID_ERROR = new OnDriverBidError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnDriverBidError extends OnFailed {
        public OnDriverBidError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class OnGetBookingAmountStart extends OnStart<Map<String, String>> {
        public OnGetBookingAmountStart(Map<String, String> request) {
            super(request);
        }
    }

    /**
     * The amount arrives as a raw Gson JsonObject, and reading its fields is left to the receiver.
     */
    public static class OnGetBookingAmountLoaded extends OnDone<JsonObject> {
        public OnGetBookingAmountLoaded(JsonObject response) {
            super(response);
        }
    }

    public static final OnGetBookingAmountError GET_BOOKING_AMOUNT_ERROR = new OnGetBookingAmountError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnGetBookingAmountError extends OnFailed {
        public OnGetBookingAmountError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class OnCheckBookingValidaityStart extends OnStart2<Booking,Map<String,String>,String> {
        public OnCheckBookingValidaityStart(Booking request, Map<String, String> request1, String request2) {
            super(request, request1, request2);
        }
    }

    /**
     * The Boolean result is boxed, so it can be null as well as true or false.
     */
    public static class OnCheckBookingValidaityDone extends OnDone2<Boolean, Booking, Map<String,String>> {

        public OnCheckBookingValidaityDone(Boolean response, Booking response1, Map<String,String> response2) {
            super(response, response1, response2);
        }
    }

    /**
     * This shared error is built through OnFailed2, so it has no message or code; its booking and
     * map are null and its string is empty.
     */
    public static final OnCheckBookingValidaityError CHECK_BOOKING_VALIDAITY_ERROR = new OnCheckBookingValidaityError(null,null,"");

    public static class OnCheckBookingValidaityError extends OnFailed2<Booking,Map<String,String>,String> {
        public OnCheckBookingValidaityError(Booking response, Map<String,String> response1, String response2) {
            super(response, response1, response2);
        }
    }

}
