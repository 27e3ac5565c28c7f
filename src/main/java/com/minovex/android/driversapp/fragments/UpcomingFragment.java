/*
 * Lists the driver's upcoming bookings, grouped under date headers. A load is requested by posting
 * OnLoadingStart on the event bus, both from onCreateView and whenever a local broadcast reports a
 * new, unallocated or changed booking. The OnLoaded subscriber copies the response, shows or hides
 * the empty-state text and rebuilds the list adapter, while OnLoadingError shows an error message
 * instead. The network handler and the local receiver are released in onDestroy, and
 * setupRecyclerView builds the list from the static view and context that onCreateView sets.
 */
package com.minovex.android.driversapp.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.UpcomingListAdapter;
import com.minovex.android.driversapp.events.UpcomingNetworkEvents;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.DateSectionItem;
import com.minovex.android.driversapp.models.FutureBooking;
import com.minovex.android.driversapp.models.UpcomingAdapterItem;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitUpcomingHandler;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class UpcomingFragment extends Fragment {

    /**
     * These static fields hold the last created view, its context and instance. They are set in
     * onCreateView and cleared in clearMemory of the fragment that set them last, so they outlive
     * it only until it is destroyed.
     */
    private static Context context;
    private static View view;
    public static UpcomingFragment instance;
    /**
     * Replaced with a new list on each successful load, and null after clearMemory.
     */
    private ArrayList<FutureBooking> bookings;
    RetrofitUpcomingHandler retrofitHandler;
    /**
     * Shown when the view is built, and dismissed on load, on error or when the fragment pauses.
     */
    KProgressHUD upcomingProgressLayout;

    /**
     * Every one of the three registered actions triggers the same full reload. The intent's
     * contents are ignored.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            fetchBookings();
        }
    };

    public static UpcomingFragment newInstance() {
        UpcomingFragment fragment = new UpcomingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            retrofitHandler = new RetrofitUpcomingHandler();
            IntentFilter filter = new IntentFilter();
            filter.addAction("NEW_BOOKING");
            filter.addAction("BOOKING_UNALLOCATED");
            filter.addAction("BOOKING_CHANGED");
            // Registered here and unregistered in onDestroy, so the reload on these broadcasts
            // survives stop/start cycles.
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        try {
            // The handler joins the bus each time a view is created. It leaves the bus only in
            // onDestroy.
            retrofitHandler.registerToBus();
            getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);
            view = inflater.inflate(R.layout.fragment_upcoming, container, false);
            upcomingProgressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
            upcomingProgressLayout.show();
            fetchBookings();
            // setupRecyclerView builds the adapter with this static context and looks up the list
            // in the static view.
            context = getActivity();
            instance = this;
            return view;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    /**
     * Only posts a request with a null payload and does not wait for it. The result arrives later
     * at onUpcomingLoaded or onUpcomingError.
     */
    public void fetchBookings() {
        //do network call
        try {
            GreenBusProvider.post(new UpcomingNetworkEvents.OnLoadingStart(null));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Copies the response into a new list, so a second load replaces the earlier bookings and does
     * not add to them. An empty response shows the "no upcoming bookings" text, and the HUD is
     * dismissed only after the list is rebuilt.
     */
    @Subscribe
    public void onUpcomingLoaded(UpcomingNetworkEvents.OnLoaded event) {
        try {
            bookings = new ArrayList<>();
            bookings.addAll(event.getResponse());
            if(bookings.size() > 0){
                // The status text is looked up in the host activity, not in this fragment's view.
                TextView textView = (TextView) getActivity().findViewById(R.id.booking_state_text);
                textView.setVisibility(View.GONE);
            }else{
                TextView textView = (TextView) getActivity().findViewById(R.id.booking_state_text);
                textView.setText("No upcoming bookings are allocated to you.");
                textView.setVisibility(View.VISIBLE);
            }
            setupRecyclerView();
            upcomingProgressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onUpcomingError(UpcomingNetworkEvents.OnLoadingError event) {
        try {
            upcomingProgressLayout.dismiss();
            TextView textView = (TextView) getActivity().findViewById(R.id.booking_state_text);
            textView.setText("Something went wrong.Please check your internet connection and try again");
            textView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Flattens the groups into one adapter list. Each FutureBooking adds a header with its title
     * and then its bookings, and only bookings in a group titled "Now" are flagged. For example,
     * "Now"[a] and "Tomorrow"[b, c] give [Now, a, Tomorrow, b, c], with only a flagged.
     */
    public void setupRecyclerView() {
        try {
            ArrayList<UpcomingAdapterItem> items = new ArrayList<>();
            for (int i = 0; i < bookings.size(); i++) {
                FutureBooking futureBooking = bookings.get(i);
                items.add(new DateSectionItem(futureBooking.getTitle()));
                // This local list shadows the field. The cast requires getBookings to return an
                // ArrayList; otherwise the catch below handles the ClassCastException.
                ArrayList<Booking> bookings = (ArrayList<Booking>) futureBooking.getBookings();
                for (int j = 0; j < bookings.size(); j++) {
                    Booking booking = bookings.get(j);
                    if (futureBooking.getTitle().equals("Now")) {
                        booking.setNow(true);
                    } else {
                        booking.setNow(false);
                    }
                    items.add(booking);
                }
            }
            // the first booking after the first section header is always shown as current
            if(items.size()>1 && items.get(1) instanceof Booking)
                ((Booking) items.get(1)).setNow(true);
            UpcomingListAdapter adapter = new UpcomingListAdapter(context, items);
            ListView listView = (ListView) view.findViewById(R.id.advanceDateListView);
            listView.setAdapter(adapter);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    /**
     * Sets the title to "Upcoming" and hides the chat layout, the chat button and the dashboard
     * button whatever their current state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            FragmentActivity parentActivity = getActivity();
            TextView title = (TextView) parentActivity.findViewById(R.id.toolbar_title);
            title.setText("Upcoming");

            Button chat = (Button) parentActivity.findViewById(R.id.btn_chat_tb);

            View chatLayout = parentActivity.findViewById(R.id.chat_layout);
            Button dashboard = (Button) parentActivity.findViewById(R.id.btn_dashboard_tb);

            chatLayout.setVisibility(View.GONE);
            chat.setVisibility(View.GONE);
            dashboard.setVisibility(View.GONE);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            GreenBusProvider.register(this);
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

    /**
     * Dismissing here keeps the HUD from staying on screen over another screen while a load is
     * still pending.
     */
    @Override
    public void onPause() {
        super.onPause();
        upcomingProgressLayout.dismiss();
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // The null check is needed because clearMemory sets the handler to null.
            if(retrofitHandler != null) {
                retrofitHandler.unregisterFromBus();
            }
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
            // Off the bus only here, so a reload that a broadcast starts in the background is shown.
            GreenBusProvider.unregister(this);
            clearMemory();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    private void clearMemory() {
        // The handler and the bookings are cleared for every instance. Only the statics depend on
        // which instance set them last.
        retrofitHandler = null;
        bookings = null;
        // A Home screen recreated by CLEAR_TOP makes its fragment before the old one is destroyed;
        // the old one leaves the newer fragment's statics alone.
        if (instance != this) {
            return;
        }
        context = null;
        view = null;
        instance = null;
    }
}
