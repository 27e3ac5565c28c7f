/*
 * Fetches the expense list through ExpenseApi when an OnExpenseLoadingStart event is posted, and
 * reports back on the bus. A 2xx response posts the loaded list, an HTTP error posts the error
 * body text with its status code, a transport failure posts its message with -1, and when no text
 * can be had the constant EXPENSE_LOADING_ERROR is posted.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.api.ExpenseApi;
import com.minovex.android.driversapp.events.ExpenseNetworkEvents;
import com.minovex.android.driversapp.models.Expense;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitExpenseHandler  extends GreenBusHandler {

    /**
     * Retrofit service obtained from ApplicationClass in the constructor.
     */
    private ExpenseApi mExpenseApi;

    public RetrofitExpenseHandler() {
        if (mExpenseApi == null)
            mExpenseApi = ApplicationClass.getApi(ExpenseApi.class);
    }

    @Subscribe
    public void OnExpenseLoadingStart(final ExpenseNetworkEvents.OnExpenseLoadingStart event) {
        // The header is built per call, so the value of ApplicationClass.Token when the event
        // arrives is what is sent.
        mExpenseApi.getExpenses("Bearer " + ApplicationClass.Token, event.getRequest()).enqueue(new Callback<ArrayList<Expense>>() {
            @Override
            public void onResponse(Call<ArrayList<Expense>> call, Response<ArrayList<Expense>> response) {
                /*
                response.isSuccessful - status code between 200-300
                */
                if (response.isSuccessful()) {
                    GreenBusProvider.post(new ExpenseNetworkEvents.OnExpenseLoaded(response.body()));
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    try {
                        // string() reads the error stream once and may throw; a null errorBody
                        // also lands in the catch.
                        GreenBusProvider.post(new ExpenseNetworkEvents.OnExpenseLoadingError(errorBody.string(), statusCode));
                    } catch (Exception e) {
                        // The constant event is posted before the exception is handed on, so
                        // subscribers hear of the failure even if that handling throws.
                        GreenBusProvider.post(ExpenseNetworkEvents.EXPENSE_LOADING_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Expense>> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    // Code -1 separates transport failures from HTTP status codes.
                    GreenBusProvider.post(new ExpenseNetworkEvents.OnExpenseLoadingError(t.getMessage(), -1));
                } else {
                    GreenBusProvider.post(ExpenseNetworkEvents.EXPENSE_LOADING_ERROR);
                }
            }
        });
    }


}
