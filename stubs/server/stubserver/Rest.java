// Replacement server (stands in for the app's REST backend and Google's Places autocomplete and
// Geocoding web APIs): routes each call to the State rules. Auth is "Authorization: Bearer <token>"
// from POST /token.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;
import stubserver.Model.Driver;
import stubserver.Model.Place;
import stubserver.Model.User;

final class Rest {
    private final State state;

    Rest(State state) {
        this.state = state;
    }

    Res handle(Req r) {
        synchronized (state) {
            if (r.path.startsWith("maps/api/")) {
                return google(r);
            }
            return api(r);
        }
    }

    private Res api(Req r) {
        String key = r.method + " " + r.path;
        state.hits.merge(key, 1, Integer::sum);
        if (key.equals("POST token")) {
            return Res.ok(state.login(r.param("username"), r.param("password"), r.param("grant_type")));
        }
        if (!r.path.startsWith("api/")) {
            throw new Fail(404, "No resource matches '" + r.path + "'.");
        }
        User u = state.auth(r.header("Authorization"));
        Driver d = state.driverOf(u);
        switch (key) {
            case "GET api/mobilestate":
                return Res.ok(state.mobileState(d));
            case "POST api/driver/online":
                return Res.ok(state.goOnline(d));
            case "POST api/driver/onbreak":
                return Res.ok(new JsonPrimitive(state.goOnBreak(d)));
            case "POST api/driver/offline":
                return Res.ok(new JsonPrimitive(state.goOffline(d)));
            case "GET api/driver/vehicles":
                return Res.ok(d.Vehicles);
            case "GET api/drivers":
                return Res.ok(state.driverJson(d));
            case "PATCH api/drivers":
                return Res.ok(state.patchDriver(d, r.param("Id"), r.json()));
            case "POST api/account/setpassword":
                state.setPassword(u, r.json());
                return Res.empty();
            case "POST api/devices":
                return Res.ok(state.registerDevice(d, r.json()));
            case "DELETE api/devices":
                state.unregisterDevices(d);
                return Res.empty();
            case "POST api/location":
                state.location(d, r.json());
                return Res.empty();
            case "GET api/bookings/futurebookings":
                return Res.ok(state.futureBookings(d));
            case "GET api/booking/details":
                return Res.ok(state.find(r.need("bookingId")));
            case "GET api/bookings": {
                JsonArray out = new JsonArray();
                Model.Booking b = state.bookings.get(State.idFilter(r.param("$filter")).toLowerCase(Locale.ROOT));
                if (b != null) {
                    out.add(State.tree(b));
                }
                return Res.ok(out);
            }
            case "POST api/bookings/driverack":
                state.driverAck(d, r.need("bookingId"));
                return Res.empty();
            case "GET api/bookings/checkdriverstart":
                return Res.ok(state.checkStart(d, r.need("BookingId"), r.param("Latitude"), r.param("Longitude")));
            case "PUT api/booking/status/ratepassenger":
                return Res.ok(state.rate(d, r.need("bookingId"), r.param("rating")));
            case "GET api/bookingoffers":
                return r.param("$filter") != null ? Res.ok(state.offersFor(d, r.param("$filter")))
                        : Res.ok(state.offer(d, r.need("Id")));
            case "PATCH api/bookingoffers":
                return Res.ok(state.patchOffer(d, r.need("Id"), r.json()));
            case "GET api/bid/fordriver/tobebid":
                return Res.ok(state.toBeBid(d, r.params));
            case "GET api/bid/fordriver/alreadybid":
                return Res.ok(state.alreadyBid(d, r.params));
            case "GET api/bid/isbookingavailable":
                return Res.ok(state.openToBid(r.param("BookingId")));
            case "POST api/bid/fordriver/bid":
                state.bid(d, r.need("BookingId"), r.param("Amount"));
                return Res.empty();
            case "POST api/driver/getcommission":
                return Res.ok(state.commissionFor(r.need("BookingId")));
            case "GET api/booking/history":
                return Res.ok(state.history(d, r.param("from"), r.param("to")));
            case "GET api/driverpayments/breakdown":
                return Res.ok(state.breakdown(d, r.need("bookingId")));
            case "GET api/driverpayments":
                return Res.ok(Earnings.payments(state, d, r.param("$filter")));
            case "GET api/driver/stats":
                return Res.ok(Earnings.stats(state, d, r.param("from"), r.param("to"), r.param("driverId")));
            case "GET api/expense/types":
                return Res.ok(state.expenseTypes);
            case "POST api/expense/addexpense":
                return Res.ok(state.addExpense(d, r.need("bookingId"), r.json()));
            case "GET api/expense/bookingexpense":
                return Res.ok(state.bookingExpenses(d, r.need("bookingId")));
            case "GET api/chat/fordriver":
                return Res.ok(state.forDriver(u, r.param("messages")));
            case "GET api/chat/messages":
                return Res.ok(state.earlierMessages(u, r.param("conversationId"), r.need("beforeMessageId"), r.param("max")));
            case "POST api/chat/addmessage": {
                JsonObject m = r.json();
                return Res.ok(state.driverMessage(u, State.str(m, "Text"), State.str(m, "ConversationId"), r.param("ConnectionId")));
            }
            case "POST api/chat/readmessage":
                state.readMessage(u, r.need("messageId"));
                return Res.empty();
            default:
                break;
        }
        if (r.method.equals("PUT") && r.path.startsWith("api/booking/status/")) {
            String status = r.path.substring("api/booking/status/".length());
            return Res.ok(state.changeStatus(d, status, r.need("bookingId"), r.param("nextstop")));
        }
        throw new Fail(404, "No HTTP resource was found that matches the request " + r.method + " /" + r.path + ".");
    }

    /** Places autocomplete (match of the typed text in the place list) and geocoding by place_id. */
    private Res google(Req r) {
        JsonObject o = new JsonObject();
        // The request's key parameter is never read, so these calls succeed without an API key,
        // unlike Google's web service, which answers REQUEST_DENIED when the key is missing or not
        // valid.
        if (r.path.equals("maps/api/place/autocomplete/json")) {
            String input = r.param("input");
            JsonArray list = new JsonArray();
            if (input == null || input.trim().isEmpty()) {
                o.addProperty("status", "INVALID_REQUEST");
                o.addProperty("error_message", "The input parameter is missing.");
            } else {
                String q = input.trim().toLowerCase(Locale.ROOT);
                for (Place p : state.places) {
                    // Matching is a case-insensitive substring test of the trimmed input against
                    // each seeded place's description, keeping the first five hits in list order;
                    // location bias, language and session token are ignored. Each prediction has
                    // only place_id, description and structured_formatting, without the terms,
                    // types and matched_substrings fields that Google returns.
                    if (p.description().toLowerCase(Locale.ROOT).contains(q) && list.size() < 5) {
                        JsonObject f = new JsonObject();
                        f.addProperty("main_text", p.name);
                        f.addProperty("secondary_text", p.secondary());
                        JsonObject x = new JsonObject();
                        x.addProperty("place_id", p.placeId);
                        x.addProperty("description", p.description());
                        x.add("structured_formatting", f);
                        list.add(x);
                    }
                }
                o.addProperty("status", list.size() == 0 ? "ZERO_RESULTS" : "OK");
            }
            o.add("predictions", list);
            return Res.ok(o);
        }
        if (r.path.equals("maps/api/geocode/json")) {
            String id = r.param("place_id");
            JsonArray results = new JsonArray();
            for (Place p : state.places) {
                if (p.placeId.equals(id)) {
                    JsonObject loc = new JsonObject();
                    loc.addProperty("lat", p.lat);
                    loc.addProperty("lng", p.lng);
                    JsonObject geo = new JsonObject();
                    geo.add("location", loc);
                    // location_type is always ROOFTOP, and each result carries only place_id,
                    // formatted_address and geometry.location. Google's geocoding results also
                    // include address_components, types and a viewport, and their location_type
                    // varies with the match.
                    geo.addProperty("location_type", "ROOFTOP");
                    JsonObject x = new JsonObject();
                    x.addProperty("place_id", p.placeId);
                    x.addProperty("formatted_address", p.description());
                    x.add("geometry", geo);
                    results.add(x);
                }
            }
            o.addProperty("status", id == null || id.isEmpty() ? "INVALID_REQUEST" : results.size() == 0 ? "ZERO_RESULTS" : "OK");
            o.add("results", results);
            return Res.ok(o);
        }
        o.addProperty("status", "REQUEST_DENIED");
        o.addProperty("error_message", "This API is not available here.");
        return Res.json(404, o);
    }
}
