/*
 * Loads dashboard statistics when an OnLoadingStart event arrives and posts the outcome through
 * the inherited post method. Success posts OnLoaded with the DashboardStats body, and HTTP errors
 * post OnLoadingError with the status. Transport failures post it with -1, and FAILED is posted
 * when no text can be obtained.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.api.DashboardApi;
import com.minovex.android.driversapp.events.DashboardNetworkEvents;
import com.minovex.android.driversapp.models.DashboardStats;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitDashboardHandler extends GreenBusHandler{

    private DashboardApi mDashboard;
    public RetrofitDashboardHandler(){
        // DashboardApi is resolved each time a handler is built.
        mDashboard = ApplicationClass.getApi(DashboardApi.class);
    }

    @Subscribe
    public void onLoadingStart(final DashboardNetworkEvents.OnLoadingStart event){
        // The event request is sent as query parameters.
        mDashboard.getDashboardStats("Bearer "+ ApplicationClass.getInstance().getAccessToken(), event.getRequest())
                .enqueue(new Callback<DashboardStats>() {
                    @Override
                    public void onResponse(Call<DashboardStats> call, Response<DashboardStats> response) {
                        if(response.isSuccessful()){
                            // The body is posted as received, so subscribers get the
                            // DashboardStats object exactly as Retrofit parsed it.
                            post(new DashboardNetworkEvents.OnLoaded(response.body()));
                        }else{
                            int responseCode = response.code();
                            ResponseBody errorBody = response.errorBody();

                            try{
                                // The error event gets the body content.
                                DashboardNetworkEvents.OnLoadingError onLoadingError = new DashboardNetworkEvents. OnLoadingError(errorBody.string(), responseCode);
                                post(onLoadingError);
                            }catch(Exception e){
                                // A null or unreadable error body prints the stack trace and posts
                                // FAILED, losing the status code.
                                e.printStackTrace();
                                post(DashboardNetworkEvents.FAILED);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DashboardStats> call, Throwable t) {
                        if (t != null && t.getMessage() != null) {
                            // -1 marks a failure without an HTTP response; a null throwable or
                            // message posts FAILED.
                            post(new DashboardNetworkEvents.OnLoadingError(t.getMessage(), -1));
                        } else {
                            post(DashboardNetworkEvents.FAILED);
                        }
                    }
                });
    }
}
