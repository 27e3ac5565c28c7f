// Replacement server (stands in for the app's REST backend): the seeded world, with times relative to
// now: one driver who can log in, a second driver, vehicles, allocated, completed and pool bookings,
// expense types and expenses, a chat with the office, and the small place list used as Google's.
package stubserver;

import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Random;

import stubserver.Model.Booking;
import stubserver.Model.Conversation;
import stubserver.Model.Driver;
import stubserver.Model.Expense;
import stubserver.Model.ExpenseType;
import stubserver.Model.Participant;
import stubserver.Model.Place;
import stubserver.Model.Shift;
import stubserver.Model.User;
import stubserver.Model.Vehicle;

import static stubserver.Model.LONDON;

final class Seed {
    private Seed() {
    }

    static void fill(State s) {
        places(s);
        people(s);
        for (String name : new String[]{"Parking", "Congestion Charge", "Tolls", "Fuel"}) {
            s.expenseTypes.add(new ExpenseType(Model.id("expensetype:" + name), name));
        }
        Driver john = s.mainDriver(), sarah = s.drivers.get(s.otherDriverId);
        ZonedDateTime now = ZonedDateTime.now(LONDON).truncatedTo(ChronoUnit.MINUTES);
        ZonedDateTime tomorrow = now.toLocalDate().plusDays(1).atStartOfDay(LONDON);
        history(s, john, now);

        Booking a1 = allocated(s, john, "allocated:1", now.plusMinutes(90), "Executive", false, "baker", "savoy", "lhr5");
        a1.DriverNotes = "Meet in reception with a name board.";
        allocated(s, john, "allocated:2", now.plusHours(5), "Saloon", true, "lhr3", "dorchester").DriverAck = false;
        allocated(s, john, "allocated:3", tomorrow.plusHours(9).plusMinutes(30), "Executive", false, "kings", "shard", "canary");
        allocated(s, john, "allocated:4", tomorrow.plusHours(15), "MPV", true, "paddington", "lgw")
                .DriverNotes = "Child seat required.";
        allocated(s, sarah, "taken:1", tomorrow.plusHours(11), "Saloon", false, "wimbledon", "lcy");

        pool(s, "pool:1", now.plusHours(3), "Saloon", false, false, -1, "savoy", "lhr5");
        pool(s, "pool:2", tomorrow.plusHours(8), "Executive", true, false, 80, "lhr3", "dorchester");
        pool(s, "pool:3", tomorrow.plusHours(19), "Executive", false, true, 0, "canary");
        pool(s, "pool:4", tomorrow.plusDays(1).plusHours(10).plusMinutes(30), "MPV", false, false, 0, "kings", "lgw");
        pool(s, "pool:5", tomorrow.plusDays(2).plusHours(7).plusMinutes(15), "MPV", true, false, 120, "lgw", "baker");
        pool(s, "pool:6", tomorrow.plusDays(3).plusHours(13), "Saloon", false, false, -1, "wimbledon", "shard");
        pool(s, "pool:7", tomorrow.plusDays(4).plusHours(17).plusMinutes(45), "Executive", true, false, 0, "paddington", "lcy");
        pool(s, "pool:8", tomorrow.plusDays(5).plusHours(12), "Saloon", false, false, -1, "shard", "canary");

        chat(s, s.users.get(0), now);
    }

    private static void places(State s) {
        Object[][] p = {
                {"lhr5", "Heathrow Airport Terminal 5", "Wallis Rd", "Hounslow", "TW6 2GA", 51.4723, -0.4887},
                {"lhr3", "Heathrow Airport Terminal 3", "Nelson Rd", "Hounslow", "TW6 1QG", 51.4710, -0.4543},
                {"lgw", "Gatwick Airport South Terminal", "Perimeter Rd E", "Horley", "RH6 0NP", 51.1563, -0.1611},
                {"lcy", "London City Airport", "Hartmann Rd", "London", "E16 2PX", 51.5048, 0.0495},
                {"kings", "King's Cross Station", "Euston Rd", "London", "N1C 4QP", 51.5308, -0.1238},
                {"shard", "The Shard", "32 London Bridge St", "London", "SE1 9SG", 51.5045, -0.0865},
                {"canary", "Canary Wharf", "1 Canada Square", "London", "E14 5AB", 51.5054, -0.0235},
                {"wimbledon", "Wimbledon Station", "Alexandra Rd", "London", "SW19 7NL", 51.4214, -0.2064},
                {"dorchester", "The Dorchester", "53 Park Ln", "London", "W1K 1QA", 51.5073, -0.1527},
                {"baker", "221B Baker Street", "221B Baker St", "London", "NW1 6XE", 51.5238, -0.1586},
                {"savoy", "The Savoy", "Strand", "London", "WC2R 0EZ", 51.5101, -0.1204},
                {"paddington", "Paddington Station", "Praed St", "London", "W2 1HQ", 51.5154, -0.1755}};
        for (Object[] x : p) {
            // Place ids here are "ChIJ-" followed by the short key from the table, not place ids
            // issued by Google. An id taken from the real service matches no place, so geocoding
            // it gives ZERO_RESULTS.
            s.places.add(new Place("ChIJ-" + x[0], (String) x[1], (String) x[2], (String) x[3], (String) x[4],
                    (Double) x[5], (Double) x[6]));
        }
    }

    private static Place at(State s, String key) {
        return s.place("ChIJ-" + key);
    }

    private static void people(State s) {
        Driver john = driver(s, "john", "John", "Driver", "JD14", "john.driver@example.com", "07700 900123");
        john.Address1 = "12 Baker Street";
        john.Address2 = "Marylebone";
        john.TownCity = "London";
        john.Postcode = "NW1 6XE";
        john.VIP = true;
        vehicle(john, "1", "Mercedes-Benz", "E-Class", "Black", "LD19 KXP", "2019", 4, 3);
        vehicle(john, "2", "Mercedes-Benz", "V-Class", "Silver", "LK20 MPV", "2020", 7, 6);
        john.CurrentVehicleId = john.Vehicles.get(0).Id;
        s.mainDriverId = john.Id;

        Driver sarah = driver(s, "sarah", "Sarah", "Khan", "SK22", "sarah.khan@example.com", "07700 900456");
        sarah.TownCity = "London";
        vehicle(sarah, "1", "Toyota", "Prius", "White", "LR68 PRI", "2018", 4, 2);
        sarah.CurrentVehicleId = sarah.Vehicles.get(0).Id;
        s.otherDriverId = sarah.Id;

        User u = new User();
        u.userId = Model.id("user:" + State.USERNAME);
        u.username = State.USERNAME;
        u.password = State.PASSWORD;
        u.driverId = john.Id;
        s.users.add(u);

        s.office = new Participant();
        s.office.UserId = Model.id("user:office");
        s.office.Name = "Dispatch Office";
        s.office.UserName = "office";
        s.office.Type = "Office";
    }

    private static Driver driver(State s, String key, String first, String last, String callsign, String email, String mobile) {
        Driver d = new Driver();
        d.Id = Model.id("driver:" + key);
        d.TenantId = s.tenantId;
        d.Firstname = first;
        d.Surname = last;
        d.Callsign = callsign;
        d.Email = email;
        d.Mobile = mobile;
        d.Phone = "020 7946 0" + callsign.substring(2);
        d.ImageUrl = s.baseUrl() + "img/avatar.png";
        s.drivers.put(d.Id, d);
        return d;
    }

    private static void vehicle(Driver d, String key, String make, String model, String colour, String reg, String year, int pax, int bax) {
        Vehicle v = new Vehicle();
        v.Id = Model.id("vehicle:" + d.Id + ":" + key);
        v.DriverId = d.Id;
        v.Make = make;
        v.Model = model;
        v.Colour = colour;
        v.Registration = reg;
        v.RegYear = year;
        v.Pax = pax;
        v.Bax = bax;
        d.Vehicles.add(v);
    }

    private static Booking booking(State s, String key, ZonedDateTime when, String type, boolean cash, String... stops) {
        Place[] ps = new Place[stops.length];
        for (int i = 0; i < stops.length; i++) {
            ps[i] = at(s, stops[i]);
        }
        return s.newBooking(Model.id("booking:" + key), when, type, cash, ps);
    }

    private static Booking allocated(State s, Driver d, String key, ZonedDateTime when, String type, boolean cash, String... stops) {
        Booking b = booking(s, key, when, type, cash, stops);
        s.allocateTo(b, d);
        b.DriverAck = true;
        return b;
    }

    /** amount: -1 = fixed at the commission, 0 = none, otherwise the given (auction ceiling or price). */
    private static void pool(State s, String key, ZonedDateTime when, String type, boolean auction, boolean asDirected,
                             double amount, String... stops) {
        Booking b = booking(s, key, when, type, false, stops);
        b.pool = true;
        b.biddingOpen = true;
        b.IsAuctionBooking = auction;
        b.Amount = amount < 0 ? Double.valueOf(State.commission(b)) : amount == 0 ? null : Double.valueOf(amount);
        if (asDirected) {
            b.EstimatedDuration = 180.0;
            State.price(b);
        }
    }

    /** Five weeks of finished jobs with their shifts and some expenses. */
    private static void history(State s, Driver d, ZonedDateTime now) {
        Random r = new Random(42);
        List<Place> ps = s.places;
        String[] types = {"Saloon", "Saloon", "Executive", "MPV"};
        double[] amounts = {6.50, 15.00, 2.50, 20.00};
        for (int day = 35; day >= 0; day--) {
            ZonedDateTime date = now.toLocalDate().minusDays(day).atStartOfDay(LONDON);
            if (day % 7 == 3) {
                continue;
            }
            int jobs = day == 0 ? 1 : 1 + r.nextInt(3);
            ZonedDateTime firstStart = null, lastEnd = null;
            for (int i = 0; i < jobs; i++) {
                ZonedDateTime when = day == 0 ? now.minusHours(3) : date.plusHours(8 + i * 4 + r.nextInt(3)).plusMinutes(15 * r.nextInt(4));
                if (day == 0 && !when.toLocalDate().equals(now.toLocalDate())) {
                    break;
                }
                int a = r.nextInt(ps.size()), b = (a + 1 + r.nextInt(ps.size() - 1)) % ps.size();
                Booking x = s.newBooking(Model.id("booking:history:" + day + ":" + i), when, types[r.nextInt(types.length)],
                        r.nextBoolean(), ps.get(a), ps.get(b));
                s.allocateTo(x, d);
                x.DriverAck = true;
                x.NextStop = x.BookingStops.size();
                x.WaitingTime = r.nextInt(4) == 0 ? 5.0 + r.nextInt(15) : 0.0;
                boolean coa = r.nextInt(15) == 0;
                if (coa || r.nextInt(20) == 0) {
                    x.ManualCommission = coa ? 15.0 : 45.0;
                }
                State.price(x);
                x.BookingStatus = coa ? "COA" : "Completed";
                ZonedDateTime end = when.plusMinutes(x.EstimatedDuration.longValue());
                x.JobClearDateTime = Model.offsetTime(end);
                x.rating = 3 + r.nextInt(3);
                firstStart = firstStart == null ? when : firstStart;
                lastEnd = end;
                if (!coa && r.nextInt(4) == 0) {
                    int t = r.nextInt(s.expenseTypes.size());
                    Expense e = new Expense();
                    e.Id = Model.id("expense:" + x.Id);
                    e.BookingId = x.Id;
                    e.ExpenseId = s.expenseTypes.get(t).ExpenseId;
                    e.ExpenseName = s.expenseTypes.get(t).ExpenseName;
                    e.DriverAmount = String.format("%.2f", amounts[t]);
                    e.Note = "Receipt kept";
                    e.DateAdded = Model.utc(end.toInstant());
                    e.Approved = day < 7 ? null : r.nextInt(5) != 0;
                    s.expenses.add(e);
                }
            }
            if (firstStart != null && lastEnd.isBefore(now)) {
                Shift sh = new Shift();
                sh.Id = Model.id("shift:" + d.Id + ":" + day);
                sh.DriverId = d.Id;
                sh.VehicleId = d.CurrentVehicleId;
                sh.start = firstStart.minusHours(1).toInstant();
                sh.end = lastEnd.plusHours(1).isBefore(now) ? lastEnd.plusHours(1).toInstant() : now.toInstant();
                sh.ShiftStart = Model.utc(sh.start);
                sh.ShiftEnd = Model.utc(sh.end);
                sh.Status = "Closed";
                sh.BookingsCount = jobs;
                s.pastShifts.add(sh);
            }
        }
    }

    private static void chat(State s, User u, ZonedDateTime now) {
        String[] office = {"Good morning John, are you free for an airport run later today?",
                "Please confirm you have the child seat for tomorrow afternoon.",
                "Your passenger is running ten minutes late.",
                "Can you cover a Heathrow pickup at 18:00?",
                "Reminder: keep the app online for the whole shift.",
                "Thanks, noted.",
                "The client asked for a quiet journey please.",
                "Well done on the ratings this week!"};
        String[] driver = {"Yes, I'm free from 10:00.",
                "Confirmed, the child seat is in the car.",
                "No problem, I'll wait.",
                "Can do, please send it over.",
                "Will do.",
                "Traffic on the M4, about 15 minutes late.",
                "Understood.",
                "Thank you!"};
        Conversation c = s.conversation(u);
        Participant me = s.participant(c, u.userId);
        int count = 26;
        for (int i = 0; i < count; i++) {
            boolean fromOffice = i % 2 == 0;
            String text = fromOffice ? office[(i / 2) % office.length] : driver[(i / 2) % driver.length];
            s.addMessage(c, fromOffice ? s.office : me, text,
                    now.minusMinutes(150L * (count - i)).toInstant(), Model.id("message:" + i));
        }
    }
}
