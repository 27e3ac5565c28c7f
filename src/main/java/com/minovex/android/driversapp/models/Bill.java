/*
 * Holds a bill's total, read from the JSON key TotalAmount, formats it for display, and passes it
 * between Android components as a Parcel holding that one value.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Bill implements Parcelable{

    @SerializedName("TotalAmount")
    @Expose
    private Double totalAmount;


    /**
     * Rounds half up to two places for display, from the total's decimal text, so 12.345 becomes
     * 12.35. A missing total gives "-".
     */
    public String getTotalAmount() {
        if (totalAmount == null) return "-";
        BigDecimal total = BigDecimal.valueOf(totalAmount);
        total=total.setScale(2, BigDecimal.ROUND_HALF_UP);
        // The rounded value keeps both decimals, so 7.5 is returned as "7.50".
        return String.valueOf(total);
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public static final Creator<Bill> CREATOR = new Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel in) {
            Bill instance = new Bill();
            // readValue gives back null when a null total was written, matching the single
            // writeValue below.
            instance.totalAmount = (Double) in.readValue((Double.class.getClassLoader()));
            return instance;
        }

        @Override
        public Bill[] newArray(int size) {
            return new Bill[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the only field, so createFromParcel must read exactly this one value.
        dest.writeValue(totalAmount);
    }


}
