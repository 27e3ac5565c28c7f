/*
 * A concrete binding for the booking offer layout that fills one image and three text views from a
 * Booking. Setting the booking, or a whole-object change on it, sets a dirty bit and requests a
 * rebind. executeBindings later takes and clears those bits under a lock, reads pickup, drop-off,
 * date-time and image url, and writes them to the views. The pickup text cuts the date-time from
 * index 10 and adds a prefix.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.NewBookingOfferActivity;
import com.minovex.android.driversapp.models.Booking;
import com.facebook.shimmer.ShimmerFrameLayout;

public class ActivityBookingOfferBindingImpl extends ActivityBookingOfferBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array. Slots 1 to 4 have no id here; they are
        // found by their binding tags, which the constructor then clears, and slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shimmer_view_container, 5);
        sViewsWithIds.put(R.id.swipe_button_accept, 6);
        sViewsWithIds.put(R.id.swipe_button_reject, 7);
    }

    /**
     * Bit 0x1 means a new or changed booking and bit 0x2 means a full refresh. The starting value
     * of -1 keeps hasPendingBindings true until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView4;

    public ActivityBookingOfferBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ActivityBookingOfferBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observable slot 0, which setBooking uses for the booking.
        super(bindingComponent, root, 1
                , (ImageView) bindings[1]
                , (ShimmerFrameLayout) bindings[5]
                , (Button) bindings[6]
                , (Button) bindings[7]
        );
        this.bookingImage.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false, which tells the caller this layout has no such
        // variable.
        if (BR.booking == variableId) {
            setBooking((Booking) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBooking(@Nullable Booking Booking) {
        // Registers the booking as observable slot 0, so its change events come back through
        // onFieldChange.
        updateRegistration(0, Booking);
        this.mBooking = Booking;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.booking);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBooking((Booking) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBooking(Booking Booking, int fieldId) {
        // 0 means every property of the booking changed
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A change to one property leaves the views as they are, because only BR._all marks the
        // bindings dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String bookingPickupDateTime = null;
        String bookingPickupLocation = null;
        String bookingDestinationLocation = null;
        String bookingImageUrl = null;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // pass sets them again and causes another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        Booking booking = mBooking;

        // The mask 0x3 covers both a new booking and a full refresh; with a null booking, all four
        // values stay null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (booking != null) {
                // read booking.pickup
                bookingPickupLocation = booking.getPickup();
                // read booking.dropOff
                bookingDestinationLocation = booking.getDropOff();
                // read booking.dateTime
                bookingPickupDateTime = booking.getDateTime();
                // read booking.imageUrl
                bookingImageUrl = booking.getImageUrl();
            }


            int length = 0;
            if (bookingPickupDateTime != null) {
                length = bookingPickupDateTime.length();
            }
            // read booking.dateTime.substring(10, length)
            if (bookingPickupDateTime != null) {
                // For a 16-character value, indexes 10 to 16 keep the last six characters; a value
                // shorter than 10 characters makes substring throw.
                bookingPickupDateTime = bookingPickupDateTime.substring(10, length);
            }

            // With no booking or no date-time, the concatenation gives "Pickup at null".
            bookingPickupDateTime = "Pickup at " + bookingPickupDateTime;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image url can be null here, and NewBookingOfferActivity.loadImage gets it as it
            // is.
            NewBookingOfferActivity.loadImage(this.bookingImage, bookingImageUrl);
            TextViewBindingAdapter.setText(this.mboundView2, bookingPickupDateTime);

            TextViewBindingAdapter.setText(this.mboundView3, bookingPickupLocation);
            TextViewBindingAdapter.setText(this.mboundView4, bookingDestinationLocation);
        }
    }
}
