/*
 * Shows a driver's bookings for one chosen day, with a horizontal strip of months, a strip of that
 * month's dates, and two year buttons above a list of bookings. Tapping a date, a month or a year
 * button posts a HistoryNetworkEvents.OnLoadingStart event on the GreenBusProvider bus, carrying a
 * from/to map for one day, and shows a progress wheel. The RetrofitHistoryHandler is registered on
 * that bus. Replies come back to this fragment's @Subscribe methods as OnLoaded or OnLoadingError.
 * OnLoaded replaces historyList, totals the commissions, updates the header counts and the booking
 * list, and dismisses the wheel. The adapters' selectedItem fields, datesList and historyList are
 * shared between the click handlers and the event handlers. The lists must be built in onCreate
 * before onCreateView indexes them.
 */
package com.minovex.android.driversapp.fragments;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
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
import com.minovex.android.driversapp.adapters.DatesRecyclerAdapter;
import com.minovex.android.driversapp.adapters.HistoryListRecyclerAdapter;
import com.minovex.android.driversapp.adapters.MonthsRecyclerAdapter;
import com.minovex.android.driversapp.customViews.holders.MyCustomLayoutManager;
import com.minovex.android.driversapp.databinding.FragmentHistoryBinding;
import com.minovex.android.driversapp.events.HistoryNetworkEvents;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.EarningMonthModel;
import com.minovex.android.driversapp.models.MobileState;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitHistoryHandler;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.DateUtils;
import com.minovex.android.driversapp.utils.HistoryComparator;
import com.minovex.android.driversapp.utils.RecyclerComponents.DateRecyclerTouchListners;
import com.minovex.android.driversapp.utils.RecyclerComponents.HistoryRecyclerTouchListners;
import com.minovex.android.driversapp.utils.RecyclerComponents.MonthRecyclerTouchListners;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.temporal.TemporalAdjusters;

/**
 * Implements View.OnClickListener only for the two year buttons. setupYears attaches this fragment
 * to them, and onClick switches on their view ids.
 */
public class HistoryFragment extends Fragment implements View.OnClickListener {
    public static final String FORMAT_ONE = "dd/MM/yyyy HH:mm";
    private static final HistoryComparator comparator = new HistoryComparator();
    /**
     * These three values are read from the clock once, when the class is initialised. They keep
     * that value for the rest of the process, even if the day changes.
     */
    public static final Integer CURRENT_YEAR = LocalDateTime.now().getYear();
    public static final Integer CURRENT_MONTH = LocalDateTime.now().getMonthValue();
    public static final Integer CURRENT_DAY = LocalDateTime.now().getDayOfMonth();
    FragmentHistoryBinding historyBinding;
    /**
     * Holds the date when the fragment was created. The start and end field initialisers below
     * depend on it, so it must be declared above them.
     */
    LocalDate currentDateRef = LocalDate.now();
    LinearLayoutManager datesLayoutManager;
    MyCustomLayoutManager mLayoutManager;
    MonthsRecyclerAdapter monthsRecyclerAdapter;

    /**
     * Both fields hold today's day of month, counted from 1. Each is used as index value minus one
     * into datesList, so the 15th selects index 14.
     */
    int onCreateRequest, crtYearBtnRequest;
    KProgressHUD progressLayout;

    private ArrayList<LocalDate> datesList;
    private LocalDateTime beginOffset;
    private LocalDateTime endOffset;
     /**
      * start is the first day of currentDateRef's month and end is its last day. For a 30-day
      * month they are the 1st and the 30th.
      */
     LocalDate start = currentDateRef.withDayOfMonth(1);
     LocalDate end = currentDateRef.with(TemporalAdjusters.lastDayOfMonth());
    public ArrayList<Booking> historyList;
    private HistoryListRecyclerAdapter historyListRecyclerAdapter;
    private RecyclerView historyList_recycler, dates_recyclerView;

    /**
     * Running total of JourneyCommission for the bookings last loaded. It is reset to 0 on each
     * OnLoaded and set to null by clearMemory.
     */
    private Double historyTotalEarnings = 0D;
    /**
     * Number of bookings in the last non-empty or empty response, kept as text for the header
     * label.
     */
    private String totalBookings;
    TextView toolbar_title, bookingsValueHistoryView, earningsValueHisotryView;
    TextView bookingLabel, earningsLabel, emptyTextView;
    View rootView;
    RecyclerView monthRecyclerview;
    LinearLayout historyEmptyLayout;
    DatesRecyclerAdapter datesRecyclerAdapter;
    private MobileState mobileState;
    RetrofitHistoryHandler retrofitHandler;

    LinearLayoutManager monthsLayoutManager;
    ArrayList<EarningMonthModel> monthsList;
    Button previousYear,currentYear;
     Button monthBtn1,monthBtn2,monthBtn3;
    /**
     * Filled by DateUtils.getYearForAccounts. Index 0 labels the current-year button and index 1
     * labels the previous-year button.
     */
    Integer[]  years;

    public HistoryFragment() {
    }

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    /**
     * Marks a month button as selected by making its text bold and giving it the
     * year_month_background drawable. Any exception is passed to ApplicationClass.handleException
     * instead of being thrown.
     */
    public static void monthClickViewOps(@NonNull Button button) {
        try {
            button.setTypeface(null, Typeface.BOLD);
            button.setBackgroundResource(R.drawable.year_month_background);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            GreenBusProvider.register(this);
            mobileState = ApplicationClass.mobileState;
            super.onCreate(savedInstanceState);
            years = DateUtils.getYearForAccounts();
            monthsList = DateUtils.getMonthForEarnings(String.valueOf(LocalDate.now().getYear()));
            historyList = new ArrayList<>();
            datesList = DateUtils.historyDateSourceMod("");
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);
            // One handler serves the whole life of the fragment. It is registered to the bus each
            // time a view is requested, and unregistered with the view.
            if(retrofitHandler ==null){retrofitHandler = new RetrofitHistoryHandler();}
            retrofitHandler.registerToBus();
            if (rootView == null) {
                historyBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_history,container,false);
                rootView = historyBinding.getRoot();
                // Both branches give the same number: the two characters at positions 8 and 9 of
                // the ISO yyyy-MM-dd string, which are the day of month. minusDays(0) leaves the
                // date unchanged. On the 1st this yields 1, and on the 15th it yields 15.
                if(LocalDate.now().withDayOfMonth(1).equals(LocalDate.now())){
                    onCreateRequest = Integer.parseInt(LocalDate.now().toString().substring(8,10)) ;
                }else {
                    onCreateRequest = Integer.parseInt(LocalDate.now().minusDays(0).toString().substring(8,10)) ;
                }

                // Requests the bookings for datesList entry day-minus-one as a whole UTC day. The
                // answer reaches onHistoryListLoaded or onHistoryListError.
                GreenBusProvider.post(new HistoryNetworkEvents.OnLoadingStart(createHistoryParamsModified(datesList.get(onCreateRequest-1).toString())));
                emptyTextView = (TextView) rootView.findViewById(R.id.emptyViewText);
                // The dates and history recyclers are set up before the month strip, whose click
                // handler uses datesRecyclerAdapter and dates_recyclerView.
                setupDatesRecycler(rootView);
                setupHistoryRecycler(rootView);
                setupViewsButtonInteractions(rootView);
                setupYears(rootView);
                // Runs after setupViewsButtonInteractions has found the header text views. At this
                // point the earnings total is still 0, so the earnings label starts at £0.00.
                setUpHeadData();
                setupMonthsRecyclerView(rootView);
                // The wheel is created and shown last. It stays up until onHistoryListLoaded,
                // onHistoryListError or onPause dismisses it.
                progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
                progressLayout.show();
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return rootView;
    }

    /**
     * Builds the horizontal month strip from monthsList and starts with the first month marked as
     * selected.
     */
    private void setupMonthsRecyclerView(View rootView) {
        try {
            monthRecyclerview = (RecyclerView) rootView.findViewById(R.id.monthsRecyclerViewAccounts);
            monthRecyclerview.setHasFixedSize(true);
            monthsLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            monthRecyclerview.setLayoutManager(monthsLayoutManager);
            monthsRecyclerAdapter = new MonthsRecyclerAdapter(monthsList, getActivity());
            monthRecyclerview.setAdapter(monthsRecyclerAdapter);
            monthsRecyclerAdapter.selectedItem = 0;
            monthRecyclerview.addOnItemTouchListener(new MonthRecyclerTouchListners(getActivity(), monthRecyclerview, new MonthRecyclerTouchListners.MonthClickListner() {
                @Override
                public void onClick(View view, int position) {
                    // A month tap shows the wheel and marks that month. It swaps the date strip to
                    // that month's dates, then requests bookings for the first entry of datesList
                    // and moves the date selection and scroll back to position 0.
                    try {
                        progressLayout.show();
                        monthsRecyclerAdapter.selectedItem = position;
                        datesRecyclerAdapter.swap(DateUtils.historyDateSourceMod(monthsList.get(position).getMonthForRequestTo()));
                        monthRecyclerview.scrollToPosition(position);
                        monthsRecyclerAdapter.notifyDataSetChanged();
                        GreenBusProvider.post(new HistoryNetworkEvents.OnLoadingStart(createHistoryParamsModified(datesList.get(0).toString())));
                        datesRecyclerAdapter.selectedItem = 0;
                        dates_recyclerView.smoothScrollToPosition(0);
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
            // Scrolls to the index equal to the current month number, from 1 to 12. In March this
            // is index 3.
            monthRecyclerview.scrollToPosition(LocalDate.now().getMonthValue());
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Labels the two year buttons from years and routes their taps to onClick.
     */
    public void setupYears(View view){
        try {
            previousYear = (Button) view.findViewById(R.id.previousYearHistory);
            currentYear = (Button) view.findViewById(R.id.currentYearHistory);
            currentYear.setText(String.valueOf(years[0]));
            previousYear.setText(String.valueOf(years[1]));
            previousYear.setOnClickListener(this);
            currentYear.setOnClickListener(this);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }
    private void setupViewsButtonInteractions(View view) {
        try {
            bookingLabel = (TextView) view.findViewById(R.id.bookings_label);
            earningsLabel = (TextView) view.findViewById(R.id.earnings_label);
            historyEmptyLayout = (LinearLayout) view.findViewById(R.id.emptyhistoryLayout);
            earningsValueHisotryView = (TextView) view.findViewById(R.id.earnings_value_history);
            bookingsValueHistoryView = (TextView) view.findViewById(R.id.bookings_value_history);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    /**
     * Builds the vertical booking list with default animations and a divider between rows.
     */
    private void setupHistoryRecycler(View rootView) {
        try {
            historyList_recycler = (RecyclerView) rootView.findViewById(R.id.history_list_recycler);
            historyList_recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            historyListRecyclerAdapter = new HistoryListRecyclerAdapter(historyList, getActivity());
            historyList_recycler.setAdapter(historyListRecyclerAdapter);
            historyList_recycler.setItemAnimator(new DefaultItemAnimator());
            historyList_recycler.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
            historyList_recycler.addOnItemTouchListener(new HistoryRecyclerTouchListners(getActivity(), historyList_recycler, new HistoryRecyclerTouchListners.ClickListener() {
                @Override
                public void onClick(View view, int position) {
                    try {
                        // Opens HistoryBookingDetail for the tapped booking through
                        // CommonUtils.showFragmentByAddingTOBS with the tag bookingDetailFrag. The
                        // booking is read from the historyList field, which onHistoryListLoaded
                        // points at each new response.
                        CommonUtils.showFragmentByAddingTOBS(HistoryBookingDetail.newInstance(historyList.get(position)), "bookingDetailFrag", getActivity());
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    /**
     * Builds the date strip from datesList with MyCustomLayoutManager and selects today's entry.
     */
    private void setupDatesRecycler(View rootView) {
        try {
            dates_recyclerView = (RecyclerView) rootView.findViewById(R.id.dates_recyclerview);
            dates_recyclerView.setHasFixedSize(true);
            mLayoutManager = new MyCustomLayoutManager(getActivity());
            dates_recyclerView.setLayoutManager(mLayoutManager);
            datesRecyclerAdapter = new DatesRecyclerAdapter(datesList, getActivity(), true);
            dates_recyclerView.setAdapter(datesRecyclerAdapter);
            // Both branches select index day-of-month minus one. The 1st gives 0 and the 15th
            // gives 14. This matches the index requested in onCreateView.
            if (LocalDate.now().getDayOfMonth() == 1) {
                datesRecyclerAdapter.selectedItem = 0;
            } else {
                datesRecyclerAdapter.selectedItem = LocalDate.now().getDayOfMonth() - 1;
            }
            dates_recyclerView.smoothScrollToPosition(datesRecyclerAdapter.selectedItem);
            dates_recyclerView.addOnItemTouchListener(new DateRecyclerTouchListners(getActivity(), dates_recyclerView, new DateRecyclerTouchListners.DatesClickListener() {
                @Override
                public void onClick(View view, int position) {
                    try {
                        // A date tap marks the new position, shows the wheel, requests that date's
                        // bookings, then redraws the strip so the highlight moves and scrolls the
                        // tapped date into view.
                        datesRecyclerAdapter.selectedItem = position;
                        progressLayout.show();
                        GreenBusProvider.post(new HistoryNetworkEvents.OnLoadingStart(createHistoryParamsModified(datesList.get(position).toString())));
                        datesRecyclerAdapter.notifyDataSetChanged();
                        dates_recyclerView.smoothScrollToPosition(position);
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }


    /**
     * Builds OData-style $filter, $select and $expand options. The filter asks for this driver's
     * bookings with status Completed or COA, booked between 00:00:00 and 23:59:59 at offset +01:00
     * on the given yyyy-MM-dd day. Any exception is reported and null is returned.
     */
    public Map<String, String> createHistoryParams(String dateOffset) {
        try {
            String endDate = dateOffset + "T23:59:59+01:00";
            // When the day is today, the end bound is cut to the current time. Characters 10 to 18
            // of LocalDateTime.now() give the "THH:mm:ss" part, so at 14:05:09 the end becomes the
            // day followed by "T14:05:09+01:00".
            if(dateOffset.equals(LocalDateTime.now().toString().substring(0,10) )){
                endDate = dateOffset +  LocalDateTime.now().toString().substring(10,19)+"+01:00";
            }
            Map<String, String> filters = new HashMap<>();
            // The driver id is read from ApplicationClass.mobileState.driver at call time, not
            // from the mobileState field.
            String filter = "BookedDateTime ge datetimeoffset" + "'" + dateOffset + "T00:00:00+01:00" + "'" + "and BookedDateTime le datetimeoffset'" + endDate + "'" + "and DriverId eq guid'" + ApplicationClass.mobileState.driver.id+"'and (BookingStatus eq 'Completed' or BookingStatus eq 'COA')";
            String selection = "DriverId,Id,BookedDateTime,BookingStatus,BookingStops,LocalId,BookedDateTime,DriverNotes,EstimatedDistance,EstimatedDuration,JourneyCommission,LeadPassenger,ImageUrl,VehicleType/Name,FlightInfo/FlightNumber,FlightInfo/Origin,FlightInfo/Notes,Client/Name,LeadPassenger/Firstname,Pax,WaitingCommission,WaitingTime,PaymentMethod,JobClearDateTime";
            String expands = "BookingStops,LeadPassenger,FlightInfo,VehicleType,Client";
            filters.put("$filter", filter);
            filters.put("$select", selection);
            filters.put("$expand", expands);
            return filters;
        }catch (Exception e){
            ApplicationClass.handleException(e);
            return null;
        }
    }

    /**
     * Turns a yyyy-MM-dd day D into from "DT00:00:00Z" and to "DT23:59:59Z", which cover the whole
     * day in UTC. Every request posted by this fragment uses this map. It has no try block, so an
     * exception reaches the caller.
     */
    public Map<String, String> createHistoryParamsModified(String dateOffset) {
        String startDate = dateOffset+"T00:00:00Z";
        String endDate = dateOffset+"T23:59:59Z";

        Map<String, String> filters = new HashMap<>();
        filters.put("from", startDate);
        filters.put("to", endDate);
          return filters;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity activity = getActivity();
            toolbar_title = (TextView) activity.findViewById(R.id.toolbar_title);
            toolbar_title.setText("History");
            Button btnChat = (Button) activity.findViewById(R.id.btn_chat_tb);
            View chatLayout = activity.findViewById(R.id.chat_layout);
            Button btnDashboard = (Button) activity.findViewById(R.id.btn_dashboard_tb);
            // The chat layout, dashboard and chat buttons are hidden only when the chat layout and
            // dashboard button are both visible. Otherwise all three are left as they are.
            if (chatLayout.getVisibility() == View.VISIBLE && btnDashboard.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
                btnDashboard.setVisibility(View.GONE);
                btnChat.setVisibility(View.GONE);
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onHistoryListError(HistoryNetworkEvents.OnLoadingError event) {
        try {
            progressLayout.dismiss();
            emptyTextView.setText("Something went wrong.Please check your internet connection and try again");
            emptyTextView.setVisibility(View.VISIBLE);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    @Subscribe
    public void onHistoryListLoaded(HistoryNetworkEvents.OnLoaded event) {
        try {
            // The old list is cleared before the field is pointed at the response list. After
            // this, historyList and the adapter's data come from this response.
            historyList.clear();
            historyList = event.getResponse();
            historyTotalEarnings = 0D;
            Double bookingEarning;
            // A booking with a null JourneyCommission counts as 0. For commissions of 12.5, null
            // and 7.25 the total is 19.75 and totalBookings is "3".
            for (Booking aBooking : event.getResponse()) {
                bookingEarning = 0d;
                bookingEarning = aBooking.getJourneyCommission() != null ? aBooking.getJourneyCommission() : 0D;
                historyTotalEarnings += aBooking.getJourneyCommission() != null ? bookingEarning : 0D;
            }
            totalBookings = String.valueOf(event.getResponse().size());
            // With no bookings, the list, both totals and both labels are hidden, and the empty
            // layout shows the no-bookings message. setUpHeadData is not called in this branch, so
            // the hidden totals keep their older text.
            if (event.getResponse().isEmpty()) {
                historyEmptyLayout.setVisibility(View.VISIBLE);
                historyList_recycler.setVisibility(View.GONE);
                emptyTextView.setText("You have no bookings for the selected date.");
                earningsValueHisotryView.setVisibility(View.GONE);
                bookingsValueHistoryView.setVisibility(View.GONE);
                earningsLabel.setVisibility(View.GONE);
                bookingLabel.setVisibility(View.GONE);
            } else {
                earningsLabel.setVisibility(View.VISIBLE);
                bookingLabel.setVisibility(View.VISIBLE);
                historyEmptyLayout.setVisibility(View.GONE);
                earningsValueHisotryView.setVisibility(View.VISIBLE);
                bookingsValueHistoryView.setVisibility(View.VISIBLE);
                // The header is refreshed before the list becomes visible and the adapter receives
                // the new list.
                setUpHeadData();
                historyList_recycler.setVisibility(View.VISIBLE);
                historyListRecyclerAdapter.swap(historyList);
            }
            // The wheel is dismissed in both branches. It is not dismissed if an exception is
            // thrown earlier in the try block.
            progressLayout.dismiss();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Writes the earnings with a pound sign and two decimals. The value goes through BigDecimal
     * with HALF_UP rounding, so 19.75 shows as "£19.75" and 0 shows as "£0.00". The booking count
     * is written as given.
     */
    private void setUpHeadData() {
        try {
            earningsValueHisotryView.setText("\u00A3"+ new BigDecimal(historyTotalEarnings).setScale(2, BigDecimal.ROUND_HALF_UP));
            bookingsValueHistoryView.setText(totalBookings);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onPause() {
        // Dismisses the wheel so it does not stay on screen when the fragment is paused.
        super.onPause();
        progressLayout.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The handler leaves the bus with the view, so a screen opened over History (the
        // commission breakdown) is answered once, by its own handler.
        if (retrofitHandler != null) {
            retrofitHandler.unregisterFromBus();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            if(retrofitHandler !=null){
                retrofitHandler.unregisterFromBus();
            }
            GreenBusProvider.unregister(this);
            mobileState = null;
            clearMemory();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Drops the fragment's references to its views, adapters, lists, dates and the handler. After
     * this, rootView is null and any handler that runs would hit the exceptions caught in its own
     * try block.
     */
    private void clearMemory() {
        beginOffset = null;
        endOffset = null;
        currentDateRef = null;
        start = null;
        end = null;
        datesList = null;
        historyList = null;
        historyListRecyclerAdapter = null;
        historyList_recycler = null;
        dates_recyclerView = null;
        historyTotalEarnings = null;
        totalBookings = null;
        toolbar_title = null;
        bookingsValueHistoryView = null;
        earningsValueHisotryView = null;
        bookingLabel = null;
        earningsLabel = null;
        monthBtn1 = null;
        monthBtn2 = null;
        monthBtn3 = null;
        mLayoutManager = null;
        historyBinding = null;
        datesLayoutManager = null;
        historyEmptyLayout = null;
        datesRecyclerAdapter = null;
        rootView = null;
        emptyTextView = null;
        progressLayout = null;
        retrofitHandler = null;
        monthRecyclerview = null;
        monthsLayoutManager = null;
        monthsRecyclerAdapter = null;
        monthsList = null;
        previousYear = null;
        currentYear = null;
        years  = null;
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.currentYearHistory:
                    progressLayout.show();
                    monthsRecyclerAdapter.swap(DateUtils.getMonthForEarnings(String.valueOf(years[0])));
                    datesRecyclerAdapter.swap(DateUtils.historyDateSourceMod(monthsList.get(0).getMonthForRequestTo()));
                    // The value is today's day of month, as on the first load, so on the 15th it is
                    // 15 and index 14 is requested and selected.
                    if(LocalDate.now().withDayOfMonth(1).equals(LocalDate.now())){
                             crtYearBtnRequest = Integer.parseInt(LocalDate.now().toString().substring(8,10)) ;
                    }else {
                         crtYearBtnRequest = Integer.parseInt(LocalDate.now().minusDays(0).toString().substring(8,10)) ;
                    }
                    // Requests the date at today's index, and the same index is then selected and
                    // scrolled to in the date strip.
                    GreenBusProvider.post(new HistoryNetworkEvents.OnLoadingStart(createHistoryParamsModified(datesList.get(crtYearBtnRequest-1).toString())));
                    monthsRecyclerAdapter.selectedItem = 0;
                    monthRecyclerview.smoothScrollToPosition(0);
                    datesRecyclerAdapter.selectedItem = crtYearBtnRequest - 1;
                    dates_recyclerView.smoothScrollToPosition(crtYearBtnRequest-1);
                    makeBtnTransparent();
                    setBtnBackground(currentYear);
                    break;
                case R.id.previousYearHistory:
                    progressLayout.show();
                    monthsRecyclerAdapter.swap(DateUtils.getMonthForEarnings(String.valueOf(years[1])));
                    datesRecyclerAdapter.swap(DateUtils.historyDateSourceMod(monthsList.get(0).getMonthForRequestTo()));
                    // For the previous year, the last entry of datesList is requested, selected
                    // and scrolled to, rather than today's day of month.
                    GreenBusProvider.post(new HistoryNetworkEvents.OnLoadingStart(createHistoryParamsModified(datesList.get(datesList.size()-1).toString())));
                    monthsRecyclerAdapter.selectedItem = 0;
                    monthRecyclerview.smoothScrollToPosition(0);
                    datesRecyclerAdapter.selectedItem = datesList.size() - 1;
                    dates_recyclerView.smoothScrollToPosition(datesList.size()-1);
                    // All year backgrounds are cleared first, so only the button just tapped keeps
                    // the highlight.
                    makeBtnTransparent();
                    setBtnBackground(previousYear);
                    break;
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Resets the three month buttons to a transparent background and normal typeface. Exceptions
     * are passed to ApplicationClass.handleException.
     */
    private void makeMontnBtnTrasparent() {
        try {
            monthBtn1.setBackgroundColor(Color.TRANSPARENT);
            monthBtn2.setBackgroundColor(Color.TRANSPARENT);
            monthBtn3.setBackgroundColor(Color.TRANSPARENT);
            monthBtn1.setTypeface(null, Typeface.NORMAL);
            monthBtn2.setTypeface(null, Typeface.NORMAL);
            monthBtn3.setTypeface(null, Typeface.NORMAL);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Gives the tapped button the year_month_background drawable, the same one monthClickViewOps
     * uses.
     */
    private void setBtnBackground(Button monthBtn) {
        try {
            monthBtn.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.year_month_background));

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Clears both year buttons' backgrounds with the transparent colour resource, read through
     * ContextCompat.getDrawable.
     */
    private void makeBtnTransparent(){
        try {
            currentYear.setBackground(ContextCompat.getDrawable(getActivity(), R.color.transparent));
            previousYear.setBackground(ContextCompat.getDrawable(getActivity(), R.color.transparent));
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
