/*
 * Holds one flight's details as Gson fills them from the JSON keys named in each @SerializedName,
 * and carries them between Android components through a Parcel. Every field is a String, a boxed
 * type or Object, so any of them can be null when its key is missing or null in the JSON.
 * writeToParcel and the CREATOR are a matched pair that write and read the same eighteen values in
 * the same order. Adding, removing or reordering a field means changing both in step, or every
 * later value is read into the wrong field.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlightInfo implements Parcelable {

	@SerializedName("TenantId")
	@Expose
	private String tenantId;
	/**
	 * Boxed, so a missing Arrival key leaves it null, and code that unboxes it into a boolean then
	 * throws NullPointerException.
	 */
	@SerializedName("Arrival")
	@Expose
	private Boolean arrival;
	@SerializedName("AlertString")
	@Expose
	private String alertString;
	@SerializedName("FlightNumber")
	@Expose
	private String flightNumber;
	@SerializedName("OriginCode")
	@Expose
	private String originCode;
	@SerializedName("Origin")
	@Expose
	private String origin;
	@SerializedName("DestinationCode")
	@Expose
	private String destinationCode;
	@SerializedName("Destination")
	@Expose
	private String destination;
	@SerializedName("Terminal")
	@Expose
	private String terminal;
	/**
	 * Declared as Object, so Gson stores whatever JSON type arrives: a string as String, a number
	 * as Double, true or false as Boolean, an object as a map and an array as a list. notes,
	 * flightData and lastUpdate work the same way.
	 */
	@SerializedName("SuggestedAddressId")
	@Expose
	private Object suggestedAddressId;
	/**
	 * Kept as the raw JSON text. Nothing here parses it into a date or time, and arrivalTime is
	 * handled the same way.
	 */
	@SerializedName("ScheduledArrivalTime")
	@Expose
	private String scheduledArrivalTime;
	@SerializedName("ArrivalTime")
	@Expose
	private String arrivalTime;
	@SerializedName("Status")
	@Expose
	private String status;
	@SerializedName("Notes")
	@Expose
	private Object notes;
	@SerializedName("MinsAfterLanding")
	@Expose
	private Integer minsAfterLanding;
	@SerializedName("FlightData")
	@Expose
	private Object flightData;
	@SerializedName("LastUpdate")
	@Expose
	private Object lastUpdate;
	@SerializedName("Id")
	@Expose
	private String id;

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
	 * @return The arrival
	 */
	public Boolean getArrival() {
		return arrival;
	}

	/**
	 * @param arrival The Arrival
	 */
	public void setArrival(Boolean arrival) {
		this.arrival = arrival;
	}

	/**
	 * @return The alertString
	 */
	public String getAlertString() {
		return alertString;
	}

	/**
	 * @param alertString The AlertString
	 */
	public void setAlertString(String alertString) {
		this.alertString = alertString;
	}

	/**
	 * @return The flightNumber
	 */
	public String getFlightNumber() {
		return flightNumber;
	}

	/**
	 * @param flightNumber The FlightNumber
	 */
	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	/**
	 * @return The originCode
	 */
	public String getOriginCode() {
		return originCode;
	}

	/**
	 * @param originCode The OriginCode
	 */
	public void setOriginCode(String originCode) {
		this.originCode = originCode;
	}

	/**
	 * @return The origin
	 */
	public String getOrigin() {
		return origin;
	}

	/**
	 * @param origin The Origin
	 */
	public void setOrigin(String origin) {
		this.origin = origin;
	}

	/**
	 * @return The destinationCode
	 */
	public String getDestinationCode() {
		return destinationCode;
	}

	/**
	 * @param destinationCode The DestinationCode
	 */
	public void setDestinationCode(String destinationCode) {
		this.destinationCode = destinationCode;
	}

	/**
	 * @return The destination
	 */
	public String getDestination() {
		return destination;
	}

	/**
	 * @param destination The Destination
	 */
	public void setDestination(String destination) {
		this.destination = destination;
	}

	/**
	 * @return The terminal
	 */
	public String getTerminal() {
		return terminal;
	}

	/**
	 * @param terminal The Terminal
	 */
	public void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	/**
	 * @return The suggestedAddressId
	 */
	public Object getSuggestedAddressId() {
		return suggestedAddressId;
	}

	/**
	 * @param suggestedAddressId The SuggestedAddressId
	 */
	public void setSuggestedAddressId(Object suggestedAddressId) {
		this.suggestedAddressId = suggestedAddressId;
	}

	/**
	 * @return The scheduledArrivalTime
	 */
	public String getScheduledArrivalTime() {
		return scheduledArrivalTime;
	}

	/**
	 * @param scheduledArrivalTime The ScheduledArrivalTime
	 */
	public void setScheduledArrivalTime(String scheduledArrivalTime) {
		this.scheduledArrivalTime = scheduledArrivalTime;
	}

	/**
	 * @return The arrivalTime
	 */
	public String getArrivalTime() {
		return arrivalTime;
	}

	/**
	 * @param arrivalTime The ArrivalTime
	 */
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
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
	 * @return The notes
	 */
	public Object getNotes() {
		return notes;
	}

	/**
	 * @param notes The Notes
	 */
	public void setNotes(Object notes) {
		this.notes = notes;
	}

	/**
	 * @return The minsAfterLanding
	 */
	public Integer getMinsAfterLanding() {
		return minsAfterLanding;
	}

	/**
	 * @param minsAfterLanding The MinsAfterLanding
	 */
	public void setMinsAfterLanding(Integer minsAfterLanding) {
		this.minsAfterLanding = minsAfterLanding;
	}

	/**
	 * @return The flightData
	 */
	public Object getFlightData() {
		return flightData;
	}

	/**
	 * @param flightData The FlightData
	 */
	public void setFlightData(Object flightData) {
		this.flightData = flightData;
	}

	/**
	 * @return The lastUpdate
	 */
	public Object getLastUpdate() {
		return lastUpdate;
	}

	/**
	 * @param lastUpdate The LastUpdate
	 */
	public void setLastUpdate(Object lastUpdate) {
		this.lastUpdate = lastUpdate;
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
	 * Parcel.writeValue writes a type tag before each value, which lets null be written and later
	 * returned by readValue as null. The Object fields must hold a type Parcel can tag, such as
	 * String, Double, Boolean, Map or List, or this write throws.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(tenantId);
		dest.writeValue(arrival);
		dest.writeValue(alertString);
		dest.writeValue(flightNumber);
		dest.writeValue(originCode);
		dest.writeValue(origin);
		dest.writeValue(destinationCode);
		dest.writeValue(destination);
		dest.writeValue(terminal);
		dest.writeValue(suggestedAddressId);
		dest.writeValue(scheduledArrivalTime);
		dest.writeValue(arrivalTime);
		dest.writeValue(status);
		dest.writeValue(notes);
		dest.writeValue(minsAfterLanding);
		dest.writeValue(flightData);
		dest.writeValue(lastUpdate);
		dest.writeValue(id);
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild FlightInfo objects from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<FlightInfo> CREATOR = new Parcelable.Creator<FlightInfo>() {

		@Override
		public FlightInfo createFromParcel(Parcel in) {
			// Uses the default constructor and assigns the private fields directly, which the
			// anonymous class can do because it is nested inside FlightInfo.
			FlightInfo flightInfo = new FlightInfo();
			// Each readValue must follow writeToParcel's order exactly. A mismatch shows up as a
			// ClassCastException on these casts, or as values landing silently in the wrong field.
			// The loaders passed are those of platform classes, which report the bootstrap loader
			// as null; that is enough to rebuild strings and boxed numbers.
			flightInfo.tenantId = (String) in.readValue(String.class.getClassLoader());
			flightInfo.arrival = (Boolean) in.readValue(Boolean.class.getClassLoader());
			flightInfo.alertString = (String) in.readValue(String.class.getClassLoader());
			flightInfo.flightNumber = (String) in.readValue(String.class.getClassLoader());
			flightInfo.originCode = (String) in.readValue(String.class.getClassLoader());
			flightInfo.origin = (String) in.readValue(String.class.getClassLoader());
			flightInfo.destinationCode = (String) in.readValue(String.class.getClassLoader());
			flightInfo.destination = (String) in.readValue(String.class.getClassLoader());
			flightInfo.terminal = (String) in.readValue(String.class.getClassLoader());
			// Object fields need no cast. A map Gson produced comes back as a HashMap and a list
			// as an ArrayList, so the concrete type can change across a round trip.
			flightInfo.suggestedAddressId = in.readValue(Object.class.getClassLoader());
			flightInfo.scheduledArrivalTime = (String) in.readValue(String.class.getClassLoader());
			flightInfo.arrivalTime = (String) in.readValue(String.class.getClassLoader());
			flightInfo.status = (String) in.readValue(String.class.getClassLoader());
			flightInfo.notes = in.readValue(Object.class.getClassLoader());
			flightInfo.minsAfterLanding = (Integer) in.readValue(Integer.class.getClassLoader());
			flightInfo.flightData = in.readValue(Object.class.getClassLoader());
			flightInfo.lastUpdate = in.readValue(Object.class.getClassLoader());
			flightInfo.id = (String) in.readValue(String.class.getClassLoader());
			return flightInfo;
		}

		@Override
		public FlightInfo[] newArray(int size) {
			// Returns an array of nulls of the requested length for Parcel to fill.
			return new FlightInfo[size];
		}

	};

}
