/*
 * Shows the signed-in driver's profile and sends taps on its rows to other screens or to sign-out.
 * onCreateView binds the shared driver from ApplicationClass.mobileState into the data-binding
 * layout, and setupViews wires each clickable view to onClick, which dispatches by view id.
 * Sign-out runs in two phases: onClick confirms, shows a progress HUD and posts an
 * unregister-device event on the event bus, and the OnUnRegiterDeviceDone subscriber then clears
 * preferences, cancels the background job and opens the login screen. This fragment and the status
 * handler are on the bus only from onStart to onStop, and onDestroy drops dialogs and view
 * references.
 */
package com.minovex.android.driversapp.fragments;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.CustomMediaMessagesActivity;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.constants.ClassConstants;
import com.minovex.android.driversapp.databinding.FragmentProfileBinding;
import com.minovex.android.driversapp.events.LoginNetworkEvents;
import com.minovex.android.driversapp.events.ProfileNetworkEvent;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.Driver;
import com.minovex.android.driversapp.models.Vehicle;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitProfileHandler;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitStatusHandler;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every row and button it wires, so each new clickable view needs
 * both a setOnClickListener call in setupViews and a case in onClick.
 */
public class ProfileFragment extends Fragment
        implements View.OnClickListener {

    Button              signoutBtn;
    Driver              mDriver;
    CircleImageView     profileUserAvatar;
    Button              customerSupportDialogScreen;

    ArrayList<Vehicle>  mVehicleList;
    RetrofitStatusHandler retrofitStatusHandler;
    RetrofitProfileHandler retrofitProfileHandler;
    ConstraintLayout    editMailView;
    ConstraintLayout    changePasswordView;
    ConstraintLayout    manageVehicleView;
    ConstraintLayout    helpSupportView;
    ConstraintLayout    aboutView;
    ImageView           backgroundImageview;

    /**
     * Created in onActivityCreated and shown only by the sign-out confirm action; dismissed on the
     * done or error event, in onStop and in onDestroy.
     */
    KProgressHUD        progressLayout;
    ConstraintLayout    profileFragmentRoot;
    FragmentProfileBinding profileBinding;

    /**
     * Built on the first sign-out tap and reused on later taps; onDestroy hides it and sets it to
     * null.
     */
    AwesomeSuccessDialog dialog;

    ConstraintLayout    accountsView;

    String              oldEmail;


    /**
     * Takes no arguments bundle, because every value the screen shows is read from the shared
     * mobile state.
     */
    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any failure while building the view goes to ApplicationClass.handleException, and the
        // method then returns null, so the fragment shows no view.
        try {
            // Hides the host activity's filter bar, so the host layout must contain filter_details
            // or the lookup fails and the catch below runs.
            getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);
            profileBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false);
            // Holds the same Driver object that mobileState holds, so the binding shows the shared
            // driver's current fields.
            mDriver = ApplicationClass.mobileState.driver;
            oldEmail = mDriver.getEmail();

            View view = profileBinding.getRoot();
            mVehicleList = new ArrayList<>();

            profileUserAvatar = (CircleImageView) view.findViewById(R.id.profileUserAvatar);
            backgroundImageview = (ImageView) view.findViewById(R.id.view13);
            // Picasso's fit() waits until the ImageView is laid out and scales the image to its
            // size.
            Picasso.with(getActivity()).load(R.drawable.driverprofilebackground).fit().into(backgroundImageview);
            profileUserAvatar = (CircleImageView) view.findViewById(R.id.profileUserAvatar);
            StateListDrawable stateListDrawable = (StateListDrawable) getActivity().getResources().getDrawable(R.drawable.layered_profile_onbreak);
            // Loads the avatar from whatever image reference the driver model returns.
            Picasso.with(getActivity()).load(mDriver.getProfileImage()).into(profileUserAvatar);

            profileBinding.setDriverProfile(mDriver);

            // A driver without a current vehicle gets the fixed label "No Current Vehicle" in
            // place of a vehicle name.
            if (mDriver.currentVehicle != null)
                profileBinding.setCurrentVehicleName(mDriver.currentVehicle.getNameForCurrentVehicle());
            else
                profileBinding.setCurrentVehicleName("No Current Vehicle");


            // Must run before the view is returned, or none of the rows would react to taps.
            setupViews(view);
            return view;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    /**
     * Looks up each clickable row inside the inflated view and registers this fragment as its
     * listener. Any failed lookup or cast ends the setup at that point, and the views after it
     * stay unwired.
     */
    private void setupViews(View view) {
        try {
            signoutBtn = (Button) view.findViewById(R.id.signout);
            customerSupportDialogScreen = (Button) view.findViewById(R.id.customerSupport);

            signoutBtn.setOnClickListener(this);
            customerSupportDialogScreen.setOnClickListener(this);

            editMailView = (ConstraintLayout) view.findViewById(R.id.editNotificationMailView);
            editMailView.setOnClickListener(this);
            changePasswordView = (ConstraintLayout) view.findViewById(R.id.changePasswordView);
            changePasswordView.setOnClickListener(this);
            manageVehicleView = (ConstraintLayout) view.findViewById(R.id.manageVehicleView);
            manageVehicleView.setOnClickListener(this);
            helpSupportView = (ConstraintLayout) view.findViewById(R.id.helpsupportView);
            helpSupportView.setOnClickListener(this);
            profileFragmentRoot = (ConstraintLayout) view.findViewById(R.id.profile_fragment_root);
            aboutView = (ConstraintLayout) view.findViewById(R.id.aboutView);
            aboutView.setOnClickListener(this);
            TextView textView = (TextView) view.findViewById(R.id.app_version_name);
            // With the value that getVersionName returns, the label reads "v1.0.2".
            textView.setText("v" + getVersionName());
            accountsView = (ConstraintLayout) view.findViewById(R.id.accountsView);
            accountsView.setOnClickListener(this);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    private Map<String, String> profileOptions() {
        try {
            Map<String, String> options = new HashMap<>();
            options.put("$filter", "Id eq guid'" + ApplicationClass.mobileState.driver);
            options.put("$expand", "");
            return options;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    /**
     * Sets the toolbar title to "Profile". It hides the chat layout and the dashboard button only
     * when both are visible at once. If only one of them is visible, both are left unchanged.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            FragmentActivity parentActivity = getActivity();
            TextView title = (TextView) parentActivity.findViewById(R.id.toolbar_title);
            title.setText("Profile");
            Button chat = (Button) parentActivity.findViewById(R.id.btn_chat_tb);

            View chatLayout = parentActivity.findViewById(R.id.chat_layout);
            Button dashboard = (Button) parentActivity.findViewById(R.id.btn_dashboard_tb);

            if (chatLayout.getVisibility() == View.VISIBLE && dashboard.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
                dashboard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Marks the app as logged out and stores "signout" as "1". It then clears preferences in one
     * of two ways, chosen by the "remember" preference.
     */
    public void driverSignout() {
        try {
            ApplicationClass.isLoggedOut = true;
            SharedPrefUtils.setStringPref(getActivity().getApplicationContext(), "signout", "1");
            // Boolean.parseBoolean is true only for "true" in any case. A missing or other value
            // takes the else branch, which calls the removePref overload that takes only the
            // activity.
            if (Boolean.parseBoolean(SharedPrefUtils.getStringPref(getActivity().getApplicationContext(), "remember"))) {
                // With remember on, it removes only these two keys and keeps the other stored
                // preferences.
                SharedPrefUtils.removePref(getActivity().getApplicationContext(), "sentTokenToServer");
                SharedPrefUtils.removePref(getActivity().getApplicationContext(), "BookingOfferId");
            } else {
                SharedPrefUtils.removePref(getActivity());
            }
            // JobScheduler exists only from API 21 (Lollipop). Job 1 is cancelled only when it is
            // still pending.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isJobActive(1)) {
                    stopMyJob(1);
                }

            }
            // Opens the login screen. The done subscriber finishes the host activity right after
            // this returns.
            Intent gotoLogin = new Intent(getActivity(), LoginActivity.class);
            startActivity(gotoLogin);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Cancels the scheduled job with this id through the system JobScheduler.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void stopMyJob(int jobId) {
        JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.cancel(jobId);
    }

    /**
     * Scans the pending jobs in order and returns true at the first id that matches. It returns
     * false for an empty list or when no job matches.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean isJobActive(int jobId) {
        JobScheduler jobScheduler = (JobScheduler) getActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        for (JobInfo job : jobs) {
            if (job.getId() == jobId) {
                return true;
            }
        }

        return false;
    }

    /**
     * Dispatches by view id. An exception in any branch goes to handleException, and ids not
     * listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.signout:
                    // Sign-out can go ahead only when driverStatus is exactly "Offline". Any other
                    // status, such as on shift, gets the warning in the else branch.
                    if (ApplicationClass.mobileState.driver.driverStatus.equals("Offline")) {
                        if (ApplicationClass.mobileState.driver.driverStatus.equals("OnJob")) {
                            SweetAlertUtils.showAlert(getActivity(), "You can't logout while onJob", "", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                                @Override
                                public void exec() {
                                }
                            });
                        } else {

                            // The dialog is built only once, so its Confirm and Cancel actions
                            // stay the same on every later tap.
                            if (dialog == null) {
                                dialog = SweetAlertUtils.getActionableAlerts(getActivity(), "Are you sure?", "You will be logged out of the app.", "Confirm", "Cancel", SweetAlertUtils.LightSwitch.WARN,
                                        new Closure() {
                                            @Override
                                            public void exec() {
                                                try {
                                                    // Confirm shows the HUD and posts
                                                    // OnUnRegisterDeviceStart with a null payload. The
                                                    // subscribers below react to the done or error
                                                    // event.
                                                    progressLayout.show();
                                                    GreenBusProvider.post(new LoginNetworkEvents.OnUnRegisterDeviceStart(null));
                                                } catch (Exception e) {
                                                    ApplicationClass.handleException(e);
                                                }
                                            }
                                        },
                                        new Closure() {
                                            @Override
                                            public void exec() {
                                            }
                                        }
                                );
                                dialog.show();
                            } else {
                                dialog.show();
                            }


                        }
                    } else {
                        SweetAlertUtils.showAlert(getActivity(), "You can't logout whilst on shift", "", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                            @Override
                            public void exec() {
                            }
                        });
                    }
                    break;
                case R.id.editNotificationMailView:
                    // Each settings row opens its own fragment over this one under the tag passed
                    // here.
                    CommonUtils.showFragmentByAddingTOBS(ChangeEmailFragment.newInstance(), "changeEmailFrag", getActivity());
                    break;

                case R.id.changePasswordView:
                    CommonUtils.showFragmentByAddingTOBS(ChangePasswordFragment.newInstance(), "changePasswordFrag", getActivity());
                    break;

                case R.id.manageVehicleView:
                    CommonUtils.showFragmentByAddingTOBS(VehicleDetailsFragment.newInstance(), "manageVehicles", getActivity());
                    break;

                // The help row and the customer support button open the same messages screen.
                case R.id.helpsupportView:
                    CustomMediaMessagesActivity.open(getContext());
                    break;

                case R.id.customerSupport:
                    CustomMediaMessagesActivity.open(getContext());
                    break;
                case R.id.aboutView:
                    CommonUtils.showFragmentByAddingTOBS(AboutWebViewFragment.newInstance(), "aboutWebView", getActivity());
                    break;
                case R.id.accountsView:
                    CommonUtils.showFragmentByAddingTOBS(AccountsFragment.newInstance(), ClassConstants.AccountsFrag_TAG, getActivity());
                    break;
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * The order matters. The HUD is dismissed and location updates are stopped through the host,
     * then driverSignout runs while getActivity is still attached, and only then is the activity
     * finished. The cast requires the host to be a HomeActivity.
     */
    @Subscribe
    public void OnUnRegiterDeviceDone(LoginNetworkEvents.OnUnRegiterDeviceDone done) {
        progressLayout.dismiss();
        HomeActivity homeActivity = (HomeActivity) getActivity();
        homeActivity.removeLocUpForFragment();
        driverSignout();
        getActivity().finish();
    }

    /**
     * After an error the driver stays signed in. The stored dialog can be tapped again to retry.
     */
    @Subscribe
    public void OnUnRegisterDeviceError(LoginNetworkEvents.OnUnRegisterDeviceError err) {
        progressLayout.dismiss();
        SweetAlertUtils.showAlert(getActivity(), "Something went wrong", "Please check your internet and try again.", "Close", SweetAlertUtils.LightSwitch.WARN, null);
    }

    /**
     * Releases the dialog and the HUD so they do not outlive the fragment, then drops the view and
     * handler references.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.dialog != null) {
            this.dialog.hide();
            this.dialog = null;
        }
        if (progressLayout != null) {
            progressLayout.dismiss();
            progressLayout = null;
        }
        clearMemory();
    }

    private Map<String, String> buildQueryParams() {
        Map<String, String> map = new HashMap<>();
        map.put("Id", mDriver.getId());
        map.put("email", mDriver.getEmail());
        return map;
    }

    /**
     * Returns a fixed string and does not read the version from the package. setupViews shows it
     * as the version label.
     */
    public String getVersionName(){
        return "1.0.2";
    }
    /**
     * Takes the status handler off the bus before dropping it. registerBus creates a new handler
     * if the fragment starts again.
     */
    private void clearMemory() {
        signoutBtn = null;
        customerSupportDialogScreen = null;
        oldEmail = null;
        if (retrofitStatusHandler != null) {
            retrofitStatusHandler.unregisterFromBus();
            retrofitStatusHandler = null;
        }
        mDriver = null;
        profileUserAvatar = null;
        profileBinding = null;
        editMailView = null;
        changePasswordView = null;
        manageVehicleView = null;
        helpSupportView = null;
        aboutView = null;
    }

    /**
     * Registers in onStart, paired with the unregister in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        registerBus();
    }

    /**
     * Also dismisses the HUD, so a sign-out still in progress does not leave it on screen while
     * the fragment is stopped.
     */
    @Override
    public void onStop() {
        try {
            super.onStop();
            unRegisterBus();
            if(progressLayout != null)
                progressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Creates the handler lazily, so a handler nulled by clearMemory is replaced. The handler and
     * this fragment always join the bus together.
     */
    public void registerBus() {
        if (retrofitStatusHandler == null)
            retrofitStatusHandler = new RetrofitStatusHandler();

        retrofitStatusHandler.registerToBus();
        GreenBusProvider.register(this);
    }

    /**
     * Requires that registerBus ran first, because retrofitStatusHandler is used here without a
     * null check.
     */
    public void unRegisterBus() {
        GreenBusProvider.unregister(this);
        retrofitStatusHandler.unregisterFromBus();
    }

}
