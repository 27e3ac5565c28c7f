/*
 * Renders a mixed list of date headers and bookings for upcoming work. For each position getView
 * inflates a new view: a section item gets advance_date_view with its title, and a booking gets
 * booking_now or history_list_view depending on getNow, after which the fields shared by both
 * layouts are filled in. The adapter is also the click listener for booking rows: each row's tag
 * holds its position, and onClick reads it back to open UpcomingBookingActivity with that
 * booking's id. The same items list is passed to ArrayAdapter and used for lookups here.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.UpcomingBookingActivity;
import com.minovex.android.driversapp.models.Booking;
import com.minovex.android.driversapp.models.DateSectionItem;
import com.minovex.android.driversapp.models.UpcomingAdapterItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter to show list of Bookings in upcoming
 */

public class UpcomingListAdapter extends ArrayAdapter<UpcomingAdapterItem> implements View.OnClickListener{

    private Context context;
    private LayoutInflater vi;

    private ArrayList<UpcomingAdapterItem> items;

    int j = 0;

    /**
     * Resource id 0 is passed because getView inflates its own layouts and never uses the
     * superclass's default view.
     */
    public UpcomingListAdapter (Context context, ArrayList<UpcomingAdapterItem> items){
        super(context , 0 , items);
        try {
            this.context = context;
            this.items = items;
            vi = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            UpcomingAdapterItem item;
            // For a null item no branch runs and convertView is returned unchanged.
            item = items.get(position);

            if (item == null) {
            } else if (item.isSection()) {
                DateSectionItem dateSection = (DateSectionItem) item;
                // A new view is inflated on every call instead of reusing convertView, so
                // visibility changes made for one booking never carry over to another row.
                v = vi.inflate(R.layout.advance_date_view, null);

                TextView date = (TextView) v
                        .findViewById(R.id.date_header);
                date.setText(dateSection.title);


            } else {
                Booking booking = (Booking) item;

                if(!booking.getNow()){
                    v = vi.inflate(R.layout.history_list_view, null);
                }
                else {
                    v = vi.inflate(R.layout.booking_now, null);

                    //setting the bg image
                    ImageView bgImage = (ImageView)v.findViewById(R.id.booking_bg_image);
                    // An empty image URL falls back to the bundled dummy_map drawable.
                    if(!"".equals(booking.getImageUrl())) {
                        Picasso.with(context).load(booking.getImageUrl())
                               .into(bgImage);
                    }
                    else{
                        Picasso.with(context).load(R.drawable.dummy_map)
                               .into(bgImage);
                    }

                    TextView tDrop = v.findViewById(R.id.booking_drop);
                    String drop = booking.getDropOff();
                    if(drop != null){
                        // Line breaks become spaces so the address reads as one line: "12 High
                        // St\r\nTown" becomes "12 High St Town". The \r\n pattern is tried first,
                        // so a CRLF pair turns into one space, not two.
                        drop = drop.replaceAll("\\r\\n|\\r|\\n", " ");
                    }else{
                        drop = "";
                    }
                    tDrop.setText(drop);

                    TextView tPass = v.findViewById(R.id.passenger_name);
                    String pass = booking.getPassengerName();
                    tPass.setText(pass);

                    TextView vTyp = v.findViewById(R.id.vehicle_type);
                    String vehicleType = booking.getVehicleTypeName();
                    vTyp.setText(vehicleType);

                    // The coa marker is shown only for status "COA"; bookingStatus must be
                    // non-null here.
                    if(booking.bookingStatus.equals("COA")){
                        View view = v.findViewById(R.id.coa);
                        view.setVisibility(View.VISIBLE);
                    }

                }

                //setting pickup
                TextView tPick = v.findViewById(R.id.booking_pickup);
                // The code from here on applies to both booking layouts, so each must contain
                // booking_pickup, booking_localid, booking_time, notes and flight_id.
                String pick = booking.getPickup();
                if(pick != null){
                    pick = pick.replaceAll("\\r\\n|\\r|\\n", " ");
                }else{
                    pick = "";
                }
                tPick.setText(pick);

                //setting localID
                Button lId = (Button) v.findViewById(R.id.booking_localid);
                lId.setText(booking.getLocalId().toString());

                //setting time
                TextView tTime = v.findViewById(R.id.booking_time);
                // Keeps everything from index 10 on: a 16-character value gives its last 6
                // characters. Values shorter than 10 characters throw, and the exception goes to
                // the handler.
                String time = booking.getDateTime().substring(10 , booking.getDateTime().length());
                tTime.setText(time);



                // Only the notes marker is made visible; its text is not set here.
                if(booking.getDriverNotes() != null && !booking.getDriverNotes().equals("")){
                    TextView notes = (TextView) v.findViewById(R.id.notes);
                    notes.setVisibility(View.VISIBLE);
                }

                // The flight number is shown only when both the flight info id and the number are
                // present.
                if(booking.getFlightInfoId() != null && booking.getFlightNumber() != null) {
                    TextView flightNumber = (TextView) v.findViewById(R.id.flight_id);
                    flightNumber.setText(booking.getFlightNumber());
                    flightNumber.setVisibility(View.VISIBLE);
                }

                // The position stored here is what onClick reads back to find the booking.
                v.setTag(position);
                v.setFocusable(false);
                v.setClickable(true);

                v.setOnClickListener(this);

            }

        }catch (Exception e){
            ApplicationClass.handleException(e);
        }

        return v;
    }


    /**
     * Section headers and null items are ignored; a booking opens UpcomingBookingActivity with its
     * id in the "BookingId" extra.
     */
    public void onClick(View v){

        try {

            int position = (int) v.getTag();
            UpcomingAdapterItem upcomingBooking = items.get(position);
            if (upcomingBooking == null || upcomingBooking.isSection())
                return;

            Intent intent = new Intent(context, UpcomingBookingActivity.class);
            intent.putExtra("BookingId" , ((Booking) upcomingBooking).id);
            context.startActivity(intent);

        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }
}
