// Replacement server (stands in for the app's push service and for the dispatcher's side of its
// backend): GET push/poll?token= long-polls a device's pushes; control/<action> causes the events the
// app only receives (no auth; params from query or form).
package stubserver;

import com.google.gson.JsonElement;

import java.util.Locale;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;

final class Control {
    private final State state;

    Control(State state) {
        this.state = state;
    }

    Res pushPoll(Req r) {
        return Res.ok(state.pushPoll(r.need("token")));
    }

    Res handle(Req r) {
        String action = r.path.substring("control/".length()).toLowerCase(Locale.ROOT);
        String id = r.param("bookingId");
        JsonElement out;
        switch (action) {
            case "state":
                out = state.dump();
                break;
            case "pushes":
                out = state.pushes();
                break;
            case "offer":
                out = state.offer(id, integer(r, "seconds", 30));
                break;
            case "allocate":
                out = state.allocate(id);
                break;
            case "change":
                out = state.change(id, r.param("notes"), r.param("pax") == null ? null : integer(r, "pax", 1),
                        r.param("minutes") == null ? null : integer(r, "minutes", 0));
                break;
            case "unallocate":
                out = state.unallocate(id);
                break;
            case "shiftclose":
                out = state.shiftClose();
                break;
            case "shifttimeout":
                out = state.shiftTimeout();
                break;
            case "chat":
                out = state.chat(r.param("text"));
                break;
            case "broadcast":
                out = state.broadcast(r.param("text"));
                break;
            case "poolbooking": {
                Double hours = State.num(r.param("hours"));
                out = state.poolBooking(hours == null ? 24 : hours, flag(r, "auction"), flag(r, "asDirected"),
                        State.num(r.param("amount")));
                break;
            }
            case "cancelbidding":
                out = state.cancelBidding(id);
                break;
            case "expirebidding":
                out = state.expireBidding(id);
                break;
            case "bidding":
                out = state.biddingPush(r.param("title"), r.param("text"), r.param("body"));
                break;
            default:
                throw new Fail(404, "Unknown control action '" + action + "'. Actions: state, pushes, offer, allocate, "
                        + "change, unallocate, shiftclose, shifttimeout, chat, broadcast, poolbooking, cancelbidding, "
                        + "expirebidding, bidding.");
        }
        return Res.ok(out);
    }

    private static int integer(Req r, String name, int fallback) {
        Double v = State.num(r.param(name));
        return v == null ? fallback : v.intValue();
    }

    private static boolean flag(Req r, String name) {
        String v = r.param(name);
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }
}
