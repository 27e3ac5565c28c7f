/*
 * Holds one expense entry and parcels it with custom encodings for its nullable Booleans. Approved
 * is written as an int (-1 for null, 0 for false, 1 for true), and Tax as a byte (0 for null, 1
 * for true, 2 for false).
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Expense implements Parcelable {
    public Expense(){

    }
    public String ExpenseId;
    public String ExpenseName;
    public String Note;
    public String DriverAmount;
    public Boolean Approved;
    public Boolean Tax;

    protected Expense(Parcel in) {
        ExpenseId = in.readString();
        ExpenseName = in.readString();
        String note = in.readString();
        // A null note is read back as an empty string, so a round trip does not keep null.
        Note = note == null ? "" : note;
        DriverAmount = in.readString();

        // Any int other than 0 or 1, including the -1 written for null, decodes to null.
        switch (in.readInt()) {
            case 0:
                Approved = false;
                break;
            case 1:
                Approved = true;
                break;
            default:
                Approved = null;
                break;
        }
        byte tmpTax = in.readByte();
        // Byte 0 means null; otherwise only 1 is true, so the 2 written for false decodes to
        // false.
        Tax = tmpTax == 0 ? null : tmpTax == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ExpenseId);
        dest.writeString(ExpenseName);
        dest.writeString(Note);
        dest.writeString(DriverAmount);

        if (Approved == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(Approved ? 1 : 0);
        }
        dest.writeByte((byte) (Tax == null ? 0 : Tax ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Expense> CREATOR = new Creator<Expense>() {
        @Override
        public Expense createFromParcel(Parcel in) {
            return new Expense(in);
        }

        @Override
        public Expense[] newArray(int size) {
            return new Expense[size];
        }
    };

}
