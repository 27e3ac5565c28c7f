/*
 * Fills one address_item row from a BookingStop. setStop stores the stop, sets dirty bit 0x1 and
 * requests a rebind, and executeBindings later writes the stop's title and summary into two text
 * views. Bit 0x2 stands for a full invalidation, so the 0x3 mask in executeBindings reacts to
 * either bit. The stop itself is not observed, so changes made inside a stop that is already set
 * only show after another setStop or invalidateAll call.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.models.BookingStop;

public class AddressItemBindingImpl extends AddressItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // There are no included layouts and no views that only have an id, so mapBindings fills
        // its three slots from the bound views alone.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    // State
    private long mDirtyFlags = -1L;

    public AddressItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private AddressItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero registration slots means nothing here is observed, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.addressTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 so that the first pass writes both texts even if setStop is never called;
        // in that case both texts receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR: it replaces a pending 0x1, since 0x2 already
                // satisfies the 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than BR.stop returns false and leaves mStop unchanged.
        if (BR.stop == variableId) {
            setStop((BookingStop) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStop(@Nullable BookingStop Stop) {
        this.mStop = Stop;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.stop);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setStop call made during this
            // pass schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String stopStopSummary = null;
        com.minovex.android.driversapp.models.BookingStop stop = mStop;
        java.lang.String stopTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
                // title is read directly as a field, while stopSummary goes through a getter; with
                // a null stop, both stay null.
                if (stop != null) {
                    // read stop.stopSummary
                    stopStopSummary = stop.getStopSummary();
                    // read stop.title
                    stopTitle = stop.title;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.addressTitle, stopTitle);
            TextViewBindingAdapter.setText(this.mboundView2, stopStopSummary);
        }
    }
}
