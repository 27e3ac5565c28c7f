/*
 * Application subclass that, on process start, sets up date-time support, foreground tracking,
 * release logging and Crashlytics reporting. It also installs a process-wide handler that reports
 * a fatal crash, relaunches the app and exits. Session data such as the token, login result,
 * location and mobile state lives in static fields reachable from anywhere, and several instance
 * getters and setters read or write those statics. A floating overlay widget is inflated once in
 * onCreate, attached by setupFloatingWidget and detached by removeFloatingWidget. Most failures
 * are routed to handleException, which shows a toast when the application instance exists.
 */
package com.minovex.android.driversapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.models.Driver;
import com.minovex.android.driversapp.models.LoginSuccess;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.network.RetrofitAdapter;
import com.minovex.android.driversapp.utils.ForegroundMonitor;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.ReleaseTree;
import com.crashlytics.android.Crashlytics;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.fabric.sdk.android.Fabric;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import timber.log.Timber;

public class ApplicationClass extends Application {
    private static ApplicationClass instance;
    /**
     * Process-wide session state held in statics. setDriver writes into mobileState, so
     * mobileState must be assigned before then.
     */
    public static MobileState mobileState;
    public static Location location, lastKnownLocation;
    public static String conversationID;
    public static boolean isLoggedOut;
    public static String Token;
    public static Context mContext;
    public static boolean rememberMe;
    String shiftFromOnline;
    public static LoginSuccess loginSuccess;
    public static String FCMTOKEN = "";
    public boolean isBackground = false;
    String ConnectionId;
    public static long currentTimeForTimer;
    WindowManager windowManager;
    WindowManager.LayoutParams params;
    View floatingView;
    View expandedView;
    View collapsedView;
    int requestStatus;

    /**
     * Each call builds a new service proxy for the interface from the shared Retrofit instance.
     * getGoogleMapsApi does the same against a second, separate Retrofit instance.
     */
    public static <T> T getApi(Class<T> serviceClass) {
        return RetrofitAdapter.getInstance().getRetrofit().create(serviceClass);
    }

    public static <T> T getGoogleMapsApi(Class<T> serviceClass) {
        return RetrofitAdapter.getInstance().getGoogleMapsRetrofit().create(serviceClass);
    }


    public static ApplicationClass getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        // The whole start-up runs inside one try, so a failure at any step skips every later step,
        // such as the crash handler or the widget inflation, and is only passed to
        // handleException.
        try {
            super.onCreate();
            // Set right after super.onCreate so that handleException can reach the application if
            // a later step fails.
            instance = this;
            AndroidThreeTen.init(this);
            mContext = getApplicationContext();
            ForegroundMonitor.init(this);
            Timber.plant(new ReleaseTree());

            Fabric.with(this, new Crashlytics());
            // Installed after Crashlytics is set up and replaces whatever default handler was set,
            // so fatal crashes go through handleUncaughtException.
            threadForFatalCrashes();

            //Initialize FLoating widget
            floatingView = LayoutInflater.from(ApplicationClass.this).inflate(R.layout.floating_widget_layout, null);
            // The widget is only inflated here. Nothing appears on screen until
            // setupFloatingWidget adds it through this window manager.
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            //Initialise layouts
            expandedView = floatingView.findViewById(R.id.Layout_Expended);
            collapsedView = floatingView.findViewById(R.id.Layout_Collapsed);
        } catch (Exception e) {
            handleException(e);
        }


    }

    private void threadForFatalCrashes() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handleUncaughtException(thread, throwable);
            }
        });
    }

    /**
     * Logs and reports the throwable, asks the system to start the app's launch activity again
     * with CLEAR_TOP, then ends the process with status 1. The start request comes before
     * System.exit so that it is made while the process is still alive.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        Log.d("-------------------  ", "--------------------  " + e);
        Crashlytics.logException(e);
        Intent intent = getBaseContext().getPackageManager().
                getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(1); // kill off the crashed app
    }

    /**
     * Callable from static code anywhere. It shows a generic error toast only when the application
     * instance and its context exist. If showing the toast throws, that second exception goes to
     * Crashlytics through sendLogs instead of propagating. The original exception only reaches the
     * debug log here.
     */
    public static void handleException(Exception e) {
        try {
            Log.d("-------------------  ", "--------------------  " + e);
            if (getInstance() != null && getInstance().getApplicationContext() != null)
                NotificationUtils.showCustomToast(getInstance().getApplicationContext(), getInstance().getApplicationContext(), "An Error Occured.Please restart the app or contact support desk");
        } catch (Exception e1) {
            sendLogs(e1);
        }
    }

    public static void sendLogs(Exception e) {
        Log.d("-------------------  ", "--------------------  " + e);
        Crashlytics.logException(e);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }


    public Location getLocation() {
        return location;
    }

    /**
     * Although this is an instance method, it writes the static location field, so every caller of
     * getLocation sees the change. setConversationID works the same way.
     */
    public void setLocation(Location location) {
        this.location = location;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * If mobileState is still null, the resulting NullPointerException is caught and reported
     * through handleException, and the driver is not stored.
     */
    public void setDriver(Driver driver) {
        try {
            mobileState.driver = driver;
        } catch (Exception e) {
            handleException(e);
        }
    }

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public LoginSuccess getLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(LoginSuccess loginSucces) {
        loginSuccess = loginSucces;
    }

    public String getShiftFromOnline() {
        return shiftFromOnline;
    }

    public void setShiftFromOnline(String shiftFromOnline) {
        this.shiftFromOnline = shiftFromOnline;
    }

    public String getAccessToken() {
        return Token;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Delegates to the stored instance, so calling it before onCreate has set instance throws a
     * NullPointerException.
     */
    public static boolean hasNetwork() {
        return instance.checkIfHasNetwork();
    }

    /**
     * Reports connected only when an active network exists and says it is connected. No active
     * network gives false, and any exception during the query is reported and also treated as no
     * network.
     */
    public boolean checkIfHasNetwork() {
        boolean connected;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isConnected();
        } catch (Exception e) {
            handleException(e);
            connected = false;
        }

        return connected;
    }

    public String getConnectionId() {
        return ConnectionId;
    }

    public void setConnectionId(String connectionId) {
        this.ConnectionId = connectionId;
    }

    /**
     * Takes the device's local wall-clock time, interprets it as London time and stores the
     * resulting epoch milliseconds in the static currentTimeForTimer.
     */
    public void setCurrentTimeForTimer(long currentTimeForTimer) {
        try {
            this.currentTimeForTimer = LocalDateTime.now().atZone(ZoneId.of("Europe/London")).toInstant().toEpochMilli();
        } catch (Exception e) {
            handleException(e);
        }
    }


    public void setupFloatingWidget() {
        try {

            // Android O and later use TYPE_APPLICATION_OVERLAY, and older versions use TYPE_PHONE.
            // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind the widget.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        ,
                        PixelFormat.TRANSLUCENT);
            } else {
                params = new WindowManager.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                        , WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        ,
                        PixelFormat.TRANSLUCENT);
            }


            //Specify the view position
            params.gravity = Gravity.TOP | Gravity.LEFT;        //Initially view will be added to top-left corner
            // Pixel offsets from the top-left corner set by gravity, so the widget starts at the
            // left edge, 250 pixels down.
            params.x = 0;
            params.y = 250;

            //Add the view to the window
            windowManager.addView(floatingView, params);

            // Reached only if addView succeeded. Running this method again while the view is still
            // attached makes addView throw, and the catch at the end only prints the trace.
            collapsedView.setVisibility(View.VISIBLE);
            // Close hides both inner layouts but leaves the floating view attached to the window,
            // so removeFloatingWidget is still needed to detach it.
            floatingView.findViewById(R.id.Widget_Close_Icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    collapsedView.setVisibility(View.GONE);
                    expandedView.setVisibility(View.GONE);

                }
            });

            floatingView.findViewById(R.id.Logo_Icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    try {
                        collapsedView.setVisibility(View.VISIBLE);
                        // Opens HomeActivity only when no foreground process of this package is
                        // found. FLAG_ACTIVITY_NEW_TASK is required because the start comes from
                        // the application context rather than an activity.
                        if (!isAppOnForeground(getApplicationContext())) {
                            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //Drag and move floating view using user's touch action.
            floatingView.findViewById(R.id.Logo_Icon).setOnTouchListener(new View.OnTouchListener() {
                // Widget position and raw touch point recorded at ACTION_DOWN, used as the base
                // that every ACTION_MOVE offsets from.
                int X_Axis, Y_Axis;
                float TouchX, TouchY;

                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            //Get current X and Y position of the floating view
                            X_Axis = params.x;
                            Y_Axis = params.y;

                            //Get X and Y position of the users touch
                            TouchX = event.getRawX();
                            TouchY = event.getRawY();
                            break;

                        case MotionEvent.ACTION_UP:
                            break;

                        // Example: a down at raw (100, 400) with params at (0, 250), then a move
                        // to (130, 380), gives x = 0 + 30 = 30 and y = 250 - 20 = 230.
                        case MotionEvent.ACTION_MOVE:

                            //Calculate and update X and Y position of the floating view according to the movement of the user's touch
                            params.x = X_Axis + (int) (event.getRawX() - TouchX);
                            params.y = Y_Axis + (int) (event.getRawY() - TouchY);

                            windowManager.updateViewLayout(floatingView, params);
                            break;
                    }
                    // Returning false leaves each event to the view's own handling, which is how
                    // the click listener set above still fires.
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFloatingWidget() {
        try {
            // isAttachedToWindow needs API 19 (KitKat), so below that level the widget is never
            // removed here. On newer versions it is removed only while attached, so a second call
            // does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                if (floatingView.isAttachedToWindow()) {
                    if (floatingView != null)
                        windowManager.removeView(floatingView);
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only if the running-process list contains a process with this package's exact
     * name and foreground importance. A null list, no match or an exception all give false.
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
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // handleException is used only when the application instance exists; otherwise the
            // stack trace is formatted into a local string.
            if (getInstance() != null)
                handleException(e);
            else {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
            }
        }
        return false;
    }

}
