/*
 * Fetches the bidding amount for a booking and hands it to a listener as a Double. doInBackground
 * only enqueues the Retrofit call with the bearer token and the caller's query map, then returns
 * null. The answer arrives later in the anonymous Callback, which reads "Amount" and calls the
 * listener.
 */
package com.minovex.android.driversapp.network;

import android.os.AsyncTask;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.api.BiddingApi;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Wraps one bidding-amount request; the listener receives exactly one of its two callbacks for
 * each response or transport failure, and none once the task is cancelled.
 */
public class BiddingCommissionAsyncTask extends AsyncTask<Void, Void, Void> {

    private OnBiddingAmountFetched listener;
    private Map<String, String> queryParams;

    public BiddingCommissionAsyncTask(OnBiddingAmountFetched listener,
                                      Map<String, String> query) {
        this.listener = listener;
        this.queryParams = query;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // Only setup and enqueueing run inside this try; exceptions thrown later inside the
        // callbacks are not caught here.
        try {
            ApplicationClass.getApi(BiddingApi.class)
                    .getAmountForBooking("Bearer " + ApplicationClass.Token, queryParams)
                    .enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Cancelling the task does not cancel the Retrofit call, so the
                            // response can still arrive; this check drops it.
                            if (isCancelled()) return;
                            if (response.isSuccessful()) {
                                try {
                                    JsonObject body = response.body();
                                    Gson gson = new Gson();
                                    // Reparsing as org.json allows getDouble to be used. A null
                                    // body serialises to the text "null", which JSONObject
                                    // rejects, so it lands in the catch.
                                    JSONObject jsonObject = new JSONObject(gson.toJson(body));
                                    // A missing or non-numeric "Amount" throws and is reported as
                                    // a failure, while {"Amount":"12.5"} still yields 12.5 because
                                    // getDouble coerces numeric strings.
                                    listener.onBiddingAmountSuccess(jsonObject.getDouble("Amount"));
                                } catch (Exception e) {
                                    listener.onBiddingAmountFailed();
                                }
                            } else {
                                listener.onBiddingAmountFailed();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (isCancelled()) return;
                            listener.onBiddingAmountFailed();
                        }
                    });
        } catch (Exception e) {
            // A failure while building or enqueuing the call is logged only; in that case the
            // listener hears nothing.
            ApplicationClass.sendLogs(e);
        }
        return null;
    }

    public interface OnBiddingAmountFetched {
        void onBiddingAmountSuccess(Double amount);

        void onBiddingAmountFailed();
    }
}
