/*
 * Holds one labelled cost line with an optional distance and carries it across Android components
 * as a Parcelable, keeping a null Cost or Distance distinct from zero.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MileageBreakdown implements Parcelable {

    public String Text;
    public Double Cost;

    public Double Distance;

    /**
     * Each Double is preceded by a presence byte, where 0 means null and anything else means a
     * double follows; this must mirror writeToParcel.
     */
    protected MileageBreakdown(Parcel in) {
        Text = in.readString();
        if (in.readByte() == 0) {
            Cost = null;
        } else {
            Cost = in.readDouble();
        }
        if (in.readByte() == 0) {
            Distance = null;
        } else {
            Distance = in.readDouble();
        }
    }

    /**
     * Distance stays null here and is parcelled as absent.
     */
    public MileageBreakdown(String text, Double amount) {
        Text = text;
        Cost = amount;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Text);
        // Parcel.writeDouble cannot take null, so the flag byte records absence before any value
        // is written.
        if (Cost == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Cost);
        }
        if (Distance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(Distance);
        }
    }

    @Override public int describeContents() {
        return 0;
    }

    public static final Creator<MileageBreakdown> CREATOR = new Creator<MileageBreakdown>() {
        @Override public MileageBreakdown createFromParcel(Parcel in) {
            return new MileageBreakdown(in);
        }

        @Override public MileageBreakdown[] newArray(int size) {
            return new MileageBreakdown[size];
        }
    };
}
