/*
 * Defines the event types passed over the app's event bus for profile work: changing the password,
 * changing the vehicle, changing the email and fetching the vehicle list. Each of these four
 * operations has a start event that carries the request, a done event that carries the response,
 * and an error event that carries a message and a response code. All of them are built on the
 * generic OnStart, OnDone and OnFailed bases.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.Driver;
import com.minovex.android.driversapp.models.Vehicle;

import java.util.ArrayList;
import java.util.Map;

public class ProfileNetworkEvent extends BaseNetworkEvent {
    public static class OnProfilePasswordUpdateStart extends OnStart<Map<String,String>> {
        public OnProfilePasswordUpdateStart(Map<String,String> request) {
            super(request);
        }
    }
    /**
     * A password change completes with a Void payload, so this event carries no data beyond its
     * type.
     */
    public static class OnProfilePassowordUpdateDone extends OnDone<Void> {
        public OnProfilePassowordUpdateDone(Void response) {
            super(response);
        }
    }
    public static class OnProfilePasswordUpdateError extends OnFailed{
        public OnProfilePasswordUpdateError(String message, int responseCode) {
            super(message,responseCode);
        }
    }

    public static class OnProfileVehicleUpdateStart extends OnStart<Map<String,String>> {
        public OnProfileVehicleUpdateStart(Map<String,String> request) {
            super(request);
        }
    }

    /**
     * A vehicle change answers with the updated Driver rather than with a Vehicle.
     */
    public static class OnProfileVehicleUpdateDone extends OnDone<Driver> {
        public OnProfileVehicleUpdateDone(Driver response) {
            super(response);
        }
    }

    public static class OnProfileVehicleIDUpdateError extends OnFailed{
        public OnProfileVehicleIDUpdateError(String message, int responseCode) {
            super(message,responseCode);
        }
    }

    /**
     * Shared error instances are created once when the class loads, each holding the unhandled
     * message and code; FAILED is of the email-update error type.
     */
    public final static OnProfileEmailUpdateError FAILED = new OnProfileEmailUpdateError(
            UNHANDLED_MSG, UNHANDLED_CODE);
    public final static OnGetVehiclesError GET_VEHICLES_ERROR= new OnGetVehiclesError(
            UNHANDLED_MSG, UNHANDLED_CODE);


    //GET VEHICLES
    public static class OnGetVehiclesStart extends OnStart<Void>{
        /**
         * The start event carries a Void request, so fetching vehicles passes no parameters
         * through it.
         */
        public OnGetVehiclesStart(Void request){ super(request); }
    }
    public static class OnGetVehicleDone extends OnDone<ArrayList<Vehicle>> {
        public OnGetVehicleDone(ArrayList<Vehicle> vehicleList) {
            super(vehicleList);
        }
    }

    public static class OnGetVehiclesError extends OnFailed{
        public OnGetVehiclesError(String message, int responseCode) {
            super(message,responseCode);
        }
    }



    //EMAIL UPDATION
    public static class OnProfileEmailUpdateError extends OnFailed{
        public OnProfileEmailUpdateError(String message, int responseCode) {
            super(message,responseCode);
        }
    }
    public static class OnProfileEmailChangeStart extends OnStart<Map<String,String>> {
        public OnProfileEmailChangeStart(Map<String,String> request) {
            super(request);
        }
    }
    public static class OnProfileEmailUpdateDone extends OnDone<Driver> {
        public OnProfileEmailUpdateDone(Driver response) {
            super(response);
        }
    }
}
