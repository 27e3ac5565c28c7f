// Replacement server (stands in for the app's REST backend, SignalR hub, push service and Google web
// APIs): all in-memory state and the rules of every call. Handlers, tests and the control API use it;
// public methods are synchronized and answer JSON snapshots.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubserver.Http.Fail;
import stubserver.Model.*;

import static stubserver.Model.LONDON;
import static stubserver.Model.r2;

public final class State {
    public static final String USERNAME = "driver1";
    public static final String PASSWORD = "Passw0rd!";
    static final List<String> ACTIVE = Arrays.asList("Allocated", "OnRoute", "Arrived", "InProgress");
    static final Comparator<Booking> BY_TIME = Comparator.comparing(b -> b.when);

    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "http://127.0.0.1:8085/";
    private long pollWaitMillis = 20000;
    private boolean stopped;

    final String tenantId = Model.id("tenant");
    final List<User> users = new ArrayList<>();
    final Map<String, User> tokens = new HashMap<>();
    final Map<String, Driver> drivers = new LinkedHashMap<>();
    final Map<String, Shift> shifts = new HashMap<>();
    final List<Shift> pastShifts = new ArrayList<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, Offer> offers = new LinkedHashMap<>();
    final List<Bid> bids = new ArrayList<>();
    final List<ExpenseType> expenseTypes = new ArrayList<>();
    final List<Expense> expenses = new ArrayList<>();
    final Map<String, Conversation> conversations = new HashMap<>();
    final List<Device> devices = new ArrayList<>();
    final Map<String, JsonObject> locations = new HashMap<>();
    final List<Place> places = new ArrayList<>();
    final Map<String, HubConn> hub = new LinkedHashMap<>();
    final Map<String, ArrayDeque<Map<String, String>>> pushQueues = new HashMap<>();
    final List<Push> pushes = new ArrayList<>();
    /** Calls received, by "METHOD path" (see Rest). */
    final Map<String, Integer> hits = new HashMap<>();
    Participant office;
    String mainDriverId, otherDriverId;
    int nextLocalId = 240101;

    public State() {
        Seed.fill(this);
    }

    // ---------------------------------------------------------------- settings and lifecycle

    synchronized void setBaseUrl(String url) {
        baseUrl = url;
        for (Booking b : bookings.values()) {
            b.ImageUrl = baseUrl + "img/map.png";
        }
        for (Driver d : drivers.values()) {
            d.ImageUrl = baseUrl + "img/avatar.png";
        }
    }

    public synchronized String baseUrl() {
        return baseUrl;
    }

    public synchronized void setPollWaitMillis(long millis) {
        pollWaitMillis = millis;
        notifyAll();
    }

    public synchronized long pollWaitMillis() {
        return pollWaitMillis;
    }

    synchronized void shutdown() {
        stopped = true;
        notifyAll();
    }

    // ---------------------------------------------------------------- helpers

    static JsonElement tree(Object o) {
        return o == null ? JsonNull.INSTANCE : Http.GSON.toJsonTree(o);
    }

    private String token() {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** Case-insensitive string member of a JSON body; null when absent or null. */
    static String str(JsonObject o, String key) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key) && !e.getValue().isJsonNull()) {
                return e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            }
        }
        return null;
    }

    static Double num(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "'" + s + "' is not a valid number.");
        }
    }

    /**
     * A date the app sends, read as the wall-clock time it writes (London): the app means a day or
     * a time of day even where it appends Z or an offset. Accepts yyyy-MM-dd, ...THH:mm, ...THH:mm:ss[...].
     */
    static LocalDateTime wall(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        String t = s.trim();
        try {
            if (t.length() == 10) {
                return LocalDate.parse(t).atStartOfDay();
            }
            if (t.length() == 16) {
                return LocalDateTime.parse(t + ":00");
            }
            return LocalDateTime.parse(t.substring(0, 19));
        } catch (RuntimeException e) {
            throw new Fail(400, "'" + s + "' is not a valid date.");
        }
    }

    Driver mainDriver() {
        return drivers.get(mainDriverId);
    }

    Driver driverOf(User u) {
        return drivers.get(u.driverId);
    }

    User userOfDriver(String driverId) {
        for (User u : users) {
            if (driverId.equals(u.driverId)) {
                return u;
            }
        }
        return null;
    }

    Booking find(String id) {
        Booking b = id == null ? null : bookings.get(id.trim().toLowerCase(Locale.ROOT));
        if (b == null) {
            throw new Fail(404, "Booking not found.");
        }
        return b;
    }

    Booking own(Driver d, String id) {
        Booking b = find(id);
        if (!d.Id.equals(b.DriverId)) {
            throw new Fail(400, "This booking is not allocated to you.");
        }
        return b;
    }

    List<Booking> finished(Driver d) {
        return bookings.values().stream().filter(b -> d.Id.equals(b.DriverId) && b.finished())
                .sorted(BY_TIME).collect(Collectors.toList());
    }

    /** Parses an OData $filter made of "Field op [guid|datetimeoffset]'value'" terms joined by "and". */
    static List<String[]> filter(String f) {
        List<String[]> out = new ArrayList<>();
        if (f == null || f.trim().isEmpty()) {
            return out;
        }
        Pattern term = Pattern.compile("(?i)\\s*(\\w+)\\s+(eq|ne|ge|gt|le|lt)\\s+(?:guid|datetimeoffset|datetime)?'([^']*)'\\s*");
        for (String part : f.trim().split("(?i)\\s+and\\s+")) {
            Matcher m = term.matcher(part);
            if (!m.matches()) {
                throw new Fail(400, "Unsupported $filter: " + f);
            }
            out.add(new String[]{m.group(1), m.group(2).toLowerCase(Locale.ROOT), m.group(3)});
        }
        return out;
    }

    static boolean compare(int c, String op) {
        switch (op) {
            case "eq": return c == 0;
            case "ne": return c != 0;
            case "ge": return c >= 0;
            case "gt": return c > 0;
            case "le": return c <= 0;
            default: return c < 0;
        }
    }

    /** The Id of an "Id eq guid'…'" filter. */
    static String idFilter(String f) {
        for (String[] t : filter(f)) {
            if (t[0].equalsIgnoreCase("Id") && t[1].equals("eq")) {
                return t[2];
            }
        }
        throw new Fail(400, "Only \"Id eq guid'…'\" filters are supported here.");
    }

    // ---------------------------------------------------------------- booking making and pricing

    static final double BASE = 5.0, FIRST_MILES = 10, RATE1 = 1.80, RATE2 = 1.40, HOURLY = 30.0, WAIT_RATE = 0.20;

    static double commission(Booking b) {
        if (b.ManualCommission != null) {
            return b.ManualCommission;
        }
        if (b.AsDirected) {
            return r2(HOURLY * (b.EstimatedDuration == null ? 60 : b.EstimatedDuration) / 60.0);
        }
        double m = b.EstimatedDistance == null ? 0 : b.EstimatedDistance;
        return r2(BASE + Math.min(m, FIRST_MILES) * RATE1 + Math.max(m - FIRST_MILES, 0) * RATE2);
    }

    /** Sets commissions and fare (the driver earns 80% of the fare). */
    static void price(Booking b) {
        b.JourneyCommission = commission(b);
        b.WaitingCommission = r2((b.WaitingTime == null ? 0 : b.WaitingTime) * WAIT_RATE);
        b.ActualCost = r2((b.JourneyCommission + b.WaitingCommission) * 1.25);
        b.InvoiceCost = b.ActualCost;
    }

    private static final String[][] PASSENGERS = {{"Emma", "Clarke"}, {"Oliver", "Hughes"}, {"Amelia", "Patel"},
            {"George", "Walsh"}, {"Isla", "Morgan"}, {"Harry", "Bennett"}, {"Sophie", "Turner"}};
    private static final String[][] FLIGHTS = {{"BA117", "New York JFK"}, {"EK007", "Dubai"}, {"AF1680", "Paris CDG"},
            {"LH902", "Frankfurt"}};

    Place place(String placeId) {
        for (Place p : places) {
            if (p.placeId.equals(placeId)) {
                return p;
            }
        }
        throw new IllegalArgumentException(placeId);
    }

    /** A new unallocated booking at the given time through the given places (one place = as directed). */
    Booking newBooking(String id, ZonedDateTime when, String vehicleType, boolean cash, Place... ps) {
        Booking b = new Booking();
        int n = nextLocalId++;
        b.Id = id.toLowerCase(Locale.ROOT);
        b.LocalId = String.valueOf(n);
        b.setWhen(when);
        b.BookingStatus = "Unallocated";
        b.PaymentMethod = cash ? "Cash" : "Account";
        b.VehicleTypeName = vehicleType;
        b.VehicleType = new Named(Model.id("vehicletype:" + vehicleType), vehicleType);
        b.Client = cash ? new Named(Model.id("client:private"), "Private Customer")
                : new Named(Model.id("client:acme"), "Acme Consulting Ltd");
        String[] p = PASSENGERS[n % PASSENGERS.length];
        b.LeadPassenger = new Person();
        b.LeadPassenger.Firstname = p[0];
        b.LeadPassenger.Surname = p[1];
        b.PassengerNotificationPhone = "+447700900" + (100 + n % 900);
        b.Pax = 1 + n % 3;
        b.ImageUrl = baseUrl + "img/map.png";
        b.AsDirected = ps.length == 1;
        double metres = 0;
        for (int i = 0; i < ps.length; i++) {
            Stop s = new Stop();
            s.Id = Model.id(b.Id + ":stop:" + i);
            s.BookingId = b.Id;
            s.StopOrder = i + 1;
            s.Type = i == 0 ? "Pickup" : i == ps.length - 1 ? "DropOff" : "Via";
            s.StopSummary = ps[i].name + ", " + ps[i].address1 + ", " + ps[i].town + " " + ps[i].postcode;
            s.Address1 = ps[i].address1;
            s.TownCity = ps[i].town;
            s.Postcode = ps[i].postcode;
            s.Latitude = ps[i].lat;
            s.Longitude = ps[i].lng;
            b.BookingStops.add(s);
            if (i > 0) {
                metres += Model.metres(ps[i - 1].lat, ps[i - 1].lng, ps[i].lat, ps[i].lng);
            }
        }
        double miles = metres / 1609.344 * 1.3;
        b.EstimatedDistance = r2(miles);
        b.EstimatedDuration = b.AsDirected ? 120.0 : (double) Math.round(miles * 2.5 + 10);
        if (ps.length > 1) {
            b.EncodedRoute = Model.polyline(b.BookingStops);
        }
        if (ps[0].name.contains("Airport") || ps[0].name.contains("Terminal")) {
            String[] f = FLIGHTS[n % FLIGHTS.length];
            b.FlightInfo = new Flight();
            b.FlightInfo.Id = Model.id(b.Id + ":flight");
            b.FlightInfo.FlightNumber = f[0];
            b.FlightInfo.Origin = f[1];
            b.FlightInfoId = b.FlightInfo.Id;
            b.FlightNumber = f[0];
            b.Origin = f[1];
        }
        price(b);
        bookings.put(b.Id, b);
        return b;
    }

    void allocateTo(Booking b, Driver d) {
        b.DriverId = d.Id;
        b.BookingStatus = "Allocated";
        b.NextStop = 1;
        b.pool = false;
        b.biddingOpen = false;
    }

    // ---------------------------------------------------------------- login, driver, shifts

    User auth(String header) {
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            User u = tokens.get(header.substring(7).trim());
            if (u != null) {
                return u;
            }
        }
        throw new Fail(401, "Authorization has been denied for this request.");
    }

    User userByToken(String token) {
        User u = token == null ? null : tokens.get(token.trim());
        if (u == null) {
            throw new Fail(401, "Authorization has been denied for this request.");
        }
        return u;
    }

    private static JsonObject loginError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    synchronized JsonObject login(String username, String password, String grantType) {
        if (!"password".equals(grantType)) {
            throw new Fail(400, "unsupported_grant_type", loginError("unsupported_grant_type", "The grant type is not supported."));
        }
        User u = null;
        for (User x : users) {
            if (username != null && x.username.equalsIgnoreCase(username.trim())) {
                u = x;
            }
        }
        if (u == null || !u.password.equals(password)) {
            throw new Fail(400, "invalid_grant", loginError("invalid_grant", "Invalid credentials: the user name or password is incorrect."));
        }
        String t = token();
        tokens.put(t, u);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 86399);
        o.addProperty("userName", u.username);
        o.addProperty("userId", u.userId);
        o.addProperty("driverId", u.driverId);
        return o;
    }

    Vehicle vehicle(Driver d, String id) {
        for (Vehicle v : d.Vehicles) {
            if (v.Id.equalsIgnoreCase(id == null ? "" : id)) {
                return v;
            }
        }
        return null;
    }

    JsonElement driverJson(Driver d) {
        d.CurrentVehicle = vehicle(d, d.CurrentVehicleId);
        Shift s = shifts.get(d.Id);
        d.CurrentShiftId = s == null ? null : s.Id;
        return tree(d);
    }

    JsonObject mobileState(Driver d) {
        JsonObject o = new JsonObject();
        o.add("Driver", driverJson(d));
        Booking cb = d.CurrentBookingId == null ? null : bookings.get(d.CurrentBookingId);
        if (cb != null) {
            o.add("CurrentBooking", tree(cb));
        }
        Shift s = shifts.get(d.Id);
        if (s != null) {
            o.add("CurrentShift", tree(s));
        }
        return o;
    }

    Shift goOnline(Driver d) {
        if (d.CurrentVehicleId == null) {
            throw new Fail(400, "No vehicle selected. Choose a vehicle before starting a shift.");
        }
        Shift s = shifts.get(d.Id);
        if (s == null) {
            s = new Shift();
            s.Id = Model.newId();
            s.DriverId = d.Id;
            s.VehicleId = d.CurrentVehicleId;
            s.start = Instant.now();
            s.ShiftStart = Model.utc(s.start);
            JsonObject loc = locations.get(d.Id);
            if (loc != null) {
                s.LastKnownLatitude = loc.get("Latitude").getAsDouble();
                s.LastKnownLongitude = loc.get("Longitude").getAsDouble();
            }
            shifts.put(d.Id, s);
        }
        s.Status = "Active";
        if (!"OnJob".equals(d.DriverStatus)) {
            d.DriverStatus = "Available";
        }
        return s;
    }

    String goOnBreak(Driver d) {
        Shift s = shifts.get(d.Id);
        if (s == null) {
            throw new Fail(400, "You are not on shift.");
        }
        if ("OnJob".equals(d.DriverStatus)) {
            throw new Fail(400, "You cannot take a break while on a job.");
        }
        d.DriverStatus = "OnBreak";
        s.Status = "OnBreak";
        return "OK";
    }

    String goOffline(Driver d) {
        if ("OnJob".equals(d.DriverStatus)) {
            throw new Fail(400, "You cannot go offline while on a job.");
        }
        endShift(d);
        return "OK";
    }

    void endShift(Driver d) {
        Shift s = shifts.remove(d.Id);
        if (s != null) {
            s.end = Instant.now();
            s.ShiftEnd = Model.utc(s.end);
            s.Status = "Closed";
            pastShifts.add(s);
        }
        d.DriverStatus = "Offline";
    }

    JsonElement patchDriver(Driver d, String id, JsonObject body) {
        if (id != null && !id.equalsIgnoreCase(d.Id)) {
            throw new Fail(403, "You can only update your own details.");
        }
        String vehicleId = str(body, "CurrentVehicleId");
        String email = str(body, "Email");
        if (vehicleId != null) {
            if (vehicle(d, vehicleId) == null) {
                throw new Fail(400, "That vehicle is not one of yours.");
            }
            if (shifts.containsKey(d.Id)) {
                throw new Fail(400, "You cannot change vehicle while on shift.");
            }
        }
        if (email != null && !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(400, "'" + email + "' is not a valid e-mail address.");
        }
        if (email != null && drivers.values().stream().anyMatch(x -> x != d && email.trim().equalsIgnoreCase(x.Email))) {
            throw new Fail(400, "The e-mail address " + email.trim() + " is already used by another driver.");
        }
        if (vehicleId != null) {
            d.CurrentVehicleId = vehicle(d, vehicleId).Id;
        }
        if (email != null) {
            d.Email = email.trim();
        }
        return driverJson(d);
    }

    void setPassword(User u, JsonObject body) {
        String id = str(body, "Id");
        String pw = str(body, "NewPassword");
        if (id != null && !id.equalsIgnoreCase(u.userId)) {
            throw new Fail(403, "You can only change your own password.");
        }
        if (pw == null || pw.length() < 6) {
            throw new Fail(400, "The new password must be at least 6 characters long.");
        }
        if (!pw.equals(str(body, "ConfirmPassword"))) {
            throw new Fail(400, "The new password and confirmation password do not match.");
        }
        u.password = pw;
    }

    Device registerDevice(Driver d, JsonObject body) {
        String token = str(body, "Token");
        if (token == null || token.trim().isEmpty()) {
            throw new Fail(400, "The device Token is required.");
        }
        String driverId = str(body, "DriverId");
        if (driverId != null && !driverId.equalsIgnoreCase(d.Id)) {
            throw new Fail(403, "A device can only be registered for yourself.");
        }
        devices.removeIf(x -> x.Token.equals(token.trim()));
        Device dev = new Device();
        dev.Id = Model.newId();
        dev.TenantId = tenantId;
        dev.DriverId = d.Id;
        dev.Token = token.trim();
        dev.Type = str(body, "Type") == null ? "ANDROID" : str(body, "Type");
        dev.Name = str(body, "Name");
        devices.add(dev);
        return dev;
    }

    void unregisterDevices(Driver d) {
        devices.removeIf(x -> x.DriverId.equals(d.Id));
    }

    void location(Driver d, JsonObject body) {
        Double lat = num(str(body, "Latitude")), lng = num(str(body, "Longitude"));
        if (lat == null || lng == null) {
            throw new Fail(400, "Latitude and Longitude are required.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("DriverId", d.Id);
        o.addProperty("Latitude", lat);
        o.addProperty("Longitude", lng);
        o.addProperty("Speed", num(str(body, "Speed")));
        o.addProperty("Bearing", num(str(body, "Bearing")));
        o.addProperty("Time", Model.utc(Instant.now()));
        locations.put(d.Id, o);
        Shift s = shifts.get(d.Id);
        if (s != null) {
            s.LastKnownLatitude = lat;
            s.LastKnownLongitude = lng;
        }
    }

    // ---------------------------------------------------------------- the driver's bookings

    JsonArray futureBookings(Driver d) {
        LocalDate today = LocalDate.now(LONDON);
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        groups.put("Now", null);
        List<Booking> mine = bookings.values().stream()
                .filter(b -> d.Id.equals(b.DriverId) && ACTIVE.contains(b.BookingStatus))
                .sorted(BY_TIME).collect(Collectors.toList());
        for (Booking b : mine) {
            boolean now = b.Id.equals(d.CurrentBookingId) || !"Allocated".equals(b.BookingStatus);
            LocalDate day = now ? today : b.when.toLocalDate();
            String title = now ? "Now" : day.equals(today) ? "Today" : day.equals(today.plusDays(1)) ? "Tomorrow"
                    : day.format(DateTimeFormatter.ofPattern("EEEE d MMMM", Locale.UK));
            JsonObject g = groups.get(title);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("Title", title);
                g.addProperty("Date", day.toString());
                g.add("Bookings", new JsonArray());
                groups.put(title, g);
            }
            g.getAsJsonArray("Bookings").add(tree(b));
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) {
            if (g != null) {
                out.add(g);
            }
        }
        return out;
    }

    void driverAck(Driver d, String id) {
        Booking b = own(d, id);
        if (!ACTIVE.contains(b.BookingStatus)) {
            throw new Fail(400, "This booking can no longer be acknowledged.");
        }
        b.DriverAck = true;
    }

    /** Can start when within two hours of the pickup time, or within 2 km of the pickup. */
    JsonObject checkStart(Driver d, String id, String lat, String lng) {
        Booking b = own(d, id);
        boolean byTime = !ZonedDateTime.now(LONDON).isBefore(b.when.minusHours(2));
        Double la = num(lat), lo = num(lng);
        Stop p = b.BookingStops.get(0);
        double dist = la == null || lo == null ? Double.MAX_VALUE : Model.metres(la, lo, p.Latitude, p.Longitude);
        JsonObject o = new JsonObject();
        o.addProperty("CanStart", byTime || dist <= 2000);
        o.addProperty("Message", byTime || dist <= 2000 ? "You can start this booking."
                : "Too early: you can start two hours before pickup or within 2 km of it.");
        return o;
    }

    private static Fail step(Booking b, String to) {
        return new Fail(400, "Booking " + b.LocalId + " is " + b.BookingStatus + "; it cannot move to " + to + ".");
    }

    Booking changeStatus(Driver d, String status, String id, String nextStop) {
        Booking b = own(d, id);
        switch (status.toLowerCase(Locale.ROOT)) {
            case "onroute":
                if (!"Allocated".equals(b.BookingStatus)) {
                    throw step(b, "OnRoute");
                }
                if (!shifts.containsKey(d.Id)) {
                    throw new Fail(400, "You are not on shift.");
                }
                if (d.CurrentBookingId != null && !d.CurrentBookingId.equals(b.Id)) {
                    throw new Fail(400, "You are already on another job.");
                }
                b.BookingStatus = "OnRoute";
                d.DriverStatus = "OnJob";
                d.CurrentBookingId = b.Id;
                break;
            case "arrived":
                if (!"OnRoute".equals(b.BookingStatus)) {
                    throw step(b, "Arrived");
                }
                b.BookingStatus = "Arrived";
                b.arrivedAt = Instant.now();
                break;
            case "inprogress":
                if (!"Arrived".equals(b.BookingStatus)) {
                    throw step(b, "InProgress");
                }
                b.BookingStatus = "InProgress";
                b.NextStop = 2;
                b.WaitingTime = (double) Math.max(0, Duration.between(b.arrivedAt, Instant.now()).toMinutes());
                break;
            case "nextstop": {
                Double n = num(nextStop);
                if (!"InProgress".equals(b.BookingStatus) || b.AsDirected) {
                    throw step(b, "the next stop");
                }
                if (n == null || n.intValue() != b.NextStop + 1 || n.intValue() > b.BookingStops.size()) {
                    throw new Fail(400, "The next stop must be stop " + (b.NextStop + 1) + " of " + b.BookingStops.size() + ".");
                }
                b.NextStop = n.intValue();
                break;
            }
            case "cleared":
                if (!"InProgress".equals(b.BookingStatus)) {
                    throw step(b, "Completed");
                }
                if (!b.AsDirected && b.NextStop < b.BookingStops.size()) {
                    throw new Fail(400, "There are stops left: the next stop is " + b.NextStop + " of " + b.BookingStops.size() + ".");
                }
                complete(b, d, Instant.now());
                break;
            default:
                throw new Fail(400, "Unknown booking status '" + status + "'.");
        }
        return b;
    }

    void complete(Booking b, Driver d, Instant at) {
        b.BookingStatus = "Completed";
        b.JobClearDateTime = Model.offsetTime(at.atZone(LONDON));
        price(b);
        if (d.CurrentBookingId != null && d.CurrentBookingId.equals(b.Id)) {
            d.CurrentBookingId = null;
            d.DriverStatus = shifts.containsKey(d.Id) ? "Available" : "Offline";
        }
        Shift s = shifts.get(d.Id);
        if (s != null) {
            s.BookingsCount++;
        }
    }

    Booking rate(Driver d, String id, String rating) {
        Booking b = own(d, id);
        Double r = num(rating);
        if (!b.finished()) {
            throw new Fail(400, "Only a finished booking can be rated.");
        }
        if (r == null || r < 1 || r > 5 || r != Math.floor(r)) {
            throw new Fail(400, "The rating must be a whole number from 1 to 5.");
        }
        b.rating = r.intValue();
        return b;
    }

    // ---------------------------------------------------------------- offers

    JsonArray offersFor(Driver d, String filter) {
        String id = idFilter(filter);
        JsonArray out = new JsonArray();
        Offer o = offers.get(id.toLowerCase(Locale.ROOT));
        if (o != null && d.Id.equals(o.driverId)) {
            out.add(tree(o));
        }
        return out;
    }

    Offer offer(Driver d, String id) {
        Offer o = id == null ? null : offers.get(id.trim().toLowerCase(Locale.ROOT));
        if (o == null || !d.Id.equals(o.driverId)) {
            throw new Fail(404, "Booking offer not found.");
        }
        return o;
    }

    Offer patchOffer(Driver d, String id, JsonObject body) {
        Offer o = offer(d, id);
        String accepted = str(body, "Accepted");
        if (accepted == null) {
            if (str(body, "ReadTime") != null) {
                o.ReadTime = str(body, "ReadTime");
                if ("Sent".equals(o.Status)) {
                    o.Status = "Read";
                }
            }
            return o;
        }
        if (o.ResponseTime != null) {
            throw new Fail(400, "This offer has already been answered.");
        }
        o.ResponseTime = str(body, "ResponseTime") == null ? Model.utc(Instant.now()) : str(body, "ResponseTime");
        if (!Boolean.parseBoolean(accepted)) {
            o.Status = "Rejected";
            o.RejectReason = str(body, "RejectReason");
            return o;
        }
        Booking b = o.Booking;
        if (Instant.now().isAfter(o.expires)) {
            o.Status = "Expired";
            throw new Fail(400, "This offer has expired.");
        }
        if (b.DriverId != null && !b.DriverId.equals(d.Id)) {
            o.Status = "Withdrawn";
            throw new Fail(400, "This booking has been given to another driver.");
        }
        allocateTo(b, d);
        b.DriverAck = true;
        o.Accepted = true;
        o.Status = "Accepted";
        return o;
    }

    // ---------------------------------------------------------------- bidding

    boolean open(Booking b) {
        return b.pool && b.biddingOpen && b.DriverId == null && "Unallocated".equals(b.BookingStatus)
                && b.when.isAfter(ZonedDateTime.now(LONDON));
    }

    Bid bidOf(Driver d, Booking b) {
        for (Bid x : bids) {
            if (x.DriverId.equals(d.Id) && x.BookingId.equals(b.Id)) {
                return x;
            }
        }
        return null;
    }

    static JsonArray page(List<JsonElement> list, Map<String, String> p) {
        String pn = p.get("pageNum"), rc = p.get("records") != null ? p.get("records") : p.get("record");
        int from = 0, to = list.size();
        if (pn != null || rc != null) {
            Double page = pn == null ? 1.0 : num(pn), size = rc == null ? 10.0 : num(rc);
            if (page == null || size == null || page < 1 || size < 1) {
                throw new Fail(400, "pageNum and records must be positive.");
            }
            from = (int) Math.min(list.size(), (page.intValue() - 1) * (long) size.intValue());
            to = (int) Math.min(list.size(), from + (long) size.intValue());
        }
        JsonArray out = new JsonArray();
        list.subList(from, to).forEach(out::add);
        return out;
    }

    JsonArray toBeBid(Driver d, Map<String, String> p) {
        LocalDateTime from = wall(p.get("StartDate")), to = wall(p.get("EndDate"));
        Double lat = num(p.get("Latitude")), lng = num(p.get("Longitude")), radius = num(p.get("Radius"));
        List<JsonElement> list = bookings.values().stream()
                .filter(b -> open(b) && bidOf(d, b) == null)
                .filter(b -> from == null || !b.when.toLocalDateTime().isBefore(from))
                .filter(b -> to == null || !b.when.toLocalDateTime().isAfter(to))
                .filter(b -> lat == null || lng == null || radius == null
                        || Model.metres(lat, lng, b.BookingStops.get(0).Latitude, b.BookingStops.get(0).Longitude) <= radius)
                .sorted(BY_TIME).map(State::tree).collect(Collectors.toList());
        return page(list, p);
    }

    /** Bookings the driver has bid on that are still undecided; Amount is the driver's own bid. */
    JsonArray alreadyBid(Driver d, Map<String, String> p) {
        String driverId = p.get("driverId");
        if (driverId != null && !driverId.isEmpty() && !driverId.equalsIgnoreCase(d.Id)) {
            throw new Fail(403, "You can only list your own bids.");
        }
        List<JsonElement> list = new ArrayList<>();
        bookings.values().stream().filter(b -> b.DriverId == null && b.when.isAfter(ZonedDateTime.now(LONDON)) && bidOf(d, b) != null)
                .sorted(BY_TIME).forEach(b -> {
                    JsonObject o = tree(b).getAsJsonObject();
                    Double amount = bidOf(d, b).Amount;
                    if (amount != null) {
                        o.addProperty("Amount", amount);
                    }
                    list.add(o);
                });
        return page(list, p);
    }

    JsonObject openToBid(String id) {
        Booking b = id == null ? null : bookings.get(id.trim().toLowerCase(Locale.ROOT));
        JsonObject o = new JsonObject();
        o.addProperty("OpenToBid", b != null && open(b) ? 1 : 0);
        return o;
    }

    void bid(Driver d, String id, String amountText) {
        Booking b = find(id);
        if (!open(b)) {
            throw new Fail(400, "Bidding for booking " + b.LocalId + " has closed.");
        }
        String a = amountText == null ? "" : amountText.replace("£", "").replace(",", "").trim();
        Double amount = a.isEmpty() || a.equalsIgnoreCase("null") ? null : num(a);
        if (amount != null && amount <= 0) {
            throw new Fail(400, "The amount must be greater than zero.");
        }
        if (b.IsAuctionBooking && !b.AsDirected) {
            if (amount == null) {
                throw new Fail(400, "Enter an amount for this auction booking.");
            }
            if (b.Amount != null && amount >= b.Amount) {
                throw new Fail(400, String.format(Locale.UK, "Your bid must be less than £%.2f.", b.Amount));
            }
        }
        Bid x = bidOf(d, b);
        if (x == null) {
            x = new Bid();
            x.BookingId = b.Id;
            x.DriverId = d.Id;
            bids.add(x);
        }
        x.Amount = amount;
        x.Time = Model.utc(Instant.now());
    }

    JsonObject commissionFor(String id) {
        JsonObject o = new JsonObject();
        o.addProperty("Amount", commission(find(id)));
        return o;
    }

    // ---------------------------------------------------------------- history and breakdown

    JsonArray history(Driver d, String from, String to) {
        LocalDateTime f = wall(from), t = wall(to);
        if (f == null || t == null) {
            throw new Fail(400, "from and to are required.");
        }
        JsonArray out = new JsonArray();
        finished(d).stream().filter(b -> !b.when.toLocalDateTime().isBefore(f) && !b.when.toLocalDateTime().isAfter(t))
                .forEach(b -> out.add(tree(b)));
        return out;
    }

    double approvedExpenses(Booking b) {
        double sum = 0;
        for (Expense e : expenses) {
            if (e.BookingId.equals(b.Id) && Boolean.TRUE.equals(e.Approved)) {
                sum += Double.parseDouble(e.DriverAmount);
            }
        }
        return r2(sum);
    }

    JsonObject breakdown(Driver d, String id) {
        Booking b = own(d, id);
        if (!b.finished()) {
            throw new Fail(400, "Booking " + b.LocalId + " has not been completed.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("LocalId", b.LocalId);
        o.addProperty("PaymentType", b.PaymentMethod);
        o.addProperty("BookingDistance", b.EstimatedDistance);
        o.addProperty("ActualCost", b.ActualCost);
        o.addProperty("JourneyCommission", b.JourneyCommission);
        o.addProperty("WaitingCommission", b.WaitingCommission);
        o.addProperty("ExtrasCommission", approvedExpenses(b));
        o.addProperty("DriverCommission", r2(b.JourneyCommission + b.WaitingCommission + approvedExpenses(b)));
        o.addProperty("ManuallyPriced", b.ManualCommission != null);
        JsonArray w = new JsonArray();
        if (b.ManualCommission != null) {
            w.add(working("Manually priced", b.ManualCommission, null));
        } else if (b.AsDirected) {
            w.add(working(String.format(Locale.UK, "As directed: %.0f min @ £%.2f/hour", b.EstimatedDuration, HOURLY),
                    b.JourneyCommission, null));
        } else {
            double m = b.EstimatedDistance;
            w.add(working("Base", BASE, 0.0));
            w.add(working(String.format(Locale.UK, "%.2f miles @ £%.2f", Math.min(m, FIRST_MILES), RATE1),
                    r2(Math.min(m, FIRST_MILES) * RATE1), r2(Math.min(m, FIRST_MILES))));
            if (m > FIRST_MILES) {
                w.add(working(String.format(Locale.UK, "%.2f miles @ £%.2f", m - FIRST_MILES, RATE2),
                        r2((m - FIRST_MILES) * RATE2), r2(m - FIRST_MILES)));
            }
        }
        if (b.WaitingCommission > 0) {
            w.add(working(String.format(Locale.UK, "Waiting %.0f min @ £%.2f", b.WaitingTime, WAIT_RATE), b.WaitingCommission, null));
        }
        o.add("Workings", w);
        return o;
    }

    private static JsonObject working(String text, double cost, Double distance) {
        JsonObject o = new JsonObject();
        o.addProperty("Text", text);
        o.addProperty("Cost", cost);
        o.addProperty("Distance", distance);
        return o;
    }

    // ---------------------------------------------------------------- expenses

    Expense addExpense(Driver d, String bookingId, JsonObject body) {
        Booking b = find(bookingId);
        if (!d.Id.equals(b.DriverId)) {
            throw new Fail(400, "Booking " + b.LocalId + " is not yours.");
        }
        if (!"Completed".equals(b.BookingStatus)) {
            throw new Fail(400, "Expenses can only be added to a completed booking.");
        }
        String typeId = str(body, "ExpenseId");
        ExpenseType type = expenseTypes.stream().filter(t -> t.ExpenseId.equalsIgnoreCase(typeId == null ? "" : typeId))
                .findFirst().orElseThrow(() -> new Fail(400, "Choose an expense type."));
        String text = str(body, "DriverAmount");
        Double amount;
        try {
            amount = num(text == null ? null : text.replace("£", "").replace(",", ""));
        } catch (Fail f) {
            amount = null;
        }
        if (amount == null || amount <= 0) {
            throw new Fail(400, "Enter an amount greater than zero.");
        }
        Expense e = new Expense();
        e.Id = Model.newId();
        e.BookingId = b.Id;
        e.ExpenseId = type.ExpenseId;
        e.ExpenseName = type.ExpenseName;
        e.Note = str(body, "Note");
        e.DriverAmount = String.format(Locale.UK, "%.2f", amount);
        e.DateAdded = Model.utc(Instant.now());
        expenses.add(e);
        return e;
    }

    JsonArray bookingExpenses(Driver d, String bookingId) {
        Booking b = own(d, bookingId);
        JsonArray out = new JsonArray();
        expenses.stream().filter(e -> e.BookingId.equals(b.Id)).forEach(e -> out.add(tree(e)));
        return out;
    }

    // ---------------------------------------------------------------- chat

    Conversation conversation(User u) {
        Conversation c = conversations.get(u.userId);
        if (c == null) {
            c = new Conversation();
            c.Id = Model.id("conversation:" + u.userId);
            Participant me = new Participant();
            me.UserId = u.userId;
            me.Name = driverOf(u).name();
            me.UserName = u.username;
            me.Type = "Driver";
            c.Participants.add(me);
            c.Participants.add(office);
            conversations.put(u.userId, c);
        }
        return c;
    }

    Message addMessage(Conversation c, Participant from, String text, Instant at, String id) {
        Message m = new Message();
        m.Id = id;
        m.Text = text;
        m.SentTime = Model.utc(at);
        m.ConversationId = c.Id;
        m.SenderId = from.UserId;
        m.Sender = from;
        c.Messages.add(m);
        return m;
    }

    JsonObject forDriver(User u, String count) {
        Conversation c = conversation(u);
        Double n = num(count);
        int k = n == null ? 20 : Math.max(0, n.intValue());
        JsonObject o = new JsonObject();
        o.addProperty("Id", c.Id);
        o.add("Participants", tree(c.Participants));
        o.add("Messages", tree(c.Messages.subList(Math.max(0, c.Messages.size() - k), c.Messages.size())));
        return o;
    }

    JsonElement earlierMessages(User u, String conversationId, String beforeId, String max) {
        Conversation c = conversation(u);
        if (conversationId != null && !conversationId.equalsIgnoreCase(c.Id)) {
            throw new Fail(404, "Conversation not found.");
        }
        int i = 0;
        while (i < c.Messages.size() && !c.Messages.get(i).Id.equalsIgnoreCase(beforeId == null ? "" : beforeId)) {
            i++;
        }
        if (i == c.Messages.size()) {
            throw new Fail(400, "Unknown message '" + beforeId + "'.");
        }
        Double n = num(max);
        int k = n == null ? 20 : Math.max(0, n.intValue());
        return tree(c.Messages.subList(Math.max(0, i - k), i));
    }

    Participant participant(Conversation c, String userId) {
        for (Participant p : c.Participants) {
            if (p.UserId.equals(userId)) {
                return p;
            }
        }
        throw new IllegalStateException(userId);
    }

    /** A chat message from the driver (REST or hub Send); other connections of the driver get it live. */
    Message driverMessage(User u, String text, String conversationId, String excludeConnection) {
        if (text == null || text.trim().isEmpty()) {
            throw new Fail(400, "The message text is empty.");
        }
        Conversation c = conversation(u);
        if (conversationId != null && !conversationId.equalsIgnoreCase(c.Id)) {
            throw new Fail(400, "Unknown conversation '" + conversationId + "'.");
        }
        Message m = addMessage(c, participant(c, u.userId), text, Instant.now(), Model.newId());
        hubSend(h -> h.userId.equals(u.userId) && !h.id.equals(excludeConnection), "newChatMessage", tree(m));
        return m;
    }

    void readMessage(User u, String messageId) {
        Conversation c = conversation(u);
        for (Message m : c.Messages) {
            if (m.Id.equalsIgnoreCase(messageId == null ? "" : messageId)) {
                participant(c, u.userId).LastSeenMessageId = m.Id;
                return;
            }
        }
        throw new Fail(404, "Message not found.");
    }

    // ---------------------------------------------------------------- SignalR hub

    synchronized HubConn hubNegotiate(String accessToken) {
        User u = userByToken(accessToken);
        HubConn c = new HubConn();
        c.id = Model.newId();
        c.token = token();
        c.userId = u.userId;
        hub.put(c.token, c);
        return c;
    }

    synchronized HubConn hubConn(String connectionToken) {
        HubConn c = connectionToken == null ? null : hub.get(connectionToken);
        if (c == null || !c.alive) {
            throw new Fail(400, "Unknown or closed connection.");
        }
        c.lastSeen = System.currentTimeMillis();
        return c;
    }

    synchronized User hubUser(HubConn c) {
        for (User u : users) {
            if (u.userId.equals(c.userId)) {
                return u;
            }
        }
        throw new Fail(401, "Unknown user.");
    }

    /** Waits up to pollWaitMillis for hub messages for the connection and takes them. */
    synchronized JsonObject hubPoll(HubConn c) {
        // A poll waits at most pollWaitMillis, which is 20 seconds unless it is changed. The
        // negotiate reply still advertises a ConnectionTimeout of 110 seconds. ASP.NET SignalR
        // holds a long poll open for up to ConnectionTimeout.
        long end = System.currentTimeMillis() + pollWaitMillis;
        while (c.queue.isEmpty() && c.alive && !stopped) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        c.lastSeen = System.currentTimeMillis();
        JsonArray m = new JsonArray();
        while (!c.queue.isEmpty()) {
            m.add(c.queue.poll());
        }
        c.cursor += m.size();
        JsonObject o = new JsonObject();
        o.addProperty("C", String.valueOf(c.cursor));
        o.add("M", m);
        return o;
    }

    synchronized void hubAbort(HubConn c) {
        c.alive = false;
        hub.remove(c.token);
        notifyAll();
    }

    /** Queues a client call on every live connection that matches; drops connections gone quiet. */
    synchronized void hubSend(Predicate<HubConn> to, String method, JsonElement... args) {
        long now = System.currentTimeMillis();
        hub.values().removeIf(h -> now - h.lastSeen > pollWaitMillis + 60000);
        JsonObject msg = new JsonObject();
        msg.addProperty("H", "LocationHub");
        msg.addProperty("M", method);
        JsonArray a = new JsonArray();
        for (JsonElement e : args) {
            a.add(e);
        }
        msg.add("A", a);
        for (HubConn h : hub.values()) {
            if (h.alive && to.test(h)) {
                h.queue.add(msg);
            }
        }
        notifyAll();
    }

    private Predicate<HubConn> toDriver(Driver d) {
        User u = userOfDriver(d.Id);
        return h -> u != null && h.userId.equals(u.userId);
    }

    // ---------------------------------------------------------------- push service

    /** Sends a data push to every registered device of the driver and records it. */
    synchronized Push push(Driver d, String... keyValues) {
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        Push p = new Push();
        p.Time = Model.utc(Instant.now());
        p.DriverId = d.Id;
        p.Data = data;
        for (Device dev : devices) {
            if (dev.DriverId.equals(d.Id)) {
                p.Tokens.add(dev.Token);
                pushQueues.computeIfAbsent(dev.Token, k -> new ArrayDeque<>()).add(new LinkedHashMap<>(data));
            }
        }
        pushes.add(p);
        notifyAll();
        return p;
    }

    /** Waits up to pollWaitMillis for pushes to the device token and takes them. */
    synchronized JsonArray pushPoll(String token) {
        ArrayDeque<Map<String, String>> q = pushQueues.computeIfAbsent(token, k -> new ArrayDeque<>());
        long end = System.currentTimeMillis() + pollWaitMillis;
        while (q.isEmpty() && !stopped) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                break;
            }
            try {
                wait(left);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        JsonArray out = new JsonArray();
        while (!q.isEmpty()) {
            out.add(tree(q.poll()));
        }
        return out;
    }

    // ---------------------------------------------------------------- dispatcher side (control API)

    private Booking target(String bookingId, Predicate<Booking> fallback, String what) {
        if (bookingId != null && !bookingId.trim().isEmpty()) {
            return find(bookingId);
        }
        return bookings.values().stream().filter(fallback).sorted(BY_TIME).findFirst()
                .orElseThrow(() -> new Fail(404, "No " + what + " booking to use; pass bookingId."));
    }

    private Booking freshBooking(int minutesAhead, boolean pool) {
        List<Place> ps = places;
        int n = nextLocalId;
        Place a = ps.get(n % ps.size()), b = ps.get((n + 5) % ps.size());
        Booking x = newBooking(Model.newId(), ZonedDateTime.now(LONDON).plusMinutes(minutesAhead),
                n % 3 == 0 ? "Executive" : "Saloon", n % 2 == 0, a, b);
        x.pool = pool;
        x.biddingOpen = pool;
        return x;
    }

    private String describe(Booking b) {
        return b.pickup() + " to " + b.dropOff() + " at " + b.when.format(DateTimeFormatter.ofPattern("EEE d MMM HH:mm", Locale.UK));
    }

    /** Offers a booking (the given unallocated one, or a new one in 20 minutes) to the main driver. */
    public synchronized JsonObject offer(String bookingId, int seconds) {
        Driver d = mainDriver();
        Booking b = bookingId == null || bookingId.trim().isEmpty() ? freshBooking(20, false) : find(bookingId);
        if (b.DriverId != null) {
            throw new Fail(400, "Booking " + b.LocalId + " is already allocated.");
        }
        b.pool = false;
        b.biddingOpen = false;
        Offer o = new Offer();
        o.Id = Model.newId();
        o.TenantId = tenantId;
        o.BookingId = b.Id;
        o.Booking = b;
        o.driverId = d.Id;
        o.OfferTime = Model.utc(Instant.now());
        o.expires = Instant.now().plusSeconds(seconds);
        o.Expires = Model.utc(o.expires);
        offers.put(o.Id, o);
        push(d, "TYPE", "NEW_BOOKING_OFFER", "OFFER_ID", o.Id, "TEXT", "New booking offer: " + describe(b));
        return tree(o).getAsJsonObject();
    }

    /** Allocates a booking (the given one, or a new one tomorrow) to the main driver. */
    public synchronized JsonObject allocate(String bookingId) {
        Driver d = mainDriver();
        Booking b = bookingId == null || bookingId.trim().isEmpty() ? freshBooking(24 * 60, false) : find(bookingId);
        if (b.finished() || (b.DriverId != null && !"Allocated".equals(b.BookingStatus))) {
            throw new Fail(400, "Booking " + b.LocalId + " is " + b.BookingStatus + " and cannot be allocated.");
        }
        allocateTo(b, d);
        b.DriverAck = false;
        push(d, "TYPE", "NEW_BOOKING", "BOOKING_ID", b.Id, "TEXT", "New booking allocated: " + describe(b));
        return booking(b.Id);
    }

    /** Changes one of the main driver's bookings: notes, passengers and/or pickup time (minutes later). */
    public synchronized JsonObject change(String bookingId, String notes, Integer pax, Integer minutes) {
        Driver d = mainDriver();
        Booking b = target(bookingId, x -> d.Id.equals(x.DriverId) && "Allocated".equals(x.BookingStatus), "allocated");
        if (notes == null && pax == null && minutes == null) {
            notes = "Updated by the office at " + ZonedDateTime.now(LONDON).format(DateTimeFormatter.ofPattern("HH:mm"));
        }
        if (notes != null) {
            b.DriverNotes = notes;
        }
        if (pax != null) {
            b.Pax = pax;
        }
        if (minutes != null) {
            b.setWhen(b.when.plusMinutes(minutes));
        }
        if (d.Id.equals(b.DriverId)) {
            push(d, "TYPE", "BOOKING_CHANGED", "BOOKING_ID", b.Id, "TEXT", "Booking " + b.LocalId + " has changed.");
        }
        return booking(b.Id);
    }

    /** Gives one of the main driver's bookings to the other driver. */
    public synchronized JsonObject unallocate(String bookingId) {
        Driver d = mainDriver();
        Booking b = target(bookingId, x -> d.Id.equals(x.DriverId) && ACTIVE.contains(x.BookingStatus), "active");
        if (!d.Id.equals(b.DriverId) || !ACTIVE.contains(b.BookingStatus)) {
            throw new Fail(400, "Booking " + b.LocalId + " is not an active booking of " + d.name() + ".");
        }
        if (b.Id.equals(d.CurrentBookingId)) {
            d.CurrentBookingId = null;
            d.DriverStatus = shifts.containsKey(d.Id) ? "Available" : "Offline";
        }
        allocateTo(b, drivers.get(otherDriverId));
        b.DriverAck = true;
        push(d, "TYPE", "BOOKING_UNALLOCATED", "BOOKING_ID", b.Id, "TEXT", "Booking " + b.LocalId + " has been unallocated.");
        return booking(b.Id);
    }

    /** The office closes the main driver's shift. */
    public synchronized JsonObject shiftClose() {
        Driver d = mainDriver();
        endShift(d);
        push(d, "TYPE", "SHIFT_CLOSED_ALERT", "TEXT", "Your shift has been closed by the office.");
        return driver();
    }

    /** Warns the main driver that the shift is about to time out (no location received). */
    public synchronized JsonObject shiftTimeout() {
        Push p = push(mainDriver(), "TYPE", "SHIFT_TIMEOUT_ALERT", "TITLE", "Shift Timeout",
                "TEXT", "We have not received your location recently. Check your GPS or your shift will be closed.");
        return tree(p).getAsJsonObject();
    }

    /** A chat message from the office to the main driver. */
    public synchronized JsonObject chat(String text) {
        Driver d = mainDriver();
        String t = text == null || text.trim().isEmpty() ? "Please call the office when you can." : text;
        Conversation c = conversation(userOfDriver(d.Id));
        Message m = addMessage(c, office, t, Instant.now(), Model.newId());
        hubSend(toDriver(d), "newChatMessage", tree(m));
        push(d, "TYPE", "NEW_MESSAGE", "TITLE", "New Message", "TEXT", office.Name + ": " + t);
        return tree(m).getAsJsonObject();
    }

    /** A broadcast from the office: stored in every driver conversation, announced on the hub. */
    public synchronized JsonObject broadcast(String text) {
        String t = text == null || text.trim().isEmpty() ? "Heavy traffic around Heathrow this afternoon; allow extra time." : text;
        Message last = null;
        for (User u : users) {
            Conversation c = conversation(u);
            last = addMessage(c, office, "[Broadcast] " + t, Instant.now(), Model.newId());
        }
        hubSend(h -> true, "newBroadcastMessage");
        return tree(last).getAsJsonObject();
    }

    /** A new booking in the pool, announced to every hub connection. */
    public synchronized JsonObject poolBooking(double hoursAhead, boolean auction, boolean asDirected, Double amount) {
        Booking b = freshBooking((int) Math.round(hoursAhead * 60), true);
        if (asDirected) {
            b.BookingStops.subList(1, b.BookingStops.size()).clear();
            b.AsDirected = true;
            b.EncodedRoute = null;
            b.EstimatedDistance = 0.0;
            b.EstimatedDuration = 120.0;
            price(b);
        }
        b.IsAuctionBooking = auction;
        b.Amount = amount != null ? amount : asDirected ? null : auction ? r2(commission(b) * 1.2) : commission(b);
        JsonObject note = new JsonObject();
        note.addProperty("BookingId", b.Id);
        note.addProperty("LocalId", b.LocalId);
        note.addProperty("BookedDateTime", b.BookedDateTime);
        note.addProperty("Pickup", b.pickup());
        note.addProperty("IsAuctionBooking", b.IsAuctionBooking);
        hubSend(h -> true, "biddingNotification", note);
        return booking(b.Id);
    }

    /** The office sets a booking's vehicle type (null: none given). */
    public synchronized JsonObject vehicleType(String bookingId, String type) {
        Booking b = find(bookingId);
        b.VehicleTypeName = type;
        b.VehicleType = type == null ? null : new Named(Model.id("vehicletype:" + type), type);
        return booking(b.Id);
    }

    /** The booking leaves the pool. */
    public synchronized JsonObject cancelBidding(String bookingId) {
        Booking b = target(bookingId, this::open, "open pool");
        b.pool = false;
        b.biddingOpen = false;
        hubSend(h -> true, "biddingCancelledNotification", new JsonPrimitive(b.Id));
        return booking(b.Id);
    }

    /** Bidding on the booking closes. */
    public synchronized JsonObject expireBidding(String bookingId) {
        Booking b = target(bookingId, this::open, "open pool");
        b.biddingOpen = false;
        hubSend(h -> true, "biddingExpiredNotification", new JsonPrimitive(""));
        return booking(b.Id);
    }

    /** A bidding alert push. */
    public synchronized JsonObject biddingPush(String title, String text, String body) {
        Push p = push(mainDriver(), "TYPE", "NEW_BIDDING", "TITLE", title == null ? "New bookings to bid on" : title,
                "TEXT", text == null ? "New bookings are open for bidding." : text,
                "BODY", body == null ? "New bookings are open for bidding in the Job Pool." : body);
        return tree(p).getAsJsonObject();
    }

    // ---------------------------------------------------------------- snapshots for tests and control/state

    public String mainDriverId() {
        return mainDriverId;
    }

    public String otherDriverId() {
        return otherDriverId;
    }

    public synchronized String mainUserId() {
        return userOfDriver(mainDriverId).userId;
    }

    public synchronized boolean checkPassword(String username, String password) {
        return users.stream().anyMatch(u -> u.username.equalsIgnoreCase(username) && u.password.equals(password));
    }

    public synchronized JsonObject driver() {
        return driverJson(mainDriver()).getAsJsonObject();
    }

    public synchronized JsonElement shift() {
        return tree(shifts.get(mainDriverId));
    }

    /** A booking with its server-side flags (Pool, BiddingOpen, Rating). */
    public synchronized JsonObject booking(String id) {
        Booking b = find(id);
        JsonObject o = tree(b).getAsJsonObject();
        o.addProperty("Pool", b.pool);
        o.addProperty("BiddingOpen", b.biddingOpen);
        o.addProperty("OpenToBid", open(b));
        o.addProperty("Rating", b.rating);
        return o;
    }

    public synchronized JsonArray bookings() {
        JsonArray out = new JsonArray();
        bookings.values().stream().sorted(BY_TIME).forEach(b -> out.add(booking(b.Id)));
        return out;
    }

    public synchronized JsonArray bids() {
        return tree(bids).getAsJsonArray();
    }

    /** The main driver's weekly statements, newest first. */
    public synchronized JsonArray statements() {
        JsonArray out = new JsonArray();
        Earnings.statements(this, mainDriver()).forEach(out::add);
        return out;
    }

    /** How many times the app called "METHOD path", e.g. "GET api/driver/vehicles". */
    public synchronized int hits(String call) {
        return hits.getOrDefault(call, 0);
    }

    public synchronized JsonArray expenses() {
        return tree(expenses).getAsJsonArray();
    }

    public synchronized JsonArray offers() {
        JsonArray out = new JsonArray();
        for (Offer o : offers.values()) {
            JsonObject j = tree(o).getAsJsonObject();
            j.remove("Booking");
            out.add(j);
        }
        return out;
    }

    public synchronized JsonArray messages() {
        return tree(conversation(userOfDriver(mainDriverId)).Messages).getAsJsonArray();
    }

    public synchronized JsonArray pushes() {
        return tree(pushes).getAsJsonArray();
    }

    public synchronized JsonArray devices() {
        return tree(devices).getAsJsonArray();
    }

    public synchronized JsonElement lastLocation() {
        return tree(locations.get(mainDriverId));
    }

    public synchronized int hubConnections() {
        return (int) hub.values().stream().filter(h -> h.alive).count();
    }

    /** The interesting state in one object (GET control/state). */
    public synchronized JsonObject dump() {
        JsonObject o = new JsonObject();
        o.addProperty("BaseUrl", baseUrl);
        o.addProperty("Login", USERNAME);
        o.add("Driver", driver());
        o.add("Shift", shift());
        o.add("LastLocation", lastLocation());
        JsonArray bs = new JsonArray();
        for (Booking b : bookings.values().stream().sorted(BY_TIME).collect(Collectors.toList())) {
            JsonObject j = new JsonObject();
            j.addProperty("Id", b.Id);
            j.addProperty("LocalId", b.LocalId);
            j.addProperty("BookedDateTime", b.BookedDateTime);
            j.addProperty("BookingStatus", b.BookingStatus);
            j.addProperty("Driver", b.DriverId == null ? null : drivers.get(b.DriverId).name());
            j.addProperty("Pickup", b.pickup());
            j.addProperty("DropOff", b.dropOff());
            j.addProperty("NextStop", b.NextStop);
            j.addProperty("DriverAck", b.DriverAck);
            j.addProperty("Rating", b.rating);
            j.addProperty("JourneyCommission", b.JourneyCommission);
            j.addProperty("Pool", b.pool);
            j.addProperty("OpenToBid", open(b));
            j.addProperty("IsAuctionBooking", b.IsAuctionBooking);
            j.addProperty("AsDirected", b.AsDirected);
            j.addProperty("Amount", b.Amount);
            bs.add(j);
        }
        o.add("Bookings", bs);
        o.add("Bids", bids());
        o.add("Expenses", expenses());
        o.add("Offers", offers());
        JsonArray msgs = messages();
        o.addProperty("MessagesCount", msgs.size());
        o.add("LastMessage", msgs.size() == 0 ? JsonNull.INSTANCE : msgs.get(msgs.size() - 1));
        o.add("Devices", devices());
        o.addProperty("HubConnections", hubConnections());
        o.addProperty("PushesSent", pushes.size());
        JsonArray recent = new JsonArray();
        pushes.subList(Math.max(0, pushes.size() - 10), pushes.size()).forEach(p -> recent.add(tree(p)));
        o.add("RecentPushes", recent);
        return o;
    }

    // used by Earnings for shift minutes and by the seed
    List<Shift> shiftsOf(Driver d) {
        List<Shift> out = new ArrayList<>();
        for (Shift s : pastShifts) {
            if (s.DriverId.equals(d.Id)) {
                out.add(s);
            }
        }
        Shift open = shifts.get(d.Id);
        if (open != null) {
            out.add(open);
        }
        return out;
    }
}
