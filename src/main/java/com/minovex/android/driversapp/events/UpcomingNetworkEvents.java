/*
 * Defines the bus events for loading upcoming bookings: a start event with no request data, a
 * loaded event carrying the list of FutureBooking items, and an error event with a message and a
 * response code.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.FutureBooking;

import java.util.ArrayList;

public class UpcomingNetworkEvents {
    public static class OnLoadingStart extends BaseNetworkEvent.OnStart<Void> {
        public OnLoadingStart(Void request) {
            super(request);
        }
    }
    public static class OnLoaded extends BaseNetworkEvent.OnDone<ArrayList<FutureBooking>> {
        public OnLoaded(ArrayList<FutureBooking> response){
            super(response);
        }
    }
    /**
     * One shared error is built at class load from the unhandled message and code.
     */
    public final static OnLoadingError FAILED = new OnLoadingError(
            BaseNetworkEvent.UNHANDLED_MSG, BaseNetworkEvent.UNHANDLED_CODE);
    public static class OnLoadingError extends BaseNetworkEvent.OnFailed {
        public OnLoadingError(String message, int responseCode) {
            super(message, responseCode);
        }
    }
}
