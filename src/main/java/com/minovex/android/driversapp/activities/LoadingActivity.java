/*
 * Signs a driver in from credentials handed over in the launching intent while a spinning icon is
 * shown, then opens either the home screen or the login screen. onCreate checks Google Play
 * Services before processUserdata reads the extras and calls signin. signin chains two
 * asynchronous Retrofit calls, login and then mobile state, and keeps their results in
 * ApplicationClass and shared preferences. After the mobile state succeeds it registers a local
 * receiver for "registrationComplete" and starts RegistrationIntentService; that receiver's
 * preference check decides the destination. The lifecycle methods share
 * mRegistrationBroadcastReceiver and isReceiverRegistered to register the receiver in onResume and
 * unregister it in onPause.
 */
package com.minovex.android.driversapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatImageView;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.api.LoginApi;
import com.minovex.android.driversapp.api.MobieStateApi;
import com.minovex.android.driversapp.models.CurrentShift;
import com.minovex.android.driversapp.models.Driver;
import com.minovex.android.driversapp.models.LoginDetails;
import com.minovex.android.driversapp.models.LoginError;
import com.minovex.android.driversapp.models.LoginSuccess;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.services.RegistrationIntentService;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

import timber.log.Timber;

public class LoadingActivity extends BaseActivity {

    /**
     * Request code passed to the Play Services error dialog; onActivityResult compares against it
     * to retry sign-in once the user returns.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final int IGNORE_BATTERY_OPTIMIZATION_REQUEST = 1002;

    /**
     * Static handle to the running activity, assigned at the start of onCreate and cleared again
     * in clearMemory when the activity is destroyed.
     */
    static Context instance;
    /**
     * Stays null until the mobile-state call succeeds, which is why onResume checks it before
     * registering.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Keeps registerReceiver from registering the same receiver twice; onPause sets it back to
     * false.
     */
    private boolean isReceiverRegistered;
    /**
     * Filled from the "User" extra; signin dereferences it, so with no extras the resulting
     * exception is caught in signin and passed to handleException.
     */
    LoginDetails user;
    ImageView  screenBackgroundImage;
    /**
     * Read from the "remember" extra; within this class it is only stored.
     */
    public boolean isChecked;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try{

            instance =this;
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_loading);

            screenBackgroundImage = (ImageView) findViewById(R.id.splash_screen_brand_img_bg);
            Picasso.with(this).load(R.drawable.loginscreen_background).into(screenBackgroundImage);



                            /* set animation to image view */
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_rotation);
            AppCompatImageView progressThumbnail = (AppCompatImageView) findViewById(R.id.loadingScreen_progress_icon);
            progressThumbnail.startAnimation(animation);

            // When services are missing, checkPlayServices either shows a resolution dialog, after
            // which onActivityResult retries, or finishes the activity, so sign-in does not start
            // here.
            if(checkPlayServices()){
                processUserdata();
            }else{
                Timber.d("Google Play Services Error");
            }

        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    public void processUserdata() {
        try{
            Bundle bundle = getIntent().getExtras();

            // getExtras returns null for an intent without extras, leaving user and isChecked at
            // their previous values.
            if (bundle != null) {
                user = bundle.getParcelable("User");
                isChecked = bundle.getBoolean("remember");
            }

            signin();
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    public void signin() {
        try{

            // Builds the login request from the stored username and password; nothing is sent
            // until enqueue below.
            Call<LoginSuccess> call = ApplicationClass.getApi(LoginApi.class).validateUser(
                    "YOUR_CLIENT_ID",
                    user.getUsername(), user.getPassword(), "password");


            // enqueue runs the request off the main thread, and on Android Retrofit delivers the
            // callbacks on the main thread, so they can start activities directly.
            call.enqueue(new retrofit2.Callback<LoginSuccess>() {
                @Override
                public void onResponse(@NonNull Call<LoginSuccess> call, Response<LoginSuccess> response) {
                    try{
                        // Only a 2xx status counts as success; any other status is handled by
                        // parsing the error body below.
                        if(response.isSuccessful()) {


                            LoginSuccess success = response.body();
                            // The token is kept in memory for the following request and also saved
                            // under "currentAccessToken" in shared preferences.
                            ApplicationClass.getInstance().setToken(success.getAccessToken());
                            SharedPrefUtils.setStringPref(getApplicationContext(), "currentAccessToken", success.getAccessToken());
                            ApplicationClass.getInstance().setLoginSuccess(success);

                            // A successful login without a driver id is turned away with its own
                            // message under the "eDesc" key.
                            if(success.getDriverId() !=  null ){
                                // The header value is the token prefixed with "Bearer ", e.g.
                                // token abc becomes "Bearer abc".
                                Call<MobileState> stateCall = ApplicationClass.getApi(MobieStateApi.class).getMobileState("Bearer " + ApplicationClass.getInstance().getAccessToken());

                                stateCall.enqueue(new retrofit2.Callback<MobileState>() {
                                    @Override
                                    public void onResponse(Call<MobileState> call, Response<MobileState> response) {
                                        try{
                                            // Both a 2xx status and a non-null body are required;
                                            // a 2xx with an empty body takes the "UnAuthorized"
                                            // path.
                                            if(response.isSuccessful() && response.body() != null) {
                                                final MobileState responseForMapIntent = response.body();

                                                // The whole state is published through the static
                                                // ApplicationClass.mobileState, and the driver
                                                // separately through setDriver, for use by other
                                                // screens.
                                                ApplicationClass.mobileState = response.body();
                                                final Driver driver = response.body().getDriver();
                                                final CurrentShift currentShift = response.body().getCurrentShift();

                                                ApplicationClass.getInstance().setDriver(driver);
                                                ApplicationClass.mobileState.setCurrentShift(currentShift);

                                                // Username and password are saved only after both
                                                // calls succeed, so a failed sign-in leaves earlier
                                                // saved values untouched.
                                                SharedPrefUtils.setStringPref(getApplicationContext(), "username", user.getUsername());
                                                SharedPrefUtils.setStringPref(getApplicationContext(), "password",user.getPassword());
                                                SharedPrefUtils.setStringPref(getApplicationContext(), "currentDriverId", driver.id);

                                    /*Push notification registration code*/
                                                mRegistrationBroadcastReceiver = new BroadcastReceiver() {
                                                    @Override
                                                    public void onReceive(Context context, Intent intent) {
                                                        // A missing "sentTokenToServer" flag defaults to
                                                        // false and is treated as a failed registration.
                                                        SharedPreferences sharedPreferences =
                                                                PreferenceManager.getDefaultSharedPreferences(context);
                                                        boolean sentToken = sharedPreferences.getBoolean("sentTokenToServer", false);

                                                        // The captured mobile state is forwarded so the home
                                                        // screen can be given the driver status.
                                                        if (sentToken) {
                                                            goHomeActivity(responseForMapIntent);
                                                        } else {
                                                            String errorDescription = "Device notification registration failed. Please try again.";
                                                            String type = "eDesc";

                                                            goLoginActivity(type, errorDescription);
                                                        }
                                                    }
                                                };

                                                // The receiver is registered before the service
                                                // starts so that a "registrationComplete" broadcast
                                                // sent right away has a listener.
                                                registerReceiver();
                                                startGCMRegistrationService();

                                            } else {
                                                // A rejected mobile-state response sends the user
                                                // back with the message under the "UnAuthorized"
                                                // extra key rather than "eDesc".
                                                MobileState responseError = response.body();
                                                //generate error
                                                String errorDescription = "This account is not recognised as a valid Account to access further Information";
                                                String type = "UnAuthorized";
                                                goLoginActivity(type, errorDescription);

                                            }
                                        }catch(Exception e){
                                            ApplicationClass.handleException(e);
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<MobileState> call, Throwable t) {
                                        // Transport errors on the mobile-state call show the same
                                        // "UnAuthorized" message as a rejected response.
                                        String error = "";
                                        if (t != null) {
                                            error = t.getMessage();
                                        }
                                        //generate error
                                        String errorDescription = "This account is not recognised as a valid Account to access further Information";
                                        String type = "UnAuthorized";
                                        goLoginActivity(type, errorDescription);

                                    }
                                });
                            }else{
                                //generate error
                                String errorDescription = "This account is not recognised as a valid Driver Account";
                                // The "eDesc" key matches the one used by the single-argument
                                // goLoginActivity.
                                String type = "eDesc";
                                goLoginActivity(type, errorDescription);
                            }
                        } else {

                            //generate error
                            //handle  errors
                            try {
                                // The error body is parsed as JSON into LoginError; string() reads
                                // and consumes the body, so it can be read only once.
                                Gson gson = new Gson();
                                response.errorBody().contentType();
                                LoginError error = gson.fromJson(response.errorBody().string(), LoginError.class);
                                // Gson returns null for an empty body; a null or empty description
                                // falls back to the generic text in goLoginActivity(String).
                                if (error != null) {
                                    String errorDescription = error.getErrorDescription();
                                    goLoginActivity(errorDescription);
                                } else {
                                    goLoginActivity(null);
                                }
                            } catch (Exception ex2) {
                                // Any failure while reading or parsing the error body still
                                // returns the user to login before the exception is reported.
                                goLoginActivity(null);
                                ApplicationClass.handleException(ex2);
                            }
                        }
                    }catch(Exception e){
                        ApplicationClass.handleException(e);
                    }
                }

                @Override
                public void onFailure(Call<LoginSuccess> call, Throwable t) {
                    try{
                        // Reached when no HTTP response arrived, such as a network failure or an
                        // exception while preparing the request or handling the response.
                        if (t instanceof HttpException) {
                            StackTraceElement[] error = t.getStackTrace();
                            System.out.println(error);
                        }
                        // The empty string passed to goLoginActivity below selects the generic
                        // error message there.
                        String mserror = "";
                        if (t != null) {
                            mserror = t.getMessage();
                        }

                        //generate error
                        goLoginActivity("");
                    }catch(Exception e){
                        ApplicationClass.handleException(e);
                    }
                }
            });
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Always uses the "eDesc" key; null or "" becomes the generic message, so goLoginActivity("Bad
     * password") shows "Bad password" and goLoginActivity(null) shows the generic text. Finishing
     * keeps this screen out of the back stack.
     */
    private void goLoginActivity(String errorDescription){
        try{
            if ((errorDescription == null) || (errorDescription.isEmpty())) {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("eDesc", "There was an error while trying to log you in. You will have to enter your login details again.");
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("eDesc", errorDescription);
                startActivity(intent);
                finish();
            }
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Lets the caller choose the extra key, such as "UnAuthorized" or "eDesc", and puts the text
     * in unchanged with no fallback for null or empty text.
     */
    private void goLoginActivity(String viewKey, String errorDescription){
        try{
            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
            intent.putExtra(viewKey, errorDescription);
            startActivity(intent);
            finish();
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    public void goHomeActivity(MobileState responseForMapIntent) {
        try{
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back from
            // the home screen cannot return to this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            Bundle data = new Bundle();
            data.putString("DriverStatus", responseForMapIntent.getDriver().getDriverStatus());
            // The "activity" and "BookingOfferId" extras of the launching intent are passed on
            // unchanged; when absent they are passed as null.
            data.putString("activity", getIntent().getStringExtra("activity"));
            data.putString("BookingOfferId", getIntent().getStringExtra("BookingOfferId"));
            intent.putExtras(data);
            startActivity(intent);
            finish();
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /*Push notification methods*/
    public void startGCMRegistrationService(){
        try{
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, RegistrationIntentService.class);
            // The service's outcome comes back through the "registrationComplete" broadcast
            // handled by mRegistrationBroadcastReceiver.
            startService(intent);
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        try{
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
            // Any result other than SUCCESS makes this return false, whether a dialog is shown or
            // the activity is finished.
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                            .show();
                } else {
                    // Errors the user cannot resolve end the activity, as no dialog could lead to
                    // a retry.
                    finish();
                }
                return false;
            }
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
        // Also reached when the check throws, so an exception here is treated as services being
        // available.
        return true;
    }

    private void registerReceiver(){
        try{
            if(!isReceiverRegistered) {
                // LocalBroadcastManager delivers only broadcasts sent inside this app's process.
                LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("registrationComplete"));
                isReceiverRegistered = true;
            }
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override protected void onPause() {
        try{
            // While paused the receiver is unregistered, so a "registrationComplete" broadcast
            // sent in that time does not reach it.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
            isReceiverRegistered = false;
            super.onPause();
        }catch(Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers only if the mobile-state call has already created the receiver.
        if (mRegistrationBroadcastReceiver != null) {
            registerReceiver();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in restarts only for the Play Services request code and only if services now report
        // SUCCESS.
        if (requestCode == PLAY_SERVICES_RESOLUTION_REQUEST && checkPlayServices()) {
            processUserdata();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMemory();
    }

    /**
     * Drops the receiver, the static instance and the user so the finished activity and
     * credentials are no longer referenced from these fields.
     */
    private void clearMemory() {
        mRegistrationBroadcastReceiver = null;
        instance = null;
        user = null;
    }
}
