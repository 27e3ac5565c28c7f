/*
 * Carries summary figures for a dashboard (a count, revenue, distance, commission and shift time),
 * filled by Gson and passed between Android components as a Parcelable. All numeric fields are
 * nullable boxed types, written with writeValue and read back in the same order. Two helpers turn
 * figures into display text: one formats shift time in minutes as hours and minutes, the other
 * gives commission to two decimal places.
 */
package com.minovex.android.driversapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import timber.log.Timber;

public class Totals implements android.os.Parcelable{
    @Expose
    @SerializedName("Count")
    private Integer count;
    @Expose
    @SerializedName("Revenue")
    private Double revenue;
    @Expose
    @SerializedName("Distance")
    private Double distance;
    @Expose
    @SerializedName("Commission")
    private Double commission;
    @SerializedName("ShiftTime")
    @Expose
    private Double shiftTime;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Double getRevenue() {
        return revenue;
    }

    public void setRevenue(Double revenue) {
        this.revenue = revenue;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getCommission() {
        return commission;
    }

    public void setCommission(Double commission) {
        this.commission = commission;
    }

    public Double getShiftTime() {
        return shiftTime;
    }

    public void setShiftTime(Double shiftTime) {
        this.shiftTime = shiftTime;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // writeValue tags each boxed number with its type, so null figures survive; the order must
        // match createFromParcel.
        dest.writeValue(this.count);
        dest.writeValue(this.revenue);
        dest.writeValue(this.distance);
        dest.writeValue(this.commission);
        dest.writeValue(this.shiftTime);


    }

    public Totals() {
    }

    public static final android.os.Parcelable.Creator<Totals> CREATOR = new android.os.Parcelable.Creator<Totals>() {
        @Override
        public Totals createFromParcel(android.os.Parcel source) {
            Totals totals = new Totals();
            totals.count = (Integer) source.readValue(Integer.class.getClassLoader());
            totals.revenue = (Double) source.readValue(Double.class.getClassLoader());
            totals.distance = (Double) source.readValue(Double.class.getClassLoader());
            totals.commission = (Double) source.readValue(Double.class.getClassLoader());
            totals.shiftTime = (Double) source.readValue(Integer.class.getClassLoader());
            return totals;
        }

        @Override
        public Totals[] newArray(int size) {
            return new Totals[size];
        }
    };

    // Formats the shift time in minutes as "HH:mm"
    public  String getFormattedShiftTime() {
        String formatted ="";
        try {
            // Hours come from the integer part of the decimal text of minutes/60: 125.0 gives
            // 2.0833333333333335, which is cut at the dot to 2.
            String time = Double.valueOf(getShiftTime() / 60).toString();
            final int hours = Integer.parseInt(time.substring(0, time.indexOf('.')));
            // Minutes take the same route from the remainder: 125.0 % 60 is 5.0, giving 5, so the
            // result is 02:05.
            time = Double.valueOf(getShiftTime() % 60).toString();
            final int minutes = Integer.parseInt(time.substring(0, time.indexOf('.')));
            // Pads single digits with a leading zero; hours of 100 or more print all their digits.
            formatted = hours < 10 ? "0" + hours : "" + hours;
            formatted = formatted + ":";
            formatted = formatted + (minutes < 10 ? "0" + minutes : "" + minutes);
        }
        catch (Exception ex) {
            // A null shiftTime fails on unboxing before formatted is assigned, so the method
            // returns an empty string instead of throwing.
            ex.printStackTrace();
            Timber.e("Dashboard shifttime error");
        }
        return formatted;
    }public  String getCommissionString() {
        // Throws NullPointerException when commission is null; 12.345 prints "12.35" under half-up
        // rounding of its decimal text.
        final BigDecimal amount = BigDecimal.valueOf(this.commission);
        return String.valueOf(amount.setScale(2, BigDecimal.ROUND_HALF_UP));
    }
}
