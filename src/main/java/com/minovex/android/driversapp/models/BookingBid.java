package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wraps a booking with a bid amount and an auction-bidding flag, and carries them through a Parcel
 * with explicit markers so both boxed values can be null.
 */
public class BookingBid implements Parcelable {

    public Booking booking;
    public Double Amount;
    public Boolean EnableAuctionBidding;

    /**
     * The only constructor reads from a Parcel, and its reads must mirror writeToParcel: booking,
     * then a presence byte with the amount, then the flag byte.
     */
    protected BookingBid(Parcel in) {
        booking = in.readParcelable(Booking.class.getClassLoader());
        if (in.readByte() == 0) {
            Amount = null;
        } else {
            Amount = in.readDouble();
        }
        byte tmpEnableAuctionBidding = in.readByte();
        // The flag byte decodes 0 to null, 1 to true, and any other value, such as writeToParcel's
        // 2, to false.
        EnableAuctionBidding = tmpEnableAuctionBidding == 0 ? null : tmpEnableAuctionBidding == 1;
    }


    public static final Creator<BookingBid> CREATOR = new Creator<BookingBid>() {
        @Override
        public BookingBid createFromParcel(Parcel in) {
            return new BookingBid(in);
        }

        @Override
        public BookingBid[] newArray(int size) {
            return new BookingBid[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(booking, flags);
        if (Amount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Amount);
        }
        dest.writeByte((byte) (EnableAuctionBidding == null ? 0 : EnableAuctionBidding ? 1 : 2));
    }
}
