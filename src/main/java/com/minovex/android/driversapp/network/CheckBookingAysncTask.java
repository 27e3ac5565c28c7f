/*
 * Asks the server whether a booking is open to bidding and reports the answer through a
 * CheckBookingListner. doInBackground only enqueues the Retrofit call and returns null. The
 * callback later turns the "OpenToBid" field into isBookingAllowed or, on any error, into
 * setBiddingCheckedFailed.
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

public class CheckBookingAysncTask extends AsyncTask<Void, Void, Void> {
    private Map<String, String> queryParameter;
    private CheckBookingListner checkBookingListner;

    public CheckBookingAysncTask(Map<String, String> queryParam, CheckBookingListner listner) {
        this.queryParameter = queryParam;
        this.checkBookingListner = listner;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Unlike BiddingCommissionAsyncTask, there is no try around the call, so an exception
        // while building or enqueuing it escapes doInBackground.
        ApplicationClass.getApi(BiddingApi.class)
                .checkIfBookingIsAllowed("Bearer " + ApplicationClass.Token, queryParameter)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // The HTTP call itself keeps running after cancel(); a late response is
                        // ignored here.
                        if (isCancelled()) return;
                        // A non-successful HTTP response is reported as a failed check.
                        if (response.isSuccessful()) {
                            try {
                                JsonObject body = response.body();
                                Gson gson = new Gson();
                                JSONObject jsonObject = new JSONObject(gson.toJson(body));
                                // Only 1 and 0 are mapped. OpenToBid 2, for example, matches
                                // neither branch, and the listener gets no callback at all. A
                                // missing or non-integer field throws and goes to the catch.
                                if(jsonObject.getInt("OpenToBid") == 1){
                                    checkBookingListner.isBookingAllowed(true);
                                }else if(jsonObject.getInt("OpenToBid") == 0){
                                    checkBookingListner.isBookingAllowed(false);
                                }
                            } catch (Exception e) {
                                // Parse errors are reported through handleException before the
                                // listener is told the check failed.
                                ApplicationClass.handleException(e);
                                checkBookingListner.setBiddingCheckedFailed();
                            }
                        } else {
                            checkBookingListner.setBiddingCheckedFailed();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (isCancelled()) return;
                        checkBookingListner.setBiddingCheckedFailed();
                    }
                });
        return null;
    }

    public interface CheckBookingListner {
        void isBookingAllowed(boolean isAllowed);

        void setBiddingCheckedFailed();
    }
}
