/*
 * Loads the driver's booking history and a single booking's fare breakdown through HistoryApi when
 * their start events are posted on the bus. Each request is sent asynchronously with the access
 * token read at event time, and its outcome comes back as a HistoryNetworkEvents event. HTTP
 * errors post the error body text with the status code, and transport failures post the
 * throwable's message with -1. When no text is available, the history path posts the FAILED
 * constant, while the breakdown path posts an error built from UNHANDLED_MSG and UNHANDLED_CODE.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.api.HistoryApi;
import com.minovex.android.driversapp.events.HistoryNetworkEvents;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.DriverPaymentBreakdown;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitHistoryHandler extends GreenBusHandler {


    /**
     * Retrofit service obtained once in the constructor and shared by both subscriber methods.
     */
    private HistoryApi mHistory;

    public RetrofitHistoryHandler() {
        mHistory = ApplicationClass.getApi(HistoryApi.class);
    }

    @Subscribe
    public void onLoadingStart(final HistoryNetworkEvents.OnLoadingStart event) {
        // The event's request is passed through to the API unchanged; the token is fetched now, so
        // a later change applies only to the next call.
        mHistory.getBookingsHistory("Bearer " + ApplicationClass.getInstance().getAccessToken(), event.getRequest()).enqueue(new Callback<ArrayList<Booking>>() {
            @Override
            public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                if (response.isSuccessful()) {
                    // A 2xx list is posted as parsed; a 204 reply gives a null body, which reaches
                    // OnLoaded as null.
                    post(new HistoryNetworkEvents.OnLoaded(response.body()));
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    try {
                        // string() reads the stream once and may throw; a null errorBody also
                        // lands in the catch.
                        post(new HistoryNetworkEvents.OnLoadingError(errorBody.string(), statusCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // FAILED carries no message or code, so subscribers cannot show a status
                        // for this case.
                        post(HistoryNetworkEvents.FAILED);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    // Code -1 marks a transport failure rather than an HTTP status.
                    post(new HistoryNetworkEvents.OnLoadingError(t.getMessage(), -1));
                } else {
                    post(HistoryNetworkEvents.FAILED);
                }
            }
        });
    }


    @Subscribe
    public void onHistoryCommissionLoadingStart(final HistoryNetworkEvents.OnHistoryCommissionLoadingStart event) {
        // The event's request is the id of the booking whose breakdown is asked for.
        String bookingId = event.getRequest();
        // Only the booking id is sent, alongside the bearer header.
        mHistory.getFareBreakDown("Bearer " + ApplicationClass.getInstance().getAccessToken(), bookingId).enqueue(new Callback<DriverPaymentBreakdown>() {
            @Override
            public void onResponse(Call<DriverPaymentBreakdown> call, Response<DriverPaymentBreakdown> response) {
                if (response.isSuccessful()) {
                    // The breakdown is posted as parsed; a null body is posted as null.
                    post(new HistoryNetworkEvents.OnHistoryCommissionOnLoaded(response.body()));
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    try {
                        post(new HistoryNetworkEvents.OnHistoryCommissionLoadingError(errorBody.string(), statusCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The fallback keeps the breakdown error type, so subscribers handle one
                        // class whether or not the error text was readable.
                        post(new HistoryNetworkEvents.OnHistoryCommissionLoadingError(HistoryNetworkEvents.UNHANDLED_MSG, HistoryNetworkEvents.UNHANDLED_CODE));
                    }
                }
            }

            @Override
            public void onFailure(Call<DriverPaymentBreakdown> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    // Same -1 convention; a throwable without a message falls back to the
                    // UNHANDLED values.
                    post(new HistoryNetworkEvents.OnHistoryCommissionLoadingError(t.getMessage(), -1));
                } else {
                    post(new HistoryNetworkEvents.OnHistoryCommissionLoadingError(HistoryNetworkEvents.UNHANDLED_MSG, HistoryNetworkEvents.UNHANDLED_CODE));
                }
            }
        });
    }
}
