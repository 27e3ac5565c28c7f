/*
 * Runs the driver's home screen. A bottom bar swaps the location map, upcoming, history or expense
 * detail, profile and bidding pool fragments. Static counters and static methods let other code
 * raise badges on the tabs and on the action bar chat button. The activity binds to
 * LocationUpdatesService between onStart and onStop, and sends location fixes from a local
 * broadcast to the map fragment's marker. It starts SignalRService when that service is not
 * running, and passes its booking broadcasts to the bidding fragment. Network and GPS receivers
 * live between onResume and onPause and show top snackbars, while static flags tell other code
 * which fragment is showing.
 */
package com.minovex.android.driversapp.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.constants.ClassConstants;
import com.minovex.android.driversapp.fragments.BiddingPoolFragment;
import com.minovex.android.driversapp.fragments.DashboardFragment;
import com.minovex.android.driversapp.fragments.ExpenseDetailFragment;
import com.minovex.android.driversapp.fragments.HistoryFragment;
import com.minovex.android.driversapp.fragments.LocationFragment;
import com.minovex.android.driversapp.fragments.ProfileFragment;
import com.minovex.android.driversapp.fragments.UpcomingFragment;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.services.LocationUpdatesService;
import com.minovex.android.driversapp.services.SignalRService;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.GpsStatusDetector;
import com.minovex.android.driversapp.utils.LocationUtils;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.minovex.android.driversapp.utils.receivers.GPSStateReceiver;
import com.minovex.android.driversapp.utils.receivers.NetworkStateReceiver;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;

/**
 * Acts as its own callback target: back stack changes refresh the Up button, the network and GPS
 * receivers call the snackbar show and hide methods, and GpsStatusDetector reports through
 * onGpsSettingStatus and onGpsAlertCanceledByUser.
 */
public class HomeActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener, NetworkStateReceiver.ShowTopSnackbarInterface, GPSStateReceiver.ShowGPSSnackbarInterface, GpsStatusDetector.GpsStatusDetectorCallBack{
    /**
     * These references are static so the static badge setters can reach the bar and the chat badge
     * view without an activity instance; they are filled in BottomBarConfig and onCreate.
     */
    public static BottomBar bottomBar;
    public static TextView acbadgeView;
    /**
     * Holds the tab id passed to BottomBarConfig; the tab listener does not update it on later
     * selections.
     */
    public static Integer activeFragment;
    /**
     * Request code for the overlay permission settings screen, which returns through
     * onActivityResult.
     */
    static public final int SYSTEM_ALERT_WINDOW_PERMISSION = 7;
    /**
     * The three flags are written together in the tab listener: the location, upcoming and bidding
     * tabs each set their own flag and clear the other two, while history and profile clear all
     * three. isMapFragmentActive guards the LocationFragment casts in broadcastReceiver.
     */
    public static Boolean isMapFragmentActive = true;// Flag to check current Fragment is map fragment or not
    public static boolean isUpcomingFragmentActive = false;
    public static boolean isBiddingFragmentActive = false;
    /**
     * Each count goes up in its static setter and returns to zero when its tab is selected;
     * acNowBadgeCount is cleared when the chat screen opens. Being static, the counts outlive any
     * one activity instance.
     */
    private static Integer nowBadgeCount = 0;
    private static Integer upcomingBadgeCount = 0;
    private static Integer biddingBadgeCount = 0;
    private static Integer acNowBadgeCount = 0;
    /**
     * Looked up in BottomBarConfig; if a setter runs before that, it throws inside its try and the
     * exception goes to ApplicationClass.handleException.
     */
    private static BottomBarTab nowTab,upcomingTab,biddingTab;
    /**
     * Set in onCreate and cleared in clearMemory, so showMsgToast gets the live activity or null.
     */
    static Context instance;
    public Button filter;
    /**
     * True from onCreate or onResume until onPause.
     */
    public static Boolean isActive = false;
    /**
     * Set only through setPendingState; while true, handleNewBiddingEvent skips reloading the
     * bidding pool.
     */
    public boolean pendingStatus = false;
    BroadcastReceiver broadcastReceiver;
    TSnackbar snackbar;
    TSnackbar gpsSnackbar;
    GPSStateReceiver mGPSStateReceiver;
    NetworkStateReceiver mNetworkReceiver;
    private GpsStatusDetector mGpsStatusDetector;
    private MyReceiver myReceiver;
    private MobileState mobileState;
    /**
     * Filled by mServiceConnection once the bind completes, so it stays null until then and after
     * onServiceDisconnected or clearMemory.
     */
    private LocationUpdatesService mService = null;
    private boolean mBound = false;
    /**
     * Read from the launch intent and used up by the first history tab selection.
     */
    private Boolean isExpense = false;
    /**
     * Matched in onRequestPermissionsResult to pick out the location permission answer.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Both values come from the launch intent and are handed to ExpenseDetailFragment.
     */
    public String mExpenseBookingId;
    public String mExpenseJobClearDateTime;

    /**
     * Bumps the location tab badge and also the chat badge through setAcBadgeCount. For example,
     * two calls with no tab change show 2 on the location tab and raise the chat badge by 2.
     */
    public static void setNowBadgeCount() {

        try {
            nowBadgeCount++;
            nowTab.setBadgeCount(nowBadgeCount);
            setAcBadgeCount();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Bumps the upcoming tab badge only; the chat badge is left alone.
     */
    public static void setUpcomingBadgeCount() {
        try {
            upcomingBadgeCount++;
            upcomingTab.setBadgeCount(upcomingBadgeCount);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Bumps the bidding tab badge only, which sits on the tab with id R.id.accounts.
     */
    public static void setBiddingBadgeCount() {
        try {
            biddingBadgeCount++;
            biddingTab.setBadgeCount(biddingBadgeCount);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }
    @Override
    public void onBackStackChanged() {
        shouldDisplayHomeUp();
    }

    /**
     * Writes the new count into the action bar badge, brings it to the front so it draws over its
     * neighbours, and makes it visible; showChatActivity hides it again and resets the count.
     */
    public static void setAcBadgeCount() {
        try {
            acNowBadgeCount++;
            acbadgeView.setText(String.valueOf(acNowBadgeCount));
            acbadgeView.bringToFront();
            acbadgeView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    /**
     * Shows the toast through NotificationUtils using the application context together with the
     * current activity instance.
     */
    public static void showMsgToast(String msg) {
        try {
            NotificationUtils.showMsgToast(ApplicationClass.getInstance().getApplicationContext(), instance, msg);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            instance = this;
            isActive = true;
            super.onCreate(savedInstanceState);
            checkMobileState();
            // Stores "0" under the "signout" preference every time the home screen is created.
            SharedPrefUtils.setStringPref(getApplicationContext(), "signout", "0");
            myReceiver = new MyReceiver();
            // Starts a GPS check; its answer comes back later through onGpsSettingStatus,
            // onGpsAlertCanceledByUser or onActivityResult.
            mGpsStatusDetector = new GpsStatusDetector(this);
            mGpsStatusDetector.checkGpsStatus();
            setContentView(R.layout.activity_home);

            // A missing TabId extra gives -1, which falls back to the location tab.
            Integer tabId = getIntent().getIntExtra("TabId", -1);
            isExpense = getIntent().getBooleanExtra("isExpense", false);
            mExpenseBookingId = getIntent().getStringExtra("BookingId");
            mExpenseJobClearDateTime = getIntent().getStringExtra("JobClearDateTime");

            // For example, an intent with TabId set to R.id.tab_history opens on history, and if
            // isExpense is also true that first selection shows the expense detail.
            if (tabId != -1)
                BottomBarConfig(tabId);
            else
                BottomBarConfig(R.id.tab_location);

            // Registering the listener and then calling shouldDisplayHomeUp once sets the Up
            // button for the starting back stack, since the listener only fires on later changes.
            getSupportFragmentManager().addOnBackStackChangedListener(this);
            shouldDisplayHomeUp();

            // Location permission is asked for only when LocationUtils reports that updates are
            // being requested and the fine location permission is not yet granted.
            if (LocationUtils.requestingLocationUpdates(this)) {
                if (!checkPermissions()) {
                    requestPermissions();
                }
            }

            // Overlay permission is a settings screen rather than a runtime dialog, so on API 23
            // and up the screen is opened and a toast explains why.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    RuntimePermissionForUser();
                    Toast.makeText(this,"System Alert Window Permission Is Required For Floating Widget.",Toast.LENGTH_LONG).show();
                }
            }

            // Replaces the title with the custom action bar layout; the badge view and the buttons
            // below are looked up after this.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(R.layout.actionbar);
            }
            acbadgeView = (TextView) findViewById(R.id.badge_textView);

            /*** ActionBar Specifics ***/
            filter = (Button) findViewById(R.id.filter_details);
            final Button chat = (Button) findViewById(R.id.btn_chat_tb);
            chat.setCompoundDrawablesWithIntrinsicBounds(R.drawable.messagesiconl, 0, 0, 0);

            // Created here but registered for SHIFT_CLOSED_ALERT and BOOKING_UNALLOCATED only in
            // onResume. A closed shift sets the driver to Offline. An unallocation frees the
            // driver only when its id matches the current booking. The map fragment is refreshed
            // only while isMapFragmentActive is set.
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        Bundle extras = intent.getExtras();
                        String action = intent.getAction();
                        // The shared state may have been replaced by a refresh since onCreate.
                        mobileState = ApplicationClass.mobileState;

                        if (action == "SHIFT_CLOSED_ALERT") {
                            mobileState.driver.driverStatus = "Offline";
                            if(isMapFragmentActive)
                            ((LocationFragment) getSupportFragmentManager().findFragmentByTag(ClassConstants.LocationFrag_TAG)).changeStatusOnBroadcast();
                        }
                        if (action == "BOOKING_UNALLOCATED") {

                            // Needs both a booking id and a current booking; an unallocation for
                            // any other booking leaves the state unchanged.
                            if (extras.get("BOOKING_ID") != null && mobileState.currentBooking != null) {

                                if (extras.get("BOOKING_ID").equals(mobileState.currentBooking.id)) {
                                    mobileState.driver.driverStatus = "Available";
                                    mobileState.currentBooking = null;
                                    if(isMapFragmentActive)
                                    ((LocationFragment) getSupportFragmentManager().findFragmentByTag(ClassConstants.LocationFrag_TAG)).changeStatusOnBroadcast();
                                }

                            }
                        }
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }
                }
            };



            // Assigned in onCreate because onStart registers it and always runs after onCreate.
            // RECEIVER_INTENT carries the expired booking id under RECEIVER_MESSAGE, while
            // NEW_BIDDING_BOOKING_INTENT only triggers a reload.
            mSignalRBroadCastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(RECEIVER_INTENT)) {
                        String bookingId = intent.getStringExtra(RECEIVER_MESSAGE);
                        handleBiddingBookingExpiredEvent(bookingId);
                    } else if (intent.getAction().equals(NEW_BIDDING_BOOKING_INTENT)) {
                        handleNewBiddingEvent();
                    }
                }
            };
            // Binding runs after setContentView so the views are in place.
            ButterKnife.bind(this);



        }catch (Exception e){
            ApplicationClass.handleException(e);
        }


    }

    /**
     * Opens the system request to exempt this package from battery optimization; the action exists
     * only from API 23, hence the version check.
     */
    private void askIgnoreOptimization() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Log.i("package:", getPackageName());

            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * For example, showDashboard adds a fragment to the back stack, giving a count of 1 and
     * showing Up; popping it back to 0 hides Up again.
     */
    private void shouldDisplayHomeUp(){
        try {
            //Enable Up button only  if there are entries in the back stack
            boolean canback = getSupportFragmentManager().getBackStackEntryCount() > 0;
            getSupportActionBar().setDisplayHomeAsUpEnabled(canback);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }


    @Override
    protected void onResume() {
        try {
            super.onResume();
            isActive = true;

            mNetworkReceiver = new NetworkStateReceiver();
            mGPSStateReceiver = new GPSStateReceiver();

            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registerReceiver(mGPSStateReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

            // Hands this activity to each receiver as the target for its snackbar callbacks.
            mNetworkReceiver.registerReceiver(this);
            mGPSStateReceiver.registerReceiver(this);

            LocalBroadcastManager.getInstance(this).registerReceiver(
                    myReceiver, new IntentFilter("com.minovex.android.driversapp.broadcast"));

            // The "activity" extra names a class to launch, with an optional BookingOfferId passed
            // along. The intent's extras are replaced by an empty bundle before the start, so a
            // later resume with the same intent does not launch it again.
            if(getIntent().getStringExtra("activity")!=null) {
                try {
                    Class<?> clazz = Class.forName(getIntent().getStringExtra("activity"));
                    Intent intent = new Intent(getApplicationContext(), clazz);
                    if (getIntent().getStringExtra("BookingOfferId") != null)
                        intent.putExtra("BookingOfferId",getIntent().getStringExtra("BookingOfferId"));
                    getIntent().replaceExtras(new Bundle());
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }else if (SharedPrefUtils.getStringPref(getApplicationContext(),"BookingOfferId")!=null && !mobileState.driver.driverStatus.equals("OnJob")
                    && !mobileState.driver.driverStatus.equals("Offline")){
                // With no such extra, a stored BookingOfferId reopens the offer screen, but only
                // when the driver is neither OnJob nor Offline.
                Intent intent = new Intent(getApplicationContext(), NewBookingOfferActivity.class);
                intent.putExtra("BookingOfferId", SharedPrefUtils.getStringPref(getApplicationContext(), "BookingOfferId") );
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }

            // broadcastReceiver is registered here and unregistered in onPause, so the shift and
            // unallocation events reach it only while the screen is in the foreground.
            IntentFilter filter = new IntentFilter();
            filter.addAction("BOOKING_UNALLOCATED");
            filter.addAction("SHIFT_CLOSED_ALERT");
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    broadcastReceiver,filter);}
        catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    @Override
    protected void onStart() {
        try {
            super.onStart();

            Intent intent = new Intent(this, LocationUpdatesService.class);
            LocalBroadcastManager.getInstance(this).registerReceiver(mSignalRBroadCastReceiver, new IntentFilter(RECEIVER_INTENT));
            LocalBroadcastManager.getInstance(this).registerReceiver(mSignalRBroadCastReceiver, new IntentFilter(NEW_BIDDING_BOOKING_INTENT));
            // BIND_AUTO_CREATE creates the location service if needed; mService is set only when
            // mServiceConnection reports the connection.
            bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
            // SignalRService is started only when it is missing from the running services list, so
            // the activity issues no second start when it is already running.
            if (!isMyServiceRunning(SignalRService.class))
                startService(new Intent(this, SignalRService.class));


        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            isActive = false;
            unregisterReceiver(mNetworkReceiver);
            unregisterReceiver(mGPSStateReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
            LocalBroadcastManager.getInstance(this).unregisterReceiver(myReceiver);

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    mSignalRBroadCastReceiver);

            if (mBound) {
                unbindService(mServiceConnection);
                mBound = false;
            }


        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Caches the three badge tabs, selects the starting tab and installs the listener that swaps
     * fragments and updates the flags.
     */
    public void BottomBarConfig(final Integer tabId) {
        try {
            activeFragment = tabId;
            bottomBar = (BottomBar) findViewById(R.id.bottomBar);

            nowTab = bottomBar.getTabWithId(R.id.tab_location);
            upcomingTab = bottomBar.getTabWithId(R.id.tab_upcoming);
            biddingTab = bottomBar.getTabWithId(R.id.accounts);

            bottomBar.setDefaultTab(tabId);


            bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelected(@IdRes int selectedTabId) {
                    try {
                        // The default branch handles the bidding tab, R.id.accounts, and would
                        // also catch any other tab id.
                        switch (selectedTabId) {
                            case R.id.tab_location:
                                nowBadgeCount = 0;
                                if (nowTab != null) {
                                    nowTab.removeBadge();
                                }
                                isBiddingFragmentActive = false;
                                isMapFragmentActive = true;
                                isUpcomingFragmentActive = false;
                                CommonUtils.showFragment(LocationFragment.newInstance(),ClassConstants.LocationFrag_TAG,HomeActivity.this);

                                break;
                            case R.id.tab_upcoming:
                                upcomingBadgeCount = 0;
                                if (upcomingTab != null) {
                                    upcomingTab.removeBadge();
                                }
                                isBiddingFragmentActive = false;
                                isUpcomingFragmentActive = true;
                                isMapFragmentActive = false;
                                CommonUtils.showFragment(UpcomingFragment.newInstance(),ClassConstants.UpcomingFrag_TAG,HomeActivity.this);
                                break;
                            case R.id.tab_history:
                                isBiddingFragmentActive = false;
                                isUpcomingFragmentActive = false;
                                isMapFragmentActive = false;
                                // The expense detail is one-shot: isExpense is cleared before
                                // showing it under the history tag, so later history selections
                                // show the plain history list.
                                if (isExpense) {
                                    isExpense = false;
                                    CommonUtils.showFragment(ExpenseDetailFragment.newInstance(mExpenseBookingId,mExpenseJobClearDateTime), ClassConstants.HistoryFrag_TAG, HomeActivity.this);
                                    break;
                                }
                                CommonUtils.showFragment(HistoryFragment.newInstance(), ClassConstants.HistoryFrag_TAG, HomeActivity.this);
                                break;

                            case R.id.tab_profile:
                                isBiddingFragmentActive = false;
                                isUpcomingFragmentActive = false;
                                isMapFragmentActive = false;
                                CommonUtils.showFragment(ProfileFragment.newInstance(), ClassConstants.ProfileFrag_TAG, HomeActivity.this);
                                break;

                            default:
                                biddingBadgeCount = 0;
                                if (biddingTab != null) {
                                    biddingTab.removeBadge();
                                }
                                isBiddingFragmentActive = true;
                                isUpcomingFragmentActive = false;
                                isMapFragmentActive = false;
                                CommonUtils.showFragment(BiddingPoolFragment.newInstance(), ClassConstants.BiddingFrag_TAG, HomeActivity.this);

                                break;

                        }


                    }catch (Exception e){
                        ApplicationClass.handleException(e);
                    }
                }
            });

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public void showSnackBar(String displayMsg) {
        try {
            snackbar = TSnackbar
                    .make(findViewById(R.id.home_realtive_layout), displayMsg, TSnackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.DarkRed));
            snackbar.setDuration(TSnackbar.LENGTH_INDEFINITE);
            snackbar.show();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    /**
     * Opens the overlay permission screen for this package under request code
     * SYSTEM_ALERT_WINDOW_PERMISSION.
     */
    public void RuntimePermissionForUser() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, SYSTEM_ALERT_WINDOW_PERMISSION);
    }

    @Override
    public void hideSnackBar() {
        try {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public void showGPSSnackBar(String displayMsg) {
        try {
            gpsSnackbar = TSnackbar
                    .make(findViewById(R.id.home_realtive_layout), displayMsg, TSnackbar.LENGTH_LONG);
            View snackbarView = gpsSnackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.Red_WhitishColor));
            gpsSnackbar.setDuration(TSnackbar.LENGTH_INDEFINITE);
            gpsSnackbar.setActionTextColor(Color.WHITE);
            gpsSnackbar.setAction("ENABLE", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGpsStatusDetector.checkGpsStatus();
                }
            });
            gpsSnackbar.show();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void hideGPSSnackBar() {
        try {
            if (gpsSnackbar != null) {
                gpsSnackbar.dismiss();
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public void onGpsSettingStatus(boolean enabled) {

        if (enabled)
            hideGPSSnackBar();

        else
            showGPSSnackBar("Please enable GPS");
    }

    @Override
    public void onGpsAlertCanceledByUser() {
        showGPSSnackBar("GPS IS REQUIRED");
    }

    /**
     * Returns false if the permission check itself throws, so callers treat that case as not
     * granted.
     */
    public boolean checkPermissions() {
        boolean isPermissionGranted = false;
        try {
            isPermissionGranted = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return isPermissionGranted;
    }


    /**
     * When the system says a rationale should be shown, the request waits for the user to tap OK
     * on an indefinite snackbar. Otherwise it is made at once. Either way the answer arrives in
     * onRequestPermissionsResult with code 34.
     */
    public void requestPermissions() {

        try {
            boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if (shouldProvideRationale) {

                Snackbar.make(
                        findViewById(R.id.activity_home),
                        R.string.permission_rationale,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {

                                    ActivityCompat.requestPermissions(HomeActivity.this,
                                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            REQUEST_PERMISSIONS_REQUEST_CODE);
                                } catch (Exception e) {
                                    ApplicationClass.handleException(e);
                                }
                            }
                        })
                        .show();
            } else {
                try {
                    ActivityCompat.requestPermissions(HomeActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_PERMISSIONS_REQUEST_CODE);
                } catch (Exception e) {
                    ApplicationClass.handleException(e);
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The battery exemption prompt appears only when the package is not
                            // already ignoring optimizations, so a repeat grant does not show it
                            // again.
                            if (pm != null && !pm.isIgnoringBatteryOptimizations(getPackageName()))
                            askIgnoreOptimization();
                            else
                                Log.i("BatteryOptimizations","already ignored");

                        }

                        // Location updates start only for a driver who is not Offline; this goes
                        // through mService, which is set only after the service has bound.
                        if (!mobileState.driver.getDriverStatus().equals("Offline")) {
                            mService.requestServiceLocationUpdates();
                        }
                    } else {
                        TSnackbar.make(findViewById(R.id.activity_home), R.string.permission_denied_explanation,
                                Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // Build intent that displays the App settings screen.
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package",
                                            "com.minovex.android.driversapp", null);
                                    intent.setData(uri);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    ApplicationClass.handleException(e);
                                }
                            }
                        })
                                .show();
                    }
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGpsStatusDetector = null;
        clearMemory();
    }

    private void clearMemory(){
        snackbar = null;
        gpsSnackbar = null;
        myReceiver = null;
        mNetworkReceiver = null;
        mGPSStateReceiver = null;
        mService = null;
        broadcastReceiver = null;
        mGpsStatusDetector = null;
        instance = null;

    }

    @Override
    public boolean onSupportNavigateUp() {
        try {
            onBackPressed();
            return true;
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return true;
    }

    /**
     * Receives location fixes on the local broadcast action registered in onResume. It moves the
     * marker only while the map fragment is visible, and a broadcast without a location is only
     * logged.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Location mLocation = intent.getParcelableExtra("com.minovex.android.driversapp.location");
                if (mLocation != null) {
                    if (CommonUtils.isMapFragmentVisible(HomeActivity.this)) {
                        LocationFragment fragment = (LocationFragment) getSupportFragmentManager().findFragmentByTag(ClassConstants.LocationFrag_TAG);
                        fragment.updateMarker(mLocation);
                    }
                } else {
                    Log.i("------------MyReceiver ", "null");
                }
            }catch (Exception e){
                ApplicationClass.handleException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets fragments start or stop updates through the bound service; before the bind completes
     * mService is null and the call fails inside its try.
     */
    public void requestLocUpForFragment() {
        try {
            mService.requestServiceLocationUpdates();
        }catch (Exception e){
            ApplicationClass.handleException(e);
            e.printStackTrace();
        }

    }

    public void removeLocUpForFragment() {
        try {
            mService.removeServiceLocationUpdates();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            try {
                LocationUpdatesService.LocalBinder binder = (LocationUpdatesService.LocalBinder) service;
                mService = binder.getService();
                mBound = true;
            }catch (Exception e){
                ApplicationClass.handleException(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                mService = null;
                mBound = false;
            }catch (Exception e){
                ApplicationClass.handleException(e);
            }

        }
    };

    /**
     * Takes a View, so it can be wired as a layout click handler. The dashboard is added to the
     * back stack, which turns on the Up button.
     */
    public void showDashboard(View view) {

        try {
            CommonUtils.showFragmentByAddingTOBS(DashboardFragment.newInstance(), "dashboardFrag", HomeActivity.this);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }
    /**
     * Opening chat clears the action bar badge and its count together, so the next setAcBadgeCount
     * starts again from 1.
     */
    public void showChatActivity(View view) {
        try {
            CustomMediaMessagesActivity.open(this);
            acNowBadgeCount = 0;
            acbadgeView.setVisibility(View.GONE);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    /**
     * Marks the bidding fragment for refresh, which requires that fragment to be added. It then
     * opens the filter screen with code 300, whose result onActivityResult forwards to the
     * fragments.
     */
    public void showBiddingFilterActivity(View view) {
        ((BiddingPoolFragment)getSupportFragmentManager().findFragmentByTag(ClassConstants.BiddingFrag_TAG)).setBiddingPoolReferesh();
        Intent intent = new Intent(this, BiddingFilterScreen.class);
        startActivityForResult(intent,300);
    }

    /**
     * Action and extra names shared with the sender of the SignalR broadcasts; both sides must use
     * the same strings.
     */
    public static final String RECEIVER_INTENT = "RECEIVER_INTENT";
    public static final String RECEIVER_MESSAGE = "RECEIVER_MESSAGE";

    public static final String NEW_BIDDING_BOOKING_INTENT = "NEW_BIDDING_BOOKING_INTENT";
    public static final String NEW_BIDDING_MESSAGE_INTENT = "NEW_BIDDING_MESSAGE_INTENT";



    /**
     * Created in onCreate, registered in onStart and unregistered in onStop.
     */
    public BroadcastReceiver mSignalRBroadCastReceiver;



    /**
     * Matches the service's class name against each running service; any exception or no match
     * gives false, which leads onStart to start the service.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.getName().equals(service.service.getClassName())) {
                    return true;
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);

        try {

            List<Fragment> fragments = getSupportFragmentManager().getFragments();

            for (Fragment fragment: fragments) {
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Without a shared mobile state the session is treated as expired. Confirming relaunches the
     * app's launch activity and ends the process, while a present state is cached in mobileState.
     */
    private void checkMobileState() {

        if (ApplicationClass.mobileState == null) {

            SweetAlertUtils.showAlert(HomeActivity.this, "Session Expired", "Please press confirm to login again", "Confirm", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                @Override
                public void exec() {
                    Intent i = getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getBaseContext().getPackageName());
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    System.exit(1);
                }
            });

        }else     mobileState = ApplicationClass.mobileState;


    }



    public void handleNewBiddingEvent() {
        try {
            BiddingPoolFragment fragment = (BiddingPoolFragment)getSupportFragmentManager().findFragmentByTag(ClassConstants.BiddingFrag_TAG);

            // A new bidding event is ignored while pendingStatus is set through setPendingState.
            // Otherwise the pool is reloaded only while it holds 10 or fewer bookings, so a longer
            // list is left as it is.
            if (!pendingStatus) {
                int bookingCount = fragment.mBiddingBookingsList.size();
                // For example, a pool holding 8 bookings is reloaded, while one holding 11 is left
                // unchanged.
                if (bookingCount <= 10)
                    fragment.refreshBiddingScreen();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Removes the expired booking from the bidding fragment's list; if that fragment is not added,
     * the lookup gives null and the failure goes to handleException.
     */
    public void handleBiddingBookingExpiredEvent(String bookingId) {
        try {
            BiddingPoolFragment fragment = (BiddingPoolFragment)getSupportFragmentManager().findFragmentByTag(ClassConstants.BiddingFrag_TAG);
            fragment.removeBookingFromList(bookingId);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Sets the flag that handleNewBiddingEvent checks before reloading the pool.
     */
    public void setPendingState(boolean pending) {
        pendingStatus = pending;
    }
}
