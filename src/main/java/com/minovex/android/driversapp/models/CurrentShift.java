/*
 * Holds a shift record as read from JSON by Gson and lets it travel between Android components as
 * a Parcelable. Gson fills the fields through the no-argument constructor and the SerializedName
 * keys. Parcelling writes every field with Parcel.writeValue, and the private Parcel constructor
 * reads them back in the same sequence, so the two lists must stay aligned field for field. Many
 * fields are typed Object, so their runtime type comes from the JSON and must also be a type
 * Parcel.writeValue can handle. Apart from parcelling, the accessors only get and set fields.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrentShift implements Parcelable {

    @SerializedName("TenantId")
    @Expose
    private String tenantId;
    @SerializedName("DriverId")
    @Expose
    private String driverId;
    /**
     * Object-typed fields take whatever Gson builds from the JSON value: by default a String, a
     * Double for any number, a Boolean, a Map for an object, a List for an array, or null. A JSON
     * number such as 5 therefore arrives as the Double 5.0, and callers must cast to match.
     */
    @SerializedName("Driver")
    @Expose
    private Object driver;
    @SerializedName("VehicleId")
    @Expose
    private String vehicleId;
    /**
     * The one nested model type here. It is parcelled with writeValue and read back with Vehicle's
     * class loader, so its class has to be one that Parcel.writeValue accepts, such as a
     * Parcelable.
     */
    @SerializedName("Vehicle")
    @Expose
    private Vehicle vehicle;
    /**
     * Kept as the raw JSON string; this class never parses it into a date.
     */
    @SerializedName("ShiftStart")
    @Expose
    private String shiftStart;
    @SerializedName("ShiftEnd")
    @Expose
    private Object shiftEnd;
    @SerializedName("EncodedRoute")
    @Expose
    private String encodedRoute;
    @SerializedName("CurrentBookingId")
    @Expose
    private Object currentBookingId;
    @SerializedName("CurrentBooking")
    @Expose
    private Object currentBooking;
    @SerializedName("LastKnownLatitude")
    @Expose
    private Object lastKnownLatitude;
    @SerializedName("LastKnownLongitude")
    @Expose
    private Object lastKnownLongitude;
    @SerializedName("LastKnownBearing")
    @Expose
    private Object lastKnownBearing;
    @SerializedName("LastKnownSpeed")
    @Expose
    private Object lastKnownSpeed;
    @SerializedName("WeeksEarnings")
    @Expose
    private Object weeksEarnings;
    @SerializedName("LastUpdateTime")
    @Expose
    private Object lastUpdateTime;
    /**
     * Boxed Booleans and numbers stay null when the JSON omits the key or sends null, so unboxing
     * them in a condition or in arithmetic without a null check throws NullPointerException.
     */
    @SerializedName("AlertSent")
    @Expose
    private Boolean alertSent;
    @SerializedName("AlertTime")
    @Expose
    private Object alertTime;
    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("ElectricVehicle")
    @Expose
    private Boolean electricVehicle;
    @SerializedName("BookingsCount")
    @Expose
    private Integer bookingsCount;
    @SerializedName("ShiftLengthHours")
    @Expose
    private Double shiftLengthHours;
    @SerializedName("LastKnownShortLocation")
    @Expose
    private Object lastKnownShortLocation;
    @SerializedName("LastKnownLocation")
    @Expose
    private Object lastKnownLocation;
    @SerializedName("Id")
    @Expose
    private String id;

    /**
     * Android locates this static CREATOR by name when unparcelling; newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<CurrentShift> CREATOR = new Parcelable.Creator<CurrentShift>()
    {
        @Override
        public CurrentShift createFromParcel(Parcel in)
        {
            return new CurrentShift(in);
        }
        @Override
        public CurrentShift[] newArray(int size)
        {
            return new CurrentShift[size];
        }
    };

    /**
     * Gson uses this constructor before it sets fields by reflection, and fields absent from the
     * JSON stay null.
     */
    public CurrentShift(){}

    /**
     * Reads the 25 fields in writeToParcel's order. Adding a field means inserting a read and a
     * write at the same position in both methods, or every later field shifts by one.
     */
    private CurrentShift(Parcel in){
        this.tenantId = ((String) in.readValue((String.class.getClassLoader())));
        this.driverId = ((String) in.readValue((String.class.getClassLoader())));
        // Untyped fields come back as whatever type tag the writer stored, so a Map written by
        // writeValue returns as a HashMap, not as the Gson map type it started as.
        this.driver = in.readValue((Object.class.getClassLoader()));
        this.vehicleId = ((String) in.readValue((String.class.getClassLoader())));
        this.vehicle = ((Vehicle) in.readValue((Vehicle.class.getClassLoader())));
        this.shiftStart = ((String) in.readValue((String.class.getClassLoader())));
        this.shiftEnd = in.readValue((Object.class.getClassLoader()));
        this.encodedRoute = ((String) in.readValue((String.class.getClassLoader())));
        this.currentBookingId = in.readValue((Object.class.getClassLoader()));
        this.currentBooking = in.readValue((Object.class.getClassLoader()));
        this.lastKnownLatitude = in.readValue((Object.class.getClassLoader()));
        this.lastKnownLongitude = in.readValue((Object.class.getClassLoader()));
        this.lastKnownBearing = in.readValue((Object.class.getClassLoader()));
        this.lastKnownSpeed = in.readValue((Object.class.getClassLoader()));
        this.weeksEarnings = in.readValue((Object.class.getClassLoader()));
        this.lastUpdateTime = in.readValue((Object.class.getClassLoader()));
        // These casts succeed only if the value written at this position had the same boxed type.
        // A null written for an absent value reads back as null and casts without error.
        this.alertSent = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.alertTime = in.readValue((Object.class.getClassLoader()));
        this.status = ((String) in.readValue((String.class.getClassLoader())));
        this.electricVehicle = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
        this.bookingsCount = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.shiftLengthHours = ((Double) in.readValue((Double.class.getClassLoader())));
        this.lastKnownShortLocation = in.readValue((Object.class.getClassLoader()));
        this.lastKnownLocation = in.readValue((Object.class.getClassLoader()));
        this.id = ((String) in.readValue((String.class.getClassLoader())));
    }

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

    public Object getDriver() {
        return driver;
    }

    /**
     * This setter and the other Object setters accept any value, but writeToParcel throws a
     * RuntimeException when it reaches a value that Parcel.writeValue cannot marshal.
     */
    public void setDriver(Object driver) {
        this.driver = driver;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public String getShiftStart() {
        return shiftStart;
    }

    public void setShiftStart(String shiftStart) {
        this.shiftStart = shiftStart;
    }

    public Object getShiftEnd() {
        return shiftEnd;
    }

    public void setShiftEnd(Object shiftEnd) {
        this.shiftEnd = shiftEnd;
    }

    public String getEncodedRoute() {
        return encodedRoute;
    }

    public void setEncodedRoute(String encodedRoute) {
        this.encodedRoute = encodedRoute;
    }

    public Object getCurrentBookingId() {
        return currentBookingId;
    }

    public void setCurrentBookingId(Object currentBookingId) {
        this.currentBookingId = currentBookingId;
    }

    public Object getCurrentBooking() {
        return currentBooking;
    }

    public void setCurrentBooking(Object currentBooking) {
        this.currentBooking = currentBooking;
    }

    public Object getLastKnownLatitude() {
        return lastKnownLatitude;
    }

    public void setLastKnownLatitude(Object lastKnownLatitude) {
        this.lastKnownLatitude = lastKnownLatitude;
    }

    public Object getLastKnownLongitude() {
        return lastKnownLongitude;
    }

    public void setLastKnownLongitude(Object lastKnownLongitude) {
        this.lastKnownLongitude = lastKnownLongitude;
    }

    public Object getLastKnownBearing() {
        return lastKnownBearing;
    }

    public void setLastKnownBearing(Object lastKnownBearing) {
        this.lastKnownBearing = lastKnownBearing;
    }

    public Object getLastKnownSpeed() {
        return lastKnownSpeed;
    }

    public void setLastKnownSpeed(Object lastKnownSpeed) {
        this.lastKnownSpeed = lastKnownSpeed;
    }

    public Object getWeeksEarnings() {
        return weeksEarnings;
    }

    public void setWeeksEarnings(Object weeksEarnings) {
        this.weeksEarnings = weeksEarnings;
    }

    public Object getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Object lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public Boolean getAlertSent() {
        return alertSent;
    }

    public void setAlertSent(Boolean alertSent) {
        this.alertSent = alertSent;
    }

    public Object getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(Object alertTime) {
        this.alertTime = alertTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getElectricVehicle() {
        return electricVehicle;
    }

    public void setElectricVehicle(Boolean electricVehicle) {
        this.electricVehicle = electricVehicle;
    }

    public Integer getBookingsCount() {
        return bookingsCount;
    }

    public void setBookingsCount(Integer bookingsCount) {
        this.bookingsCount = bookingsCount;
    }

    public Double getShiftLengthHours() {
        return shiftLengthHours;
    }

    public void setShiftLengthHours(Double shiftLengthHours) {
        this.shiftLengthHours = shiftLengthHours;
    }

    public Object getLastKnownShortLocation() {
        return lastKnownShortLocation;
    }

    public void setLastKnownShortLocation(Object lastKnownShortLocation) {
        this.lastKnownShortLocation = lastKnownShortLocation;
    }

    public Object getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void setLastKnownLocation(Object lastKnownLocation) {
        this.lastKnownLocation = lastKnownLocation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }



    /**
     * No file descriptors are written, so the content flags are zero.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Each value is written with a type tag by writeValue, which
     * lets nulls and the mixed runtime types in the Object fields round-trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tenantId);
        dest.writeValue(driverId);
        dest.writeValue(driver);
        dest.writeValue(vehicleId);
        dest.writeValue(vehicle);
        dest.writeValue(shiftStart);
        dest.writeValue(shiftEnd);
        dest.writeValue(encodedRoute);
        dest.writeValue(currentBookingId);
        dest.writeValue(currentBooking);
        dest.writeValue(lastKnownLatitude);
        dest.writeValue(lastKnownLongitude);
        dest.writeValue(lastKnownBearing);
        dest.writeValue(lastKnownSpeed);
        dest.writeValue(weeksEarnings);
        dest.writeValue(lastUpdateTime);
        dest.writeValue(alertSent);
        dest.writeValue(alertTime);
        dest.writeValue(status);
        dest.writeValue(electricVehicle);
        dest.writeValue(bookingsCount);
        dest.writeValue(shiftLengthHours);
        dest.writeValue(lastKnownShortLocation);
        dest.writeValue(lastKnownLocation);
        // id comes last on both sides, so a new field can be appended after it in both methods
        // without shifting earlier ones.
        dest.writeValue(id);
    }
}
