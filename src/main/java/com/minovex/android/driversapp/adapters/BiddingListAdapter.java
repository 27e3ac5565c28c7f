/*
 * Lists bookings a driver can bid on or choose, grouped into date sections in the same way as the
 * pending-bid list: each FutureBooking is a section with a date header and one row per booking.
 * Each row's button label is chosen from the booking's amount, its auction flag and its
 * as-directed flag. Tapping the button reports to bidForBooking and tapping the details area
 * reports to showBookingDetails, each with the section, the position within it and the booking.
 * changeBookingsData and changeBookingData redraw the list, while removeBooking leaves notifying
 * to the caller.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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

public class BiddingListAdapter extends SectionedRecyclerViewAdapter<BiddingListAdapter.BiddingBookingViewHolder> {

    /**
     * Sections in display order; the adapter owns this list and refills it in place.
     */
    ArrayList<FutureBooking> mBiddingBookings = new ArrayList<>();
    BiddingListClickListener mBiddingListClickListener;


    /**
     * Copies the section references only; the booking lists inside them are shared with the
     * caller.
     */
    public BiddingListAdapter(ArrayList<FutureBooking> bookings, BiddingListClickListener mClickListener) {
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
     * Replaces all sections and redraws; the FutureBooking objects passed in are shared, not
     * copied.
     */
    public void changeBookingsData(ArrayList<FutureBooking> bookings) {
        mBiddingBookings.clear();
        mBiddingBookings.addAll(bookings);
        notifyDataSetChanged();
    }

    public void changeBookingData() {
        mBiddingBookings.clear();
        notifyDataSetChanged();
    }

    /**
     * Nothing is notified here, so the caller must update the view. Click listeners on later rows
     * keep their old positions until those rows are rebound.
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
    public void onBindHeaderViewHolder(BiddingBookingViewHolder holder, int section, boolean expanded) {
        try {
            // A null result from getBiddingBD for an unparseable title leaves the header without
            // text.
            holder.mTitleTV.setText(getBiddingBD(mBiddingBookings.get(section).title));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onBindViewHolder(BiddingBookingViewHolder holder, final int section, final int relativePosition, int absolutePosition) {
        try {
            String drop = mBiddingBookings.get(section).bookings.get(relativePosition).getDropOff();
            // Debug log of each bound booking's local id; it runs on every bind.
            Log.d("adapter data", "------ 111 " + mBiddingBookings.get(section).bookings.get(relativePosition).getLocalId());
            if (mBiddingBookings.get(section).bookings.get(relativePosition).AsDirected) {
                holder.mBookingDropTV.setVisibility(View.GONE);
            } else {
                holder.mBookingDropTV.setVisibility(View.VISIBLE);
            }
            holder.mBookingDropTV.setText(drop);
            // Marks the drop-off view as selected; on Android, a TextView with marquee ellipsizing
            // scrolls only while it is selected.
            holder.mBookingDropTV.setSelected(true);

            String vehicleType = mBiddingBookings.get(section).bookings.get(relativePosition).VehicleTypeName;
            holder.mVehicleTypeValue.setText(vehicleType);
            // Unlike the pending-bid list, a null type name falls back to the passenger badge
            // instead of throwing.
            holder.mVehicleTypeValue.setBackground(ContextCompat.getDrawable(holder.mContext, getVehicleBackground(vehicleType)));

            if (mBiddingBookings.get(section).bookings.get(relativePosition).getViaStopsText().isEmpty()) {
                holder.mStopsLabel.setVisibility(View.GONE);
            } else {
                holder.mStopsLabel.setVisibility(View.VISIBLE);
                holder.mStopsLabel.setText(mBiddingBookings.get(section).bookings.get(relativePosition).getViaStopsText());
            }

            // No amount gives Pay As Standard, an auction booking asks for a bid below the amount,
            // and any other booking is offered at the amount. For example, an auction booking
            // whose getBiddingAmount gives 40 reads Bid for less than £40.
            if (mBiddingBookings.get(section).bookings.get(relativePosition).Amount == null) {
                holder.mBiddingButton.setText("Pay As Standard");
            } else if (mBiddingBookings.get(section).bookings.get(relativePosition).IsAuctionBooking) {
                holder.mBiddingButton.setText("Bid for less than £" + mBiddingBookings.get(section).bookings.get(relativePosition).getBiddingAmount());

            } else {
                holder.mBiddingButton.setText("Choose for  £" + mBiddingBookings.get(section).bookings.get(relativePosition).getBiddingAmount());
            }

            // Checked last, so an as-directed booking reads As Directed - TBC whatever its amount
            // or auction flag.
            if (mBiddingBookings.get(section).getBookings().get(relativePosition).getAsDirected()) {
                holder.mBiddingButton.setText("As Directed - TBC");
            }

            // The flight view is hidden when there is no flight number, so a recycled row does not
            // keep another booking's flight.
            if (mBiddingBookings.get(section).bookings.get(relativePosition).getFlightNumberForBidding() != null && !mBiddingBookings.get(section).bookings.get(relativePosition).getFlightNumberForBidding().isEmpty()) {

                holder.mFlightIdTV.setText(mBiddingBookings.get(section).bookings.get(relativePosition).getFlightNumberForBidding().toUpperCase());
                holder.mFlightIdTV.setVisibility(View.VISIBLE);
            } else {
                holder.mFlightIdTV.setVisibility(View.GONE);
            }

            String pickup = mBiddingBookings.get(section).bookings.get(relativePosition).getPickup();
            holder.mBookingPickupTV.setText(pickup);
            holder.mLocalId.setText(mBiddingBookings.get(section).bookings.get(relativePosition).localId);
            // The time is everything from index 10 of the date-time string onward. Strings shorter
            // than 10 characters give an empty time.
            String dateTime = mBiddingBookings.get(section).bookings.get(relativePosition).getDateTime();
            holder.mBookingTime.setText(dateTime.substring(Math.min(10, dateTime.length())));

            // Both listeners capture section and relativePosition at bind time and look the
            // booking up again when tapped. After removeBooking, rows must be rebound before their
            // indexes point at the right booking again.
            holder.mBiddingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBiddingListClickListener != null) {
                        mBiddingListClickListener.bidForBooking(section, relativePosition, mBiddingBookings.get(section).bookings.get(relativePosition));
                    }
                }
            });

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
     * Unknown and null type names fall back to the passenger badge.
     */
    private int getVehicleBackground(String vehicleType) {
        if (vehicleType == null) return R.drawable.passenger_vehicletype_background;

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
    BiddingBookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
        return new BiddingBookingViewHolder(v, this);
    }

    @Override
    public void onBindFooterViewHolder(BiddingBookingViewHolder holder, int section) {
    }

    /**
     * Callbacks for the two tap targets on a row, the button and the details area; each gets the
     * section, the position within it and the booking.
     */
    public interface BiddingListClickListener {
        void bidForBooking(int sectionIndex, int relativeIndex, Booking booking);

        void showBookingDetails(int sectionIndex, int relativeIndex, Booking booking);
    }


    /**
     * Headers and rows share this holder, and findViewById gives null for ids a layout lacks, so
     * only the views for the kind being bound may be touched.
     */
    public static class BiddingBookingViewHolder extends SectionedViewHolder {

        final BiddingListAdapter adapter;

        ConstraintLayout mBookingDetailsView;
        TextView mBookingDropTV, mFlightIdTV, mBookingPickupTV, mBookingTime, mTitleTV;
        TextView mStopsLabel;
        Button mLocalId, mBiddingButton;
        ImageView bookingImage;
        Context mContext;
        TextView mVehicleTypeValue;

        public BiddingBookingViewHolder(View itemView, BiddingListAdapter mAdapter) {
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
            // In UTC the parsed Date is midnight UTC of the given day, and that instant is what
            // the Today and Tomorrow checks compare.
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
