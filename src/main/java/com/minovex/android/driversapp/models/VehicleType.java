/*
 * Holds one vehicle type record bound from JSON by Gson through the capitalised keys in its
 * @SerializedName annotations, and carries it between Android components as a Parcelable. Values
 * can be set through the all-field constructor, through plain setters, or through with-methods
 * that change this same object and return it so that calls can be chained. writeToParcel and
 * CREATOR must agree on field order, since the parcel stores values by position only.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VehicleType implements Parcelable {

    /**
     * Every field is a nullable reference type, so keys absent from the JSON leave their fields
     * null; imageUrl alone is typed Object and takes whatever kind of JSON value Gson finds.
     */
    @SerializedName("TenantId")
    @Expose
    public String tenantId;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("Description")
    @Expose
    public String description;
    @SerializedName("MaxPax")
    @Expose
    public Integer maxPax;
    @SerializedName("MaxBax")
    @Expose
    public Integer maxBax;
    @SerializedName("IsDefault")
    @Expose
    public Boolean isDefault;
    @SerializedName("ImageUrl")
    @Expose
    public Object imageUrl;
    /**
     * Times and user ids are kept as the raw JSON strings, and nothing here parses them.
     */
    @SerializedName("CreationTime")
    @Expose
    public String creationTime;
    @SerializedName("CreationUserId")
    @Expose
    public String creationUserId;
    @SerializedName("ModificationTime")
    @Expose
    public String modificationTime;
    @SerializedName("ModificationUserId")
    @Expose
    public String modificationUserId;
    @SerializedName("Id")
    @Expose
    public String id;

    /**
     * No args constructor for use in serialization
     *
     */
    public VehicleType() {
    }

    /**
     * Assigns every field in declaration order and stores the arguments as given, with no null
     * checks, so passing null leaves that field null just as Gson would for a missing key.
     */
    public VehicleType(String tenantId, String name, String description, Integer maxPax, Integer maxBax, Boolean isDefault, Object imageUrl, String creationTime, String creationUserId, String modificationTime, String modificationUserId, String id) {
        super();
        this.tenantId = tenantId;
        this.name = name;
        this.description = description;
        this.maxPax = maxPax;
        this.maxBax = maxBax;
        this.isDefault = isDefault;
        this.imageUrl = imageUrl;
        this.creationTime = creationTime;
        this.creationUserId = creationUserId;
        this.modificationTime = modificationTime;
        this.modificationUserId = modificationUserId;
        this.id = id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Changes this instance and returns it rather than a copy, e.g. new
     * VehicleType().withName("Saloon").withMaxPax(4) leaves one object with both fields set.
     */
    public VehicleType withTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VehicleType withName(String name) {
        this.name = name;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public VehicleType withDescription(String description) {
        this.description = description;
        return this;
    }

    public Integer getMaxPax() {
        return maxPax;
    }

    public void setMaxPax(Integer maxPax) {
        this.maxPax = maxPax;
    }

    public VehicleType withMaxPax(Integer maxPax) {
        this.maxPax = maxPax;
        return this;
    }

    public Integer getMaxBax() {
        return maxBax;
    }

    public void setMaxBax(Integer maxBax) {
        this.maxBax = maxBax;
    }

    public VehicleType withMaxBax(Integer maxBax) {
        this.maxBax = maxBax;
        return this;
    }

    public Boolean getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
    }

    public VehicleType withIsDefault(Boolean isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public Object getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(Object imageUrl) {
        this.imageUrl = imageUrl;
    }

    public VehicleType withImageUrl(Object imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public VehicleType withCreationTime(String creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    public String getCreationUserId() {
        return creationUserId;
    }

    public void setCreationUserId(String creationUserId) {
        this.creationUserId = creationUserId;
    }

    public VehicleType withCreationUserId(String creationUserId) {
        this.creationUserId = creationUserId;
        return this;
    }

    public String getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public VehicleType withModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
        return this;
    }

    public String getModificationUserId() {
        return modificationUserId;
    }

    public void setModificationUserId(String modificationUserId) {
        this.modificationUserId = modificationUserId;
    }

    public VehicleType withModificationUserId(String modificationUserId) {
        this.modificationUserId = modificationUserId;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VehicleType withId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Zero says nothing in the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twelve fields with writeValue, each preceded by a type tag so that nulls and
     * boxed numbers survive. This sequence is the only layout the reader has, so it must match
     * createFromParcel line for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(tenantId);
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeValue(maxPax);
        dest.writeValue(maxBax);
        dest.writeValue(isDefault);
        dest.writeValue(imageUrl);
        dest.writeValue(creationTime);
        dest.writeValue(creationUserId);
        dest.writeValue(modificationTime);
        dest.writeValue(modificationUserId);
        dest.writeValue(id);
    }

    /**
     * Builds instances through the no-argument constructor and fills the fields directly, so
     * neither the with-methods nor the full constructor play any part in unparcelling.
     */
    public static final Parcelable.Creator<VehicleType> CREATOR = new Parcelable.Creator<VehicleType>() {

        public VehicleType createFromParcel(Parcel in) {
            VehicleType instance = new VehicleType();
            // Reads back in write order, casting each value to its field type; a written null
            // reads back as null, so missing fields stay null.
            instance.tenantId = ((String) in.readValue((String.class.getClassLoader())));
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            instance.description = ((String) in.readValue((String.class.getClassLoader())));
            instance.maxPax = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.maxBax = ((Integer) in.readValue((Integer.class.getClassLoader())));
            instance.isDefault = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            // Stored without a cast, since the field is typed Object.
            instance.imageUrl = in.readValue((Object.class.getClassLoader()));
            instance.creationTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.creationUserId = ((String) in.readValue((String.class.getClassLoader())));
            instance.modificationTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.modificationUserId = ((String) in.readValue((String.class.getClassLoader())));
            instance.id = ((String) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        // Needed by Parcelable.Creator for arrays; the returned slots all start as null.
        public VehicleType[] newArray(int size) {
            return (new VehicleType[size]);
        }

    };

}
