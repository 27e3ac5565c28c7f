/*
 * Gson maps the token reply's mixed snake-case and camel-case keys onto these fields. Only the
 * access token, driver id and user id have getters; the rest are read as public fields.
 */
package com.minovex.android.driversapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Token response of POST /token.
 */
public class LoginSuccess {

    @SerializedName("access_token")
    @Expose
    public String accessToken;
    @SerializedName("token_type")
    @Expose
    public String tokenType;
    /**
     * Boxed, so a reply without this key leaves it null rather than zero.
     */
    @SerializedName("expires_in")
    @Expose
    public Long expiresIn;
    @SerializedName("userName")
    @Expose
    public String userName;
    @SerializedName("userId")
    @Expose
    public String userId;
    @SerializedName("driverId")
    @Expose
    public String driverId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getUserId() {
        return userId;
    }
}
