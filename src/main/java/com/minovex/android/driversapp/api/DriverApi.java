/*
 * Declares the Retrofit requests for the driver's profile, partial profile updates, switching
 * between online, offline and on-break states, listing vehicles and setting a password. The caller
 * supplies the complete Authorization value for each.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.CurrentShift;
import com.minovex.android.driversapp.models.Driver;
import com.minovex.android.driversapp.models.Vehicle;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for driver profile, vehicle details and
 * updating driver state from server.
 */
public interface DriverApi {

    @GET("/api/drivers")
    Call<Driver> getDriver(@Header("Authorization") String authorizationToken
                           , @QueryMap Map<String,String> params);

    /**
     * The Content-Type header is fixed as JSON here. The driver id goes in the Id query, and the
     * JsonObject body carries the fields to change.
     */
    @Headers({ "Content-Type: application/json" })
    @PATCH("/api/drivers")
    Call<Driver> patchDriver(@Header("Authorization") String authorizationToken
                           , @Query("Id") String driverId, @Body JsonObject body);

    /**
     * The state-change requests send no body or parameters beyond the header. Going online returns
     * a CurrentShift; the other two return a String.
     */
    @POST("/api/driver/online")
    Call<CurrentShift> goOnline(@Header("Authorization") String authorizationToken);


    @POST("/api/driver/offline")
    Call<String> goOffline(@Header("Authorization") String authorizationToken);

    @POST("/api/driver/onbreak")
    Call<String> goOnBreak(@Header("Authorization") String authorizationToken);

    /**
     * There is no leading slash, so this path resolves below the base URL's path.
     */
    @GET("api/driver/vehicles")
    Call<ArrayList<Vehicle>> getVehicles(@Header("Authorization") String authorization);


    @Headers({ "Content-Type: application/json" })
    @POST("/api/account/SetPassword")
    Call<Void> updatePassword(@Header("Authorization") String authorizationToken
            , @Body JsonObject changePassword);

}
