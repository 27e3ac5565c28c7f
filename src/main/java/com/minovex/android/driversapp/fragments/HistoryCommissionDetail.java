/*
 * Shows the payment breakdown for one booking. onCreate puts a new RetrofitHistoryHandler on the
 * bus and reads the booking from the arguments. onCreateView inflates the layout, shows a progress
 * wheel and posts a commission loading-start event with the booking id, and onStart registers this
 * fragment for the replies. A loaded reply fills the view through setupView and an error reply
 * shows a warning alert; both dismiss the wheel. onDestroy takes both subscribers off the bus and
 * dismisses the wheel.
 */
package com.minovex.android.driversapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.MileageBreakdownAdapter;
import com.minovex.android.driversapp.events.HistoryNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.DriverPaymentBreakdown;
import com.minovex.android.driversapp.models.MileageBreakdown;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitHistoryHandler;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class HistoryCommissionDetail extends Fragment {

    private View view;

    /**
     * Set from the arguments in onCreate; if there are none it stays null, and the post in
     * onCreateView then throws and is caught.
     */
    private Booking booking;
    KProgressHUD progressLayout;
    /**
     * Each instance has its own handler, on the bus from onCreate to onDestroy.
     */
    RetrofitHistoryHandler retrofitHandler;

    /**
     * A fragment is returned even if setting the arguments throws.
     */
    public static HistoryCommissionDetail newInstance(Booking booking) {
        HistoryCommissionDetail fragment = new HistoryCommissionDetail();
        try {
            Bundle args = new Bundle();
            args.putParcelable("booking", booking);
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
            retrofitHandler = new RetrofitHistoryHandler();
            retrofitHandler.registerToBus();
            if (getArguments() != null) {
                this.booking = getArguments().getParcelable("booking");

            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            this.view = inflater.inflate(R.layout.fragment_commission_breakdown, container, false);
            // A new wheel is created and shown on every view creation, before the request, so the
            // screen stays covered until a reply arrives.
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            progressLayout.show();
            // Only the id is sent; the header fields in setupView still come from this.booking,
            // not from the reply.
            GreenBusProvider.post(new HistoryNetworkEvents.OnHistoryCommissionLoadingStart(booking.getId()));
            TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
            // The title is left unchanged if the activity has no toolbar_title view.
            if (toolbarTitle != null) toolbarTitle.setText("Payment Breakdown");
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return this.view;
    }

    @Subscribe
    public void OnHistoryCommissionOnLoaded(HistoryNetworkEvents.OnHistoryCommissionOnLoaded event) {
        try {
            // setupView catches its own exceptions, so the wheel is dismissed even when binding
            // fails.
            setupView(event.getResponse());
            progressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }


    }

    @Subscribe
    public void onHistoryCommissionLoadingError(HistoryNetworkEvents.OnHistoryCommissionLoadingError event) {
        try {
            progressLayout.dismiss();
            // The alert's close action is empty, so after it closes the fragment stays on screen
            // with its unfilled layout.
            SweetAlertUtils.showAlert(getActivity(), "Unable to retrive the Data", "Something went wrong. Please check your internet connection and try again", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                @Override
                public void exec() {
                }
            });
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    /**
     * Fills the header from this.booking and the amounts from the reply. Each commission is
     * rounded to two places, half up, before adding, so the total equals the shown parts: extras
     * 1.005, waiting 0.5 and journey 10 show as £1.01, £0.50 and £10.00, with a total of £11.51.
     */
    public void setupView(DriverPaymentBreakdown driverPaymentBreakdown) {
        try {
            TextView textView = (TextView) this.view.findViewById(R.id.header_date);
            textView.setText(this.booking.getDateTime());
            textView = (TextView) this.view.findViewById(R.id.header_localid);
            textView.setText("Booking #" + this.booking.getLocalId());
            textView = (TextView) this.view.findViewById(R.id.distance);
            textView.setText(driverPaymentBreakdown.BookingDistance + " mi.");
            // valueOf takes the double's shortest decimal form, so 2.675 rounds to 2.68.
            BigDecimal extracomission = BigDecimal.valueOf(driverPaymentBreakdown.ExtrasCommission.doubleValue()).setScale(2, RoundingMode.HALF_UP);
            BigDecimal waitingcomission = BigDecimal.valueOf(driverPaymentBreakdown.WaitingCommission.doubleValue()).setScale(2, RoundingMode.HALF_UP);
            BigDecimal drivercomission = BigDecimal.valueOf(driverPaymentBreakdown.JourneyCommission.doubleValue()).setScale(2, RoundingMode.HALF_UP);

            BigDecimal totalcomission = extracomission.add(waitingcomission).add(drivercomission);
            // A missing Workings list becomes empty so the adapter always gets a list; for a
            // manually priced booking, any rows are replaced by one Manual Commission row holding
            // the rounded journey commission.
            if (driverPaymentBreakdown.Workings == null) {
                driverPaymentBreakdown.Workings = new ArrayList<>();
            }
            if (driverPaymentBreakdown.ManuallyPriced) {
                driverPaymentBreakdown.Workings.clear();
                driverPaymentBreakdown.Workings.add(new MileageBreakdown("Manual Commission", drivercomission.doubleValue()));
            }
            // MileageView is made visible only once data has arrived.
            this.view.findViewById(R.id.MileageView).setVisibility(View.VISIBLE);
            RecyclerView breakDownRecyclerView = (RecyclerView) this.view.findViewById(R.id.breakdownRecyclerView);
            MileageBreakdownAdapter mileageBreakdownAdapter = new MileageBreakdownAdapter(getActivity(), driverPaymentBreakdown.Workings);
            breakDownRecyclerView.setAdapter(mileageBreakdownAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            breakDownRecyclerView.setLayoutManager(linearLayoutManager);
            breakDownRecyclerView.setItemAnimator(new DefaultItemAnimator());
            textView = (TextView) this.view.findViewById(R.id.driver_commission);
            // Appending a BigDecimal with scale 2 prints two decimals, so 10 shows as £10.00
            // rather than £10.
            textView.setText("£" + drivercomission);
            textView = (TextView) this.view.findViewById(R.id.extra_commision);
            textView.setText("£" + extracomission);
            textView = (TextView) this.view.findViewById(R.id.waiting_commision);
            textView.setText("£" + waitingcomission);
            textView = (TextView) this.view.findViewById(R.id.total_commission);
            textView.setText("£" + totalcomission);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // The fragment's own subscriber methods join the bus here, after onCreateView has
            // posted the request; the handler joined earlier, in onCreate.
            GreenBusProvider.register(this);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Unregisters only here, so a reply that comes while the fragment is stopped still
            // reaches it, and a rebuilt view's request is still served.
            GreenBusProvider.unregister(this);
            // The handler is checked for null because onCreate may have thrown before creating it.
            if (retrofitHandler != null) {
                retrofitHandler.unregisterFromBus();
            }
            // Dismissing here keeps the wheel from staying up if the fragment is destroyed before
            // any reply arrives.
            if (progressLayout != null) progressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }
}
