package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.FutureBooking;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * This interface defines api request for getting upcoming or future books or
 * all future bookings  from server.
 */
public interface UpcomingApi {

    /**
     * Takes no parameters, so the server decides which future bookings to return.
     */
    @GET("/api/bookings/futurebookings")
    Call<ArrayList<FutureBooking>> getFutureBookings(
            @Header("Authorization") String authorization);
}
