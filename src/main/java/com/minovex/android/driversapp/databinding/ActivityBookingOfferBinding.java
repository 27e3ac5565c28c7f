/*
 * An abstract data-binding class for the booking offer layout. It holds the views the activity
 * uses and the bound Booking, and leaves setBooking to a concrete subclass that writes the booking
 * into the views. The static inflate and bind methods go through DataBindingUtil for this layout.
 * When no binding component is given they use the default one, and they return the concrete
 * instance.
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
import android.widget.ImageView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Booking;
import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class ActivityBookingOfferBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bookingImage;
    @NonNull
    public final ShimmerFrameLayout shimmerViewContainer;
    @NonNull
    public final Button swipeButtonAccept;
    @NonNull
    public final Button swipeButtonReject;
    /**
     * The subclass's setBooking writes this field; it is null until a booking is set.
     */
    @Bindable
    protected Booking mBooking;

    /**
     * The subclass calls this with views it has already located; _localFieldCount is how many
     * observable objects the subclass tracks.
     */
    protected ActivityBookingOfferBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
                                          ImageView bookingImage, ShimmerFrameLayout shimmerViewContainer, Button swipeButtonAccept,
                                          Button swipeButtonReject) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingImage = bookingImage;
        this.shimmerViewContainer = shimmerViewContainer;
        this.swipeButtonAccept = swipeButtonAccept;
        this.swipeButtonReject = swipeButtonReject;
    }

    @Nullable
    public Booking getBooking() {
        return mBooking;
    }

    /**
     * Implementations must store the booking, mark the bindings dirty and request a rebind so the
     * views pick up its values.
     */
    public abstract void setBooking(@Nullable Booking booking);

    @NonNull
    public static ActivityBookingOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBookingOfferBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // attachToRoot has the usual LayoutInflater meaning: when it is true, the inflated view is
        // added to root.
        return DataBindingUtil.<ActivityBookingOfferBinding>inflate(inflater, R.layout.activity_booking_offer, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityBookingOfferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityBookingOfferBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add the root view
        // itself.
        return DataBindingUtil.<ActivityBookingOfferBinding>inflate(inflater, R.layout.activity_booking_offer, null, false, bindingComponent);
    }

    public static ActivityBookingOfferBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityBookingOfferBinding bind(@NonNull View view,
                                                   @Nullable DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated activity_booking_offer layout; the cast relies
        // on DataBindingUtil creating the concrete class for that layout id.
        return (ActivityBookingOfferBinding) bind(bindingComponent, view, R.layout.activity_booking_offer);
    }
}
