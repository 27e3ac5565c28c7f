package com.minovex.android.driversapp.models.locationparsing;

import com.google.gson.annotations.SerializedName;

/**
 * One Places autocomplete prediction. The capitalised fields are local-only: they describe saved
 * or recent addresses listed beside the Google predictions and are never in the JSON.
 */
public class AddressPredictions {

    @SerializedName("place_id")
    public String placeId;
    @SerializedName("description")
    public String description;
    @SerializedName("structured_formatting")
    public StructuredFormatting structuredFormatting;

    // Local rows: "PostCode" rows show name and secondary line with the location icon
    public transient String Type;
    public transient String PredictionName;
    public transient String PredictionSecondary;
    public transient String StopSummary;

    public static class StructuredFormatting {
        @SerializedName("main_text")
        public String mainText;
        @SerializedName("secondary_text")
        public String secondaryText;
    }

    /**
     * The stop's full address, never null (filtering lower-cases it).
     */
    public String getStopSummary() {
        return StopSummary != null ? StopSummary : "";
    }

    /**
     * Second line under a named row without a stop summary.
     */
    public String getAdStopSummary() {
        if (PredictionSecondary != null) {
            return PredictionSecondary;
        }
        return description != null ? description : "";
    }

    /**
     * First line of an unnamed stop: its summary up to the first comma.
     */
    public String getAd1StopSummary() {
        String summary = getStopSummary();
        int comma = summary.indexOf(',');
        return comma < 0 ? summary : summary.substring(0, comma).trim();
    }

    /**
     * Second line of an unnamed stop: the rest of its summary after the first comma.
     */
    public String getAd2StopSummary() {
        String summary = getStopSummary();
        int comma = summary.indexOf(',');
        return comma < 0 ? "" : summary.substring(comma + 1).trim();
    }
}
