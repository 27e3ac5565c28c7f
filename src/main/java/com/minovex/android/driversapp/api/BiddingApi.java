/*
 * Declares the Retrofit requests a driver uses to list bookings open for bidding or already bid
 * on, check that a booking is available, fetch an amount for it and place a bid. Each method takes
 * the complete Authorization header value from the caller and sends every other input as query
 * parameters, never a body. Nothing is sent until the returned Call is executed or enqueued.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.Booking;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting booking for bidding from
 * server.
 */

public interface BiddingApi {

    @GET("api/Bid/forDriver/tobebid")
    Call<ArrayList<Booking>> getBookingForBiddingCall(@Header("Authorization") String authorizationToken, @QueryMap Map<String,String> map);


    /**
     * This calls the same endpoint as the method above, but takes Integer values, which are turned
     * into strings for the query.
     */
    @GET("api/Bid/forDriver/tobebid")
    Call<ArrayList<Booking>> getBookingsForBidding(@Header("Authorization") String authorizationToken, @QueryMap Map<String,Integer> map);

    @GET("/api/Bid/forDriver/alreadybid")
    Call<ArrayList<Booking>> getBookingForAlreadyBidCall(@Header("Authorization") String authorizationToken,@QueryMap Map<String,String> map);

    /**
     * With a leading slash, Retrofit resolves this path from the host root. The no-slash paths
     * resolve below the base URL's path.
     */
    @GET("/api/Bid/forDriver/tobebid")
    Call<ArrayList<Booking>> getBookingForFilter(@Header("Authorization") String authorizationToken, @QueryMap Map<String,String> map);

    @GET("api/Bid/isbookingavailable")
    Call<JsonObject> checkIfBookingIsAllowed(@Header("Authorization") String authorizationToken, @QueryMap Map<String, String> map);

    @POST("api/bid/forDriver/Bid")
    Call<Void> bidForBooking(@Header("Authorization") String authorizationToken, @QueryMap Map<String, String> map);

    @POST("api/driver/getCommission")
    Call<JsonObject> getAmountForBooking(@Header("Authorization") String authorizationToken, @QueryMap Map<String, String> map);


}
