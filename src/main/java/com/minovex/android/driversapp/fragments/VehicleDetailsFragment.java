/*
 * Shows the driver's vehicles in a list and lets the driver choose the vehicle for the next shift,
 * with all network work done through bus events. onCreate checks the session and creates the
 * profile handler and the list. onCreateView registers the handler and builds the recycler over
 * that list. Each onStart registers the fragment and posts a fetch, and OnGetVehicleDone or
 * OnGetVehiclesError ends the spinner. A tap that the driver status allows stores its position and
 * opens a confirmation dialog. On confirm, an update event goes out, and its done event stores the
 * new current vehicle and redraws the list.
 */
package com.minovex.android.driversapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.VehicleRecyclerAdapter;
import com.minovex.android.driversapp.events.ProfileNetworkEvent;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.models.Vehicle;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitProfileHandler;
import com.minovex.android.driversapp.utils.RecyclerComponents.DividerItemDecorator;
import com.minovex.android.driversapp.utils.RecyclerComponents.HistoryRecyclerTouchListners;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/*This fragment will show the list of vehicles to be chosen or change for driver*/
public class VehicleDetailsFragment extends Fragment implements View.OnClickListener {

    /*Members---------------------------------------------*/
    RetrofitProfileHandler retrofitProfileHandler;
    RecyclerView mvehicleRecyclerView;
    VehicleRecyclerAdapter mVehicleRecyclerAdapter;
    LinearLayoutManager mVehcileLayoutManager;
    MobileState mobileState;
    KProgressHUD progressLayout;
    /**
     * Filled only by OnGetVehicleDone and also given to the adapter; setCurrentVehicle and the
     * confirm closure read it, the closure by index mSelectedPosition.
     */
    private ArrayList<Vehicle> mVehicleList;
    /**
     * Built on the first allowed tap and shown again on later taps; onDestroy hides it and drops
     * it.
     */
    AwesomeSuccessDialog dialog;
    // Position of the vehicle the cached confirmation dialog applies to
    private int mSelectedPosition;

    /*Methods---------------------------------------------*/

    public VehicleDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments bundle is empty; if anything throws, the exception goes to the app handler and
     * null is returned.
     */
    public static VehicleDetailsFragment newInstance() {
        VehicleDetailsFragment fragment = null;
        try {
            fragment = new VehicleDetailsFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Runs before the handler and list exist; when the app has no session, the alert is
            // shown and the mobileState field stays null.
            checkMobileState();
            retrofitProfileHandler = new RetrofitProfileHandler();
            mVehicleList = new ArrayList<>();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            // This registers the handler that serves the network events posted from this fragment.
            // onStop unregisters it and onStart registers it again.
            retrofitProfileHandler.registerToBus();
            view = inflater.inflate(R.layout.fragment_vehicle_details, container, false);
            // Kept for the whole view lifetime; onStart and the confirm closure show it, and the
            // done and error handlers dismiss it, so it must exist before onStart runs.
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            setupVehicleRecyclerview(view);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return view;
    }

    public void setupVehicleRecyclerview(View view) {
        try {
            mvehicleRecyclerView = (RecyclerView) view.findViewById(R.id.vehicleDetailRecycler);
            mvehicleRecyclerView.setHasFixedSize(true);
            mVehcileLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            mvehicleRecyclerView.setLayoutManager(mVehcileLayoutManager);
            // The adapter gets this same list, which OnGetVehicleDone later refills in place.
            mVehicleRecyclerAdapter = new VehicleRecyclerAdapter(mVehicleList, getActivity());
            mvehicleRecyclerView.setAdapter(mVehicleRecyclerAdapter);
            mvehicleRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mvehicleRecyclerView.addItemDecoration(new DividerItemDecorator(getActivity(), LinearLayoutManager.VERTICAL));
            mvehicleRecyclerView.addOnItemTouchListener(new HistoryRecyclerTouchListners(getActivity(), mvehicleRecyclerView, new HistoryRecyclerTouchListners.ClickListener() {
                @Override
                public void onClick(View view, final int position) {

                    try {
                        // The status checks run in order and ignore case, so "OnJob" or "onjob" is
                        // blocked first. "Available" and "OnBreak" get the end-shift alert. Any
                        // other status reaches the confirm branch. A null status throws, and the
                        // catch below handles it.
                        if (ApplicationClass.mobileState.driver.driverStatus.equalsIgnoreCase("OnJob")) {
                            SweetAlertUtils.showAlert(getActivity(), "Not Allowed", "Vehicle change is not allowed when you are on trip", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                                @Override
                                public void exec() {

                                }
                            });
                        }
                        else if (ApplicationClass.mobileState.driver.driverStatus.equalsIgnoreCase("Available") || ApplicationClass.mobileState.driver.driverStatus.equalsIgnoreCase("OnBreak")){
                            SweetAlertUtils.showAlert(getActivity(), "Not Allowed", "Please end your shift to update the vehicle", "OK", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                                @Override
                                public void exec() {

                                }
                            });
                        }
                        else {
                            // Stored in a field rather than captured, because the cached dialog's
                            // closure was built on an earlier tap; e.g. tapping row 0 and then row
                            // 2 makes a confirm update vehicle 2.
                            mSelectedPosition = position;
                            if (dialog==null) {
                                dialog = SweetAlertUtils.getActionableAlerts(getActivity(), "Are you Sure?", "Your vehicle will be updated and applied on your next shift.", "Confirm", "Cancel", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                                    @Override
                                    public void exec() {
                                        progressLayout.show();
                                        // The id is read when Confirm is pressed, so if the list
                                        // was fetched again since the tap, index mSelectedPosition
                                        // points into the new list.
                                        GreenBusProvider.post(new ProfileNetworkEvent.OnProfileVehicleUpdateStart(buildQueryParams(mVehicleList.get(mSelectedPosition).getId())));
                                    }
                                }, new Closure() {
                                    @Override
                                    public void exec() {

                                    }
                                });
                                dialog.show();
                            }
                            else {
                                dialog.show();
                            }

                        }
                    }
                    catch (Exception e){
                        ApplicationClass.handleException(e);
                    }

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Handles a successful vehicle update: it stops the spinner, writes the new id to the shared
     * driver state, resolves the matching Vehicle object from the list, shows a success alert and
     * redraws the rows.
     */
    @Subscribe
    public void onVehicleUpdateDone(ProfileNetworkEvent.OnProfileVehicleUpdateDone done){
        try {
            if (progressLayout != null) {
                progressLayout.dismiss();
            }
            String currentVehicleId = done.getResponse().currentVehicleId;
            ApplicationClass.mobileState.driver.currentVehicleId = currentVehicleId;
            setCurrentVehicle(currentVehicleId);
            SweetAlertUtils.showAlert(getActivity(), "Succesfully Updated", "", "Close", SweetAlertUtils.LightSwitch.SUCCESS, new Closure() {
                @Override
                public void exec() {

                }
            });
            ApplicationClass.mobileState.driver.setCurrentVehicleId(done.getResponse().getCurrentVehicleId());
            mVehicleRecyclerAdapter.notifyDataSetChanged();
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onVehicleUpdateError(ProfileNetworkEvent.OnProfileVehicleIDUpdateError error){
        try {
            if (progressLayout != null) {
                progressLayout.dismiss();
            }
            SweetAlertUtils.showAlert(getActivity(), "Unable to update", "Please check yout internet and try again", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                @Override
                public void exec() {

                }
            });
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity activity = getActivity();
            TextView toolbar_title = (TextView) activity.findViewById(R.id.toolbar_title);
            // Each screen that uses the shared activity toolbar sets its own title here.
            toolbar_title.setText(getActivity().getResources().getString(R.string.profile_choose_vechicle));
            Button btnChat = (Button) activity.findViewById(R.id.btn_chat_tb);
            Button btnDashboard = (Button) activity.findViewById(R.id.btn_dashboard_tb);
            // Both buttons are hidden only when both are visible; if only one is showing, neither
            // is changed.
            if (btnChat.getVisibility() == View.VISIBLE && btnDashboard.getVisibility() == View.VISIBLE) {
                btnChat.setVisibility(View.GONE);
                btnDashboard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Registration has to come before the fetch is posted, or the reply event could arrive
            // with no subscriber. The list is fetched again on each start.
            GreenBusProvider.register(this);
            retrofitProfileHandler.registerToBus();
            GreenBusProvider.post(new ProfileNetworkEvent.OnGetVehiclesStart(null));
            // Shown after the fetch is posted; OnGetVehicleDone or OnGetVehiclesError dismisses
            // it.
            progressLayout.show();
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void OnGetVehicleDone(ProfileNetworkEvent.OnGetVehicleDone done){

        // Clearing first makes the list match the response; e.g. 3 old vehicles and a reply of 2
        // leave 2, not 5.
        mVehicleList.clear();
        mVehicleList.addAll(done.getResponse());
        mVehicleRecyclerAdapter.add(done.getResponse());
        progressLayout.dismiss();
    }

    @Subscribe
    public void OnGetVehiclesError(ProfileNetworkEvent.OnGetVehiclesError error){
        progressLayout.dismiss();
        SweetAlertUtils.showAlert(getActivity(), "Error Fetching Vehicles", "", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
            @Override
            public void exec() {

            }
        });
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            // The null check covers an onCreate that threw before the handler was created. Only
            // the handler is unregistered here; the fragment stays on the bus.
            if(retrofitProfileHandler!=null) retrofitProfileHandler.unregisterFromBus();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Builds the update request as two entries: "Id" with the driver id and "vehicleID" with the
     * chosen id. If mobileState is null, the first put throws, and the empty map is still returned
     * after the exception is handled.
     */
    private Map<String, String> buildQueryParams(String vehicleId) {

        final Map<String, String> params = new HashMap<>();
        try {
            params.put("Id", mobileState.driver.id);
            params.put("vehicleID", vehicleId);
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return params;
    }

    /**
     * Without a session the alert's confirm restarts the app: it starts the package's launch
     * intent with CLEAR_TOP and then ends the process with status 1.
     */
    private void checkMobileState(){
        if(ApplicationClass.mobileState==null){
            SweetAlertUtils.showAlert(getActivity(), "Session Expired", "Please press confirm to login again", "Confirm", SweetAlertUtils.LightSwitch.FAIL, new Closure() {
                @Override
                public void exec() {
                    Intent mStartActivity = getActivity().getBaseContext().getPackageManager()
                            .getLaunchIntentForPackage(getActivity().getBaseContext().getPackageName());
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mStartActivity);
                    System.exit(1);
                }
            });
        }
        else {
            this.mobileState = ApplicationClass.mobileState;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, so a reply that comes while the app is in the background still
        // reaches the screen.
        GreenBusProvider.unregister(this);
        // Dropping the dialog also drops its closures, which hold references to this fragment.
        if(dialog!=null){
            dialog.hide();
            dialog=null;
        }
    }

    private void setCurrentVehicle(String currentVehicleId) {
        // Ids are compared with equals, so currentVehicleId may be null, but a vehicle with a null id
        // would throw. If several vehicles match, the last one wins.
        for (Vehicle vehicle : mVehicleList) {
            if (vehicle.getId().equals(currentVehicleId)) {
                ApplicationClass.mobileState.driver.currentVehicle = vehicle;
            }
        }
    }
}
