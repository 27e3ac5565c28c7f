/*
 * Start, loaded and error event types for loading a DashboardStats object from a String-to-String
 * request map, with one shared error instance.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.DashboardStats;

import java.util.Map;

public class DashboardNetworkEvents extends BaseNetworkEvent{

    public static class OnLoadingStart extends OnStart<Map<String,String>> {
        public OnLoadingStart(Map<String,String> request){
            super(request);
        }
    }

    public static class OnLoaded extends OnDone<DashboardStats> {

        public OnLoaded(DashboardStats response) {
            super(response);
        }
    }

    public static class OnLoadingError extends OnFailed {
        public OnLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    /**
     * FAILED is one static instance holding UNHANDLED_MSG and -1, and every reference shares it.
     */
    public static final OnLoadingError FAILED = new OnLoadingError(UNHANDLED_MSG, UNHANDLED_CODE);
}
