/*
 * Bundles three int values for a driver status (name, drawable and description, as the fields call
 * them) and parcels them as three ints in a fixed order.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DriverStatusModel implements Parcelable {

    int StatusName;
    int OnlineDrawable;
    int StatusOnlineDescription;

    /**
     * Parameters go in the order name, drawable, description. All three are ints, so passing them
     * in the wrong order compiles without complaint.
     */
    public DriverStatusModel(int statusName, int onlineDrawable, int statusDescription) {
        StatusName = statusName;
        OnlineDrawable = onlineDrawable;
        StatusOnlineDescription = statusDescription;
    }

    public int getStatusName() {
        return StatusName;
    }

    public void setStatusName(int statusName) {
        StatusName = statusName;
    }

    public int getOnlineDrawable() {
        return OnlineDrawable;
    }

    public void setOnlineDrawable(int onlineDrawable) {
        OnlineDrawable = onlineDrawable;
    }

    public int getStatusOnlineDescription() {
        return StatusOnlineDescription;
    }

    public void setStatusOnlineDescription(int statusOnlineDescription) {
        StatusOnlineDescription = statusOnlineDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three ints in the order the Parcel constructor reads them back, so any reorder
     * must change both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.StatusName);
        dest.writeInt(this.OnlineDrawable);
        dest.writeInt(this.StatusOnlineDescription);
    }

    protected DriverStatusModel(Parcel in) {
        this.StatusName = in.readInt();
        this.OnlineDrawable = in.readInt();
        this.StatusOnlineDescription = in.readInt();
    }

    /**
     * Recreates instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DriverStatusModel> CREATOR = new Parcelable.Creator<DriverStatusModel>() {
        @Override
        public DriverStatusModel createFromParcel(Parcel source) {
            return new DriverStatusModel(source);
        }

        @Override
        public DriverStatusModel[] newArray(int size) {
            return new DriverStatusModel[size];
        }
    };
}
