/*
 * Holds a booking's lead passenger names as Gson fills them from JSON, and flattens them into a
 * Parcel so the object can travel between Android components.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Lead passenger of a booking, filled by Gson and carried inside a Booking parcel.
 */
public class LeadPassenger implements Parcelable {

    @SerializedName("Firstname")
    @Expose
    public String firstname;
    @SerializedName("Surname")
    @Expose
    public String surname;

    public LeadPassenger() {
    }

    public String getFirstname() {
        return firstname;
    }

    public String getSurname() {
        return surname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order, first name then surname, is the contract with createFromParcel, which reads
        // the same two values in the same order. A new field must be added at the same position in
        // both.
        dest.writeValue(firstname);
        dest.writeValue(surname);
    }

    public static final Parcelable.Creator<LeadPassenger> CREATOR = new Parcelable.Creator<LeadPassenger>() {

        public LeadPassenger createFromParcel(Parcel in) {
            LeadPassenger instance = new LeadPassenger();
            // writeValue and readValue carry a null as null, so either name may be absent after
            // the round trip.
            instance.firstname = ((String) in.readValue((String.class.getClassLoader())));
            instance.surname = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public LeadPassenger[] newArray(int size) {
            return (new LeadPassenger[size]);
        }

    };
}
