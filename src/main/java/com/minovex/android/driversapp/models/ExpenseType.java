/*
 * Pairs an expense type's id and name and parcels them as two strings.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpenseType implements Parcelable {

    public String ExpenseId;
    public String ExpenseName;

    /**
     * Reads the two strings in the order writeToParcel writes them. Swapping only one side would
     * exchange the id and the name.
     */
    protected ExpenseType(Parcel in) {
        ExpenseId = in.readString();
        ExpenseName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ExpenseId);
        dest.writeString(ExpenseName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds instances through the protected Parcel constructor.
     */
    public static final Creator<ExpenseType> CREATOR = new Creator<ExpenseType>() {
        @Override
        public ExpenseType createFromParcel(Parcel in) {
            return new ExpenseType(in);
        }

        @Override
        public ExpenseType[] newArray(int size) {
            return new ExpenseType[size];
        }
    };
}
