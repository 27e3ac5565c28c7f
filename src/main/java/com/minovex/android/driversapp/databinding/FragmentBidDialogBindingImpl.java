/*
 * Fills the bid dialog from a Booking. It shows the booking's type text, local id and date, and it
 * shows or hides the bid input and one label depending on whether the booking is biddable.
 * setBooking and change notifications from the observed Booking only set bits in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits under the object lock, then
 * pushes the values into the views. Bit 0x1 means the booking changed, and bit 0x2 means
 * everything must be redrawn.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Booking;

public class FragmentBidDialogBindingImpl extends FragmentBidDialogBinding {

    /**
     * The layout includes no other binding layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set. The constructor's invalidateAll narrows this to 0x2, which still
     * passes the 0x3 test, so the first pass binds every view.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView5;

    static {
        sIncludes = null;
        // Views that carry only an android:id get array slots 6 to 10. Slots 0 to 5 belong to the
        // views the layout tags for binding, which is why mapBindings is asked for 11 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.localid_label, 6);
        sViewsWithIds.put(R.id.booking_date_label, 7);
        sViewsWithIds.put(R.id.progress_bar, 8);
        sViewsWithIds.put(R.id.bidding_ok, 9);
        sViewsWithIds.put(R.id.bidding_close, 10);
    }

    public FragmentBidDialogBindingImpl(@Nullable DataBindingComponent bindingComponent
            , @NonNull View root) {
        // mapBindings walks the view tree under root once and returns the 11-entry view array that
        // the private constructor picks its fields from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11
                , sIncludes, sViewsWithIds));
    }

    private FragmentBidDialogBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // A local field count of 1 reserves observer slot 0, which setBooking fills with the
        // Booking.
        super(bindingComponent, root, 1
                , (android.widget.EditText) bindings[4]
                , (android.widget.Button) bindings[10]
                , (android.widget.Button) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.ProgressBar) bindings[8]
        );
        // Clears the binding tag that mapBindings used to locate each bound view.
        this.bidAmountEditText.setTag(null);
        this.infoText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        // Stores this binding on the root view so that the static bind methods can return it for
        // that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x2 alone is enough, because every update in
            // executeBindings tests the 0x3 mask.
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
        // Any other id is reported as not set.
        if (BR.booking == variableId) {
            // A value that is not a Booking throws ClassCastException at this cast.
            setBooking((Booking) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBooking(@Nullable Booking Booking) {
        // Moves observer slot 0 from the previous booking to this one, so onFieldChange reports
        // changes only for the current booking. Passing null just removes the observer.
        updateRegistration(0, Booking);
        this.mBooking = Booking;
        synchronized (this) {
            // ORs the bit in, so a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.booking);
        // requestRebind schedules executeBindings rather than running it, so several setter calls
        // before the next frame lead to a single pass.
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
        // Only whole-object notifications (BR._all) mark the booking dirty. A notification for a
        // single property id returns false and leaves the views unchanged.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags under the lock means a setter that runs during this
            // pass sets fresh bits for the next pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dateTime = null;
        int bidViewVisibility = 0;
        java.lang.String bookingTypeText = null;
        com.minovex.android.driversapp.models.Booking booking = mBooking;
        java.lang.String localId = null;
        boolean biddable = false;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null booking, all three strings stay null and biddable stays false, so the
            // texts are cleared and both bid views are hidden.
            if (booking != null) {
                biddable = booking.isBiddable();
                bookingTypeText = booking.getBookingTypeText();
                localId = booking.getLocalId();
                dateTime = booking.getDateTime();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (biddable) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // bid input is shown only for biddable bookings
            bidViewVisibility = ((biddable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Example: setBooking with a biddable booking sets 0x1. Since 0x1 & 0x3 is nonzero,
        // biddable yields View.VISIBLE, and both the EditText and mboundView5 are shown.
        if ((dirtyFlags & 0x3L) != 0) {

            this.bidAmountEditText.setVisibility(bidViewVisibility);
            TextViewBindingAdapter.setText(this.infoText, bookingTypeText);
            TextViewBindingAdapter.setText(this.mboundView1, localId);
            TextViewBindingAdapter.setText(this.mboundView2, dateTime);
            this.mboundView5.setVisibility(bidViewVisibility);
        }
    }
}
