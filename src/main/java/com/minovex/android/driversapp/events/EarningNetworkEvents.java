/*
 * Event types for two loads, a list of DriverPayment records and a list of EarningDetail records.
 * Each load takes a String-to-String request map and has start, loaded and error types. The single
 * shared error instance belongs to the payment-list load.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.DriverPayment;
import com.minovex.android.driversapp.models.EarningDetail;

import java.util.ArrayList;
import java.util.Map;

public class EarningNetworkEvents extends BaseNetworkEvent{

    public static class OnLoadingStart extends OnStart<Map<String,String>> {
        public OnLoadingStart(Map<String,String> request){
            super(request);
        }
    }

    public static class OnLoaded extends OnDone<ArrayList<DriverPayment>> {
        public OnLoaded(ArrayList<DriverPayment> response) {
            super(response);
        }
    }

    public static class OnLoadingError extends OnFailed {
        public OnLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    // Earning Detail Events
    public static class OnEarningDetailLoadingStart extends OnStart<Map<String,String>> {
        public OnEarningDetailLoadingStart(Map<String,String> request){
            super(request);
        }
    }

    public static class OnEarningDetailLoaded extends OnDone<ArrayList<EarningDetail>> {
        public OnEarningDetailLoaded(ArrayList<EarningDetail> response) {
            super(response);
        }
    }

    public static class OnEarningDetailLoadingError extends OnFailed {
        public OnEarningDetailLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }


    /**
     * FAILED is typed OnLoadingError, so an instanceof check for OnEarningDetailLoadingError does
     * not match it. The detail load has no shared instance here.
     */
    public static final OnLoadingError FAILED = new OnLoadingError(UNHANDLED_MSG, UNHANDLED_CODE);



}
