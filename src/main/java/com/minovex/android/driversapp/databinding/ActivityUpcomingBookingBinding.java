/*
 * Binding for the upcoming-booking screen: it holds final references to the views of
 * R.layout.activity_upcoming_booking, two bindable variables (a Booking and an AddressViewModel),
 * and static factories that create an instance. The inflate overloads inflate the layout through
 * DataBindingUtil, and the bind overloads wrap a view that is already inflated. Both paths build
 * the concrete subclass, whose constructor passes every view reference up to this class's
 * constructor. Callers then set the booking and address model through the abstract setters, which
 * that subclass implements.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Declared abstract because setBooking and setAddressModel have no body here, so any instance
 * obtained from inflate or bind is a concrete subclass that supplies them.
 */
public abstract class ActivityUpcomingBookingBinding extends ViewDataBinding {
    /**
     * Each view field below is final and assigned exactly once in the constructor, so callers can
     * read it directly without calling findViewById.
     */
    @NonNull
    public final TextView arrivingFromLabel;
    @NonNull
    public final TextView bookingIdLabel;
    @NonNull
    public final Button btnAcknowledge;
    @NonNull
    public final CardView card;
    @NonNull
    public final View center;
    @NonNull
    public final TextView clientLabel;
    @NonNull
    public final TextView dateTimeLabel;
    @NonNull
    public final TextView distanceLabel;
    @NonNull
    public final TextView driverNotesLabel;
    @NonNull
    public final RelativeLayout fareCard;
    @NonNull
    public final RelativeLayout fareCardTop;
    @NonNull
    public final TextView flightId;
    @NonNull
    public final TextView flightLabel;
    @NonNull
    public final TextView fragmentMapDestination;
    @NonNull
    public final TextView fragmentMapStatus;
    @NonNull
    public final ImageView googleDirectionsIcon;
    @NonNull
    public final TextView journeyDetailsTitle;
    @NonNull
    public final RelativeLayout mapStatusArea;
    @NonNull
    public final RelativeLayout mapView;
    @NonNull
    public final TextView passenger;
    @NonNull
    public final TextView passengerCountLabel;
    @NonNull
    public final TextView passengerLabel;
    @NonNull
    public final TextView paymentMethodLabel;
    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;
    @NonNull
    public final Button swipeButton;
    @NonNull
    public final TextView textView25;
    @NonNull
    public final View transientLayer;
    @NonNull
    public final TextView tripFareValue;
    @NonNull
    public final TextView tripFareValueTop;
    @NonNull
    public final TextView tripPaymentType;
    @NonNull
    public final TextView tripPaymentTypeTop;
    @NonNull
    public final ScrollView upcomingBookingScroll;
    @NonNull
    public final TextView upcomingbookingProgressText;
    @NonNull
    public final TextView vehecleType;
    @NonNull
    public final TextView vehicleTypeLabel;
    @Bindable
    protected Booking mBooking;
    /**
     * Same pattern as mBooking: null until assigned, read back through getAddressModel.
     */
    @Bindable
    protected AddressViewModel mAddressModel;

    /**
     * Receives the views in a fixed parameter order that matches the field order. A caller must
     * pass them in that exact sequence, because most parameters share the TextView type and a swap
     * would still compile.
     */
    protected ActivityUpcomingBookingBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                             TextView arrivingFromLabel, TextView bookingIdLabel, Button btnAcknowledge,
                                             CardView card, View center, TextView clientLabel, TextView dateTimeLabel,
                                             TextView distanceLabel, TextView driverNotesLabel, RelativeLayout fareCard,
                                             RelativeLayout fareCardTop, TextView flightId, TextView flightLabel,
                                             TextView fragmentMapDestination, TextView fragmentMapStatus,
                                             ImageView googleDirectionsIcon, TextView journeyDetailsTitle,
                                             RelativeLayout mapStatusArea, RelativeLayout mapView, TextView passenger,
                                             TextView passengerCountLabel, TextView passengerLabel,
                                             TextView paymentMethodLabel, ShimmerFrameLayout shimmerViewContainer,
                                             Button swipeButton, TextView textView25, View transientLayer,
                                             TextView tripFareValue, TextView tripFareValueTop, TextView tripPaymentType,
                                             TextView tripPaymentTypeTop, ScrollView upcomingBookingScroll,
                                             TextView upcomingbookingProgressText, TextView vehecleType,
                                             TextView vehicleTypeLabel) {
        // Must run first, since Java requires the superclass constructor before any field
        // assignment; the base class keeps the component, the root view and the local field count.
        super(bindingComponent, root, localFieldCount);
        this.arrivingFromLabel = arrivingFromLabel;
        this.bookingIdLabel = bookingIdLabel;
        this.btnAcknowledge = btnAcknowledge;
        this.card = card;
        this.center = center;
        this.clientLabel = clientLabel;
        this.dateTimeLabel = dateTimeLabel;
        this.distanceLabel = distanceLabel;
        this.driverNotesLabel = driverNotesLabel;
        this.fareCard = fareCard;
        this.fareCardTop = fareCardTop;
        this.flightId = flightId;
        this.flightLabel = flightLabel;
        this.fragmentMapDestination = fragmentMapDestination;
        this.fragmentMapStatus = fragmentMapStatus;
        this.googleDirectionsIcon = googleDirectionsIcon;
        this.journeyDetailsTitle = journeyDetailsTitle;
        this.mapStatusArea = mapStatusArea;
        this.mapView = mapView;
        this.passenger = passenger;
        this.passengerCountLabel = passengerCountLabel;
        this.passengerLabel = passengerLabel;
        this.paymentMethodLabel = paymentMethodLabel;
        this.shimmerViewContainer = shimmerViewContainer;
        this.swipeButton = swipeButton;
        this.textView25 = textView25;
        this.transientLayer = transientLayer;
        this.tripFareValue = tripFareValue;
        this.tripFareValueTop = tripFareValueTop;
        this.tripPaymentType = tripPaymentType;
        this.tripPaymentTypeTop = tripPaymentTypeTop;
        this.upcomingBookingScroll = upcomingBookingScroll;
        this.upcomingbookingProgressText = upcomingbookingProgressText;
        this.vehecleType = vehecleType;
        this.vehicleTypeLabel = vehicleTypeLabel;
    }

    /**
     * Returns null until a booking has been stored in mBooking.
     */
    @Nullable
    public Booking getBooking() {
        return mBooking;
    }

    /**
     * getBooking reads only mBooking, so a value passed here is visible through the getter only if
     * the implementation stores it in that field.
     */
    public abstract void setBooking(@Nullable Booking booking);

    /**
     * Like getBooking, this returns null until a model has been stored in mAddressModel.
     */
    @Nullable
    public AddressViewModel getAddressModel() {
        return mAddressModel;
    }

    public abstract void setAddressModel(@Nullable AddressViewModel addressModel);

    /**
     * When attachToRoot is true and root is non-null, LayoutInflater adds the inflated view to
     * root; when false, root is used only to build the root view's layout params.
     */
    @NonNull
    public static ActivityUpcomingBookingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default DataBindingComponent, which is null unless one was set
        // with DataBindingUtil.setDefaultComponent.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpcomingBookingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup root, boolean attachToRoot,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // The explicit type argument types the generic DataBindingUtil.inflate result as this
        // class, so no cast is needed.
        return DataBindingUtil.<ActivityUpcomingBookingBinding>inflate(inflater, R.layout.activity_upcoming_booking,
            root, attachToRoot, bindingComponent);
    }

    /**
     * For callers with no parent view, such as an activity that later passes getRoot() to
     * setContentView.
     */
    @NonNull
    public static ActivityUpcomingBookingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityUpcomingBookingBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable DataBindingComponent bindingComponent) {
        // The null parent and false flag mean the root view is neither attached nor given layout
        // params from a parent, so the caller must add it somewhere itself.
        return DataBindingUtil.<ActivityUpcomingBookingBinding>inflate(inflater, R.layout.activity_upcoming_booking,
            null, false, bindingComponent);
    }

    /**
     * Wraps a view that is already inflated instead of creating a new one, using the default
     * component.
     */
    public static ActivityUpcomingBookingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityUpcomingBookingBinding bind(@NonNull View view,
                                                      @Nullable DataBindingComponent bindingComponent) {
        // Calls ViewDataBinding's static bind with this layout's id. That method returns the base
        // type, hence the cast, and the view passed in is expected to be the root of an
        // activity_upcoming_booking inflation.
        return (ActivityUpcomingBookingBinding)bind(bindingComponent, view, R.layout.activity_upcoming_booking);
    }
}
