/*
 * Shows bookings as rows in a RecyclerView. Each row shows the local id, the HH:mm time cut from
 * bookedDateTime and the pickup. A notes marker, an upper-cased flight number and a COA label
 * appear only when the booking has the matching data. The constructor and swap copy the caller's
 * entries into a list the adapter owns. Exceptions go to ApplicationClass.handleException, and
 * when binding fails partway, the rest of the row keeps whatever a recycled holder last showed.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Booking;

import java.util.ArrayList;

/**
 * Adapter class to view bookings in history fragment list
 */

public class HistoryListRecyclerAdapter extends RecyclerView.Adapter<HistoryListRecyclerAdapter.HistoryViewHolder> {
    /**
     * Created at declaration, so the null checks in the constructor and swap always take the first
     * branch.
     */
    ArrayList<Booking> mCustomHistoryLists = new ArrayList<>();
    Context instance;

    /**
     * Copies the caller's booking references into the adapter's own list. A null argument throws
     * inside addAll, is handled, and leaves the list empty.
     */
    public HistoryListRecyclerAdapter(ArrayList<Booking> mCustomLists, Context context) {
        try {
            if (mCustomHistoryLists != null) {
                mCustomHistoryLists.clear();
                mCustomHistoryLists.addAll(mCustomLists);
            } else {
                mCustomHistoryLists.addAll(mCustomLists);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Refills the owned list with the new bookings and then redraws every row.
     */
    public void swap(ArrayList<Booking> mCustomLists) {
        try {
            if (mCustomHistoryLists != null) {
                mCustomHistoryLists.clear();
                mCustomHistoryLists.addAll(mCustomLists);
            } else {
                mCustomHistoryLists.addAll(mCustomLists);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_list_view, parent, false);
            return new HistoryViewHolder(itemView);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        try {
            holder.mLocalID.setText(mCustomHistoryLists.get(position).localId);
            // bookedDateTime must have the form yyyy-MM-ddTHH:mm. Characters 11 to 16 are then the
            // hour and minute, for example "08:30". A shorter string throws and stops the binding
            // of this row.
            holder.mBookingTime.setText(mCustomHistoryLists.get(position).bookedDateTime.substring(11, 16));
            holder.mPickUpStop.setText(mCustomHistoryLists.get(position).getPickup());
            // Any non-null notes value shows the marker, even an empty string. The flight number
            // below also has to be non-empty.
            if (mCustomHistoryLists.get(position).getDriverNotes() != null)
                holder.mDriverNotes.setVisibility(View.VISIBLE);
            else
                holder.mDriverNotes.setVisibility(View.GONE);
            // Both branches set the visibility, because a recycled holder may still show a flight
            // from a previous booking.
            if ((mCustomHistoryLists.get(position).getFlightNumber() != null) && (!mCustomHistoryLists.get(position).getFlightNumber().isEmpty())) {
                holder.mFlightId.setText(mCustomHistoryLists.get(position).getFlightNumber().toUpperCase());
                holder.mFlightId.setVisibility(View.VISIBLE);
            } else {
                holder.mFlightId.setVisibility(View.GONE);
            }
            if (mCustomHistoryLists.get(position).bookingStatus != null) {
                // Only an exact, case-sensitive "COA" status shows the label.
                if (mCustomHistoryLists.get(position).bookingStatus.equals("COA")) {
                    holder.mCOA.setVisibility(View.VISIBLE);
                } else {
                    holder.mCOA.setVisibility(View.GONE);
                }
            } else {
                holder.mCOA.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            return mCustomHistoryLists.size();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return 0;
    }

    /**
     * ViewHolder
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView mLocalID;
        private TextView mBookingTime;
        private TextView mPickUpStop;
        private TextView mDriverNotes;
        private TextView mFlightId;
        private TextView mCOA;


        /**
         * The constructor is private, so only the enclosing adapter creates holders, in
         * onCreateViewHolder.
         */
        private HistoryViewHolder(View itemView) {
            super(itemView);
            try {
                mLocalID = itemView.findViewById(R.id.booking_localid);
                mBookingTime = itemView.findViewById(R.id.booking_time);
                mPickUpStop =  itemView.findViewById(R.id.booking_pickup);
                mDriverNotes = itemView.findViewById(R.id.notes);
                mFlightId = itemView.findViewById(R.id.flight_id);
                mCOA = itemView.findViewById(R.id.coa);
            } catch (Exception e) {
                ApplicationClass.handleException(e);
            }
        }
    }
}
