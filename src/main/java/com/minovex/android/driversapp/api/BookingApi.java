/*
 * Declares the Retrofit requests for listing bookings, reading one booking's details,
 * acknowledging a booking, reading and patching booking offers, moving a booking to a new status,
 * rating the passenger and checking whether the driver may start. The caller builds every query,
 * header value and body. Each Call does nothing until it is executed or enqueued.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.BookingOffer;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting booking from server.
 * <p>
 */
public interface BookingApi {

    @GET("/api/bookings")
    Call<List<Booking>> getBooking(@Header("Authorization") String authorizationToken,
                                   @QueryMap Map<String,String> params);

    @GET("/api/booking/details")
    Call<Booking> getBookingDetails(@Header("Authorization") String authToken, @QueryMap Map<String,String> params);

    @POST("/api/bookings/driverack")
    Call<Void> driverAcknowlegment(@Header("Authorization") String authToken, @QueryMap Map<String,String> params);

    /**
     * The offer id goes in the Id query parameter. If offerId is null, Retrofit leaves the
     * parameter out.
     */
    @GET("/api/bookingoffers")
    Call<BookingOffer> getOffer(@Header("Authorization") String authToken, @Query("Id") String offerId);

    @PATCH("/api/bookingoffers")
    Call<BookingOffer> patchBookingOffer(
            @Header("Authorization") String authorizationToken, @Query("Id") String offerId,
            @Body JsonObject body);

    /**
     * Both expressions are sent exactly as the caller builds them, so their syntax must be valid
     * for the server. A null argument drops that parameter.
     */
    @GET("/api/bookingoffers")
    Call<List<BookingOffer>> getOffers(
            @Header("Authorization") String authorizationToken,
            @Query("$filter") String filter, @Query("$expand") String expand);

    /**
     * The status string fills the path segment and is URL-encoded, so a status such as
     * "ratepassenger" reaches the same path as the method below. A null nextStop leaves the
     * nextstop parameter out.
     */
    @PUT("/api/booking/status/{status}")
    Call<Booking> changeBookingStatus(
            @Path("status") String status,
            @Header("Authorization") String authorizationToken,
            @Query("bookingId") String bookingDetailId, @Query("nextstop") Integer nextStop);


    @PUT("/api/booking/status/ratepassenger")
    Call<Booking> ratePassenger(
            @Header("Authorization") String authorizationToken,
            @Query("bookingId") String bookingDetailId, @Query("rating") String rating);

    /**
     * Latitude and longitude are sent as strings, so the caller controls their number format.
     */
    @GET("/api/bookings/CheckDriverStart")
    Call<JsonObject> canDriverStart(@Header("Authorization") String authorizationToken, @Query("BookingId") String bookingId ,@Query("Latitude") String latitude,@Query("Longitude")String longitude);


}
