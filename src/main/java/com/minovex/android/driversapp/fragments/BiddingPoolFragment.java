/*
 * Shows the driver the bookings open for bidding, grouped into date sections, and offers a second
 * tab listing bookings the driver has already bid on. Bookings arrive in two ways: page by page
 * through event-bus requests (pageNum with 10 records), whose outcome the
 * OnGetBiddingBookingsLoaded and OnGetBiddingBookingsError subscribers handle, or in one
 * BiddingApi call when a day from the date strip or a location filter is applied. Results go into
 * the flat mBiddingBookingsList, which is then regrouped by getDate() into mProcessedBidArraylist
 * for the adapters. The fields StartDate, EndDate, pageCount, canLazyLoad and the filter values
 * carry the current query from one call to the next. A bid passes from the dialog to an
 * availability check to the bid request over the bus, and a successful bid removes that booking
 * and either regroups the rest or reloads the pool.
 */
package com.minovex.android.driversapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.adapters.AlreadyBiddedListAdapter;
import com.minovex.android.driversapp.adapters.BiddingListAdapter;
import com.minovex.android.driversapp.adapters.DatesRecyclerAdapter;
import com.minovex.android.driversapp.api.BiddingApi;
import com.minovex.android.driversapp.customViews.holders.MyCustomLayoutManager;
import com.minovex.android.driversapp.events.BiddingNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.FutureBooking;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitBiddingHandler;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitDriverBidHandler;
import com.minovex.android.driversapp.utils.AwesomeDialogUtils;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.DateUtils;
import com.minovex.android.driversapp.utils.RecyclerComponents.DateRecyclerTouchListners;
import com.minovex.android.driversapp.utils.SharedPrefUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * BiddingPoolFragment is the fragment screen having all children of bidding. In this all the bookings which are left unassigned and
 * are available for bidding for a driver
 * these are visible to the driver to show interest.
 */

public class BiddingPoolFragment extends Fragment implements BiddingListAdapter.BiddingListClickListener, BidDialogFragment.BidDialogListners, View.OnClickListener {


    //////////////////
    //  VARIABLES   //
    //////////////////


    /**
     * instance of  <code> RecyclerView</code>var containing list items.
     */
    UltimateRecyclerView mBiddingRecyclerView, mAlreadyBiddedRecylerView;

    /**
     * <code> TextView</code> var representing  Bidding Info Statements.
     */
    TextView mBiddingStateText;
    /**
     * <code> BookingBidDialogFragment </code> var representing  Bidding dialog to be shown to take / update my interest.
     * <code> {@link BiddingListAdapter, #bidForBooking }
     */
    private BidDialogFragment mBookingBidDialogFragment;
    /**
     * <code> RetrofitBiddingHandler </code> handles Bidding API Activity use this handler.
     */
    RetrofitBiddingHandler mRetrofitBiddingHandler;

    /**
     * True while the all-bookings tab is active. onCreateView shows the activity's filter_details
     * view only when this is true and the driver's VIP flag is true. onClick sets it on every tab
     * switch.
     */
    boolean isAll = true;

    /**
     * <code> RetrofitDriverBidHandler </code> handles Bidding API Activity use this handler for driver taking/ updating  interest.
     */
    RetrofitDriverBidHandler mRetrofitDriverBidHandler;
    /**
     * Pool adapter built in setUpRecyclerView over mProcessedBidArraylist. It is notified after
     * every clear of the backing lists and after every regroup.
     */
    BiddingListAdapter adapter;
    /**
     * Adapter of the already-bid tab. addBookingToBeBidAdapter creates it on the first result of
     * that tab and only swaps its data afterwards.
     */
    AlreadyBiddedListAdapter allReadyBidded;
    /**
     * Bookings grouped by date, as shown in the list.
     */
    private ArrayList<FutureBooking> mProcessedBidArraylist = new ArrayList<>();
    /**
     * instance of model  <code> BookingModel</code> var containing bidding list items.
     */
    public ArrayList<Booking> mBiddingBookingsList = new ArrayList<>();
    /**
     * <code> KProgressHUD </code> handles Ui Loading progress view.
     */
    KProgressHUD progressLayout;
    /**
     * <code> View </code> var representing Current view.
     */
    private View view;
    /**
     * var containing Current page paginatation for recycler
     */
    private int pageCount = 1;
    private static Context mContext;

    private static BiddingPoolFragment instance;
    /**
     * Receives the NEW_BIDDING local broadcasts. It is registered in onCreate and unregistered in
     * onStop, so it listens only between those two calls.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showNewBiddingMessage();
        }
    };
    private MyCustomLayoutManager myCustomLayoutManager;
    /**
     * Gate for paging: loadMore advances pageCount and fetches only while this is true. An empty
     * page sets it false, and every reload from page one (refresh, tab switch, date toggle,
     * refreshBiddingScreen) sets it true again. Example: replies of 10, 10, then 0 bookings stop
     * paging after the third request.
     */
    private boolean canLazyLoad = true;
    /**
     * Set by the date strip when the tapped day is the one already selected, which turns the date
     * filter off. OnGetBiddingBookingsLoaded reads it to decide whether a later page replaces the
     * list or extends it.
     */
    public boolean isSameButtonSelected;
    /**
     * Passed once to the DatesRecyclerAdapter constructor. Nothing in this class changes it from
     * false.
     */
    private boolean sameDate = false;
    RecyclerView datesRecyclerView;
    DatesRecyclerAdapter datesRecyclerAdapter;
    /**
     * Days shown in the date strip. A tap's position indexes this list, and each entry's
     * toString() gives the yyyy-MM-dd text that StartDate and EndDate are built from.
     */
    private ArrayList<LocalDate> datesList;
    /**
     * Start of the selected day as the date text plus "T00:00", with EndDate holding the same text
     * plus "T23:59". An empty value means no date filter. getBiddingDetails writes both into every
     * map it sends.
     */
    private String StartDate = "";
    /**
     * Set true by the all-bookings tab and false by the pending tab and by onCreate.
     * OnGetBiddingBookingsLoaded reads it before showing a page.
     */
    public boolean isPendingAll = false;
    /**
     * Ordered set of date keys used while grouping. Because a LinkedHashMap keeps insertion order,
     * a key's position in indexes equals the position of its group in mProcessedBidArraylist.
     */
    HashMap<String, String> dates;
    /**
     * Snapshot of the keys of dates, rebuilt for each booking during grouping so that indexOf
     * returns the group's current position.
     */
    List<String> indexes;
    private TextView pendingBiddingView, allbiddingdata;
    /**
     * The last query map passed to getBiddingDetails. That method keeps the caller's map object
     * itself and adds the date keys to it.
     */
    private HashMap<String, String> buildHasMap = new HashMap<>();
    private BiddingApi mBiddingApi;
    private String EndDate = "";
    ScrollView mScrollView;
    /**
     * Location filter of the last query. Values read from shared preferences have the radius
     * scaled by 1.60 × 1000, while values from an activity result keep a rounded, unscaled radius.
     * Date taps and pull-to-refresh reuse whatever was stored last.
     */
    String filteredLat = "", filteredLng = "";
    double filteredRadius;
    private int clickedPos = 0;


    /////////////////
    //  CONSTRUCTORS  //
    ////////////////


    public static BiddingPoolFragment newInstance() {
        return new BiddingPoolFragment();
    }


    ///////////////
    //  ANDROID  //
    ///////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both handlers are created once per fragment. Their bus registration follows later
        // callbacks: the bidding handler registers in onCreateView and the driver-bid handler in
        // onResume.
        mRetrofitBiddingHandler = new RetrofitBiddingHandler();
        mRetrofitDriverBidHandler = new RetrofitDriverBidHandler();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("NEW_BIDDING");
        // Registered with the activity's LocalBroadcastManager; onStop removes it again.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);

        isPendingAll = false;


    }

    private void showNewBiddingMessage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Runs on every onCreateView, including a reattach from setBiddingPoolReferesh. The
            // matching unregister happens in onDestroy.
            mRetrofitBiddingHandler.registerToBus();
            // The API instance is fetched once and kept for the rest of the fragment's life.
            if (mBiddingApi == null) {
                mBiddingApi = ApplicationClass.getApi(BiddingApi.class);
            }
            // filter_details belongs to the host activity, not to this layout. It is shown only
            // when VIP is Boolean TRUE and the all-bookings tab is active. A null or false VIP
            // hides it.
            if (ApplicationClass.mobileState.driver.VIP != null) {
                if (ApplicationClass.mobileState.driver.VIP) {
                    if(isAll) getActivity().findViewById(R.id.filter_details).setVisibility(View.VISIBLE);
                    else getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);

                } else {
                    getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);
                }
            } else {
                getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);
            }

            // Paired with the unregister in onDestroyView, so the @Subscribe methods get events
            // only while the fragment has a view.
            GreenBusProvider.register(this);
            // The inflated view is kept across onCreateView calls. Setup and the first fetch run
            // only the first time, and later calls return the same view.
            if (view == null) {

                view = inflater.inflate(R.layout.fragment_bidding_pool, container, false);
                // Created before the first showProgress. showProgress and dismissProgress do
                // nothing while it is null.
                progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
                mBiddingStateText = (TextView) view.findViewById(R.id.bidding_state_text);
                datesRecyclerView = (RecyclerView) view.findViewById(R.id.rvDates);
                allbiddingdata = (TextView) view.findViewById(R.id.allbiddingdata);
                pendingBiddingView = (TextView) view.findViewById(R.id.pendingBiddingView);
                mAlreadyBiddedRecylerView = (UltimateRecyclerView) view.findViewById(R.id.allalreadybidded_rv);
                pendingBiddingView.setOnClickListener(this);
                allbiddingdata.setOnClickListener(this);
                mContext = getActivity();
                instance = this;
                // Order matters here. setUpRecyclerView creates adapter, which the filtered branch
                // below notifies. setupDatesRecycler creates datesRecyclerAdapter, which later
                // taps, tab switches and results use.
                setUpRecyclerView(view);
                showProgress();
                setupDatesRecycler(view);

                HashMap<String, String> param = new HashMap<String, String>();
                param.put("StartDate", StartDate);
                param.put("EndDate", EndDate);
                // A null preference means no filter has been saved, so the plain paged request
                // goes out. Any non-null value makes the saved radius get parsed, even when the
                // flag is not "true". A NumberFormatException from that parse is caught at the end
                // of this method.
                String isApplyFilterDone = SharedPrefUtils.getStringPref(getActivity(), "APPLY_FILTER_DONE");
                if (isApplyFilterDone != null) {
                    filteredLat = SharedPrefUtils.getStringPref(getActivity(), "latitudeFilter");
                    filteredLng = SharedPrefUtils.getStringPref(getActivity(), "longitudeFilter");
                    // Example: a saved radius of "5" becomes 5 × 1.60 × 1000 = 8000.0 and is sent
                    // as "8000.0".
                    filteredRadius = Double.parseDouble(SharedPrefUtils.getStringPref(getActivity(), "radius")) * 1.60 * 1000;
                    // Only the exact text "true" leads to the single filtered call through
                    // getBiddingDetails. Any other value falls back to page one of the paged bus
                    // request.
                    if (isApplyFilterDone.equals("true")) {
                        param.put("Latitude", filteredLat);
                        param.put("Longitude", filteredLng);
                        param.put("Radius", String.valueOf(filteredRadius));
                        mProcessedBidArraylist.clear();
                        mBiddingBookingsList.clear();
                        adapter.notifyDataSetChanged();
                        getBiddingDetails(param);
                    } else {
                        GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(pageCount)));
                    }
                } else {
                    GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(pageCount)));
                }


            }
            // The host must be a HomeActivity, or this cast throws a ClassCastException. It passes
            // false, as the all-bookings tab does in onClick.
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.setPendingState(false);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return view;
    }

    private void setupDatesRecycler(View view) {
        try {
            datesList = DateUtils.biddingNextSevenDays();
            datesRecyclerView = (RecyclerView) view.findViewById(R.id.rvDates);
            datesRecyclerView.setHasFixedSize(true);
            myCustomLayoutManager = new MyCustomLayoutManager(getActivity());
            datesRecyclerView.setLayoutManager(myCustomLayoutManager);
            datesRecyclerAdapter = new DatesRecyclerAdapter(datesList, getActivity(), sameDate);
            datesRecyclerView.setAdapter(datesRecyclerAdapter);
            /*
          Prop position used to remember selected item
           */
            datesRecyclerView.addOnItemTouchListener(new DateRecyclerTouchListners(getActivity(), datesRecyclerView, new DateRecyclerTouchListners.DatesClickListener() {
                @Override
                public void onClick(View view, int position) {
                    try {

                        // selectedItem records the tapped day for the strip adapter. clickedItem,
                        // set below, is -1 while a date filter is active and holds the tapped
                        // position once the filter is turned off.
                        datesRecyclerAdapter.selectedItem = position;

                        datesRecyclerAdapter.notifyDataSetChanged();

                        // Decides whether this tap repeats the active day. With no active day the
                        // flag becomes false, and a match makes it true. A different active day
                        // leaves the flag as it was. Example: tapping day D with no filter fetches
                        // D, and tapping D again matches D + "T00:00" and clears the date filter.
                        if (StartDate.equalsIgnoreCase("")) {
                            isSameButtonSelected = false;
                        } else if (StartDate.equalsIgnoreCase(datesList.get(position).toString() + "T00:00")) {
                            isSameButtonSelected = true;
                            datesRecyclerAdapter.notifyDataSetChanged();
                        }
                        // The flag is read again on each tap, so a filter saved or cleared since
                        // the last tap is picked up. A null value leads to the last else branch
                        // when the tap repeats the active day.
                        String isApplyFilterDone = SharedPrefUtils.getStringPref(getActivity(), "APPLY_FILTER_DONE");
                        if (!isSameButtonSelected) {
                            // The day is queried as a full-day range, from the date text plus
                            // "T00:00" to the same text plus "T23:59".
                            StartDate = datesList.get(position).toString() + "T00:00";
                            EndDate = datesList.get(position).toString() + "T23:59";
                            HashMap<String, String> buildQuery = new HashMap<String, String>();

                                /*
                                appending Start date and end date to query parameters
                                 */
                            buildQuery.put("StartDate", StartDate);
                            buildQuery.put("EndDate", EndDate);
                            // The location filter is added only when a latitude is already stored
                            // and the saved flag is "true". Otherwise only the date range is sent.
                            if (!filteredLat.equals("") && isApplyFilterDone.equals("true")) {
                                Log.i("filtered lat:", filteredLat);
                                buildQuery.put("Latitude", filteredLat);
                                buildQuery.put("Longitude", filteredLng);
                                buildQuery.put("Radius", String.valueOf(filteredRadius));
                            }
                            mProcessedBidArraylist.clear();
                            mBiddingBookingsList.clear();
                            adapter.notifyDataSetChanged();
                            // -1 marks that a date filter is in force. The branches that turn the
                            // filter off store the tapped position here instead.
                            datesRecyclerAdapter.clickedItem = -1;
                            datesRecyclerAdapter.notifyDataSetChanged();
                            // getBiddingDetails fetches the whole day in one call, and the map
                            // holds no paging keys.
                            getBiddingDetails(buildQuery);
                        } else if (isApplyFilterDone != null) {
                            HashMap<String, String> buildQuery = new HashMap<String, String>();

                            // If the date is turned off while the filter is on, the filtered pool
                            // is reloaded in one call. Without the filter, paging starts again
                            // from page one on the bus.
                            if (isApplyFilterDone.equals("true"))
                            {
                                StartDate = "";
                                EndDate = "";
                                mProcessedBidArraylist.clear();
                                mBiddingBookingsList.clear();
                                adapter.notifyDataSetChanged();
                                datesRecyclerAdapter.clickedItem = position;
                                datesRecyclerAdapter.notifyDataSetChanged();
                                buildQuery.put("StartDate", StartDate);
                                buildQuery.put("EndDate", EndDate);
                                buildQuery.put("Latitude", filteredLat);
                                buildQuery.put("Longitude", filteredLng);
                                buildQuery.put("Radius", String.valueOf(filteredRadius));
                                getBiddingDetails(buildQuery);
                            }
                            else {
                                StartDate = "";
                                EndDate = "";
                                mProcessedBidArraylist.clear();
                                mBiddingBookingsList.clear();
                                adapter.notifyDataSetChanged();
                                datesRecyclerAdapter.clickedItem = position;
                                datesRecyclerAdapter.notifyDataSetChanged();
                                // Resetting pageCount and canLazyLoad makes
                                // OnGetBiddingBookingsLoaded treat the reply as a first page and
                                // lets scrolling load more.
                                pageCount = 1;
                                canLazyLoad = true;
                                GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));
                            }
                        }
                        else
                        {
                            StartDate = "";
                            EndDate = "";
                            mProcessedBidArraylist.clear();
                            mBiddingBookingsList.clear();
                            adapter.notifyDataSetChanged();
                            datesRecyclerAdapter.clickedItem = position;
                            datesRecyclerAdapter.notifyDataSetChanged();
                            pageCount = 1;
                            canLazyLoad = true;
                            GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));
                        }

                    } catch (Exception e) {
                        // Any exception in the tap goes to ApplicationClass.handleException
                        // instead of leaving the touch listener.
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
     * Initializing rv
     *
     * @param view
     */
    private void setUpRecyclerView(View view) {
        mBiddingRecyclerView = (UltimateRecyclerView) view.findViewById(R.id.bidding_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        mBiddingRecyclerView.setLayoutManager(linearLayoutManager);

        mBiddingRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging state is reset at once. The reload itself runs 1000 ms later through a
                // Handler on the thread that delivers the refresh.
                pageCount = 1;
                canLazyLoad = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showProgress();
                            // Clears the strip's clicked marker. The range in StartDate and
                            // EndDate is kept and, when it is set, used again below.
                            datesRecyclerAdapter.clickedItem = -1;
                            HashMap<String, String> buildQuery = new HashMap<String, String>();

                                /*
                                appending Start date and end date to query parameters
                                 */
                            buildQuery.put("StartDate", StartDate);
                            buildQuery.put("EndDate", EndDate);
                            // This path uses the filter values already held in the fields; it does
                            // not read them again from preferences.
                            String isApplyFilterDone = SharedPrefUtils.getStringPref(getActivity(), "APPLY_FILTER_DONE");
                            if (isApplyFilterDone != null) {
                                if (isApplyFilterDone.equals("true")) {

                                    buildQuery.put("Latitude", filteredLat);
                                    buildQuery.put("Longitude", filteredLng);
                                    buildQuery.put("Radius", String.valueOf(filteredRadius));
                                }

                            }
                            mProcessedBidArraylist.clear();
                            mBiddingBookingsList.clear();
                            adapter.notifyDataSetChanged();
                            // With a date range set, that day is fetched again through
                            // getBiddingDetails, with the filter when it is on. Without a date, a
                            // "true" flag gives one filtered call, and anything else gives page
                            // one on the bus.
                            if (!StartDate.equalsIgnoreCase("") && !EndDate.equalsIgnoreCase("")) {
                                getBiddingDetails(buildQuery);
                            } else if (isApplyFilterDone != null) {

                                if (isApplyFilterDone.equals("true")) {
                                    buildQuery.put("Latitude", filteredLat);
                                    buildQuery.put("Longitude", filteredLng);
                                    buildQuery.put("Radius", String.valueOf(filteredRadius));
                                    mProcessedBidArraylist.clear();
                                    mBiddingBookingsList.clear();
                                    adapter.notifyDataSetChanged();
                                    getBiddingDetails(buildQuery);
                                } else {
                                    GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));
                                }
                            } else {
                                GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));
                            }
                            // Stops the swipe spinner as soon as the request has started. The
                            // progress HUD follows the request itself.
                            mBiddingRecyclerView.setRefreshing(false);




                        } catch (Exception e) {

                            e.printStackTrace();

                        }

                    }
                }, 1000);
            }
        });


        // The adapter wraps the grouped list, with footers and headers for empty sections turned
        // off.
        adapter = new BiddingListAdapter(mProcessedBidArraylist, this);
        adapter.shouldShowFooters(false);
        adapter.shouldShowHeadersForEmptySections(false);


        mBiddingRecyclerView.enableLoadmore();
        mBiddingRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // The page number goes up before the delayed check, and only while paging goes on.
                if (canLazyLoad) pageCount = pageCount + 1;
                // The check is repeated after 100 ms because a reply that arrives in that gap can
                // set canLazyLoad to false.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (canLazyLoad) {
                            System.out.println(pageCount);
                            HashMap<String, String> buildQuery = new HashMap<String, String>();

                                /*
                                appending Start date and end date to query parameters
                                 */
                            buildQuery.put("StartDate", StartDate);
                            buildQuery.put("EndDate", EndDate);
                            // Unlike pull-to-refresh, this path reads the filter again from
                            // preferences and rescales the radius on every page.
                            String isApplyFilterDone = SharedPrefUtils.getStringPref(getActivity(), "APPLY_FILTER_DONE");
                            if (isApplyFilterDone != null) {
                                filteredLat = SharedPrefUtils.getStringPref(getActivity(), "latitudeFilter");
                                filteredLng = SharedPrefUtils.getStringPref(getActivity(), "longitudeFilter");
                                String radius = SharedPrefUtils.getStringPref(getActivity(), "radius");
                                filteredRadius = Double.parseDouble(radius) * 1.60 * 1000;
                                // With the filter on, getBiddingDetails clears both lists and
                                // sends one unpaged request, so the filtered result replaces the
                                // list instead of adding a page to it.
                                if (isApplyFilterDone.equals("true")) {
                                    buildQuery.put("Latitude", filteredLat);
                                    buildQuery.put("Longitude", filteredLng);
                                    buildQuery.put("Radius", String.valueOf(filteredRadius));
                                    mProcessedBidArraylist.clear();
                                    mBiddingBookingsList.clear();
                                    adapter.notifyDataSetChanged();
                                    getBiddingDetails(buildQuery);
                                } else {
                                    showProgress();
                                    // The paged request holds only pageNum and records. The
                                    // StartDate and EndDate put into buildQuery above are not part
                                    // of it.
                                    GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(pageCount)));
                                    System.out.println("Loading More");
                                }
                            } else {
                                showProgress();
                                GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(pageCount)));
                                System.out.println("Loading More");
                            }
                        }
                    }
                }, 100);

            }
        });


        mBiddingRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity parentActivity = getActivity();
            // The toolbar widgets belong to the host activity, and their ids are looked up there.
            TextView toolbarTitleTextView = (TextView) parentActivity.findViewById(R.id.toolbar_title);
            toolbarTitleTextView.setText("Job Pool");
            View chatLayout = parentActivity.findViewById(R.id.chat_layout);
            Button chatButton = (Button) parentActivity.findViewById(R.id.btn_chat_tb);
            Button dashboardButton = (Button) parentActivity.findViewById(R.id.btn_dashboard_tb);
            // The chat layout, chat button and dashboard button are hidden only when the chat
            // layout and the dashboard button are both visible. In any other case all three are
            // left as they are.
            if (chatLayout.getVisibility() == View.VISIBLE && dashboardButton.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
                dashboardButton.setVisibility(View.GONE);
                chatButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    /////////////////
    //  SUBSCRIBE  //
    ////////////////


    /**
     * subscriber On BookingLoaded
     */
    @Subscribe
    public void OnGetBiddingBookingsLoaded(BiddingNetworkEvents.OnGetBiddingBookingsLoaded event) {

        // Handles one page from the paged bus request. An empty first page shows the no-bookings
        // text, and an empty page of any number stops paging and clears the repeated-date flag.
        final ArrayList<Booking> response = event.getResponse();
        if (response.isEmpty() && pageCount == 1) {
            isSameButtonSelected = false;
            mBiddingStateText.setText("No Bookings are available for bidding. Please check back later");

            mBiddingStateText.setVisibility(View.VISIBLE);
            canLazyLoad = false;
        } else if (response.isEmpty())
        {
            canLazyLoad = false;
            isSameButtonSelected =false;
        }
        if(isPendingAll) mBiddingRecyclerView.setVisibility(View.GONE);
        // Later pages are appended unless the date strip reports a repeated tap, in which case the
        // list is replaced. The first page is also appended, because every caller empties the
        // lists before asking for page one. Example: pages of 10 and 4 give 14 bookings, and an
        // empty third page leaves 14 and sets canLazyLoad false.
        if (pageCount > 1 && !isSameButtonSelected) {

            addBookingResponse(response);

            mBiddingRecyclerView.setVisibility(View.VISIBLE);
            hideInfoText();

            if (!response.isEmpty()) {

                if (!mProcessedBidArraylist.isEmpty()) {

                    hideInfoText();
                }
            }
        } else {
            if (pageCount > 1) {
                setBoookingResponse(response);
                mBiddingRecyclerView.setVisibility(View.VISIBLE);
            } else {
                addBookingResponse(response);
                mBiddingRecyclerView.setVisibility(View.VISIBLE);
            }

            if (!response.isEmpty())

            {
                if (!mBiddingBookingsList.isEmpty()) {

                    hideInfoText();
                }
            }

        }


        // The whole flat list is regrouped after each page, so a date that carries over from one
        // page into the next stays in a single group.
        processBookingsResonse(mBiddingBookingsList);
        dismissProgress();
    }

    /**
     * Replaces the flat list with one response. addBookingResponse below appends instead.
     */
    private void setBoookingResponse(ArrayList<Booking> response) {
        mBiddingBookingsList.clear();
        mBiddingBookingsList.addAll(response);
    }

    private void addBookingResponse(ArrayList<Booking> response) {
        mBiddingBookingsList.addAll(response);
    }

    /**
     * mBiddingStateText exists only after the view has been inflated, hence the null check.
     */
    private void hideInfoText() {
        if (mBiddingStateText != null)
            mBiddingStateText.setVisibility(View.GONE);
    }

    /**
     * Sends one unpaged request with the given map. The map object is kept in buildHasMap and
     * receives the current StartDate and EndDate, which overwrite any date keys the caller put in.
     * A 200 reply goes to OnBookingSearched. Any other code, or a failure, only hides the HUD and
     * leaves the cleared lists empty.
     */
    public void getBiddingDetails(HashMap<String, String> buildQuery) {
        buildHasMap = buildQuery;
        showProgress();
        mBiddingBookingsList.clear();
        mProcessedBidArraylist.clear();
        adapter.notifyDataSetChanged();

        // Both fields start as "" and are only ever set to text, so the date keys are always
        // written. An empty pair sends empty dates.
        if (StartDate != null && EndDate != null) {
            buildHasMap.put("StartDate", StartDate);
            buildHasMap.put("EndDate", EndDate);
        }

        // The token from ApplicationClass goes in as a Bearer value. On Android, Retrofit runs
        // these callbacks on the main thread, so they can update views.
        mBiddingApi.getBookingForBiddingCall("Bearer " + ApplicationClass.Token, buildHasMap).enqueue(new Callback<ArrayList<Booking>>() {
            @Override
            public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                if (response.code() == 200) {
                    dismissProgress();
                    OnBookingSearched(response.body());
                } else {
                    dismissProgress();
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                dismissProgress();

            }
        });


    }

    /**
     * Handles the result of a one-shot date or filter call. An empty result stops paging, shows
     * the no-bookings text and hides the list. A non-empty result replaces the flat list with the
     * bookings received.
     */
    private void OnBookingSearched(ArrayList<Booking> bookings) {
        if (bookings.isEmpty()) {
            adapter.changeBookingData();
            mBiddingStateText.setText("No Bookings are available for bidding. Please check back later");

            mBiddingStateText.setVisibility(View.VISIBLE);
            mBiddingRecyclerView.setVisibility(View.GONE);
            canLazyLoad = false;
        } else {
            mProcessedBidArraylist.clear();
            mBiddingBookingsList.clear();
            adapter.notifyDataSetChanged();
            mBiddingStateText.setVisibility(View.GONE);
            mBiddingRecyclerView.setVisibility(View.VISIBLE);
            addBookingResponse(bookings);

        }
        // processBookingResponse groups mBiddingBookingsList; it reads the argument only on its
        // exception path.
        processBookingResponse(bookings);
        dismissProgress();

    }

    /**
     * Rebuilds mProcessedBidArraylist as one FutureBooking per distinct getDate() value, in the
     * order dates are first seen. Each group takes its title and date from its first booking.
     * Example: bookings dated A, B, A give the groups [A: 1st, 3rd] and [B: 2nd].
     */
    private void processBookingResponse(ArrayList<Booking> response) {
        try {
            if (dates == null) {
                dates = new LinkedHashMap<String, String>();
            } else {
                dates.clear();
            }
            if (mProcessedBidArraylist == null)
                mProcessedBidArraylist = new ArrayList<>();
            else
                mProcessedBidArraylist.clear();
            Log.d("List size", "-----00  " + mProcessedBidArraylist.size());
            if (mBiddingBookingsList != null) {

                for (Booking curBooking : mBiddingBookingsList) {

                    String dateString = curBooking.getDate();

                    indexes = new ArrayList<>(dates.keySet());


                    if (dates.containsKey(dateString)) {
                        // A key's position in the key order equals its group's position in
                        // mProcessedBidArraylist, because the else branch adds to both at the same
                        // time.
                        int groupIndex = indexes.indexOf(dateString);
                        FutureBooking group = mProcessedBidArraylist.get(groupIndex);
                        group.bookings.add(curBooking);

                    } else {

                        dates.put(dateString, dateString);
                        FutureBooking fb = new FutureBooking();
                        fb.title = curBooking.getDate();
                        fb.date = curBooking.bookedDateTime;
                        fb.bookings = new ArrayList<>();
                        fb.bookings.add(curBooking);
                        mProcessedBidArraylist.add(fb);
                    }

                }
            }
        } catch (Exception e) {
            // After an exception partway through the loop, dates keeps the keys gathered so far
            // and the grouped list is rebuilt from the argument. Each booking whose date is among
            // those keys becomes a group of its own, so two such bookings with one date give two
            // groups.
            if (mProcessedBidArraylist == null)
                mProcessedBidArraylist = new ArrayList<>();
            else
                mProcessedBidArraylist.clear();
            if (response != null) {
                for (Booking curBookingItem : response) {
                    String dateString = curBookingItem.getDate();
                    indexes = new ArrayList<>(dates.keySet());


                    // fallback: only dates already seen get a new group
                    if (dates.containsKey(dateString)) {
                        dates.put(dateString, dateString);
                        FutureBooking fb = new FutureBooking();
                        fb.title = curBookingItem.getDate();
                        fb.date = curBookingItem.bookedDateTime;
                        fb.bookings = new ArrayList<>();
                        fb.bookings.add(curBookingItem);
                        mProcessedBidArraylist.add(fb);
                    }
                }

            }
        }

        // Passes the regrouped list to the pool adapter on both the normal path and the exception
        // path.
        addBookingsToAdapter();
    }

    /**
     * Same grouping as processBookingResponse, but over the list passed in. The bus page handler
     * and removeBookingFromList both pass mBiddingBookingsList.
     */
    private void processBookingsResonse(ArrayList<Booking> response) {
        if (dates == null) {

            dates = new LinkedHashMap<String, String>();
        } else {


            dates.clear();
        }
        if (mProcessedBidArraylist == null)

            mProcessedBidArraylist = new ArrayList<>();
        else mProcessedBidArraylist.clear();
        if (response != null) {

            for (Booking curBookingItem : response) {
                String dateString = curBookingItem.getDate();
                indexes = new ArrayList<>(dates.keySet());


                if (dates.containsKey(dateString)) {
                    int groupIndex = indexes.indexOf(dateString);
                    FutureBooking group = mProcessedBidArraylist.get(groupIndex);
                    group.bookings.add(curBookingItem);

                } else {
                    Log.d("List size", "-----22  " + curBookingItem.getLocalId());
                    dates.put(dateString, dateString);
                    FutureBooking fb = new FutureBooking();
                    fb.title = curBookingItem.getDate();
                    fb.date = curBookingItem.bookedDateTime;
                    fb.bookings = new ArrayList<>();
                    fb.bookings.add(curBookingItem);
                    mProcessedBidArraylist.add(fb);
                }

            }
        }

        addBookingsToAdapter();
    }

    /**
     * Creates and attaches the pool adapter only when it is missing. Otherwise it hands the
     * adapter the regrouped list through changeBookingsData and notifies it.
     */
    private void addBookingsToAdapter() {
        if (adapter == null) {
            adapter = new BiddingListAdapter(mProcessedBidArraylist, this);

            if (mProcessedBidArraylist.size() > 0) {
                hideInfoText();
            }
            adapter.shouldShowFooters(false);
            adapter.shouldShowHeadersForEmptySections(false);
            mBiddingRecyclerView.setAdapter(adapter);
        } else {

            adapter.changeBookingsData(mProcessedBidArraylist);

            adapter.notifyDataSetChanged();

        }
    }


    /**
     * subscriber On BookingError
     */
    @Subscribe
    public void OnGetBiddingBookingsError(BiddingNetworkEvents.OnGetBiddingBookingsError event) {

        // A failed page only hides the HUD. The list shown, pageCount and canLazyLoad are left as
        // they are.
        dismissProgress();

    }


    //////////////////////
    //  HELPER METHODS  //
    ////////////////////


    /**
     * Builds the paging query for the given page index, 10 records per page.
     */
    private Map<String, Integer> buildQueryParams(int pageNum) {

        // Example: pageNum 3 gives {pageNum=3, records=10}. Page numbers start at 1 everywhere in
        // this class.
        Map<String, Integer> map = new HashMap<>();
        map.put("pageNum", pageNum);
        map.put("records", 10);

        return map;
    }

    private Map<String, String> buildQueryParamsBidding(int pageNum, HashMap<String, String> param) {

        param.put("pageNum", String.valueOf(pageNum));
        param.put("records", String.valueOf(10));

        return param;
    }

    /**
     * The Amount key is left out when amount is null. It becomes the text "null" only if the caller
     * passes that text itself.
     */
    private Map<String, String> buildBidQueryParams(String bookId, String amount) {

        // Example: ("b1", "25") gives {BookingId=b1, Amount=25}, and ("b1", null) gives only
        // {BookingId=b1}.
        Map<String, String> map = new HashMap<>();
        map.put("BookingId", bookId);
        if (amount != null)
            map.put("Amount", amount);

        return map;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStop() {


        try {
            super.onStop();
            // Paired with the registration in onCreate. The HUD is dismissed here as well, so it
            // does not stay up once the screen is stopped.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            dismissProgress();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The driver-bid handler is on the bus from onResume to onPause; onDestroy unregisters it
        // once more.
        if (mRetrofitDriverBidHandler != null)
            mRetrofitDriverBidHandler.registerToBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissProgress();
        if (mRetrofitDriverBidHandler != null)
            mRetrofitDriverBidHandler.unregisterFromBus();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();

            // The bidding handler registered in onCreateView is released only here, not in
            // onDestroyView.
            if (mRetrofitBiddingHandler != null)
                mRetrofitBiddingHandler.unregisterFromBus();
            if (mRetrofitDriverBidHandler != null)
                mRetrofitDriverBidHandler.unregisterFromBus();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    public void showProgress() {
        if (progressLayout != null)
            progressLayout.show();
    }

    public void dismissProgress() {
        if (progressLayout != null)
            progressLayout.dismiss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with GreenBusProvider.register in onCreateView. After this, the @Subscribe
        // methods here receive no events until the view is created again.
        GreenBusProvider.unregister(this);
        dismissProgress();
    }

    /**
     * Click Listeners for Each button in the BiddingList
     *
     * @param groupPos Main Position
     * @param childPos Sub Position
     */
    @Override
    public void showBookingDetails(int groupPos, int childPos, Booking booking) {
        try {
            dismissProgress();//killing the loading if a click arises.
            // Passes true as the second argument of BookingBidDetails.newInstance, while the
            // already-bid tab passes false for the same action.
            CommonUtils.showFragmentByAddingTOBS(BookingBidDetails.newInstance(booking, true), "bookingDetailFrag", view.getContext());
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void bidForBooking(int groupPos, int childPos, Booking booking) {

        try {
            String groupchildPos = groupPos + ":" + childPos;//poistion needed to update the state.
            FragmentManager fm = getFragmentManager();
            // Example: group 2, child 0 gives the key "2:0", which is later passed on in
            // OnCheckBookingValidaityStart.
            BidDialogFragment biddialogFragment = BidDialogFragment.newInstance(booking, groupchildPos);
            // SETS the target fragment for use later when sending results
            biddialogFragment.setTargetFragment(BiddingPoolFragment.this, 660);
            biddialogFragment.show(fm, "biddialogFragment");


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Listeners for Event Buses
     *
     * @param event
     */
    @Override
    public void onDriverShownInterest(Booking booking, String positionKey) {

        // The HUD stays up through both the availability check and the bid. The done and error
        // handlers below dismiss it.
        showProgress();
        // Showing interest uses the booking's own bidding amount, if it has one. An explicit bid,
        // below, sends the amount the driver typed.
        GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityStart(booking, buildBidQueryParams(booking.id, booking.Amount == null ? null : booking.getBiddingAmount()), positionKey));
    }

    @Override
    public void onDriverBiddedAmount(Booking booking, String positionKey, String amount) {

        showProgress();
        // The typed amount text is sent as given. A null amount leaves the Amount key out of the
        // map.
        GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityStart(booking, buildBidQueryParams(booking.id, amount), positionKey));

    }

    /**
     * Subscriber
     * Message on the driver Interested
     *
     * @param event
     */

    @Subscribe
    public void OnDriverBidDone(BiddingNetworkEvents.OnDriverBidDone event) {

        // Only the Booking from the event is used: its id removes the booking from the pool before
        // the confirmation dialog opens.
        removeItemFromRecyclerView(event.getmResponse2(), event.getResponse1());

        dismissProgress();

        AwesomeDialogUtils.showAwesomeDialog(getActivity(), "Request Submitted", "If you win the job you will be notified, once it gets allocated you can view booking under Upcomings",
                "Close", new Closure() {
                    @Override
                    public void exec() {

                    }
                }, AwesomeDialogUtils.LightSwitch.SUCCESS);
    }

    private void removeItemFromRecyclerView(String response, Booking booking) {
        removeBookingFromList(booking.id);

    }

    /**
     * Removes every booking with the given id through the iterator, which allows removal during
     * the loop without a ConcurrentModificationException. If the list becomes empty, the pool is
     * reloaded from page one; otherwise the rest is regrouped. Example: with 3 bookings and one
     * removed, the remaining 2 are regrouped.
     */
    public void removeBookingFromList(String bookingIdToRemove) {

        //remove booking where the booking id matches
        Iterator<Booking> iter = mBiddingBookingsList.iterator();

        while (iter.hasNext()) {
            if (iter.next().id.equals(bookingIdToRemove)) {
                iter.remove();
            }
        }


        //if the booking list is empty, refresh bidding screen
        if (mBiddingBookingsList.isEmpty()) {
            refreshBiddingScreen();
        } else {
            processBookingsResonse(mBiddingBookingsList);
        }
    }

    @Subscribe
    public void OnDriverBidError(BiddingNetworkEvents.OnDriverBidError event) {
        dismissProgress();
        AwesomeDialogUtils.showAwesomeDialog(getActivity(), "Error Occured", "Please try bidding again", "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, AwesomeDialogUtils.LightSwitch.WARN);
    }


    /**
     * Subscriber for Event Buses
     *
     * @param event
     */
    @Subscribe
    public void OnCheckBookingValidaityDone(BiddingNetworkEvents.OnCheckBookingValidaityDone event) {

        // A true answer moves on to the bid, passing the event's two payloads and an empty string,
        // and the HUD stays up until OnDriverBidDone or OnDriverBidError. A false answer ends the
        // attempt with a warning dialog.
        if (event.getResponse()) {

            GreenBusProvider.post(new BiddingNetworkEvents.OnDriverBidStart(event.getmResponse2(), event.getResponse1(), ""));

        } else {
            dismissProgress();
            AwesomeDialogUtils.showAwesomeDialog(getActivity(), "Bidding Expired", "You cannot bid for this booking", "Close", new Closure() {
                @Override
                public void exec() {

                }
            }, AwesomeDialogUtils.LightSwitch.WARN);
        }
    }

    /**
     * Passing null to OnDriverBidError works because that handler never reads its event.
     */
    @Subscribe
    public void OnCheckBookingValidaityError(BiddingNetworkEvents.OnCheckBookingValidaityError event) {
        // The availability is unknown, so no bid is sent: the driver is asked to try again.
        OnDriverBidError(null);
    }


    /**
     * Full reset of the pool: page one, paging on, both lists cleared, then the paged bus request.
     * That request holds no date range or filter, and StartDate and EndDate keep their values.
     */
    public void refreshBiddingScreen() {
        pageCount = 1;
        canLazyLoad = true;
        mBiddingBookingsList.clear();
        mProcessedBidArraylist.clear();
        adapter.notifyDataSetChanged();
        showProgress();
        GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));
        mBiddingRecyclerView.setRefreshing(false);
    }



    @Override
    public void onClick(View view) {
        // Switches between the two tabs. The all-bookings tab reloads the pool and shows the date
        // strip. The pending tab clears the date selection, hides the strip and the filter, and
        // loads the driver's earlier bids into the second list.
        int viewId = view.getId();
        if (viewId == R.id.allbiddingdata) {
            try {
                isAll = true;
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.setPendingState(false);
                isPendingAll = true;
                datesRecyclerView.setVisibility(View.VISIBLE);

                // callPendingApi empties the date range and reloads the pool from page one,
                // filtered when the saved flag is "true".
                callPendingApi();
                if (ApplicationClass.mobileState.driver.VIP != null) {
                    if (ApplicationClass.mobileState.driver.VIP) {
                        getActivity().findViewById(R.id.filter_details).setVisibility(View.VISIBLE);
                    } else {
                        getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);
                    }
                } else {
                    getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);

                }
                // Only Resources.NotFoundException is caught in either branch; any other exception
                // leaves onClick.
                allbiddingdata.setTextColor(getResources().getColor(R.color.white));


                allbiddingdata.setBackground(getResources().getDrawable(R.drawable.gradient_color_solid));
                pendingBiddingView.setBackground(getResources().getDrawable(R.drawable.gradient_color_stroke));
                mAlreadyBiddedRecylerView.setVisibility(View.GONE);
                mBiddingRecyclerView.setVisibility(View.VISIBLE);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        } else if (viewId == R.id.pendingBiddingView) {
            try {
                isAll = false;
                // -1 clears both date markers in the strip adapter before the strip is hidden.
                datesRecyclerAdapter.clickedItem = -1;
                datesRecyclerAdapter.selectedItem = -1;
                datesRecyclerAdapter.notifyDataSetChanged();
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.setPendingState(true);
                isPendingAll = false;
                datesRecyclerView.setVisibility(View.GONE);
                getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);
                // Uses the logged-in driver's id from ApplicationClass.mobileState.
                calledAlreadyBidedApi(buildQueryForAlreadyBidded(ApplicationClass.mobileState.driver.id));
                allbiddingdata.setBackground(getResources().getDrawable(R.drawable.gradient_bidding_stroke));
                pendingBiddingView.setBackground(getResources().getDrawable(R.drawable.gradient_bidding_full));
                mBiddingRecyclerView.setVisibility(View.GONE);
                mAlreadyBiddedRecylerView.setVisibility(View.VISIBLE);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * StartDate and EndDate are emptied before the request, so a day picked earlier no longer
     * narrows the result. The saved filter is read again from preferences and its radius rescaled.
     * A "true" flag gives one filtered call, and any other value, or none, gives page one on the
     * bus.
     */
    private void callPendingApi() {
        // The pool starts again from its first page.
        pageCount = 1;
        canLazyLoad = true;
        showProgress();
        mProcessedBidArraylist.clear();
        mBiddingBookingsList.clear();
        adapter.notifyDataSetChanged();
        StartDate = "";
        EndDate = "";
        HashMap<String, String> buildQuery = new HashMap<String, String>();

        buildQuery.put("StartDate", StartDate);
        buildQuery.put("EndDate", EndDate);
        String isApplyFilterDone = SharedPrefUtils.getStringPref(getActivity(), "APPLY_FILTER_DONE");
        if (isApplyFilterDone != null) {
            filteredLat = SharedPrefUtils.getStringPref(getActivity(), "latitudeFilter");
            filteredLng = SharedPrefUtils.getStringPref(getActivity(), "longitudeFilter");
            // Same scaling as in onCreateView: "2.5" gives 2.5 × 1.60 × 1000 = 4000.0.
            filteredRadius = Double.parseDouble(SharedPrefUtils.getStringPref(getActivity(), "radius")) * 1.60 * 1000;
            if (isApplyFilterDone.equals("true")) {
                buildQuery.put("Latitude", filteredLat);
                buildQuery.put("Longitude", filteredLng);
                buildQuery.put("Radius", String.valueOf(filteredRadius));
                mProcessedBidArraylist.clear();
                mBiddingBookingsList.clear();
                adapter.notifyDataSetChanged();
                getBiddingDetails(buildQuery);
            } else {
                GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));
            }
        } else {
            GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));
        }
    }


    public void setDefaultPropForDateButton(Button button) {
        button.setBackground(getResources().getDrawable(R.drawable.shape_dates_background));
        button.setTextColor(Color.WHITE);
    }

    public void setSelectedPropForDate(Button button) {
        button.setBackground(getResources().getDrawable(R.drawable.dates_border_stroke));
        int colorCode = Color.parseColor("#fafcfd");
        button.setTextColor(colorCode);
    }

    public void warningForErrorOnFilterCode() {
        AwesomeDialogUtils.showAwesomeDialog(getActivity(), "Warning", "No booking given for the given filters", "Close", new Closure() {
            @Override
            public void exec() {

            }
        }, AwesomeDialogUtils.LightSwitch.WARN);
    }

    /**
     * Always requests the first page, with the count under the key "record". Example: driver id
     * "d7" gives {driverId=d7, pageNum=1, record=30}.
     */
    private HashMap<String, String> buildQueryForAlreadyBidded(String driverId) {

        HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("driverId", driverId);
        queryParams.put("pageNum", "1");
        queryParams.put("record", "30");
        return queryParams;

    }

    /**
     * pageCount is set to 1 so that onAlreadyBiddedLoaded replaces the flat list. No HUD is shown
     * here. A non-200 reply or a failure leaves both lists cleared and changes nothing else.
     */
    private void calledAlreadyBidedApi(HashMap<String, String> param) {
        pageCount = 1;

        mProcessedBidArraylist.clear();
        mBiddingBookingsList.clear();
        adapter.notifyDataSetChanged();


        mBiddingApi.getBookingForAlreadyBidCall("Bearer " + ApplicationClass.Token, param).enqueue(new Callback<ArrayList<Booking>>() {
            @Override
            public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                if (response.code() == 200) {

                    onAlreadyBiddedLoaded(response.body());
                }

            }

            @Override
            public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {

            }
        });
    }

    private void onAlreadyBiddedLoaded(ArrayList<Booking> list) {

        // Only the first page is ever requested here, and calledAlreadyBidedApi sets pageCount
        // to 1 for it.
        if (list.isEmpty() && pageCount == 1) {
            mBiddingStateText.setText("No Bookings are available for bidding. Please check back later");

            mBiddingStateText.setVisibility(View.VISIBLE);
            canLazyLoad = false;
        } else if (list.isEmpty()) {
            canLazyLoad = false;
        }
        if (pageCount > 1) {

            addBookingResponse(list);
            if (!list.isEmpty()) {
                if (!mProcessedBidArraylist.isEmpty()) {
                    hideInfoText();
                }
            }
        } else {
            setBoookingResponse(list);
            if (!list.isEmpty()) {
                if (!mBiddingBookingsList.isEmpty())
                    hideInfoText();

            }
        }

        // The replies are grouped into the same mProcessedBidArraylist the pool uses, then passed
        // to the already-bid adapter.
        processBookingBiddingResponse(mBiddingBookingsList);
        dismissProgress();
    }

    /**
     * Same date grouping as processBookingsResonse; only the adapter that receives the result
     * differs.
     */
    private void processBookingBiddingResponse(ArrayList<Booking> response) {
        if (dates == null) {
            dates = new LinkedHashMap<String, String>();
        } else {
            dates.clear();
        }
        if (mProcessedBidArraylist == null) mProcessedBidArraylist = new ArrayList<>();
        else mProcessedBidArraylist.clear();
        if (response != null) {

            for (Booking curBookingItem : response) {
                String dateString = curBookingItem.getDate();
                indexes = new ArrayList<>(dates.keySet());


                if (dates.containsKey(dateString)) {
                    int groupIndex = indexes.indexOf(dateString);
                    FutureBooking group = mProcessedBidArraylist.get(groupIndex);
                    group.bookings.add(curBookingItem);

                } else {
                    dates.put(dateString, dateString);
                    FutureBooking fb = new FutureBooking();
                    fb.title = curBookingItem.getDate();
                    fb.date = curBookingItem.bookedDateTime;
                    fb.bookings = new ArrayList<>();
                    fb.bookings.add(curBookingItem);
                    mProcessedBidArraylist.add(fb);
                }

            }
        }
        addBookingToBeBidAdapter();
    }

    private void addBookingToBeBidAdapter() {

        // Built on the first already-bid result. The layout manager, the adapter and its click
        // listener are set once, and later results only swap the data.
        if (allReadyBidded == null) {
            mAlreadyBiddedRecylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            allReadyBidded = new AlreadyBiddedListAdapter(mProcessedBidArraylist, new AlreadyBiddedListAdapter.BiddingListClickListener() {
                @Override
                public void showBookingDetails(int groupPos, int childPos, Booking booking) {
                    try {
                        dismissProgress();//killing the loading if a click arises.
                        CommonUtils.showFragmentByAddingTOBS(BookingBidDetails.newInstance(booking, false), "bookingDetailFrag", view.getContext());
                    } catch (Exception e) {
                        ApplicationClass.handleException(e);
                    }
                }
            });

            if (mProcessedBidArraylist.size() > 0) {
                hideInfoText();
            }
            allReadyBidded.shouldShowFooters(false);
            allReadyBidded.shouldShowHeadersForEmptySections(false);
            mAlreadyBiddedRecylerView.setAdapter(allReadyBidded);
        } else {

            allReadyBidded.changeBookingsData(mProcessedBidArraylist);

            allReadyBidded.notifyDataSetChanged();

        }
    }

    /**
     * Detaching and reattaching runs onDestroyView and onCreateView again. Because the view is
     * kept, this re-registers on the bus and reapplies the filter_details visibility without
     * starting a new initial fetch. commit only schedules the transaction, so the repeated-date
     * flag is cleared before it runs.
     */
    public  void setBiddingPoolReferesh(){
        getActivity().getSupportFragmentManager().beginTransaction().detach(this).attach(this).commit();
        isSameButtonSelected = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            // Every result first clears the date strip's markers. The flag read here is
            // APPLY_FILTER_CLICKED, not the APPLY_FILTER_DONE flag the other paths use.
            datesRecyclerAdapter.clickedItem = -1;
            datesRecyclerAdapter.selectedItem = -1;
            datesRecyclerAdapter.notifyDataSetChanged();
            String isApplyFilterDone = SharedPrefUtils.getStringPref(getActivity(), "APPLY_FILTER_CLICKED") ;

            // With the flag "true" and result data present, the filter comes from the data. With
            // no data, it comes from preferences. With the flag not "true", the unfiltered pool is
            // reloaded from page one.
            if(isApplyFilterDone.equalsIgnoreCase("true")) {

                if(data != null) {
                    StartDate = "";
                    EndDate = "";
                    double radius = Double.parseDouble(data.getStringExtra("radius"));
                    // The radius from the result is rounded to two decimals and sent without the
                    // 1.60 × 1000 scaling. For example, "12.3456" is sent as 12.35. The rounded
                    // text is written with a point and Latin digits, whatever the device's locale.
                    DecimalFormat df = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                    double roundedRadius = Double.parseDouble(df.format(radius));

                    data.getStringExtra("mind");

                    data.getStringExtra("maxd");
                    String latitude = data.getStringExtra("lat");
                    String longitude = data.getStringExtra("lng");


                    // The stored filter takes the rounded, unscaled radius, so later date taps and
                    // pull-to-refresh send it in that form.
                    filteredLat = data.getStringExtra("lat");
                    filteredLng = data.getStringExtra("lng");
                    filteredRadius = Double.parseDouble(df.format(radius));
                    HashMap<String, String> filterParams = new HashMap<>();

                    // This request holds pageNum "1" and record "10" and no date keys; the dates
                    // were emptied just above.
                    filterParams.put("pageNum", "1");
                    filterParams.put("record", "10");
                    filterParams.put("Latitude", latitude);
                    filterParams.put("Longitude", longitude);
                    filterParams.put("Radius", String.valueOf(roundedRadius));

                    // Only request code 300 sends the filter request. Any other code stops after
                    // updating the stored filter.
                    if (requestCode == 300) {

                        mProcessedBidArraylist.clear();
                        mBiddingBookingsList.clear();
                        adapter.notifyDataSetChanged();
                        showProgress();
                        mBiddingApi.getBookingForFilter("Bearer " + ApplicationClass.Token, filterParams).enqueue(new Callback<ArrayList<Booking>>() {
                            @Override
                            public void onResponse(Call<ArrayList<Booking>> call, Response<ArrayList<Booking>> response) {
                                if (response.code() == 200) {

                                    // A 200 reply is shown through OnBookingSearched, which hides
                                    // the HUD when it finishes.
                                    OnBookingSearched(response.body());
                                } else {
                                    Log.d("Filter  call", "--------    Else");
                                    dismissProgress();
                                }
                            }

                            @Override
                            public void onFailure(Call<ArrayList<Booking>> call, Throwable t) {
                                Log.d("Filter  call", "--------    Failure");
                                dismissProgress();
                            }
                        });
                    }

                }
                else
                {
                    // No data: the filter saved in preferences is used, with the radius scaled as
                    // in onCreateView, and sent in one call through getBiddingDetails.
                    StartDate = "";
                    EndDate = "";
                    filteredLat = SharedPrefUtils.getStringPref(getActivity(), "latitudeFilter");
                    filteredLng = SharedPrefUtils.getStringPref(getActivity(), "longitudeFilter");
                    filteredRadius = Double.parseDouble(SharedPrefUtils.getStringPref(getActivity(), "radius")) * 1.60 * 1000;
                    HashMap<String, String> param = new HashMap<String, String>();

                    param.put("StartDate", StartDate);
                    param.put("EndDate", EndDate);

                    param.put("Latitude", filteredLat);
                    param.put("Longitude", filteredLng);
                    param.put("Radius", String.valueOf(filteredRadius));

                    mProcessedBidArraylist.clear();
                    mBiddingBookingsList.clear();
                    adapter.notifyDataSetChanged();
                    getBiddingDetails(param);

                }
            }
            else
            {
                // Filter not applied: the date range is cleared and the paged request starts again
                // from page one.
                StartDate = "";
                EndDate = "";
                pageCount = 1;
                canLazyLoad = true;

                mProcessedBidArraylist.clear();
                mBiddingBookingsList.clear();
                adapter.notifyDataSetChanged();
                GreenBusProvider.post(new BiddingNetworkEvents.OnGetBiddingBookingsStart(buildQueryParams(1)));

            }




        } catch (Exception e) {
            // Any exception, such as a NumberFormatException from the radius, is printed, and the
            // rest of the result handling is skipped.
            e.printStackTrace();
        }
    }
}
