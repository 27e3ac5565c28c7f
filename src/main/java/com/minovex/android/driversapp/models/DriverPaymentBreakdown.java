/*
 * Holds one booking's payment figures in public fields and parcels them by hand. Each nullable
 * Double is written as a presence byte (0 for null, 1 for set) followed by the value, and the
 * Parcel constructor reads the same fields in the same order. Eight of the eleven fields are
 * carried. ManuallyPriced, JourneyCommission and ExtrasCommission are not written, so they are
 * null on the receiving side.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.threeten.bp.LocalDateTime;

public class DriverPaymentBreakdown implements Parcelable {

    public Double DriverCommission;
    public Double ActualCost;
    public Double WaitingCommission;
    public Boolean ManuallyPriced;
    public ArrayList<MileageBreakdown> Workings;
    public Double JourneyCommission;
    public Double ExtrasCommission;
    public String PaymentType;
    public String LocalId;
    public Double BookingDistance;

    public LocalDateTime BookedDateTime;

    /**
     * Must mirror writeToParcel step for step, since Parcel data has no field names. Reading one
     * value out of order shifts every later field.
     */
    protected DriverPaymentBreakdown(Parcel in) {
        if (in.readByte() == 0) {
            ActualCost = null;
        } else {
            ActualCost = in.readDouble();
        }
        // Fills a fresh ArrayList, using MileageBreakdown's class loader so its elements can be
        // recreated.
        if (in.readByte() == 0x01) {
            Workings = new ArrayList<>();
            in.readList(Workings, MileageBreakdown.class.getClassLoader());
        } else {
            Workings = null;
        }
        PaymentType = in.readString();
        if (in.readByte() == 0) {
            DriverCommission = null;
        } else {
            DriverCommission = in.readDouble();
        }
        if (in.readByte() == 0) {
            WaitingCommission = null;
        } else {
            WaitingCommission = in.readDouble();
        }

        // threetenbp's LocalDateTime is Serializable, so writeValue stores it in serialized form
        // and readValue restores it. A null survives as null.
        BookedDateTime = (LocalDateTime) in.readValue(LocalDateTime.class.getClassLoader());
        LocalId = in.readString();
        if (in.readByte() == 0) {
            BookingDistance = null;
        } else {
            BookingDistance = in.readDouble();
        }
    }

    /**
     * The order of writes here is the wire format that the Parcel constructor expects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (ActualCost == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(ActualCost);
        }
        if (Workings == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(Workings);
        }
        dest.writeString(PaymentType);
        if (DriverCommission == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(DriverCommission);
        }

        if (WaitingCommission == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(WaitingCommission);
        }

        dest.writeValue(BookedDateTime);
        dest.writeString(LocalId);
        if (BookingDistance == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(BookingDistance);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Treats a missing commission as 0.0, so callers can do arithmetic without unboxing null. The
     * field itself stays null.
     */
    public Double getWaitingCommission() {
        if (WaitingCommission != null) {
            return WaitingCommission;
        }
        return 0.0;
    }

    public void setWaitingCommission(Double waitingCommission) {
        WaitingCommission = waitingCommission;
    }

    public static final Parcelable.Creator<DriverPaymentBreakdown> CREATOR = new Parcelable.Creator<DriverPaymentBreakdown>() {
        @Override
        public DriverPaymentBreakdown createFromParcel(Parcel in) {
            return new DriverPaymentBreakdown(in);
        }

        @Override
        public DriverPaymentBreakdown[] newArray(int size) {
            return new DriverPaymentBreakdown[size];
        }
    };

}
