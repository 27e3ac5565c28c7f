/*
 * Declares requests to Google's Places autocomplete and Geocoding web services. They send no
 * Authorization header: the API key goes in the key query parameter, and the options map supplies
 * every other parameter.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.locationparsing.GoogleAddressPredictions;
import com.minovex.android.driversapp.models.placesId.GooglePlacesGeocoding;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting location from Google server.
 */
public interface LocationSearchApi {
    @GET("maps/api/place/autocomplete/json")
    Call<GoogleAddressPredictions> getGoogleAddressPredicitions(
            @QueryMap Map<String, String> options,
            @Query("key") String key
    );

    @GET("maps/api/geocode/json")
    Call<GooglePlacesGeocoding> getLatLongFromPlaceId(
            @QueryMap Map<String, String> options,
            @Query("key") String key
    );
}
