/*
 * Binds a Booking and an AddressViewModel onto the upcoming-booking screen. The setters record
 * which input changed as a bit in mDirtyFlags and request a rebind; executeBindings later reads
 * those bits, pulls values from the models and writes text and visibility onto the views. Bit 0x1
 * marks a change in the address model's item list, 0x2 the booking, 0x4 the address model
 * reference and 0x8 a full invalidation, and the masks 0xd and 0xa group these for each set of
 * outputs. The booking and the item list are observed through registration slots 1 and 0, so their
 * change notifications arrive in onFieldChange. The client-name text also flows back: edits there
 * are written into the booking's client by an inverse listener.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.AddressViewModel;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.BookingStop;
import com.minovex.android.driversapp.models.Client;
import com.minovex.android.driversapp.models.FlightInfo;
import com.minovex.android.driversapp.models.VehicleType;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.LayoutManagers;

public class ActivityUpcomingBookingBindingImpl extends ActivityUpcomingBookingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no bound value get fixed slots 32 to 56 in the bindings array,
        // while slots 0 to 31 hold the views this class writes to. The array size of 57 passed to
        // mapBindings must cover the highest slot used here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.upcomingbooking_progress_text, 32);
        sViewsWithIds.put(R.id.map_view, 33);
        sViewsWithIds.put(R.id.map_status_area, 34);
        sViewsWithIds.put(R.id.google_directions_icon, 35);
        sViewsWithIds.put(R.id.fare_card_top, 36);
        sViewsWithIds.put(R.id.transient_layer, 37);
        sViewsWithIds.put(R.id.fare_card, 38);
        sViewsWithIds.put(R.id.card, 39);
        sViewsWithIds.put(R.id.textView25, 40);
        sViewsWithIds.put(R.id.center, 41);
        sViewsWithIds.put(R.id.shimmer_view_container, 42);
        sViewsWithIds.put(R.id.swipe_button, 43);
        sViewsWithIds.put(R.id.journey_details_title, 44);
        sViewsWithIds.put(R.id.date_time_label, 45);
        sViewsWithIds.put(R.id.booking_id_label, 46);
        sViewsWithIds.put(R.id.vehicle_type_label, 47);
        sViewsWithIds.put(R.id.distance_label, 48);
        sViewsWithIds.put(R.id.payment_method_label, 49);
        sViewsWithIds.put(R.id.flight_label, 50);
        sViewsWithIds.put(R.id.arriving_from_label, 51);
        sViewsWithIds.put(R.id.client_label, 52);
        sViewsWithIds.put(R.id.passenger_label, 53);
        sViewsWithIds.put(R.id.passenger_count_label, 54);
        sViewsWithIds.put(R.id.driver_notes_label, 55);
        sViewsWithIds.put(R.id.btn_acknowledge, 56);
    }
    // views
    @NonNull
    private final TextView mboundView10;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView12;
    @NonNull
    private final TextView mboundView15;
    @NonNull
    private final TextView mboundView16;
    /**
     * List of booking stops, filled from addressModel.items through addressModel.itemBinding
     * whenever bits 0x1, 0x4 or 0x8 are set.
     */
    @NonNull
    private final RecyclerView mboundView17;
    @NonNull
    private final TextView mboundView18;
    @NonNull
    private final TextView mboundView19;
    @NonNull
    private final TextView mboundView20;
    @NonNull
    private final TextView mboundView21;
    /**
     * Row shown or hidden together with the other flight views, based only on whether the booking
     * has a flightInfoId.
     */
    @NonNull
    private final RelativeLayout mboundView22;
    @NonNull
    private final TextView mboundView23;
    @NonNull
    private final RelativeLayout mboundView24;
    @NonNull
    private final TextView mboundView25;
    @NonNull
    private final TextView mboundView26;
    @NonNull
    private final TextView mboundView27;
    @NonNull
    private final TextView mboundView28;
    @NonNull
    private final TextView mboundView29;
    @NonNull
    private final RelativeLayout mboundView30;
    @NonNull
    private final TextView mboundView31;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView8;
    // listeners
    private InverseBindingListener mboundView26androidTextAttrChanged = new InverseBindingListener() {
        // Reads the current text of mboundView26 and stores it as the client's name. It reads
        // mBooking at call time, so the edit goes into whichever booking is bound when the text
        // changes. If the booking or its client is null, the edit is dropped and no client is
        // created.
        @Override
        public void onChange() {
            // Inverse of booking.client.name
            //         is booking.getClient().setName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView26);
            // localize variables for thread safety
            // booking != null
            boolean bookingJavaLangObjectNull = false;
            // booking
            Booking booking = mBooking;
            // booking.client
            Client bookingClient = null;
            // booking != null
            bookingJavaLangObjectNull = (booking) != (null);
            // booking.client != null
            boolean bookingClientJavaLangObjectNull = false;
            if (bookingJavaLangObjectNull) {
                bookingClient = booking.getClient();

                bookingClientJavaLangObjectNull = (bookingClient) != (null);
                if (bookingClientJavaLangObjectNull) {
                    bookingClient.setName(((java.lang.String) callbackArg_0));
                }
            }
        }
    };
    // State
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. mapBindings walks the root view tree and fills a 57-slot array, using
     * sViewsWithIds for the views that only have an id, then hands that array to the private
     * constructor.
     */
    public ActivityUpcomingBookingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    private ActivityUpcomingBookingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of registration slots: 0 for the address model's item list and 1 for
        // the booking. The remaining arguments fill the superclass's view fields in their declared
        // order, so reordering them would assign the wrong view to a field.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[46]
            , (android.widget.Button) bindings[56]
            , (android.support.v7.widget.CardView) bindings[39]
            , (android.view.View) bindings[41]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[55]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[44]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[49]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[42]
            , (android.widget.Button) bindings[43]
            , (android.widget.TextView) bindings[40]
            , (android.view.View) bindings[37]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[47]
            );
        this.flightId.setTag(null);
        this.fragmentMapDestination.setTag(null);
        this.fragmentMapStatus.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView15 = (android.widget.TextView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (android.support.v7.widget.RecyclerView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (android.widget.TextView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView20 = (android.widget.TextView) bindings[20];
        this.mboundView20.setTag(null);
        this.mboundView21 = (android.widget.TextView) bindings[21];
        this.mboundView21.setTag(null);
        this.mboundView22 = (android.widget.RelativeLayout) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (android.widget.TextView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView24 = (android.widget.RelativeLayout) bindings[24];
        this.mboundView24.setTag(null);
        this.mboundView25 = (android.widget.TextView) bindings[25];
        this.mboundView25.setTag(null);
        this.mboundView26 = (android.widget.TextView) bindings[26];
        this.mboundView26.setTag(null);
        this.mboundView27 = (android.widget.TextView) bindings[27];
        this.mboundView27.setTag(null);
        this.mboundView28 = (android.widget.TextView) bindings[28];
        this.mboundView28.setTag(null);
        this.mboundView29 = (android.widget.TextView) bindings[29];
        this.mboundView29.setTag(null);
        this.mboundView30 = (android.widget.RelativeLayout) bindings[30];
        this.mboundView30.setTag(null);
        this.mboundView31 = (android.widget.TextView) bindings[31];
        this.mboundView31.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.passenger.setTag(null);
        this.tripFareValue.setTag(null);
        this.tripFareValueTop.setTag(null);
        this.tripPaymentType.setTag(null);
        this.tripPaymentTypeTop.setTag(null);
        this.upcomingBookingScroll.setTag(null);
        this.vehecleType.setTag(null);
        // invalidateAll replaces the starting value of -1 in mDirtyFlags with 0x8. As a result,
        // the first executeBindings pass fills every view, attaches the layout manager and
        // attaches the text watcher, even before any variable is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // This is an assignment, not an OR: any pending per-input bits are dropped, which loses
        // nothing because 0x8 is part of every mask that executeBindings checks.
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x8 on its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any variable id this layout does not declare and leaves the current
        // values untouched.
        boolean variableSet = true;
        if (BR.addressModel == variableId) {
            setAddressModel((AddressViewModel) variable);
        }
        else if (BR.booking == variableId) {
            setBooking((Booking) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAddressModel(@Nullable AddressViewModel addressModel) {
        // The model itself is not registered for change notifications. Only its items list is
        // registered, later in executeBindings, so a rebind for this model follows a call to this
        // setter or a notification from that list.
        this.mAddressModel = addressModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.addressModel);
        super.requestRebind();
    }
    @Override
    public void setBooking(@Nullable Booking booking) {
        // Points registration slot 1 at the new booking, so that later notifications from it reach
        // onChangeBooking.
        updateRegistration(1, booking);
        this.mBooking = booking;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.booking);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 for the item list registered in executeBindings
        // and 1 for the booking registered in setBooking. Any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeAddressModelItems((android.databinding.ObservableList<com.minovex.android.driversapp.models.BookingStop>) object, fieldId);
            case 1 :
                return onChangeBooking((com.minovex.android.driversapp.models.Booking) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAddressModelItems(android.databinding.ObservableList<com.minovex.android.driversapp.models.BookingStop> AddressModelItems, int fieldId) {
        // Only a whole-object notification (BR._all) marks the list dirty. Any other field id
        // returns false and does not schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBooking(com.minovex.android.driversapp.models.Booking Booking, int fieldId) {
        // A booking change notified with a specific property id is ignored. Only BR._all sets bit
        // 0x2 again, and that bit re-reads every view that depends on the booking.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A setter that runs during this pass
        // therefore sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AddressViewModel addressModel = mAddressModel;
        Booking booking = mBooking;
        // Each derived value starts at null or 0 and is filled only inside the block for its mask.
        // The write blocks below test the same masks, so they only use values that were filled in
        // this pass.
        ItemBinding addressModelItemBinding = null;
        ObservableList addressModelItems = null;
        int flightVisibility = 0;
        java.lang.String bookingFlightNumber = null;
        java.lang.String bookingNextStopTitle = null;
        java.lang.String bookingPickup = null;
        java.lang.String bookingViaStopsText = null;
        java.lang.String bookingNextStopStopSummary = null;
        java.lang.String bookingDropOff = null;
        java.lang.String bookingDateTime = null;
        java.lang.String bookingLocalId = null;
        java.lang.String bookingVehicleTypeName = null;
        java.lang.String bookingFlightInfoOrigin = null;
        java.lang.String bookingPaymentMethod = null;
        java.lang.String bookingDistanceText = null;
        java.lang.String bookingClientName = null;
        java.lang.String bookingPassengerName = null;
        java.lang.String bookingPaxText = null;
        int driverNotesVisibility = 0;
        java.lang.String bookingDriverNotes = null;
        int allocatedVisibility = 0;
        java.lang.String bookingNumberText = null;
        java.lang.String bookingInVoiceCostText = null;
        java.lang.String bookingPaymentMethod1 = null;
        java.lang.String bookingVehicleTypeName1 = null;

        // 0xd covers the item list (0x1), the address model (0x4) and a full invalidation (0x8).
        // With a null model, both items and itemBinding stay null.
        if ((dirtyFlags & 0xdL) != 0) {
                if (addressModel != null) {
                    // read addressModel.items
                    addressModelItems = addressModel.items;
                    // read addressModel.itemBinding
                    addressModelItemBinding = addressModel.itemBinding;
                }
                // Slot 0 is pointed at the current items list every time this block runs, so list
                // notifications come from the list now in use, even when that list is null.
                updateRegistration(0, addressModelItems);
        }

        // 0xa covers a booking change (0x2) or a full invalidation (0x8).
        if ((dirtyFlags & 0xaL) != 0) {
                VehicleType bookingVehicleType = null;
                BookingStop bookingNextStop = null;
                FlightInfo bookingFlightInfo = null;
                Client bookingClient = null;
                java.lang.Integer bookingPax = null;
                java.lang.String bookingFlightInfoId = null;
                java.lang.Double bookingEstimatedDistance = null;
                java.lang.String bookingInVoiceCost = null;
                java.lang.String bookingBookingStatus = null;

                // With a null booking, every value read below stays null, and the strings built
                // from them then contain the text null.
                if (booking != null) {
                    // read booking.driverNotes
                    bookingDriverNotes = booking.getDriverNotes();
                    // read booking.vehicleType
                    bookingVehicleType = booking.getVehicleType();
                    // read booking.estimatedDistance
                    bookingEstimatedDistance = booking.getEstimatedDistance();
                    // read booking.paymentMethod
                    bookingPaymentMethod = booking.getPaymentMethod();
                    // read booking.nextStop
                    bookingNextStop = booking.getNextStop();
                    // read booking.flightInfo
                    bookingFlightInfo = booking.getFlightInfo();
                    // read booking.vehicleTypeName
                    bookingVehicleTypeName = booking.getVehicleTypeName();
                    // read booking.client
                    bookingClient = booking.getClient();
                    // read booking.pickup
                    bookingPickup = booking.getPickup();
                    // read booking.inVoiceCost
                    bookingInVoiceCost = booking.getInVoiceCost();
                    // read booking.dropOff
                    bookingDropOff = booking.getDropOff();
                    // read booking.viaStopsText
                    bookingViaStopsText = booking.getViaStopsText();
                    // read booking.passengerName
                    bookingPassengerName = booking.getPassengerName();
                    // read booking.flightNumber
                    bookingFlightNumber = booking.getFlightNumber();
                    // read booking.pax
                    bookingPax = booking.getPax();
                    // read booking.paymentMethod
                    bookingPaymentMethod1 = booking.getPaymentMethod();
                    // read booking.localId
                    bookingLocalId = booking.getLocalId();
                    // read booking.dateTime
                    bookingDateTime = booking.getDateTime();
                    // read booking.nextStopTitle
                    bookingNextStopTitle = booking.getNextStopTitle();
                    // read booking.bookingStatus
                    bookingBookingStatus = booking.getBookingStatus();
                    // read booking.flightInfoId
                    bookingFlightInfoId = booking.getFlightInfoId();
                }

            // read booking.driverNotes != null
            boolean bookingDriverNotesJavaLangObjectNull = bookingDriverNotes != null;
            // String concatenation turns a null distance into "null mi"; an estimatedDistance of
            // 12.5 gives "12.5 mi".
            bookingDistanceText = bookingEstimatedDistance + " mi";
            // Prefixes the raw cost string with a currency sign. A cost of "24.50" becomes that
            // sign followed by 24.50, and a null cost becomes the sign followed by null.
            bookingInVoiceCostText = "\u00a3" + bookingInVoiceCost;
            // safeUnbox maps a null pax to 0, so the passenger count shows "0" instead of
            // throwing; a pax of 3 shows "3".
            int bookingPaxInt = ViewDataBinding.safeUnbox(bookingPax);
            // A localId of "A17" gives "Booking #A17", which is shown only while the booking is
            // allocated.
            bookingNumberText = "Booking #" + bookingLocalId;
            // read booking.flightInfoId != null
            boolean bookingFlightInfoIdJavaLangObjectNull = bookingFlightInfoId != null;

            if (bookingDriverNotesJavaLangObjectNull) {
                dirtyFlags |= 0x200L;
            } else {
                dirtyFlags |= 0x100L;
            }
            if (bookingFlightInfoIdJavaLangObjectNull) {
                dirtyFlags |= 0x80L;
            } else {
                dirtyFlags |= 0x40L;
            }

            // The two vehicle-type texts come from different sources. vehecleType shows
            // vehicleType.getName() from this line, while mboundView18 shows
            // booking.getVehicleTypeName(), and either can be null independently of the other.
            bookingVehicleTypeName1 = bookingVehicleType != null ? bookingVehicleType.getName() : null;
            bookingNextStopStopSummary = bookingNextStop != null ? bookingNextStop.getStopSummary() : null;
            bookingFlightInfoOrigin = bookingFlightInfo != null ? bookingFlightInfo.getOrigin() : null;
            bookingClientName = bookingClient != null ? bookingClient.getName() : null;

             // read (booking.bookingStatus) == ("Allocated")
            boolean bookingAllocated = false;
            // This is an exact, case-sensitive match on "Allocated". A null status or any other
            // value hides mboundView5, the booking-number view.
            if (bookingBookingStatus != null) {
                bookingAllocated = bookingBookingStatus.equals("Allocated");
            }
            if (bookingAllocated) {
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x10L;
            }

            // The notes views are hidden only when the notes are null; an empty string keeps all
            // three of them visible.
            driverNotesVisibility = bookingDriverNotesJavaLangObjectNull ? View.VISIBLE : View.GONE;
            bookingPaxText = String.valueOf(bookingPaxInt);
            allocatedVisibility = bookingAllocated ? View.VISIBLE : View.GONE;
            flightVisibility = bookingFlightInfoIdJavaLangObjectNull ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0xaL) != 0) {
            // Every booking-derived view is written in one batch. Some values feed two views:
            // dateTime goes to mboundView15 and mboundView8, the cost text to tripFareValue and
            // tripFareValueTop, and the payment method to tripPaymentType and tripPaymentTypeTop.
            flightId.setVisibility(flightVisibility);
            TextViewBindingAdapter.setText(flightId, bookingFlightNumber);
            TextViewBindingAdapter.setText(fragmentMapDestination, bookingNextStopStopSummary);
            TextViewBindingAdapter.setText(fragmentMapStatus, bookingNextStopTitle);
            TextViewBindingAdapter.setText(mboundView10, bookingPickup);
            TextViewBindingAdapter.setText(mboundView11, bookingViaStopsText);
            TextViewBindingAdapter.setText(mboundView12, bookingDropOff);
            TextViewBindingAdapter.setText(mboundView15, bookingDateTime);
            TextViewBindingAdapter.setText(mboundView16, bookingLocalId);
            TextViewBindingAdapter.setText(mboundView18, bookingVehicleTypeName);
            TextViewBindingAdapter.setText(mboundView19, bookingDistanceText);
            TextViewBindingAdapter.setText(mboundView20, bookingPaymentMethod);
            mboundView21.setVisibility(flightVisibility);
            mboundView22.setVisibility(flightVisibility);
            TextViewBindingAdapter.setText(mboundView23, bookingFlightNumber);
            mboundView24.setVisibility(flightVisibility);
            TextViewBindingAdapter.setText(mboundView25, bookingFlightInfoOrigin);
            TextViewBindingAdapter.setText(mboundView26, bookingClientName);
            TextViewBindingAdapter.setText(mboundView27, bookingPassengerName);
            TextViewBindingAdapter.setText(mboundView28, bookingPaxText);
            mboundView29.setVisibility(driverNotesVisibility);
            mboundView30.setVisibility(driverNotesVisibility);
            mboundView31.setVisibility(driverNotesVisibility);
            // The notes text is written even when it is hidden, so a null note leaves the hidden
            // view with null text.
            TextViewBindingAdapter.setText(mboundView31, bookingDriverNotes);
            mboundView5.setVisibility(allocatedVisibility);
            TextViewBindingAdapter.setText(mboundView5, bookingNumberText);
            TextViewBindingAdapter.setText(mboundView8, bookingDateTime);
            TextViewBindingAdapter.setText(passenger, bookingPassengerName);
            TextViewBindingAdapter.setText(tripFareValue, bookingInVoiceCostText);
            TextViewBindingAdapter.setText(tripFareValueTop, bookingInVoiceCostText);
            TextViewBindingAdapter.setText(tripPaymentType, bookingPaymentMethod1);
            TextViewBindingAdapter.setText(tripPaymentTypeTop, bookingPaymentMethod1);
            TextViewBindingAdapter.setText(vehecleType, bookingVehicleTypeName1);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Runs only when invalidateAll has set 0x8. The layout manager is set and the watcher
            // is attached on a full rebind, not on every booking or list change.
            BindingRecyclerViewAdapters.setLayoutManager(mboundView17, LayoutManagers.linear());
            // Attaches mboundView26androidTextAttrChanged, which is what carries edits in
            // mboundView26 back into booking.client.name.
            TextViewBindingAdapter.setTextWatcher(mboundView26, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    mboundView26androidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The adapter data is reset from the current item binding and items, which are both
            // null when the model is null. No custom adapter, item ids or view-holder factory is
            // supplied.
            BindingRecyclerViewAdapters.setAdapter(mboundView17, addressModelItemBinding, addressModelItems,
                    (BindingRecyclerViewAdapter) null, (BindingRecyclerViewAdapter.ItemIds) null,
                    (BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }
}
