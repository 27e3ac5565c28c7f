/*
 * Pushes the booking's date, id, vehicle type, distance, payment, fare and commission into seven
 * text views, and feeds the address model's stop list to a RecyclerView. Setters and change
 * callbacks only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes the
 * bits under the lock, recomputes only the values behind those bits and writes the views. Two
 * observable slots are tracked, slot 0 for the stop list and slot 1 for the booking, so
 * whole-object change notices on either mark the matching bits.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.BookingStop;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

/**
 * Dirty bits: 0x1 the item list changed, 0x2 the booking, 0x4 the address model, 0x8 a full
 * invalidation.
 */
public class FragmentHistoryBookingDetailBindingImpl extends FragmentHistoryBookingDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final RecyclerView mboundView3;
    @NonNull
    private final TextView mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView6;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView8;

    static {
        sIncludes = null;
        // Maps each id'd view to its slot in the bindings array that mapBindings fills. Slots 0 to
        // 8 are found through the layout's binding markers instead.
        sViewsWithIds = new SparseIntArray();
        // Slots 9 to 19 hold views with ids and no expressions; bound views use 0 to 8.
        sViewsWithIds.put(R.id.root_history_details, 9);
        sViewsWithIds.put(R.id.mapBookingDetail, 10);
        sViewsWithIds.put(R.id.journey_details_title, 11);
        sViewsWithIds.put(R.id.date_time_label, 12);
        sViewsWithIds.put(R.id.booking_id_label, 13);
        sViewsWithIds.put(R.id.vehicle_type_label, 14);
        sViewsWithIds.put(R.id.distance_label, 15);
        sViewsWithIds.put(R.id.payment_label, 16);
        sViewsWithIds.put(R.id.amount_label, 17);
        sViewsWithIds.put(R.id.commission_row, 18);
        sViewsWithIds.put(R.id.expenses_row, 19);
    }

    public FragmentHistoryBookingDetailBindingImpl(@Nullable DataBindingComponent bindingComponent
            , @NonNull View root) {
        // 20 slots means the 9 bound views plus the 11 id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20
                , sIncludes, sViewsWithIds));
    }

    private FragmentHistoryBookingDetailBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Two local fields: slot 0 is the address model's items list, slot 1 is the booking.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[13]
                , (android.widget.RelativeLayout) bindings[18]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[15]
                , (android.widget.RelativeLayout) bindings[19]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.TextView) bindings[16]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[14]
        );
        // Each setTag(null) clears the marker the layout put on the view for mapBindings, once the
        // view has been picked up.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.support.v7.widget.RecyclerView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        // Stores this binding on the root view, so it can be looked up from the view later.
        setRootTag(root);
        // Schedules the first full bind, which also installs the RecyclerView's layout manager.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x8 alone makes executeBindings run every branch.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means a bind is still owed, including bits set after the last
            // executeBindings took its copy.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Generic callers set variables by BR id. An id that is neither variable returns false and
        // changes nothing.
        if (BR.addressModel == variableId) {
            setAddressModel((AddressViewModel) variable);
        } else if (BR.bookingDetails == variableId) {
            setBookingDetails((Booking) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAddressModel(@Nullable AddressViewModel AddressModel) {
        // The items list is registered in executeBindings, because it can change with the model.
        this.mAddressModel = AddressModel;
        // 0x4 triggers the list branch only: the stop list is re-registered and the adapter reset,
        // while the booking texts stay as they are.
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.addressModel);
        // Requests a bind even when the same model is set again.
        super.requestRebind();
    }

    @Override
    public void setBookingDetails(@Nullable Booking BookingDetails) {
        // Observes the new booking in slot 1 and releases the old one.
        updateRegistration(1, BookingDetails);
        this.mBookingDetails = BookingDetails;
        synchronized (this) {
            // 0x2 makes executeBindings recompute and rewrite all seven booking texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.bookingDetails);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class to schedule a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeAddressModelItems((ObservableList<BookingStop>) object, fieldId);
            case 1:
                return onChangeBookingDetails((Booking) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAddressModelItems(ObservableList<BookingStop> AddressModelItems, int fieldId) {
        // Any change to the stop list arrives here as BR._all and sets 0x1, which resets the
        // adapter with the current list.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBookingDetails(Booking BookingDetails, int fieldId) {
        // Only a whole-object notice (BR._all) marks the booking dirty. A notice naming a single
        // property returns false, and the views keep their texts.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock. A change that arrives while the views
        // are being written sets fresh bits and gets its own pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once, so the whole pass uses one consistent model and booking.
        AddressViewModel addressModel = mAddressModel;
        Booking bookingDetails = mBookingDetails;
        ItemBinding itemBinding = null;
        ObservableList items = null;
        java.lang.String dateTime = null;
        java.lang.String localId = null;
        java.lang.String vehicleTypeName = null;
        java.lang.String distanceText = null;
        java.lang.String paymentMethod = null;
        java.lang.String fareText = null;
        java.lang.String commissionText = null;

        // 0xd covers an items change, a model change or a full invalidation.
        if ((dirtyFlags & 0xdL) != 0) {
            // A null address model leaves items and itemBinding null. The adapter is then set with
            // nulls below.
            if (addressModel != null) {
                items = addressModel.items;
                itemBinding = addressModel.itemBinding;
            }
            // Registering null releases the old list's listener, so a replaced model's list no
            // longer triggers rebinds.
            updateRegistration(0, items);
        }
        // 0xa covers a booking change or a full invalidation.
        if ((dirtyFlags & 0xaL) != 0) {
            // A null booking leaves every string null, which blanks all seven text views below.
            if (bookingDetails != null) {
                dateTime = bookingDetails.getDateTime();
                localId = bookingDetails.getLocalId();
                vehicleTypeName = bookingDetails.getVehicleTypeName();
                paymentMethod = bookingDetails.getPaymentMethod();
                // @{bookingDetails.estimatedDistance != null ? bookingDetails.estimatedDistance + " mi" : "-"}
                distanceText = bookingDetails.getEstimatedDistance() != null
                        ? bookingDetails.getEstimatedDistance() + " mi" : "-";
                // @{bookingDetails.invoiceCost != null || bookingDetails.actualCost != null
                //   ? "£" + bookingDetails.inVoiceCost : "-"}
                fareText = (bookingDetails.invoiceCost != null || bookingDetails.actualCost != null)
                        ? "\u00a3" + bookingDetails.getInVoiceCost() : "-";
                // @{"£" + bookingDetails.totalCommission}
                commissionText = "\u00a3" + bookingDetails.getTotalCommission();
            }
        }

        // The same 0xa test guards the writes as the reads, so texts are written only when they
        // were recomputed.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, dateTime);
            TextViewBindingAdapter.setText(this.mboundView2, localId);
            TextViewBindingAdapter.setText(this.mboundView4, vehicleTypeName);
            TextViewBindingAdapter.setText(this.mboundView5, distanceText);
            TextViewBindingAdapter.setText(this.mboundView6, paymentMethod);
            TextViewBindingAdapter.setText(this.mboundView7, fareText);
            TextViewBindingAdapter.setText(this.mboundView8, commissionText);
        }
        // The layout manager is set only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            // Setting the layout manager on every pass is avoided, because only the first full
            // bind needs it.
            BindingRecyclerViewAdapters.setLayoutManager(this.mboundView3, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The list and its item layout binding are passed together each time the model or list
            // changes, with no custom adapter, item ids or view holder factory.
            BindingRecyclerViewAdapters.setAdapter(this.mboundView3, itemBinding, items, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }
}
