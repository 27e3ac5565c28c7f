/*
 * Loads future bookings when a loading-start event arrives and answers with an event. On success
 * it posts OnLoaded with the list. A server error posts OnLoadingError with the error body text
 * and HTTP status, a transport failure posts the exception message with -1, and FAILED is posted
 * when no text is available.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.api.UpcomingApi;
import com.minovex.android.driversapp.events.UpcomingNetworkEvents;
import com.minovex.android.driversapp.models.FutureBooking;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitUpcomingHandler extends GreenBusHandler {

	/**
	 * Fetched once per handler instance; each request reads the current access token for its
	 * bearer header.
	 */
	private UpcomingApi upcomingApi = ApplicationClass.getApi(UpcomingApi.class);

	public RetrofitUpcomingHandler() {
	}

	@Subscribe
	public void onLoadingStart(final UpcomingNetworkEvents.OnLoadingStart event){

		Call<ArrayList<FutureBooking>> mCall = upcomingApi.getFutureBookings("Bearer "+ ApplicationClass.getInstance().getAccessToken());
		mCall.enqueue(new Callback<ArrayList<FutureBooking>>() {
			@Override
			public void onResponse(Call<ArrayList<FutureBooking>> call, Response<ArrayList<FutureBooking>> response) {
				if (response.isSuccessful()) {
					// A 2xx reply with an empty body passes a null list on to subscribers.
					post(new UpcomingNetworkEvents.OnLoaded(response.body()));
				} else {
					int statusCode = response.code();
					ResponseBody errorBody = response.errorBody();
					try {
						// For example, a 401 reply posts its error body text with code 401, while
						// a timeout reaches onFailure and posts its message with -1.
						post(new UpcomingNetworkEvents.OnLoadingError(errorBody.string(), statusCode));
					} catch (Exception ex) {
						ex.printStackTrace();
						post(UpcomingNetworkEvents.FAILED);
					}
				}
			}

			@Override
			public void onFailure(Call<ArrayList<FutureBooking>> call, Throwable t) {
				if (t!=null && t.getMessage() != null){
					post(new UpcomingNetworkEvents.OnLoadingError(t.getMessage(),-1));
				}else {
					post(UpcomingNetworkEvents.FAILED);
				}
			}
		});
	}
}
