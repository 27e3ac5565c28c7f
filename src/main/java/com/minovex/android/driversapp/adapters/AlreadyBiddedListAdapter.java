/*
 * Lists bookings that carry a pending bid amount, grouped into date sections: each FutureBooking
 * is one section whose title becomes a header and whose bookings list becomes the rows under it.
 * The sectioned base adapter gets the shape from getSectionCount and getItemCount(section). It
 * then binds headers through onBindHeaderViewHolder, which turns the title into Today, Tomorrow or
 * the raw date with getBiddingBD, and binds each row through onBindViewHolder. One view holder
 * class serves both headers and rows. Tapping a row's details area passes the section, the
 * position within it and the booking to BiddingListClickListener.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.common.expandable_library.SectionedRecyclerViewAdapter;
import com.minovex.android.driversapp.common.expandable_library.SectionedViewHolder;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.FutureBooking;
import com.minovex.android.driversapp.utils.DateUtils;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AlreadyBiddedListAdapter extends SectionedRecyclerViewAdapter<AlreadyBiddedListAdapter.AlreadyBookingViewHolder> {

    /**
     * Sections in display order; the adapter owns this list and refills it in place, so the
     * reference itself never changes.
     */
    ArrayList<FutureBooking> mBiddingBookings = new ArrayList<>();
    AlreadyBiddedListAdapter.BiddingListClickListener mBiddingListClickListener;


    /**
     * Copies the section references into the adapter's list; the FutureBooking objects and their
     * booking lists are shared with the caller, so removeBooking also changes the caller's
     * objects.
     */
    public AlreadyBiddedListAdapter(ArrayList<FutureBooking> bookings, AlreadyBiddedListAdapter.BiddingListClickListener mClickListener) {
        mBiddingBookings.clear();
        mBiddingBookings.addAll(bookings);
        mBiddingListClickListener = mClickListener;
    }

    @Override
    public int getSectionCount() {

        if (mBiddingBookings != null) {
            return mBiddingBookings.size();

        }
        return 0;
    }


    /**
     * Swaps in new sections without calling notifyDataSetChanged, so the caller has to refresh the
     * list before the new data shows.
     */
    public void changeBookingsData(ArrayList<FutureBooking> bookings) {
        mBiddingBookings.clear();
        mBiddingBookings.addAll(bookings);
    }

    /**
     * Empties every section and redraws, leaving the list blank.
     */
    public void changeBookingData() {
        mBiddingBookings.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes one booking from one section's list and notifies nothing, so the caller must update
     * the view. Positions captured by click listeners on later rows of that section are then off
     * by one until those rows are rebound.
     */
    public void removeBooking(int section, int position) {
        mBiddingBookings.get(section).bookings.remove(position);
    }

    @Override
    public int getItemCount(int section) {
        if (mBiddingBookings != null) {
            // A section index at or beyond the number of sections throws
            // IndexOutOfBoundsException.
            return mBiddingBookings.get(section).bookings.size();
        }
        return 0;
    }

    @Override
    public void onBindHeaderViewHolder(AlreadyBookingViewHolder holder, int section, boolean expanded) {
        try {

            // A title that getBiddingBD cannot parse comes back null, so the header shows no text.
            holder.mTitleTV.setText(getBiddingBD(mBiddingBookings.get(section).title));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBindViewHolder(AlreadyBookingViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
        try {
            String drop = mBiddingBookings.get(section).bookings.get(relativePosition).getDropOff();
            // Rows flagged AsDirected hide the drop-off view; its text is still set either way.
            if (mBiddingBookings.get(section).bookings.get(relativePosition).AsDirected) {
                holder.mBookingDropTV.setVisibility(View.GONE);
            } else {
                holder.mBookingDropTV.setVisibility(View.VISIBLE);
            }
            holder.mBookingDropTV.setText(drop);
            String vehicleType = mBiddingBookings.get(section).bookings.get(relativePosition).VehicleTypeName;
            holder.mVehicleTypeValue.setText(vehicleType);
            // The badge drawable is chosen from the vehicle type name. A null name makes the
            // String switch in getVehicleBackground throw, and the catch below then leaves the
            // rest of this row unbound.
            holder.mVehicleTypeValue.setBackground(ContextCompat.getDrawable(holder.mContext, getVehicleBackground(vehicleType)));

            // An empty via-stops text hides the stops label; getViaStopsText must not return null
            // here.
            if (mBiddingBookings.get(section).bookings.get(relativePosition).getViaStopsText().isEmpty()) {
                holder.mStopsLabel.setVisibility(View.GONE);
            } else {
                holder.mStopsLabel.setVisibility(View.VISIBLE);
                holder.mStopsLabel.setText(mBiddingBookings.get(section).bookings.get(relativePosition).getViaStopsText());
            }

            // Every row in this list shows its amount as Pending, prefixed with a pound sign.
            holder.mBiddingButton.setText("Pending £" + mBiddingBookings.get(section).bookings.get(relativePosition).getBiddingAmount());


            // A flight number is shown upper-cased only when it is present and non-empty.
            // Otherwise the view is hidden, so a recycled row does not keep another booking's
            // flight.
            if (mBiddingBookings.get(section).bookings.get(relativePosition).getFlightNumberForBidding() != null && !mBiddingBookings.get(section).bookings.get(relativePosition).getFlightNumberForBidding().isEmpty()) {
                holder.mFlightIdTV.setText(mBiddingBookings.get(section).bookings.get(relativePosition).getFlightNumberForBidding().toUpperCase());
                holder.mFlightIdTV.setVisibility(View.VISIBLE);
            } else {
                holder.mFlightIdTV.setVisibility(View.GONE);
            }

            String pickup = mBiddingBookings.get(section).bookings.get(relativePosition).getPickup();
            holder.mBookingPickupTV.setText(pickup);
            holder.mLocalId.setText(mBiddingBookings.get(section).bookings.get(relativePosition).localId);
            // The time is the date-time string from index 10 to its end, so a 16-character value
            // yields its last 6 characters. A string shorter than 10 characters throws here, and
            // the catch leaves the remaining views and the click listeners as they were from the
            // row's previous binding.
            holder.mBookingTime.setText(mBiddingBookings.get(section).bookings.get(relativePosition).getDateTime().substring(10, mBiddingBookings.get(section).bookings.get(relativePosition).getDateTime().length()));

            holder.mBiddingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The listener captures section and relativePosition at bind time and fetches the
            // booking again when tapped, so both indexes must still be valid at that moment.
            holder.mBookingDetailsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBiddingListClickListener != null) {
                        mBiddingListClickListener.showBookingDetails(section, relativePosition, mBiddingBookings.get(section).bookings.get(relativePosition));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Type names are matched exactly and case-sensitively; anything not listed gets the passenger
     * badge, and a null name throws.
     */
    private int getVehicleBackground(String vehicleType) {

        switch (vehicleType) {
            case "Passenger":
            case "Saloon":
                return R.drawable.passenger_vehicletype_background;
            case "Executive":
            case "Exec":
            case "Chauffeur":
            case "Gold":
                return R.drawable.executive_vehicle_background;
            case "MPV":
            case "Premium MPV":
            case "Multi Seater":
                return R.drawable.premium_vehicle_background;
            default:
                return R.drawable.passenger_vehicletype_background;
        }
    }

    /**
     * Headers get the date layout and item rows the bidding layout; footers get the default
     * layout.
     */
    @Override
    public @NonNull
    AlreadyBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final int layout;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                layout = R.layout.date_view;
                break;
            case VIEW_TYPE_ITEM:
                layout = R.layout.bidding_view;
                break;
            default:
                layout = R.layout.list_item_default;
                break;
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new AlreadyBookingViewHolder(v, this);
    }

    @Override
    public void onBindFooterViewHolder(AlreadyBookingViewHolder holder, int section) {
    }

    /**
     * Callback for taps on a row's details area, given the section, the position within that
     * section and the booking.
     */
    public interface BiddingListClickListener {
        void showBookingDetails(int sectionIndex, int relativeIndex, Booking booking);
    }


    /**
     * findViewById gives null for ids a layout does not contain, so a holder built from a header
     * layout has null row views and the reverse; only the views for the kind being bound may be
     * touched.
     */
    public static class AlreadyBookingViewHolder extends SectionedViewHolder {

        final AlreadyBiddedListAdapter adapter;

        ConstraintLayout mBookingDetailsView;
        TextView mBookingDropTV, mFlightIdTV, mBookingPickupTV, mBookingTime, mTitleTV;
        TextView mStopsLabel;
        Context mContext;
        Button mLocalId, mBiddingButton;
        ImageView bookingImage;
        TextView mVehicleTypeValue;

        public AlreadyBookingViewHolder(View itemView, AlreadyBiddedListAdapter mAdapter) {
            super(itemView);
            mContext = itemView.getContext();
            mBookingDropTV = itemView.findViewById(R.id.booking_drop);
            mBookingDetailsView = itemView.findViewById(R.id.bidding_booking_details);
            mBookingPickupTV = itemView.findViewById(R.id.booking_pickup);
            mBookingTime = itemView.findViewById(R.id.booking_time);
            mFlightIdTV = itemView.findViewById(R.id.flight_id);
            mLocalId = itemView.findViewById(R.id.booking_localid);
            mTitleTV = itemView.findViewById(R.id.date_header);
            mStopsLabel = itemView.findViewById(R.id.stops_value);
            adapter = mAdapter;
            mVehicleTypeValue = itemView.findViewById(R.id.vehicle_type_value);
            mBiddingButton = itemView.findViewById(R.id.bid_booking_btn);
        }
    }

    /**
     * Parses a section title as day/month/year and returns Today or Tomorrow when that date
     * matches, otherwise the title unchanged. A title that fails to parse is reported through
     * handleException and gives null.
     */
    public String getBiddingBD(String title) {
        try {
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");
            // Parsing in UTC makes the Date midnight UTC of the given day, and that instant is
            // what the Today and Tomorrow checks compare.
            myFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date biddingDate = myFormat.parse(title);
            if (DateFormatter.isToday(biddingDate)) {
                return "Today";
            } else if (DateUtils.isTommorrow(biddingDate)) {
                return "Tomorrow";
            } else {
                return title;
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }

}
