/*
 * Holds a booking offer's ids, status, offer, expiry, read and response values as strings, an
 * acceptance flag and a reject reason, with an optional nested Booking. All eleven fields are
 * parcelled one by one, and clone gives a shallow copy.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingOffer implements Parcelable, Cloneable {
    public String Id;
    public String TenantId;
    public String Status;
    public Booking Booking;
    public String RejectReason;
    public String OfferTime;
    public String Expires;
    public String ReadTime;
    public String ResponseTime;
    public boolean Accepted;

    public String BookingId;


    public BookingOffer() {
    }

    /**
     * Reads in the order writeToParcel writes, which differs from the declaration order (BookingId
     * third, Booking fourth); any change on one side must be made on the other.
     */
    protected BookingOffer(Parcel in) {
        Id = in.readString();
        TenantId = in.readString();
        BookingId = in.readString();
        // Uses readValue, not readString, because the Booking was written with writeValue; a null
        // Booking comes back as null.
        Booking = (Booking) in.readValue(Booking.class.getClassLoader());
        Expires = in.readString();
        ReadTime = in.readString();
        ResponseTime = in.readString();
        // Accepted travels as one byte, 1 for true and 0 for false.
        Accepted = in.readByte() != 0;
        RejectReason = in.readString();
        Status = in.readString();
        OfferTime = in.readString();
    }

    public static final Creator<BookingOffer> CREATOR = new Creator<BookingOffer>() {
        @Override
        public BookingOffer createFromParcel(Parcel in) {
            return new BookingOffer(in);
        }

        @Override
        public BookingOffer[] newArray(int size) {
            return new BookingOffer[size];
        }
    };

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the same Booking instance, and
        // changing that booking affects both offers.
        return super.clone();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(TenantId);
        dest.writeString(BookingId);
        dest.writeValue(Booking);
        dest.writeString(Expires);
        dest.writeString(ReadTime);
        dest.writeString(ResponseTime);
        dest.writeByte((byte) (Accepted ? 1 : 0));
        dest.writeString(RejectReason);
        dest.writeString(Status);
        dest.writeString(OfferTime);
    }
}
