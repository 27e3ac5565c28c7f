/*
 * Holds a month's display name together with the from and to values used for an earnings request.
 */
package com.minovex.android.driversapp.models;

import com.minovex.android.driversapp.utils.StringUtils;

public class EarningMonthModel {

    private String MonthName;
    private String monthForRequestTo;
    private String monthForRequestFrom;

    /**
     * Takes from before to, although the fields are declared with to first. Both are Strings, so
     * swapping them compiles silently.
     */
    public EarningMonthModel(String monthName, String monthForRequestFrom, String monthForRequestTo) {
        MonthName = monthName;
        this.monthForRequestTo = monthForRequestTo;
        this.monthForRequestFrom = monthForRequestFrom;
    }

    /**
     * Returns the stored name passed through StringUtils.capitalizeString on each call, leaving
     * the stored value as it was set.
     */
    public String getMonthName() {
        return StringUtils.capitalizeString(MonthName);
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String getMonthForRequestTo() {
        return monthForRequestTo;
    }

    public void setMonthForRequestTo(String monthForRequestTo) {
        this.monthForRequestTo = monthForRequestTo;
    }

    public String getMonthForRequestFrom() {
        return monthForRequestFrom;
    }

    public void setMonthForRequestFrom(String monthForRequestFrom) {
        this.monthForRequestFrom = monthForRequestFrom;
    }
}
