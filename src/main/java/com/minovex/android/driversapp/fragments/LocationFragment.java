/*
 * Shows the driver's position as a car marker on a map, a status bar with the driver status and a
 * running shift clock, and a dialog for switching between available, on break and offline. When
 * the host activity is created, the mobile state is fetched over Retrofit; on success it is copied
 * into the shared ApplicationClass.mobileState and drawn by setupMobileStateView, and on failure
 * the fetch is retried every 30 seconds. A status choice posts a start event on the GreenBus and
 * shows a progress wheel; the @Subscribe methods apply the matching Done or Error event, but only
 * while the fragment is registered between onStart and onStop. The map arrives in steps: the child
 * map fragment reports ready, getMapAsync leads to onMapReady, and that places the marker at the
 * last position saved in shared preferences. The shift clock is a self-reposting runnable on
 * customHandler that is started by updateDriverShiftStatusBarWithDuration and stopped by
 * removeDurationinDriverShiftBar or onDestroy.
 */
package com.minovex.android.driversapp.fragments;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;
import com.minovex.android.driversapp.adapters.DialogAdapter;
import com.minovex.android.driversapp.api.MobieStateApi;
import com.minovex.android.driversapp.events.LoginNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.CurrentShift;
import com.minovex.android.driversapp.models.DriverStatusModel;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitStatusHandler;
import com.minovex.android.driversapp.services.LocationJobScheduler;
import com.minovex.android.driversapp.services.LocationUpdatesService;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.DriverStatusUtils;
import com.minovex.android.driversapp.utils.GpsStatusDetector;
import com.minovex.android.driversapp.utils.LatLngInterpolator;
import com.minovex.android.driversapp.utils.MarkerAnimation;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnCancelListener;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Besides the map callbacks, it takes the GPS detector's callbacks, but both of those methods have
 * empty bodies, so the result of a GPS check is not acted on here.
 */
public class LocationFragment extends Fragment implements
        GoogleMap.OnMyLocationButtonClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        OnMapReadyCallback,
        CustomChildMapFragment.onMapFragmentReadyListener,
        GpsStatusDetector.GpsStatusDetectorCallBack {

    /**
     * Set to the newest fragment each time onCreateView runs and read by the static refreshUI, so
     * it stays null until a view has been created.
     */
    public static LocationFragment instance;
    /**
     * Created only while null, so a recreated view reuses the same child map fragment instead of
     * adding a new one.
     */
    SupportMapFragment mSupportMapFragment;

    /**
     * Location stuff
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    /**
     * Added on the first updateMarker call after the map is ready; later calls move and rotate
     * this same marker.
     */
    private Marker dMarker = null;
    /**
     * The previous fix passed to updateMarker, kept so the next fix can get its bearing from it.
     */
    Location currentLocation = null;

    /**
     * The device's local wall-clock time read as if it were London time, in epoch seconds; it
     * matches the true instant only when the device zone agrees with London.
     */
    public long currentTime;

    ImageButton statusSwitchBtn;

    ImageButton backToBookingBtn;

    TextView driverStatusValue;

    TextView durationValue;

    TextView durationLabel;
    /**
     * Rebuilt each time the status dialog is built, so it always holds the options for the current
     * status.
     */
    private DialogAdapter adapter;
    private Holder holder;
    /**
     * Shift start as a GMT wall-clock time, parsed from the server string; the timer runnable
     * measures elapsed time from it.
     */
    private LocalDateTime startTime;
    private LocalDateTime zonedStartTime;
    //value of time in milliseconds from when the timer
    //started, this is in 13 digit millisecond.
    long timeInMilliseconds = 0L;
    //offset added to the elapsed time
    long timeSwapBuff = 0L;
    //total time shown: timeSwapBuff plus timeInMilliseconds, in ms.
    long updatedTime = 0L;
    /**
     * Shown when the view is created and before each status request; dismissed by the fetch
     * response, the Done and Error subscribers and onPause.
     */
    private KProgressHUD loadingAlert;
    TSnackbar snackbar, timeSnackbar;
    /**
     * Created lazily by requestMobileStateAgain together with mobileStateRunnable; onDestroy
     * removes any retry still pending on it.
     */
    private Handler mobileStateHandler;
    private Runnable mobileStateRunnable;
    RetrofitStatusHandler retrofitStatusHandler;
    /**
     * Built in onCreate, so it posts to the main thread's looper, where the timer runnable can
     * touch views directly.
     */
    private Handler customHandler;
    /**
     * Local copy of the shared state; it is replaced by the server fetch, changeStatusOnBroadcast
     * and refreshUI, and set to null in onDestroy.
     */
    private MobileState mobileState;
    private static CountDownTimer countDownTimer;
    GoogleMap mGoogleMap;
    CurrentShift currentShift;
    /**
     * Asked to check GPS before location updates start; onActivityResult passes settings results
     * back to it.
     */
    private GpsStatusDetector mGpsStatusDetector;


    public static LocationFragment newInstance() {

        return new LocationFragment();
    }

    //a clock runnable that gets run to update the shift duration
    Runnable updateTimerThread = new Runnable() {

        // Each run computes the elapsed time, shows it as HH:mm:ss and posts itself again;
        // startTime must be set before the first post.
        public void run() {
            try {
                // Elapsed time is the span from the shift start, read as a GMT wall-clock time, to
                // now, both taken as instants, so the device's zone does not change it.
                timeInMilliseconds = ChronoUnit.MILLIS.between(ZonedDateTime.of(startTime, ZoneId.of("GMT")), ZonedDateTime.now());

                // Nothing in this class changes timeSwapBuff from 0, so the total shown is just
                // the time since the shift started.
                updatedTime = timeSwapBuff + timeInMilliseconds;

                // For 3,725,000 ms: 3725 s mod 60 gives 5 seconds, 62 min mod 60 gives 2 minutes,
                // and 1 hour, so the text is 01:02:05; the hours wrap at 24, so a 25-hour shift
                // shows 01.
                int secs = (int) (updatedTime / 1000 % 60);
                int mins = (int) (updatedTime / (1000 * 60) % 60);
                int hrs = (int) (updatedTime / (1000 * 60 * 60) % 24);
                // Made visible again on each tick because removeDurationinDriverShiftBar hides
                // these views when the clock stops.
                durationValue.setVisibility(View.VISIBLE);
                durationLabel.setVisibility(View.VISIBLE);
                durationValue.setText(String.format("%02d", hrs) + ":" + String.format("%02d", mins) + ":" + String.format("%02d", secs));
                // Redrawn once a second. It stops when removeDurationinDriverShiftBar or onDestroy
                // removes the callbacks.
                customHandler.postDelayed(this, 1000);
            } catch (Exception e) {
                // The repost is the last step in the try, so any exception before it ends the
                // ticking until the clock is started again.
                ApplicationClass.handleException(e);
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Must exist before any status update, since updateDriverShiftStatusBarWithDuration
            // and onDestroy use it without a null check.
            customHandler = new Handler();
            retrofitStatusHandler = new RetrofitStatusHandler();
            // Passes this fragment as the GPS callback receiver.
            mGpsStatusDetector = new GpsStatusDetector(this);
            currentTime = LocalDateTime.now().atZone(ZoneId.of("Europe/London")).toEpochSecond();
            // May still be null at this point; refreshMobileState, started in onActivityCreated,
            // replaces it with the server copy.
            mobileState = ApplicationClass.mobileState;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            // Published before the view exists, so refreshUI called during inflation would find
            // views that are still unbound.
            instance = this;
            // The wheel stays up until the mobile-state fetch answers, because onActivityCreated
            // starts that fetch right after this view is built.
            loadingAlert = SweetAlertUtils.showProgressWheel(getActivity(), false);

            loadingAlert.show();
            // Hides the host activity's filter panel while this screen is showing.
            getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);


            // Paired with unregisterFromBus in onDestroy.
            retrofitStatusHandler.registerToBus();
            final View view = inflater.inflate(R.layout.fragment_location, container, false);
            // One list holder, shared as the content holder of every dialog that dialogPlusBuilder
            // builds.
            holder = new ListHolder();


            if (mSupportMapFragment == null) {
                mSupportMapFragment = CustomChildMapFragment.newInstance();

                //this is to get the nested fragment
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.locationFragMapContainer, mSupportMapFragment)
                        .commit();
            }
            // The shift clock compares the shift start with the device clock, so a manually set
            // clock gives a wrong duration; the snackbar points the user to the date settings.
            if (!CommonUtils.isTimeAutomatic(getActivity())) {
                timeSettingSnackBar();
            }
            setupViews(view);

            return view;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            e.printStackTrace();
            // Returning null leaves the fragment without a UI.
            return null;
        }
    }

    /**
     * Binds the status bar views that setupMobileStateView, changeStatusOnBroadcast and the timer
     * write to, so it must run before any of them; it also wires the three buttons.
     */
    private void setupViews(View view) {
        try {

            backToBookingBtn = (ImageButton) view.findViewById(R.id.back_to_booking);
            statusSwitchBtn = (ImageButton) view.findViewById(R.id.status_switch);
            driverStatusValue = (TextView) view.findViewById(R.id.driver_shift_value);
            durationValue = (TextView) view.findViewById(R.id.duration_value);
            durationLabel = (TextView) view.findViewById(R.id.duration_label);

            statusSwitchBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds a new dialog on every tap, so its options follow the status at
                        // that moment.
                        dialogPlusBuilder().show();
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }
                }
            });

            backToBookingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(getActivity(), UpcomingBookingActivity.class);
                        // The booking id extra is added only when a current booking exists;
                        // otherwise the activity opens without it.
                        if (mobileState.currentBooking != null) {
                            intent.putExtra("BookingId", mobileState.currentBooking.getId());
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }


                }
            });
            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.locationFragmentRoot);
            /**
             * Custom MyLocation Button.
             */
            ImageButton myCustomLocationButton = (ImageButton) view.findViewById(R.id.custom_location_button);
            myCustomLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Runs the GPS check first; its outcome goes to onGpsSettingStatus, which
                        // does nothing here.
                        mGpsStatusDetector.checkGpsStatus();

                        // When fine location is not granted, HomeActivity is asked to request it,
                        // and updates start only if its checkPermissions passes right after; when
                        // it is granted, updates start at once.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            ((HomeActivity) getActivity()).requestPermissions();
                            if (((HomeActivity) getActivity()).checkPermissions()) {
                                ((HomeActivity) getActivity()).requestLocUpForFragment();
                            }
                        } else {
                            ((HomeActivity) getActivity()).requestLocUpForFragment();
                        }
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }
                }
            });

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /*
     * Updates the status bar views from the current mobile state
     * */
    public void setupMobileStateView() {

        // Three cases: Offline shows the switch and stops the clock; OnJob swaps the switch for
        // the back-to-booking button and runs the clock; any other status shows the switch and
        // runs the clock.
        try {

            DriverStatusUtils.StatusTextViewUpdate(driverStatusValue, mobileState.driver.driverStatus);
            if (mobileState.driver.driverStatus.equals("Offline")) {
                statusSwitchBtn.setVisibility(View.VISIBLE);
                backToBookingBtn.setVisibility(View.GONE);
                removeDurationinDriverShiftBar();
            } else {

                if (mobileState.driver.driverStatus.equals("OnJob")) {
                    statusSwitchBtn.setVisibility(View.GONE);
                    backToBookingBtn.setVisibility(View.VISIBLE);
                    DriverStatusUtils.StatusTextViewUpdate(driverStatusValue, "OnJob");
                    String shiftStartTime;
                    // The current shift's start is used first; without a shift, the value that
                    // onOnlineUpdateDone stored in ApplicationClass is used instead, and a null
                    // there makes the clock count from now.
                    if (mobileState.getCurrentShift() == null) {
                        shiftStartTime = ApplicationClass.getInstance().getShiftFromOnline();
                    } else
                        shiftStartTime = mobileState.getCurrentShift().getShiftStart();
                    updateDriverShiftStatusBarWithDuration(shiftStartTime);
                } else {
                    statusSwitchBtn.setVisibility(View.VISIBLE);
                    backToBookingBtn.setVisibility(View.GONE);
                    String shiftStartTime;
                    if (mobileState.getCurrentShift() == null) {
                        shiftStartTime = ApplicationClass.getInstance().getShiftFromOnline();
                    } else
                        shiftStartTime = mobileState.getCurrentShift().getShiftStart();
                    updateDriverShiftStatusBarWithDuration(shiftStartTime);
                    DriverStatusUtils.StatusTextViewUpdate(driverStatusValue, mobileState.driver.driverStatus);
                }


            }

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // Starts the asynchronous fetch; its callback calls setupMobileStateView, and by then
            // the views from onCreateView are bound.
            refreshMobileState();
            FragmentActivity activity = getActivity();
            TextView toolbarTitle = (TextView) activity.findViewById(R.id.toolbar_title);
            // Sets the host toolbar for this screen and shows the chat and dashboard controls.
            toolbarTitle.setText("Now");
            Button btnChat = (Button) activity.findViewById(R.id.btn_chat_tb);
            RelativeLayout chatLayout = (RelativeLayout) activity.findViewById(R.id.chat_layout);
            View btnDashboard = activity.findViewById(R.id.btn_dashboard_tb);

            chatLayout.setVisibility(View.VISIBLE);
            btnChat.setVisibility(View.VISIBLE);
            btnDashboard.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Only a GPS check is started here.
     */
    @Override
    public boolean onMyLocationButtonClick() {

        try {


            mGpsStatusDetector.checkGpsStatus();

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

        // Returning false lets the map run its default behaviour of centring on the user's
        // location.
        return false;
    }

    //call backs
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Settings are applied once, when the map is delivered; updateMarker does nothing until
        // mGoogleMap is set here.
        try {
            mGoogleMap = googleMap;

            mGoogleMap.setIndoorEnabled(false);

            mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

            // Hide the MyLocation button
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);


            // Both coordinates must be saved for the marker to be drawn; a value that is not
            // numeric makes parseDouble throw, and the catch below handles it.
            if (SharedPrefUtils.getStringPref(getActivity().getApplicationContext(), "latitude") != null &&
                    SharedPrefUtils.getStringPref(getActivity().getApplicationContext(), "longitude") != null) {

                // The provider name only labels the Location object; the coordinates come from
                // preferences.
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(Double.parseDouble(SharedPrefUtils.getStringPref(getActivity().getApplicationContext(), "latitude")));
                location.setLongitude(Double.parseDouble(SharedPrefUtils.getStringPref(getActivity().getApplicationContext(), "longitude")));
                updateMarker(location);
            }

        } catch (Exception e) {
            ApplicationClass.handleException(e);
            e.printStackTrace();
        }


    }


    @Override
    public void onMapFragmentReady() {

        try {
            /**
             * Once the child-fragment is ready, initiate the onMapReady() call back
             * */
            mSupportMapFragment.getMapAsync(this);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    /**
     * Fixes that arrive before onMapReady are dropped, not stored, though they still replace
     * currentLocation only once the map exists.
     */
    public void updateMarker(@NonNull Location location) {


        try {
            if (mGoogleMap != null) {


                /*
                 * Initially bearing is set to location bearing;
                 * when a previous location is known, the bearing is computed from it
                 * */
                float bearing = location.getBearing();
                // The first fix keeps its own bearing; later ones get the direction from the
                // previous fix, for example about 0 degrees when moving due north and about 90
                // when moving due east.
                if (currentLocation != null) bearing = currentLocation.bearingTo(location);
                // overwrite the older location
                currentLocation = location;

     /*
     * Add the marker on the current location
     * */
                if (location != null) {
                    if (dMarker == null) {
                        // The first marker uses the fix's own bearing; flat(true) makes it lie on
                        // the map so that its rotation turns with the map.
                        dMarker = mGoogleMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_new))
                                .position(new LatLng(location.getLatitude(), location.getLongitude()))
                                .flat(true)
                                .rotation(location.getBearing()));
                    } else {

/*
 * Once the marker is there,
 * move the marker with animation, so its not jerky
 * */

                        dMarker.setRotation(bearing);
                        // Moves the marker along a spherical interpolation toward the new point
                        // instead of jumping there.
                        MarkerAnimation.animateMarker(dMarker,
                                new LatLng(location.getLatitude(), location.getLongitude()),
                                new LatLngInterpolator.Spherical());
                    }
                }

                // The camera is recentred on every fix at zoom 18, animated over 2000 ms.
                final CameraPosition cameraPosition = CameraPosition.builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude()))
                        .zoom(18)
                        .build();


                mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 2000, null);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            e.printStackTrace();
        }

    }


    /**
     * Options depend on the status: Available offers On Break and Offline, OnBreak offers Resume,
     * Offline offers Go Online, and any other status, such as OnJob, gives an empty list; null is
     * returned if building fails.
     */
    public DialogPlus dialogPlusBuilder() {
        try {

            String driverStatus = mobileState.driver.driverStatus;
            final ArrayList<DriverStatusModel> driverStatusList = new ArrayList<>();
            if (driverStatus.equalsIgnoreCase("Available")) {
                driverStatusList.add(new DriverStatusModel(R.string.status_onbreak_text, R.drawable.dialog_onbreak, R.string.onBreakDescription));
                driverStatusList.add(new DriverStatusModel(R.string.status_offine_text, R.drawable.dialog_offline, R.string.offlineDescription));
            } else if (driverStatus.equalsIgnoreCase("OnBreak")) {
                driverStatusList.add(new DriverStatusModel(R.string.status_resume_text, R.drawable.dialog_online, R.string.online_description));
            } else if (driverStatus.equalsIgnoreCase("Offline")) {
                driverStatusList.add(new DriverStatusModel(R.string.status_go_online_text, R.drawable.dialog_online, R.string.online_description));
            }

            adapter = new DialogAdapter(getActivity(), driverStatusList);

            return DialogPlus.newDialog(getActivity()).setContentHolder(holder).setCancelable(true).setAdapter(adapter).setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogPlus dialog) {

                }
            }).setOnItemClickListener(new OnItemClickListener() {


                @Override
                public void onItemClick(DialogPlus dialog, Object item, View view, int position) {

                    // Items are matched by the resolved text of their string resource, so those
                    // resources must read Online, Resume Shift, Go Online, On Break or Offline, in
                    // any case; a reworded or translated label matches nothing, and the click does
                    // nothing.
                    if (getContext().getString(driverStatusList.get(position).getStatusName()).equalsIgnoreCase("Online") || getContext().getString(driverStatusList.get(position).getStatusName()).equalsIgnoreCase("Resume Shift") || getContext().getString(driverStatusList.get(position).getStatusName()).equalsIgnoreCase("Go Online")) {
                        mGpsStatusDetector.checkGpsStatus();
                        // Without permission only the request is made, nothing is posted, and the
                        // user has to choose the option again.
                        if (!((HomeActivity) getActivity()).checkPermissions()) {
                            ((HomeActivity) getActivity()).requestPermissions();
                        } else {
                            loadingAlert.show();
                            try {
                                // Posts the start event before starting LocationUpdatesService;
                                // from Android 8 startForegroundService is used, which requires
                                // the service to call startForeground soon after it starts.
                                GreenBusProvider.post(new LoginNetworkEvents.OnOnlineUpdateStart(null));
                                Intent serviceIntent = new Intent(getActivity(), LocationUpdatesService.class);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    getActivity().startForegroundService(serviceIntent);
                                } else {
                                    getActivity().startService(serviceIntent);

                                }
                                ((HomeActivity) getActivity()).requestLocUpForFragment();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The dialog closes whether or not the permission was granted.
                        dialog.dismiss();
                    } else if (getContext().getString(driverStatusList.get(position).getStatusName()).equalsIgnoreCase("On Break")) {
                        // The progress wheel stays until onBreakUpdateDone or OnBreakUpdateError
                        // dismisses it.
                        loadingAlert.show();
                        GreenBusProvider.post(new LoginNetworkEvents.OnBreakUpdateStart(null));
                        dialog.dismiss();

                    } else if (getContext().getString(driverStatusList.get(position).getStatusName()).equalsIgnoreCase("Offline")) {
                        // Answered by onOfflineUpdateDone or onOfflineUpdateError, which also
                        // dismiss the wheel.
                        GreenBusProvider.post(new LoginNetworkEvents.OnOfflineUpdateStart(null));
                        loadingAlert.show();
                        dialog.dismiss();
                    }
                }
            }).create();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }


    /*
     * GreenRobot Bus subscriber methods
     * */
    @Subscribe
    public void onOnlineUpdateDone(LoginNetworkEvents.OnOnlineUpdateDone event) {

        // Applies a successful go-online: saves the returned shift and its start for later
        // fallback, marks the driver Available locally, in the shared state and in preferences,
        // restarts the clock and schedules the location job.
        try {
            mobileState.setCurrentShift(event.getResponse());
            DriverStatusUtils.StatusTextViewUpdate(driverStatusValue, "Available");
            ApplicationClass.getInstance().setShiftFromOnline(event.getResponse().getShiftStart());
            String shiftStart = event.getResponse().getShiftStart();
            mobileState.driver.driverStatus = "Available";
            ApplicationClass.mobileState = mobileState;
            SharedPrefUtils.setStringPref(getContext(), "currentDriverStatus", "Available");
            String shiftStartTime;
            if (mobileState.getCurrentShift() == null) {
                shiftStartTime = shiftStart;
            } else
                shiftStartTime = mobileState.getCurrentShift().getShiftStart();
            updateDriverShiftStatusBarWithDuration(shiftStartTime);
            loadingAlert.dismiss();
            // JobScheduler exists from API 21, so older devices skip scheduling.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);

                ComponentName jobService = new ComponentName(getActivity(), LocationJobScheduler.class);

                JobInfo job;
                // On Android 7 and later the job is built without setPeriodic and needs only some
                // network; below that it repeats every 900000 ms, which is 15 minutes. Both use id
                // 1, so scheduling again replaces the earlier job, and setPersisted keeps it
                // across reboots.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    job = new JobInfo.Builder(1, jobService)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setRequiresCharging(false)
                            .setPersisted(true)
                            .build();
                } else {

                    job = new JobInfo.Builder(1, jobService)
                            .setPeriodic(900000)
                            .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                            .setRequiresCharging(false)
                            .setPersisted(true)
                            .build();
                }

                jobScheduler.schedule(job);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            e.printStackTrace();
        }


    }

    /**
     * An empty message gets a generic text, and any other message from the server is shown as it
     * is; either way the wheel is dismissed.
     */
    @Subscribe
    public void onOnlineUpdateError(final LoginNetworkEvents.OnOnlineUpdateError event) {
        try {
            if (event.getErrorMessage().isEmpty()) {
                SweetAlertUtils.showAlert(getActivity(), "An Error Occured", "Error occured while changing the status please try again", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    @Override
                    public void exec() {

                    }
                });
            } else {
                String errormsg = event.getErrorMessage();
                SweetAlertUtils.showAlert(getActivity(), "Info", errormsg, "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                    @Override
                    public void exec() {

                    }
                });
            }
            loadingAlert.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Marks the driver OnBreak locally; if shared state exists, its status and the stored
     * preference are updated too, and otherwise the local copy becomes the shared state.
     */
    @Subscribe
    public void onBreakUpdateDone(LoginNetworkEvents.OnBreakUpdateDone event) {
        try {

            mobileState.driver.driverStatus = "OnBreak";

            if (ApplicationClass.mobileState != null) {
                ApplicationClass.mobileState.driver.driverStatus = "OnBreak";
                SharedPrefUtils.setStringPref(getContext(), "currentDriverStatus", "OnBreak");

            } else {
                ApplicationClass.mobileState = mobileState;
            }

            DriverStatusUtils.StatusTextViewUpdate(driverStatusValue, "OnBreak");
            loadingAlert.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    /**
     * Shows a generic error and clears the progress wheel; the status is left unchanged.
     */
    @Subscribe
    public void OnBreakUpdateError(LoginNetworkEvents.OnBreakUpdateError event) {
        try {

            SweetAlertUtils.showAlert(getActivity(), "An Error Occured", "Error occured while changing the status please try again", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                @Override
                public void exec() {

                }
            });
            loadingAlert.dismiss();

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Marks the driver Offline and clears the shift; the local copy becomes the shared state only
     * when none is set.
     */
    @Subscribe
    public void onOfflineUpdateDone(LoginNetworkEvents.OnOfflineUpdateDone event) {
        try {
            mobileState.driver.driverStatus = "Offline";
            mobileState.currentShift = null;
            if (ApplicationClass.mobileState == null) {
                ApplicationClass.mobileState = mobileState;
            }
            DriverStatusUtils.StatusTextViewUpdate(driverStatusValue, "Offline");
            SharedPrefUtils.setStringPref(getContext(), "currentDriverStatus", "Offline");
            ((HomeActivity) getActivity()).removeLocUpForFragment();
            removeDurationinDriverShiftBar();
            loadingAlert.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Shows a generic error and clears the wheel; the driver stays in the previous status.
     */
    @Subscribe
    public void onOfflineUpdateError(LoginNetworkEvents.OnOfflineUpdateError event) {
        try {

            SweetAlertUtils.showAlert(getActivity(), "An Error Occured", "Error occured while changing the status please try again", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                @Override
                public void exec() {

                }
            });
            loadingAlert.dismiss();

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Sets startTime and posts the timer with no delay, so the first reading appears on the next
     * pass of the main loop.
     */
    public void updateDriverShiftStatusBarWithDuration(String time) {
        try {
            if (time == null) {
                // With no start time, the clock counts from now in GMT and begins at 00:00:00.
                Timber.e("Shiftstart null in updateDriverShiftStatusBar:" + mobileState.driver.callsign);
                startTime = LocalDateTime.now(ZoneId.of("GMT"));
            } else {
                DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
                // Only the first 19 characters are parsed, so fractional seconds or an offset
                // after the seconds are dropped; a shorter string throws, is caught, and leaves
                // the clock unstarted.
                startTime = LocalDateTime.parse(time.substring(0, 19), dateTimeFormatter);
            }
            customHandler.postDelayed(updateTimerThread, 0);

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    /**
     * Hides the duration views and removes every pending post of the timer runnable, which stops
     * the clock.
     */
    public void removeDurationinDriverShiftBar() {
        try {
            durationValue.setVisibility(View.GONE);
            durationLabel.setVisibility(View.GONE);
            customHandler.removeCallbacks(updateTimerThread);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Empty: a GPS result changes nothing here.
     */
    @Override
    public void onGpsSettingStatus(boolean enabled) {


    }

    @Override
    public void onGpsAlertCanceledByUser() {

    }

    /*
     * Various Life cycle callbacks methods implementation
     * */

    @Override
    public void onStart() {
        // Subscribes to status events only while started; events posted after onStop are not
        // delivered to this fragment.
        GreenBusProvider.register(this);
        super.onStart();

    }

    @Override
    public void onStop() {
        GreenBusProvider.unregister(this);
        super.onStop();
    }

    /**
     * Clears any progress wheel that is still showing when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        loadingAlert.dismiss();
    }

    /**
     * Tears down in order: hides the time snackbar, stops the clock, drops the local state,
     * unregisters the status handler, cancels a pending fetch retry and releases the GPS detector.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        hideTimeSnackbar();
        customHandler.removeCallbacks(updateTimerThread);

        mobileState = null;

        retrofitStatusHandler.unregisterFromBus();

        if (mobileStateHandler != null) {
            mobileStateHandler.removeCallbacks(mobileStateRunnable);
        }

        mGpsStatusDetector = null;


    }

    /**
     * Passes settings-dialog results on so the detector can read the user's GPS choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGpsStatusDetector.checkOnActivityResult(requestCode, resultCode);
    }

    /*
     * Method which updates fragment from the broadcast
     * */
    public void changeStatusOnBroadcast() {
        // Reloads the shared state after a broadcast; Available and Offline also reset the
        // buttons, and Offline stops the clock, while other statuses only update the status text.
        try {
            mobileState = ApplicationClass.mobileState;
            DriverStatusUtils.StatusTextViewUpdate(driverStatusValue, mobileState.driver.driverStatus);
            if (mobileState.driver.driverStatus.equals("Available")) {
                statusSwitchBtn.setVisibility(View.VISIBLE);
                backToBookingBtn.setVisibility(View.GONE);

            } else if (mobileState.driver.driverStatus.equals("Offline")) {

                removeDurationinDriverShiftBar();
                statusSwitchBtn.setVisibility(View.VISIBLE);
                backToBookingBtn.setVisibility(View.GONE);

            }
        } catch (Exception e) {

            ApplicationClass.handleException(e);
        }
    }

    //getting the mobile state. the mobile state variable is set here and that variable is used throughout
    private void refreshMobileState() {
        // Fetches the mobile state with the stored access token as a Bearer header; the callback
        // runs later, so the views are updated only when it arrives.
        try {
            ApplicationClass.getApi(MobieStateApi.class).getMobileState("Bearer " + ApplicationClass.getInstance().getAccessToken())
                    .enqueue(new Callback<MobileState>() {

                        @Override
                        public void onResponse(Call<MobileState> call, Response<MobileState> response) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    mobileState = response.body();
                                    ApplicationClass.mobileState = mobileState;
                                    // A driver reported as Available with no current shift is
                                    // treated as Offline, both locally and in preferences.
                                    if (mobileState.currentShift == null && (mobileState.driver.driverStatus.equals("Available"))) {
                                        mobileState.driver.driverStatus = "Offline";
                                        SharedPrefUtils.setStringPref(getContext(), "currentDriverStatus", "Offline");
                                        ApplicationClass.mobileState = mobileState;
                                    }
                                    setupMobileStateView();
                                } else if (response.body() == null) {

                                    requestMobileStateAgain();
                                    if (getActivity() != null) {
                                        NotificationUtils.showCustomToast(getActivity().getApplicationContext(), getActivity(), "Error, please check your internet or restart the app.");
                                    }
                                }
                            } catch (Exception e) {
                                ApplicationClass.handleException(e);
                            }
                            // Dismissed after every response, whether the update succeeded or a
                            // retry was scheduled.
                            loadingAlert.dismiss();
                        }

                        @Override
                        public void onFailure(Call<MobileState> call, Throwable t) {
                            try {
                                requestMobileStateAgain();
                                loadingAlert.dismiss();
                                if (getActivity() != null) {
                                    NotificationUtils.showCustomToast(getActivity().getApplicationContext(), getActivity(), "Error, please check your internet or restart the app.");
                                }
                                if (t != null) {
                                    t.getMessage();

                                }
                            } catch (Exception e) {
                                ApplicationClass.handleException(e);
                            }

                        }
                    });
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Creates the handler and runnable once and reuses them; each failure schedules another fetch
     * 30 seconds later, so retries continue until one succeeds or onDestroy removes the pending
     * one.
     */
    private void requestMobileStateAgain() {
        if (mobileStateHandler == null) {
            mobileStateHandler = new Handler();
        }
        if (mobileStateRunnable == null) {
            mobileStateRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshMobileState();
                }
            };
        }
        mobileStateHandler.postDelayed(mobileStateRunnable, 30000L);
    }

    /**
     * Shows an orange warning snackbar; the duration set at creation is replaced by
     * LENGTH_INDEFINITE, so it stays until dismissed or replaced.
     */
    public void showSnackBar(String snackText) {
        try {
            snackbar = TSnackbar.make(getActivity().findViewById(R.id.home_realtive_layout), snackText, TSnackbar.LENGTH_LONG);
            View snack = snackbar.getView();
            TextView mTextView = (TextView) snack.findViewById(R.id.snackbar_text);
            //Set Text Color
            mTextView.setTextColor(Color.WHITE);

            //Set BackGround Color
            snack.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.OrangeWarningColor));
            snackbar.setDuration(TSnackbar.LENGTH_INDEFINITE);
            snackbar.show();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    public static void refreshUI() {
        // Requires that a LocationFragment view has been created; otherwise instance is null and
        // this throws. The shared state is read again, as it may have been replaced.
        instance.mobileState = ApplicationClass.mobileState;
        instance.setupMobileStateView();
    }


    //this function shows snackbar for asking to make the time settings to auto
    public void timeSettingSnackBar() {
        // Shows a red snackbar whose SETTINGS action opens the system date settings; it is kept in
        // timeSnackbar so that onDestroy can hide it.
        try {
            timeSnackbar = TSnackbar.make(getActivity().findViewById(R.id.home_realtive_layout), "Set Date/Time Zone to Automatic", TSnackbar.LENGTH_LONG);
            View snack = timeSnackbar.getView();
            TextView mTextView = (TextView) snack.findViewById(R.id.snackbar_text);
            //Set Text Color
            mTextView.setTextColor(Color.WHITE);

            //Set BackGround Color
            snack.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Red_WhitishColor));
            timeSnackbar.setActionTextColor(Color.WHITE);
            timeSnackbar.setAction("SETTINGS", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent dateSetting = new Intent(Settings.ACTION_DATE_SETTINGS);
                    startActivity(dateSetting);
                }
            });
            timeSnackbar.show();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Does nothing when the time snackbar was never shown.
     */
    public void hideTimeSnackbar() {
        try {
            if (timeSnackbar != null) {
                timeSnackbar.dismiss();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

}
