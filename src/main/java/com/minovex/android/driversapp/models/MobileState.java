/*
 * Bundles the driver, current booking and current shift into one Gson-bound snapshot that can be
 * passed between Android components as a Parcelable. writeToParcel stores each field with
 * writeValue, and CREATOR reads them back in the same order, casting each to its declared type.
 */
package com.minovex.android.driversapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileState implements  android.os.Parcelable{
    @Expose
    @SerializedName("Driver")
    public Driver driver;
    @Expose
    @SerializedName("CurrentBooking")
    public Booking currentBooking;
    @Expose
    @SerializedName("CurrentShift")
    public CurrentShift currentShift;

    public Driver getDriver() {
        return driver;
    }

    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    public Object getCurrentBooking() {
        return currentBooking;
    }

    public void setCurrentBooking(Booking currentBooking) {
        this.currentBooking = currentBooking;
    }

    public CurrentShift getCurrentShift() {
        return currentShift;
    }

    public void setCurrentShift(CurrentShift currentShift) {
        this.currentShift = currentShift;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // writeValue tags each value with its type, so any of the three may be null; the order
        // here must match createFromParcel.
        dest.writeValue(this.driver);
        dest.writeValue(this.currentBooking);
        dest.writeValue(this.currentShift);
    }

    public MobileState() {
    }

    public static final android.os.Parcelable.Creator<MobileState> CREATOR = new android.os.Parcelable.Creator<MobileState>() {
        @Override
        public MobileState createFromParcel(android.os.Parcel source) {
            MobileState state = new MobileState();
            // Each read uses the loader of the expected class so nested Parcelable types resolve;
            // a value of another type in this slot would fail the cast.
            state.driver = (Driver) source.readValue(Driver.class.getClassLoader());
            state.currentBooking = (Booking) source.readValue(Booking.class.getClassLoader());
            state.currentShift = (CurrentShift) source.readValue(CurrentShift.class.getClassLoader());
            return state;
        }

        @Override
        public MobileState[] newArray(int size) {
            return new MobileState[size];
        }
    };
}
