/*
 * Sends two bidding requests, a driver's bid and a check on whether a booking is still open to
 * bid, to BiddingApi when their start events are posted on the bus, and reports each outcome back
 * as a BiddingNetworkEvents event. Both calls run asynchronously through Retrofit's enqueue, so
 * results reach subscribers only through these posted events. The bid path carries the booking and
 * position from the start event through to its done event. The validity path carries the start
 * event's request and getRequest1() value into both its done and error events.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.api.BiddingApi;
import com.minovex.android.driversapp.events.BiddingNetworkEvents;
import com.minovex.android.driversapp.models.Booking;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitDriverBidHandler extends GreenBusHandler{

    /**
     * Retrofit service obtained from ApplicationClass in the constructor and shared by both
     * subscriber methods and their callbacks.
     */
    private BiddingApi mBiddingApi;

    public RetrofitDriverBidHandler() {
        if(mBiddingApi==null) mBiddingApi = ApplicationClass.getApi(BiddingApi.class);
    }

    /**
     * greenrobot EventBus calls this for each posted OnDriverBidStart once this instance is
     * registered.
     */
    @Subscribe
    public void OnDriverBidStart(final BiddingNetworkEvents.OnDriverBidStart event){
        // Captured so the callback can hand them on unchanged in the done event; only getRequest()
        // is sent as the bid body.
        final Booking booking = event.getRequest1();
        final String position =event.getRequest2();
        // enqueue returns at once, and Retrofit later calls exactly one of onResponse or
        // onFailure; the token is read now, so its value at event time is what is sent.
        mBiddingApi.bidForBooking("Bearer "+ApplicationClass.Token, event.getRequest()).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                /*
                response.isSuccessful - status code between 200-300
                */
                if (response.isSuccessful()) {
                    // A Void response has a null body, so the done event's real content is the
                    // passed-through booking and position.
                    GreenBusProvider.post(new BiddingNetworkEvents.OnDriverBidDone(response.body(),booking,position));
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    try {
                        // A non-2xx code such as 409 travels with the raw error text; string()
                        // reads the stream once and may throw, and a null errorBody also ends in
                        // the catch.
                        GreenBusProvider.post(new BiddingNetworkEvents.OnDriverBidError(errorBody.string(),statusCode));
                    } catch (Exception e) {
                        // Constant event with no message or code, used when the error text cannot
                        // be read.
                        GreenBusProvider.post(BiddingNetworkEvents.ON_DRIVER_BID_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // Transport failures use code -1 so subscribers can tell them from HTTP status
                // codes; a throwable without a message gets the constant event instead.
                if(t!=null&&t.getMessage()!=null) {
                    GreenBusProvider.post(new BiddingNetworkEvents.OnDriverBidError(t.getMessage(),-1));
                }
                else {
                    GreenBusProvider.post(BiddingNetworkEvents.ON_DRIVER_BID_ERROR);
                }
            }
        });
    }

    @Subscribe
    public void OnCheckBookingValidaityStart(final BiddingNetworkEvents.OnCheckBookingValidaityStart event){

        Map<String,String> queryParams=new HashMap<>();
        // The booking id is the only query parameter, sent under the name BookingId.
        queryParams.put("BookingId",event.getRequest().id);

        mBiddingApi.checkIfBookingIsAllowed("Bearer "+ ApplicationClass.Token,queryParams).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    try {
                        JsonObject body = response.body();
                        Gson gson = new Gson();
                        String json = gson.toJson(body);
                        // The Gson tree is turned into text and reparsed as org.json; a null body
                        // becomes the text null, which JSONObject rejects, so an empty 2xx reply
                        // ends in the error event.
                        JSONObject jsonObject = new JSONObject(json);
                        // getInt throws if OpenToBid is missing or not numeric, which also lands
                        // in the catch below.
                        int openToBid = jsonObject.getInt("OpenToBid");
                        // 1 posts done with true and 0 posts done with false; any other value,
                        // such as 2, posts nothing.
                        if (openToBid == 1) {
                            GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityDone(true, event.getRequest(), event.getRequest1()));
                        } else if (openToBid == 0) {
                            GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityDone(false, event.getRequest(), event.getRequest1()));
                        }
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                        GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityError(event.getRequest(), event.getRequest1(), ""));
                    }

                } else {
                    // Every HTTP error posts the same empty-message error event.
                    try {
                        GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityError(event.getRequest(), event.getRequest1(), ""));
                    } catch (Exception e) {
                        GreenBusProvider.post(BiddingNetworkEvents.CHECK_BOOKING_VALIDAITY_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Transport failures post only the constant event, so unlike the HTTP error path
                // they carry neither the booking nor the second request value.
                GreenBusProvider.post(BiddingNetworkEvents.CHECK_BOOKING_VALIDAITY_ERROR);
            }
        });
    }
}
