/*
 * Gson target for an autocomplete reply: its status string and its list of predictions.
 */
package com.minovex.android.driversapp.models.locationparsing;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response of the Places autocomplete web API.
 */
public class GoogleAddressPredictions {

    @SerializedName("status")
    public String status;
    /**
     * A reply without this key keeps the empty list.
     */
    @SerializedName("predictions")
    public ArrayList<AddressPredictions> predictions = new ArrayList<>();
}
