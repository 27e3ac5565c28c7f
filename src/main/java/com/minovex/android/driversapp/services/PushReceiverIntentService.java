/*
 * Handles push messages, one per intent, on a background worker thread. It reads the TYPE extra,
 * rebroadcasts the whole extras bundle locally under an action equal to that type, and then routes
 * the bundle to a handler for that type. Most handlers try to wake the screen, then check whether
 * the app's own process is in the foreground. In the foreground they show a toast (posted to the
 * main looper) or an alert dialog; otherwise they post a system notification. Some foreground
 * handlers also re-fetch the driver's mobile state into the shared ApplicationClass.mobileState,
 * and the booking-offer handler reads that state to decide whether to open the offer screen.
 */
package com.minovex.android.driversapp.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.AlertDialogActivity;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.activities.NewBookingOfferActivity;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;
import com.minovex.android.driversapp.api.BookingApi;
import com.minovex.android.driversapp.api.BookingOfferApi;
import com.minovex.android.driversapp.api.MobieStateApi;
import com.minovex.android.driversapp.fragments.LocationFragment;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.Driver;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As an IntentService, it runs onHandleIntent for queued intents one at a time on a single worker
 * thread, so the handlers below never run at the same time as each other.
 */
public class PushReceiverIntentService extends IntentService {


    /**
     * Id of the channel created on Android O and later for the foreground notification; the
     * channel and the builder must use the same id.
     */
    private static final String CHANNEL_ID = "driverapp_remote_notification";
    /**
     * Public extra keys for other classes; the handlers here read the literal keys "TITLE" and
     * "BODY" directly.
     */
    public static final String NOTIF_TITLE = "TITLE";
    public static final String NOTIF_MESSAGE = "BODY";
    /**
     * Retrofit service interfaces fetched again at the start of every onHandleIntent call.
     */
    BookingApi bookingApi;
    BookingOfferApi offerApi;

    /**
     * Lets a caller choose the worker thread's name; the system instantiates the service through
     * the no-argument constructor below.
     */
    public PushReceiverIntentService(String threadName) {
        super(threadName);
    }

    public PushReceiverIntentService() {
        super("HandleGcmMessage");
    }

    /**
     * Runs on the worker thread for each delivered intent. Exceptions are caught so a malformed
     * message does not end the service. On Android O and later, the finally block removes the
     * foreground notification whatever the outcome.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Android O and later require a foreground notification while the service runs
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O) {

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose id is already registered does not add a second channel, so
            // this can run for every message.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);

            manager.createNotificationChannel(mChannel);

            Notification.Builder builder = new Notification.Builder(getBaseContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(getString(R.string.app_name))
                    .setContentTitle("");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ID);
            }
            Notification notif = builder.build();
            // startForeground rejects an id of 0; reusing one fixed non-zero id makes each message
            // replace the same notification.
            startForeground(1231432, notif);
        }

        try {
            bookingApi = ApplicationClass.getApi(BookingApi.class);
            offerApi = ApplicationClass.getApi(BookingOfferApi.class);

            // getExtras returns null for an intent with no extras; the getString call below would
            // then throw, and the catch block handles it.
            Bundle data = intent.getExtras();


            // A message without a TYPE key becomes "NONE", which matches no handler below but is
            // still rebroadcast.
            String type = data.getString("TYPE", "NONE");

            // The message type is used as the broadcast action, so a component registered with
            // LocalBroadcastManager for, say, "BOOKING_CHANGED" gets the full pushed extras, apart
            // from the handling below.
            Intent returnIntent = new Intent(type);

            returnIntent.putExtras(data);

            LocalBroadcastManager.getInstance(this).sendBroadcast(returnIntent);


            // Types are matched exactly and case-sensitively; an unknown type is only broadcast,
            // and "CANCEL_BIDDING" is only printed to standard output.
            if (type.equals("BOOKING_CHANGED")) {
                handleBookingChangeEvent(data);
            } else if (type.equals("NEW_BOOKING_OFFER")) {
                handleNewBookingOffer(data);
            } else if (type.equals("BOOKING_UNALLOCATED")) {
                handleBookingUnallocation(data);
            } else if (type.equals("NEW_BOOKING")) {
                handleBookingAllocation(data);
            } else if (type.equals("SHIFT_CLOSED_ALERT")) {
                handleShiftClose(data);
            } else if (type.equals("SHIFT_TIMEOUT_ALERT")) {
                handleShiftTimeOut(data);
            } else if (type.equals("NEW_MESSAGE")) {
                handleMessageNotification(data);
            } else if (type.equals("NEW_BIDDING")) {
                handleBiddingBookingNotification(data);
            } else if (type.equals("CANCEL_BIDDING")) {
                System.out.println("Cancel Bidding");
            }
        } catch (Exception e) {
            // When ApplicationClass has no instance, the stack trace is written into a local
            // StringWriter instead.
            if(ApplicationClass.getInstance() != null) {
                ApplicationClass.handleException(e);
                }
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
        }finally {
            if(Build.VERSION.SDK_INT >=  Build.VERSION_CODES.O){
                // Passing true also removes the notification shown by startForeground.
                stopForeground(true);
            }
        }
    }

    /**
     * In the foreground it refreshes the mobile state and opens AlertDialogActivity with fixed
     * text, not the pushed TEXT and TITLE. In the background, the pushed TEXT and TITLE become the
     * notification.
     */
    private void handleShiftTimeOut(Bundle data) {
        //wake up device and turn on the sleeping device
        wakeLock();

        try {
            String contentText = data.getString("TEXT");
            String titleText = data.getString("TITLE");

            if (isAppOnForeground(getApplicationContext())) {
                // This only enqueues the request, so the dialog opens without waiting for the new
                // state.
                refreshMobileState();
                Intent intent = new Intent(ApplicationClass.mContext, AlertDialogActivity.class);
                intent.putExtra("contentText", "We haven't received location updates.Please make sure your GPS is enabled ");
                intent.putExtra("titleText", "Shift Timeout");
                // Needed because the activity is started from outside an activity, so it must get
                // a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()), contentText, titleText, null,false);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);

        }
    }

    /**
     * In the background it shows a notification from TEXT and TITLE. In the foreground it shows a
     * toast with BODY instead, posted to the main looper because this method runs on the worker
     * thread.
     */
    private void handleBiddingBookingNotification(Bundle data) {
        //wake up device and turn on the sleeping device
       wakeLock();

        try {
            String contentText = data.getString("TEXT");
            String titleText = data.getString("TITLE");
            // Declared final so the Runnable below can capture it.
            final String message = data.getString("BODY");

            if (!isAppOnForeground(getApplicationContext())) {
                NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()), contentText, titleText, null,false);
            }
            else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(), PushReceiverIntentService.this, message);
                    }
                });
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }

        }
    }

    /**
     * Same flow and payload keys as handleBiddingBookingNotification.
     */
    private void handleCancelBiddingNotification(Bundle data) {
        //wake up device and turn on the sleeping device
        wakeLock();

        try {
            String contentText = data.getString("TEXT");
            String titleText = data.getString("TITLE");
            final String message = data.getString("BODY");

            if (!isAppOnForeground(getApplicationContext())) {
                NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()), contentText, titleText, null,false);
            }
            else{
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(), PushReceiverIntentService.this, message);
                    }
                });
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
        }
    }

    /**
     * Ignores the payload and shows a fixed notification only when the app is in the background.
     * In the foreground it does nothing beyond the local broadcast sent earlier in onHandleIntent.
     */
    private void handleMessageNotification(Bundle data) {
        //wake up device and turn on the sleeping device
        wakeLock();
        try {
            if (!isAppOnForeground(getApplicationContext())) {
                String contentText = "Please check your messages.";
                String titleText = "New Message Alert";
                NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()), contentText, titleText, null,false);
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }

        }
    }

    /**
     * In the foreground it refreshes the state and shows a fixed "Shift Closed" dialog. In the
     * background it shows a notification with the pushed TEXT and a fixed title.
     */
    private void handleShiftClose(Bundle data) {
        //wake up device and turn on the sleeping device
        wakeLock();

        try {
            String contentText = data.getString("TEXT");

            if (isAppOnForeground(getApplicationContext())) {
                refreshMobileState();
                Intent intent = new Intent(ApplicationClass.mContext, AlertDialogActivity.class);
                intent.putExtra("contentText", "Your shift has been force closed by the control.");
                intent.putExtra("titleText", "Shift Closed");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()), contentText, "Shift Closed Alert", null,false);
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }

        }
    }

    /**
     * In the foreground, besides the toast, it updates the upcoming badge only when HomeActivity
     * is active and its upcoming tab is not showing. Those static flags are read on the main
     * thread inside the posted Runnable.
     */
    private void handleBookingAllocation(Bundle data) {
        try {
            //wake up device and turn on the sleeping device
            wakeLock();

            String contentText = data.getString("TEXT");

            if (isAppOnForeground(getApplicationContext())) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(), PushReceiverIntentService.this, "New Booking Allocated.");
                        if (HomeActivity.isActive) {
                            if (!HomeActivity.isUpcomingFragmentActive) {
                                HomeActivity.setUpcomingBadgeCount();
                            }
                        }
                    }
                });
            } else {
                NotificationUtils.showNotification(getApplicationContext(), NotificationUtils.getDefaultPendingIntent(getApplicationContext()), contentText, "New Booking Allocated.", null,false);
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }

        }
    }

    /**
     * In the foreground it refreshes the mobile state and shows a toast; in the background it
     * posts a notification with the pushed TEXT.
     */
    private void handleBookingUnallocation(Bundle data){
        try {
            wakeLock();
            String contentText = data.getString("TEXT");

            if (isAppOnForeground(getApplicationContext())) {
                refreshMobileState();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NotificationUtils.showCustomToast(getApplicationContext(), PushReceiverIntentService.this, "Booking Unallocated");
                    }
                });
            } else {
                NotificationUtils.showNotification(this,NotificationUtils. getDefaultPendingIntent(this), contentText, "Booking UnAllocated", null,false);
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
        }
    }

    /**
     * Returns before waking the screen when the offer screen is already active. An offer that
     * arrives then gets no handling here beyond the earlier local broadcast.
     */
    private void handleNewBookingOffer(Bundle data) {
        try {
            String contentText = data.getString("TEXT");
            if (NewBookingOfferActivity.isActive) {
                return;
            }
            //wake up device and turn on the sleeping device
            wakeLock();
            // Stored before branching, so the latest OFFER_ID is in preferences whichever path is
            // taken below.
            SharedPrefUtils.setStringPref(getApplicationContext(),"BookingOfferId",data.getString("OFFER_ID"));
            //When the app is in the background or no mobile state is loaded
            if (!isAppOnForeground(getApplicationContext()) || ApplicationClass.mobileState == null) {
                // The notification opens LoginActivity and passes the offer id and the offer
                // screen's fully qualified class name as extras.
                Intent gotoMainActivity = new Intent(getApplicationContext(), LoginActivity.class);
                gotoMainActivity.putExtra("BookingOfferId",data.getString("OFFER_ID"));
                gotoMainActivity.putExtra("activity","com.minovex.android.driversapp.activities.NewBookingOfferActivity");
                gotoMainActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 and FLAG_ONE_SHOT mean the pending intent can be used only once;
                // FLAG_UPDATE_CURRENT gives it this offer's id when an earlier one is still unused.
                PendingIntent pendingIntent = PendingIntent.getActivity( this, 0 /* Request code */,  gotoMainActivity, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT );

                NotificationUtils.showNotification(this, pendingIntent, contentText, "New Booking Alert", null,true);
            } else {
                //When the app is on the foreground
                Driver driver = ApplicationClass.mobileState.driver;
                try {
                    // Opens the offer screen only when the driver's status is neither "Offline"
                    // nor "OnJob". For example, "Available" opens it, while "OnJob" does nothing.
                    if (!driver.driverStatus.equals("Offline") && !driver.driverStatus.equals("OnJob")) {
                        Intent offerIntent = new Intent(getApplicationContext(), NewBookingOfferActivity.class);
                        offerIntent.putExtra("BookingOfferId", data.getString("OFFER_ID"));
                        offerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(offerIntent);
                    }
                }catch(Exception e){
                    // A null driver or driverStatus ends up here and is only printed, so the offer
                    // screen is not opened.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
        }
    }

    /**
     * Scans running processes for one named exactly like the package with IMPORTANCE_FOREGROUND. A
     * null list, no match or any exception gives false, so a process that is only visible or in
     * the background counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context) {
        try {

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Matching the exact package name means that code running in a separately named
                // process of the app never makes this true.
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
            return false;
        }
    }

    /**
     * In the foreground it shows a toast only when UpcomingBookingActivity is not active. In the
     * background it posts a notification whose body is the pushed TEXT.
     */
    private void handleBookingChangeEvent(Bundle data) {
        //wake up device and turn on the sleeping device
        wakeLock();

        try {
            String customerName = data.getString("TEXT");


            if (isAppOnForeground(getApplicationContext())) {

                if (!UpcomingBookingActivity.isActive) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            NotificationUtils.showCustomToast(getApplicationContext(), PushReceiverIntentService.this, "Booking Status Changed");

                        }
                    });
                }
            } else {
                NotificationUtils.showNotification(this,NotificationUtils.getDefaultPendingIntent(getApplicationContext()), customerName, "Booking Changed Alert", null,false);
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }

        }
    }


    /**
     * Acts only when the screen is off. It then takes a screen wake lock that turns the display
     * on, plus a CPU wake lock, each with a 10000 ms timeout, so both end on their own after ten
     * seconds. isInteractive exists from KITKAT_WATCH onward, and older versions use isScreenOn.
     */
    public void wakeLock() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                if(!powerManager.isInteractive()){
                    // ACQUIRE_CAUSES_WAKEUP makes acquiring turn the screen on; ON_AFTER_RELEASE
                    // keeps it on briefly after the lock ends.
                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "MyLock");
                    // No reference is kept, so the timeout is the only thing that releases this
                    // lock.
                    wakeLock.acquire(10000);
                    PowerManager.WakeLock cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                    cpuWakeLock.acquire(10000);
                }
            } else if(Build.VERSION.SDK_INT <  Build.VERSION_CODES.KITKAT_WATCH){
                if(!powerManager.isScreenOn()){
                    PowerManager.WakeLock wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE), "MyLock");
                    wakeLock.acquire(10000);
                    PowerManager.WakeLock cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
                    cpuWakeLock.acquire(10000);
                }
            }
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
        }
    }

    /**
     * Enqueues a bearer-authenticated request for the driver's mobile state and returns at once.
     * Retrofit on Android delivers the result to the callbacks on the main thread.
     */
    private void refreshMobileState() {
        try {
            MobieStateApi mobileStateApi = ApplicationClass.getApi(MobieStateApi.class);


            // Needs a non-null ApplicationClass instance for the token; if it is null, the outer
            // catch runs and no request is made.
            mobileStateApi.getMobileState("Bearer " + ApplicationClass.getInstance().getAccessToken()).enqueue(new Callback<MobileState>() {
                @Override
                public void onResponse(Call<MobileState> call, Response<MobileState> response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            // Replaces the shared state object that handleNewBookingOffer reads
                            // for driverStatus.
                            ApplicationClass.mobileState = response.body();
                            // With no current shift, a driver reported as "Available" is set to
                            // "Offline" locally, while "OnJob" is left unchanged. Because
                            // handleNewBookingOffer skips Offline drivers, such a driver then gets
                            // no offer screen.
                            if (ApplicationClass.mobileState.currentShift == null) {
                                if((ApplicationClass.mobileState.driver.driverStatus.equals("Available"))){
                                    ApplicationClass.mobileState.driver.driverStatus = "Offline";
                                }
                            }

                            // Redraws the map only while its fragment is active.
                            if(HomeActivity.isMapFragmentActive){
                                    LocationFragment.refreshUI();
                            }
                        }
                    }catch(Exception e){
                        ApplicationClass.handleException(e);
                    }
                }

                @Override
                public void onFailure(Call<MobileState> call, Throwable t) {
                    try {
                        if (t != null) {
                            t.getMessage();
                        }
                        // Any network failure shows this alert; the Closure passed has an empty
                        // body.
                        SweetAlertUtils.showAlert(getApplicationContext(),"API Error Occured","Please check your internet and restart the app","OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                            @Override
                            public void exec() {
                            }
                        });
                    }catch(Exception e){
                        ApplicationClass.handleException(e);
                    }
                }
            });
        } catch (Exception e) {
            if(ApplicationClass.getInstance() != null)
                ApplicationClass.handleException(e);
            else {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                e.printStackTrace(pw);
            }
        }
    }

}
