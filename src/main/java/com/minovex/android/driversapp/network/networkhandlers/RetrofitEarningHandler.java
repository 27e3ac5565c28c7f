/*
 * Loads a driver's payment list and earning details through EarningsApi when their start events
 * are posted on the bus, and answers each with a loaded or error EarningNetworkEvents event. Both
 * requests send the access token read from ApplicationClass at the moment the event arrives. HTTP
 * errors carry the error body text and status code, while transport failures carry the throwable's
 * message and -1. When no text can be had, payments post the FAILED constant, whereas details post
 * an error built from UNHANDLED_MSG and UNHANDLED_CODE.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.api.EarningsApi;
import com.minovex.android.driversapp.events.EarningNetworkEvents;
import com.minovex.android.driversapp.models.DriverPayment;
import com.minovex.android.driversapp.models.EarningDetail;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitEarningHandler extends GreenBusHandler {

    /**
     * Retrofit service obtained once in the constructor and used by both subscriber methods.
     */
    private EarningsApi mEarningsApi;

    public RetrofitEarningHandler() {
        mEarningsApi = ApplicationClass.getApi(EarningsApi.class);
    }

    @Subscribe
    public void onLoadingStart(final EarningNetworkEvents.OnLoadingStart event) {
        // The token is fetched per call, so a token changed after this point applies only to the
        // next request.
        mEarningsApi.getDriverPayments("Bearer " + ApplicationClass.getInstance().getAccessToken(), event.getRequest()).enqueue(new Callback<ArrayList<DriverPayment>>() {
            @Override
            public void onResponse(Call<ArrayList<DriverPayment>> call, Response<ArrayList<DriverPayment>> response) {
                if (response.isSuccessful()) {
                    // A 2xx list is passed on as parsed; a 204 reply has a null body, which
                    // reaches OnLoaded as null.
                    post(new EarningNetworkEvents.OnLoaded(response.body()));
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    try {
                        // string() reads the error stream once and may throw; a null errorBody
                        // also ends in the catch.
                        post(new EarningNetworkEvents.OnLoadingError(errorBody.string(), statusCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // FAILED is a constant with no message or code, so subscribers get no
                        // status here.
                        post(EarningNetworkEvents.FAILED);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<DriverPayment>> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    // Code -1 marks a transport failure as opposed to an HTTP status.
                    post(new EarningNetworkEvents.OnLoadingError(t.getMessage(), -1));
                } else {
                    post(EarningNetworkEvents.FAILED);
                }
            }
        });
    }

    @Subscribe
    public void onEarningDetailLoadingStart(final EarningNetworkEvents.OnEarningDetailLoadingStart event) {
        mEarningsApi.getDriverEarningDetails("Bearer " + ApplicationClass.getInstance().getAccessToken(), event.getRequest()).enqueue(new Callback<ArrayList<EarningDetail>>() {
            @Override
            public void onResponse(Call<ArrayList<EarningDetail>> call, Response<ArrayList<EarningDetail>> response) {
                if (response.isSuccessful()) {
                    // This success event goes through GreenBusProvider.post, while the other
                    // events in this class go through the inherited post.
                    GreenBusProvider.post(new EarningNetworkEvents.OnEarningDetailLoaded(response.body()));
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    try {
                        post(new EarningNetworkEvents.OnEarningDetailLoadingError(errorBody.string(), statusCode));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The fallback keeps the same event type as the HTTP error case, so a
                        // subscriber needs to handle only one error class for details.
                        post(new EarningNetworkEvents.OnEarningDetailLoadingError(EarningNetworkEvents.UNHANDLED_MSG, EarningNetworkEvents.UNHANDLED_CODE));
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<EarningDetail>> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    // Same -1 convention as the payments path; a message-less throwable falls back
                    // to the UNHANDLED values.
                    post(new EarningNetworkEvents.OnEarningDetailLoadingError(t.getMessage(), -1));
                } else {
                    post(new EarningNetworkEvents.OnEarningDetailLoadingError(EarningNetworkEvents.UNHANDLED_MSG, EarningNetworkEvents.UNHANDLED_CODE));
                }
            }
        });
    }
}
