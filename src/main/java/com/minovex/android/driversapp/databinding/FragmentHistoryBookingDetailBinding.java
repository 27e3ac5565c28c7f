/*
 * Declares typed fields for the past booking detail layout's views, two bindable variables, and
 * static inflate and bind entry points. The inflate overloads go through DataBindingUtil, which
 * builds the concrete binding for the layout. That concrete class fills these fields from its
 * bindings array and pushes variable changes into the views. Callers inflate or bind first, then
 * hand over the booking and address model through the setters; the getters only read back what was
 * last set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;

/**
 * Binding for the past booking detail layout; exposes id'd views, the booking and an address
 * model holding the stop list.
 */
public abstract class FragmentHistoryBookingDetailBinding extends ViewDataBinding {
    /**
     * These views have ids in the layout but no binding expressions. The concrete binding assigns
     * them once in its constructor and never writes their content.
     */
    @NonNull
    public final TextView amountLabel;
    @NonNull
    public final TextView bookingIdLabel;
    @NonNull
    public final RelativeLayout commissionRow;
    @NonNull
    public final TextView dateTimeLabel;
    @NonNull
    public final TextView distanceLabel;
    @NonNull
    public final RelativeLayout expensesRow;
    @NonNull
    public final TextView journeyDetailsTitle;
    /**
     * The map image view is only exposed here; nothing in the bindings fills it.
     */
    @NonNull
    public final ImageView mapBookingDetail;
    @NonNull
    public final TextView paymentLabel;
    /**
     * The layout's inner container, exposed by id.
     */
    @NonNull
    public final LinearLayout rootHistoryDetails;
    @NonNull
    public final TextView vehicleTypeLabel;
    /**
     * Setting this field directly skips the dirty flag; use setAddressModel.
     */
    @Bindable
    protected AddressViewModel mAddressModel;
    /**
     * Setting this field directly skips the dirty flag; use setBookingDetails.
     */
    @Bindable
    protected Booking mBookingDetails;

    /**
     * The view parameters follow the order in which the concrete binding passes them from its
     * bindings array.
     */
    protected FragmentHistoryBookingDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , TextView amountLabel, TextView bookingIdLabel, RelativeLayout commissionRow
            , TextView dateTimeLabel, TextView distanceLabel, RelativeLayout expensesRow
            , TextView journeyDetailsTitle, ImageView mapBookingDetail, TextView paymentLabel
            , LinearLayout rootHistoryDetails, TextView vehicleTypeLabel
    ) {
        // The local field count tells the base class how many observable slots to track. The
        // concrete binding passes 2, one for the stop list and one for the booking.
        super(_bindingComponent, _root, _localFieldCount);
        this.amountLabel = amountLabel;
        this.bookingIdLabel = bookingIdLabel;
        this.commissionRow = commissionRow;
        this.dateTimeLabel = dateTimeLabel;
        this.distanceLabel = distanceLabel;
        this.expensesRow = expensesRow;
        this.journeyDetailsTitle = journeyDetailsTitle;
        this.mapBookingDetail = mapBookingDetail;
        this.paymentLabel = paymentLabel;
        this.rootHistoryDetails = rootHistoryDetails;
        this.vehicleTypeLabel = vehicleTypeLabel;
    }

    /**
     * The implementation observes the booking, so its property changes update the views.
     */
    public abstract void setBookingDetails(@Nullable Booking bookingDetails);

    @Nullable
    public Booking getBookingDetails() {
        // Returns whatever was last set, including null, and does not trigger a bind.
        return mBookingDetails;
    }

    /**
     * The implementation observes the address model's items list, not the model object itself.
     */
    public abstract void setAddressModel(@Nullable AddressViewModel addressModel);

    @Nullable
    public AddressViewModel getAddressModel() {
        return mAddressModel;
    }

    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup root, boolean attachToRoot
    ) {
        // Uses the app-wide default binding component, which is null unless one was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent
    ) {
        // DataBindingUtil inflates the layout and creates the binding class registered for it, so
        // the returned object is the concrete subclass.
        return DataBindingUtil
                .<FragmentHistoryBookingDetailBinding>inflate(inflater
                        , R.layout.fragment_history_booking_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view to a
        // hierarchy.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHistoryBookingDetailBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable DataBindingComponent bindingComponent
    ) {
        return DataBindingUtil
                .<FragmentHistoryBookingDetailBinding>inflate(inflater
                        , R.layout.fragment_history_booking_detail, null, false, bindingComponent);
    }

    public static FragmentHistoryBookingDetailBinding bind(@NonNull View view) {
        // Same as the two-argument bind, using the default binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of R.layout.fragment_history_booking_detail.
     */
    public static FragmentHistoryBookingDetailBinding bind(@NonNull View view
            , @Nullable DataBindingComponent bindingComponent
    ) {
        // Builds a binding for a view that is already inflated, reading the markers the layout
        // left on its views.
        return (FragmentHistoryBookingDetailBinding) bind(bindingComponent, view
                , R.layout.fragment_history_booking_detail);
    }
}
