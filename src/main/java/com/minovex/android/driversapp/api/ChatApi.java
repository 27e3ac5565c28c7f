/*
 * Declares the Retrofit requests for driver chat: load messages, mark one as read, add a message,
 * and load the driver's chat data. Every request takes the caller's full Authorization header
 * value.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.ForDriver;
import com.minovex.android.driversapp.models.Message;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * This interface defines api request for getting and sending message from
 * server.
 */
public interface ChatApi {

    @GET("/api/chat/messages")
    Call<List<Message>> getPreviousMessages(@Header("Authorization") String
                                                    authorizationToken,
                                            @QueryMap Map<String,String> queryParams);

    /**
     * Only the message id is sent, as a query parameter. The call has no body, and its Void result
     * discards any response content.
     */
    @POST("/api/chat/readMessage")
    Call<Void> sendMsgReadStatus(
            @Header("Authorization") String authorizationToken,
            @Query("messageId") String messageId);


    /**
     * The Message is serialized as the JSON body, the connection id travels as a query parameter,
     * and the response is parsed back into a Message.
     */
    @POST("/api/chat/addMessage")
    Call<Message> updateNewMessage(
            @Header("Authorization") String authorizationToken
            , @Body Message messageRequest,
            @Query("ConnectionId")String connectionId);


    /**
     * This hits the same endpoint as getPreviousMessages, and the query map alone decides which
     * messages come back.
     */
    @GET("/api/chat/messages")
    Call<List<Message>> getMessagesByParams(@Header("Authorization") String
                                                    authorizationToken,
                                            @QueryMap Map<String,String> queryParams);

    @GET("/api/chat/forDriver")
    Call<ForDriver> getForDriver(@Header("Authorization") String
                                         authorizationToken,
                                 @QueryMap Map<String,String> queryParams);


}
