/*
 * Carries one bill's breakdown from JSON, with @SerializedName mapping each capitalised key to a
 * field: identifiers, received and due dates, subtotals and tax amounts for bookings, adjustments,
 * extras and waiting, then overall subtotal, tax, total and payments, plus audit fields. Plain
 * getters and setters expose every field. writeToParcel writes all twenty-one fields in a fixed
 * order with writeValue, and CREATOR reads them back in that same order, so a BillDetail can be
 * passed between Android components.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BillDetail implements Parcelable
{

    /**
     * Identifiers and audit ids arrive as strings and are passed through unchanged.
     */
    @SerializedName("TenantId")
    @Expose
    private String tenantId;
    @SerializedName("DriverId")
    @Expose
    private String driverId;
    /**
     * Dates are kept as the raw strings received; nothing here parses them.
     */
    @SerializedName("ReceivedDate")
    @Expose
    private String receivedDate;
    @SerializedName("DueDate")
    @Expose
    private String dueDate;
    /**
     * Money fields are boxed Double, so a key absent from the JSON or sent as null stays null
     * instead of becoming 0.
     */
    @SerializedName("BookingsSubTotal")
    @Expose
    private Double bookingsSubTotal;
    @SerializedName("BookingsTaxAmount")
    @Expose
    private Double bookingsTaxAmount;
    @SerializedName("AdjustmentsSubTotal")
    @Expose
    private Double adjustmentsSubTotal;
    @SerializedName("AdjustmentsTaxAmount")
    @Expose
    private Double adjustmentsTaxAmount;
    @SerializedName("ExtrasSubTotal")
    @Expose
    private Double extrasSubTotal;
    @SerializedName("ExtrasTaxAmount")
    @Expose
    private Double extrasTaxAmount;
    @SerializedName("WaitingSubTotal")
    @Expose
    private Double waitingSubTotal;
    @SerializedName("WaitingTaxAmount")
    @Expose
    private Double waitingTaxAmount;
    @SerializedName("SubTotal")
    @Expose
    private Double subTotal;
    /**
     * subTotal and taxAmount are stored as sent; nothing here checks that they equal the sums of
     * the per-category values.
     */
    @SerializedName("TaxAmount")
    @Expose
    private Double taxAmount;
    @SerializedName("TotalAmount")
    @Expose
    private Double totalAmount;
    @SerializedName("PaymentsTotal")
    @Expose
    private Double paymentsTotal;
    @SerializedName("CreationTime")
    @Expose
    private String creationTime;
    @SerializedName("CreationUserId")
    @Expose
    private String creationUserId;
    /**
     * Typed as Object, so it holds whatever JSON value arrives; to be parcelled it must be a type
     * Parcel.writeValue accepts, otherwise writeToParcel throws.
     */
    @SerializedName("ModificationTime")
    @Expose
    private Object modificationTime;
    @SerializedName("ModificationUserId")
    @Expose
    private Object modificationUserId;
    @SerializedName("Id")
    @Expose
    private String id;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getReceivedDate() {
        return receivedDate;
    }

    public void setReceivedDate(String receivedDate) {
        this.receivedDate = receivedDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public Double getBookingsSubTotal() {
        return bookingsSubTotal;
    }

    public void setBookingsSubTotal(Double bookingsSubTotal) {
        this.bookingsSubTotal = bookingsSubTotal;
    }

    public Double getBookingsTaxAmount() {
        return bookingsTaxAmount;
    }

    public void setBookingsTaxAmount(Double bookingsTaxAmount) {
        this.bookingsTaxAmount = bookingsTaxAmount;
    }

    public Double getAdjustmentsSubTotal() {
        return adjustmentsSubTotal;
    }

    public void setAdjustmentsSubTotal(Double adjustmentsSubTotal) {
        this.adjustmentsSubTotal = adjustmentsSubTotal;
    }

    public Double getAdjustmentsTaxAmount() {
        return adjustmentsTaxAmount;
    }

    public void setAdjustmentsTaxAmount(Double adjustmentsTaxAmount) {
        this.adjustmentsTaxAmount = adjustmentsTaxAmount;
    }

    /**
     * Like the other totals, returns Double and passes null through.
     */
    public Double getExtrasSubTotal() {
        return extrasSubTotal;
    }

    /**
     * Takes a primitive double, unlike the other setters, so it cannot set the field to null, and
     * a null Double argument throws NullPointerException when unboxed.
     */
    public void setExtrasSubTotal(double extrasSubTotal) {
        this.extrasSubTotal = extrasSubTotal;
    }

    public Double getExtrasTaxAmount() {
        return extrasTaxAmount;
    }

    public void setExtrasTaxAmount(Double extrasTaxAmount) {
        this.extrasTaxAmount = extrasTaxAmount;
    }

    public Double getWaitingSubTotal() {
        return waitingSubTotal;
    }

    public void setWaitingSubTotal(Double waitingSubTotal) {
        this.waitingSubTotal = waitingSubTotal;
    }

    public Double getWaitingTaxAmount() {
        return waitingTaxAmount;
    }

    public void setWaitingTaxAmount(Double waitingTaxAmount) {
        this.waitingTaxAmount = waitingTaxAmount;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    /**
     * Returns the raw Double, unlike Bill.getTotalAmount, which rounds and formats it.
     */
    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Nothing here subtracts payments from the total.
     */
    public Double getPaymentsTotal() {
        return paymentsTotal;
    }

    public void setPaymentsTotal(Double paymentsTotal) {
        this.paymentsTotal = paymentsTotal;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public String getCreationUserId() {
        return creationUserId;
    }

    public void setCreationUserId(String creationUserId) {
        this.creationUserId = creationUserId;
    }

    public Object getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(Object modificationTime) {
        this.modificationTime = modificationTime;
    }

    public Object getModificationUserId() {
        return modificationUserId;
    }

    public void setModificationUserId(Object modificationUserId) {
        this.modificationUserId = modificationUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    /**
     * Rebuilds a BillDetail by reading values in exactly the order writeToParcel wrote them; each
     * readValue returns null where null was written.
     */
    public static final Creator<BillDetail> CREATOR = new Creator<BillDetail>() {
        @Override
        public BillDetail createFromParcel(Parcel in) {
            // Starts from the implicit no-argument constructor, so fields are filled directly
            // rather than through setters.
            BillDetail instance = new BillDetail();
            instance.tenantId = (String) in.readValue((String.class.getClassLoader()));
            instance.driverId = (String) in.readValue((String.class.getClassLoader()));
            instance.receivedDate = (String) in.readValue((String.class.getClassLoader()));
            instance.dueDate = (String) in.readValue((String.class.getClassLoader()));

            // Money order here is bookings, extras, waiting, then adjustments, which differs from
            // the field declaration order; it must stay in step with writeToParcel, because if one
            // side listed adjustments right after bookings, the adjustments subtotal would be read
            // into extrasSubTotal.
            instance.bookingsSubTotal = (Double) in.readValue((Double.class.getClassLoader()));
            instance.bookingsTaxAmount = (Double) in.readValue((Double.class.getClassLoader()));
            instance.extrasSubTotal = (Double) in.readValue((Double.class.getClassLoader()));
            instance.extrasTaxAmount = (Double) in.readValue((Double.class.getClassLoader()));
            instance.waitingSubTotal = (Double) in.readValue((Double.class.getClassLoader()));
            instance.waitingTaxAmount = (Double) in.readValue((Double.class.getClassLoader()));
            instance.adjustmentsSubTotal = (Double) in.readValue((Double.class.getClassLoader()));
            instance.adjustmentsTaxAmount = (Double) in.readValue((Double.class.getClassLoader()));
            instance.subTotal = (Double) in.readValue((Double.class.getClassLoader()));
            instance.taxAmount = (Double) in.readValue((Double.class.getClassLoader()));
            instance.totalAmount = (Double) in.readValue((Double.class.getClassLoader()));
            instance.paymentsTotal = (Double) in.readValue((Double.class.getClassLoader()));
            instance.creationTime = (String) in.readValue((String.class.getClassLoader()));
            instance.creationUserId = (String) in.readValue((String.class.getClassLoader()));

            // Read with Object's class loader and left uncast, matching the Object field type.
            instance.modificationTime = in.readValue((Object.class.getClassLoader()));
            instance.modificationUserId = in.readValue((Object.class.getClassLoader()));
            instance.id = (String) in.readValue((String.class.getClassLoader()));
            return instance;
        }

        @Override
        public BillDetail[] newArray(int size) {
            return new BillDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each value, which is why null fields survive and why
        // CREATOR can cast each read back to its field type.
        dest.writeValue(tenantId);
        dest.writeValue(driverId);
        dest.writeValue(receivedDate);
        dest.writeValue(dueDate);
        // Money fields follow the same bookings, extras, waiting, adjustments order that CREATOR
        // reads.
        dest.writeValue(bookingsSubTotal);
        dest.writeValue(bookingsTaxAmount);
        dest.writeValue(extrasSubTotal);
        dest.writeValue(extrasTaxAmount);
        dest.writeValue(waitingSubTotal);
        dest.writeValue(waitingTaxAmount);
        dest.writeValue(adjustmentsSubTotal);
        dest.writeValue(adjustmentsTaxAmount);
        dest.writeValue(subTotal);
        dest.writeValue(taxAmount);
        dest.writeValue(totalAmount);
        dest.writeValue(paymentsTotal);
        dest.writeValue(creationTime);
        dest.writeValue(creationUserId);
        // Written as they are; whatever runtime type they hold is recorded in the tag and restored
        // by CREATOR.
        dest.writeValue(modificationTime);
        dest.writeValue(modificationUserId);
        dest.writeValue(id);
    }
}
