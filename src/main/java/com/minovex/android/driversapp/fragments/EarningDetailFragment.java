/*
 * Shows one earnings statement fetched over the event bus. onStart posts a loading request that
 * carries a filter on the payment id. The bus then delivers either a loaded event, whose first
 * record is bound into the layout, or an error event, which raises a warning alert. The fragment
 * listens only between onStart and onStop. The fetched record is kept until onDestroy, so a view
 * rebuilt after returning from the PDF screen is filled at once without a new request. A network
 * handler is created and registered here only when nothing on the bus already subscribes to the
 * loading request.
 */
package com.minovex.android.driversapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.databinding.FragmentEarningDetailBinding;
import com.minovex.android.driversapp.events.EarningNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.EarningDetail;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitEarningHandler;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * One earnings statement (bill, invoice and bonus of a week) with a button that opens its PDF.
 */
public class EarningDetailFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PAYMENT_ID = "paymentId";

    /**
     * Payment id read from the arguments; null if the fragment was built without them.
     */
    private String mPaymentId;
    private FragmentEarningDetailBinding mBinding;
    /**
     * The fetched statement, kept across view rebuilds; onStart and onCreateView test it to decide
     * between reloading and showing it again.
     */
    private EarningDetail mEarningDetail;
    /**
     * Non-null only when this fragment created the handler itself, so onDestroy removes a handler
     * only if this fragment owns it.
     */
    private RetrofitEarningHandler mRetrofitHandler;
    /**
     * Created in onCreateView, which runs before onStart shows it and before any bus reply
     * dismisses it.
     */
    KProgressHUD progressLayout;

    /**
     * Stores the payment id in the arguments, so it survives the system recreating the fragment.
     */
    public static Fragment newInstance(String paymentId) {
        EarningDetailFragment fragment = new EarningDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PAYMENT_ID, paymentId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mPaymentId = getArguments().getString(ARG_PAYMENT_ID);
            }
            // AccountsFragment, below on the back stack, keeps its own earning handler on the bus;
            // a second one would send every request twice.
            if (!GreenBusProvider.getInstance().hasSubscriberForEvent(EarningNetworkEvents.OnEarningDetailLoadingStart.class)) {
                mRetrofitHandler = new RetrofitEarningHandler();
                mRetrofitHandler.registerToBus();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            mBinding = FragmentEarningDetailBinding.inflate(inflater, container, false);
            mBinding.downloadPDF.setOnClickListener(this);
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            // Non-null when the view is rebuilt after a back-stack return; the cached record is
            // shown at once and onStart sends no request.
            if (mEarningDetail != null) {
                showEarningDetail();
            } else {
                // Hidden until the statement arrives, so no empty amounts are shown.
                mBinding.earningsRootLayout.setVisibility(View.INVISIBLE);
            }
            return mBinding.getRoot();
        } catch (Exception e) {
            // On failure the exception is reported and no view is returned.
            ApplicationClass.handleException(e);
            return null;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            // The toolbar title belongs to the host activity, so it is looked up there; a host
            // without one is skipped.
            TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            if (title != null) title.setText("Earning Details");
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Registered ahead of the post so that the reply event finds this subscriber.
            GreenBusProvider.register(this);
            // Only a missing statement is requested. While stopped the fragment is off the bus, so
            // a reply arriving then is not delivered, and the next start asks again.
            if (mEarningDetail == null) {
                progressLayout.show();
                GreenBusProvider.post(new EarningNetworkEvents.OnEarningDetailLoadingStart(buildQueryParams()));
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Builds the query map. For example, payment id "42" gives $filter = "Id eq guid'42'" and
     * $expand = "Bill,Invoice".
     */
    private Map<String, String> buildQueryParams() {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("$filter", "Id eq guid'" + mPaymentId + "'");
        queryParams.put("$expand", "Bill,Invoice");
        return queryParams;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadPDF) {
            // The PDF screen is opened with the same payment id; this fragment keeps
            // mEarningDetail for when the user comes back.
            CommonUtils.showFragmentByAddingTOBS(WebViewFragment.newInstance(mPaymentId), "webViewFrag", getActivity());
        }
    }

    @Subscribe
    public void onEarningDetailLoaded(EarningNetworkEvents.OnEarningDetailLoaded event) {
        try {
            progressLayout.dismiss();
            // A null or empty answer means no statement matched. The layout is revealed with a
            // notice and the download button is removed, while mEarningDetail stays null so the
            // next start asks again.
            if (event.getResponse() == null || event.getResponse().isEmpty()) {
                mBinding.earningsRootLayout.setVisibility(View.VISIBLE);
                mBinding.earningDetailInfoText.setText("This statement could not be found.");
                mBinding.downloadPDF.setVisibility(View.GONE);
                return;
            }
            // Only the first record is used, even if the filter matched more than one.
            mEarningDetail = event.getResponse().get(0);
            showEarningDetail();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onEarningDetailLoadingError(EarningNetworkEvents.OnEarningDetailLoadingError event) {
        try {
            // The layout stays hidden and the alert's closure does nothing, so the screen remains
            // empty until the next start retries.
            progressLayout.dismiss();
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
     * The binding is flushed immediately, so the values are in place before the layout turns
     * visible.
     */
    private void showEarningDetail() {
        mBinding.setEarningDetail(mEarningDetail);
        mBinding.executePendingBindings();
        mBinding.earningsRootLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            GreenBusProvider.unregister(this);
            // Closed here as well, because a reply to a request still pending is not delivered
            // once the fragment is off the bus.
            progressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if (mRetrofitHandler != null) {
                mRetrofitHandler.unregisterFromBus();
                mRetrofitHandler = null;
            }
            // The statement is dropped with the view references, so a new instance always fetches
            // afresh.
            mBinding = null;
            mEarningDetail = null;
            progressLayout = null;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }
}
