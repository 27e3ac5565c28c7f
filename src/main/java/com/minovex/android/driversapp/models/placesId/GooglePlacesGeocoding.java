package com.minovex.android.driversapp.models.placesId;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the Geocoding web API looked up by place id; only the position is read.
 */
public class GooglePlacesGeocoding {

    @SerializedName("status")
    public String status;
    @SerializedName("results")
    public List<Result> results = new ArrayList<>();

    public static class Result {
        @SerializedName("geometry")
        public Geometry geometry;
    }

    public static class Geometry {
        @SerializedName("location")
        public Location location;
    }

    public static class Location {
        @SerializedName("lat")
        public Double lat;
        @SerializedName("lng")
        public Double lng;
    }
}
