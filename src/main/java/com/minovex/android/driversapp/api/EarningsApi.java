/*
 * Two requests share one endpoint and differ only in the model the response list is parsed into,
 * so the caller must choose the type that matches what its query returns.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.DriverPayment;
import com.minovex.android.driversapp.models.EarningDetail;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting status of earning by driver
 * server.
 */
public interface EarningsApi {

    @GET("api/driverpayments")
    Call<ArrayList<EarningDetail>> getDriverEarningDetails(
            @Header("Authorization") String authorization,
            @QueryMap Map<String, String> map);

    @GET("api/driverpayments")
    Call<ArrayList<DriverPayment>> getDriverPayments(
            @Header("Authorization") String authorization,
            @QueryMap Map<String,String> map);
}
