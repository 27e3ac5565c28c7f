/*
 * Represents one week's earnings record as Gson maps it from JSON, with nested invoice and bill
 * details. All nineteen fields cross a Parcel through writeValue and readValue in one fixed order.
 * On top of the raw getters it offers display helpers: a week label and a week-ending date derived
 * from paymentTo, and money strings that add invoice or bill parts and round them half up to two
 * decimals. The helpers dereference paymentTo, billDetail, invoiceDetail and bonusAmount without
 * checks, so those must be set before any helper is called.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.WeekFields;

public class EarningDetail implements Parcelable {

    @SerializedName("Invoice")
    @Expose
    private InvoiceDetail invoiceDetail;

    @SerializedName("Bill")
    @Expose
    private BillDetail billDetail;

    @SerializedName("TenantId")
    @Expose
    private String tenantId;

    @SerializedName("Status")
    @Expose
    private String status;

    @SerializedName("Year")
    @Expose
    private Integer year;

    @SerializedName("Week")
    @Expose
    private Integer week;

    @SerializedName("DriverId")
    @Expose
    private String driverId;

    @SerializedName("PaymentFrom")
    @Expose
    private String paymentFrom;

    @SerializedName("PaymentTo")
    @Expose
    private String paymentTo;

    @SerializedName("PaymentModelId")
    @Expose
    private String paymentModelId;

    @SerializedName("InvoiceId")
    @Expose
    private String invoiceId;

    @SerializedName("BillId")
    @Expose
    private String billId;

    /**
     * Typed Object, so Gson stores whatever JSON appears here in its generic form (string, number,
     * boolean, map, list or null). When parceling, writeValue must be able to write that runtime
     * type.
     */
    @SerializedName("Reference")
    @Expose
    private Object reference;

    /**
     * Boxed, so a missing JSON value stays null. getBonus and getReceiveFromCompany unbox it and
     * throw NullPointerException in that case.
     */
    @SerializedName("BonusAmount")
    @Expose
    private Double bonusAmount;

    @SerializedName("CreationTime")
    @Expose
    private String creationTime;

    @SerializedName("CreationUserId")
    @Expose
    private String creationUserId;

    @SerializedName("ModificationTime")
    @Expose
    private String modificationTime;

    @SerializedName("ModificationUserId")
    @Expose
    private String modificationUserId;

    @SerializedName("Id")
    @Expose
    private String id;


    public InvoiceDetail getInvoiceDetail() {
        return invoiceDetail;
    }

    public void setInvoiceDetail(InvoiceDetail invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    public BillDetail getBillDetail() {
        return billDetail;
    }

    public void setBillDetail(BillDetail billDetail) {
        this.billDetail = billDetail;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getWeek() {
        return week;
    }

    public void setWeek(Integer week) {
        this.week = week;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getPaymentFrom() {
        return paymentFrom;
    }

    public void setPaymentFrom(String paymentFrom) {
        this.paymentFrom = paymentFrom;
    }

    public String getPaymentTo() {
        return paymentTo;
    }

    /**
     * Computes the ISO week from paymentTo rather than reading the week field. For example,
     * "2023-01-01T10:00:00" is a Sunday and gives "Week 52", the last week of 2022, and the year
     * is not shown. Only the first 19 characters are parsed, so a shorter or null value throws.
     */
    public String getPaymentToWeek() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
        LocalDateTime dateTime = LocalDateTime.parse(paymentTo.substring(0, 19), formatter);
        int weekOfYear = dateTime.get(WeekFields.ISO.weekOfWeekBasedYear());
        return "Week " + weekOfYear;
    }

    public void setPaymentTo(String paymentTo) {
        this.paymentTo = paymentTo;
    }

    public String getPaymentModelId() {
        return paymentModelId;
    }

    public void setPaymentModelId(String paymentModelId) {
        this.paymentModelId = paymentModelId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public Object getReference() {
        return reference;
    }

    public void setReference(Object reference) {
        this.reference = reference;
    }

    public Double getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(Double bonusAmount) {
        this.bonusAmount = bonusAmount;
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

    public String getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public String getModificationUserId() {
        return modificationUserId;
    }

    public void setModificationUserId(String modificationUserId) {
        this.modificationUserId = modificationUserId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format that CREATOR reads back. invoiceDetail and billDetail must
     * be types writeValue supports, such as Parcelable, or writing fails at runtime.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(invoiceDetail);
        dest.writeValue(billDetail);
        dest.writeValue(tenantId);
        dest.writeValue(status);
        dest.writeValue(year);
        dest.writeValue(week);
        dest.writeValue(driverId);
        dest.writeValue(paymentFrom);
        dest.writeValue(paymentTo);
        dest.writeValue(paymentModelId);
        dest.writeValue(invoiceId);
        dest.writeValue(billId);
        dest.writeValue(reference);
        dest.writeValue(bonusAmount);
        dest.writeValue(creationTime);
        dest.writeValue(creationUserId);
        dest.writeValue(modificationTime);
        dest.writeValue(modificationUserId);
        dest.writeValue(id);
    }

    /**
     * Takes only the first ten characters, parses them with the default ISO yyyy-MM-dd format and
     * rewrites them day first. For example, "2023-03-05T00:00:00" becomes "05/03/2023"; the time
     * of day is ignored.
     */
    public String getWeekending() {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate jobDate = LocalDate.parse(paymentTo.substring(0, 10));
        return formatter.format(jobDate);
    }

    /**
     * Adds the bill total and the bonus as doubles, then rounds half up to two places, so 120.5
     * plus 10 gives "130.50". new BigDecimal(double) keeps the exact binary value, so a sum stored
     * as 2.675 is really slightly below it and rounds to "2.67". A NaN or infinite sum makes the
     * constructor throw NumberFormatException. The fixed scale of 2 means the string always shows
     * two decimals in plain notation.
     */
    public String getReceiveFromCompany() {
        return String.valueOf(new BigDecimal(getBillDetail().getTotalAmount() + getBonusAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Adds the bill's booking, extras and waiting subtotals and their three tax amounts as
     * doubles, then applies the same half-up rounding to two places as getReceiveFromCompany.
     */
    public String getBillBookingsCommission() {
        return String.valueOf(new BigDecimal(getBillDetail().getBookingsSubTotal() + getBillDetail().getBookingsTaxAmount() +
                getBillDetail().getExtrasSubTotal() + getBillDetail().getExtrasTaxAmount() + getBillDetail().getWaitingSubTotal() + getBillDetail().getWaitingTaxAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
    }


    /**
     * Formats bonusAmount to two decimals, so 5.0 gives "5.00". A null bonus throws on unboxing.
     */
    public String getBonus() {
        return String.valueOf(new BigDecimal(getBonusAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Adds the bill's adjustments subtotal and its tax, rounded half up to two places.
     */
    public String getBillAdjustments() {
        return String.valueOf(new BigDecimal((getBillDetail().getAdjustmentsSubTotal() + getBillDetail().getAdjustmentsTaxAmount())).setScale(2, BigDecimal.ROUND_HALF_UP));
    }

    /**
     * Makes the same sum as getBillAdjustments but reads invoiceDetail through the field, so it
     * needs invoiceDetail to be non-null.
     */
    public String getInVoiceAdjustments() {
        return String.valueOf(new BigDecimal((invoiceDetail.getAdjustmentsSubTotal() + invoiceDetail.getAdjustmentsTaxAmount())).setScale(2, BigDecimal.ROUND_HALF_UP));
    }


    /**
     * Adds the same six kinds of amount as getBillBookingsCommission, taken from the invoice, with
     * subtotals first and taxes after, then rounds half up to two places.
     */
    public String getInvoiceBookingCommission() {
        return String.valueOf(new BigDecimal(invoiceDetail.getBookingsSubTotal() + invoiceDetail.getExtrasSubTotal() + invoiceDetail.getWaitingSubTotal() +
                invoiceDetail.getBookingsTaxAmount() + invoiceDetail.getExtrasTaxAmount() + invoiceDetail.getWaitingTaxAmount()).setScale(2, BigDecimal.ROUND_HALF_UP));
    }


    /**
     * Reads the nineteen values back in exactly the order writeToParcel wrote them. readValue
     * restores each type from its tag, so a null field comes back as null. If the order drifts,
     * the casts fail.
     */
    public static final Parcelable.Creator<EarningDetail> CREATOR = new Parcelable.Creator<EarningDetail>() {
        @Override
        public EarningDetail createFromParcel(Parcel in) {
            EarningDetail earningDetail = new EarningDetail();
            earningDetail.invoiceDetail = (InvoiceDetail) in.readValue((InvoiceDetail.class.getClassLoader()));
            earningDetail.billDetail = (BillDetail) in.readValue((BillDetail.class.getClassLoader()));
            earningDetail.tenantId = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.status = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.year = (Integer) in.readValue((Integer.class.getClassLoader()));
            earningDetail.week = (Integer) in.readValue((Integer.class.getClassLoader()));
            earningDetail.driverId = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.paymentFrom = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.paymentTo = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.paymentModelId = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.invoiceId = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.billId = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.reference = in.readValue((Object.class.getClassLoader()));
            earningDetail.bonusAmount = (Double) in.readValue((Double.class.getClassLoader()));
            earningDetail.creationTime = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.creationUserId = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.modificationTime = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.modificationUserId = (String) in.readValue((String.class.getClassLoader()));
            earningDetail.id = (String) in.readValue((String.class.getClassLoader()));
            return earningDetail;
        }

        @Override
        public EarningDetail[] newArray(int size) {
            return new EarningDetail[size];
        }
    };
}
