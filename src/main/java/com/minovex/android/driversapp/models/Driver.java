/*
 * Holds one driver record mapped from JSON by Gson and lets it be passed between Android
 * components through a Parcel. Gson fills the fields from the keys named in @SerializedName, and
 * CREATOR.createFromParcel rebuilds a copy by reading values in exactly the order writeToParcel
 * writes them. On top of the raw data, a few methods build display strings: a full name, a profile
 * image URL with an initials fallback, a comma-joined address, and the current vehicle's name and
 * registration, found by matching currentVehicleId against the vehicles list.
 */
package com.minovex.android.driversapp.models;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseObservable so data binding layouts can bind to it, and implements Parcelable so it
 * can travel in an Intent or Bundle. Fields are public and also have getters and setters. Gson
 * writes the fields directly by reflection, so the setters play no part in deserialization.
 */
public class Driver extends BaseObservable implements Parcelable {

    @SerializedName("Id")
    @Expose
    public String id;
    @SerializedName("TenantId")
    @Expose
    public String tenantId;
    @SerializedName("DriverTypeId")
    @Expose
    public String driverTypeId;
    /**
     * A field typed Object receives whatever Gson builds for an untyped value: a JSON string
     * becomes a String, a number a Double, a boolean a Boolean, an object a map, an array a list,
     * and null stays null. Code reading such a field has to check its type before casting.
     */
    @SerializedName("DriverType")
    @Expose
    public Object driverType;
    @SerializedName("Firstname")
    @Expose
    public String firstname;
    @SerializedName("Surname")
    @Expose
    public String surname;
    @SerializedName("Callsign")
    @Expose
    public String callsign;
    @SerializedName("Nationality")
    @Expose
    public String nationality;
    @SerializedName("DateOfBirth")
    @Expose
    public Object dateOfBirth;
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
    public String country;
    @SerializedName("Phone")
    @Expose
    public String phone;
    @SerializedName("Mobile")
    @Expose
    public String mobile;
    @SerializedName("Fax")
    @Expose
    public Object fax;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("SupplierNo")
    @Expose
    public String supplierNo;
    @SerializedName("NationalInsurance")
    @Expose
    public Object nationalInsurance;
    /**
     * Boolean and Double fields are boxed, so a key absent from the JSON leaves them null.
     * Unboxing such a value, for example in an if test or in arithmetic, throws
     * NullPointerException.
     */
    @SerializedName("VATRegistered")
    @Expose
    public Boolean vATRegistered;
    @SerializedName("BankName")
    @Expose
    public Object bankName;
    @SerializedName("BankSortCode")
    @Expose
    public Object bankSortCode;
    @SerializedName("BankAC")
    @Expose
    public Object bankAC;
    @SerializedName("StartDate")
    @Expose
    public String startDate;
    @SerializedName("EndDate")
    @Expose
    public Object endDate;
    @SerializedName("Active")
    @Expose
    public Boolean active;
    @SerializedName("SubContractor")
    @Expose
    public Boolean subContractor;
    @SerializedName("ImageUrl")
    @Expose
    public String imageUrl;
    /**
     * The six score fields are stored exactly as received; nothing in this class computes, checks
     * or limits their range.
     */
    @SerializedName("ScoreOverall")
    @Expose
    public Double scoreOverall;
    @SerializedName("ScoreBooking")
    @Expose
    public Double scoreBooking;
    @SerializedName("ScoreRevenue")
    @Expose
    public Double scoreRevenue;
    @SerializedName("ScoreShift")
    @Expose
    public Double scoreShift;
    @SerializedName("ScoreAcceptance")
    @Expose
    public Double scoreAcceptance;
    @SerializedName("ScorePassenger")
    @Expose
    public Double scorePassenger;
    @SerializedName("DriverStatus")
    @Expose
    public String driverStatus;
    @SerializedName("CurrentBookingId")
    @Expose
    public String currentBookingId;
    @SerializedName("CurrentBooking")
    @Expose
    public Object currentBooking;
    @SerializedName("CurrentShiftId")
    @Expose
    public String currentShiftId;
    @SerializedName("CurrentShift")
    @Expose
    public Object currentShift;
    /**
     * getCurrentVehicleName and getCurrentVehicleReg compare this key against getId() of each
     * entry in vehicles.
     */
    @SerializedName("CurrentVehicleId")
    @Expose
    public String currentVehicleId;
    /**
     * This is a separate object from the vehicles list. The lookup methods below never read it, so
     * the two can disagree.
     */
    @SerializedName("CurrentVehicle")
    @Expose
    public Vehicle currentVehicle;
    @SerializedName("DefaultDriverPaymentModelId")
    @Expose
    public String defaultDriverPaymentModelId;
    @SerializedName("DefaultDriverPaymentModel")
    @Expose
    public Object defaultDriverPaymentModel;
    /**
     * Starts as null rather than an empty list. Gson replaces the value only when the key is
     * present, so a response without DriverTags, Devices or Vehicles leaves these fields null.
     * After a Parcel round trip they are never null, because createFromParcel always creates empty
     * lists first.
     */
    @SerializedName("DriverTags")
    @Expose
    public List<Object> driverTags = null;
    @SerializedName("Devices")
    @Expose
    public List<Object> devices = null;
    @SerializedName("Bookings")
    @Expose
    public Object bookings;
    /**
     * Declared as ArrayList rather than List, and the getter and setter use the same concrete
     * type. This list is the only source the vehicle lookup methods search.
     */
    @SerializedName("Vehicles")
    @Expose
    public ArrayList<Vehicle> vehicles = null;
    @SerializedName("MinimumInvoiceAmount")
    @Expose
    public Object minimumInvoiceAmount;
    @SerializedName("InactiveReason")
    @Expose
    public Object inactiveReason;
    @SerializedName("CreationTime")
    @Expose
    public String creationTime;
    @SerializedName("CreationUserId")
    @Expose
    public String creationUserId;
    @SerializedName("CreationUser")
    @Expose
    public Object creationUser;
    @SerializedName("ModificationTime")
    @Expose
    public String modificationTime;
    @SerializedName("ModificationUserId")
    @Expose
    public String modificationUserId;
    @SerializedName("ModificationUser")
    @Expose
    public Object modificationUser;
    /**
     * The field name is upper case to match getVIP and setVIP. It is the last value in both the
     * parcel write order and the read order.
     */
    @SerializedName("VIP")
    @Expose
    public Boolean VIP;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getDriverTypeId() {
        return driverTypeId;
    }

    public void setDriverTypeId(String driverTypeId) {
        this.driverTypeId = driverTypeId;
    }

    public Object getDriverType() {
        return driverType;
    }

    public void setDriverType(Object driverType) {
        this.driverType = driverType;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getCallsign() {
        return callsign;
    }

    public void setCallsign(String callsign) {
        this.callsign = callsign;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public Object getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Object dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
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

    public Object getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Object getTownCity() {
        return townCity;
    }

    public void setTownCity(String townCity) {
        this.townCity = townCity;
    }

    public Object getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public Object getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public Object getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Object getFax() {
        return fax;
    }

    public void setFax(Object fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public Object getNationalInsurance() {
        return nationalInsurance;
    }

    public void setNationalInsurance(Object nationalInsurance) {
        this.nationalInsurance = nationalInsurance;
    }

    public Boolean getVATRegistered() {
        return vATRegistered;
    }

    public void setVATRegistered(Boolean vATRegistered) {
        this.vATRegistered = vATRegistered;
    }

    public Object getBankName() {
        return bankName;
    }

    public void setBankName(Object bankName) {
        this.bankName = bankName;
    }

    public Object getBankSortCode() {
        return bankSortCode;
    }

    public void setBankSortCode(Object bankSortCode) {
        this.bankSortCode = bankSortCode;
    }

    public Object getBankAC() {
        return bankAC;
    }

    public void setBankAC(Object bankAC) {
        this.bankAC = bankAC;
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

    public Boolean getSubContractor() {
        return subContractor;
    }

    public void setSubContractor(Boolean subContractor) {
        this.subContractor = subContractor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public Double getScoreShift() {
        return scoreShift;
    }

    public void setScoreShift(Double scoreShift) {
        this.scoreShift = scoreShift;
    }

    public Double getScoreAcceptance() {
        return scoreAcceptance;
    }

    public void setScoreAcceptance(Double scoreAcceptance) {
        this.scoreAcceptance = scoreAcceptance;
    }

    public Double getScorePassenger() {
        return scorePassenger;
    }

    public void setScorePassenger(Double scorePassenger) {
        this.scorePassenger = scorePassenger;
    }

    public String getDriverStatus() {
        return driverStatus;
    }

    public void setDriverStatus(String driverStatus) {
        this.driverStatus = driverStatus;
    }

    public Object getCurrentBookingId() {
        return currentBookingId;
    }

    public void setCurrentBookingId(String currentBookingId) {
        this.currentBookingId = currentBookingId;
    }

    public Object getCurrentBooking() {
        return currentBooking;
    }

    public void setCurrentBooking(Object currentBooking) {
        this.currentBooking = currentBooking;
    }

    public String getCurrentShiftId() {
        return currentShiftId;
    }

    public void setCurrentShiftId(String currentShiftId) {
        this.currentShiftId = currentShiftId;
    }

    public Object getCurrentShift() {
        return currentShift;
    }

    public void setCurrentShift(Object currentShift) {
        this.currentShift = currentShift;
    }

    public String getCurrentVehicleId() {
        return currentVehicleId;
    }

    public void setCurrentVehicleId(String currentVehicleId) {
        this.currentVehicleId = currentVehicleId;
    }

    /**
     * The declared return type is Object even though the field is a Vehicle, so callers must cast
     * back to Vehicle to use its methods.
     */
    public Object getCurrentVehicle() {
        return currentVehicle;
    }

    public void setCurrentVehicle(Vehicle currentVehicle) {
        this.currentVehicle = currentVehicle;
    }

    public String getDefaultDriverPaymentModelId() {
        return defaultDriverPaymentModelId;
    }

    public void setDefaultDriverPaymentModelId(String defaultDriverPaymentModelId) {
        this.defaultDriverPaymentModelId = defaultDriverPaymentModelId;
    }

    public Object getDefaultDriverPaymentModel() {
        return defaultDriverPaymentModel;
    }

    public void setDefaultDriverPaymentModel(Object defaultDriverPaymentModel) {
        this.defaultDriverPaymentModel = defaultDriverPaymentModel;
    }

    public List<Object> getDriverTags() {
        return driverTags;
    }

    public void setDriverTags(List<Object> driverTags) {
        this.driverTags = driverTags;
    }

    public List<Object> getDevices() {
        return devices;
    }

    public void setDevices(List<Object> devices) {
        this.devices = devices;
    }

    public Object getBookings() {
        return bookings;
    }

    public void setBookings(Object bookings) {
        this.bookings = bookings;
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes to it also change what the
     * vehicle lookups see.
     */
    public ArrayList<Vehicle> getVehicles() {
        return vehicles;
    }

    public void setVehicles(ArrayList<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    public Object getMinimumInvoiceAmount() {
        return minimumInvoiceAmount;
    }

    public void setMinimumInvoiceAmount(Object minimumInvoiceAmount) {
        this.minimumInvoiceAmount = minimumInvoiceAmount;
    }

    public Object getInactiveReason() {
        return inactiveReason;
    }

    public void setInactiveReason(Object inactiveReason) {
        this.inactiveReason = inactiveReason;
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

    public Object getCreationUser() {
        return creationUser;
    }

    public void setCreationUser(Object creationUser) {
        this.creationUser = creationUser;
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

    public Object getModificationUser() {
        return modificationUser;
    }

    public void setModificationUser(Object modificationUser) {
        this.modificationUser = modificationUser;
    }

    public Boolean getVIP() {
        return VIP;
    }

    public void setVIP(Boolean vip) {
        VIP = vip;
    }

    /**
     * Android locates this public static field by the exact name CREATOR, through reflection, when
     * it unparcels a Driver. Renaming it or making it non-static breaks unparcelling.
     */
    public final static Parcelable.Creator<Driver> CREATOR = new Creator<Driver>() {

        @SuppressWarnings({
                "unchecked"
        })
        public Driver createFromParcel(Parcel in) {
            // Creates the object with the implicit no-argument constructor, then fills the fields
            // in the same sequence writeToParcel uses. A Parcel stores no field names, so adding,
            // removing or reordering a field in one method but not the other shifts every later
            // value. That shift usually surfaces as a ClassCastException at one of the casts
            // below.
            Driver instance = new Driver();
            instance.id = ((String) in.readValue((String.class.getClassLoader())));
            instance.tenantId = ((String) in.readValue((String.class.getClassLoader())));
            instance.driverTypeId = ((String) in.readValue((String.class.getClassLoader())));
            // Object-typed fields are read without a cast. The type tag that writeValue stored
            // decides what kind of value comes back.
            instance.driverType = in.readValue((Object.class.getClassLoader()));
            instance.firstname = ((String) in.readValue((String.class.getClassLoader())));
            instance.surname = ((String) in.readValue((String.class.getClassLoader())));
            instance.callsign = ((String) in.readValue((String.class.getClassLoader())));
            instance.nationality = ((String) in.readValue((String.class.getClassLoader())));
            instance.dateOfBirth = in.readValue((Object.class.getClassLoader()));
            instance.address1 = ((String) in.readValue((String.class.getClassLoader())));
            instance.address2 = ((String) in.readValue((String.class.getClassLoader())));
            instance.area = ((String) in.readValue((String.class.getClassLoader())));
            instance.townCity = ((String) in.readValue((String.class.getClassLoader())));
            instance.county = ((String) in.readValue((String.class.getClassLoader())));
            instance.postcode = ((String) in.readValue((String.class.getClassLoader())));
            instance.country = ((String) in.readValue((String.class.getClassLoader())));
            instance.phone = ((String) in.readValue((String.class.getClassLoader())));
            instance.mobile = ((String) in.readValue((String.class.getClassLoader())));
            instance.fax = in.readValue((Object.class.getClassLoader()));
            instance.email = ((String) in.readValue((String.class.getClassLoader())));
            instance.supplierNo = ((String) in.readValue((String.class.getClassLoader())));
            instance.nationalInsurance = in.readValue((Object.class.getClassLoader()));
            instance.vATRegistered = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.bankName = in.readValue((Object.class.getClassLoader()));
            instance.bankSortCode = in.readValue((Object.class.getClassLoader()));
            instance.bankAC = in.readValue((Object.class.getClassLoader()));
            instance.startDate = ((String) in.readValue((String.class.getClassLoader())));
            instance.endDate = in.readValue((Object.class.getClassLoader()));
            instance.active = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.subContractor = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.imageUrl = ((String) in.readValue((String.class.getClassLoader())));
            instance.scoreOverall = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreBooking = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreRevenue = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreShift = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreAcceptance = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scorePassenger = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.driverStatus = ((String) in.readValue((String.class.getClassLoader())));
            instance.currentBookingId = ((String) in.readValue((String.class.getClassLoader())));
            instance.currentBooking = in.readValue((Object.class.getClassLoader()));
            instance.currentShiftId = ((String) in.readValue((String.class.getClassLoader())));
            instance.currentShift = in.readValue((Object.class.getClassLoader()));
            instance.currentVehicleId = ((String) in.readValue((String.class.getClassLoader())));
            // Passing Vehicle's class loader lets readValue resolve the Vehicle class by name when
            // the value was stored as a Parcelable or Serializable object.
            instance.currentVehicle = ((Vehicle) in.readValue((Vehicle.class.getClassLoader())));
            instance.defaultDriverPaymentModelId = ((String) in.readValue((String.class.getClassLoader())));
            instance.defaultDriverPaymentModel = in.readValue((Object.class.getClassLoader()));
            // readList fills an existing list, so the targets must not be null
            instance.driverTags = new ArrayList<>();
            instance.devices = new ArrayList<>();
            instance.vehicles = new ArrayList<>();
            // Parcel.readList reads the element count stored by writeList and appends that many
            // values to the given list. A list written as null stores a count of -1, which adds
            // nothing, so a null list on the sending side arrives here as an empty one.
            in.readList(instance.driverTags, (java.lang.Object.class.getClassLoader()));
            in.readList(instance.devices, (java.lang.Object.class.getClassLoader()));
            instance.bookings = in.readValue((Object.class.getClassLoader()));
            // vehicles is read after bookings, matching its position in writeToParcel, not its
            // position among the field declarations.
            in.readList(instance.vehicles, (Vehicle.class.getClassLoader()));
            instance.minimumInvoiceAmount = in.readValue((Object.class.getClassLoader()));
            instance.inactiveReason = in.readValue((Object.class.getClassLoader()));
            instance.creationTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.creationUserId = ((String) in.readValue((String.class.getClassLoader())));
            instance.creationUser = in.readValue((Object.class.getClassLoader()));
            instance.modificationTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.modificationUserId = ((String) in.readValue((String.class.getClassLoader())));
            instance.modificationUser = in.readValue((Object.class.getClassLoader()));
            instance.VIP = ((Boolean) in.readValue((String.class.getClassLoader())));
            return instance;
        }

        // Parcel calls this to allocate a typed array when a Driver[] is unparcelled. It only
        // allocates, so every element starts as null.
        public Driver[] newArray(int size) {
            return new Driver[size];
        }

    };

    @Override
    public int describeContents() {
        // Zero means the flattened data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue puts a type tag before each value, so null and every supported type survive
        // the round trip. It throws a RuntimeException for a type it cannot write, which matters
        // for the Object-typed fields filled from JSON.
        dest.writeValue(id);
        dest.writeValue(tenantId);
        dest.writeValue(driverTypeId);
        dest.writeValue(driverType);
        dest.writeValue(firstname);
        dest.writeValue(surname);
        dest.writeValue(callsign);
        dest.writeValue(nationality);
        dest.writeValue(dateOfBirth);
        dest.writeValue(address1);
        dest.writeValue(address2);
        dest.writeValue(area);
        dest.writeValue(townCity);
        dest.writeValue(county);
        dest.writeValue(postcode);
        dest.writeValue(country);
        dest.writeValue(phone);
        dest.writeValue(mobile);
        dest.writeValue(fax);
        dest.writeValue(email);
        dest.writeValue(supplierNo);
        dest.writeValue(nationalInsurance);
        dest.writeValue(vATRegistered);
        dest.writeValue(bankName);
        dest.writeValue(bankSortCode);
        dest.writeValue(bankAC);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        dest.writeValue(active);
        dest.writeValue(subContractor);
        dest.writeValue(imageUrl);
        dest.writeValue(scoreOverall);
        dest.writeValue(scoreBooking);
        dest.writeValue(scoreRevenue);
        dest.writeValue(scoreShift);
        dest.writeValue(scoreAcceptance);
        dest.writeValue(scorePassenger);
        dest.writeValue(driverStatus);
        dest.writeValue(currentBookingId);
        dest.writeValue(currentBooking);
        dest.writeValue(currentShiftId);
        dest.writeValue(currentShift);
        dest.writeValue(currentVehicleId);
        dest.writeValue(currentVehicle);
        dest.writeValue(defaultDriverPaymentModelId);
        dest.writeValue(defaultDriverPaymentModel);
        // writeList stores the size and then each element through writeValue, or -1 for a null
        // list. createFromParcel reads these three lists with readList at the same positions.
        dest.writeList(driverTags);
        dest.writeList(devices);
        dest.writeValue(bookings);
        dest.writeList(vehicles);
        dest.writeValue(minimumInvoiceAmount);
        dest.writeValue(inactiveReason);
        dest.writeValue(creationTime);
        dest.writeValue(creationUserId);
        dest.writeValue(creationUser);
        dest.writeValue(modificationTime);
        dest.writeValue(modificationUserId);
        dest.writeValue(modificationUser);
        // Any new field has to be written here and read in createFromParcel at the same position,
        // after this one.
        dest.writeValue(VIP);
    }

    /**
     * String concatenation renders a null part as the text null, so firstname "Jane" with surname
     * null gives "Jane null". The single space separator is always present, even when both parts
     * are empty.
     */
    public String getName() {
        return getFirstname() + " " + getSurname();
    }

    /**
     * Returns a URL string without fetching anything, and picks one of three cases by imageUrl. A
     * value without "http" is treated as a stored path and gets a storage base prefixed. A value
     * containing "http" is returned unchanged. A null value produces a generated-image URL whose
     * text parameter holds up to two initials taken from getName.
     */
    public String getProfileImage() {

        String stringUrl = "https://api.example/api/imagegen?text=";
        String image = "";
        System.out.println("ccoinut");
        // The test is contains, not startsWith, so any value with "http" anywhere in it takes the
        // second branch and is returned as is.
        if (getImageUrl() != null && !getImageUrl().contains("http")) {
            image = "https://storage.example/" + getImageUrl();
        } else if (getImageUrl() != null && getImageUrl().contains("http")) {
            System.out.println("Print");
            image = getImageUrl();
        } else {
            // no image stored: fall back to a generated image of the initials
            String name = getName();
            // Trimmed, then split on runs of whitespace, so an empty part or extra spaces between
            // the names do not produce empty parts.
            String[] nameSplit = name.trim().split("\\s+");
            String initials = "";
            // With two or more parts, the first letter of each of the first two parts is used and
            // later parts are ignored. For example, "Jane Doe" gives "JD" and "Mary Ann Lee" gives
            // "MA".
            if (nameSplit.length > 1) {
                String firstName = nameSplit[0];
                String secondName = nameSplit[1];
                initials = firstName.substring(0, 1) + secondName.substring(0, 1);
            } else {
                // With one part, this keeps up to its first two characters. Firstname "Jo" with an
                // empty surname gives "Jo " from getName, which trims to "Jo" and yields "Jo". "A"
                // gives min(2, 1) = 1 and yields "A". When both names are empty, getName returns "
                // ", which trims to "", and splitting gives [""]. substring(0, 0) then yields "",
                // so the URL ends with an empty text value.
                initials = nameSplit[0].substring(0, Math.min(2, nameSplit[0].length()));
            }
            System.out.println("pin2");
            image = stringUrl + initials;
        }
        return image;
    }

    /**
     * Joins address1, address2, townCity and postcode in that order with ", ", skipping any that
     * are null or empty. area, county and country are never included.
     */
    public String getFullAddress() {
        String address = "";

        // The first part is added with no separator in front of it.
        if (address1 != null && !address1.isEmpty()) {
            address = address + address1;
        }

        if (address2 != null && !address2.isEmpty()) {
            // The separator is added whenever this part is present, whether or not anything came
            // before it. With address1 empty, address2 "Flat 2" and postcode "AB1", the result is
            // ", Flat 2, AB1".
            address = address + ", " + address2;
        }

        if (townCity != null && !townCity.isEmpty()) {
            address = address + ", " + townCity;
        }

        if (postcode != null && !postcode.isEmpty()) {
            address = address + ", " + postcode;
        }

        // When all four parts are null or empty, the result is "".
        return address;
    }

    /**
     * Returns "make model" of the vehicle whose id equals currentVehicleId. It returns "No details
     * found" if the list has vehicles but none matches, and "" if the list is empty or missing.
     */
    public String getCurrentVehicleName(){
        String name = "";
        if (vehicles == null) return name;
        // Each non-matching vehicle overwrites name with "No details found", and a match
        // overwrites it and stops the loop. With vehicles [A, B] and currentVehicleId equal to B's
        // id, A sets "No details found", then B sets "make model" and the loop breaks. If the
        // match is first, later entries are never visited.
        for (Vehicle vehicle : vehicles) {
            // The id of each vehicle is the receiver of equals. A null currentVehicleId makes
            // every comparison false, so a non-empty list yields "No details found".
            if(vehicle.getId().equals(currentVehicleId)){
                name = vehicle.getMake() + " " + vehicle.getModel();
                break;
            } else {
                name = "No details found";
            }
        }
        return name;
    }

    /**
     * Same search as getCurrentVehicleName, but returns the registration. It returns "No details
     * found" when nothing matches and "" for an empty or missing list.
     */
    public String getCurrentVehicleReg(){
        String reg = "";
        if (vehicles == null) return reg;
        for (Vehicle vehicle : vehicles) {
            // Works like the name lookup. A matching vehicle's getRegistration() result is
            // returned as is, even if it is null.
            if(vehicle.getId().equals(currentVehicleId)){
                reg = vehicle.getRegistration();
                break;
            } else {
                reg = "No details found";
            }
        }
        return reg;
    }

    /**
     * Joins the two lookups with a space, so each runs its own pass over vehicles. A null or empty
     * list gives " ". A list with no match gives "No details found No details found". A match
     * gives "make model registration".
     */
    public String getBothNameAndRegistration(){
        return getCurrentVehicleName() +" "+ getCurrentVehicleReg();
    }
}
