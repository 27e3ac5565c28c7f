/*
 * Holds one vehicle record read from JSON by Gson, with each annotated field bound to the
 * capitalised key named in its @SerializedName, and lets it travel between Android components as a
 * Parcelable. writeToParcel and CREATOR form a pair: the first writes the fields in a fixed order
 * and the second reads them back in that same order into a fresh instance, so both must change
 * together. Getters and setters expose the fields, and three display helpers build label strings
 * from colour, make, model and registration.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Vehicle implements Parcelable {

    @SerializedName("TenantId")
    @Expose
    public String tenantId;
    @SerializedName("VehicleClassId")
    @Expose
    public String vehicleClassId;
    /**
     * Typed as Object, so Gson fills it with whatever JSON value arrives (string, number, boolean,
     * map, list or null) instead of a fixed type; the same holds for description, endDate and
     * imageUrl.
     */
    @SerializedName("Class")
    @Expose
    public Object _class;
    @SerializedName("VehicleTypeId")
    @Expose
    public String vehicleTypeId;
    @SerializedName("Type")
    @Expose
    public Type type;
    @SerializedName("Make")
    @Expose
    public String make;
    @SerializedName("Model")
    @Expose
    public String model;
    @SerializedName("Colour")
    @Expose
    public String colour;
    @SerializedName("RegYear")
    @Expose
    public String regYear;
    @SerializedName("Registration")
    @Expose
    public String registration;
    @SerializedName("Description")
    @Expose
    public Object description;
    @SerializedName("Electric")
    @Expose
    public Boolean electric;
    @SerializedName("Pax")
    @Expose
    public Integer pax;
    @SerializedName("Bax")
    @Expose
    public Integer bax;
    @SerializedName("Wheelchairs")
    @Expose
    public Integer wheelchairs;
    @SerializedName("StartDate")
    @Expose
    public String startDate;
    @SerializedName("EndDate")
    @Expose
    public Object endDate;
    @SerializedName("Active")
    @Expose
    public Boolean active;
    @SerializedName("ImageUrl")
    @Expose
    public Object imageUrl;
    @SerializedName("IsCompanyVehicle")
    @Expose
    public Boolean isCompanyVehicle;
    @SerializedName("DriverId")
    @Expose
    public String driverId;
    @SerializedName("ScoreOverall")
    @Expose
    public Double scoreOverall;
    @SerializedName("ScoreBooking")
    @Expose
    public Double scoreBooking;
    @SerializedName("ScoreRevenue")
    @Expose
    public Double scoreRevenue;
    @SerializedName("CORating")
    @Expose
    public Double cORating;
    /**
     * The only private field; it starts null and stays null until Gson or setVehicleTags assigns
     * it, whereas createFromParcel always gives it a list.
     */
    @SerializedName("VehicleTags")
    @Expose
    private List<Object> vehicleTags = null;
    @SerializedName("Id")
    @Expose
    public String id;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getVehicleClassId() {
        return vehicleClassId;
    }

    public void setVehicleClassId(String vehicleClassId) {
        this.vehicleClassId = vehicleClassId;
    }

    public Object getClass_() {
        return _class;
    }

    public void setClass_(Object _class) {
        this._class = _class;
    }

    public String getVehicleTypeId() {
        return vehicleTypeId;
    }

    public void setVehicleTypeId(String vehicleTypeId) {
        this.vehicleTypeId = vehicleTypeId;
    }

    /**
     * Returns the Type field widened to Object, so callers need a cast to reach its members, while
     * the setter still accepts only a Type.
     */
    public Object getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getRegYear() {
        return regYear;
    }

    public void setRegYear(String regYear) {
        this.regYear = regYear;
    }

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public Boolean getElectric() {
        return electric;
    }

    public void setElectric(Boolean electric) {
        this.electric = electric;
    }

    public Integer getPax() {
        return pax;
    }

    public void setPax(Integer pax) {
        this.pax = pax;
    }

    public Integer getBax() {
        return bax;
    }

    public void setBax(Integer bax) {
        this.bax = bax;
    }

    public Integer getWheelchairs() {
        return wheelchairs;
    }

    public void setWheelchairs(Integer wheelchairs) {
        this.wheelchairs = wheelchairs;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Object getEndDate() {
        return endDate;
    }

    public void setEndDate(Object endDate) {
        this.endDate = endDate;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Object getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(Object imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getIsCompanyVehicle() {
        return isCompanyVehicle;
    }

    public void setIsCompanyVehicle(Boolean isCompanyVehicle) {
        this.isCompanyVehicle = isCompanyVehicle;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public Double getScoreOverall() {
        return scoreOverall;
    }

    public void setScoreOverall(Double scoreOverall) {
        this.scoreOverall = scoreOverall;
    }

    public Double getScoreBooking() {
        return scoreBooking;
    }

    public void setScoreBooking(Double scoreBooking) {
        this.scoreBooking = scoreBooking;
    }

    public Double getScoreRevenue() {
        return scoreRevenue;
    }

    public void setScoreRevenue(Double scoreRevenue) {
        this.scoreRevenue = scoreRevenue;
    }

    public Double getCORating() {
        return cORating;
    }

    public void setCORating(Double cORating) {
        this.cORating = cORating;
    }

    public List<Object> getVehicleTags() {
        return vehicleTags;
    }

    public void setVehicleTags(List<Object> vehicleTags) {
        this.vehicleTags = vehicleTags;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Zero says the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each field goes through writeValue, which records a type tag before the value so nulls and
     * boxed values can be read back; vehicleTags is the exception and goes through writeList. This
     * order is the wire format, because createFromParcel reads by position with no field names.
     * Adding, removing or moving a line here without the same change there shifts every later
     * field, so a later cast fails or a field gets the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tenantId);
        dest.writeValue(vehicleClassId);
        dest.writeValue(_class);
        dest.writeValue(vehicleTypeId);
        dest.writeValue(type);
        dest.writeValue(make);
        dest.writeValue(model);
        dest.writeValue(colour);
        dest.writeValue(regYear);
        dest.writeValue(registration);
        dest.writeValue(description);
        dest.writeValue(electric);
        dest.writeValue(pax);
        dest.writeValue(bax);
        dest.writeValue(wheelchairs);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(active);
        dest.writeValue(imageUrl);
        dest.writeValue(isCompanyVehicle);
        dest.writeValue(driverId);
        dest.writeValue(scoreOverall);
        dest.writeValue(scoreBooking);
        dest.writeValue(scoreRevenue);
        dest.writeValue(cORating);
        // Written with writeList rather than writeValue, so the reader must call readList at this
        // same position.
        dest.writeList(vehicleTags);
        dest.writeValue(id);
    }

    /**
     * Rebuilds a Vehicle through the no-argument constructor and assigns the fields directly, in
     * exactly the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<Vehicle> CREATOR = new Parcelable.Creator<Vehicle>() {

        public Vehicle createFromParcel(Parcel in) {
            Vehicle instance = new Vehicle();
            // Each read is cast to the field's declared type; a null written by writeValue reads
            // back as null, so the cast also passes for absent values.
            instance.tenantId = ((String) in.readValue((String.class.getClassLoader())));
            instance.vehicleClassId = ((String) in.readValue((String.class.getClassLoader())));
            instance._class = in.readValue((Object.class.getClassLoader()));
            instance.vehicleTypeId = ((String) in.readValue((String.class.getClassLoader())));
            instance.type = ((Type) in.readValue((Type.class.getClassLoader())));
            instance.make = ((String) in.readValue((String.class.getClassLoader())));
            instance.model = ((String) in.readValue((String.class.getClassLoader())));
            instance.colour = ((String) in.readValue((String.class.getClassLoader())));
            instance.regYear = ((String) in.readValue((String.class.getClassLoader())));
            instance.registration = ((String) in.readValue((String.class.getClassLoader())));
            instance.description = in.readValue((Object.class.getClassLoader()));
            instance.electric = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.pax = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.bax = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.wheelchairs = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.startDate = ((String) in.readValue((String.class.getClassLoader())));
            instance.endDate = in.readValue((Object.class.getClassLoader()));
            instance.active = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.imageUrl = in.readValue((Object.class.getClassLoader()));
            instance.isCompanyVehicle = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.driverId = ((String) in.readValue((String.class.getClassLoader())));
            instance.scoreOverall = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreBooking = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreRevenue = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.cORating = ((Double) in.readValue((Double.class.getClassLoader())));
            // readList adds into the given list, so it must exist first
            instance.vehicleTags = new ArrayList<Object>();
            // After this read vehicleTags is never null, even if it was null when written, because
            // the list it fills was created on the line above.
            in.readList(instance.vehicleTags, (Object.class.getClassLoader()));
            instance.id = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        // Required by Parcelable.Creator for unparcelling arrays; it returns an array of the given
        // size whose slots all start as null.
        public Vehicle[] newArray(int size) {
            return (new Vehicle[size]);
        }

    };

    /**
     * Joins colour, make and model with single spaces, e.g. "Red", "Ford", "Focus" gives "Red Ford
     * Focus"; a null part is concatenated as the text "null", as in "null Ford Focus".
     */
    public String getNameForRecycler(){
        return getColour() + " " + getMake() + " " + getModel();
    }

    /**
     * Same joining rule with make, model and registration, so "Ford", "Focus", "AB12 CDE" gives
     * "Ford Focus AB12 CDE".
     */
    public String getNameForCurrentVehicle(){
        return getMake() + " " + getModel() + " " + getRegistration();
    }

    /**
     * Returns the registration as is, including null.
     */
    public String getVehicleRegForRecycler(){
        return getRegistration();
    }
}
