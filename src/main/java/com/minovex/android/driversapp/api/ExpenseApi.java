/*
 * Declares Retrofit requests to add an expense to a booking, list that booking's expenses, and
 * fetch the expense types.
 */
package com.minovex.android.driversapp.api;

import com.minovex.android.driversapp.models.Expense;
import com.minovex.android.driversapp.models.ExpenseType;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * This interface defines api request to get expense details of booking from
 * server.
 */
public interface ExpenseApi {
    /**
     * The Expense is sent as the body with the booking id in the query. The raw ResponseBody is
     * returned unparsed, and the caller must close it.
     */
    @POST("/api/Expense/addExpense")
    Call<ResponseBody> addExpense(@Header("Authorization") String authorizationToken,
                                  @Query("bookingId") String bookingId, @Body Expense expense);

    @GET("/api/Expense/bookingExpense")
    Call<ArrayList<Expense>> getExpenses(@Header("Authorization") String authorizationToken,
                                          @Query("bookingId") String bookingId);

    /**
     * Only the header is sent, so the types do not depend on any booking.
     */
    @GET("/api/Expense/types")
    Call<ArrayList<ExpenseType>> getExpenseTypes(@Header("Authorization") String authorizationToken);


}
