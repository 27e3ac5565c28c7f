/*
 * Groups bookings under one date and title, as read by Gson from the Date, Bookings and Title
 * keys, and carries them through a Parcel. writeToParcel and the CREATOR handle date, the booking
 * list and title in that order, and the two must stay in step.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FutureBooking implements Parcelable {

	@SerializedName("Date")
	@Expose
	public String date;
	@SerializedName("Bookings")
	@Expose
	public List<Booking> bookings = null;
	@SerializedName("Title")
	@Expose
	public String title;

	/**
	 * @return The date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date The Date
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return The bookings
	 */
	public List<Booking> getBookings() {
		return bookings;
	}

	/**
	 * @param bookings The Bookings
	 */
	public void setBookings(List<Booking> bookings) {
		this.bookings = bookings;
	}

	/**
	 * @return The title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title The Title
	 */
	public void setTitle(String title) {
		this.title = title;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(date);
		// writeList writes the size and then each element with writeValue, so every Booking must
		// be a type Parcel can write. A null list is written as size -1.
		dest.writeList(bookings);
		dest.writeValue(title);
	}

	public static final Parcelable.Creator<FutureBooking> CREATOR = new Parcelable.Creator<FutureBooking>() {

		@Override
		public FutureBooking createFromParcel(Parcel in) {
			FutureBooking futureBooking = new FutureBooking();
			futureBooking.date = (String) in.readValue(String.class.getClassLoader());
			// readList needs an existing list to fill
			futureBooking.bookings = new ArrayList<>();
			// A list written as null arrives as an empty list, not null, because readList only
			// appends elements to the list it is given.
			in.readList(futureBooking.bookings, Booking.class.getClassLoader());
			futureBooking.title = (String) in.readValue(String.class.getClassLoader());
			return futureBooking;
		}

		@Override
		public FutureBooking[] newArray(int size) {
			return new FutureBooking[size];
		}

	};

	@Override
	public String toString() {
		return "FutureBooking{" +
				"date='" + date + '\'' +
				", bookings=" + bookings +
				", title='" + title + '\'' +
				'}';
	}
}
