/*
 * Turns expense events from the event bus into ExpenseApi calls and posts the outcome back as
 * events. Each subscriber method enqueues one Retrofit call with the current bearer token. Success
 * posts a loaded or done event with the body, an HTTP error posts an error event with a message
 * and the status code, and a transport failure posts one with code -1. When no message can be
 * obtained, a prebuilt error constant is posted instead.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.api.ExpenseApi;
import com.minovex.android.driversapp.events.ExpenseNetworkEvents;
import com.minovex.android.driversapp.models.Expense;
import com.minovex.android.driversapp.models.ExpenseType;
import com.minovex.android.driversapp.models.LoginError;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitAddExpenseHandler extends GreenBusHandler {
    private ExpenseApi mExpenseApi;

    /**
     * The API is resolved once per handler instance, before any subscriber can run.
     */
    public RetrofitAddExpenseHandler() {
        if (mExpenseApi == null) {
            mExpenseApi = ApplicationClass.getApi(ExpenseApi.class);
        }
    }

    @Subscribe
    public void OnExpenseTypeLoadingStart(final ExpenseNetworkEvents.OnExpenseTypeLoadingStart event) {
        // ApplicationClass.Token is read when the event arrives, so a token changed later applies
        // to the next request.
        mExpenseApi.getExpenseTypes("Bearer " + ApplicationClass.Token).enqueue(new Callback<ArrayList<ExpenseType>>() {
            @Override
            public void onResponse(Call<ArrayList<ExpenseType>> call, Response<ArrayList<ExpenseType>> response) {
                if (response.isSuccessful()) {
                    GreenBusProvider.post(new ExpenseNetworkEvents.OnExpenseTypeLoaded(response.body()));
                } else {
                    int responseCode = response.code();
                    ResponseBody errorBody = response.errorBody();

                    try {
                        // The raw error body text is passed on unparsed. string() consumes the
                        // body, and a null body or a read failure falls to the catch.
                        ExpenseNetworkEvents.OnExpenseTypeLoadingError onExpenseTypeLoadingError = new ExpenseNetworkEvents.OnExpenseTypeLoadingError(errorBody.string(), responseCode);
                        GreenBusProvider.post(onExpenseTypeLoadingError);
                    } catch (Exception e) {
                        GreenBusProvider.post(ExpenseNetworkEvents.EXPENSE_TYPE_LOADING_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ExpenseType>> call, Throwable t) {
                // -1 stands for no HTTP status, since the request never got a response; a null
                // throwable or message gets the constant instead.
                if (t != null && t.getMessage() != null) {
                    GreenBusProvider.post(new ExpenseNetworkEvents.OnExpenseTypeLoadingError(t.getMessage(), -1));
                } else {
                    GreenBusProvider.post(ExpenseNetworkEvents.EXPENSE_TYPE_LOADING_ERROR);
                }
            }
        });
    }
    @Subscribe
    public void OnAddExpenseStart(final ExpenseNetworkEvents.OnAddExpenseStart event) {
        // The request map must hold a String under "bookingId" and an Expense under
        // "expenseObject"; a value of another type makes the cast throw before any call is made.
        String bookingId = (String) event.getRequest().get("bookingId");
        Expense expense = (Expense) event.getRequest().get("expenseObject");
        mExpenseApi.addExpense("Bearer " + ApplicationClass.Token, bookingId, expense).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    GreenBusProvider.post(new ExpenseNetworkEvents.OnAddExpenseDone(response.body()));
                } else {
                    int responseCode = response.code();
                    ResponseBody errorBody = response.errorBody();

                    try {
                        Gson gson = new Gson();
                        // Error bodies are read as LoginError JSON: {"Message":"Invalid booking"}
                        // with status 400 posts OnAddExpenseError("Invalid booking", 400). A body
                        // without Message posts the generic text with the same code, and malformed
                        // JSON throws into the catch.
                        LoginError loginError = gson.fromJson(errorBody.string(), LoginError.class);
                        if (loginError != null && loginError.Message != null)
                            GreenBusProvider.post(new ExpenseNetworkEvents.OnAddExpenseError(loginError.Message, responseCode));
                        else
                            GreenBusProvider.post(new ExpenseNetworkEvents.OnAddExpenseError("Something went wrong", responseCode));
                    } catch (Exception e) {
                        GreenBusProvider.post(ExpenseNetworkEvents.ON_ADD_EXPENSE_ERROR);
                        ApplicationClass.handleException(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (t != null && t.getMessage() != null) {
                    GreenBusProvider.post(new ExpenseNetworkEvents.OnAddExpenseError(t.getMessage(), -1));
                } else {
                    GreenBusProvider.post(ExpenseNetworkEvents.ON_ADD_EXPENSE_ERROR);
                }
            }
        });
    }

}
