/*
 * Defines the typed view holder for the bid dialog layout. It exposes the seven views the layout
 * names by id as final fields, and it holds the Booking that fills the dialog. The static inflate
 * and bind overloads go through DataBindingUtil with either a given DataBindingComponent or the
 * default one. The concrete binding they return, such as FragmentBidDialogBindingImpl, implements
 * setBooking. Callers inflate or bind first, then call setBooking, and the views are filled on the
 * next rebind.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Booking;

public abstract class FragmentBidDialogBinding extends ViewDataBinding {
    @NonNull
    public final EditText bidAmountEditText;
    @NonNull
    public final Button biddingClose;
    @NonNull
    public final Button biddingOk;
    @NonNull
    public final TextView bookingDateLabel;
    @NonNull
    public final TextView infoText;
    @NonNull
    public final TextView localidLabel;
    @NonNull
    public final ProgressBar progressBar;
    @Bindable
    protected Booking mBooking;

    /**
     * _localFieldCount tells ViewDataBinding how many observer slots the subclass will use. The
     * view arguments must all come from one mapBindings pass over _root, so each field refers to a
     * view inside this root.
     */
    protected FragmentBidDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , EditText bidAmountEditText, Button biddingClose, Button biddingOk, TextView bookingDateLabel
            , TextView infoText, TextView localidLabel, ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bidAmountEditText = bidAmountEditText;
        this.biddingClose = biddingClose;
        this.biddingOk = biddingOk;
        this.bookingDateLabel = bookingDateLabel;
        this.infoText = infoText;
        this.localidLabel = localidLabel;
        this.progressBar = progressBar;
    }

    /**
     * Implementations store the booking, mark it dirty and schedule a rebind. Passing null clears
     * the bound texts on that rebind.
     */
    public abstract void setBooking(@Nullable Booking booking);

    @Nullable
    public Booking getBooking() {
        return mBooking;
    }

    @NonNull
    public static FragmentBidDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot
    ) {
        // Uses the process-wide default component. With attachToRoot true the inflated view is
        // added to root; with false, root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBidDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root
            , boolean attachToRoot, @Nullable DataBindingComponent bindingComponent
    ) {
        // Inflates R.layout.fragment_bid_dialog; the call fails unless that layout declares
        // this binding.
        return DataBindingUtil.<FragmentBidDialogBinding>inflate(inflater
                , R.layout.fragment_bid_dialog, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentBidDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentBidDialogBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable DataBindingComponent bindingComponent
    ) {
        // With no parent, the inflated root gets no layout parameters from a container and is not
        // attached anywhere.
        return DataBindingUtil.<FragmentBidDialogBinding>inflate(inflater
                , R.layout.fragment_bid_dialog, null, false, bindingComponent);
    }

    public static FragmentBidDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBidDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent
    ) {
        // Casts the binding that ViewDataBinding.bind returns for this layout id, so the view
        // passed in must be the root of an inflated fragment_bid_dialog layout.
        return (FragmentBidDialogBinding) bind(bindingComponent, view, R.layout.fragment_bid_dialog);
    }
}
