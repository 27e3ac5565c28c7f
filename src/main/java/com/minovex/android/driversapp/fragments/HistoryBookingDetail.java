/*
 * Shows the detail screen for one past booking. newInstance parcels the booking into the
 * arguments, and onCreate keeps them. onCreateView then puts this fragment and a
 * RetrofitBookingDetailsHandler on the event bus, builds the layout, and posts a loading-start
 * event carrying the booking id while a progress wheel shows. The reply comes back as
 * OnBookingDetailLoaded with a fresh Booking, or as OnBookingDetailError, which falls back to the
 * passed-in booking; both go through bindBookingDetailsData. The commission and expenses rows open
 * further fragments, and onDestroy takes both subscribers off the bus and drops view references.
 */
package com.minovex.android.driversapp.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.databinding.FragmentHistoryBookingDetailBinding;
import com.minovex.android.driversapp.events.HistoryNetworkEvents;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.BookingStop;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitBookingDetailsHandler;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.List;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.greenrobot.eventbus.Subscribe;

public class HistoryBookingDetail extends Fragment implements View.OnClickListener {

    /**
     * Booking read from the arguments and copied in onCreateView; it is the fallback on error, the
     * source of the toolbar title and the data handed to the fragments opened from onClick.
     */
    Booking dataDetails;
    private ImageView mapImageView;
    KProgressHUD progressLayout;
    private TextView toolbar_title;
    private Toolbar toolbar;
    private Bundle bundle;
    FragmentHistoryBookingDetailBinding bookingDetailBinding;
    /**
     * Booking from a successful reply; it is only bound to the view and is not used by onClick.
     */
    Booking bookingDetails;
    AddressViewModel addressViewModel;
    RetrofitBookingDetailsHandler retrofitHandler;
    private LinearLayout mRootLayout;
    private RelativeLayout historyCommissionRow,expensesRow;

    /**
     * Returns null instead of throwing if building the arguments fails, so callers get no fragment
     * in that case.
     */
    public static HistoryBookingDetail newInstance(Booking bookingData) {
        try {
            HistoryBookingDetail fragment = new HistoryBookingDetail();
            Bundle args = new Bundle();
            args.putParcelable("historyBookingData", bookingData);
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            bundle = getArguments();

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Registration comes before the start event is posted below, so the subscriber methods
            // here are on the bus before the request goes out.
            registerRetrofitHandler();
            bookingDetailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_history_booking_detail, container, false);
            initProgressLoader();
            // Reads the key written by newInstance, which needs onCreate to have set bundle; the
            // parcelled booking is then replaced by a new Booking built from it, and that copy is
            // what the rest of the fragment uses.
            dataDetails = bundle.getParcelable("historyBookingData");
            dataDetails = new Booking(dataDetails);
            GreenBusProvider.post(new HistoryNetworkEvents.onBookingDetailLoadingStart(dataDetails.id));
            showLoading();
            View view = bookingDetailBinding.getRoot();
            mapImageView = (ImageView) view.findViewById(R.id.mapBookingDetail);

            // The map is made square at the display width, so a 1080 px wide screen gives a 1080 x
            // 1080 image area for Picasso to fit into.
            int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
            mapImageView.setLayoutParams(params);
            mRootLayout=(LinearLayout)view.findViewById(R.id.root_history_details);

            // Each stop is bound to address_item through the BR.stop variable; the list starts
            // empty and is filled in bindBookingDetailsData.
            addressViewModel = new AddressViewModel();
            addressViewModel.itemBinding = ItemBinding.of(BR.stop, R.layout.address_item);
            bookingDetailBinding.setAddressModel(addressViewModel);

            historyCommissionRow = (RelativeLayout) view.findViewById(R.id.commission_row);
            expensesRow=(RelativeLayout)view.findViewById(R.id.expenses_row) ;
            expensesRow.setOnClickListener(this);
            historyCommissionRow.setOnClickListener(this);

            return view;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        // Reached only when a step above threw, and then no view is returned.
        return null;
    }

    /**
     * Creates the wheel once; later calls keep the existing one.
     */
    private void initProgressLoader() {
        if (progressLayout == null)
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
    }

    @Subscribe
    public void OnBookingDetailLoaded(HistoryNetworkEvents.OnBookingDetailLoaded event) {


        bookingDetails=event.getResponse();
        bindBookingDetailsData(bookingDetails);

        // The root layout is made visible only on success; the error path binds data without
        // changing its visibility.
        mRootLayout.setVisibility(View.VISIBLE);



    }

    /**
     * Shared by the success and error handlers: loads the map image with a blurred placeholder
     * while it downloads, binds the booking, titles its stops and appends them to the address
     * list, then hides the wheel.
     */
    private void bindBookingDetailsData(Booking resultData){



        Picasso.with(getActivity()).load(resultData.getImageUrl()).fit().placeholder(R.drawable.blur_map).into(mapImageView);

        bookingDetailBinding.setBookingDetails(resultData);
        // Titles are set before the stops are added, so each row binds with its label.
        processBookingStopData(resultData.bookingStops);
        addressViewModel.items.addAll(resultData.bookingStops);

        dismissLoading();

    }

    private void showLoading(){
        if (progressLayout != null) {
            progressLayout.show();
        }
    }

    private void dismissLoading(){
        if (progressLayout != null) {
            progressLayout.dismiss();
        }
    }

    /**
     * Titles stops by position: index 0 is Pickup, the last is Dropoff and the rest are Via. Three
     * stops give Pickup, Via, Dropoff; with one stop the first branch wins, so it is Pickup; an
     * empty list changes nothing.
     */
    private void processBookingStopData(List<BookingStop> list) {


        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(i).title = "Pickup";
            } else if (i == list.size() - 1) {
                list.get(i).title = "Dropoff";
            } else {
                list.get(i).title = "Via";
            }
        }
    }

    @Subscribe
    public void OnBookingDetailError(HistoryNetworkEvents.OnBookingDetailError event) {
        // Falls back to the booking passed to newInstance, so the screen still shows what the
        // caller had.
        bindBookingDetailsData(dataDetails);

        dismissLoading();

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity activity = getActivity();
            toolbar_title = (TextView) activity.findViewById(R.id.toolbar_title);
            // Runs after onCreateView has set dataDetails, so the title can use its local id.
            toolbar_title.setText("Booking: #" + dataDetails.getLocalId());
            final Button btn_chat = (Button) activity.findViewById(R.id.btn_chat_tb);
            activity.findViewById(R.id.filter_details).setVisibility(View.GONE);
            final Button btn_dashboard = (Button) activity.findViewById(R.id.btn_dashboard_tb);
            // The chat and dashboard buttons are hidden only when both are visible; if either is
            // already hidden, neither is touched.
            if (btn_chat.getVisibility() == View.VISIBLE && btn_dashboard.getVisibility() == View.VISIBLE) {
                btn_chat.setVisibility(View.GONE);
                btn_dashboard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    private void registerRetrofitHandler(){

        if (retrofitHandler == null) {
            retrofitHandler = new RetrofitBookingDetailsHandler();
        }
        retrofitHandler.registerToBus();
        GreenBusProvider.register(this);
    }


    @Override
    public void onClick(View v){
        try {
            int id = v.getId();

            switch (id) {

                case R.id.commission_row:
                    CommonUtils.showFragmentByAddingTOBS(HistoryCommissionDetail.newInstance(dataDetails), "HistoryCommissionDetail", getActivity());
                    break;

                case R.id.expenses_row:
                    CommonUtils.showFragmentByAddingTOBS(ExpenseDetailFragment.newInstance(dataDetails.id,dataDetails.JobClearDateTime), "ExpenseDetailFrag", getActivity());
                    break;


            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Takes the handler and this fragment off the bus before clearing fields, so no subscriber
        // method runs against the nulled fields.
        unregisterRetrofitHandler();
        clearMemory();

    }



    private void unregisterRetrofitHandler(){

        if (retrofitHandler != null) {
            retrofitHandler.unregisterFromBus();
        }
        GreenBusProvider.unregister(this);
    }

    private void clearMemory(){

        mapImageView=null;
        toolbar_title=null;
        toolbar =null;
        bundle=null;
        bookingDetailBinding=null;
        dataDetails=null;
        historyCommissionRow=null;
        expensesRow =null;


    }

}
