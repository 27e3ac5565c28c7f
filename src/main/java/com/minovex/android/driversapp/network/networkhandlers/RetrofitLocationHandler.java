/*
 * Queries Google Maps web services through LocationSearchApi for two bus events: address
 * predictions for an input and geocoding of a place id. Each success is posted as its own done
 * event, while both paths share LocationNetworkEvent's error event type and error constant.
 * Failures are sorted into three codes. An HTTP error carries its status with the error_message
 * parsed from the body, unknown-host and refused-connection failures carry -22, and other
 * throwables with a message carry -1. No bearer token is sent; each request passes a fixed key
 * string instead.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.api.LocationSearchApi;
import com.minovex.android.driversapp.events.LocationNetworkEvent;
import com.minovex.android.driversapp.models.GenericResponse;
import com.minovex.android.driversapp.models.locationparsing.GoogleAddressPredictions;
import com.minovex.android.driversapp.models.placesId.GooglePlacesGeocoding;
import com.google.gson.Gson;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class RetrofitLocationHandler  extends GreenBusHandler{

    /**
     * Obtained from getGoogleMapsApi rather than getApi as in the other handlers, and shared by
     * both subscriber methods.
     */
    private LocationSearchApi locationSearchApi;

    public RetrofitLocationHandler() {
        if(locationSearchApi==null) {
            locationSearchApi = ApplicationClass.getGoogleMapsApi(LocationSearchApi.class);
        }
    }

    @Subscribe
    public void OnGooglePredictionStart(final LocationNetworkEvent.OnLocationNetworkEventStart event){
        // The event's request is the first argument and the fixed key string the second; enqueue
        // returns at once and one callback runs later.
        locationSearchApi.getGoogleAddressPredicitions(event.getRequest(), "YOUR_GOOGLE_MAPS_API_KEY").enqueue(new Callback<GoogleAddressPredictions>() {
            @Override
            public void onResponse(Call<GoogleAddressPredictions> call, Response<GoogleAddressPredictions> response) {
                /*
                  response.isSuccessful - status code between 200-300
                 */
                if (response.isSuccessful()) {
                    // A 2xx reply is posted as parsed, with no check of any status field inside
                    // the body.
                    post(new LocationNetworkEvent.OnLocationNetworkEventDone(response.body()));
                } else {
                    int statusCode = response.code();
                    try {
                        // Error bodies are parsed into GenericResponse only for error_message; if
                        // reading or parsing fails, the exception is logged and the shared error
                        // is posted.
                        GenericResponse genericResponse=new Gson().fromJson(response.errorBody().string(),GenericResponse.class);
                    // An empty error body makes Gson return null, so reading error_message throws
                    // and the constant error is posted.
                    post(new LocationNetworkEvent.OnLocationNetworkEventError(genericResponse.error_message,statusCode));
                        } catch (Exception e) {
                        ApplicationClass.handleException(e);
                        post(LocationNetworkEvent.LOCATION_NETWORK_EVENT_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<GoogleAddressPredictions> call, Throwable t) {
                // Logged before sorting, so every transport failure is logged, including those
                // that end in the constant event.
                Timber.e(t);
                // -22 separates unknown-host and refused-connection failures from the rest; a null
                // t fails both instanceof checks and reaches the null test below.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // This branch does not test the message, so the event may carry a null
                    // message.
                    post(new LocationNetworkEvent.OnLocationNetworkEventError(t.getMessage(), -22));

                } else if (t != null && t.getMessage() != null) {
                    post(new LocationNetworkEvent.OnLocationNetworkEventError(t.getMessage(), -1));
                } else {
                    // Constant event with no message or code, for a null throwable or one without
                    // a message.
                    post(LocationNetworkEvent.LOCATION_NETWORK_EVENT_ERROR);
                }
            }
        });
    }

    @Subscribe
    public void onLocationPlaceIDStart(final LocationNetworkEvent.OnGeoCodingWithPlaceIdStart event){
        // Same key string as predictions; the event's request is sent as the first argument.
        locationSearchApi.getLatLongFromPlaceId(event.getRequest(), "YOUR_GOOGLE_MAPS_API_KEY").enqueue(new Callback<GooglePlacesGeocoding>() {
            @Override
            public void onResponse(Call<GooglePlacesGeocoding> call, Response<GooglePlacesGeocoding> response) {
                /*
                  response.isSuccessful - status code between 200-300
                 */
                if (response.isSuccessful()) {
                    // Geocoding success has its own done event, unlike its errors below.
                    post(new LocationNetworkEvent.OnGeoCodingWithPlaceIdDone(response.body()));
                } else {
                    int statusCode = response.code();
                    try {
                        GenericResponse genericResponse=new Gson().fromJson(response.errorBody().string(),GenericResponse.class);
                        // The same error type as predictions is used, so nothing in the event
                        // shows which lookup failed.
                        post(new LocationNetworkEvent.OnLocationNetworkEventError(genericResponse.error_message,statusCode));
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                        post(LocationNetworkEvent.LOCATION_NETWORK_EVENT_ERROR);
                    }
                }
            }

            @Override
            public void onFailure(Call<GooglePlacesGeocoding> call, Throwable t) {
                Timber.e(t);
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    // Same three-way sorting as predictions: -22 for host or connection failures,
                    // -1 for other throwables with a message, and otherwise the constant event.
                    post(new LocationNetworkEvent.OnLocationNetworkEventError(t.getMessage(), -22));

                } else if (t != null && t.getMessage() != null) {
                    post(new LocationNetworkEvent.OnLocationNetworkEventError(t.getMessage(), -1));
                } else {
                    post(LocationNetworkEvent.LOCATION_NETWORK_EVENT_ERROR);
                }
            }
        });
    }
}
