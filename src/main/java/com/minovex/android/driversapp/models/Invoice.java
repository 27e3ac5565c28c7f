package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * Invoice summary holding only the total, kept as a Double from the JSON.
 */
public class Invoice implements Parcelable {

	@SerializedName("TotalAmount")
	@Expose
	private Double totalAmount;

	/**
	 * @return The totalAmount
	 */
	public String getTotalAmount() {
		// Formats the total to two decimals with half-up rounding, e.g. 12.5 becomes "12.50".
		// BigDecimal.valueOf takes the double's decimal text, so 1.005 becomes "1.01". A null total
		// throws NullPointerException on unboxing.
		return String.valueOf(BigDecimal.valueOf(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	/**
	 * @param totalAmount The TotalAmount
	 */
	public void setTotalAmount(Double totalAmount) {
		this.totalAmount = totalAmount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(totalAmount);
	}

	public static final Parcelable.Creator<Invoice> CREATOR = new Parcelable.Creator<Invoice>() {

		@Override
		public Invoice createFromParcel(Parcel in) {
			Invoice invoice = new Invoice();
			invoice.totalAmount = (Double) in.readValue(Double.class.getClassLoader());
			return invoice;
		}

		@Override
		public Invoice[] newArray(int size) {
			return new Invoice[size];
		}

	};
}
