/*
 * Event types for three history operations: loading a list of Bookings from a String-to-String
 * map, loading one Booking from a String request, and loading a DriverPaymentBreakdown from a
 * String request. Each operation has start, loaded and error types. Shared error instances exist
 * for the list and single-booking loads, but not for the commission load.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.DriverPaymentBreakdown;

import java.util.ArrayList;
import java.util.Map;

public class HistoryNetworkEvents extends BaseNetworkEvent{

    public static class OnLoadingStart extends OnStart<Map<String,String>> {
        public OnLoadingStart(Map<String,String> request){
            super(request);
        }
    }

    public static class OnLoaded extends OnDone<ArrayList<Booking>> {
        public OnLoaded(ArrayList<Booking> response) {
            super(response);
        }
    }

    public static class OnLoadingError extends OnFailed {
        public OnLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class onBookingDetailLoadingStart extends OnStart<String> {
        public onBookingDetailLoadingStart(String request){
            super(request);
        }
    }

    public static class OnBookingDetailLoaded extends OnDone<Booking> {
        public OnBookingDetailLoaded(Booking response) {
            super(response);
        }
    }

    public static class OnBookingDetailError extends OnFailed {
        public OnBookingDetailError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    /**
     * The commission request is a single String rather than a map.
     */
    public static class OnHistoryCommissionLoadingStart extends OnStart<String> {
        public OnHistoryCommissionLoadingStart(String request){
            super(request);
        }
    }

    public static class OnHistoryCommissionOnLoaded extends OnDone<DriverPaymentBreakdown> {
        public OnHistoryCommissionOnLoaded(DriverPaymentBreakdown response) {
            super(response);
        }
    }

    public static class OnHistoryCommissionLoadingError extends OnFailed {
        public OnHistoryCommissionLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    /**
     * Both shared errors hold UNHANDLED_MSG and -1 and differ only in type, so a receiver tells a
     * list failure from a booking-detail failure by class.
     */
    public static final OnLoadingError FAILED = new OnLoadingError(UNHANDLED_MSG, UNHANDLED_CODE);
    public static final OnBookingDetailError BOOKING_DETAIL_ERROR = new OnBookingDetailError(UNHANDLED_MSG, UNHANDLED_CODE);
}
