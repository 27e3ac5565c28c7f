package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.DriverPaymentBreakdown;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting booking history and booking
 * details from server.
 */
public interface HistoryApi {

    /**
     * History filters, such as paging, are taken entirely from params.
     */
    @GET("/api/booking/history")
    Call<ArrayList<Booking>> getBookingsHistory(
            @Header("Authorization") String authorization,
            @QueryMap Map<String,String> params);

    /**
     * Same path as BookingApi.getBookingDetails, but with a fixed bookingId parameter.
     */
    @GET("/api/booking/details")
    Call<Booking> getBookingDetails(
            @Header("Authorization") String authorization,
            @Query("bookingId") String bookingId);

    /**
     * The blank line inside the parameter list has no effect.
     */
    @GET("/api/driverpayments/breakdown")
    Call<DriverPaymentBreakdown> getFareBreakDown(

            @Header("Authorization") String authorization,
            @Query("bookingId") String bookingId);

}
