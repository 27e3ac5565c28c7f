/*
 * Holds a dashboard period as read from JSON by Gson: start and end date strings, a Totals object
 * and a list of Breakdown rows. It travels between components as a Parcelable, and the Parcel
 * constructor reads in writeToParcel's order, rebuilding the list through readList with
 * Breakdown's class loader. The formatting helpers take the first ten characters of the date
 * strings as an ISO date and present them as dd/MM/yyyy or as an ISO week label.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.minovex.android.driversapp.ApplicationClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.TemporalField;
import org.threeten.bp.temporal.WeekFields;

public class DashboardStats implements Parcelable {

    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    @SerializedName("Totals")
    @Expose
    private Totals totals;
    @SerializedName("Breakdown")
    @Expose
    private List<Breakdown> breakdown = null;

    public static final Parcelable.Creator<DashboardStats> CREATOR = new Parcelable.Creator<DashboardStats>()
    {
        @Override
        public DashboardStats createFromParcel(Parcel in)
        {
            return new DashboardStats(in);
        }
        @Override
        public DashboardStats[] newArray(int size)
        {
            return new DashboardStats[size];
        }
    };

    public DashboardStats(){}

    private DashboardStats(Parcel in){
        this.startDate = ((String) in.readValue((String.class.getClassLoader())));
        this.endDate = ((String) in.readValue((String.class.getClassLoader())));
        this.totals = ((Totals) in.readValue((Totals.class.getClassLoader())));
        // A fresh ArrayList is always created, so a null breakdown written by writeList comes back
        // as an empty list rather than null.
        this.breakdown = new ArrayList<>();
        in.readList(this.breakdown, (Breakdown.class.getClassLoader()));
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Totals getTotals() {
        return totals;
    }

    public void setTotals(Totals totals) {
        this.totals = totals;
    }

    public List<Breakdown> getBreakdown() {
        return breakdown;
    }

    public void setBreakdown(List<Breakdown> breakdown) {
        this.breakdown = breakdown;
    }




    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both formatted-date getters need a string of at least ten characters that starts with
     * yyyy-MM-dd; otherwise they throw, unlike getWeekNumber, which catches.
     */
    public String getFormattedStartDate(){
        LocalDate localDate = LocalDate.parse(getStartDate().substring(0,10));
        return localDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    public String getFormattedEndDate(){

        LocalDate localDate = LocalDate.parse(getEndDate().substring(0,10));
        return localDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(totals);
        dest.writeList(breakdown);
    }

    public  String weekNumber;
    /**
     * Parses startDate the same way and reports the ISO week-of-week-based-year, in which weeks
     * start on Monday and week 1 holds the year's first Thursday, so early-January days can fall
     * in week 52 or 53. Any failure, including a null startDate, goes to
     * ApplicationClass.handleException and yields an empty string.
     */
    public  String getWeekNumber(){

    try{
        LocalDate startDate = LocalDate.parse(this.startDate.substring(0,10));
        TemporalField weekOfYear = WeekFields.ISO.weekOfWeekBasedYear();

        // Get week number
        int weekNumber = startDate.get( weekOfYear  ) ;
        return "Week " + weekNumber;
    }catch (Exception ex){
        ApplicationClass.handleException(ex);
    }

        return "";
    }
}
