/*
 * Carries one row of a per-date stats breakdown, filled from JSON by Gson through the
 * SerializedName keys and passed between Android components as a Parcelable. Parcelling writes the
 * five boxed fields with Parcel.writeValue, and the private Parcel constructor reads them back in
 * the same order, so null values survive the round trip. Two helpers turn the raw values into
 * display text: a short day-and-month label for charts and a two-decimal commission string.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class Breakdown implements Parcelable {

    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Count")
    @Expose
    private Integer count;
    @SerializedName("Revenue")
    @Expose
    private Double revenue;
    @SerializedName("Distance")
    @Expose
    private Double distance;
    @SerializedName("Commission")
    @Expose
    private Double commission;

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; createFromParcel
     * hands the work to the private constructor.
     */
    public static final Parcelable.Creator<Breakdown> CREATOR = new Parcelable.Creator<Breakdown>()
    {
        @Override
        public Breakdown createFromParcel(Parcel in)
        {
            return new Breakdown(in);
        }
        @Override
        public Breakdown[] newArray(int size)
        {
            return new Breakdown[size];
        }
    };

    public Breakdown(){}

    /**
     * Must read in exactly the order writeToParcel writes: date, count, revenue, distance,
     * commission. Swapping two lines would put values in the wrong fields or fail the casts.
     */
    private Breakdown(Parcel in){
        this.date = ((String) in.readValue((String.class.getClassLoader())));
        this.count = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.revenue = ((Double) in.readValue((Double.class.getClassLoader())));
        this.distance = ((Double) in.readValue((Double.class.getClassLoader())));
        this.commission = ((Double) in.readValue((Double.class.getClassLoader())));
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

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



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(date);
        dest.writeValue(count);
        dest.writeValue(revenue);
        dest.writeValue(distance);
        dest.writeValue(commission);
    }

    /**
     * Only the first ten characters are parsed, so the date must begin with an ISO yyyy-MM-dd
     * date, and any time part after it is ignored. A null date throws NullPointerException, a
     * shorter string StringIndexOutOfBoundsException, and a non-ISO prefix DateTimeParseException.
     * The result is a two-digit day and an abbreviated month name in the default locale.
     */
    public String getDateForChart(){
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd MMM");
        LocalDate localDate = LocalDate.parse(getDate().substring(0,10));
        return localDate.format(dtf);
    }


    /**
     * Rounds half up to two decimals, so 12.345 gives "12.35" and 3 gives "3.00". The BigDecimal is
     * built from the double's decimal text, so a value such as 1.005 rounds up. A null commission
     * throws NullPointerException during unboxing.
     */
    public String getCommissionString(){
        BigDecimal bigDecimal = BigDecimal.valueOf(commission);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        return String.valueOf(bigDecimal);
    }
}
