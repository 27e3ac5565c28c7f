/*
 * Dialog that shows a booking through data binding and lets the driver either place a bid or
 * register interest. The outcome goes to the target fragment through BidDialogListners, with the
 * list position string given to newInstance. For auction bookings that are not "as directed", the
 * driver types an amount that must be strictly below the booking's Amount. When that Amount is
 * missing, a background task fetches it and keeps the continue button disabled until it arrives.
 * Bookings that are not auctions, or are "as directed", only register interest.
 */
package com.minovex.android.driversapp.fragments;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.common.NumberTextWatcher;
import com.minovex.android.driversapp.databinding.FragmentBidDialogBinding;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.network.BiddingCommissionAsyncTask;
import com.minovex.android.driversapp.utils.NotificationUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Dialog to show booking details and take the driver's bid or interest
 */

public class BidDialogFragment extends DialogFragment implements View.OnClickListener {


    public static String BOOKING = "booking";
    public static String BOOKING_POS = "pos";
    public Booking mBooking;
    AddressViewModel adv;
    BidDialogListners listener;
    Button mCancelBtn;
    Button mContinueBtn;
    EditText mBiddingAmountET;
    ProgressBar mProgressBar;
    TextView mInfoText;
    View view;
    Double mBiddingAmount;
    /**
     * Position string passed through unchanged to the listener so the caller can find the booking
     * in its list.
     */
    String postion;
    private BiddingCommissionAsyncTask mBiddingCommissonAsyncTask;


    public static BidDialogFragment newInstance(Booking booking, String position) {
        Bundle args = new Bundle();
        args.putParcelable(BOOKING, booking);
        args.putString(BOOKING_POS, position);
        BidDialogFragment fragment = new BidDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        // Back presses and outside touches don't dismiss the dialog; only the close and continue
        // buttons end it.
        setCancelable(false);
        // getArguments() is expected to be non-null, as newInstance always sets it.
        if (getArguments().getParcelable(BOOKING) != null) {
            mBooking = getArguments().getParcelable(BOOKING);
            postion = getArguments().getString(BOOKING_POS);
        } else {
            mBooking = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentBidDialogBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bid_dialog, container, false);
        binding.setBooking(mBooking);
        view = binding.getRoot();
        // The caller must set a target fragment that implements BidDialogListners, or this cast
        // throws. With no target the listener is null and the continue button does nothing.
        listener = (BidDialogListners) getTargetFragment();
        setUpBtns(view);
        return view;
    }

    private void setUpBtns(View layout) {
        mCancelBtn = (Button) layout.findViewById(R.id.bidding_close);
        mCancelBtn.setOnClickListener(this);
        mContinueBtn = (Button) layout.findViewById(R.id.bidding_ok);
        mContinueBtn.setOnClickListener(this);
        mProgressBar = (ProgressBar) layout.findViewById(R.id.progress_bar);
        mInfoText = (TextView) layout.findViewById(R.id.info_text);

        // With no Amount, an "as directed" booking can continue at once. Any other booking waits
        // on the commission fetch with continue disabled.
        if (mBooking.Amount == null) {
            if (mBooking.AsDirected) {
                mContinueBtn.setEnabled(true);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
                mContinueBtn.setEnabled(false);
                mBiddingCommissonAsyncTask = getBiddingCommissionTask(mBooking.id);
            }
        }
        if (mBooking.IsAuctionBooking && !mBooking.AsDirected) {
            mBiddingAmountET = (EditText) layout.findViewById(R.id.bid_amount_edit_text);
            // The field is pre-filled with the integer bidding amount and the cursor is placed at
            // its end. Focus and the soft keyboard are requested so the driver can edit at once.
            mBiddingAmountET.addTextChangedListener(new NumberTextWatcher(mBiddingAmountET, "##"));
            mBiddingAmountET.setText(String.valueOf(mBooking.getIntegerBiddingAmount()));
            try {
                mBiddingAmountET.requestFocus();
                getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                mBiddingAmountET.setSelection(mBiddingAmountET.getText().length());
            } catch (Exception e) {
                ApplicationClass.handleException(e);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bidding_close:
                dismiss();
                break;
            case R.id.bidding_ok:
                respondForDriverAction();
                break;
        }
    }

    private void respondForDriverAction() {
        // Only auction bookings that are not "as directed" take an amount; every other case
        // reports interest and closes.
        if (listener != null) {
            if (mBooking.IsAuctionBooking) {
                if (!mBooking.AsDirected) {
                    // The first character is dropped as the currency prefix. For example "£45"
                    // parses as 45.0. Text that is empty or not numeric after the prefix is no
                    // valid amount.
                    try {
                        mBiddingAmount = Double.valueOf(mBiddingAmountET.getText().toString().substring(1, mBiddingAmountET.getText().toString().length()));
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        mBiddingAmount = null;
                    }
                    // A bid must be strictly below Amount. With Amount 50.0, a bid of 45 passes
                    // and is sent as "45.00", while 50 or 60 shakes the field and shows a toast.
                    if (mBiddingAmount != null && validateAmount(mBiddingAmount)) {
                        listener.onDriverBiddedAmount(mBooking, postion,
                                String.valueOf(new BigDecimal(mBiddingAmount).setScale(2, BigDecimal.ROUND_HALF_UP)));
                        dismiss();
                    } else {
                        Animation animShake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        mBiddingAmountET.startAnimation(animShake);
                        try {
                            NotificationUtils.showCustomToast(getActivity().getApplicationContext(), getActivity(),
                                    "Enter an amount less than \u00a3" + mBooking.getBiddingAmount());
                        } catch (Exception e) {
                            ApplicationClass.handleException(e);
                        }
                    }
                } else {
                    listener.onDriverShownInterest(mBooking, postion);
                    dismiss();
                }
            } else {
                listener.onDriverShownInterest(mBooking, postion);
                dismiss();
            }
        }
    }

    private boolean validateAmount(Double amount) {
        return !AmountIsGreaterOrEqual();
    }

    /**
     * Double.compareTo gives a positive result when the bid is higher and zero when equal, and
     * both count as too high. mBooking.Amount must be non-null here, either from the booking or
     * from the commission fetch.
     */
    private boolean AmountIsGreaterOrEqual() {
        int val = mBiddingAmount.compareTo(mBooking.Amount);

        if (val > 0) {
            return true;
        }

        if (val == 0) {

            return true;
        }

        return false;
    }

    /**
     * Starts the task immediately; execute runs it in the background and the callbacks update the
     * views. On success the fetched amount becomes the booking's Amount, which later bids are
     * checked against. On failure continue stays disabled, so the driver can only close.
     */
    private BiddingCommissionAsyncTask getBiddingCommissionTask(String bookingId) {
        return (BiddingCommissionAsyncTask) new BiddingCommissionAsyncTask(new BiddingCommissionAsyncTask.OnBiddingAmountFetched() {
            @Override
            public void onBiddingAmountSuccess(Double amount) {
                mProgressBar.setVisibility(View.GONE);
                mBooking.Amount = amount;
                mContinueBtn.setEnabled(true);
                mInfoText.setText(mBooking.getBookingTypeText());
                System.out.println(amount);
            }

            @Override
            public void onBiddingAmountFailed() {
                mContinueBtn.setEnabled(false);
            }
        }, buildAmountQueryParams(bookingId)).execute(null, null, null);
    }

    /**
     * The booking id is sent as the single query parameter "BookingId".
     */
    private Map<String, String> buildAmountQueryParams(String bookingId) {
        Map<String, String> queryParam = new HashMap<>();
        queryParam.put("BookingId", bookingId);
        return queryParam;
    }


    /**
     * Implemented by the target fragment; the interest callback covers registering interest and
     * the bid callback carries the two-decimal bid amount.
     */
    public interface BidDialogListners {


        void onDriverShownInterest(Booking booking, String listPosition);

        void onDriverBiddedAmount(Booking booking, String listPosition, String amount);
    }
}
