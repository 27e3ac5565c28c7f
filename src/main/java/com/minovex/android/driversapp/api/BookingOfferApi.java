/*
 * Declares Retrofit requests for booking offers: read one offer by id, patch an offer with a JSON
 * body, and list offers. Each sends the caller's Authorization value unchanged.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.BookingOffer;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting booking offers from
 * server.
 */
public interface BookingOfferApi {

    @GET("/api/bookingoffers")
    Call<BookingOffer> getOffer(@Header("Authorization") String authorizationToken, @Query("Id") String offerId);

    @PATCH("/api/bookingoffers")
    Call<BookingOffer> patchBookingOffer(
            @Header("Authorization") String authorizationToken, @Query("Id") String offerId,
            @Body JsonObject body);

    /**
     * The list filters come entirely from params. Retrofit rejects a null key or value in this map
     * when the request is built.
     */
    @GET("/api/bookingoffers")
    Call<List<BookingOffer>> getOffers(
            @Header("Authorization") String authorizationToken,
            @QueryMap Map<String,String> params);
}
