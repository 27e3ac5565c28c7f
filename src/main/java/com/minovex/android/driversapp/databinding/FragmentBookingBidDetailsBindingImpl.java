/*
 * Fills the booking bid details screen from two sources. A Booking provides the date, local id,
 * vehicle name, distance, payment method and flight details. An AddressViewModel provides an
 * observable list of stops plus an item binding for a RecyclerView. Setters and change
 * notifications only set bits in mDirtyFlags and request a rebind; executeBindings snapshots and
 * clears those bits, then updates the booking views, the list adapter, or both. Bit 0x1 means the
 * items list changed, 0x2 the booking, 0x4 the address model and 0x8 a full invalidate. The mask
 * 0xa drives the booking views and 0xd drives the adapter.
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
import android.widget.RelativeLayout;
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

public class FragmentBookingBidDetailsBindingImpl extends FragmentBookingBidDetailsBinding {

    /**
     * The layout includes no other binding layouts, so mapBindings receives null.
     */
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
    private final RelativeLayout mboundView10;
    @NonNull
    private final TextView mboundView11;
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
    private final RelativeLayout mboundView8;
    @NonNull
    private final TextView mboundView9;

    static {
        sIncludes = null;
        // The fourteen id-only views take slots 12 to 25, after the twelve tagged views in slots 0
        // to 11. Together they make the 26 entries requested from mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root_history_details, 12);
        sViewsWithIds.put(R.id.mapBookingDetail, 13);
        sViewsWithIds.put(R.id.journey_details_title, 14);
        sViewsWithIds.put(R.id.date_time_label, 15);
        sViewsWithIds.put(R.id.booking_id_label, 16);
        sViewsWithIds.put(R.id.vehicle_type_label, 17);
        sViewsWithIds.put(R.id.distance_label, 18);
        sViewsWithIds.put(R.id.amount_label, 19);
        sViewsWithIds.put(R.id.progress_bar, 20);
        sViewsWithIds.put(R.id.amount_value, 21);
        sViewsWithIds.put(R.id.payment_label, 22);
        sViewsWithIds.put(R.id.flight_label, 23);
        sViewsWithIds.put(R.id.arriving_from_label, 24);
        sViewsWithIds.put(R.id.bidding_action_btn, 25);
    }

    public FragmentBookingBidDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent
            , @NonNull View root) {
        // mapBindings walks the root once and returns the 26-entry view array that the private
        // constructor reads from.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26
                , sIncludes, sViewsWithIds));
    }

    private FragmentBookingBidDetailsBindingImpl(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Two observer slots: slot 0 for the address model's items list, registered in
        // executeBindings, and slot 1 for the booking, registered in setBookingDetails.
        super(bindingComponent, root, 2
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[21]
                , (android.widget.TextView) bindings[24]
                , (android.widget.Button) bindings[25]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[23]
                , (android.widget.TextView) bindings[14]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.TextView) bindings[22]
                , (android.widget.ProgressBar) bindings[20]
                , (android.widget.LinearLayout) bindings[12]
                , (android.widget.TextView) bindings[17]
        );
        // Each setTag(null) clears the binding tag that mapBindings used to find that view.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.RelativeLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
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
        this.mboundView8 = (android.widget.RelativeLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        // Stores this binding on the root so that the static bind methods can return it for that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is part of both the 0xa and 0xd masks and is the only bit that installs the
            // layout manager, so a full invalidate redraws everything.
            mDirtyFlags = 0x8L;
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
        // Unknown ids return false. A value of the wrong type throws ClassCastException at the
        // cast.
        if (BR.addressModel == variableId) {
            setAddressModel((AddressViewModel) variable);
        } else if (BR.BookingDetails == variableId) {
            setBookingDetails((Booking) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setAddressModel(@Nullable AddressViewModel AddressModel) {
        // No observer is registered on the model object itself; only its items list is observed,
        // and that registration happens during executeBindings.
        this.mAddressModel = AddressModel;
        synchronized (this) {
            // 0x4 is only in the 0xd mask, so a new model refreshes the adapter without touching
            // the booking texts.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.addressModel);
        super.requestRebind();
    }

    @Override
    public void setBookingDetails(@Nullable Booking BookingDetails) {
        // Moves observer slot 1 to the new booking; passing null removes it.
        updateRegistration(1, BookingDetails);
        this.mBookingDetails = BookingDetails;
        synchronized (this) {
            // 0x2 is only in the 0xa mask, so a new booking updates the texts and visibilities but
            // leaves the adapter alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.BookingDetails);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 always holds the list registered through updateRegistration(0, items), so
                // the cast matches what was registered.
                return onChangeAddressModelItems((ObservableList<BookingStop>) object, fieldId);
            case 1:
                return onChangeBookingDetails((Booking) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAddressModelItems(ObservableList<BookingStop> AddressModelItems, int fieldId) {
        // Only notifications that arrive as BR._all set 0x1 and report a change; any other field
        // id returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeBookingDetails(Booking BookingDetails, int fieldId) {
        // As with the list, only whole-object notifications mark the booking dirty.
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during this pass leaves its
            // bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressViewModel addressModel = mAddressModel;
        Booking bookingDetails = mBookingDetails;
        ItemBinding itemBinding = null;
        ObservableList items = null;
        java.lang.String flightOrigin = null;
        java.lang.String paymentMethod = null;
        java.lang.String distanceText = null;
        java.lang.String flightNumberForBidding = null;
        java.lang.String localId = null;
        java.lang.String dateTime = null;
        int flightViewVisibility = 0;
        java.lang.String vehicleNameForBidding = null;

        // Re-reads the items list whenever the list, the model or everything is dirty.
        if ((dirtyFlags & 0xdL) != 0) {
            if (addressModel != null) {
                items = addressModel.items;
                itemBinding = addressModel.itemBinding;
            }
            // Re-registering slot 0 moves the observer to a swapped list. With a null model, items
            // is null and the old list's observer is removed.
            updateRegistration(0, items);
        }
        // Runs when the booking changed, was replaced, or everything was invalidated.
        if ((dirtyFlags & 0xaL) != 0) {
            java.lang.Double estimatedDistance = null;
            if (bookingDetails != null) {
                paymentMethod = bookingDetails.getPaymentMethod();
                flightNumberForBidding = bookingDetails.getFlightNumberForBidding();
                localId = bookingDetails.getLocalId();
                dateTime = bookingDetails.getDateTime();
                // FlightOrigin is read as a public field; the other values come through getters.
                flightOrigin = bookingDetails.FlightOrigin;
                vehicleNameForBidding = bookingDetails.getVehicleNameForBidding();
                estimatedDistance = bookingDetails.getEstimatedDistance();
            }
            // hasFlightNumber tests only for null, so any non-null flight number shows the flight
            // rows.
            boolean hasFlightNumber = flightNumberForBidding != null;
            // String concatenation appends the unit to the Double's text, so 12.5 becomes "12.5
            // mi".
            distanceText = estimatedDistance + " mi";

            if ((dirtyFlags & 0xaL) != 0) {
                if (hasFlightNumber) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            // flight rows are shown only when the booking has a flight number
            flightViewVisibility = hasFlightNumber ? android.view.View.VISIBLE : android.view.View.GONE;
        }

        // Example: setBookingDetails sets 0x2. 0x2 & 0xa is nonzero while 0x2 & 0xd is zero, so
        // these text and visibility updates run and the stop-list adapter is not rebuilt.
        if ((dirtyFlags & 0xaL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, dateTime);
            // mboundView10, mboundView7 and mboundView8 share one visibility, so the flight views
            // appear and disappear together.
            this.mboundView10.setVisibility(flightViewVisibility);
            TextViewBindingAdapter.setText(this.mboundView11, flightOrigin);
            TextViewBindingAdapter.setText(this.mboundView2, localId);
            TextViewBindingAdapter.setText(this.mboundView4, vehicleNameForBidding);
            TextViewBindingAdapter.setText(this.mboundView5, distanceText);
            TextViewBindingAdapter.setText(this.mboundView6, paymentMethod);
            this.mboundView7.setVisibility(flightViewVisibility);
            this.mboundView8.setVisibility(flightViewVisibility);
            TextViewBindingAdapter.setText(this.mboundView9, flightNumberForBidding);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Runs only on a full invalidate (0x8), so data changes reuse the installed linear
            // layout manager.
            BindingRecyclerViewAdapters.setLayoutManager(this.mboundView3, LayoutManagers.linear());
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes the item binding and the observable list to the RecyclerView adapter binding.
            // Null adapter, item ids and view holder factory leave those choices to
            // BindingRecyclerViewAdapters.
            BindingRecyclerViewAdapters.setAdapter(this.mboundView3, itemBinding, items, (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null, (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }
}
