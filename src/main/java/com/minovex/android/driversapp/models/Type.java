/*
 * Holds a vehicle type's id and name as Gson maps them from JSON, and writes them to a Parcel so
 * the object can ride inside a larger parcelable.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Type of a vehicle, filled by Gson and carried inside a Vehicle parcel.
 */
public class Type implements Parcelable {

    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("Name")
    @Expose
    public String name;

    public Type() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads id first and name second, so the writes must keep this order. If
        // the order changes on only one side, the two strings are swapped with no error.
        dest.writeValue(id);
        dest.writeValue(name);
    }

    public static final Parcelable.Creator<Type> CREATOR = new Parcelable.Creator<Type>() {

        public Type createFromParcel(Parcel in) {
            Type instance = new Type();
            instance.id = ((String) in.readValue((String.class.getClassLoader())));
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        public Type[] newArray(int size) {
            return (new Type[size]);
        }

    };
}
