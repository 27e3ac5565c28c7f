/*
 * Describes one stop of a booking: its order, type, wait time, address lines, postcode,
 * coordinates and note, plus ids and audit fields, mapped from capitalised JSON keys. The
 * JSON-mapped fields are public and also have getters and setters. CREATOR and writeToParcel move
 * twenty-three of them through a Parcel with writeValue and readValue in declaration order, and
 * title is not among them. AddressViewModel lists these stops for display with the address_item
 * layout.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookingStop implements   Parcelable
{
    @SerializedName("TenantId")
    @Expose
    public String tenantId;
    @SerializedName("Type")
    @Expose
    public String type;
    @SerializedName("LocationType")
    @Expose
    public String locationType;
    /**
     * Boxed Integer, so a stop without an order stays null; nothing here sorts stops by it.
     */
    @SerializedName("StopOrder")
    @Expose
    public Integer stopOrder;
    /**
     * The wait fields and country are Object, holding whatever the JSON supplies; to be parcelled
     * they must be a type Parcel.writeValue accepts.
     */
    @SerializedName("WaitTime")
    @Expose
    public Object waitTime;
    @SerializedName("WaitTimeChargable")
    @Expose
    public Object waitTimeChargable;
    /**
     * stopSummary arrives from the JSON as one string; nothing here builds it from the address
     * parts.
     */
    @SerializedName("StopSummary")
    @Expose
    public String stopSummary;
    /**
     * Address parts are separate nullable strings, kept exactly as received.
     */
    @SerializedName("Address1")
    @Expose
    public String address1;
    @SerializedName("Address2")
    @Expose
    public String address2;
    @SerializedName("Area")
    @Expose
    public String area;
    @SerializedName("TownCity")
    @Expose
    public String townCity;
    @SerializedName("County")
    @Expose
    public String county;
    @SerializedName("Postcode")
    @Expose
    public String postcode;
    @SerializedName("Country")
    @Expose
    public Object country;
    /**
     * Coordinates are boxed, so a stop without a location keeps null latitude and longitude rather
     * than 0,0.
     */
    @SerializedName("Latitude")
    @Expose
    public Double latitude;
    @SerializedName("Longitude")
    @Expose
    public Double longitude;
    @SerializedName("Note")
    @Expose
    public String note;
    /**
     * bookingId links the stop to its booking by id string; nothing here holds the Booking itself.
     */
    @SerializedName("BookingId")
    @Expose
    public String bookingId;
    @SerializedName("CreationTime")
    @Expose
    public String creationTime;
    @SerializedName("CreationUserId")
    @Expose
    public String creationUserId;
    @SerializedName("ModificationTime")
    @Expose
    public Object modificationTime;
    @SerializedName("ModificationUserId")
    @Expose
    public Object modificationUserId;
    @SerializedName("Id")
    @Expose
    public String id;
    public String title;


    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    /**
     * May return null, and unboxing it to int without a check throws NullPointerException.
     */
    public Integer getStopOrder() {
        return stopOrder;
    }

    public void setStopOrder(Integer stopOrder) {
        this.stopOrder = stopOrder;
    }

    public Object getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(Object waitTime) {
        this.waitTime = waitTime;
    }

    public Object getWaitTimeChargable() {
        return waitTimeChargable;
    }

    public void setWaitTimeChargable(Object waitTimeChargable) {
        this.waitTimeChargable = waitTimeChargable;
    }

    public String getStopSummary() {
        return stopSummary;
    }

    public void setStopSummary(String stopSummary) {
        this.stopSummary = stopSummary;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getTownCity() {
        return townCity;
    }

    public void setTownCity(String townCity) {
        this.townCity = townCity;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * Returns Object, so an instanceof check is needed before casting it to a concrete type.
     */
    public Object getCountry() {
        return country;
    }

    public void setCountry(Object country) {
        this.country = country;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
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
     * Reads the twenty-three values in the same order writeToParcel writes them, which here is
     * also the field declaration order; adding a field means adding it at the same position on
     * both sides.
     */
    public static final Creator<BookingStop> CREATOR = new Creator<BookingStop>() {
        @Override
        public BookingStop createFromParcel(Parcel in) {
            // Built with the implicit no-argument constructor, so title and any field not read
            // stay at their defaults.
            BookingStop instance = new BookingStop();
            instance.tenantId = (String) in.readValue((String.class.getClassLoader()));
            instance.type = (String) in.readValue((String.class.getClassLoader()));
            instance.locationType = (String) in.readValue((String.class.getClassLoader()));
            // readValue returns the boxed value or null according to the type tag, so the cast to
            // Integer keeps a missing stop order as null.
            instance.stopOrder = (Integer) in.readValue((Integer.class.getClassLoader()));
            // Left uncast because the field is Object; the runtime type comes back as it was
            // written.
            instance.waitTime = in.readValue((Object.class.getClassLoader()));
            instance.waitTimeChargable = in.readValue((Object.class.getClassLoader()));
            instance.stopSummary = (String) in.readValue((String.class.getClassLoader()));
            // Address strings are read one by one in declaration order, address1 through postcode.
            instance.address1 = (String) in.readValue((String.class.getClassLoader()));
            instance.address2 = (String) in.readValue((String.class.getClassLoader()));
            instance.area = (String) in.readValue((String.class.getClassLoader()));
            instance.townCity = (String) in.readValue((String.class.getClassLoader()));
            instance.county = (String) in.readValue((String.class.getClassLoader()));
            instance.postcode = (String) in.readValue((String.class.getClassLoader()));
            instance.country = in.readValue((Object.class.getClassLoader()));
            // Coordinates come back as Double or null, matching what was written.
            instance.latitude = (Double) in.readValue((Double.class.getClassLoader()));
            instance.longitude = (Double) in.readValue((Double.class.getClassLoader()));
            instance.note = (String) in.readValue((String.class.getClassLoader()));
            instance.bookingId = (String) in.readValue((String.class.getClassLoader()));
            instance.creationTime = (String) in.readValue((String.class.getClassLoader()));
            instance.creationUserId = (String) in.readValue((String.class.getClassLoader()));

            // The audit fields follow, then id last, mirroring writeToParcel.
            instance.modificationTime = in.readValue((Object.class.getClassLoader()));
            instance.modificationUserId = in.readValue((Object.class.getClassLoader()));
            instance.id = (String) in.readValue((String.class.getClassLoader()));
            return instance;
        }

        @Override
        public BookingStop[] newArray(int size) {
            return new BookingStop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeValue writes a type tag before the value, which lets nulls and the Object
        // fields make the round trip.
        dest.writeValue(tenantId);
        dest.writeValue(type);
        dest.writeValue(locationType);
        dest.writeValue(stopOrder);
        dest.writeValue(waitTime);
        dest.writeValue(waitTimeChargable);
        dest.writeValue(stopSummary);
        dest.writeValue(address1);
        dest.writeValue(address2);
        dest.writeValue(area);
        dest.writeValue(townCity);
        dest.writeValue(county);
        dest.writeValue(postcode);
        dest.writeValue(country);
        // latitude and longitude are adjacent here and in CREATOR; swapping them on one side would
        // swap the coordinates.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(note);
        dest.writeValue(bookingId);
        dest.writeValue(creationTime);
        dest.writeValue(creationUserId);
        dest.writeValue(modificationTime);
        dest.writeValue(modificationUserId);
        dest.writeValue(id);
    }
}
