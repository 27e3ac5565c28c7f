/*
 * Event types for two Google-backed lookups: address predictions and geocoding by place ID. Each
 * lookup has a start type holding a String-to-String request map, a done type holding the parsed
 * Google model and an error type. There is one shared error instance per lookup.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.locationparsing.GoogleAddressPredictions;
import com.minovex.android.driversapp.models.placesId.GooglePlacesGeocoding;

import java.util.Map;

/**
 * This file is to handle loading of Latitude Longitude when searching a location through Google.
 */

public class LocationNetworkEvent extends BaseNetworkEvent {

    public static class OnLocationNetworkEventStart extends OnStart<Map<String, String>> {
        public OnLocationNetworkEventStart(Map<String, String> request) {
            super(request);
        }
    }

    /**
     * The done event holds the prediction model as a whole, and picking a prediction from it is
     * left to the receiver.
     */
    public static class OnLocationNetworkEventDone extends OnDone<GoogleAddressPredictions> {
        public OnLocationNetworkEventDone(GoogleAddressPredictions response) {
            super(response);
        }
    }

    public static class OnLocationNetworkEventError extends OnFailed {
        public OnLocationNetworkEventError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class OnGeoCodingWithPlaceIdStart extends OnStart<Map<String, String>> {
        public OnGeoCodingWithPlaceIdStart(Map<String, String> request) {
            super(request);
        }
    }

    public static class OnGeoCodingWithPlaceIdDone extends OnDone<GooglePlacesGeocoding> {
        public OnGeoCodingWithPlaceIdDone(GooglePlacesGeocoding response) {
            super(response);
        }
    }

    public static class OnGeocodingWithPlaceIdError extends OnFailed {
        public OnGeocodingWithPlaceIdError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    /**
     * Like the geocoding sentinel below, this instance holds UNHANDLED_MSG and -1, and every
     * reference shares the same object.
     */
    public static final OnLocationNetworkEventError LOCATION_NETWORK_EVENT_ERROR = new OnLocationNetworkEventError(UNHANDLED_MSG, UNHANDLED_CODE);
    /**
     * Shared sentinel for place-ID geocoding failures.
     */
    public static final OnGeocodingWithPlaceIdError GEOCODING_WITH_PLACE_ID_ERROR = new OnGeocodingWithPlaceIdError(UNHANDLED_MSG, UNHANDLED_CODE);
}
