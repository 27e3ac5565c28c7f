/*
 * Turns profile request events into authenticated driver API calls and answers each one with a
 * result event. Each @Subscribe method reads its input from the event's request and, where needed,
 * builds a JSON body. It adds a bearer header built from the current access token and enqueues the
 * call, so the network work does not block the poster. The callbacks post a Done event with the
 * response body on success. A server error posts an error event with the error body text and HTTP
 * status, a transport failure posts the exception message with status -1, and a shared failure
 * constant is posted when neither text is available.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.api.DriverApi;
import com.minovex.android.driversapp.events.ProfileNetworkEvent;
import com.minovex.android.driversapp.models.Driver;
import com.minovex.android.driversapp.models.Vehicle;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitProfileHandler extends GreenBusHandler {

	/**
	 * Fetched once per handler instance, so every request in this class uses the same API object,
	 * while the access token is read again for each call.
	 */
	private DriverApi mDriverApi = ApplicationClass.getApi(DriverApi.class);

	public RetrofitProfileHandler() {
	}

	@Subscribe
	//UpdateEmail
	public void onProfileEmailChangeStart(final ProfileNetworkEvent.OnProfileEmailChangeStart event){

		// When the request has no email, nothing is sent and no event is posted; note the lookup
		// key is lowercase while the JSON key is capitalised Email.
		if (event.getRequest().get("email") != null){
			JsonObject mFormData = new JsonObject();
			mFormData.addProperty("Email",event.getRequest().get("email"));

			// The driver is picked by the Id entry passed next to the body, so the body carries
			// only the changed field; for example a request with email x and Id 7 sends a PATCH
			// for driver 7 with body {"Email":"x"}.
			Call<Driver> mCall = mDriverApi.patchDriver("Bearer "+ ApplicationClass.getInstance().getAccessToken() ,event.getRequest().get("Id") , mFormData);
			mCall.enqueue(new Callback<Driver>() {
				@Override
				public void onResponse(Call<Driver> call, Response<Driver> response) {
					if (response.isSuccessful()) {
						post(new ProfileNetworkEvent.OnProfileEmailUpdateDone(response.body()));
					} else {
						int statusCode = response.code();
						ResponseBody errorBody = response.errorBody();
						try {
							// Reading the error body can throw, and in that case the generic
							// FAILED event is posted instead so that listeners still get a reply.
							post(new ProfileNetworkEvent.OnProfileEmailUpdateError(errorBody.string(), statusCode));
						} catch (Exception ex) {
							ex.printStackTrace();
							post(ProfileNetworkEvent.FAILED);
						}
					}
				}

				@Override
				public void onFailure(Call<Driver> call, Throwable t) {
					// A transport failure has no HTTP status, so -1 marks it; a 500 reply arrives
					// in onResponse instead and is reported with 500.
					if (t!=null && t.getMessage() != null){
						post(new ProfileNetworkEvent.OnProfileEmailUpdateError(t.getMessage(),-1));
					}else {
						post(ProfileNetworkEvent.FAILED);
					}
				}
			});

		}

	}

	@Subscribe
	//UpdateVehicle
	public void onProfileVehicleUpdateStart(final ProfileNetworkEvent.OnProfileVehicleUpdateStart event){

			JsonObject mFormData = new JsonObject();
			// Without a vehicleID the body stays an empty object and the PATCH is still sent; with
			// one, both the new current vehicle and the driver Id go into the body.
			if (event.getRequest().get("vehicleID") != null){
				mFormData.addProperty("CurrentVehicleId",event.getRequest().get("vehicleID"));
				mFormData.addProperty("Id",event.getRequest().get("Id"));
			}

			// As with the email update, the driver Id is also passed outside the body to select
			// which driver is patched.
			Call<Driver> mCall = mDriverApi.patchDriver("Bearer "+ ApplicationClass.getInstance().getAccessToken() ,event.getRequest().get("Id") , mFormData);
			mCall.enqueue(new Callback<Driver>() {
				@Override
				public void onResponse(Call<Driver> call, Response<Driver> response) {
					if (response.isSuccessful()) {
						post(new ProfileNetworkEvent.OnProfileVehicleUpdateDone(response.body()));
					} else {
						int statusCode = response.code();
						ResponseBody errorBody = response.errorBody();
						try {
							post(new ProfileNetworkEvent.OnProfileVehicleIDUpdateError(errorBody.string(), statusCode));
						} catch (Exception ex) {
							ex.printStackTrace();
							post(ProfileNetworkEvent.FAILED);
						}
					}
				}

				@Override
				public void onFailure(Call<Driver> call, Throwable t) {
					if (t!=null && t.getMessage() != null){
						post(new ProfileNetworkEvent.OnProfileVehicleIDUpdateError(t.getMessage(),-1));
					}else {
						post(ProfileNetworkEvent.FAILED);
					}
				}
			});

	}


	@Subscribe
	//UpdatePassword
	public void onProfilePasswordUpdateStart(final ProfileNetworkEvent.OnProfilePasswordUpdateStart event){

		// Unlike the email and vehicle updates, the driver Id goes inside the body and the call
		// takes no separate id. Both password fields are sent exactly as given, and nothing here
		// checks that they match.
		JsonObject mFormData = new JsonObject();
		mFormData.addProperty("NewPassword",event.getRequest().get("NewPassword"));
		mFormData.addProperty("ConfirmPassword",event.getRequest().get("ConfirmPassword"));
		mFormData.addProperty("Id",event.getRequest().get("Id"));
		Call<Void> mCall = mDriverApi.updatePassword("Bearer "+ ApplicationClass.getInstance().getAccessToken() ,  mFormData);
		mCall.enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {

					// The call is typed Void, so there is no body to forward and the done event
					// carries null.
					post(new ProfileNetworkEvent.OnProfilePassowordUpdateDone(null));

				} else {
					int statusCode = response.code();
					ResponseBody errorBody = response.errorBody();
					try {
						post(new ProfileNetworkEvent.OnProfilePasswordUpdateError(errorBody.string(), statusCode));
					} catch (Exception ex) {
						ex.printStackTrace();
						post(ProfileNetworkEvent.FAILED);
					}
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				if (t!=null && t.getMessage() != null){
					post(new ProfileNetworkEvent.OnProfilePasswordUpdateError(t.getMessage(),-1));
				}else {
					post(ProfileNetworkEvent.FAILED);
				}
			}
		});
	}


	@Subscribe
	//GetVehicles
	public void OnGetVehiclesStart(final ProfileNetworkEvent.OnGetVehiclesStart event){

		// The event supplies no input, and the request carries only the bearer header.
		Call<ArrayList<Vehicle>> mCall = mDriverApi.getVehicles("Bearer "+ ApplicationClass.getInstance().getAccessToken());
		mCall.enqueue(new Callback<ArrayList<Vehicle>>() {
			@Override
			public void onResponse(Call<ArrayList<Vehicle>> call, Response<ArrayList<Vehicle>> response) {
				if (response.isSuccessful()) {

					post(new ProfileNetworkEvent.OnGetVehicleDone(response.body()));

				} else {
					int statusCode = response.code();
					ResponseBody errorBody = response.errorBody();
					try {
						post(new ProfileNetworkEvent.OnGetVehiclesError(errorBody.string(), statusCode));
					} catch (Exception ex) {
						// Here a failure to read the error body posts GET_VEHICLES_ERROR without
						// printing the stack trace, unlike the other handlers in this class.
						post(ProfileNetworkEvent.GET_VEHICLES_ERROR);
					}
				}
			}

			@Override
			public void onFailure(Call<ArrayList<Vehicle>> call, Throwable t) {
				if (t!=null && t.getMessage() != null){
					post(new ProfileNetworkEvent.OnGetVehiclesError(t.getMessage(),-1));
				}else {
					post(ProfileNetworkEvent.GET_VEHICLES_ERROR);
				}
			}
		});
	}

}
