/*
 * Holds one booking-history row, built from separate values through the long constructor and
 * passed between screens as a Parcelable. Several getters do work on read: the booking date is
 * reformatted from ISO to day/month/year, the passenger name goes through
 * StringUtils.capitalizeString, the image path becomes a full URL or an empty string, and the
 * total commission is summed from its two parts. writeToParcel and the Parcel constructor share
 * one fixed field order, using writeString/readString for text and writeValue/readValue for boxed
 * numbers so that nulls come through.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.minovex.android.driversapp.utils.StringUtils;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * A flattened booking-history row built by hand rather than by Gson. Every field survives
 * parcelling.
 */
public class CustomHistoryList implements Parcelable {
    /**
     * There are no Gson annotations, so these fields are filled by the constructors and setters.
     */
    private String LocalId;
    private String BookingDate;
    private String BookingDateTime;
    private String FirstBookingStop;
    private Double WaitingTime;
    private Double WaitingCommission;
    private Double JourneyCommission;
    private String LastStop;
    private Double EstimatedDistance;
    private Double EstimatedDuration;

    /**
     * Filled only by the setter and by parcelling. getTotalCommission works out its value from the
     * journey and waiting parts instead of returning this field.
     */
    private Double TotalCommission;
    private String PassengerName;
    private String ImageUrl;
    private String flightInfoId;
    private String driverNotes;
    private String BookingId;
    private Integer Pax;


    /**
     * Takes 21 values in an order that differs from the field declarations (pax before imageUrl;
     * vehicleTypeName before flightOrigin, flightNumber, clientName and paymentMethod). Most of
     * them are Strings, so callers must line up arguments by position with care, because the
     * compiler cannot catch two swapped Strings. TotalCommission is not a parameter and starts as
     * null.
     */
    public CustomHistoryList(String localId, String bookingDate, String bookingDateTime, String firstBookingStop, Double waitingTime, Double waitingCommission, Double journeyCommission, String lastStop, Double estimatedDistance,Double estimatedDuration,String passengerName,Integer pax,String imageUrl, String flightInfoId, String driverNotes, String bookingId,String vehicleTypeName,String flightOrigin, String flightNumber,String clientName,String paymentMethod) {
        LocalId = localId;
        BookingDate = bookingDate;
        BookingDateTime = bookingDateTime;
        FirstBookingStop = firstBookingStop;
        WaitingTime = waitingTime;
        WaitingCommission = waitingCommission;
        JourneyCommission = journeyCommission;
        LastStop = lastStop;
        EstimatedDistance = estimatedDistance;
        this.EstimatedDuration = estimatedDuration;
        PassengerName = passengerName;
        this.Pax = pax;
        this.ImageUrl = imageUrl;
        this.flightInfoId = flightInfoId;
        this.driverNotes = driverNotes;
        this.BookingId = bookingId;
        this.VehicleTypeName = vehicleTypeName;
        this.ClientName = clientName;
        this.VehicleTypeName = vehicleTypeName;
        this.FlightOrigin = flightOrigin;
        this.FlightNumber = flightNumber;
        this.PaymentMethod = paymentMethod;
    }

    private String VehicleTypeName;

    private String ClientName;

    private String FlightOrigin;

    private String FlightNumber;

    private String PaymentMethod;

    public Double getEstimatedDuration() {
        return EstimatedDuration;
    }

    public void setEstimatedDuration(Double estimatedDuration) {
        EstimatedDuration = estimatedDuration;
    }

/**
 * Parses the whole stored BookingDate as an ISO yyyy-MM-dd date with no substring step, so a
 * date-time string throws DateTimeParseException and a null one throws NullPointerException. The
 * output follows the dd/MM/yyyy pattern, so day 5 of month 3 prints as 05/03 followed by the
 * four-digit year.
 */
public String getBookingDate() {
    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    LocalDate localDate = LocalDate.parse(BookingDate);
    return localDate.format(dtf);
}

    public String getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getClientName() {
        return ClientName;
    }

    public void setClientName(String clientName) {
        ClientName = clientName;
    }

    public String getVehicleTypeName() {
        return VehicleTypeName;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        VehicleTypeName = vehicleTypeName;
    }

    public String getFlightOrigin() {
        return FlightOrigin;
    }

    public void setFlightOrigin(String flightOrigin) {
        FlightOrigin = flightOrigin;
    }

    public String getFlightNumber() {
        return FlightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        FlightNumber = flightNumber;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public String getFlightInfoId() {
        return flightInfoId;
    }

    public void setFlightInfoId(String flightInfoId) {
        this.flightInfoId = flightInfoId;
    }

    public String getDriverNotes() {
        return driverNotes;
    }

    public void setDriverNotes(String driverNotes) {
        this.driverNotes = driverNotes;
    }

    public Double getWaitingTime() {
        return WaitingTime;
    }

    public void setWaitingTime(Double waitingTime) {
        WaitingTime = waitingTime;
    }

    public Double getWaitingCommission() {
        return WaitingCommission;
    }

    public void setWaitingCommission(Double waitingCommission) {
        WaitingCommission = waitingCommission;
    }

    public Double getJourneyCommission() {
        return JourneyCommission;
    }

    public void setJourneyCommission(Double journeyCommission) {
        JourneyCommission = journeyCommission;
    }

    public String getLastStop() {
        return LastStop;
    }

    public void setLastStop(String lastStop) {
        LastStop = lastStop;
    }

    public Double getEstimatedDistance() {
        return EstimatedDistance;
    }

    public void setEstimatedDistance(Double estimatedDistance) {
        EstimatedDistance = estimatedDistance;
    }

    /**
     * Treats a missing part as zero, so a journey commission of 12.5 with a null waiting
     * commission gives 12.5, and two nulls give 0.0. The result is never null.
     */
    public Double getTotalCommission() {
        Double journeyCommission=0.0;
        Double waitingCommission=0.0;

        if(getJourneyCommission()!=null){
            journeyCommission=getJourneyCommission();
        }

        if(getWaitingCommission()!=null){
            waitingCommission=getWaitingCommission();
        }
        return journeyCommission + waitingCommission;
    }

    public void setTotalCommission(Double totalCommission) {
        TotalCommission = totalCommission;
    }


    public String getLocalId() {
        return LocalId;
    }

    public void setLocalId(String localId) {
        LocalId = localId;
    }

    public String getBookingDateTime() {
        return BookingDateTime;
    }

    public void setBookingDateTime(String bookingDateTime) {
        BookingDateTime = bookingDateTime;
    }

    public String getFirstBookingStop() {
        return FirstBookingStop;
    }

    public void setFirstBookingStop(String firstBookingStop) {
        FirstBookingStop = firstBookingStop;
    }

    /**
     * The stored name is kept as given, and the transformation happens on every read;
     * writeToParcel writes the raw field.
     */
    public String getPassengerName() {
        return StringUtils.capitalizeString(PassengerName);
    }

    public void setPassengerName(String passengerName) {
        PassengerName = passengerName;
    }

    /**
     * Returns an empty string, never null, when no usable path is stored. A null field and the
     * literal text null in any letter case both count as missing.
     */
    public String getImageUrl() {

        if(ImageUrl != null && !ImageUrl.equalsIgnoreCase("null")) {
            // Absolute URLs are used as they are, relative paths point into blob storage
            if (ImageUrl.regionMatches(true, 0, "http", 0, 4)) {
                return ImageUrl;
            }

            // A relative path such as images/a.png is appended to the fixed storage base, and a
            // leading slash in the stored path is not stripped.
            return "https://blobstore.example//" + ImageUrl;
        }else{
            return "";
        }

    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public Integer getPax() {
        return Pax;
    }

    public void setPax(Integer pax) {
        Pax = pax;
    }



    public static final Creator<CustomHistoryList> CREATOR = new Creator<CustomHistoryList>() {
        @Override
        public CustomHistoryList createFromParcel(Parcel in) {
            return new CustomHistoryList(in);
        }

        @Override
        public CustomHistoryList[] newArray(int size) {
            return new CustomHistoryList[size];
        }
    };

    /**
     * Returns the same CREATOR instance the framework uses.
     */
    public static Creator<CustomHistoryList> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order and the method used must match the Parcel constructor exactly. Strings go through
     * writeString and boxed numbers through writeValue, whose type tag lets null Doubles and the
     * Integer pax round-trip. EstimatedDuration is written after Pax rather than beside the other
     * estimates, and the reader follows that same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(LocalId);
        dest.writeString(BookingDate);
        dest.writeString(BookingDateTime);
        dest.writeString(FirstBookingStop);
        dest.writeValue(WaitingTime);
        dest.writeValue(WaitingCommission);
        dest.writeValue(JourneyCommission);
        dest.writeString(LastStop);
        dest.writeValue(EstimatedDistance);
        // The raw TotalCommission field is parcelled, so a value set by setTotalCommission
        // survives even though getTotalCommission does not read it.
        dest.writeValue(TotalCommission);
        dest.writeString(PassengerName);
        dest.writeString(ImageUrl);
        dest.writeString(flightInfoId);
        dest.writeString(driverNotes);
        dest.writeString(BookingId);
        dest.writeValue(Pax);
        dest.writeValue(EstimatedDuration);
        dest.writeString(VehicleTypeName);
        dest.writeString(ClientName);
        dest.writeString(FlightOrigin);
        dest.writeString(FlightNumber);
        dest.writeString(PaymentMethod);
    }

    /**
     * Reads the same 22 fields in the same order and with the same read methods that writeToParcel
     * used.
     */
    protected CustomHistoryList(Parcel in) {
        LocalId = in.readString();
        BookingDate = in.readString();
        BookingDateTime = in.readString();
        FirstBookingStop = in.readString();
        WaitingTime = (Double) in.readValue((Double.class.getClassLoader()));
        WaitingCommission = ((Double) in.readValue((Integer.class.getClassLoader())));
        JourneyCommission = ((Double) in.readValue((Double.class.getClassLoader())));
        LastStop = in.readString();
        EstimatedDistance = ((Double) in.readValue((Double.class.getClassLoader())));
        TotalCommission = ((Double) in.readValue((Double.class.getClassLoader())));
        PassengerName=in.readString();
        ImageUrl=in.readString();
        flightInfoId=in.readString();
        driverNotes=in.readString();
        BookingId=in.readString();
        Pax = (Integer) in.readValue(Integer.class.getClassLoader());
        EstimatedDuration = (Double) in.readValue(Double.class.getClassLoader());
        VehicleTypeName = in.readString();
        ClientName = in.readString();
        FlightOrigin = in.readString();
        FlightNumber = in.readString();
        PaymentMethod = in.readString();
    }

    /**
     * Joins the reformatted date and the raw time text with a space. String concatenation prints a
     * null time as the word null, and a bad date throws from getBookingDate.
     */
    public String getBookingDateAndTime() {
        return getBookingDate() + " " + getBookingDateTime();
    }
}
