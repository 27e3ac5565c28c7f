// Replacement server (stands in for the app's REST backend, SignalR hub, push service and Google web
// APIs, none reachable here): the records it keeps. Field names are the JSON names the app reads;
// transient fields are server-side only and never sent.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Model {
    private Model() {
    }

    static final ZoneId LONDON = ZoneId.of("Europe/London");
    private static final DateTimeFormatter OFFSET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");
    private static final DateTimeFormatter PLAIN = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** A stable GUID for a seeded record. */
    static String id(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    static String newId() {
        return UUID.randomUUID().toString();
    }

    /** London wall clock with offset, e.g. 2024-05-01T14:30:00+01:00 (BookedDateTime). */
    static String offsetTime(ZonedDateTime t) {
        return t.withZoneSameInstant(LONDON).truncatedTo(ChronoUnit.SECONDS).format(OFFSET);
    }

    /** UTC without offset, e.g. 2024-05-01T13:30:00 (Expires, ShiftStart, SentTime). */
    static String utc(Instant t) {
        return LocalDateTime.ofInstant(t, ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS).format(PLAIN);
    }

    /** Wall clock without offset (PaymentFrom/PaymentTo, stats dates). */
    static String plain(LocalDateTime t) {
        return t.truncatedTo(ChronoUnit.SECONDS).format(PLAIN);
    }

    static double r2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** Great-circle distance in metres. */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Google encoded polyline of the given points. */
    static String polyline(List<Stop> stops) {
        StringBuilder sb = new StringBuilder();
        long pLat = 0, pLng = 0;
        for (Stop s : stops) {
            long lat = Math.round(s.Latitude * 1e5), lng = Math.round(s.Longitude * 1e5);
            encode(lat - pLat, sb);
            encode(lng - pLng, sb);
            pLat = lat;
            pLng = lng;
        }
        return sb.toString();
    }

    private static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    static final class User {
        String userId, username, password, driverId;
    }

    static final class Vehicle {
        String Id, DriverId, Make, Model, Colour, Registration, RegYear;
        Integer Pax, Bax;
        Boolean Active = true;
    }

    static final class Driver {
        String Id, TenantId, Firstname, Surname, Callsign, DriverStatus = "Offline";
        String CurrentBookingId, CurrentVehicleId, CurrentShiftId;
        Vehicle CurrentVehicle;
        List<Vehicle> Vehicles = new ArrayList<>();
        String Email, Mobile, Phone, Address1, Address2, TownCity, Postcode, Country = "United Kingdom", ImageUrl;
        Boolean VIP = false, Active = true;

        String name() {
            return Firstname + " " + Surname;
        }
    }

    static final class Shift {
        String Id, DriverId, VehicleId, ShiftStart, ShiftEnd, Status = "Active";
        Integer BookingsCount = 0;
        Double LastKnownLatitude, LastKnownLongitude;
        transient Instant start, end;
    }

    /** A named place: stop addresses and the Google gazetteer. */
    static final class Place {
        final String placeId, name, address1, town, postcode;
        final double lat, lng;

        Place(String placeId, String name, String address1, String town, String postcode, double lat, double lng) {
            this.placeId = placeId;
            this.name = name;
            this.address1 = address1;
            this.town = town;
            this.postcode = postcode;
            this.lat = lat;
            this.lng = lng;
        }

        String secondary() {
            return address1 + ", " + town + " " + postcode + ", UK";
        }

        String description() {
            return name + ", " + secondary();
        }
    }

    static final class Stop {
        String Id, BookingId, Type, StopSummary, Address1, TownCity, Postcode;
        Integer StopOrder;
        Double Latitude, Longitude;
    }

    static final class Person {
        String Firstname, Surname;
    }

    static final class Named {
        String Id, Name;

        Named(String id, String name) {
            Id = id;
            Name = name;
        }
    }

    static final class Flight {
        String Id, FlightNumber, Origin, Status = "On time";
        Boolean Arrival = true;
    }

    static final class Booking {
        String Id, LocalId, DriverId, BookingStatus, BookedDateTime, DriverNotes, FlightInfoId;
        String PaymentMethod, PassengerNotificationPhone, EncodedRoute, ImageUrl, JobClearDateTime;
        String VehicleTypeName, FlightNumber, Origin;
        Boolean AsDirected = false, IsAuctionBooking = false, DriverAck;
        Integer NextStop = 1, Pax = 1;
        Double ActualCost, InvoiceCost, JourneyCommission, WaitingCommission = 0.0, WaitingTime = 0.0;
        Double ManualCommission, EstimatedDistance, EstimatedDuration, Amount;
        List<Stop> BookingStops = new ArrayList<>();
        Person LeadPassenger;
        Flight FlightInfo;
        Named Client, VehicleType;
        transient ZonedDateTime when;
        transient boolean pool, biddingOpen;
        transient Integer rating;
        transient Instant arrivedAt;

        void setWhen(ZonedDateTime t) {
            when = t.withZoneSameInstant(LONDON).truncatedTo(ChronoUnit.SECONDS);
            BookedDateTime = offsetTime(when);
        }

        boolean finished() {
            return "Completed".equals(BookingStatus) || "COA".equals(BookingStatus);
        }

        String pickup() {
            return BookingStops.get(0).StopSummary;
        }

        String dropOff() {
            return AsDirected ? "As Directed" : BookingStops.get(BookingStops.size() - 1).StopSummary;
        }
    }

    static final class Offer {
        String Id, TenantId, BookingId, Status = "Sent", OfferTime, Expires, ReadTime, ResponseTime, RejectReason;
        boolean Accepted;
        Booking Booking;
        transient String driverId;
        transient Instant expires;
    }

    static final class Bid {
        String BookingId, DriverId, Time;
        Double Amount;
    }

    static final class ExpenseType {
        String ExpenseId, ExpenseName;

        ExpenseType(String id, String name) {
            ExpenseId = id;
            ExpenseName = name;
        }
    }

    static final class Expense {
        String Id, BookingId, ExpenseId, ExpenseName, Note, DriverAmount, DateAdded;
        Boolean Approved, Tax = false;
    }

    static final class Participant {
        String UserId, Name, UserName, Type, ImageUrl, LastSeenMessageId;
    }

    static final class Message {
        String Id, Type = "TEXT", Text, SentTime, ConversationId, SenderId;
        Participant Sender;
    }

    static final class Conversation {
        String Id;
        List<Participant> Participants = new ArrayList<>();
        List<Message> Messages = new ArrayList<>();
    }

    static final class Device {
        String Id, TenantId, DriverId, Token, Type, Name;
    }

    static final class Push {
        String Time, DriverId;
        List<String> Tokens = new ArrayList<>();
        Map<String, String> Data;
    }

    /** One SignalR long-polling connection and the hub messages waiting for it. */
    static final class HubConn {
        String id, token, userId;
        final ArrayDeque<JsonObject> queue = new ArrayDeque<>();
        long cursor, lastSeen = System.currentTimeMillis();
        boolean alive = true;
    }
}
