/*
 * Changes the driver's status and registers or unregisters the push device, using the driver and
 * device APIs. Each change is triggered by a login network event and answered with a Done or Error
 * event. Going online stores the returned shift in ApplicationClass.mobileState. Going on break or
 * offline overwrites the driver status string there, and going offline also clears the current
 * shift, so these handlers share that state with every reader of mobileState. Device registration
 * reads the driver id from the same state. Every error event posted here uses -1 as its code, even
 * for HTTP errors.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import android.util.Log;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.api.DeviceApi;
import com.minovex.android.driversapp.api.DriverApi;
import com.minovex.android.driversapp.events.LoginNetworkEvents;
import com.minovex.android.driversapp.models.CurrentShift;
import com.minovex.android.driversapp.models.Device;
import com.minovex.android.driversapp.models.LoginError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitStatusHandler extends GreenBusHandler {

	/**
	 * Both APIs are fetched once per handler instance, while the access token is read again for
	 * each call.
	 */
	private DriverApi mDriverApi = ApplicationClass.getApi(DriverApi.class);
	private DeviceApi mDeviceApi = ApplicationClass.getApi(DeviceApi.class);

	public RetrofitStatusHandler() {
	}

	@Subscribe
	//online update action
	public void OnOnlineUpdateStart(final LoginNetworkEvents.OnOnlineUpdateStart event){

		Call<CurrentShift> mCall = mDriverApi.goOnline("Bearer "+ ApplicationClass.getInstance().getAccessToken());
		mCall.enqueue(new Callback<CurrentShift>() {
			@Override
			public void onResponse(Call<CurrentShift> call, Response<CurrentShift> response) {
				// Retrofit gives a body only for a successful reply, so in practice this branch
				// means a 2xx status.
				if (response.isSuccessful() || response.body() != null) {
					// serializeNulls keeps empty fields in the logged JSON, so the log shows which
					// shift fields came back null.
					Gson gson = new GsonBuilder().serializeNulls().create();
					String customResponse = gson.toJson(response.body());
					try {
						// A shift without a start time is only logged, and no event is posted in
						// that case. A 2xx reply with no body throws here and is reported as an
						// error through the catch.
						if (response.body().getShiftStart() == null || response.body().getShiftStart().equals("")) {
							Log.e("Shift Null Error", customResponse);
						} else {
							// The shift is stored before the done event goes out, so subscribers
							// reacting to that event can already read it from mobileState.
							ApplicationClass.mobileState.setCurrentShift(response.body());
							post(new LoginNetworkEvents.OnOnlineUpdateDone(response.body()));
						}

					} catch (Exception ex) {
						ex.printStackTrace();
						post(new LoginNetworkEvents.OnOnlineUpdateError("api call not sucessfull", -1));

					}
				} else {
					try {
						String responseString = response.errorBody().string();
						Gson gson = new Gson();
						response.errorBody().contentType();
						// The error body is parsed as LoginError, and only its Message is
						// forwarded. Without a message, or if reading or parsing fails, an empty
						// message is posted.
						String message = gson.fromJson(responseString,LoginError.class).Message;
						// -1 is posted in place of the HTTP status, so subscribers cannot use the
						// code to tell a rejected request from a transport failure.
						post(new LoginNetworkEvents.OnOnlineUpdateError(message != null ? message : "", -1));
					} catch (Exception ex) {
						ex.printStackTrace();
						post(new LoginNetworkEvents.OnOnlineUpdateError("", -1));
					}
				}
			}

			@Override
			public void onFailure(Call<CurrentShift> call, Throwable t) {
				if (t != null && t.getMessage() != null) {
					post(new LoginNetworkEvents.OnOnlineUpdateError(t.getMessage(), -1));
				} else {
					post(LoginNetworkEvents.ONLINE_UPDATE_FAILED);
				}
			}
		});
	}

	@Subscribe
	//On Break update action
	public void OnBreakUpdateStart(final LoginNetworkEvents.OnBreakUpdateStart event){

		Call<String> mCall = mDriverApi.goOnBreak("Bearer "+ ApplicationClass.getInstance().getAccessToken());
		mCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful() || response.body() != null) {
					// The local status string is written only after the server accepts the change;
					// a rejected or failed call leaves the previous status in place.
					ApplicationClass.mobileState.driver.driverStatus = "OnBreak";
					post(new LoginNetworkEvents.OnBreakUpdateDone(response.body()));
				} else {
					try {
						// Any non-2xx reply posts the same fixed message, and the server's error
						// body is not read.
						post(new LoginNetworkEvents.OnBreakUpdateError("api call not sucessfull", -1));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				if (t!=null && t.getMessage() != null){
					post(new LoginNetworkEvents.OnBreakUpdateError(t.getMessage(),-1));
				}else {
					post(LoginNetworkEvents.ONBREAK_UPDATE_FAILED);
				}
			}
		});
	}

	@Subscribe
	//Go offline status
	public void OnOfflineUpdateStart(final LoginNetworkEvents.OnOfflineUpdateStart event){

		Call<String> mCall = mDriverApi.goOffline("Bearer "+ ApplicationClass.getInstance().getAccessToken());
		mCall.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful() || response.body() != null) {
					// Going offline also drops the current shift, so readers of
					// mobileState.currentShift see none until the next successful go-online stores
					// one.
					ApplicationClass.mobileState.driver.driverStatus = "Offline";
					ApplicationClass.mobileState.currentShift = null;
					post(new LoginNetworkEvents.OnOfflineUpdateDone(response.body()));
				} else {
					try {
						// The error event is posted only after the error body has been logged; if
						// reading the body throws, the exception is printed and no event is
						// posted.
						Timber.e(response.errorBody().string());
						post(new LoginNetworkEvents.OnOfflineUpdateError("api call not sucessfull", -1));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				if (t!=null && t.getMessage() != null){
					post(new LoginNetworkEvents.OnOfflineUpdateError(t.getMessage(),-1));
				}else {
					post(LoginNetworkEvents.OFFLINE_UPDATE_FAILED);
				}
			}
		});
	}

	@Subscribe
	//Register Device
	public void OnRegisterDeviceToken(final LoginNetworkEvents.OnRegisterDeviceStart event){

		Device mDevice = new Device();
		// mobileState.driver must already be set before this event is posted; the push token to
		// register is the event's request value.
		mDevice.DriverId = ApplicationClass.mobileState.driver.id;
		mDevice.Name = "Android Phone";
		mDevice.Type = "ANDROID";
		mDevice.Token = event.getRequest();

		Call<Device> mCall = mDeviceApi.registerDevice("Bearer "+ ApplicationClass.getInstance().getAccessToken(),mDevice);
		mCall.enqueue(new Callback<Device>() {
			@Override
			public void onResponse(Call<Device> call, Response<Device> response) {
				if (response.isSuccessful()) {
					post(new LoginNetworkEvents.OnRegiterDeviceDone(response.body()));
				} else {
					// Any non-2xx reply posts a fixed message, and the server's error body is
					// dropped.
					post(new LoginNetworkEvents.OnRegisterDeviceError("api call not sucessfull", -1));
				}
			}

			@Override
			public void onFailure(Call<Device> call, Throwable t) {
				if (t!=null && t.getMessage() != null){
					post(new LoginNetworkEvents.OnRegisterDeviceError(t.getMessage(),-1));
				}else {
					post(LoginNetworkEvents.REGISTER_DEVICE_ERROR);
				}
			}
		});

	}

	@Subscribe
	//Un-Register Device
	public void OnUnRegisterDeviceStart(final LoginNetworkEvents.OnUnRegisterDeviceStart event){

		// No device id or token is sent; the request carries only the bearer header.
		Call<Void> mCall = mDeviceApi.unregisterDevice("Bearer "+ ApplicationClass.getInstance().getAccessToken());
		mCall.enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {
					// Void calls have no body, so the done event carries null.
					post(new LoginNetworkEvents.OnUnRegiterDeviceDone(response.body()));
				} else {
					try {
						post(new LoginNetworkEvents.OnUnRegisterDeviceError("api call not sucessfull", -1));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				if (t!=null && t.getMessage() != null){
					post(new LoginNetworkEvents.OnUnRegisterDeviceError(t.getMessage(),-1));
				}else {
					post(LoginNetworkEvents.UNREGISTER_DEVICE_ERROR);
				}
			}
		});

	}
}
