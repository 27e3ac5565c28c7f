// Replacement server (stands in for the app's REST backend): the week stats and the weekly earnings
// statements (DriverPayment / EarningDetail), all derived from the driver's finished
// bookings, approved expenses and shifts. Called with the State lock held.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.time.temporal.IsoFields;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import stubserver.Http.Fail;
import stubserver.Model.Booking;
import stubserver.Model.Driver;
import stubserver.Model.Shift;

import static stubserver.Model.LONDON;
import static stubserver.Model.r2;

final class Earnings {
    private Earnings() {
    }

    /** Totals and one Breakdown row per day of [from, to] (yyyy-MM-dd). */
    static JsonObject stats(State s, Driver d, String from, String to, String driverId) {
        if (driverId != null && !driverId.isEmpty() && !driverId.equalsIgnoreCase(d.Id)) {
            throw new Fail(403, "You can only see your own stats.");
        }
        LocalDateTime f = State.wall(from), t = State.wall(to);
        if (f == null || t == null || t.isBefore(f) || ChronoUnit.DAYS.between(f, t) > 62) {
            throw new Fail(400, "from and to must give a range of at most 62 days.");
        }
        LocalDate first = f.toLocalDate(), last = t.toLocalDate();
        Map<LocalDate, double[]> days = new TreeMap<>();
        for (LocalDate day = first; !day.isAfter(last); day = day.plusDays(1)) {
            days.put(day, new double[4]);
        }
        double[] total = new double[4];
        for (Booking b : s.finished(d)) {
            double[] row = days.get(b.when.toLocalDate());
            if (row != null) {
                double[] add = {1, b.ActualCost, b.EstimatedDistance, b.JourneyCommission + b.WaitingCommission};
                for (int i = 0; i < 4; i++) {
                    row[i] += add[i];
                    total[i] += add[i];
                }
            }
        }
        Instant a = first.atStartOfDay(LONDON).toInstant(), z = last.plusDays(1).atStartOfDay(LONDON).toInstant();
        long seconds = 0;
        for (Shift sh : s.shiftsOf(d)) {
            Instant st = sh.start.isAfter(a) ? sh.start : a;
            Instant end = sh.end == null ? Instant.now() : sh.end;
            end = end.isBefore(z) ? end : z;
            seconds += Math.max(0, end.getEpochSecond() - st.getEpochSecond());
        }
        JsonObject o = new JsonObject();
        o.addProperty("StartDate", Model.plain(first.atStartOfDay()));
        o.addProperty("EndDate", Model.plain(last.atTime(23, 59, 59)));
        JsonObject totals = new JsonObject();
        totals.addProperty("Count", (int) total[0]);
        totals.addProperty("Revenue", r2(total[1]));
        totals.addProperty("Distance", r2(total[2]));
        totals.addProperty("Commission", r2(total[3]));
        totals.addProperty("ShiftTime", (double) (seconds / 60));
        o.add("Totals", totals);
        JsonArray rows = new JsonArray();
        for (Map.Entry<LocalDate, double[]> e : days.entrySet()) {
            JsonObject r = new JsonObject();
            r.addProperty("Date", Model.plain(e.getKey().atStartOfDay()));
            r.addProperty("Count", (int) e.getValue()[0]);
            r.addProperty("Revenue", r2(e.getValue()[1]));
            r.addProperty("Distance", r2(e.getValue()[2]));
            r.addProperty("Commission", r2(e.getValue()[3]));
            rows.add(r);
        }
        o.add("Breakdown", rows);
        return o;
    }

    /** Every weekly statement of the driver, newest first. */
    static List<JsonObject> statements(State s, Driver d) {
        Map<LocalDate, List<Booking>> weeks = new TreeMap<>(Comparator.reverseOrder());
        for (Booking b : s.finished(d)) {
            LocalDate monday = b.when.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            weeks.computeIfAbsent(monday, k -> new ArrayList<>()).add(b);
        }
        List<JsonObject> out = new ArrayList<>();
        weeks.forEach((monday, list) -> out.add(statement(s, d, monday, list)));
        return out;
    }

    /**
     * Bill = what the company pays the driver (commission of account jobs, waiting, approved extras);
     * Invoice = what the driver pays the company (the company's share of cash fares the driver kept).
     */
    private static JsonObject statement(State s, Driver d, LocalDate monday, List<Booking> list) {
        double accJourney = 0, accWaiting = 0, cashShare = 0, extras = 0;
        for (Booking b : list) {
            if ("Account".equals(b.PaymentMethod)) {
                accJourney += b.JourneyCommission;
                accWaiting += b.WaitingCommission;
            } else {
                cashShare += b.ActualCost - b.JourneyCommission - b.WaitingCommission;
            }
            extras += s.approvedExpenses(b);
        }
        String id = Model.id("payment:" + d.Id + ":" + monday);
        LocalDateTime from = monday.atStartOfDay(), to = monday.plusDays(6).atTime(23, 59, 59);
        JsonObject bill = detail(id + ":bill", d, r2(accJourney), r2(extras), r2(accWaiting));
        JsonObject invoice = detail(id + ":invoice", d, r2(cashShare), 0, 0);
        invoice.addProperty("NoOfBookings", list.size());
        JsonObject o = new JsonObject();
        o.addProperty("Id", id);
        o.addProperty("TenantId", s.tenantId);
        o.addProperty("DriverId", d.Id);
        o.addProperty("Status", to.atZone(LONDON).toInstant().isBefore(Instant.now()) ? "Paid" : "Open");
        o.addProperty("Year", monday.get(IsoFields.WEEK_BASED_YEAR));
        o.addProperty("Week", monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
        o.addProperty("PaymentFrom", Model.plain(from));
        o.addProperty("PaymentTo", Model.plain(to));
        o.addProperty("Reference", "DP-" + monday.get(IsoFields.WEEK_BASED_YEAR) + "-W" + monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
        o.addProperty("BonusAmount", list.size() >= 10 ? 10.0 : 0.0);
        o.addProperty("BillId", bill.get("Id").getAsString());
        o.addProperty("InvoiceId", invoice.get("Id").getAsString());
        o.add("Bill", bill);
        o.add("Invoice", invoice);
        return o;
    }

    private static JsonObject detail(String seed, Driver d, double bookings, double extras, double waiting) {
        JsonObject o = new JsonObject();
        o.addProperty("Id", Model.id(seed));
        o.addProperty("DriverId", d.Id);
        o.addProperty("BookingsSubTotal", bookings);
        o.addProperty("BookingsTaxAmount", 0.0);
        o.addProperty("ExtrasSubTotal", extras);
        o.addProperty("ExtrasTaxAmount", 0.0);
        o.addProperty("WaitingSubTotal", waiting);
        o.addProperty("WaitingTaxAmount", 0.0);
        o.addProperty("AdjustmentsSubTotal", 0.0);
        o.addProperty("AdjustmentsTaxAmount", 0.0);
        o.addProperty("SubTotal", r2(bookings + extras + waiting));
        o.addProperty("TaxAmount", 0.0);
        o.addProperty("TotalAmount", r2(bookings + extras + waiting));
        return o;
    }

    /** GET api/driverpayments with $filter on Id, DriverId, PaymentFrom, PaymentTo. */
    static JsonArray payments(State s, Driver d, String filter) {
        List<String[]> terms = State.filter(filter);
        JsonArray out = new JsonArray();
        for (JsonObject p : statements(s, d)) {
            boolean ok = true;
            for (String[] t : terms) {
                String field = t[0].toLowerCase(Locale.ROOT);
                int c;
                if (field.equals("id") || field.equals("driverid")) {
                    c = p.get(field.equals("id") ? "Id" : "DriverId").getAsString().compareToIgnoreCase(t[2]);
                } else if (field.equals("paymentto") || field.equals("paymentfrom")) {
                    LocalDateTime v = LocalDateTime.parse(p.get(field.equals("paymentto") ? "PaymentTo" : "PaymentFrom").getAsString());
                    c = v.compareTo(State.wall(t[2]));
                } else {
                    throw new Fail(400, "Unsupported $filter field " + t[0] + ".");
                }
                ok &= State.compare(c, t[1]);
            }
            if (ok) {
                out.add(p);
            }
        }
        return out;
    }
}
