package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.LoginSuccess;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * This interface defines api request for login and authentication to server.
 * <p>
 */
public interface LoginApi {

    /**
     * Logs in with a form-encoded password grant. No Authorization header is used, only the Tenant
     * header.
     */
    @FormUrlEncoded
    @POST("/token")
    Call<LoginSuccess> validateUser(
            @Header("Tenant") String tenant,
            @Field("username") String username,
            @Field("password") String password,
            @Field("grant_type") String grantType);

}
