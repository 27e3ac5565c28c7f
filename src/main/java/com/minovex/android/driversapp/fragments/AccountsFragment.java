/*
 * Shows a driver's earnings as a payment list filtered by month, with a row of month chips and
 * buttons to switch between the current and the previous year. onCreate registers with the bus and
 * precomputes two ISO date ranges. onCreateView reads the driver id, registers the earning
 * handler, posts an OnLoadingStart for the current month and builds the views. Tapping a month or
 * a year posts a new OnLoadingStart with an OData query for its range and shows a progress HUD.
 * The OnLoaded and OnLoadingError subscribers fill the list or show an error and dismiss the HUD,
 * and onDestroy unregisters both listeners and nulls the fields.
 */
package com.minovex.android.driversapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.AccountRecyclerAdapter;
import com.minovex.android.driversapp.adapters.MonthsRecyclerAdapter;
import com.minovex.android.driversapp.events.EarningNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.DriverPayment;
import com.minovex.android.driversapp.models.EarningMonthModel;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitEarningHandler;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.DateUtils;
import com.minovex.android.driversapp.utils.RecyclerComponents.HistoryRecyclerTouchListners;
import com.minovex.android.driversapp.utils.RecyclerComponents.MonthRecyclerTouchListners;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;

public class AccountsFragment extends Fragment implements  View.OnClickListener {
    Button previousYear, currentYear;
    RecyclerView monthRecyclerview, accountsRecycelrView;
    LinearLayoutManager monthsLayoutManager;
    RetrofitEarningHandler retrofitdriverPaymenthandler;
    LinearLayout emptyViewLinearLayout;
    MonthsRecyclerAdapter monthsRecyclerAdapter;
    ArrayList<EarningMonthModel> monthsList;
    ArrayList<DriverPayment> driverPaymentsList;
    AccountRecyclerAdapter accountRecyclerAdapter;
    /**
     * Filled by DateUtils.getYearForAccounts; index 0 labels the current-year button and index 1
     * labels the previous-year button.
     */
    Integer[] years;
    /**
     * Request range for the current month, sent on the first load and whenever the current-year
     * button is tapped.
     */
    String intialRequestFrom, intialRequestTo;
    /**
     * Request range for December of the previous year, sent when the previous-year button is
     * tapped.
     */
    String prevIntialRequestFrom, prevInitialRequestTo;
    private View view;
    /**
     * Set by checkMobileState and inserted into every query built by buildQueryParams.
     */
    private String driverId;

    public AccountsFragment() {

    }

    public static AccountsFragment newInstance() {

        return new AccountsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            if (retrofitdriverPaymenthandler == null) {
                retrofitdriverPaymenthandler = new RetrofitEarningHandler();

            }
            // Subscribes this fragment to OnLoaded and OnLoadingError; it stays registered until
            // onDestroy.
            GreenBusProvider.register(this);
            years = DateUtils.getYearForAccounts();
            driverPaymentsList = new ArrayList<>();

            LocalDate currentDate = LocalDate.now();
            // LocalDate.toString gives yyyy-MM-dd, so the first 8 characters are yyyy-MM- (year
            // and month with a trailing dash), and the previous year's first 5 characters are
            // yyyy-.
            String currentYear = currentDate.toString().substring(0, 8);
            String prevYear = currentDate.minusYears(1).toString().substring(0, 5);
            // December always has 31 days, so minLength returns 31 and the previous range ends on
            // the 31st.
            String lastDayMonth = String.valueOf(LocalDate.parse(prevYear + "12-01").getMonth().minLength());
            prevIntialRequestFrom = prevYear + "12-01T00:00:00.000Z";
            // The previous-year range runs from 12-01T00:00:00.000Z to 12-31T23:59:59.000Z of that
            // year.
            prevInitialRequestTo = prevYear + "12-" + lastDayMonth + "T23:59:59.000Z";
            String lastDayCurrentMonth = String.valueOf(LocalDate.now().lengthOfMonth());
            // currentYear holds yyyy-MM-, so this range starts on day 01 of the current month, not
            // in January. For a 30-day month, lengthOfMonth gives 30 and the range ends on day 30
            // at 23:59:59.000Z.
            intialRequestFrom = currentYear + "01T00:00:00.000Z";
            intialRequestTo = LocalDate.now().toString().substring(0, 8) + lastDayCurrentMonth + "T23:59:59.000Z";
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }


    }

    /**
     * Progress HUD shown before each earnings request and dismissed by the load, error and pause
     * callbacks.
     */
    KProgressHUD acProgressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // This must run before buildQueryParams below because it sets driverId. With no mobile
            // state it shows a session-expired alert and driverId stays null, so the first query's
            // filter then holds the text null as the id.
            checkMobileState();
            // Month chips for the current calendar year, used by setupMonthsRecyclerView.
            monthsList = DateUtils.getMonthForEarnings(String.valueOf(LocalDate.now().getYear()));

            // Inflate the layout for this fragment
            view = inflater.inflate(R.layout.fragment_accounts, container, false);
            // The earning handler is registered before the first OnLoadingStart is posted a few
            // lines below.
            retrofitdriverPaymenthandler.registerToBus();
            emptyViewLinearLayout = (LinearLayout) view.findViewById(R.id.emptylinearLayout);
            acProgressLayout = SweetAlertUtils.showProgressWheel(getActivity(),false);
            acProgressLayout.show();
            // The first load covers the current month, using the range computed in onCreate.
            GreenBusProvider.post(new EarningNetworkEvents.OnLoadingStart(buildQueryParams(intialRequestFrom, intialRequestTo)));
            setupYears(view);
            setupAccountsRecyclerView(view);
            setupMonthsRecyclerView(view);

            return view;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }



    /**
     * Reads the driver id from the shared mobile state. If that state is gone, the Confirm action
     * relaunches the app's launch activity with CLEAR_TOP and then ends the process with
     * System.exit(1).
     */
    private void checkMobileState() {
        if (ApplicationClass.mobileState == null) {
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
        } else {
            driverId = ApplicationClass.mobileState.driver.id;

        }
    }


    public void setupYears(View view) {
        try {
            previousYear = (Button) view.findViewById(R.id.previousYearAccounts);
            currentYear = (Button) view.findViewById(R.id.currentYearAccounts);
            // Index 0 of years labels currentYear and index 1 labels previousYear; an array
            // shorter than two throws, goes to handleException and leaves both click listeners
            // unset.
            currentYear.setText(String.valueOf(years[0]));
            previousYear.setText(String.valueOf(years[1]));
            previousYear.setOnClickListener(this);
            currentYear.setOnClickListener(this);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }


    private void setupMonthsRecyclerView(View view) {
        try {
            monthRecyclerview = (RecyclerView) view.findViewById(R.id.monthsRecyclerViewAccounts);
            monthRecyclerview.setHasFixedSize(true);
            monthsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            monthRecyclerview.setLayoutManager(monthsLayoutManager);
            monthsRecyclerAdapter = new MonthsRecyclerAdapter(monthsList, getActivity());
            monthRecyclerview.setAdapter(monthsRecyclerAdapter);
            monthsRecyclerAdapter.selectedItem = 0;
            monthRecyclerview.addOnItemTouchListener(new MonthRecyclerTouchListners(getActivity(), monthRecyclerview, new MonthRecyclerTouchListners.MonthClickListner() {
                @Override
                public void onClick(View view, int position) {
                    // Records the tapped chip as selected; notifyDataSetChanged at the end redraws
                    // all chips so the change shows.
                    monthsRecyclerAdapter.selectedItem = position;
                    monthRecyclerview.scrollToPosition(position);
                    // Each month model supplies its own from and to strings, which
                    // buildQueryParams places in the PaymentTo filter.
                    Map<String, String> queryParams = buildQueryParams(monthsList.get(position).getMonthForRequestFrom(),
                            monthsList.get(position).getMonthForRequestTo());
                    acProgressLayout.show();
                    GreenBusProvider.post(new EarningNetworkEvents.OnLoadingStart(queryParams));
                    monthsRecyclerAdapter.notifyDataSetChanged();

                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
            // getMonthValue returns 1 to 12, and that number is used directly as the list position
            // to scroll to.
            monthRecyclerview.scrollToPosition(LocalDate.now().getMonthValue());


        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    private void setupAccountsRecyclerView(View view) {
        try {
            accountsRecycelrView = (RecyclerView) view.findViewById(R.id.accountsRecyclerView);
            accountsRecycelrView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            accountRecyclerAdapter = new AccountRecyclerAdapter(driverPaymentsList, getActivity());
            accountsRecycelrView.setAdapter(accountRecyclerAdapter);
            accountsRecycelrView.setItemAnimator(new DefaultItemAnimator());
            accountsRecycelrView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            accountsRecycelrView.addOnItemTouchListener(new HistoryRecyclerTouchListners(getActivity(), accountsRecycelrView, new HistoryRecyclerTouchListners.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // Reads the field driverPaymentsList, which onDriverPaymentLoaded replaces on
                    // each load, so a tap maps to the list currently shown and opens that
                    // payment's detail fragment.
                    CommonUtils.showFragmentByAddingTOBS(EarningDetailFragment.newInstance(driverPaymentsList.get(position).getId()), "earningDetailFrag", getActivity());
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    @Subscribe
    public void onDriverPaymentLoaded(EarningNetworkEvents.OnLoaded onDriverPaymentLoaded) {
        try {
            // The field is replaced rather than filled in place, so the click listener in
            // setupAccountsRecyclerView sees the new list.
            driverPaymentsList = onDriverPaymentLoaded.getResponse();
            // An empty result shows the empty view with a no-earnings message and hides the list;
            // otherwise the list is shown and the empty view is hidden.
            if (driverPaymentsList.isEmpty() ) {
                emptyViewLinearLayout.setVisibility(View.VISIBLE);
                ((TextView) getActivity().findViewById(R.id.emptyViewText)).setText("No Earnings found for the selected period.");
                accountsRecycelrView.setVisibility(View.GONE);
            } else {

                accountsRecycelrView.setVisibility(View.VISIBLE);
                emptyViewLinearLayout.setVisibility(View.GONE);
            }
            // A fresh adapter is swapped in; swapAdapter with true removes and recycles the old
            // adapter's views.
            accountRecyclerAdapter = new AccountRecyclerAdapter(driverPaymentsList, getActivity());
            accountsRecycelrView.swapAdapter(accountRecyclerAdapter, true);
            acProgressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onDriverPaymentsError(EarningNetworkEvents.OnLoadingError onDriverPaymentError) {
        // Writes the error into the empty-view text and makes that text visible; the visibility of
        // the list and of the empty layout is left as it was.
        try {
            ((TextView) getActivity().findViewById(R.id.emptyViewText)).setText("Something went wrong.Please check your internet connection and try again");
            ((TextView) getActivity().findViewById(R.id.emptyViewText)).setVisibility(View.VISIBLE);
            acProgressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity activity = getActivity();
            ((TextView) activity.findViewById(R.id.toolbar_title)).setText("Earnings");

            View chatLayout = activity.findViewById(R.id.chat_layout);
            Button chatButton = (Button) activity.findViewById(R.id.btn_chat_tb);
            Button dashboardButton = (Button) activity.findViewById(R.id.btn_dashboard_tb);

            // The chat layout, chat button and dashboard button are hidden only when the chat
            // layout and the dashboard button are both visible.
            if (chatLayout.getVisibility() == View.VISIBLE && dashboardButton.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
                dashboardButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Both branches show the HUD, post a request, and replace the month chips with the
            // chosen year's months. Each also resets the selection to chip 0 and moves the
            // highlight to the tapped button.
            switch (view.getId()) {
                case R.id.previousYearAccounts:
                    acProgressLayout.show();
                    // The previous-year button loads December of that year, using the range built
                    // in onCreate.
                    GreenBusProvider.post(new EarningNetworkEvents.OnLoadingStart(buildQueryParams(prevIntialRequestFrom, prevInitialRequestTo)));
                    monthsRecyclerAdapter.swap(DateUtils.getMonthForEarnings(String.valueOf(years[1])));
                    monthsRecyclerAdapter.selectedItem = 0;
                    monthRecyclerview.scrollToPosition(0);
                    makeBtnTransparent();
                    setBtnBackground(previousYear);
                    break;
                case R.id.currentYearAccounts:
                    acProgressLayout.show();
                    monthsRecyclerAdapter.swap(DateUtils.getMonthForEarnings(String.valueOf(years[0])));
                    // The current-year button loads the current month, not the whole year.
                    GreenBusProvider.post(new EarningNetworkEvents.OnLoadingStart(buildQueryParams(intialRequestFrom, intialRequestTo)));
                    monthsRecyclerAdapter.selectedItem = 0;
                    monthRecyclerview.scrollToPosition(0);
                    makeBtnTransparent();
                    setBtnBackground(currentYear);
                    break;


            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    private void setBtnBackground(Button button) {
        try {
            button.setBackground(getResources().getDrawable(R.drawable.year_month_background));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Clears both year buttons so that setBtnBackground then leaves exactly one highlighted.
     */
    private void makeBtnTransparent() {
        try {
            currentYear.setBackground(getResources().getDrawable(R.color.transparent));
            previousYear.setBackground(getResources().getDrawable(R.color.transparent));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Builds OData query options. $expand pulls in Bill and Invoice, and $select limits the
     * fields. $filter keeps this driver's payments whose PaymentTo lies between from and to, with
     * both ends inclusive (ge and le). If an exception occurs while building, the map is returned
     * with whatever entries were already added.
     */
    private Map<String, String> buildQueryParams(String initialRequestFrom, String initialRequestTo) {
        Map<String, String> queryParams = new HashMap<>();
        try {
            queryParams.put("$expand", "Bill,Invoice");
            queryParams.put("$filter", "DriverId eq guid'" + driverId + "' and PaymentTo ge datetimeoffset'" + initialRequestFrom + "'" + " and PaymentTo le datetimeoffset'" + initialRequestTo + "'");
            queryParams.put("$select", "Id,DriverId,PaymentFrom,PaymentTo,Bill/TotalAmount,Invoice/TotalAmount");

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return queryParams;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Hides the HUD so that it does not stay visible once the fragment is paused.
            acProgressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // This unregister matches the register in onCreate; the earning handler is
            // unregistered only if it exists.
            GreenBusProvider.unregister(this);
            if (retrofitdriverPaymenthandler != null) {
                retrofitdriverPaymenthandler.unregisterFromBus();
            }
            clearMemory();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Nulls every field set in onCreate, onCreateView and the setup methods except years and
     * driverId.
     */
    private void clearMemory() {
        previousYear = null;
        currentYear = null;
        monthRecyclerview = null;
        accountsRecycelrView = null;
        monthsLayoutManager = null;
        retrofitdriverPaymenthandler = null;
        emptyViewLinearLayout = null;
        monthsRecyclerAdapter = null;
        monthsList = null;
        driverPaymentsList = null;
        accountRecyclerAdapter = null;
        intialRequestFrom = null;
        intialRequestTo = null;
        prevIntialRequestFrom = null;
        prevInitialRequestTo = null;
        view = null;
        acProgressLayout = null;

    }
}
