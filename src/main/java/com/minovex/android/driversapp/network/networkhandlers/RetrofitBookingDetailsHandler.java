/*
 * Fetches one booking's details when an onBookingDetailLoadingStart event arrives and posts the
 * result through the inherited post method. Success posts OnBookingDetailLoaded with the Booking,
 * and HTTP errors post OnBookingDetailError with the body text and status. Transport failures post
 * it with -1, falling back to BOOKING_DETAIL_ERROR.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.api.HistoryApi;
import com.minovex.android.driversapp.events.HistoryNetworkEvents;
import com.minovex.android.driversapp.models.Booking;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitBookingDetailsHandler extends GreenBusHandler {
    private HistoryApi mHistory;

    /**
     * The API is resolved each time a handler is constructed.
     */
    public RetrofitBookingDetailsHandler() {
        mHistory = ApplicationClass.getApi(HistoryApi.class);
    }

    @Subscribe
    public void onBookingDetailLoadingStart(final HistoryNetworkEvents.onBookingDetailLoadingStart event) {
            // The token comes from ApplicationClass.getInstance().getAccessToken() at request
            // time, not from the static Token field that other handlers use.
            mHistory.getBookingDetails("Bearer " + ApplicationClass.getInstance().getAccessToken(),event.getRequest())
                    .enqueue(new Callback<Booking>() {
                        @Override
                        public void onResponse(Call<Booking> call, Response<Booking> response) {
                            if (response.isSuccessful()) {
                                post(new HistoryNetworkEvents.OnBookingDetailLoaded(response.body()));
                            } else {
                                int responseCode = response.code();
                                ResponseBody errorBody = response.errorBody();

                                try {
                                    // string() reads the body content, as in the other handlers.
                                    HistoryNetworkEvents.OnBookingDetailError onBookingDetailError = new HistoryNetworkEvents.OnBookingDetailError(errorBody.string(), responseCode);
                                    post(onBookingDetailError);
                                } catch (Exception e) {
                                    // The stack trace is printed rather than sent to
                                    // handleException, and the bare constant is posted without the
                                    // status code.
                                    e.printStackTrace();
                                    post(HistoryNetworkEvents.BOOKING_DETAIL_ERROR);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Booking> call, Throwable t) {
                            // -1 marks a failure with no HTTP response; a null throwable or
                            // message posts the constant.
                            if (t != null && t.getMessage() != null) {
                                post(new HistoryNetworkEvents.OnBookingDetailError(t.getMessage(), -1));
                            } else {
                                post(HistoryNetworkEvents.BOOKING_DETAIL_ERROR);
                            }
                        }
                    });
        }

}
