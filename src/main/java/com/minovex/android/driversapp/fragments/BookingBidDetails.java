/*
 * Shows one booking and, when created with the already-bidded flag, a button that opens
 * BidDialogFragment to take or bid on it. onCreateView binds the map and stops, starts a task
 * checking that bidding is still allowed and, for a booking that is not as directed and has no
 * Amount, a task fetching that amount. The BidDialogListners methods post a validity-check event
 * on GreenBusProvider. The fragment, on the bus between onStart and onStop, answers a passed check
 * by posting the bid event and shows a dialog for each outcome. onDestroy cancels both tasks.
 */
package com.minovex.android.driversapp.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.databinding.FragmentBookingBidDetailsBinding;
import com.minovex.android.driversapp.events.BiddingNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.BookingStop;
import com.minovex.android.driversapp.network.BiddingCommissionAsyncTask;
import com.minovex.android.driversapp.network.CheckBookingAysncTask;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitDriverBidHandler;
import com.minovex.android.driversapp.utils.AwesomeDialogUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the details of booking with option to bid for auction bookings.
 */
public class BookingBidDetails extends Fragment implements
        BidDialogFragment.BidDialogListners {
    /**
     * Argument keys; newInstance writes the same strings as literals, so a change to either must
     * be made to both.
     */
    private static String BOOKING_DATA = "BookingData";
    private static String ISALREADYBIDDED = "isAlreadyBidded";
    TextView mAmountTv;
    KProgressHUD progressLayout;
    private BidDialogFragment mBookingBidDialogFragment;
    FragmentBookingBidDetailsBinding mBookingBidDetailsBinding;
    private BiddingCommissionAsyncTask mBiddingCommissonAsyncTask;
    RetrofitDriverBidHandler mRetrofitDriverBidHandler;
    Booking mBookingDetails;
    AddressViewModel adv;
    private String mFetchedCommission;
    private View view;
    private ImageView mapImageView;
    private TextView toolbar_title;
    Button mBiddingActionBtn;
    private boolean isAlreadyBidded;
    private ProgressBar mProgressBar;
    private CheckBookingAysncTask mCheckBookingAysncTask;

    /**
     * Puts the booking as a Parcelable and the flag in the arguments. onCreateView reads
     * mBookingDetails directly, so the fragment needs a booking from here.
     */
    public static BookingBidDetails newInstance(Booking booking, boolean isBidded) {
        BookingBidDetails fragment = new BookingBidDetails();
        Bundle args = new Bundle();
        args.putParcelable("BookingData", booking);
        args.putBoolean("isAlreadyBidded", isBidded);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBookingDetails = getArguments().getParcelable(BOOKING_DATA);
            isAlreadyBidded = getArguments().getBoolean(ISALREADYBIDDED);
        }
        // registerToBus is called on this handler in onCreateView and unregisterFromBus in
        // onDestroy, so its registration outlasts the fragment's own one, which ends in onStop.
        mRetrofitDriverBidHandler = new RetrofitDriverBidHandler();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBookingBidDetailsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_booking_bid_details, container, false);
        view = mBookingBidDetailsBinding.getRoot();

        mRetrofitDriverBidHandler.registerToBus();

        //TODO remove this from here.
        getActivity().findViewById(R.id.filter_details).setVisibility(View.GONE);

        mapImageView = (ImageView) view.findViewById(R.id.mapBookingDetail);
        // The display width is used for both sides, so the map is a square as wide as the screen;
        // on a 1080-pixel-wide display it becomes 1080 by 1080.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mapImageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));

        // Kept for showProgress and dismissProgress, which the bid flow calls; both do nothing
        // while this is null.
        progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);

        adv = new AddressViewModel();
        adv.itemBinding = ItemBinding.of(BR.stop, R.layout.address_item);

        //Initialising memebers.
        mAmountTv = (TextView) view.findViewById(R.id.amount_value);

        mBookingBidDetailsBinding.setAddressModel(adv);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Must run before the amount branch below, which sets mBiddingActionBtn's text and enabled
        // state; before this call that field is still null.
        setupBiddingAuctionBtn();

        // Started for every booking, as directed or not. When the answer is that bidding is not
        // allowed, a warning dialog sends the driver back.
        mCheckBookingAysncTask = getCheckBookingAysncTask(mBookingDetails.id);

        //If the booking is not as directed, fetch the commission when it's missing,
        //As Directed bookings show TBC instead of an amount.
        if (!mBookingDetails.getAsDirected()) {

            // An amount already on the booking is shown at once. A null one is fetched, and the
            // button stays disabled with placeholder text until onBiddingAmountSuccess fills it
            // in.
            if (mBookingDetails.Amount == null) {

                //Show Progress Bar and fetch the commission as it's null
                mProgressBar.setVisibility(View.VISIBLE);

                mBiddingCommissonAsyncTask = getBiddingCommissionTask(mBookingDetails.id);

                mBiddingActionBtn.setText("Fetching amount ...");
                mBiddingActionBtn.setEnabled(false);
            } else
                mAmountTv.setText("£" + mBookingDetails.getBiddingAmount());
        } else if (mBookingDetails.getAsDirected()) {
            mBiddingActionBtn.setText("As Directed - TBC");
            mAmountTv.setText("As Directed - TBC");
        }

        bindBookingDetailsData(mBookingDetails);

        return view;
    }

    private BiddingCommissionAsyncTask getBiddingCommissionTask(String bookingId) {

        BiddingCommissionAsyncTask biddingCommissionAsyncTask = new BiddingCommissionAsyncTask(new BiddingCommissionAsyncTask.OnBiddingAmountFetched() {
            @Override
            public void onBiddingAmountSuccess(Double amount) {
                //Hide the progress bar and set the amount.
                mProgressBar.setVisibility(View.GONE);
                System.out.println(amount);
                // The fetched amount is stored on the booking, so later reads of getBiddingAmount,
                // including the one in onDriverShownInterest, use it instead of null.
                mBookingDetails.Amount = amount;
                mAmountTv.setText("£" + mBookingDetails.getBiddingAmount());
                mBiddingActionBtn.setText("Choose for £" + mBookingDetails.getBiddingAmount());

                mBiddingActionBtn.setEnabled(true);
            }

            @Override
            public void onBiddingAmountFailed() {
                // TODO: Handle the case of failure.
                // I think we should disable it as we aren't able to bid for it.
                mBiddingActionBtn.setEnabled(false);
            }
        }, buildAmountQueryParams(bookingId));

        // Creating the task also starts the request; the returned reference is kept only so
        // onDestroy can cancel it.
        biddingCommissionAsyncTask.execute(null, null, null);
        return biddingCommissionAsyncTask;
    }

    private CheckBookingAysncTask getCheckBookingAysncTask(String bookingId) {

        // Uses the same BookingId-only parameters as the commission fetch. A result of true does
        // nothing, false shows a warning whose close action goes back, and a failed check is
        // ignored.
        CheckBookingAysncTask checkBookingAysncTask = new CheckBookingAysncTask(buildAmountQueryParams(bookingId), new CheckBookingAysncTask.CheckBookingListner() {
            @Override
            public void isBookingAllowed(boolean isBiddingAllowed) {
                if (!isBiddingAllowed) {
                    AwesomeDialogUtils.showAwesomeDialog(
                            getActivity(),
                            "Bidding Expired",
                            "You cannot bid for this booking",
                            "Close",
                            new Closure() {
                                @Override
                                public void exec() {
                                    getActivity().onBackPressed();
                                }
                            },
                            AwesomeDialogUtils.LightSwitch.WARN);
                }
            }

            @Override
            public void setBiddingCheckedFailed() {

            }
        });
        checkBookingAysncTask.execute(null, null, null);

        return checkBookingAysncTask;
    }

    private void setupBiddingAuctionBtn() {
        // With the flag set, the text depends on the booking: an auction booking shows "Bid for
        // less than £" with the amount, a booking whose getBiddingAmount gives the text "null"
        // asks to fetch the commission, and any other shows "Choose for £" with the amount.
        // onCreateView may then replace this text, for example with "Fetching amount ..." when
        // Amount is null. Without the flag the button is hidden, but both cases get the click
        // listener.
        if (isAlreadyBidded) {
            mBiddingActionBtn = (Button) view.findViewById(R.id.bidding_action_btn);
            if (mBookingDetails.IsAuctionBooking)
                mBiddingActionBtn.setText("Bid for less than £" + mBookingDetails.getBiddingAmount());
            else if (mBookingDetails.getBiddingAmount().equals("null"))
                mBiddingActionBtn.setText("Fetch the commission amount.");
            else
                mBiddingActionBtn.setText("Choose for  £" + mBookingDetails.getBiddingAmount());
        } else {
            mBiddingActionBtn = (Button) view.findViewById(R.id.bidding_action_btn);
            //TODO: handle gone and toggle it
            mBiddingActionBtn.setVisibility(View.GONE);
        }
        mBiddingActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Create the fragment and show it as a dialog.
                    FragmentManager fm = getFragmentManager();
                    BidDialogFragment biddingDialogFragment = BidDialogFragment.newInstance(mBookingDetails, "");
                    // The fragment becomes the dialog's target with the given request code, and it
                    // implements BidDialogListners. Any exception from building or showing the
                    // dialog is printed and the tap is dropped.
                    biddingDialogFragment.setTargetFragment(BookingBidDetails.this, 690);
                    biddingDialogFragment.show(fm, "biddialogFragment");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void bindBookingDetailsData(Booking booking) {
        // An empty URL skips Picasso and shows the blur_map drawable directly. Otherwise the same
        // drawable shows while the image loads, and the image is fitted to the square view.
        if (!booking.getImageUrl().isEmpty()) {
            //Load the image from the url.
            Picasso.with(getActivity()).load(booking.getImageUrl()).fit().placeholder(R.drawable.blur_map).into(mapImageView);
        } else {
            mapImageView.setImageResource(R.drawable.blur_map);
        }
        mBookingBidDetailsBinding.setBookingDetails(booking);
        // Titles are set before the stops go into adv.items, so the list receives stops that
        // already carry them.
        processBookingStopData(booking.bookingStops);
        adv.items.addAll(booking.bookingStops);

    }

    private void processBookingStopData(List<BookingStop> bookingStops) {
        //This is a pretty ugly hack
        //TODO find a way to correctly do this through the databinding itself
        for (int i = 0; i < bookingStops.size(); i++) {
            // Titles go by position: the first stop is Pickup, the last Dropoff, the rest Via.
            // Three stops give Pickup, Via, Dropoff and two give Pickup, Dropoff. A single stop is
            // Pickup because the first check wins, and an empty list is left unchanged.
            if (i == 0) {
                bookingStops.get(i).title = "Pickup";
            } else if (i == bookingStops.size() - 1) {
                bookingStops.get(i).title = "Dropoff";
            } else {
                bookingStops.get(i).title = "Via";
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);

            FragmentActivity activity = getActivity();

            toolbar_title = (TextView) activity.findViewById(R.id.toolbar_title);
            // The toolbar shows getLocalId, while the requests use the booking's id field.
            toolbar_title.setText("Booking: #" + mBookingDetails.getLocalId());

            // TODO: Fix these into a method.
            // Hide the chat and dashboard toolbar controls
            Button btnChat = (Button) activity.findViewById(R.id.btn_chat_tb);
            View chatLayout = activity.findViewById(R.id.chat_layout);
            Button btnDashboard = (Button) activity.findViewById(R.id.btn_dashboard_tb);

            // All three controls are hidden only when both the chat layout and the dashboard
            // button are showing; otherwise none is changed. Any failure here, such as a view that
            // is not found, goes to ApplicationClass.handleException.
            if (chatLayout.getVisibility() == View.VISIBLE && btnDashboard.getVisibility() == View.VISIBLE) {
                chatLayout.setVisibility(View.GONE);
                btnDashboard.setVisibility(View.GONE);
                btnChat.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    public void showProgress() {
        if (progressLayout != null) {
            progressLayout.show();
        }
    }

    public void dismissProgress() {
        if (progressLayout != null) {
            progressLayout.dismiss();
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Registration lasts from onStart to onStop, so the @Subscribe methods below receive
            // events only while the fragment is started.
            GreenBusProvider.register(this);
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            GreenBusProvider.unregister(this);

            // The progress wheel is closed here because the done or error events that would close
            // it are no longer delivered after unregistering.
            dismissProgress();
        } catch (Exception ex) {
            ApplicationClass.handleException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRetrofitDriverBidHandler != null)
            mRetrofitDriverBidHandler.unregisterFromBus();
        // Answers that come after the screen is gone are dropped.
        if (mCheckBookingAysncTask != null)
            mCheckBookingAysncTask.cancel(true);
        if (mBiddingCommissonAsyncTask != null)
            mBiddingCommissonAsyncTask.cancel(true);
        clearMemory();
    }

    private void clearMemory() {
        mapImageView = null;
        toolbar_title = null;
        mBookingDetails = null;
    }

    @Override
    public void onDriverShownInterest(Booking booking, String listPosition) {
        // TODO: Move from here. When clicked show interest we need to do a check booking app call as the stop's feed is not updated likely.
        // We call double check network call here and if it fails we show a dialog and make them go back to previous screen.
        showProgress();

        // The amount sent is the same getBiddingAmount text shown on screen. The progress shown
        // above stays up until a later bus event dismisses it.
        Map<String, String> queryParams = buildBidQueryParams(booking.id, booking.Amount == null ? null : booking.getBiddingAmount());
        //TODO setup the driver id in this class.
        GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityStart(booking, queryParams, listPosition));

    }

    @Override
    public void onDriverBiddedAmount(Booking booking, String listPosition, String amount) {
        showProgress();
        // The amount string from the dialog is sent as given. Both listener methods post the same
        // event type and differ only in where the amount comes from.
        Map<String, String> queryParams = buildBidQueryParams(booking.id, amount);
        //Post Check booking validated event
        GreenBusProvider.post(new BiddingNetworkEvents.OnCheckBookingValidaityStart(booking, queryParams, listPosition));

    }

    /**
     * A null amount leaves out the Amount key; onDriverShownInterest passes null for a booking
     * without an amount.
     */
    private Map<String, String> buildBidQueryParams(String bookingId, String amount) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("BookingId", bookingId);

        if (amount != null)
            queryParams.put("Amount", amount);

        return queryParams;
    }

    /**
     * Holds only BookingId; both background tasks started in onCreateView use it.
     */
    private Map<String, String> buildAmountQueryParams(String bookingId) {
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("BookingId", bookingId);

        return queryParams;
    }


    @Subscribe
    public void OnDriverBidDone(BiddingNetworkEvents.OnDriverBidDone event) {
        dismissProgress();
        AwesomeDialogUtils.showAwesomeDialog(
                getActivity(),
                "Request Submitted",
                "If you win the job you will be notified, once it gets allocated you can view booking under Upcomings",
                "Close",
                new Closure() {
                    @Override
                    public void exec() {
                        emulateBackPress();
                    }
                },
                AwesomeDialogUtils.LightSwitch.SUCCESS);
    }

    @Subscribe
    public void OnDriverBidError(BiddingNetworkEvents.OnDriverBidError event) {
        dismissProgress();
        AwesomeDialogUtils.showAwesomeDialog(
                getActivity(),
                "Error Occured",
                "Please try bidding again",
                "Close",
                new Closure() {
                    @Override
                    public void exec() {
                        emulateBackPress();
                    }
                },
                AwesomeDialogUtils.LightSwitch.WARN);

    }

    @Subscribe
    public void OnCheckBookingValidaityDone(BiddingNetworkEvents.OnCheckBookingValidaityDone event) {
        // On a passed check the progress stays shown and the bid event is posted, passing on the
        // event's getmResponse2 and getResponse1 with an empty string. OnDriverBidDone or
        // OnDriverBidError then dismisses it. A failed check ends the flow with a warning that
        // goes back.
        if (event.getResponse()) {
            GreenBusProvider.post(
                    new BiddingNetworkEvents.OnDriverBidStart(
                            event.getmResponse2(),
                            event.getResponse1(),
                            ""));
        } else {
            dismissProgress();
            AwesomeDialogUtils.showAwesomeDialog(
                    getActivity(),
                    "Bidding Expired",
                    "You cannot bid for this booking",
                    "Close",
                    new Closure() {
                        @Override
                        public void exec() {
                            getActivity().onBackPressed();
                        }
                    },
                    AwesomeDialogUtils.LightSwitch.WARN);
        }

    }

    /**
     * If the validity check errors, no bid is sent: the driver is asked to try again.
     */
    @Subscribe
    public void OnCheckBookingValidaityError(BiddingNetworkEvents.OnCheckBookingValidaityError event) {
        // OnDriverBidError does not read its argument, so null is passed, and the result is the
        // same progress dismissal and warning dialog.
        OnDriverBidError(null);
    }

    /**
     * Does nothing once the fragment is detached and getActivity returns null.
     */
    private void emulateBackPress() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

}
