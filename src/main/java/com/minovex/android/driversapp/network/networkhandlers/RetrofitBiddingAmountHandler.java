/*
 * Answers OnGetBookingAmountStart events from the event bus by requesting the bidding amount and
 * posting the result as an event. Success posts OnGetBookingAmountLoaded with the raw JsonObject,
 * leaving field extraction to subscribers. Errors post OnGetBookingAmountError or the
 * GET_BOOKING_AMOUNT_ERROR constant.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.api.BiddingApi;
import com.minovex.android.driversapp.events.BiddingNetworkEvents;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitBiddingAmountHandler extends GreenBusHandler {
    private BiddingApi mBiddingApi;

    /**
     * Resolves BiddingApi once, when the handler is built.
     */
    public RetrofitBiddingAmountHandler() {
        if (mBiddingApi == null) {
            mBiddingApi = ApplicationClass.getApi(BiddingApi.class);
        }
    }

    @Subscribe
    public void OnGetBookingAmountStart(final BiddingNetworkEvents.OnGetBookingAmountStart event) {
        // The event request's values become query parameters.
        mBiddingApi.getAmountForBooking("Bearer " + ApplicationClass.Token, event.getRequest())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            // The body is passed through as-is, so a successful response with an
                            // empty body posts a null payload.
                            GreenBusProvider.post(new BiddingNetworkEvents.OnGetBookingAmountLoaded(response.body()));
                        } else {
                            int responseCode = response.code();
                            ResponseBody errorBody = response.errorBody();

                            try {
                                // The unparsed error body text and the HTTP status go into the
                                // event. string() consumes the body, and a null body or a failed
                                // read ends in the catch.
                                BiddingNetworkEvents.OnGetBookingAmountError onGetBookingAmountError = new BiddingNetworkEvents.OnGetBookingAmountError(errorBody.string(), responseCode);
                                GreenBusProvider.post(onGetBookingAmountError);
                            } catch (Exception e) {
                                // The fallback constant carries no message or code; the exception
                                // goes to handleException.
                                GreenBusProvider.post(BiddingNetworkEvents.GET_BOOKING_AMOUNT_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // -1 marks a transport failure with no HTTP status; without a message, the
                        // constant is posted instead.
                        if (t != null && t.getMessage() != null) {
                            GreenBusProvider.post(new BiddingNetworkEvents.OnGetBookingAmountError(t.getMessage(), -1));
                        } else {
                            GreenBusProvider.post(BiddingNetworkEvents.GET_BOOKING_AMOUNT_ERROR);
                        }
            }
        });
    }
}
