/*
 * Holds one driver's booking as Gson reads it from JSON (the @Expose/@SerializedName fields), and
 * carries it between Android components through Parcelable and into data-bound layouts through
 * BaseObservable. Getters turn the raw fields into display text: commission totals rounded to two
 * places, formatted booked date-times, stop labels, flight numbers and bidding prompts. Stop
 * lookups assume the stops' stopOrder values run from 1 to the list size, and the copy constructor
 * writes "Pickup", "Via" and "Drop Off" titles onto those stops. The Parcel constructor must read
 * fields in exactly the order and encoding writeToParcel writes them. Most derived getters catch
 * any exception, pass it to ApplicationClass.handleException and return a fallback such as "", "-"
 * or null.
 */
package com.minovex.android.driversapp.models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.minovex.android.driversapp.ApplicationClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class Booking extends BaseObservable implements Parcelable, UpcomingAdapterItem, Comparable<Booking> {


    /**
     * Parceled behind a presence byte, so a null id comes back as null rather than as a written
     * null string.
     */
    @Expose
    @SerializedName("LocalId")
    public String localId;
    @Expose
    @SerializedName("DriverNotes")
    public String driverNotes;
    @Expose
    @SerializedName("BookingStatus")
    public String bookingStatus;
    @Expose
    @SerializedName("BookedDateTime")
    public String bookedDateTime;
    @Expose
    @SerializedName("Id")
    public String id;
    @Expose
    @SerializedName("DriverId")
    public String driverId;
    @Expose
    @SerializedName("FlightInfoId")
    public String flightInfoId;
    /**
     * Parceled as one tri-state byte: 0x02 for null, 0x01 for true, 0x00 for false. When true,
     * getLastStop returns "AsDirected" and the copy constructor appends a synthetic drop-off stop.
     */
    public Boolean AsDirected;
    /**
     * The stopOrder of the stop the driver heads to next; getNextStop turns null or 0 into 1 and
     * stores that back here.
     */
    public Integer NextStop;
    /**
     * The copy constructor turns null into "", while the Parcel round trip keeps null.
     */
    public String JobClearDateTime;
    /**
     * Neither parceled nor copied by the copy constructor, so it comes back null after either;
     * toString is the only place it is read here.
     */
    @Expose
    @SerializedName("StopOrder")
    public Integer stopOrder;
    /**
     * Set only by the copy constructor, to journeyCommission + waitingCommission;
     * getTotalCommission computes its own sum and does not read this field. It is not parceled, so
     * it is 0 after unparceling.
     */
    public Double totalCommission = 0d;
    /**
     * The parcel stores a single 0/1 byte for this, so a null value comes back as false.
     */
    @Expose
    @SerializedName("DriverAck")
    @Nullable
    public Boolean DriverAck;
    @Expose
    @SerializedName("ActualCost")
    public Double actualCost;
    @Expose
    @SerializedName("InvoiceCost")
    public Double invoiceCost;
    @Expose
    @SerializedName("PaymentMethod")
    public String paymentMethod;
    @Expose
    @SerializedName("PassengerNotificationPhone")
    public String passengerNotificationPhone;
    @Expose
    @SerializedName("EncodedRoute")
    public String encodedRoute;
    @Bindable
    @Expose
    @SerializedName("Pax")
    public Integer pax;
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;
    /**
     * Ordered stops of the journey. getPickup, getDropStop, getDropOff and getLastStop find stops
     * by stopOrder (1 for the pickup, the list size for the drop-off), not by position.
     */
    @Expose
    @SerializedName("BookingStops")

    public List<BookingStop> bookingStops = null;
    @Expose
    @SerializedName("LeadPassenger")
    public LeadPassenger leadPassenger;
    @Expose
    @SerializedName("FlightInfo")
    public FlightInfo flightInfo;
    @Expose
    @SerializedName("EstimatedDuration")
    public Double estimatedDuration;
    @Expose
    @SerializedName("EstimatedDistance")
    public Double estimatedDistance;
    @Expose
    @SerializedName("WaitingCommission")
    public Double waitingCommission;
    @Expose
    @SerializedName("WaitingTime")
    public Double waitingTime;
    @Expose
    @SerializedName("VehicleType")
    public VehicleType vehicleType;
    @Expose
    @SerializedName("Client")
    public Client client;
    /**
     * Read through getJourneyCommission by getTotalCommission and getTotalCommissionModified.
     */
    @Expose
    @SerializedName("JourneyCommission")
    private Double journeyCommission;
    /**
     * Filled from the JSON key "Origin".
     */
    @Expose
    @SerializedName("Origin")
    public String FlightOrigin;
    /**
     * Exposed as getNow/setNow; copied by the copy constructor but not parceled, so it is null
     * after unparceling.
     */
    public Boolean isNow;
    /**
     * Parceled with writeValue, which writes its own type tag, so a null survives the round trip
     * without a separate presence byte.
     */
    @Expose
    @SerializedName("ManualCommission")
    private Double manualCommission;
    /**
     * Parceled as the same tri-state byte as AsDirected; isBiddable may reset it to false.
     */
    public Boolean IsAuctionBooking;
    /**
     * Bidding amount, formatted by getBiddingAmount (two places) and getIntegerBiddingAmount
     * (truncated).
     */
    public Double Amount;
    /**
     * Separate from vehicleType: getVehicleNameForBidding returns this field, while
     * getVehicleTypeName reads vehicleType.getName().
     */
    public String VehicleTypeName;
    /**
     * Separate from flightInfo: getFlightNumberForBidding returns this field, while
     * getFlightNumber reads flightInfo.
     */
    public String FlightNumber;


    public Boolean getNow() {
        return isNow;
    }

    public void setNow(Boolean now) {
        isNow = now;
    }

    /**
     * @return the total commission
     */
    public BigDecimal getTotalCommission() {
        try {

            // A null journey or waiting commission counts as 0, so journey 10.0 with no waiting
            // commission gives 10.00.
            Double journeyCommission = 0.0;
            Double waitingCommission = 0.0;

            if (this.getJourneyCommission() != null) {
                journeyCommission = this.getJourneyCommission();
            }

            if (this.getWaitingCommission() != null) {

                waitingCommission = this.getWaitingCommission();
            }
            double totalcost = journeyCommission + waitingCommission;
            // BigDecimal.valueOf takes the sum's decimal text, so a sum such as 12.345 rounds up.
            BigDecimal ret = BigDecimal.valueOf(totalcost);
            ret = ret.setScale(2, BigDecimal.ROUND_HALF_UP);
            return ret;
        } catch (Exception exception) {
            // Any failure is reported and the method falls through to a 0 with scale 0, which
            // prints as "0", not "0.00".
            ApplicationClass.handleException(exception);
        }
        return new BigDecimal(0);
    }

    /**
     * Joins first name and surname with one space; a booking without a lead passenger shows "-". A
     * null name part is printed as the text "null" by string concatenation.
     */
    public String getPassengerName() {
        try {
            if (leadPassenger != null) {
                return leadPassenger.getFirstname() + " " + leadPassenger.getSurname();
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return "-";
    }

    /**
     * Cash: manual commission minus actual cost, or actual cost minus journey commission when
     * there is no manual commission; for example actual 40 and journey 30 give 10.00. Other
     * payment methods: the manual commission, or else the journey commission. When a subtraction
     * meets a null value, unboxing throws, the exception is handled and the result is 0.00.
     */
    public BigDecimal getTotalCommissionModified() {
        Double jobCommission = 0.0;
        Double waitingTimeCommission = 0.0;
        Double totalCommission;
        try {
            totalCommission = 0.0;
            jobCommission = 0.0;
            waitingTimeCommission = 0.0;

            // getPaymentMethod maps null or empty to "NA", so this value is never null, and such
            // bookings take the non-cash branch.
            String paymentMethod = getPaymentMethod();

            if (paymentMethod.equalsIgnoreCase("Cash")) {


                if (this.getManualCommission() != null) {
                    jobCommission = this.getManualCommission() - this.getActualCost();
                } else if (this.getManualCommission() == null) {


                    jobCommission = this.getActualCost() - this.getJourneyCommission();
                }

            } else if (!paymentMethod.equalsIgnoreCase("cash")) {


                if (this.getManualCommission() != null) {
                    jobCommission = this.getManualCommission();
                } else if (this.getManualCommission() == null) {


                    jobCommission = this.getJourneyCommission();
                }
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }

        // new BigDecimal(double) keeps the exact binary value before rounding half-down; 5.125 is
        // exact in binary and gives 5.12.
        BigDecimal bd = new BigDecimal(jobCommission);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        return bd;
    }


    public String getDateTime() {
        try {
            // The zone or offset is dropped and the booked wall-clock time is kept. Text without
            // an offset or zone cannot form a ZonedDateTime, so it fails like null and the method
            // returns "".
            LocalDateTime date = ZonedDateTime.parse(bookedDateTime, DateTimeFormatter.ISO_DATE_TIME).toLocalDateTime();
            // The result is always 16 characters, so getNextStopTitle can take the time from index
            // 11 on.
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");
            return dateTimeFormatter.format(date);
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return "";
    }

    /**
     * Same parsing as getDateTime, but only the day, month and year are printed.
     */
    public String getDate() {
        try {
            LocalDateTime date = ZonedDateTime.parse(bookedDateTime, DateTimeFormatter.ISO_DATE_TIME).toLocalDateTime();
            DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            return dateTimeFormatter.format(date);
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return "";
    }

    /**
     * Null and "" both become "NA", which getTotalCommissionModified compares against "Cash".
     */
    public String getPaymentMethod() {
        if (paymentMethod != null && !paymentMethod.equals("")) {
            return paymentMethod;
        } else {
            return "NA";
        }

    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
    }


    public VehicleType getVehicleType() {
        return vehicleType;
    }


    /**
     * Reads the nested vehicleType, not the VehicleTypeName field, and shows "-" when it is
     * absent.
     */
    public String getVehicleTypeName() {
        if (vehicleType != null) {
            return vehicleType.getName();
        } else {
            return "-";
        }

    }

    public void setVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
    }


    public FlightInfo getFlightInfo() {
        return flightInfo;
    }

    public void setFlightInfo(FlightInfo flightInfo) {
        this.flightInfo = flightInfo;
    }

    public Double getJourneyCommission() {
        return journeyCommission;
    }

    public void setJourneyCommission(Double journeyCommission) {
        this.journeyCommission = journeyCommission;
    }

    public Double getWaitingTime() {
        return waitingTime;
    }

    public void setWaitingTime(Double waitingTime) {
        this.waitingTime = waitingTime;
    }

    public Double getWaitingCommission() {
        return waitingCommission;
    }

    public void setWaitingCommission(Double waitingCommission) {
        this.waitingCommission = waitingCommission;
    }

    public Double getEstimatedDistance() {
        return estimatedDistance;
    }

    public void setEstimatedDistance(Double estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    public Double getEstimatedDuration() {
        return estimatedDuration;
    }

    public void setEstimatedDuration(Double estimatedDuration) {
        this.estimatedDuration = estimatedDuration;
    }

    /**
     * Returns null for "" but leaves the stored field unchanged, unlike getDriverNotes.
     */
    public String getFlightInfoId() {
        if (flightInfoId != null && flightInfoId.equals("")) {
            return null;
        } else {
            return flightInfoId;
        }
    }

    public void setFlightInfoId(String flightInfoId) {
        this.flightInfoId = flightInfoId;
    }

    /**
     * Normalises a stored "" to null in the field itself, so later reads and the parcel see null.
     */
    public String getDriverNotes() {
        if (driverNotes != null && driverNotes.equals("")) {
            driverNotes = null;
        }
        return driverNotes;
    }

    public void setDriverNotes(String driverNotes) {
        this.driverNotes = driverNotes;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }


    public String getBookingStatus() {
        return bookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        this.bookingStatus = bookingStatus;
    }

    public String getBookedDateTime() {
        return bookedDateTime;
    }

    public void setBookedDateTime(String bookedDateTime) {
        this.bookedDateTime = bookedDateTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public LeadPassenger getLeadPassenger() {
        return leadPassenger;
    }


    public void setLeadPassenger(LeadPassenger leadPassenger) {
        this.leadPassenger = leadPassenger;
    }

    public List<BookingStop> getBookingStops() {
        return bookingStops;
    }

    public void setBookingStops(List<BookingStop> bookingStops) {
        this.bookingStops = bookingStops;
    }

    /**
     * Fluent setter that returns this so calls can be chained.
     */
    public Booking withClient(Client client) {
        this.client = client;
        return this;
    }

    public Booking withVehicleType(VehicleType vehicleType) {
        this.vehicleType = vehicleType;
        return this;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field on
     * only one side shifts every later read. A presence byte of 0x00 means null. isNow, stopOrder
     * and totalCommission are not written, so they come back as null, null and 0.
     */
    protected Booking(Parcel in) {
        NextStop = in.readByte() == 0x00 ? null : in.readInt();
        byte AsDirectedVal = in.readByte();
        // 0x02 means null; otherwise any non-zero byte is true.
        AsDirected = AsDirectedVal == 0x02 ? null : AsDirectedVal != 0x00;
        journeyCommission = in.readByte() == 0x00 ? null : in.readDouble();
        invoiceCost = in.readByte() == 0x00 ? null : in.readDouble();
        actualCost = in.readByte() == 0x00 ? null : in.readDouble();
        waitingTime = in.readByte() == 0x00 ? null : in.readDouble();
        waitingCommission = in.readByte() == 0x00 ? null : in.readDouble();
        estimatedDistance = in.readByte() == 0x00 ? null : in.readDouble();
        estimatedDuration = in.readByte() == 0x00 ? null : in.readDouble();
        // readString returns null for a null written by writeString, so these strings need no
        // presence byte.
        JobClearDateTime = in.readString();
        flightInfoId = in.readString();
        driverNotes = in.readString();
        localId = in.readByte() == 0x00 ? null : in.readString();
        encodedRoute = in.readByte() == 0x00 ? null : in.readString();
        bookingStatus = in.readString();
        bookedDateTime = in.readString();
        id = in.readString();
        driverId = in.readString();
        // Null was written as 0, so it comes back as false.
        DriverAck = in.readByte() != 0;
        passengerNotificationPhone = in.readString();
        leadPassenger = (LeadPassenger) in.readValue(LeadPassenger.class.getClassLoader());
        // 0x01 means a list was written; otherwise the field stays null rather than becoming an
        // empty list.
        if (in.readByte() == 0x01) {
            bookingStops = new ArrayList<BookingStop>();
            in.readList(bookingStops, BookingStop.class.getClassLoader());
        } else {
            bookingStops = null;
        }
        imageUrl = in.readString();
        pax = in.readByte() == 0x00 ? null : in.readInt();
        flightInfo = (FlightInfo) in.readValue(FlightInfo.class.getClassLoader());
        client = (Client) in.readValue(Client.class.getClassLoader());
        vehicleType = (VehicleType) in.readValue(VehicleType.class.getClassLoader());
        paymentMethod = in.readString();
        byte IsAuctionBookingVal = in.readByte();
        IsAuctionBooking = IsAuctionBookingVal == 0x02 ? null : IsAuctionBookingVal != 0x00;
        Amount = in.readByte() == 0x00 ? null : in.readDouble();
        VehicleTypeName = in.readString();
        FlightNumber = in.readString();
        FlightOrigin = in.readString();
        // readValue reads the type tag that writeValue wrote, which is how a null comes back as
        // null.
        manualCommission = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * Copies the booking and sets display titles on its stops. Null journey and waiting
     * commissions, actual cost, distance, duration and NextStop become 0, and a null
     * JobClearDateTime becomes "". The stops are shared with oldBooking and their titles are
     * changed in place; only an "as directed" booking gets its own list. If oldBooking has a
     * null or empty stop list, the exception is handled here and every field after actualCost
     * keeps its default.
     */
    public Booking(Booking oldBooking) {
        try {
            this.journeyCommission = oldBooking.journeyCommission != null ? oldBooking.journeyCommission : 0;
            // Unlike the two commissions, waitingTime keeps null, since nothing reads it in the
            // commission sums.
            this.waitingTime = oldBooking.waitingTime;
            this.waitingCommission = oldBooking.waitingCommission != null ? oldBooking.waitingCommission : 0;
            this.estimatedDistance = oldBooking.estimatedDistance != null ? oldBooking.estimatedDistance : 0;
            this.NextStop = oldBooking.NextStop != null ? oldBooking.NextStop : 0;
            this.estimatedDuration = oldBooking.estimatedDuration != null ? oldBooking.estimatedDuration : 0;
            this.flightInfoId = oldBooking.flightInfoId;
            this.driverNotes = oldBooking.driverNotes;
            this.DriverAck = oldBooking.DriverAck;
            this.localId = oldBooking.localId;
            this.encodedRoute = oldBooking.encodedRoute;
            this.bookingStatus = oldBooking.bookingStatus;
            this.bookedDateTime = oldBooking.bookedDateTime;
            this.AsDirected = oldBooking.AsDirected;
            this.IsAuctionBooking = oldBooking.IsAuctionBooking;
            this.isNow = oldBooking.isNow;
            this.id = oldBooking.id;
            this.driverId = oldBooking.driverId;
            this.passengerNotificationPhone = oldBooking.passengerNotificationPhone;
            this.leadPassenger = oldBooking.leadPassenger;
            this.imageUrl = oldBooking.imageUrl;
            this.pax = oldBooking.pax;
            this.JobClearDateTime = oldBooking.JobClearDateTime != null ? oldBooking.JobClearDateTime : "";
            this.flightInfo = oldBooking.flightInfo;
            this.client = oldBooking.client;
            this.vehicleType = oldBooking.vehicleType;
            this.manualCommission = oldBooking.manualCommission;
            this.paymentMethod = oldBooking.paymentMethod;
            this.invoiceCost = oldBooking.invoiceCost;
            this.actualCost = oldBooking.actualCost != null ? oldBooking.actualCost : 0;
            // Titles are written onto the old booking's own stop objects; a null or empty list
            // throws here and the catch block skips everything after this line.
            oldBooking.bookingStops.get(0).title = "Pickup";
            // An "as directed" booking gets an extra "Drop Off" stop with stopOrder 2, appended to
            // the copy's own list, so copying the same booking twice still gives one.
            if (oldBooking.AsDirected != null && oldBooking.AsDirected) {
                BookingStop bookingStop = new BookingStop();
                bookingStop.stopSummary = "As Directed";
                bookingStop.stopOrder = 2;
                bookingStop.title = "Drop Off";
                this.bookingStops = new ArrayList<>(oldBooking.bookingStops);
                this.bookingStops.add(bookingStop);
            } else if (oldBooking.bookingStops.size() > 2) {
                for (int i = 1; i < oldBooking.bookingStops.size() - 1; i++) {
                    oldBooking.bookingStops.get(i).title = "Via";
                }
                oldBooking.bookingStops.get(oldBooking.bookingStops.size() - 1).title = "Drop Off"; //last element
            } else {
                // With exactly one stop, this overwrites the "Pickup" title just set on that same
                // stop with "Drop Off".
                oldBooking.bookingStops.get(oldBooking.bookingStops.size() - 1).title = "Drop Off"; //last element
            }
            // Outside the as-directed branch, the copy shares the old list object, so later
            // changes to either list show in both.
            if (this.bookingStops == null) this.bookingStops = oldBooking.bookingStops;
            // Both operands were defaulted to 0 above, so the sum cannot meet a null; 10 and 2.5
            // give 12.5.
            this.totalCommission = this.journeyCommission + this.waitingCommission;

            this.Amount = oldBooking.Amount;
            this.VehicleTypeName = oldBooking.VehicleTypeName;

            this.FlightNumber = oldBooking.FlightNumber;
            this.FlightOrigin = oldBooking.FlightOrigin;

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    /**
     * 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nullable number gets a 0x00/0x01 presence byte before its value, and each nullable flag
     * gets a 0x00/0x01/0x02 byte. The Parcel constructor depends on this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (NextStop == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(NextStop);
        }
        if (AsDirected == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (AsDirected ? 0x01 : 0x00));
        }
        if (journeyCommission == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(journeyCommission);
        }
        if (invoiceCost == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(invoiceCost);
        }
        if (actualCost == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(actualCost);
        }
        if (waitingTime == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(waitingTime);
        }
        if (waitingCommission == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(waitingCommission);
        }
        if (estimatedDistance == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(estimatedDistance);
        }
        if (estimatedDuration == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(estimatedDuration);
        }
        dest.writeString(JobClearDateTime);
        dest.writeString(flightInfoId);
        dest.writeString(driverNotes);
        if (localId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeString(localId);
        }
        if (encodedRoute == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeString(encodedRoute);
        }
        dest.writeString(bookingStatus);
        dest.writeString(bookedDateTime);
        dest.writeString(id);
        dest.writeString(driverId);
        // Collapses null into false, so the null state of DriverAck is lost on the round trip.
        dest.writeByte((byte) (DriverAck != null && DriverAck ? 0x01 : 0x00));
        dest.writeString(passengerNotificationPhone);
        dest.writeValue(leadPassenger);
        if (bookingStops == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // writeList writes each stop as a value, and the constructor reads them back with
            // BookingStop's class loader.
            dest.writeList(bookingStops);
        }
        dest.writeString(imageUrl);
        if (pax == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(pax);
        }
        dest.writeValue(flightInfo);
        dest.writeValue(client);
        dest.writeValue(vehicleType);
        dest.writeString(paymentMethod);
        if (IsAuctionBooking == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (IsAuctionBooking ? 0x01 : 0x00));
        }
        if (Amount == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(Amount);
        }
        dest.writeString(VehicleTypeName);
        dest.writeString(FlightNumber);
        dest.writeString(FlightOrigin);
        // writeValue adds a type tag, so this nullable Double needs no presence byte.
        dest.writeValue(manualCommission);
    }

    /**
     * Returns the summary of the first stop whose stopOrder is 1. A null list is handled and gives
     * null, as does a list with no such stop.
     */
    public String getPickup() {
        try {
            for (int i = 0; i < bookingStops.size(); i++) {
                if (bookingStops.get(i).getStopOrder() == 1) {
                    return bookingStops.get(i).getStopSummary();
                }
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return null;
    }

    public String getViaStopsText() {
        try {
            // For example, 4 stops give "+2 Stops", 3 give "+1 Stop", and 2 or fewer give "". A
            // null list gives "".
            int stopsCount = bookingStops.size() - 2; // excludes pickup and drop-off
            if (stopsCount == 1) {
                return "+1 Stop";
            } else if (stopsCount > 1) {
                return "+" + stopsCount + " Stops";
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return "";
    }

    public BookingStop getPickupStop() {
        try {
            for (int i = 0; i < bookingStops.size(); i++) {
                if (bookingStops.get(i).getStopOrder() == 1) {
                    return bookingStops.get(i);
                }
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return null;
    }

    /**
     * The drop-off is the stop whose stopOrder equals the list size; with 3 stops it is the stop
     * with stopOrder 3, wherever it sits in the list.
     */
    public BookingStop getDropStop() {
        try {
            for (int i = 0; i < bookingStops.size(); i++) {
                if (bookingStops.get(i).stopOrder == (bookingStops.size())) {
                    return bookingStops.get(i);
                }
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return null;
    }

    public String getDropOff() {
        try {
            // The search starts at index 1, so a single-stop list never matches; its only stop is
            // found by getDropStop but gives null here.
            for (int i = 1; i < bookingStops.size(); i++) {
                if (bookingStops.get(i).stopOrder == (bookingStops.size())) {
                    return bookingStops.get(i).getStopSummary();
                }
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return null;
    }

    /**
     * Looks up the stop whose stopOrder equals NextStop, after storing 1 in NextStop when it is
     * null or 0. When nothing matches or the lookup throws, it falls back to getDropStop, so
     * NextStop 5 on a 3-stop list gives the drop-off stop.
     */
    public BookingStop getNextStop() {
        try {
            if (NextStop == null || NextStop == 0) {
                NextStop = 1;
            }
            for (int i = 0; i < bookingStops.size(); i++) {
                if (NextStop.equals(bookingStops.get(i).getStopOrder())) {
                    return bookingStops.get(i);
                }
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return getDropStop();
    }

    public String getNextStopTitle() {
        try {
            if (NextStop == null || NextStop == 0 || NextStop == 1) {
                String dateTime = getDateTime();
                // getDateTime gives "dd/MM/yyyy HH:mm", so index 11 onwards is "HH:mm". When it
                // returns "", substring throws, the exception is handled and the title is "".
                return "Pickup Passenger at " + dateTime.substring(11, dateTime.length());
            } else if (NextStop > 1 && NextStop < bookingStops.size()) {
                // With 4 stops, NextStop 2 gives "Next Stop (2 of 4)"; NextStop 4 or higher falls
                // to the drop-off text.
                return "Next Stop (" + NextStop + " of " + bookingStops.size() + ")";
            } else {
                return "Drop passenger at";
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return "";
    }

    /**
     * An as-directed booking gives the text "AsDirected" without looking at the stops. Otherwise
     * it uses the same stopOrder == size rule as getDropStop, and "Unable to retrieve" when
     * nothing matches or the list is null.
     */
    public String getLastStop() {
        try {
            if (AsDirected != null && AsDirected)
                return "AsDirected";
            for (int i = 0; i < bookingStops.size(); i++) {
                if (bookingStops.get(i).getStopOrder() == (bookingStops.size())) {
                    return bookingStops.get(i).getStopSummary();
                }
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return "Unable to retrieve";
    }

    /**
     * Reads the nested flightInfo and gives "" when there is none; the FlightNumber field is read
     * by getFlightNumberForBidding instead.
     */
    public String getFlightNumber() {
        if (flightInfo == null) {
            return "";
        } else
            return flightInfo.getFlightNumber();
    }

    public String getFlightNumberForBidding() {

        return FlightNumber;
    }

    /**
     * Falls back to actualCost when invoiceCost is null, and gives "-" when both are. The result is
     * rounded half-up to 2 decimal places, for example 25.5 gives "25.50".
     */
    public String getInVoiceCost() {
        if (invoiceCost == null && actualCost == null) {
            return "-";
        } else if (invoiceCost == null) {
            return String.valueOf(BigDecimal.valueOf(actualCost).setScale(2, BigDecimal.ROUND_HALF_UP));
        } else {
            return String.valueOf(BigDecimal.valueOf(invoiceCost).setScale(2, BigDecimal.ROUND_HALF_UP));

        }
    }

    public Double getActualCost() {
        return actualCost;
    }

    public void setActualCost(Double actualCost) {
        this.actualCost = actualCost;
    }

    /**
     * Checked in order: an as-directed booking gets the show-interest text, an auction booking
     * gets a prompt to bid under the amount, and otherwise the text depends on whether Amount has
     * been fetched. The amount comes from getBiddingAmount, after a pound sign.
     */
    public String getBookingTypeText() {
        if (AsDirected) {
            return "Do you want to show interest?\n\n" +
                    "Amount for this booking will be \n" +
                    "calculated at the completion of journey.\n";
        } else {
            if (IsAuctionBooking && !AsDirected) {
                return "Please enter an amount less than \n" +
                        "\u00A3" + getBiddingAmount();

            } else {
                if (Amount == null) {
                    return "Please wait to fetch amount before bidding.";
                } else
                    return "Do you want to show interest \n" +
                            "in taking this job for \u00A3" + getBiddingAmount() + "?";
            }
        }
    }

    /**
     * Gives the literal text "null" when no amount is set; otherwise two places rounded half-up,
     * for example 49.5 gives "49.50".
     */
    public String getBiddingAmount() {
        if (Amount == null) {
            return "null";
        } else {
            return String.valueOf(BigDecimal.valueOf(Amount).setScale(2, BigDecimal.ROUND_HALF_UP));
        }
    }

    /**
     * intValue truncates toward zero, so 49.99 gives "49"; a missing amount gives "1".
     */
    public String getIntegerBiddingAmount() {
        if (Amount == null) {
            return "1";
        } else {
            return String.valueOf(Amount.intValue());

        }
    }

    public String getVehicleNameForBidding() {
        return VehicleTypeName;
    }

    public Integer getPax() {
        return pax;
    }

    public void setPax(Integer pax) {
        this.pax = pax;
    }

    /**
     * An auction booking that is as-directed and has no amount is not biddable, and its
     * IsAuctionBooking flag is cleared to false. Any other auction booking with no amount is
     * biddable; an as-directed booking is not; an auction booking with an amount is; and
     * everything else is not.
     */
    public boolean isBiddable() {

        if (IsAuctionBooking && Amount == null && AsDirected) {
            IsAuctionBooking = false;
            return false;
        }
        if (IsAuctionBooking && Amount == null) {
            IsAuctionBooking = true;
            return true;
        } else if (AsDirected) {
            return false;
        } else if (IsAuctionBooking) {
            return true;
        }
        return false;
    }

    public Boolean getAsDirected() {
        return AsDirected;
    }

    public void setAsDirected(Boolean asDirected) {
        AsDirected = asDirected;
    }

    public String getImageUrl() {
        try {

            // The text "null", in any letter case, is treated like a missing URL and gives "".
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("null")) {
                if (imageUrl.length() > 4) {
                    // Only values longer than four characters that start with "http" in any case
                    // are returned unchanged; everything else, including exactly "http", gets the
                    // storage prefix.
                    if (imageUrl.substring(0, 4).equalsIgnoreCase("http")) {

                        return imageUrl;
                    } else {
                        return "https://storage.example/" + imageUrl;
                    }
                } else {
                    return "https://storage.example/" + imageUrl;
                }
            } else {
                return "";
            }
        } catch (Exception exception) {
            ApplicationClass.handleException(exception);
        }
        return "";
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Required by Parcelable; it rebuilds bookings through the Parcel constructor.
     */
    public static final Creator<Booking> CREATOR = new Creator<Booking>() {
        @Override
        public Booking createFromParcel(Parcel in) {
            return new Booking(in);
        }

        @Override
        public Booking[] newArray(int size) {
            return new Booking[size];
        }
    };


    /**
     * Null when the booking has no manual commission, so the journey commission applies.
     */
    public Double getManualCommission() {
        return manualCommission;
    }

    public void setManualCommission(Double manualCommission) {
        this.manualCommission = manualCommission;
    }

    /**
     * A booking is always a row in the upcoming list, never a section header.
     */
    @Override
    public boolean isSection() {
        return false;
    }

    /**
     * Compares the booked date-times as the ISO text gives them (date, then wall-clock time).
     */
    @Override
    public int compareTo(@NonNull Booking o) {
        if (this.bookedDateTime != null && o.bookedDateTime != null) {
            return this.bookedDateTime.compareTo(o.bookedDateTime);
        } else {
            return 0;
        }
    }

    @Nullable
    public Boolean getDriverAck() {
        return DriverAck;
    }

    public void setDriverAck(@Nullable Boolean driverAck) {
        DriverAck = driverAck;
    }

    @Override
    public String toString() {
        // Prints every instance field directly rather than through the getters, so raw nulls and
        // unrounded numbers show as they are stored.
        return "Booking{" +
                "NextStop=" + NextStop +
                ", AsDirected=" + AsDirected +
                ", JobClearDateTime='" + JobClearDateTime + '\'' +
                ", journeyCommission=" + journeyCommission +
                ", waitingTime=" + waitingTime +
                ", DriverAck=" + DriverAck +
                ", waitingCommission=" + waitingCommission +
                ", totalCommission=" + totalCommission +
                ", estimatedDistance=" + estimatedDistance +
                ", estimatedDuration=" + estimatedDuration +
                ", flightInfoId='" + flightInfoId + '\'' +
                ", driverNotes='" + driverNotes + '\'' +
                ", localId='" + localId + '\'' +
                ", bookingStatus='" + bookingStatus + '\'' +
                ", bookedDateTime='" + bookedDateTime + '\'' +
                ", id='" + id + '\'' +
                ", driverId='" + driverId + '\'' +
                ", leadPassenger=" + leadPassenger +
                ", passengerNotificationPhone='" + passengerNotificationPhone + '\'' +
                ", bookingStops=" + bookingStops +
                ", imageUrl='" + imageUrl + '\'' +
                ", pax=" + pax +
                ", stopOrder=" + stopOrder +
                ", flightInfo=" + flightInfo +
                ", encodedRoute='" + encodedRoute + '\'' +
                ", client=" + client +
                ", vehicleType=" + vehicleType +
                ", paymentMethod='" + paymentMethod + '\'' +
                ", invoiceCost=" + invoiceCost +
                ", actualCost=" + actualCost +
                ", isNow=" + isNow +
                ", IsAuctionBooking=" + IsAuctionBooking +
                ", Amount=" + Amount +
                ", VehicleTypeName='" + VehicleTypeName + '\'' +
                ", FlightNumber='" + FlightNumber + '\'' +
                ", FlightOrigin='" + FlightOrigin + '\'' +
                ", manualCommission=" + manualCommission +
                '}';
    }
}
