/*
 * Shows one booking allocated to the driver and moves it through its stages, from start, to
 * arrival, to the passenger on board, through each stop, to completion. The booking id arrives in
 * the launching intent. initBooking fetches the booking, and setupBooking binds it to the layout
 * and starts the map and a refresh timer. Only after onMapLoaded are local broadcasts received and
 * the stop markers, route polyline and camera drawn. After that, location broadcasts move the car
 * marker and the timer refetches the booking. handleClick advances the status through the API;
 * completion leads to a passenger rating dialog and then an expense prompt. All of these read and
 * replace the static booking and share the token, last location and mobile state held in
 * ApplicationClass.
 */
package com.minovex.android.driversapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.ProfileDialogAdapter;
import com.minovex.android.driversapp.api.BookingApi;
import com.minovex.android.driversapp.databinding.ActivityUpcomingBookingBinding;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeRatingDialog;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.libs.interfaces.RatingClosure;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.BookingStop;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.utils.GpsStatusDetector;
import com.minovex.android.driversapp.utils.LatLngInterpolator;
import com.minovex.android.driversapp.utils.MarkerAnimation;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.minovex.android.driversapp.utils.receivers.GPSStateReceiver;
import com.minovex.android.driversapp.utils.receivers.NetworkStateReceiver;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.minovex.android.driversapp.ApplicationClass.Token;
import static com.minovex.android.driversapp.ApplicationClass.getApi;
import static com.minovex.android.driversapp.ApplicationClass.handleException;
import static com.minovex.android.driversapp.ApplicationClass.location;
import static com.minovex.android.driversapp.ApplicationClass.mobileState;

/**
 * Implements the map callbacks, the GPS detector callback and the two snackbar interfaces so that
 * the map, the detector and the network and GPS receivers can all call back into this screen.
 */
public class UpcomingBookingActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapLoadedCallback, GpsStatusDetector.GpsStatusDetectorCallBack, NetworkStateReceiver.ShowTopSnackbarInterface, GPSStateReceiver.ShowGPSSnackbarInterface {
    /**
     * The booking on screen. Each API response (details, refresh, status change) replaces it with
     * a new Booking. Because it is static, it keeps its value until clearMemory sets it to null in
     * onDestroy.
     */
    public static Booking booking;
    /**
     * The badge inside the custom action bar. It is looked up in onCreate and written by the
     * static setAcBadgeCount and by showChatActivity.
     */
    public static TextView acbadgeView;
    /**
     * Set to false in onCreate and to true in onMapLoaded. It gates camera moves in moveCamera and
     * the re-registration done in onStart.
     */
    public static Boolean isMapLoaded;
    /**
     * The activity handed to NotificationUtils by the static showMsgToast. It is set in onCreate
     * and cleared in clearMemory.
     */
    static Context instance;
    /**
     * True from onStart and onResume until onPause. While it is false, the failure callbacks of
     * initBooking and updateBooking show no alert.
     */
    public static Boolean isActive = false;
    /**
     * Created by setupBooking. updateBooking and handleClick push each new booking into it.
     */
    private static ActivityUpcomingBookingBinding binding = null;
    /**
     * Count of unread chat messages. setAcBadgeCount adds one and showChatActivity resets it to
     * zero.
     */
    private static Integer acUpcomingBadgeCount = 0;
    /**
     * Runs runTimer on the main thread. Its callbacks are removed in onStop and
     * onSupportNavigateUp so that no refresh runs while the screen is hidden or being left.
     */
    final Handler refreshHandler = new Handler();
    /**
     * The status-change confirmation built by handleClick. onPause hides it and drops it.
     */
    AwesomeSuccessDialog acDialog;
    BookingApi bApi;
    Button swipeBtn;
    Marker driverMarker = null;
    /**
     * The periodic refresh task. It stays null until setupBookingUpdatesTimer runs after the
     * booking has loaded.
     */
    Runnable runTimer = null;
    /**
     * The set of broadcast actions. It is built in onMapLoaded and reused by onStart to register
     * again.
     */
    IntentFilter intentFilter;
    /**
     * Pixel height given to the map container in setupBooking. setupMap also uses it to work out
     * the bottom map padding for Allocated bookings.
     */
    int mapHeight = 0;
    TextView address_title;
    TextView topBookingProgressText;
    /**
     * The previous driver fix. updateMarker computes the car's bearing from it to the new fix.
     */
    Location lastDriverLocation;
    Context context;
    KProgressHUD pDialog;
    /**
     * The acknowledge confirmation dialog opened from the acknowledge button.
     */
    AwesomeSuccessDialog dialog;
    NetworkStateReceiver mNetworkReceiver;
    GPSStateReceiver mGPSStateReceiver;
    private GpsStatusDetector mGpsStatusDetector;
    private GoogleMap googleMap;
    private Polyline polyLine = null;
    private ArrayList<Marker> markers = new ArrayList<Marker>();
    private Button ackButton;
    TSnackbar snackbar, gpsSnackbar;
    private AwesomeSuccessDialog mExpensesDialog;
    /**
     * Reference to ApplicationClass.mobileState, taken in onCreate. Most driver-status checks and
     * writes go through it. initBooking and the completion branch of handleClick write through
     * ApplicationClass.mobileState directly; both names point to the same object once onCreate has
     * copied it.
     */
    private MobileState mMobileState;


    /**
     * Handles the four actions registered in onMapLoaded and onStart. A change or unallocation
     * counts only when the BOOKING_ID extra equals the current booking id. A change triggers a
     * refetch, and an unallocation or a closed shift leaves for the home screen. A location
     * broadcast moves the car marker.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle notificationData = intent.getExtras();
                String action = intent.getAction();
                // The booking null check comes first, so a change broadcast that arrives before
                // the booking has loaded does nothing.
                if (booking != null && action == "BOOKING_CHANGED" && (notificationData.get("BOOKING_ID") != null && notificationData.get("BOOKING_ID").equals(booking.id))) {
                    updateBooking();
                } else if (action == "SHIFT_CLOSED_ALERT") {
                    onSupportNavigateUp();
                } else if (action == "BOOKING_UNALLOCATED") {
                    if (notificationData.get("BOOKING_ID") != null && notificationData.get("BOOKING_ID").equals(booking.id)) {
                        onSupportNavigateUp();
                    }
                } else if (action == "com.minovex.android.driversapp.broadcast") {
                    Location driverLocation = intent.getParcelableExtra("com.minovex.android.driversapp.location");
                    // While the booking is still Allocated, every location fix asks the server
                    // again whether the driver may start. This lets the disabled start button
                    // become enabled as the driver moves or the start time nears.
                    if ((booking != null) && (booking.bookingStatus.equals("Allocated"))) {
                        setupSwipeButton();
                    }
                    updateMarker(driverLocation);
                }
            } catch (Exception e) {
                // A failing broadcast is reported and swallowed, so the receiver never throws back
                // into the broadcast manager.
                handleException(e);
            }
        }
    };

    /**
     * Static so that code holding no reference to this activity can bump the badge. For example, a
     * count of 2 becomes 3 and shows "3". bringToFront keeps the badge above the other action bar
     * views.
     */
    public static void setAcBadgeCount() {
        try {
            acUpcomingBadgeCount = acUpcomingBadgeCount + 1;
            acbadgeView.setText(String.valueOf(acUpcomingBadgeCount));
            acbadgeView.bringToFront();
            acbadgeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Forwards to NotificationUtils with the application context and the current instance.
     * Failures go to handleException.
     */
    public static void showMsgToast(String messageText) {
        try {
            NotificationUtils.showMsgToast(ApplicationClass.mContext, instance, messageText);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * The first fix takes its bearing from the Location itself. Each later fix uses the bearing
     * from the previous fix to the new one, so the car points the way it actually moved; a move
     * due east, for example, gives about 90 degrees. The stored fix is updated before the marker
     * is touched.
     */
    public void updateMarker(@NonNull Location location) {
        try {
            if (googleMap != null) {
                float currentDriverBearing = location.getBearing();
                if (lastDriverLocation != null) {
                    currentDriverBearing = lastDriverLocation.bearingTo(location);
                }
                lastDriverLocation = location;
                if (location != null) {
                    // The car marker is created only once. Later fixes rotate it and animate it
                    // instead of adding a new marker each time.
                    if (driverMarker == null) {
                        // A flat marker lies on the map surface, so its rotation is measured
                        // against map north.
                        driverMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.car_new)).position(new LatLng(location.getLatitude(), location.getLongitude())).flat(true).rotation(location.getBearing()));
                    } else {
                        driverMarker.setRotation(currentDriverBearing);
                        // Moves the marker along a spherical path from its old position to the new
                        // one instead of jumping there.
                        MarkerAnimation.animateMarker(driverMarker, new LatLng(location.getLatitude(), location.getLongitude()), new LatLngInterpolator.Spherical());
                    }
                }
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Opens the next stop as a navigation destination. The stop's latitude and longitude form the
     * daddr parameter, so a stop at 51.5, -0.12 gives "daddr=51.5,-0.12". Any app that handles the
     * VIEW intent can take it.
     */
    public void openGoogleDirections(View v) {
        try {
            BookingStop bookingStop = booking.getNextStop();
            Intent directionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + bookingStop.latitude + "," + bookingStop.longitude));
            startActivity(directionsIntent);
        } catch (Exception e) {
            handleException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content view is set here. The full layout appears only when setupBooking runs after
        // the booking arrives, and until then the progress wheel covers the screen.
        try {
            isMapLoaded = false;
            instance = this;
            super.onCreate(savedInstanceState);
            mGpsStatusDetector = new GpsStatusDetector(this);
            // The wheel stays up until onMapLoaded, a failed or empty booking fetch, or onPause
            // dismisses it.
            pDialog = SweetAlertUtils.showProgressWheel(this, false);
            pDialog.show();
            bApi = getApi(BookingApi.class);

            // The badge is looked up only after the custom action bar view has been set.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(R.layout.actionbar);
            }
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            acbadgeView = (TextView) findViewById(R.id.badge_textView);

            // Without a mobile state there is no session. Confirming the alert relaunches the
            // app's launch intent with CLEAR_TOP, and System.exit(1) then ends the process.
            if (mobileState != null) {
                mMobileState = mobileState;
            } else {
                SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "Session Expired", "Please press confirm to login again", "Confirm", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                    @Override
                    public void exec() {
                        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mStartActivity);
                        System.exit(1);
                    }
                });
            }
            // The booking id has to come from the launching intent. Without it there is nothing to
            // show, so the activity finishes.
            if (getIntent().getStringExtra("BookingId") != null) {
                initBooking(getIntent().getStringExtra("BookingId"));
            } else {
                finish();
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Sends the driver's acknowledgement for the booking. A 2xx response shows the success alert,
     * while an error code or a network failure shows the generic error. A null or empty id sends
     * nothing and shows nothing.
     */
    public void acknowledgeBooking(String bookingId) {
        if ((bookingId != null) && (!bookingId.equals(""))) {
            Map<String, String> requestBody = new HashMap<>();
            requestBody.put("bookingId", bookingId);
            bApi.driverAcknowlegment("Bearer " + Token, requestBody).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        showAcknowledgedAlert();
                    } else {
                        showErrorAlert();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    showErrorAlert();
                }
            });
        }
    }

    /**
     * The acknowledge button is hidden only once the driver presses OK on the success alert.
     */
    public void showAcknowledgedAlert() {
        SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "Success", "You have Acknowledged the job.", "OK", SweetAlertUtils.LightSwitch.SUCCESS, new Closure() {
            @Override
            public void exec() {
                ackButton.setVisibility(View.GONE);
            }
        });
    }

    public void showErrorAlert() {
        SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "Error Occurred", "Some error has occurred. Please contact control.", "OK", SweetAlertUtils.LightSwitch.FAIL, null);
    }

    /**
     * Scrolls so the journey details heading sits at the top of the scroll view. getY is read at
     * click time, after layout.
     */
    public void showInfo(View v) {
        ScrollView scrollView = (ScrollView) findViewById(R.id.upcoming_booking_scroll);
        int position = (int) findViewById(R.id.journey_details_title).getY(); //getY is relative to parent
        scrollView.smoothScrollTo(0, position);
    }

    /**
     * Loads the booking and checks that it is still assigned to this driver. If the booking has no
     * driver or a different one, the mobile state is reset to Available with no current booking, a
     * toast is shown and the screen returns home. Otherwise setupBooking builds the screen. An
     * empty body dismisses the wheel and shows the error alert.
     */
    public void initBooking(String bookingId) {
        try {
            if ((bookingId != null) && (!bookingId.equals(""))) {
                Map<String, String> requestBody = new HashMap<>();
                requestBody.put("bookingId", bookingId);
                bApi.getBookingDetails("Bearer " + Token, requestBody).enqueue(new Callback<Booking>() {
                    @Override
                    public void onResponse(Call<Booking> call, Response<Booking> response) {
                        try {
                            if (null != response.body()) {
                                // Copies the response into a new Booking, which becomes the static
                                // booking that the other methods read.
                                booking = new Booking(response.body());

                                // A missing driver id counts as unallocated, the same as a booking
                                // now held by another driver.
                                if (booking.driverId == null || !booking.driverId.equals(mobileState.driver.id)) {
                                    mobileState.currentBooking = null;
                                    mobileState.driver.driverStatus = "Available";
                                    NotificationUtils.showCustomToast(getApplicationContext(), UpcomingBookingActivity.this, "Booking Unallocated");
                                    onSupportNavigateUp();
                                    return;
                                }
                                setupBooking();
                            } else {
                                pDialog.dismiss();
                                showErrorAlert();
                            }
                        } catch (Exception e) {
                            handleException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<Booking> call, Throwable t) {
                        if (t != null) {
                            String errorMessage = t.getMessage();
                        }
                        // The alert appears only while the screen is active. The wheel is
                        // dismissed either way so that it does not stay stuck over the screen.
                        if (isActive) {
                            SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "API Error Occured", "Please check your internet and restart the app", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                                @Override
                                public void exec() {
                                }
                            });
                        }
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            handleException(e);
        }
    }
    /**
     * Requests the map asynchronously. onMapReady and then onMapLoaded follow, and those
     * callbacks, not this method, draw the markers and the route.
     */
    private void initMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.upcoming_map);
        mapFragment.getMapAsync(this);

        final RelativeLayout mapView = (RelativeLayout) findViewById(R.id.map_view);

        // When a bitmap reaches this target it becomes the map container's background. The failure
        // and prepare callbacks do nothing.
        Target mapTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                mapView.setBackground(new BitmapDrawable(getResources(), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // The target is held by the view's tag to avoid garbage collection.
        mapView.setTag(mapTarget);
    }

    /**
     * Lists contact actions from ProfileDialogAdapter. Position 0 opens the dialer and position 1
     * opens a text message, both addressed to the passenger notification phone. Any other position
     * only closes the dialog, so the adapter's order must match these cases.
     */
    public void showPassengerDialog(View view) {
        ProfileDialogAdapter adapter = new ProfileDialogAdapter(this);
        ListHolder holder = new ListHolder();
        DialogPlus dialog = DialogPlus.newDialog(this).setContentHolder(holder).setCancelable(true).setAdapter(adapter)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogPlus dialog) {
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                switch (position) {
                    case 0:
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", booking.passengerNotificationPhone, null));
                        startActivity(callIntent);
                        break;
                    case 1:
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", booking.passengerNotificationPhone, null));
                        startActivity(intent);
                        break;
                }

                dialog.dismiss();
            }
        }).create();

        dialog.show();
    }

    /**
     * Shared exit path for back, up, unallocation and a closed shift. It stops the refresh, stops
     * listening to booking broadcasts and opens the home screen on the upcoming tab. This method
     * never calls finish; it relies on FLAG_ACTIVITY_CLEAR_TOP to remove this screen when
     * HomeActivity is already below it in the task.
     */
    @Override
    public boolean onSupportNavigateUp() {
        refreshHandler.removeCallbacks(runTimer);
        // Deregister since the activity is about to be closed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        pDialog.show();
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("TabId", R.id.tab_upcoming);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (pDialog != null) {
            pDialog.dismiss();
        }
        return true;
    }

    /**
     * New network and GPS receivers are registered on every resume. Each is also given this
     * activity as the target for its snackbar callbacks. onPause unregisters the same instances,
     * so the two methods must stay paired.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        mNetworkReceiver = new NetworkStateReceiver();
        mGPSStateReceiver = new GPSStateReceiver();
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(mGPSStateReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));
        mNetworkReceiver.registerReceiver(this);
        mGPSStateReceiver.registerReceiver(this);
    }

    /**
     * Back takes the same route as up, so leaving always goes through HomeActivity on the upcoming
     * tab.
     */
    @Override
    public void onBackPressed() {
        onSupportNavigateUp();
    }

    /**
     * Hides the open confirmation so that it is not left over a paused screen. Setting isActive to
     * false stops late failure callbacks from showing alerts.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (acDialog != null) {
            acDialog.hide();
            acDialog = null;
        }
        if (pDialog != null) {
            pDialog.dismiss();
        }
        unregisterReceiver(mNetworkReceiver);
        unregisterReceiver(mGPSStateReceiver);
        isActive = false;
    }

    /**
     * The GPS detector is dropped after clearMemory has cleared the other references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearMemory();
        mGpsStatusDetector = null;
    }

    /**
     * Clears references, including the static booking and instance, so that static fields stop
     * pointing at a destroyed activity and its views, dialogs and map.
     */
    private void clearMemory() {
        instance = null;
        polyLine = null;
        markers = null;
        booking = null;
        googleMap = null;
        swipeBtn = null;
        bApi = null;
        snackbar = null;
        gpsSnackbar = null;
        mNetworkReceiver = null;
        mGPSStateReceiver = null;
        acDialog = null;
        pDialog = null;
        driverMarker = null;
        runTimer = null;
        address_title = null;
        topBookingProgressText = null;
        lastDriverLocation = null;
        context = null;
        mGpsStatusDetector = null;
        mExpensesDialog = null;
    }

    /**
     * Stops the refresh and the booking broadcasts while the screen is not visible. onStart
     * restores both once the map has loaded.
     */
    @Override
    protected void onStop() {
        refreshHandler.removeCallbacks(runTimer);
        // Unregister since the activity is not visible
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onStop();
    }

    /**
     * Before the first onMapLoaded this only marks the screen active, because onMapLoaded does the
     * first registration itself.
     */
    @Override
    protected void onStart() {
        isActive = true;
        super.onStart();
        // Back in view after onStop: the map has loaded already, so listen and refresh again.
        if (isMapLoaded) {
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
            // After returning, the first refresh comes 5 seconds later. runTimer then reschedules
            // itself every 30 seconds.
            refreshHandler.postDelayed(runTimer, 5000);
        }
    }

    /**
     * Builds the screen once the booking is known. The order matters: the layout and bindings come
     * first, then the ack button, profile and fare cards, then the map request, the start or next
     * button, the header, and last the refresh timer.
     */
    private void setupBooking() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upcoming_booking);

        RelativeLayout mapView = (RelativeLayout) findViewById(R.id.map_view);
        final Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        // Map height is the display height minus the action bar height minus 170 pixels. For
        // example, a 1920 pixel display with a 168 pixel action bar gives 1582.
        mapHeight = p.y - findViewById(R.id.action_bar).getHeight() - 170;
        mapView.getLayoutParams().height = mapHeight;
        binding.setBooking(booking);
        // The stop list is bound to address_item rows through the BR.stop variable, one row for
        // each stop in the booking.
        AddressViewModel mAddressViewModel = new AddressViewModel();
        mAddressViewModel.items = new ObservableArrayList<>();
        mAddressViewModel.items.addAll(booking.bookingStops);
        mAddressViewModel.itemBinding = ItemBinding.of(BR.stop, R.layout.address_item);
        binding.setAddressModel(mAddressViewModel);

        // Fill Data
        address_title = (TextView) findViewById(R.id.fragment_map_status);
        TextView bookingInfoText = (TextView) findViewById(R.id.booking_info);
        bookingInfoText.setVisibility(View.VISIBLE);
        findViewById(R.id.chat_layout).setVisibility(View.VISIBLE);

        ackButton = (Button) findViewById(R.id.btn_acknowledge);
        ackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = SweetAlertUtils.getActionableAlerts(UpcomingBookingActivity.this, "Please Confirm", "On clicking this button, you are acknowledging the job.", "Confirm", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    @Override
                    public void exec() {
                        acknowledgeBooking(booking.id);
                    }
                }, new Closure() {
                    @Override
                    public void exec() {
                    }
                });
                dialog.show();
            }
        });

        // The acknowledge button shows only when driverAck is explicitly false. Null and true both
        // hide it.
        if (booking.getDriverAck() == null) {
            ackButton.setVisibility(View.GONE);
        } else {
            if (booking.getDriverAck()) {
                ackButton.setVisibility(View.GONE);
            } else {
                ackButton.setVisibility(View.VISIBLE);
            }
        }
        topBookingProgressText = (TextView) this.findViewById(R.id.upcomingbooking_progress_text);
        Button btn_chat_tb = (Button) findViewById(R.id.btn_chat_tb);
        btn_chat_tb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.messagesicon, 0, 0, 0);
        btn_chat_tb = (Button) findViewById(R.id.btn_chat_tb);
        btn_chat_tb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.messagesicon, 0, 0, 0);

        // Before the trip starts, the disabled passenger profile shows and a cash fare sits in the
        // lower card. Once started, the active profile shows and a cash fare moves to the top
        // card. Non-cash bookings hide both fare cards.
        if (booking.bookingStatus.equals("Allocated")) {
            findViewById(R.id.passenger_profile_disabled).setVisibility(View.VISIBLE);
            if (booking.paymentMethod.equalsIgnoreCase("CASH")){
                findViewById(R.id.fare_card).setVisibility(View.VISIBLE);
                findViewById(R.id.fare_card_top).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fare_card).setVisibility(View.GONE);
                findViewById(R.id.fare_card_top).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.passenger_profile).setVisibility(View.VISIBLE);
            if (booking.paymentMethod.equalsIgnoreCase("CASH")) {
                findViewById(R.id.fare_card).setVisibility(View.GONE);
                findViewById(R.id.fare_card_top).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.fare_card).setVisibility(View.GONE);
                findViewById(R.id.fare_card_top).setVisibility(View.GONE);
            }
        }

        // Call in the end to setup markers and polyLine
        initMap();

        // SetupButton
        setupSwipeButton();

        // Allocated bookings have an empty header, so the progress line is hidden for them.
        if (getHeaderText().isEmpty()) {
            topBookingProgressText.setVisibility(View.GONE);
        } else {
            topBookingProgressText.setVisibility(View.VISIBLE);
            topBookingProgressText.setText(getHeaderText());
        }

        setupBookingUpdatesTimer();
    }

    /**
     * Schedules the periodic refetch: the first run comes 5 seconds after setup, and every run
     * posts itself again 30 seconds later. The cycle stops only when onStop or onSupportNavigateUp
     * removes runTimer from the handler.
     */
    public void setupBookingUpdatesTimer() {
        try {
            runTimer = new Runnable() {
                @Override
                public void run() {
                    updateBooking();
                    int delayTime = 30000;
                    refreshHandler.postDelayed(this, delayTime);
                }
            };
            // Start the initial runnable task by posting through the handler
            refreshHandler.postDelayed(runTimer, 5000);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Maps the status to the action button label. InProgress ends the journey when the booking is
     * AsDirected or NextStop equals the number of stops. With 3 stops, NextStop 2 gives "NEXT
     * STOP" and NextStop 3 gives "END JOURNEY". Unknown statuses give an empty string.
     */
    public String getSwipeText() {
        switch (booking.bookingStatus) {
            case "Allocated":

                return "CLICK TO START";
            case "OnRoute":

                return "CLICK WHEN ARRIVED";
            case "Arrived":

                return "CLICK TO START";
            case "InProgress":
                if (booking.AsDirected) {
                    return "END JOURNEY";
                } else if (booking.NextStop == booking.bookingStops.size()) {
                    return "END JOURNEY";
                } else {
                    return "NEXT STOP";
                }
        }

        return "";
    }

    /**
     * Only Allocated gives no header. OnRoute and Arrived have their own text, and any other
     * status, including unknown ones, reads "Journey In Progress".
     */
    public String getHeaderText() {
        switch (booking.bookingStatus) {
            case "Allocated":

                return "";
            case "OnRoute":
                return "EnRoute To Passenger";
            case "Arrived":
                return "Awaiting POB";
        }

        return "Journey In Progress";
    }

    /**
     * Gives the status path that handleClick sends to changeBookingStatus. Its cases match
     * getSwipeText and getConfirmationText, so the label, the confirmation text and the request
     * agree; for example, Arrived gives "inprogress". Unknown statuses give an empty string.
     */
    public String getNextStatus() {
        switch (booking.bookingStatus) {
            case "Allocated":

                return "onroute";
            case "OnRoute":

                return "arrived";
            case "Arrived":

                return "inprogress";
            case "InProgress":
                if (booking.AsDirected) {
                    return "cleared";
                } else if (booking.NextStop == booking.bookingStops.size()) {
                    return "cleared";
                } else {
                    return "nextstop";
                }
        }

        return "";
    }

    /**
     * Gives the text of the confirmation dialog for each status. It returns null for an unknown
     * status, where the other two methods return an empty string.
     */
    public String getConfirmationText() {
        switch (booking.bookingStatus) {
            case "Allocated":

                return "This booking will be marked EnRoute.";
            case "OnRoute":

                return "This booking will be marked Arrived and passenger will recieve notification.";
            case "Arrived":

                return "Please ensure that the passenger is in the car.";
            case "InProgress":
                if (booking.AsDirected) {
                    return "This will complete the journey.";
                } else if (booking.NextStop == booking.bookingStops.size()) {
                    return "This will complete the journey.";
                } else {
                    return "You will be taken to the next Stop.";
                }
        }

        return null;
    }

    /**
     * For Allocated bookings, the server decides through canDriverStart, using the last known
     * location, whether starting is allowed. A true CanStart enables a bright "CLICK TO START"
     * button. A false CanStart, an empty body, a failed call or no known location all show a
     * disabled, dimmer "TOO EARLY TO START" button. Other statuses take their label from
     * getSwipeText, with a red background for END JOURNEY.
     */
    public void setupSwipeButton() {
        try {
            swipeBtn = (Button) findViewById(R.id.swipe_button);
            final ShimmerFrameLayout container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
            if (booking.bookingStatus.equals("Allocated")) {
                // Reads the shared location once, so the null check and the request see the same
                // fix.
                final Location mLocation = location;
                if (mLocation != null) {
                    bApi.canDriverStart("Bearer " + Token, booking.getId(), String.valueOf(mLocation.getLatitude()), String.valueOf(mLocation.getLongitude())).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            try {
                                if (null != response.body()) {
                                    JsonObject body = response.body();
                                    // A body without CanStart throws here. The exception is
                                    // reported and the button keeps its previous state.
                                    if (body.get("CanStart").getAsBoolean()) {
                                        swipeBtn.setText("CLICK TO START");
                                        swipeBtn.setEnabled(true);
                                        container.setBaseAlpha(0.85f);
                                        container.setIntensity(0.3f);
                                    } else {
                                        swipeBtn.setText("TOO EARLY TO START");
                                        swipeBtn.setEnabled(false);
                                        container.setBaseAlpha(0.55f);
                                        container.setIntensity(0.1f);
                                    }
                                } else {
                                    swipeBtn.setText("TOO EARLY TO START");
                                    swipeBtn.setEnabled(false);
                                    container.setBaseAlpha(0.55f);
                                    container.setIntensity(0.1f);
                                }
                                container.startShimmerAnimation();
                                container.setVisibility(View.VISIBLE);

                            } catch (Exception e) {
                                handleException(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            swipeBtn.setText("TOO EARLY TO START");
                            swipeBtn.setEnabled(false);
                            container.setBaseAlpha(0.55f);
                            container.setIntensity(0.1f);
                            container.startShimmerAnimation();
                            container.setVisibility(View.VISIBLE);
                            if (t != null) {
                                String errorMessage = t.getMessage();
                            }
                            SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "API Error Occured", "Please check your internet and restart the app", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                                @Override
                                public void exec() {
                                }
                            });
                        }
                    });
                } else {
                    swipeBtn.setText("TOO EARLY TO START");
                    swipeBtn.setEnabled(false);
                    container.setBaseAlpha(0.55f);
                    container.setIntensity(0.1f);
                    container.startShimmerAnimation();
                    container.setVisibility(View.VISIBLE);
                }
            } else {
                // This branch changes the label, colour and shimmer but never the enabled flag, so
                // the button keeps whatever enabled state it already had.
                String buttonText = getSwipeText();
                if (buttonText.equals("END JOURNEY")) {
                    swipeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_btn_red));
                } else {
                    swipeBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_btn_green));
                }
                swipeBtn.setText(buttonText);
                container.setBaseAlpha(0.85f);
                container.setIntensity(0.3f);

                container.startShimmerAnimation();
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Refetches the booking with an OData-style query. Booking id abc, for example, gives $filter
     * "Id eq guid'abc'", and $expand pulls in the related vehicle, passenger, stops, driver and
     * flight data. It falls back to the intent's id while the booking is null. The first result
     * replaces the booking after the same driver check as initBooking, then the stops, map and
     * action button are redrawn. An empty list throws on get(0) and is reported.
     */
    public void updateBooking() {
        try {
            Map<String, String> requestBody = new HashMap<>();
            if (booking != null) {
                requestBody.put("$filter", "Id eq guid'" + booking.id + "'");
            } else {
                requestBody.put("$filter", "Id eq guid'" + getIntent().getStringExtra("BookingId") + "'");
            }
            requestBody.put("$expand", "VehicleType,LeadPassenger,Client,BookingStops,Driver,FlightInfo,Vehicle/Type,Currency");
            bApi.getBooking("Bearer " + Token, requestBody).enqueue(new Callback<List<Booking>>() {
                @Override
                public void onResponse(Call<List<Booking>> call, Response<List<Booking>> response) {
                    try {
                        if (null != response.body() && response.body().get(0) != null) {
                            booking = new Booking(response.body().get(0));

                            // The driver check here reads mMobileState. A mismatch resets the
                            // state and leaves the screen, the same as in initBooking.
                            if (booking.driverId == null || !booking.driverId.equals(mMobileState.driver.id)) {
                                mMobileState.currentBooking = null;
                                mMobileState.driver.driverStatus = "Available";
                                NotificationUtils.showCustomToast(getApplicationContext(), UpcomingBookingActivity.this, "Booking Unallocated");
                                onSupportNavigateUp();
                                return;
                            }
                            binding.setBooking(booking);
                            AddressViewModel mAddressViewModel = new AddressViewModel();
                            mAddressViewModel.items.addAll(booking.bookingStops);
                            mAddressViewModel.itemBinding = ItemBinding.of(BR.stop, R.layout.address_item);
                            binding.setAddressModel(mAddressViewModel);
                            // setupMap removes the old markers and polyline before drawing the new
                            // ones and then repositions the camera.
                            setupMap();
                            setupSwipeButton();
                        }
                    } catch (Exception e) {
                        handleException(e);
                    }
                }

                @Override
                public void onFailure(Call<List<Booking>> call, Throwable t) {
                    if (t != null) {
                        String errorMessage = t.getMessage();
                    }
                    if (isActive) {
                        SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "API Error Occured", "Please check your internet and restart the app", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                            @Override
                            public void exec() {
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Refuses any status change while the driver is Offline. Otherwise it asks for confirmation
     * with the text for the current stage. On confirm, it sends getNextStatus to the API along
     * with a stop number, which is NextStop + 1 only for "nextstop" and null otherwise. For
     * example, NextStop 1 out of 3 stops sends "nextstop" with 2.
     */
    public void handleClick(View v) {
        try {
            if (mMobileState.driver.driverStatus.equals("Offline")) {
                SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "Not on Shift", "You cannot update this booking as you are not on shift.Please start a shift and try again.", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    @Override
                    public void exec() {
                    }
                });
                return;
            }
            acDialog = SweetAlertUtils.getActionableAlerts(UpcomingBookingActivity.this, "Are you sure?", getConfirmationText(), "Confirm", "Cancel", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                @Override
                public void exec() {
                    try {
                        pDialog.show();
                        Integer nextStop = null;
                        String nextStatus = getNextStatus();
                        // Leaving Allocated collapses the info card and switches to the in-journey
                        // fare card and map status area right away, before the server replies.
                        if (booking.bookingStatus.equals("Allocated")) {
                            findViewById(R.id.card).setVisibility(View.GONE);
                            if (booking.paymentMethod.equalsIgnoreCase("CASH")){
                                findViewById(R.id.fare_card).setVisibility(View.GONE);
                                findViewById(R.id.fare_card_top).setVisibility(View.VISIBLE);
                            } else {
                                findViewById(R.id.fare_card).setVisibility(View.GONE);
                                findViewById(R.id.fare_card_top).setVisibility(View.GONE);
                            }
                            findViewById(R.id.transient_layer).setVisibility(View.GONE);
                            findViewById(R.id.map_status_area).setVisibility(View.VISIBLE);
                        }
                        if (nextStatus.equals("nextstop")) {
                            nextStop = booking.NextStop + 1;
                        }
                        bApi.changeBookingStatus(nextStatus, "Bearer " + Token, booking.getId(), nextStop).enqueue(new Callback<Booking>() {
                            @Override
                            public void onResponse(Call<Booking> call, Response<Booking> response) {
                                try {
                                    if (pDialog != null) {
                                        pDialog.dismiss();
                                    }
                                    // An empty body is treated as unallocation: the mobile state
                                    // is reset and the screen returns home.
                                    if (null == response.body()) {
                                        mMobileState.currentBooking = null;
                                        mMobileState.driver.driverStatus = "Available";
                                        NotificationUtils.showCustomToast(getApplicationContext(), UpcomingBookingActivity.this, "Booking Unallocated");
                                        onSupportNavigateUp();
                                        return;
                                    }
                                    booking = new Booking(response.body());

                                    if (booking.driverId == null || !booking.driverId.equals(mMobileState.driver.id)) {
                                        mMobileState.currentBooking = null;
                                        mMobileState.driver.driverStatus = "Available";

                                        NotificationUtils.showCustomToast(getApplicationContext(), UpcomingBookingActivity.this, "Booking Unallocated");

                                        onSupportNavigateUp();
                                        return;
                                    }
                                    binding.setBooking(booking);
                                    // A successful change marks the driver OnJob on this booking
                                    // and makes it the current booking in the shared state.
                                    mMobileState.driver.currentBookingId = booking.id;
                                    mMobileState.driver.driverStatus = "OnJob";
                                    mMobileState.currentBooking = booking;
                                    if (!booking.bookingStatus.equals("Allocated")) {
                                        topBookingProgressText.setVisibility(View.VISIBLE);
                                        topBookingProgressText.setText(getHeaderText());
                                        findViewById(R.id.passenger_profile).setVisibility(View.VISIBLE);
                                        findViewById(R.id.passenger_profile_disabled).setVisibility(View.GONE);
                                    } else {
                                        topBookingProgressText.setVisibility(View.GONE);
                                        findViewById(R.id.passenger_profile).setVisibility(View.GONE);
                                        findViewById(R.id.passenger_profile_disabled).setVisibility(View.VISIBLE);
                                    }

                                    // Completion sets the driver back to Available with no current
                                    // booking and then starts the rating, expense and home
                                    // sequence.
                                    if (booking.bookingStatus.equals("Completed")) {
                                        ApplicationClass.mobileState.driver.driverStatus = "Available";
                                        ApplicationClass.mobileState.driver.currentBookingId = null;
                                        ApplicationClass.mobileState.currentBooking = null;
                                        openRatingDialog(booking.id, booking.JobClearDateTime);
                                    } else {
                                        String buttonText = getSwipeText();
                                        // Only the red background is set here. A non-final label
                                        // keeps whatever background the button already had.
                                        if (buttonText.equals("END JOURNEY")) {
                                            swipeBtn.setBackground(ContextCompat.getDrawable(UpcomingBookingActivity.this, R.drawable.rounded_btn_red));
                                        }
                                        swipeBtn.setText(buttonText);
                                        // Refits the camera with 100 pixels of padding on each
                                        // side, around the driver and the remaining stops.
                                        moveCamera(100, 100, 100, 100, 0);
                                    }
                                } catch (Exception e) {
                                    handleException(e);
                                }
                            }

                            @Override
                            public void onFailure(Call<Booking> call, Throwable t) {
                                if (pDialog != null) {
                                    pDialog.dismiss();
                                }
                                if (t != null) {
                                    String errorMessage = t.getMessage();
                                }
                                SweetAlertUtils.showAlert(UpcomingBookingActivity.this, "API Error Occured", "Please check your internet and restart the app", "OK", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                                    @Override
                                    public void exec() {
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        handleException(e);
                    }
                }
            }, new Closure() {
                @Override
                public void exec() {
                }
            });
            acDialog.show();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Sends the rating and then opens the expense prompt whatever the outcome: success, error code
     * or network failure. The wheel that openRatingDialog showed is dismissed first in both
     * callbacks.
     */
    private void ratePassenger(int rating, String bookingId, String jobCleraedDateTime) {
        bApi.ratePassenger("Bearer " + Token, bookingId, String.valueOf(rating)).enqueue(new Callback<Booking>() {
            @Override
            public void onResponse(Call<Booking> call, Response<Booking> response) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                if (response.isSuccessful()) {
                    openExpenseDialog(bookingId, jobCleraedDateTime);
                } else {
                    try {
                        openExpenseDialog(bookingId, jobCleraedDateTime);
                    } catch (Exception e) {
                        handleException(e);
                        openExpenseDialog(bookingId, jobCleraedDateTime);
                    }
                }
            }

            @Override
            public void onFailure(Call<Booking> call, Throwable t) {
                if (pDialog != null) {
                    pDialog.dismiss();
                }
                openExpenseDialog(bookingId, jobCleraedDateTime);
            }
        });
    }

    /**
     * Last prompt after completion. Add Expense opens the history tab with the booking's expense
     * details. Cancel returns to the upcoming tab.
     */
    private void openExpenseDialog(final String bookingId, final String jobCleraedDateTime) {

        mExpensesDialog = SweetAlertUtils.getActionableAlerts(UpcomingBookingActivity.this, "Add Expense", "Do you want to add expense ?", "Add Expense", "Cancel", SweetAlertUtils.LightSwitch.EXPENSE,
                new Closure() {
                    @Override
                    public void exec() {
                        try {
                            openExpensesScreen(bookingId, jobCleraedDateTime);
                        } catch (Exception e) {
                            handleException(e);
                        }
                    }
                }, new Closure() {
                    @Override
                    public void exec() {
                        openUpcomingFragment();
                    }
                });
        mExpensesDialog.show();
    }

    /**
     * Unlike onSupportNavigateUp, this finishes the activity before starting the home screen on
     * the upcoming tab.
     */
    private void openUpcomingFragment() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("TabId", R.id.tab_upcoming);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * Opens the home screen on the history tab. It passes the booking id, the isExpense flag and
     * the job clear time so that the expense can be attached to this booking.
     */
    private void openExpensesScreen(String bookingId, String jobClearedDateTime) {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("TabId", R.id.tab_history);
        intent.putExtra("BookingId", bookingId);
        intent.putExtra("isExpense", true);
        intent.putExtra("JobClearDateTime", jobClearedDateTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        finish();
        startActivity(intent);
    }

    /**
     * Only stores the map and registers for the loaded callback. Drawing waits for onMapLoaded,
     * once map tiles have loaded.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setIndoorEnabled(false);
        this.googleMap.setOnMapLoadedCallback(this);
        this.googleMap.setIndoorEnabled(false);
    }

    /**
     * Redraws the overlays on every call. The previous polyline and stop markers are removed first
     * so that repeated refreshes do not stack copies. Each stop with both coordinates gets a
     * marker whose icon is the drawable named "markericon" plus its stop order, so stop order 2
     * uses markericon2. The car marker is refreshed from the shared location, and a non-empty
     * encoded route is decoded with PolyUtil into a 10 pixel polyline.
     */
    public void setUpMarkersAndPolyLine() {
        if (googleMap != null) {
            try {
                if (polyLine != null) {
                    polyLine.remove();
                }

                if ((markers != null) && (markers.size() > 0)) {
                    for (int i = 0; i < markers.size(); i++) {
                        markers.get(i).remove();
                    }
                    markers.clear();
                }
                ArrayList<BookingStop> bookingStops = new ArrayList<>();
                // Copies the stops into a new list so the loop runs over a fixed snapshot of the
                // booking's stops.
                bookingStops.addAll(booking.bookingStops);

                for (int i = 0; i < bookingStops.size(); i++) {
                    Double lat = bookingStops.get(i).latitude;
                    Double lng = bookingStops.get(i).longitude;
                    // Stops without both coordinates get no marker and are skipped without error.
                    if (lat != null && lng != null) {
                        LatLng point = new LatLng(lat, lng);
                        int resID = getResources().getIdentifier("markericon" + bookingStops.get(i).stopOrder, "drawable", getPackageName());
                        Bitmap image = BitmapFactory.decodeResource(getResources(), resID);
                        markers.add(googleMap.addMarker(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(image))));
                    }
                }

                Location mLocation = location;
                if (mLocation != null) {
                    updateMarker(mLocation);
                }
                if ((booking.encodedRoute != null) && (!booking.encodedRoute.equals(""))) {
                    PolylineOptions options = new PolylineOptions().width(10).color(ContextCompat.getColor(this, R.color.polyline))
                            .addAll(PolyUtil.decode(booking.encodedRoute));
                    polyLine = googleMap.addPolyline(options);
                }
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    /**
     * Booking broadcasts are first registered once the map has loaded, and again in onStart after
     * that. Marker and camera updates therefore never run before the map exists.
     */
    @Override
    public void onMapLoaded() {
        // Set first so that the moveCamera calls made from setupMap below pass their map-loaded
        // check.
        isMapLoaded = true;
        intentFilter = new IntentFilter();
        intentFilter.addAction("BOOKING_CHANGED");
        intentFilter.addAction("BOOKING_UNALLOCATED");
        intentFilter.addAction("SHIFT_CLOSED_ALERT");
        intentFilter.addAction("com.minovex.android.driversapp.broadcast");
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
        // Draws the markers and route and fits the camera, then dismisses the wheel that has been
        // up since onCreate.
        setupMap();
        if (pDialog != null) {
            pDialog.dismiss();
        }
        try {
            // Checks GPS only now, so a missing-GPS warning appears over a screen that is already
            // complete.
            mGpsStatusDetector.checkGpsStatus();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Draws the overlays and fits the camera for the current stage. For Allocated bookings, the
     * bottom padding is mapHeight divided by xdpi/160: a 1582 pixel map at 480 dpi gives 1582/3,
     * about 527. Any later status collapses the info card, moves a cash fare to the top card,
     * shows the map status area and uses 100 pixels of padding on every side.
     */
    public void setupMap() {
        try {
            setUpMarkersAndPolyLine();

            if (booking.bookingStatus.equals("Allocated")) {
                DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
                float dpi = displayMetrics.xdpi;
                moveCamera(100, 0, 100, Math.round(mapHeight / (dpi / 160f)), 10);
            } else {
                findViewById(R.id.card).setVisibility(View.GONE);
                if (booking.paymentMethod.equalsIgnoreCase("CASH")){
                    findViewById(R.id.fare_card).setVisibility(View.GONE);
                    findViewById(R.id.fare_card_top).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fare_card).setVisibility(View.GONE);
                    findViewById(R.id.fare_card_top).setVisibility(View.GONE);
                }
                findViewById(R.id.transient_layer).setVisibility(View.GONE);
                findViewById(R.id.map_status_area).setVisibility(View.VISIBLE);
                moveCamera(100, 100, 100, 100, 0);
            }

        } catch (Exception e) {
            handleException(e);
        }

    }

    /**
     * The chosen stars are rounded to a whole number, so 3.5 becomes 4. The wheel is shown before
     * the rating request, and ratePassenger's callbacks dismiss it.
     */
    private void openRatingDialog(final String bookingId, final String jobCleraedDateTime) {
        new AwesomeRatingDialog(this).setNeutralButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                .setColoredCircle(R.color.dialogInfoBackgroundColor)
                .setNeutralButtonText("Confirm").setTitle("Rate Passenger")
                .setNeutralButtonTextColor(android.R.color.white)
                .setNeutralButtonClick(new RatingClosure() {
                    @Override
                    public void exec(float rating) {
                        pDialog.show();
                        ratePassenger(Math.round(rating), bookingId, jobCleraedDateTime);
                    }
                }).show();
    }

    /**
     * Opening chat counts every message as read, so the badge count returns to zero and the badge
     * is hidden.
     */
    public void showChatActivity(View v) {
        acUpcomingBadgeCount = 0;
        acbadgeView.setVisibility(View.INVISIBLE);
        CustomMediaMessagesActivity.open(this);
    }

    /**
     * Fits the camera to the relevant points. Once the trip has started, the driver's position is
     * included. A booking that is not AsDirected adds all stops while Allocated. After that it
     * adds only stops whose stop order is at least NextStop, or just the drop stop when NextStop
     * is past the last stop. With 3 stops and NextStop 2, stops 2 and 3 are included. An
     * AsDirected booking adds only the first stop.
     */
    public void moveCamera(int left, int top, int right, int bottom, int padding) {
        try {
            if ((googleMap != null) && (isMapLoaded)) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                if (!booking.bookingStatus.equals("Allocated")) {
                    Location loc = location;
                    if (loc != null) {
                        LatLng point = new LatLng(loc.getLatitude(), loc.getLongitude());
                        builder.include(point);
                    }
                }

                if (!booking.AsDirected) {
                    ArrayList<BookingStop> bookingStops = new ArrayList<>();
                    if (!booking.bookingStatus.equals("Allocated")) {
                        if (booking.NextStop > booking.bookingStops.size()) {
                            bookingStops.add(booking.getDropStop());
                        } else {
                            for (int i = 0; i < booking.bookingStops.size(); i++) {
                                if (booking.bookingStops.get(i).stopOrder >= booking.NextStop) {
                                    bookingStops.add(booking.bookingStops.get(i));
                                }
                            }
                        }
                    } else {
                        bookingStops.addAll(booking.bookingStops);
                    }
                    for (int i = 0; i < bookingStops.size(); i++) {
                        Double lat = bookingStops.get(i).latitude;
                        Double lng = bookingStops.get(i).longitude;
                        if (lat != null && lng != null) {
                            LatLng point = new LatLng(lat, lng);
                            builder.include(point);
                        }
                    }
                } else {
                    Double lat = booking.bookingStops.get(0).latitude;
                    Double lng = booking.bookingStops.get(0).longitude;
                    if (lat != null && lng != null) {
                        LatLng point = new LatLng(lat, lng);
                        builder.include(point);
                    }
                }

                // With no point included, build throws IllegalStateException. The exception is
                // reported and the camera stays where it was.
                LatLngBounds bounds = builder.build();

                // Map padding keeps the fitted bounds inside the visible part of the map. The
                // bounds are then applied with no extra padding of their own.
                googleMap.setPadding(left, top, right, bottom);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
            }
        } catch (Exception e) {
            handleException(e);
        }

    }

    /**
     * Passes the request and result codes to the GPS detector.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);
    }

    /**
     * When GPS is on, its warning is removed. When it is off, the warning appears only for drivers
     * who are not Offline.
     */
    @Override
    public void onGpsSettingStatus(boolean enabled) {
        if (enabled) {
            hideGPSSnackBar();
        } else {
            if (!mMobileState.driver.driverStatus.equals("Offline")) {
                showGPSSnackBar("Please enable GPS");
            }
        }
    }

    /**
     * The stronger message appears when the driver dismisses the GPS prompt, again only for
     * drivers who are not Offline.
     */
    @Override
    public void onGpsAlertCanceledByUser() {
        if (!mMobileState.driver.driverStatus.equals("Offline")) {
            showGPSSnackBar("GPS IS REQUIRED");
        }
    }

    /**
     * Shows the network warning from NetworkStateReceiver in dark red. It stays until dismissed,
     * because the duration is changed to indefinite. It is kept in snackbar so that hideSnackBar
     * can dismiss it.
     */
    @Override
    public void showSnackBar(String msg) {
        try {
            snackbar = TSnackbar.make(findViewById(R.id.upcoming_booking_scroll), msg, TSnackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.DarkRed));
            snackbar.setDuration(TSnackbar.LENGTH_INDEFINITE);
            snackbar.show();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * A null check guards the dismiss, because the receiver may report a connection before any
     * warning has been shown.
     */
    @Override
    public void hideSnackBar() {
        try {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Shows the GPS warning with white text on red. It stays until dismissed, and its ENABLE
     * action runs the GPS check again, which can bring up the settings prompt.
     */
    @Override
    public void showGPSSnackBar(String msg) {
        try {
            gpsSnackbar = TSnackbar.make(findViewById(R.id.upcoming_booking_scroll), msg, TSnackbar.LENGTH_LONG);
            View snackbarView = gpsSnackbar.getView();
            ((TextView) snackbarView.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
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
        } catch (Exception e) {
            handleException(e);
        }

    }

    /**
     * Dismisses only a GPS snackbar that exists; the network snackbar is left alone.
     */
    @Override
    public void hideGPSSnackBar() {
        try {
            if (gpsSnackbar != null) {
                gpsSnackbar.dismiss();
            }
        } catch (Exception e) {
            handleException(e);
        }
    }
}
