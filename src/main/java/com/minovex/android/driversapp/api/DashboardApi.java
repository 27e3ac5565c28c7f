package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.DashboardStats;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting status of earning by driver
 * server.
 */
public interface DashboardApi {

    /**
     * Returns the driver's stats; which period they cover depends only on params.
     */
    @GET("/api/driver/stats")
    Call<DashboardStats> getDashboardStats(@Header
            ("Authorization") String authorizationToken,
                                           @QueryMap Map<String,String> params);
}
