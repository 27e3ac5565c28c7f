/*
 * Loads bookings that are open for bidding when an OnGetBiddingBookingsStart event arrives, and
 * posts the list or an error back through GreenBusProvider. The request goes out with the bearer
 * token and the event's request. Success posts the list of Booking objects, HTTP errors post the
 * body text and status, and transport failures post the message with -1. getBookingFromFile builds
 * a fixed three-item list from bundled JSON resources without any network call.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.api.BiddingApi;
import com.minovex.android.driversapp.events.BiddingNetworkEvents;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.utils.JSONResourceReader;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitBiddingHandler extends GreenBusHandler {
    private BiddingApi mBiddingApi;

    public RetrofitBiddingHandler() {
        if (mBiddingApi == null) {
            mBiddingApi = ApplicationClass.getApi(BiddingApi.class);
        }
    }

    @Subscribe
    public void OnGetBiddingBookingsStart(final BiddingNetworkEvents.OnGetBiddingBookingsStart event) {
        mBiddingApi.getBookingsForBidding("Bearer " + ApplicationClass.Token, event.getRequest())
                .enqueue(new Callback<ArrayList<Booking>>() {
                    @Override
                    public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                        if (response.isSuccessful()) {
                            // The whole list is posted as returned, so an empty array yields an
                            // empty list in the event.
                            GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsLoaded(response.body()));
                        } else {
                            int responseCode = response.code();
                            ResponseBody errorBody = response.errorBody();

                            try {
                                // Error text is passed unparsed together with the status. A null
                                // error body or a failed read posts GET_BIDDING_BOOKINGS_ERROR and
                                // reports the exception.
                                BiddingNetworkEvents.OnGetBiddingBookingsError onGetBiddingBookingsError = new BiddingNetworkEvents.OnGetBiddingBookingsError(errorBody.string(), responseCode);
                                GreenBusProvider.post(onGetBiddingBookingsError);
                            } catch (Exception e) {
                                GreenBusProvider.post(BiddingNetworkEvents.GET_BIDDING_BOOKINGS_ERROR);
                                ApplicationClass.handleException(e);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                        // -1 means no HTTP status was received.
                        if (t != null && t.getMessage() != null) {
                            GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsError(t.getMessage(), -1));
                        } else {
                            GreenBusProvider.post(BiddingNetworkEvents.GET_BIDDING_BOOKINGS_ERROR);
                        }
                    }
                });
    }

    /**
     * Reads the raw resources bidding, bidding2 and bidding3 with Gson, one Booking each, and
     * returns them in that order. Each call builds new objects, and the list always has three
     * entries.
     */
    public ArrayList<Booking> getBookingFromFile() {
        Booking booking_1 = new JSONResourceReader(ApplicationClass.getInstance().getResources(), R.raw.bidding).constructUsingGson(Booking.class);
        Booking booking_2 = new JSONResourceReader(ApplicationClass.getInstance().getResources(), R.raw.bidding2).constructUsingGson(Booking.class);
        Booking booking_3 = new JSONResourceReader(ApplicationClass.getInstance().getResources(), R.raw.bidding3).constructUsingGson(Booking.class);
        ArrayList<Booking> bookingList = new ArrayList<>();
        bookingList.add(booking_1);
        bookingList.add(booking_2);
        bookingList.add(booking_3);
        return bookingList;
    }
}
