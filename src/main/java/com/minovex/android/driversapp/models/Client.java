/*
 * Holds one client record decoded from JSON by Gson, and lets it travel between Android components
 * inside a Parcel. Gson fills the public fields by matching each @SerializedName key, and leaves
 * any field whose key is absent at null. Code can then read or change values through the getters,
 * the void setters or the chaining with-methods, which all act on the same field. writeToParcel
 * and CREATOR.createFromParcel work as a pair and must list the fields in exactly the same order,
 * because the Parcel stores values by position with no field names. Every field uses a reference
 * type, so any of them, including the flags and numbers, can be null.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain mutable data holder: no method validates, copies or derives anything, so every value stays
 * exactly as the JSON or the caller supplied it. Because the fields are public, code may bypass
 * the accessors, and createFromParcel does so itself.
 */
public class Client implements Parcelable {

    @SerializedName("TenantId")
    @Expose
    public String tenantId;
    @SerializedName("DefaultCurrencyId")
    @Expose
    public String defaultCurrencyId;
    @SerializedName("ClientTypeId")
    @Expose
    public String clientTypeId;
    @SerializedName("Name")
    @Expose
    public String name;
    @SerializedName("PrimaryContact")
    @Expose
    public String primaryContact;
    @SerializedName("Phone")
    @Expose
    public String phone;
    @SerializedName("Mobile")
    @Expose
    public String mobile;
    /**
     * Typed as Object, so Gson stores whatever the JSON holds without converting it to one type:
     * null stays null, text becomes a String, a number becomes a Double, and a nested object or
     * array becomes a Map or List. Callers must check the runtime type before casting.
     */
    @SerializedName("Fax")
    @Expose
    public Object fax;
    @SerializedName("Email")
    @Expose
    public String email;
    @SerializedName("AccountPassword")
    @Expose
    public String accountPassword;
    @SerializedName("BillingContact")
    @Expose
    public String billingContact;
    /**
     * The billing phone, mobile and fax share the Object typing of fax, while billingContact and
     * billingEmail are Strings; a JSON string such as "0123" lands here as a String, but a JSON
     * number would arrive as a Double, so code formatting these values should call toString or
     * test the type.
     */
    @SerializedName("BillingPhone")
    @Expose
    public Object billingPhone;
    @SerializedName("BillingMobile")
    @Expose
    public Object billingMobile;
    @SerializedName("BillingFax")
    @Expose
    public Object billingFax;
    @SerializedName("BillingEmail")
    @Expose
    public String billingEmail;
    /**
     * The primary address is held as separate Strings, one per JSON key, with no combining or
     * trimming; an absent Address2 key leaves null, while an empty JSON string gives an empty
     * String.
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
    public String country;
    /**
     * Coordinates are boxed Doubles: a JSON value of 51.5 becomes 51.5, and a missing or null
     * value stays null, so code passing them to a primitive double parameter must check for null
     * first or an unboxing NullPointerException follows.
     */
    @SerializedName("Latitude")
    @Expose
    public Double latitude;
    @SerializedName("Longitude")
    @Expose
    public Double longitude;
    /**
     * The billing address fields mirror the primary ones but are typed as Object, so unlike
     * address1 they may hold a String, a Double, a Map or null depending on the JSON.
     */
    @SerializedName("BillingAddress1")
    @Expose
    public Object billingAddress1;
    @SerializedName("BillingAddress2")
    @Expose
    public Object billingAddress2;
    @SerializedName("BillingArea")
    @Expose
    public Object billingArea;
    @SerializedName("BillingTownCity")
    @Expose
    public Object billingTownCity;
    @SerializedName("BillingCounty")
    @Expose
    public Object billingCounty;
    @SerializedName("BillingPostcode")
    @Expose
    public Object billingPostcode;
    @SerializedName("BillingCountry")
    @Expose
    public Object billingCountry;
    /**
     * Unlike latitude and longitude, the billing coordinates are Object, so a JSON 51.5 still
     * arrives as a Double at runtime but must be cast before use, and a string-valued coordinate
     * would arrive as a String instead.
     */
    @SerializedName("BillingLatitude")
    @Expose
    public Object billingLatitude;
    @SerializedName("BillingLongitude")
    @Expose
    public Object billingLongitude;
    /**
     * Account number and payment type stay as opaque strings; no lookup or validation happens
     * here.
     */
    @SerializedName("AccountNo")
    @Expose
    public String accountNo;
    @SerializedName("DefaultPaymentType")
    @Expose
    public String defaultPaymentType;
    /**
     * Dates and times are kept as the raw JSON text; nothing in this class parses or checks their
     * format, so any comparison or display must parse them elsewhere.
     */
    @SerializedName("StartDate")
    @Expose
    public String startDate;
    @SerializedName("EndDate")
    @Expose
    public String endDate;
    /**
     * Boolean flags are boxed, giving three states: true, false, and null when the key is missing.
     * An if test on getActive() with a null value throws NullPointerException, whereas
     * Boolean.TRUE.equals(...) treats null as false.
     */
    @SerializedName("Active")
    @Expose
    public Boolean active;
    @SerializedName("ImageUrl")
    @Expose
    public String imageUrl;
    /**
     * Scores arrive as Doubles even when the JSON holds whole numbers, so a value of 4 is read
     * back as 4.0; no range is enforced here.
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
    /**
     * Holds an identifier string only; nothing here resolves it to another object.
     */
    @SerializedName("PricingModelId")
    @Expose
    public String pricingModelId;
    /**
     * Another three-state boxed flag, stored as received; this class attaches no behaviour to it.
     */
    @SerializedName("AllVehicleTypeAccess")
    @Expose
    public Boolean allVehicleTypeAccess;
    @SerializedName("AutoInvoice")
    @Expose
    public Boolean autoInvoice;
    /**
     * The invoice period is free text as received from the JSON, with no parsing into a duration.
     */
    @SerializedName("InvoicePeriod")
    @Expose
    public String invoicePeriod;
    /**
     * Invoice split and group settings are Object-typed and follow the same runtime-type rules as
     * fax.
     */
    @SerializedName("InvoiceSplitField")
    @Expose
    public Object invoiceSplitField;
    @SerializedName("InvoiceGroupField")
    @Expose
    public Object invoiceGroupField;
    /**
     * Three-state like active: null means the JSON lacked the key, which is not the same as false.
     */
    @SerializedName("OnHold")
    @Expose
    public Boolean onHold;
    /**
     * Audit fields: the times are raw strings and the user ids are opaque strings, set only by
     * whatever the JSON or caller provides.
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
    /**
     * The record's identifier, kept as a String; this class does not override equals or hashCode,
     * so two Client objects with the same id are still different objects to collections.
     */
    @SerializedName("Id")
    @Expose
    public String id;

    /**
     * 
     * @return
     *     The tenantId
     */
    public String getTenantId() {
        // Returns the field itself with no default, so a missing JSON key yields null here.
        return tenantId;
    }

    /**
     * 
     * @param tenantId
     *     The TenantId
     */
    public void setTenantId(String tenantId) {
        // Void setter with the same effect as withTenantId; it performs no null or format check,
        // so passing null clears the value.
        this.tenantId = tenantId;
    }

    /**
     * Fluent setter: assigns the field and returns this same instance rather than a copy, so new
     * Client().withName("A").withId("1") gives one object with both fields set, and any other
     * holder of that reference sees the change.
     */
    public Client withTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    /**
     * 
     * @return
     *     The defaultCurrencyId
     */
    public String getDefaultCurrencyId() {
        return defaultCurrencyId;
    }

    /**
     * 
     * @param defaultCurrencyId
     *     The DefaultCurrencyId
     */
    public void setDefaultCurrencyId(String defaultCurrencyId) {
        this.defaultCurrencyId = defaultCurrencyId;
    }

    public Client withDefaultCurrencyId(String defaultCurrencyId) {
        this.defaultCurrencyId = defaultCurrencyId;
        return this;
    }

    /**
     * 
     * @return
     *     The clientTypeId
     */
    public String getClientTypeId() {
        return clientTypeId;
    }

    /**
     * 
     * @param clientTypeId
     *     The ClientTypeId
     */
    public void setClientTypeId(String clientTypeId) {
        this.clientTypeId = clientTypeId;
    }

    public Client withClientTypeId(String clientTypeId) {
        this.clientTypeId = clientTypeId;
        return this;
    }

    /**
     * 
     * @return
     *     The name
     */
    public String getName() {
        return name;
    }

    /**
     * 
     * @param name
     *     The Name
     */
    public void setName(String name) {
        this.name = name;
    }

    public Client withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * 
     * @return
     *     The primaryContact
     */
    public String getPrimaryContact() {
        return primaryContact;
    }

    /**
     * 
     * @param primaryContact
     *     The PrimaryContact
     */
    public void setPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
    }

    public Client withPrimaryContact(String primaryContact) {
        this.primaryContact = primaryContact;
        return this;
    }

    /**
     * 
     * @return
     *     The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 
     * @param phone
     *     The Phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public Client withPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * 
     * @return
     *     The mobile
     */
    public String getMobile() {
        return mobile;
    }

    /**
     * 
     * @param mobile
     *     The Mobile
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Client withMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * 
     * @return
     *     The fax
     */
    public Object getFax() {
        // Returns the stored Object unchanged; its class depends on what Gson or the caller put
        // there.
        return fax;
    }

    /**
     * 
     * @param fax
     *     The Fax
     */
    public void setFax(Object fax) {
        this.fax = fax;
    }

    public Client withFax(Object fax) {
        this.fax = fax;
        return this;
    }

    /**
     * 
     * @return
     *     The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * 
     * @param email
     *     The Email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public Client withEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * 
     * @return
     *     The accountPassword
     */
    public String getAccountPassword() {
        return accountPassword;
    }

    /**
     * 
     * @param accountPassword
     *     The AccountPassword
     */
    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public Client withAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
        return this;
    }

    /**
     * 
     * @return
     *     The billingContact
     */
    public String getBillingContact() {
        return billingContact;
    }

    /**
     * 
     * @param billingContact
     *     The BillingContact
     */
    public void setBillingContact(String billingContact) {
        this.billingContact = billingContact;
    }

    public Client withBillingContact(String billingContact) {
        this.billingContact = billingContact;
        return this;
    }

    /**
     * 
     * @return
     *     The billingPhone
     */
    public Object getBillingPhone() {
        return billingPhone;
    }

    /**
     * 
     * @param billingPhone
     *     The BillingPhone
     */
    public void setBillingPhone(Object billingPhone) {
        this.billingPhone = billingPhone;
    }

    public Client withBillingPhone(Object billingPhone) {
        this.billingPhone = billingPhone;
        return this;
    }

    /**
     * 
     * @return
     *     The billingMobile
     */
    public Object getBillingMobile() {
        return billingMobile;
    }

    /**
     * 
     * @param billingMobile
     *     The BillingMobile
     */
    public void setBillingMobile(Object billingMobile) {
        this.billingMobile = billingMobile;
    }

    public Client withBillingMobile(Object billingMobile) {
        this.billingMobile = billingMobile;
        return this;
    }

    /**
     * 
     * @return
     *     The billingFax
     */
    public Object getBillingFax() {
        return billingFax;
    }

    /**
     * 
     * @param billingFax
     *     The BillingFax
     */
    public void setBillingFax(Object billingFax) {
        this.billingFax = billingFax;
    }

    public Client withBillingFax(Object billingFax) {
        this.billingFax = billingFax;
        return this;
    }

    /**
     * 
     * @return
     *     The billingEmail
     */
    public String getBillingEmail() {
        return billingEmail;
    }

    /**
     * 
     * @param billingEmail
     *     The BillingEmail
     */
    public void setBillingEmail(String billingEmail) {
        this.billingEmail = billingEmail;
    }

    public Client withBillingEmail(String billingEmail) {
        this.billingEmail = billingEmail;
        return this;
    }

    /**
     * 
     * @return
     *     The address1
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * 
     * @param address1
     *     The Address1
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public Client withAddress1(String address1) {
        this.address1 = address1;
        return this;
    }

    /**
     * 
     * @return
     *     The address2
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * 
     * @param address2
     *     The Address2
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public Client withAddress2(String address2) {
        this.address2 = address2;
        return this;
    }

    /**
     * 
     * @return
     *     The area
     */
    public String getArea() {
        return area;
    }

    /**
     * 
     * @param area
     *     The Area
     */
    public void setArea(String area) {
        this.area = area;
    }

    public Client withArea(String area) {
        this.area = area;
        return this;
    }

    /**
     * 
     * @return
     *     The townCity
     */
    public String getTownCity() {
        return townCity;
    }

    /**
     * 
     * @param townCity
     *     The TownCity
     */
    public void setTownCity(String townCity) {
        this.townCity = townCity;
    }

    public Client withTownCity(String townCity) {
        this.townCity = townCity;
        return this;
    }

    /**
     * 
     * @return
     *     The county
     */
    public String getCounty() {
        return county;
    }

    /**
     * 
     * @param county
     *     The County
     */
    public void setCounty(String county) {
        this.county = county;
    }

    public Client withCounty(String county) {
        this.county = county;
        return this;
    }

    /**
     * 
     * @return
     *     The postcode
     */
    public String getPostcode() {
        return postcode;
    }

    /**
     * 
     * @param postcode
     *     The Postcode
     */
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public Client withPostcode(String postcode) {
        this.postcode = postcode;
        return this;
    }

    /**
     * 
     * @return
     *     The country
     */
    public String getCountry() {
        return country;
    }

    /**
     * 
     * @param country
     *     The Country
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public Client withCountry(String country) {
        this.country = country;
        return this;
    }

    /**
     * 
     * @return
     *     The latitude
     */
    public Double getLatitude() {
        // Returning the boxed Double keeps null distinct from 0.0, which matters because 0.0 is
        // itself a valid coordinate.
        return latitude;
    }

    /**
     * 
     * @param latitude
     *     The Latitude
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Client withLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * 
     * @return
     *     The longitude
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * 
     * @param longitude
     *     The Longitude
     */
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Client withLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }

    /**
     * 
     * @return
     *     The billingAddress1
     */
    public Object getBillingAddress1() {
        return billingAddress1;
    }

    /**
     * 
     * @param billingAddress1
     *     The BillingAddress1
     */
    public void setBillingAddress1(Object billingAddress1) {
        this.billingAddress1 = billingAddress1;
    }

    public Client withBillingAddress1(Object billingAddress1) {
        this.billingAddress1 = billingAddress1;
        return this;
    }

    /**
     * 
     * @return
     *     The billingAddress2
     */
    public Object getBillingAddress2() {
        return billingAddress2;
    }

    /**
     * 
     * @param billingAddress2
     *     The BillingAddress2
     */
    public void setBillingAddress2(Object billingAddress2) {
        this.billingAddress2 = billingAddress2;
    }

    public Client withBillingAddress2(Object billingAddress2) {
        this.billingAddress2 = billingAddress2;
        return this;
    }

    /**
     * 
     * @return
     *     The billingArea
     */
    public Object getBillingArea() {
        return billingArea;
    }

    /**
     * 
     * @param billingArea
     *     The BillingArea
     */
    public void setBillingArea(Object billingArea) {
        this.billingArea = billingArea;
    }

    public Client withBillingArea(Object billingArea) {
        this.billingArea = billingArea;
        return this;
    }

    /**
     * 
     * @return
     *     The billingTownCity
     */
    public Object getBillingTownCity() {
        return billingTownCity;
    }

    /**
     * 
     * @param billingTownCity
     *     The BillingTownCity
     */
    public void setBillingTownCity(Object billingTownCity) {
        this.billingTownCity = billingTownCity;
    }

    public Client withBillingTownCity(Object billingTownCity) {
        this.billingTownCity = billingTownCity;
        return this;
    }

    /**
     * 
     * @return
     *     The billingCounty
     */
    public Object getBillingCounty() {
        return billingCounty;
    }

    /**
     * 
     * @param billingCounty
     *     The BillingCounty
     */
    public void setBillingCounty(Object billingCounty) {
        this.billingCounty = billingCounty;
    }

    public Client withBillingCounty(Object billingCounty) {
        this.billingCounty = billingCounty;
        return this;
    }

    /**
     * 
     * @return
     *     The billingPostcode
     */
    public Object getBillingPostcode() {
        return billingPostcode;
    }

    /**
     * 
     * @param billingPostcode
     *     The BillingPostcode
     */
    public void setBillingPostcode(Object billingPostcode) {
        this.billingPostcode = billingPostcode;
    }

    public Client withBillingPostcode(Object billingPostcode) {
        this.billingPostcode = billingPostcode;
        return this;
    }

    /**
     * 
     * @return
     *     The billingCountry
     */
    public Object getBillingCountry() {
        return billingCountry;
    }

    /**
     * 
     * @param billingCountry
     *     The BillingCountry
     */
    public void setBillingCountry(Object billingCountry) {
        this.billingCountry = billingCountry;
    }

    public Client withBillingCountry(Object billingCountry) {
        this.billingCountry = billingCountry;
        return this;
    }

    /**
     * 
     * @return
     *     The billingLatitude
     */
    public Object getBillingLatitude() {
        return billingLatitude;
    }

    /**
     * 
     * @param billingLatitude
     *     The BillingLatitude
     */
    public void setBillingLatitude(Object billingLatitude) {
        this.billingLatitude = billingLatitude;
    }

    public Client withBillingLatitude(Object billingLatitude) {
        this.billingLatitude = billingLatitude;
        return this;
    }

    /**
     * 
     * @return
     *     The billingLongitude
     */
    public Object getBillingLongitude() {
        return billingLongitude;
    }

    /**
     * 
     * @param billingLongitude
     *     The BillingLongitude
     */
    public void setBillingLongitude(Object billingLongitude) {
        this.billingLongitude = billingLongitude;
    }

    public Client withBillingLongitude(Object billingLongitude) {
        this.billingLongitude = billingLongitude;
        return this;
    }

    /**
     * 
     * @return
     *     The accountNo
     */
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * 
     * @param accountNo
     *     The AccountNo
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public Client withAccountNo(String accountNo) {
        this.accountNo = accountNo;
        return this;
    }

    /**
     * 
     * @return
     *     The defaultPaymentType
     */
    public String getDefaultPaymentType() {
        return defaultPaymentType;
    }

    /**
     * 
     * @param defaultPaymentType
     *     The DefaultPaymentType
     */
    public void setDefaultPaymentType(String defaultPaymentType) {
        this.defaultPaymentType = defaultPaymentType;
    }

    public Client withDefaultPaymentType(String defaultPaymentType) {
        this.defaultPaymentType = defaultPaymentType;
        return this;
    }

    /**
     * 
     * @return
     *     The startDate
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * 
     * @param startDate
     *     The StartDate
     */
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public Client withStartDate(String startDate) {
        this.startDate = startDate;
        return this;
    }

    /**
     * 
     * @return
     *     The endDate
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * 
     * @param endDate
     *     The EndDate
     */
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Client withEndDate(String endDate) {
        this.endDate = endDate;
        return this;
    }

    /**
     * 
     * @return
     *     The active
     */
    public Boolean getActive() {
        // May return null when the JSON lacked the Active key; callers unboxing directly must
        // guard against that.
        return active;
    }

    /**
     * 
     * @param active
     *     The Active
     */
    public void setActive(Boolean active) {
        this.active = active;
    }

    public Client withActive(Boolean active) {
        this.active = active;
        return this;
    }

    /**
     * 
     * @return
     *     The imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 
     * @param imageUrl
     *     The ImageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Client withImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * 
     * @return
     *     The scoreOverall
     */
    public Double getScoreOverall() {
        return scoreOverall;
    }

    /**
     * 
     * @param scoreOverall
     *     The ScoreOverall
     */
    public void setScoreOverall(Double scoreOverall) {
        this.scoreOverall = scoreOverall;
    }

    public Client withScoreOverall(Double scoreOverall) {
        this.scoreOverall = scoreOverall;
        return this;
    }

    /**
     * 
     * @return
     *     The scoreBooking
     */
    public Double getScoreBooking() {
        return scoreBooking;
    }

    /**
     * 
     * @param scoreBooking
     *     The ScoreBooking
     */
    public void setScoreBooking(Double scoreBooking) {
        this.scoreBooking = scoreBooking;
    }

    public Client withScoreBooking(Double scoreBooking) {
        this.scoreBooking = scoreBooking;
        return this;
    }

    /**
     * 
     * @return
     *     The scoreRevenue
     */
    public Double getScoreRevenue() {
        return scoreRevenue;
    }

    /**
     * 
     * @param scoreRevenue
     *     The ScoreRevenue
     */
    public void setScoreRevenue(Double scoreRevenue) {
        this.scoreRevenue = scoreRevenue;
    }

    public Client withScoreRevenue(Double scoreRevenue) {
        this.scoreRevenue = scoreRevenue;
        return this;
    }

    /**
     * 
     * @return
     *     The pricingModelId
     */
    public String getPricingModelId() {
        return pricingModelId;
    }

    /**
     * 
     * @param pricingModelId
     *     The PricingModelId
     */
    public void setPricingModelId(String pricingModelId) {
        this.pricingModelId = pricingModelId;
    }

    public Client withPricingModelId(String pricingModelId) {
        this.pricingModelId = pricingModelId;
        return this;
    }

    /**
     * 
     * @return
     *     The allVehicleTypeAccess
     */
    public Boolean getAllVehicleTypeAccess() {
        return allVehicleTypeAccess;
    }

    /**
     * 
     * @param allVehicleTypeAccess
     *     The AllVehicleTypeAccess
     */
    public void setAllVehicleTypeAccess(Boolean allVehicleTypeAccess) {
        this.allVehicleTypeAccess = allVehicleTypeAccess;
    }

    public Client withAllVehicleTypeAccess(Boolean allVehicleTypeAccess) {
        this.allVehicleTypeAccess = allVehicleTypeAccess;
        return this;
    }

    /**
     * 
     * @return
     *     The autoInvoice
     */
    public Boolean getAutoInvoice() {
        return autoInvoice;
    }

    /**
     * 
     * @param autoInvoice
     *     The AutoInvoice
     */
    public void setAutoInvoice(Boolean autoInvoice) {
        this.autoInvoice = autoInvoice;
    }

    public Client withAutoInvoice(Boolean autoInvoice) {
        this.autoInvoice = autoInvoice;
        return this;
    }

    /**
     * 
     * @return
     *     The invoicePeriod
     */
    public String getInvoicePeriod() {
        return invoicePeriod;
    }

    /**
     * 
     * @param invoicePeriod
     *     The InvoicePeriod
     */
    public void setInvoicePeriod(String invoicePeriod) {
        this.invoicePeriod = invoicePeriod;
    }

    public Client withInvoicePeriod(String invoicePeriod) {
        this.invoicePeriod = invoicePeriod;
        return this;
    }

    /**
     * 
     * @return
     *     The invoiceSplitField
     */
    public Object getInvoiceSplitField() {
        return invoiceSplitField;
    }

    /**
     * 
     * @param invoiceSplitField
     *     The InvoiceSplitField
     */
    public void setInvoiceSplitField(Object invoiceSplitField) {
        this.invoiceSplitField = invoiceSplitField;
    }

    public Client withInvoiceSplitField(Object invoiceSplitField) {
        this.invoiceSplitField = invoiceSplitField;
        return this;
    }

    /**
     * 
     * @return
     *     The invoiceGroupField
     */
    public Object getInvoiceGroupField() {
        return invoiceGroupField;
    }

    /**
     * 
     * @param invoiceGroupField
     *     The InvoiceGroupField
     */
    public void setInvoiceGroupField(Object invoiceGroupField) {
        this.invoiceGroupField = invoiceGroupField;
    }

    public Client withInvoiceGroupField(Object invoiceGroupField) {
        this.invoiceGroupField = invoiceGroupField;
        return this;
    }

    /**
     * 
     * @return
     *     The onHold
     */
    public Boolean getOnHold() {
        return onHold;
    }

    /**
     * 
     * @param onHold
     *     The OnHold
     */
    public void setOnHold(Boolean onHold) {
        this.onHold = onHold;
    }

    public Client withOnHold(Boolean onHold) {
        this.onHold = onHold;
        return this;
    }

    /**
     * 
     * @return
     *     The creationTime
     */
    public String getCreationTime() {
        return creationTime;
    }

    /**
     * 
     * @param creationTime
     *     The CreationTime
     */
    public void setCreationTime(String creationTime) {
        this.creationTime = creationTime;
    }

    public Client withCreationTime(String creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    /**
     * 
     * @return
     *     The creationUserId
     */
    public String getCreationUserId() {
        return creationUserId;
    }

    /**
     * 
     * @param creationUserId
     *     The CreationUserId
     */
    public void setCreationUserId(String creationUserId) {
        this.creationUserId = creationUserId;
    }

    public Client withCreationUserId(String creationUserId) {
        this.creationUserId = creationUserId;
        return this;
    }

    /**
     * 
     * @return
     *     The modificationTime
     */
    public String getModificationTime() {
        return modificationTime;
    }

    /**
     * 
     * @param modificationTime
     *     The ModificationTime
     */
    public void setModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
    }

    public Client withModificationTime(String modificationTime) {
        this.modificationTime = modificationTime;
        return this;
    }

    /**
     * 
     * @return
     *     The modificationUserId
     */
    public String getModificationUserId() {
        return modificationUserId;
    }

    /**
     * 
     * @param modificationUserId
     *     The ModificationUserId
     */
    public void setModificationUserId(String modificationUserId) {
        this.modificationUserId = modificationUserId;
    }

    public Client withModificationUserId(String modificationUserId) {
        this.modificationUserId = modificationUserId;
        return this;
    }

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The Id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Like the other with-methods, mutates and returns this instance, so chained calls build up
     * one object.
     */
    public Client withId(String id) {
        this.id = id;
        return this;
    }


    /**
     * describeContents reports the kinds of special objects in the flattened form; returning 0
     * declares that it contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens all the fields in declaration order; flags is ignored. writeValue stores a type tag
     * before each value, including a tag for null, so nulls survive the round trip and
     * createFromParcel can rebuild each boxed type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these calls is the wire format: createFromParcel reads the same sequence,
        // and if one list gains, loses or reorders an entry, every later read gets its neighbour's
        // value and a cast such as (String) on a written Double throws ClassCastException.
        dest.writeValue(tenantId);
        dest.writeValue(defaultCurrencyId);
        dest.writeValue(clientTypeId);
        dest.writeValue(name);
        dest.writeValue(primaryContact);
        dest.writeValue(phone);
        dest.writeValue(mobile);
        // For Object fields writeValue picks the encoding from the runtime type; Strings, Doubles,
        // Booleans, Maps and Lists are supported, but a value of a type Parcel cannot write makes
        // this call throw a RuntimeException.
        dest.writeValue(fax);
        dest.writeValue(email);
        dest.writeValue(accountPassword);
        dest.writeValue(billingContact);
        dest.writeValue(billingPhone);
        dest.writeValue(billingMobile);
        dest.writeValue(billingFax);
        dest.writeValue(billingEmail);
        // Primary address fields follow the billing contact fields here, matching the declaration
        // order; keeping writes in declaration order makes it easy to compare this list with the
        // reads.
        dest.writeValue(address1);
        dest.writeValue(address2);
        dest.writeValue(area);
        dest.writeValue(townCity);
        dest.writeValue(county);
        dest.writeValue(postcode);
        dest.writeValue(country);
        // Doubles are tagged as doubles, so latitude 51.5 is read back as the Double 51.5 and a
        // null latitude comes back as null.
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeValue(billingAddress1);
        dest.writeValue(billingAddress2);
        dest.writeValue(billingArea);
        dest.writeValue(billingTownCity);
        dest.writeValue(billingCounty);
        dest.writeValue(billingPostcode);
        dest.writeValue(billingCountry);
        dest.writeValue(billingLatitude);
        // The billing coordinates are written as generic values, so a Double stays a Double and a
        // String stays a String after the round trip.
        dest.writeValue(billingLongitude);
        dest.writeValue(accountNo);
        dest.writeValue(defaultPaymentType);
        dest.writeValue(startDate);
        dest.writeValue(endDate);
        // Boolean flags are written with their own tag, keeping null distinct from false across
        // the parcel.
        dest.writeValue(active);
        dest.writeValue(imageUrl);
        dest.writeValue(scoreOverall);
        dest.writeValue(scoreBooking);
        dest.writeValue(scoreRevenue);
        dest.writeValue(pricingModelId);
        dest.writeValue(allVehicleTypeAccess);
        dest.writeValue(autoInvoice);
        dest.writeValue(invoicePeriod);
        dest.writeValue(invoiceSplitField);
        dest.writeValue(invoiceGroupField);
        dest.writeValue(onHold);
        dest.writeValue(creationTime);
        dest.writeValue(creationUserId);
        dest.writeValue(modificationTime);
        dest.writeValue(modificationUserId);
        // id is written last, so it must also be read last in createFromParcel.
        dest.writeValue(id);
    }

    /**
     * Android finds this field by its exact name CREATOR through reflection when unparcelling a
     * Client, so it must stay public, static and named exactly so.
     */
    public static final Creator<Client> CREATOR = new Creator<Client>() {

        // The casts below are checked at runtime regardless of this annotation, so a type mismatch
        // still throws ClassCastException.
        @SuppressWarnings({
            "unchecked"
        })
        @Override
        public Client createFromParcel(Parcel in) {
            // Starts from the no-argument constructor, so any field not assigned below would stay
            // null; each field written is assigned here, in the same order.
            Client instance = new Client();
            // The class loader argument is only consulted when readValue must instantiate
            // Parcelable or Serializable values; for tagged Strings, Doubles and Booleans it is
            // not needed, and casting null to String just yields null.
            instance.tenantId = ((String) in.readValue((String.class.getClassLoader())));
            instance.defaultCurrencyId = ((String) in.readValue((String.class.getClassLoader())));
            instance.clientTypeId = ((String) in.readValue((String.class.getClassLoader())));
            instance.name = ((String) in.readValue((String.class.getClassLoader())));
            instance.primaryContact = ((String) in.readValue((String.class.getClassLoader())));
            instance.phone = ((String) in.readValue((String.class.getClassLoader())));
            instance.mobile = ((String) in.readValue((String.class.getClassLoader())));
            // Object fields are read without a cast, so they come back as whatever type was
            // written; a Map written from Gson's map type is rebuilt as a HashMap, and a List as
            // an ArrayList.
            instance.fax = in.readValue((Object.class.getClassLoader()));
            instance.email = ((String) in.readValue((String.class.getClassLoader())));
            instance.accountPassword = ((String) in.readValue((String.class.getClassLoader())));
            instance.billingContact = ((String) in.readValue((String.class.getClassLoader())));
            instance.billingPhone = in.readValue((Object.class.getClassLoader()));
            instance.billingMobile = in.readValue((Object.class.getClassLoader()));
            instance.billingFax = in.readValue((Object.class.getClassLoader()));
            // billingEmail is a String field read between Object fields, so its position must
            // match exactly; reading it one slot early would cast the billingFax value to String.
            instance.billingEmail = ((String) in.readValue((String.class.getClassLoader())));
            instance.address1 = ((String) in.readValue((String.class.getClassLoader())));
            instance.address2 = ((String) in.readValue((String.class.getClassLoader())));
            instance.area = ((String) in.readValue((String.class.getClassLoader())));
            instance.townCity = ((String) in.readValue((String.class.getClassLoader())));
            instance.county = ((String) in.readValue((String.class.getClassLoader())));
            instance.postcode = ((String) in.readValue((String.class.getClassLoader())));
            instance.country = ((String) in.readValue((String.class.getClassLoader())));
            // Reading a Double here relies on the writer having tagged a Double at this position;
            // the cast fails if the order above drifted.
            instance.latitude = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.longitude = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.billingAddress1 = in.readValue((Object.class.getClassLoader()));
            instance.billingAddress2 = in.readValue((Object.class.getClassLoader()));
            instance.billingArea = in.readValue((Object.class.getClassLoader()));
            instance.billingTownCity = in.readValue((Object.class.getClassLoader()));
            instance.billingCounty = in.readValue((Object.class.getClassLoader()));
            instance.billingPostcode = in.readValue((Object.class.getClassLoader()));
            instance.billingCountry = in.readValue((Object.class.getClassLoader()));
            instance.billingLatitude = in.readValue((Object.class.getClassLoader()));
            instance.billingLongitude = in.readValue((Object.class.getClassLoader()));
            instance.accountNo = ((String) in.readValue((String.class.getClassLoader())));
            instance.defaultPaymentType = ((String) in.readValue((String.class.getClassLoader())));
            instance.startDate = ((String) in.readValue((String.class.getClassLoader())));
            instance.endDate = ((String) in.readValue((String.class.getClassLoader())));
            // The Boolean cast accepts null, so a client with no Active value is restored with
            // active still null.
            instance.active = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.imageUrl = ((String) in.readValue((String.class.getClassLoader())));
            instance.scoreOverall = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreBooking = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.scoreRevenue = ((Double) in.readValue((Double.class.getClassLoader())));
            instance.pricingModelId = ((String) in.readValue((String.class.getClassLoader())));
            instance.allVehicleTypeAccess = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.autoInvoice = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.invoicePeriod = ((String) in.readValue((String.class.getClassLoader())));
            // These two Object reads mirror the two invoice-field writes that sit between
            // invoicePeriod and onHold.
            instance.invoiceSplitField = in.readValue((Object.class.getClassLoader()));
            instance.invoiceGroupField = in.readValue((Object.class.getClassLoader()));
            instance.onHold = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
            instance.creationTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.creationUserId = ((String) in.readValue((String.class.getClassLoader())));
            instance.modificationTime = ((String) in.readValue((String.class.getClassLoader())));
            instance.modificationUserId = ((String) in.readValue((String.class.getClassLoader())));
            // The final read consumes the id written last; the parcel position then sits just past
            // this Client, where a caller may read further data.
            instance.id = ((String) in.readValue((String.class.getClassLoader())));
            // Returns a new instance with the same field values as the one written, but a distinct
            // object; Object fields holding maps or lists are new containers too.
            return instance;
        }

        // Used by Parcel when reading arrays of Client; it only allocates the array, so
        // newArray(3) returns three null slots for the caller to fill.
        @Override
        public Client[] newArray(int size) {
            // Array length comes straight from size, so a negative size throws
            // NegativeArraySizeException.
            return (new Client[size]);
        }

    };


}
