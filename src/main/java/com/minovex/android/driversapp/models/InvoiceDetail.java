/*
 * Holds one invoice's identifiers, status, dates and money amounts as Gson reads them from the
 * JSON keys named in each @SerializedName, and carries them between Android components through a
 * Parcel. Most amounts come back from their getters as raw Double values that may be null. The
 * total and the payments total come back as strings formatted to two decimals, so their getters
 * and setters give and take different types. writeToParcel and the CREATOR handle twenty-four
 * values in one shared order that differs from the declaration order, so both lists must change
 * together when a field is added or moved.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class InvoiceDetail implements Parcelable {

	@SerializedName("TenantId")
	@Expose
	private String tenantId;
	@SerializedName("InvoiceType")
	@Expose
	private String invoiceType;
	/**
	 * Declared as Object, so Gson keeps whatever JSON type arrives here: String, Double, Boolean,
	 * a map, a list or null. modificationTime and modificationUserId work the same way.
	 */
	@SerializedName("ClientId")
	@Expose
	private Object clientId;
	@SerializedName("DriverId")
	@Expose
	private String driverId;
	@SerializedName("Status")
	@Expose
	private String status;
	/**
	 * Dates and times in this class stay as the raw JSON text; nothing here parses them.
	 */
	@SerializedName("DueDate")
	@Expose
	private String dueDate;
	/**
	 * Every amount is a boxed Double, so a missing key leaves it null. Getters that return Double
	 * pass that null on, while the formatting getters for totalAmount and paymentsTotal throw on
	 * it.
	 */
	@SerializedName("AdjustmentsSubTotal")
	@Expose
	private Double adjustmentsSubTotal;
	@SerializedName("AdjustmentsTaxAmount")
	@Expose
	private Double adjustmentsTaxAmount;
	@SerializedName("SubTotal")
	@Expose
	private Double subTotal;
	@SerializedName("TaxAmount")
	@Expose
	private Double taxAmount;
	@SerializedName("TotalAmount")
	@Expose
	private Double totalAmount;
	@SerializedName("PaymentsTotal")
	@Expose
	private Double paymentsTotal;
	/**
	 * Boxed, so the count is null rather than zero when the key is absent.
	 */
	@SerializedName("NoOfBookings")
	@Expose
	private Integer noOfBookings;
	@SerializedName("CreationTime")
	@Expose
	private String creationTime;
	@SerializedName("CreationUserId")
	@Expose
	private String creationUserId;
	@SerializedName("ModificationTime")
	@Expose
	private Object modificationTime;
	@SerializedName("ModificationUserId")
	@Expose
	private Object modificationUserId;
	@SerializedName("Id")
	@Expose
	private String id;

	/**
	 * The bookings, extras and waiting amounts each come as a subtotal and a tax amount. They are
	 * declared after id but are parcelled right after dueDate.
	 */
	@SerializedName("BookingsSubTotal")
	@Expose
	private Double bookingsSubTotal;

	@SerializedName("BookingsTaxAmount")
	@Expose
	private Double bookingsTaxAmount;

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


	/**
	 * @return The tenantId
	 */
	public String getTenantId() {
		return tenantId;
	}

	/**
	 * @param tenantId The TenantId
	 */
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/**
	 * @return The invoiceType
	 */
	public String getInvoiceType() {
		return invoiceType;
	}

	/**
	 * @param invoiceType The InvoiceType
	 */
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	/**
	 * @return The clientId
	 */
	public Object getClientId() {
		return clientId;
	}

	/**
	 * @param clientId The ClientId
	 */
	public void setClientId(Object clientId) {
		this.clientId = clientId;
	}

	/**
	 * @return The driverId
	 */
	public String getDriverId() {
		return driverId;
	}

	/**
	 * @param driverId The DriverId
	 */
	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	/**
	 * @return The status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status The Status
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return The dueDate
	 */
	public String getDueDate() {
		return dueDate;
	}

	/**
	 * @param dueDate The DueDate
	 */
	public void setDueDate(String dueDate) {
		this.dueDate = dueDate;
	}

	/**
	 * @return The adjustmentsSubTotal
	 */
	public Double getAdjustmentsSubTotal() {
		return adjustmentsSubTotal;
	}

	/**
	 * @param adjustmentsSubTotal The AdjustmentsSubTotal
	 */
	public void setAdjustmentsSubTotal(Double adjustmentsSubTotal) {
		this.adjustmentsSubTotal = adjustmentsSubTotal;
	}

	/**
	 * @return The adjustmentsTaxAmount
	 */
	public Double getAdjustmentsTaxAmount() {
		return adjustmentsTaxAmount;
	}

	/**
	 * @param adjustmentsTaxAmount The AdjustmentsTaxAmount
	 */
	public void setAdjustmentsTaxAmount(Double adjustmentsTaxAmount) {
		this.adjustmentsTaxAmount = adjustmentsTaxAmount;
	}

	/**
	 * @return The subTotal
	 */
	public Double getSubTotal() {
		return subTotal;
	}

	/**
	 * @param subTotal The SubTotal
	 */
	public void setSubTotal(Double subTotal) {
		this.subTotal = subTotal;
	}

	/**
	 * @return The taxAmount
	 */
	public Double getTaxAmount() {
		return taxAmount;
	}

	/**
	 * @param taxAmount The TaxAmount
	 */
	public void setTaxAmount(Double taxAmount) {
		this.taxAmount = taxAmount;
	}

	/**
	 * @return The totalAmount
	 */
	public String getTotalAmount() {
		// Builds a BigDecimal from the Double's shortest decimal text and rounds to two places,
		// with halves going away from zero: 45.125 gives "45.13", 7.0 gives "7.00" and -2.345
		// gives "-2.35". A null total throws NullPointerException on unboxing, and NaN or an
		// infinite value throws NumberFormatException.
		return String.valueOf(BigDecimal.valueOf(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * @param totalAmount The TotalAmount
	 */
	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	/**
	 * @return The paymentsTotal
	 */
	public String getPaymentsTotal() {
		// Uses the same two-decimal half-up formatting as getTotalAmount, with the same failures
		// on null, NaN or infinity. For example, 0.1 + 0.2, stored as 0.30000000000000004, gives
		// "0.30".
		return String.valueOf(BigDecimal.valueOf(paymentsTotal).setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * @return The bookingsSubTotal
	 */
	public Double getBookingsSubTotal() {
		return bookingsSubTotal;
	}

	/**
	 * @param bookingsSubTotal The BookingsSubTotal
	 */
	public void setBookingsSubTotal(Double bookingsSubTotal) {
		this.bookingsSubTotal = bookingsSubTotal;
	}

	/**
	 * @return The bookingsTaxAmount
	 */
	public Double getBookingsTaxAmount() {
		return bookingsTaxAmount;
	}

	/**
	 * @param bookingsTaxAmount The BookingsTaxAmount
	 */
	public void setBookingsTaxAmount(Double bookingsTaxAmount) {
		this.bookingsTaxAmount = bookingsTaxAmount;
	}

	/**
	 * @return The extrasSubTotal
	 */
	public Double getExtrasSubTotal() {
		return extrasSubTotal;
	}

	/**
	 * @param extrasSubTotal The ExtrasSubTotal
	 */
	public void setExtrasSubTotal(Double extrasSubTotal) {
		this.extrasSubTotal = extrasSubTotal;
	}

	/**
	 * @return The extrasTaxAmount
	 */
	public Double getExtrasTaxAmount() {
		return extrasTaxAmount;
	}

	/**
	 * @param extrasTaxAmount The ExtrasTaxAmount
	 */
	public void setExtrasTaxAmount(Double extrasTaxAmount) {
		this.extrasTaxAmount = extrasTaxAmount;
	}

	/**
	 * @return The waitingSubTotal
	 */
	public Double getWaitingSubTotal() {
		return waitingSubTotal;
	}

	/**
	 * @param waitingSubTotal The WaitingSubTotal
	 */
	public void setWaitingSubTotal(Double waitingSubTotal) {
		this.waitingSubTotal = waitingSubTotal;
	}

	/**
	 * @return The waitingTaxAmount
	 */
	public Double getWaitingTaxAmount() {
		return waitingTaxAmount;
	}

	/**
	 * @param waitingTaxAmount The WaitingTaxAmount
	 */
	public void setWaitingTaxAmount(Double waitingTaxAmount) {
		this.waitingTaxAmount = waitingTaxAmount;
	}

	/**
	 * @param paymentsTotal The PaymentsTotal
	 */
	public void setPaymentsTotal(Double paymentsTotal) {
		// Stores a Double, while getPaymentsTotal returns a String. Copying the value from one
		// object to another through this pair therefore needs a parse in between.
		this.paymentsTotal = paymentsTotal;
	}

	/**
	 * @return The noOfBookings
	 */
	public Integer getNoOfBookings() {
		return noOfBookings;
	}

	/**
	 * @param noOfBookings The NoOfBookings
	 */
	public void setNoOfBookings(Integer noOfBookings) {
		this.noOfBookings = noOfBookings;
	}

	/**
	 * @return The creationTime
	 */
	public String getCreationTime() {
		return creationTime;
	}

	/**
	 * @param creationTime The CreationTime
	 */
	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	/**
	 * @return The creationUserId
	 */
	public String getCreationUserId() {
		return creationUserId;
	}

	/**
	 * @param creationUserId The CreationUserId
	 */
	public void setCreationUserId(String creationUserId) {
		this.creationUserId = creationUserId;
	}

	/**
	 * @return The modificationTime
	 */
	public Object getModificationTime() {
		return modificationTime;
	}

	/**
	 * @param modificationTime The ModificationTime
	 */
	public void setModificationTime(Object modificationTime) {
		this.modificationTime = modificationTime;
	}

	/**
	 * @return The modificationUserId
	 */
	public Object getModificationUserId() {
		return modificationUserId;
	}

	/**
	 * @param modificationUserId The ModificationUserId
	 */
	public void setModificationUserId(Object modificationUserId) {
		this.modificationUserId = modificationUserId;
	}

	/**
	 * @return The id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id The Id
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Writes the values with type tags in this order: identifiers and dueDate, then the bookings,
	 * extras and waiting pairs, then adjustments, subtotal, tax, total, payments, count, audit
	 * fields and id. createFromParcel reads them back in the identical order. A value read out of
	 * place either fails its cast with ClassCastException or lands quietly in another field of the
	 * same type.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(tenantId);
		dest.writeValue(invoiceType);
		// Object fields must hold a type Parcel.writeValue can tag, such as String, a boxed
		// number, Map or List, or this call throws.
		dest.writeValue(clientId);
		dest.writeValue(driverId);
		dest.writeValue(status);
		dest.writeValue(dueDate);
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
		dest.writeValue(noOfBookings);
		dest.writeValue(creationTime);
		dest.writeValue(creationUserId);
		dest.writeValue(modificationTime);
		dest.writeValue(modificationUserId);
		dest.writeValue(id);
	}

	/**
	 * No file descriptors are written, so no content flags are set.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild InvoiceDetail objects from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<InvoiceDetail> CREATOR = new Parcelable.Creator<InvoiceDetail>() {

		@Override
		public InvoiceDetail createFromParcel(Parcel in) {
			// Starts from the default constructor and fills each private field directly, following
			// writeToParcel's order value by value.
			InvoiceDetail invoiceDetail = new InvoiceDetail();
			invoiceDetail.tenantId = (String) in.readValue(String.class.getClassLoader());
			invoiceDetail.invoiceType = (String) in.readValue(String.class.getClassLoader());
			// A map written here is read back as a HashMap and a list as an ArrayList, so the
			// object's type can change across a round trip.
			invoiceDetail.clientId = in.readValue(Object.class.getClassLoader());
			invoiceDetail.driverId = (String) in.readValue(String.class.getClassLoader());
			invoiceDetail.status = (String) in.readValue(String.class.getClassLoader());
			invoiceDetail.dueDate = (String) in.readValue(String.class.getClassLoader());
			// The Double casts pass null through unchanged, so an amount that was null before
			// parcelling is still null after.
			invoiceDetail.bookingsSubTotal = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.bookingsTaxAmount = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.extrasSubTotal = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.extrasTaxAmount = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.waitingSubTotal = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.waitingTaxAmount = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.adjustmentsSubTotal = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.adjustmentsTaxAmount = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.subTotal = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.taxAmount = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.paymentsTotal = (Double) in.readValue(Double.class.getClassLoader());
			invoiceDetail.noOfBookings = (Integer) in.readValue(Integer.class.getClassLoader());
			invoiceDetail.creationTime = (String) in.readValue(String.class.getClassLoader());
			invoiceDetail.creationUserId = (String) in.readValue(String.class.getClassLoader());
			invoiceDetail.modificationTime = in.readValue(Object.class.getClassLoader());
			invoiceDetail.modificationUserId = in.readValue(Object.class.getClassLoader());
			invoiceDetail.id = (String) in.readValue(String.class.getClassLoader());

			return invoiceDetail;
		}

		@Override
		public InvoiceDetail[] newArray(int size) {
			// Returns an array of nulls of the given length for Parcel to fill.
			return new InvoiceDetail[size];
		}

	};
}
