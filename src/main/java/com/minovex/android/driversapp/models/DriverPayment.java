/*
 * Holds one driver payment as Gson maps it from JSON keys such as PaymentTo and Invoice, and
 * carries it between Android components as a Parcelable. CREATOR and writeToParcel must stay in
 * step, because both handle the same six fields in the same order through readValue and
 * writeValue. getPaymentTo does not return the stored timestamp: it turns it into an ISO week
 * number, while setPaymentTo stores the raw string.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.WeekFields;

public class DriverPayment implements Parcelable {

    @SerializedName("PaymentTo")
    @Expose
    private String paymentTo;
    @SerializedName("PaymentFrom")
    @Expose
    private String paymentFrom;
    @SerializedName("DriverId")
    @Expose
    private String driverId;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Invoice")
    @Expose
    private Invoice invoice;
    @SerializedName("Bill")
    @Expose
    private Bill bill;
    /**
     * Rebuilds an instance through the no-argument constructor and reads each field in the order
     * writeToParcel wrote it. readValue keeps the type tag written with each value, so a null
     * field comes back as null.
     */
    public static final Parcelable.Creator<DriverPayment> CREATOR = new Parcelable.Creator<DriverPayment> () {

        @Override
        public DriverPayment createFromParcel(Parcel in) {
            DriverPayment payment = new DriverPayment();
            payment.paymentTo = (String) in.readValue((String.class.getClassLoader()));
            payment.paymentFrom = (String) in.readValue((String.class.getClassLoader()));
            payment.driverId = (String) in.readValue((String.class.getClassLoader()));
            payment.id = (String) in.readValue((String.class.getClassLoader()));
            payment.invoice = (Invoice) in.readValue((Invoice.class.getClassLoader()));
            payment.bill = (Bill) in.readValue((Bill.class.getClassLoader()));
            return payment;
        }

        @Override
        public DriverPayment[] newArray(int size) {
            return new DriverPayment[size];
        }
    };

    /**
     * Returns the ISO week of paymentTo as bare digits. For example, "2021-01-03T08:00:00" gives
     * "53", because that Sunday falls in week 53 of 2020. Only the first 19 characters are parsed,
     * so fractional seconds or an offset are dropped, and a null, shorter or differently shaped
     * value throws.
     */
    public String getPaymentTo() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        LocalDateTime dateTime = LocalDateTime.parse(paymentTo.substring(0, 19), formatter);
        int weekOfYear = dateTime.get(WeekFields.ISO.weekOfWeekBasedYear());
        return "" + weekOfYear;
    }

    public void setPaymentTo(String paymentTo) {
        this.paymentTo = paymentTo;
    }

    public String getPaymentFrom() {
        return paymentFrom;
    }

    public void setPaymentFrom(String paymentFrom) {
        this.paymentFrom = paymentFrom;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Invoice getInvoice() {
        return invoice;
    }

    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    /**
     * Invoice and Bill go through writeValue, so at runtime they must be types Parcel can write,
     * such as Parcelable, or writing fails.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(paymentTo);
        dest.writeValue(paymentFrom);
        dest.writeValue(driverId);
        dest.writeValue(id);
        dest.writeValue(invoice);
        dest.writeValue(bill);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
