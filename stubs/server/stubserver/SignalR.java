// Replacement server (stands in for the app's ASP.NET SignalR 1.x hub "LocationHub" at signalR/hubs):
// the long-polling transport: negotiate, connect, start, poll/reconnect, send, abort, ping. The user
// is the one of the token=<access token> query parameter.
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

import stubserver.Http.Fail;
import stubserver.Http.Req;
import stubserver.Http.Res;
import stubserver.Model.HubConn;

final class SignalR {
    static final String PREFIX = "signalr/hubs";
    private final State state;

    SignalR(State state) {
        this.state = state;
    }

    Res handle(Req r) {
        String action = r.path.length() > PREFIX.length() ? r.path.substring(PREFIX.length() + 1) : "";
        switch (action) {
            case "negotiate": {
                HubConn c = state.hubNegotiate(r.param("token"));
                JsonObject o = new JsonObject();
                o.addProperty("Url", "/signalR/hubs");
                o.addProperty("ConnectionToken", c.token);
                o.addProperty("ConnectionId", c.id);
                o.add("KeepAliveTimeout", JsonNull.INSTANCE);
                o.addProperty("DisconnectTimeout", 30.0);
                o.addProperty("ConnectionTimeout", 110.0);
                // The negotiate reply always sets TryWebSockets to false, and this class serves
                // only the long-polling actions. ASP.NET SignalR 1.x reports true when its host
                // supports WebSockets, and the client then tries that transport first.
                o.addProperty("TryWebSockets", false);
                o.addProperty("ProtocolVersion", "1.3");
                o.addProperty("TransportConnectTimeout", 5.0);
                o.addProperty("LongPollDelay", 0.0);
                String text = new GsonBuilder().serializeNulls().create().toJson(o);
                return new Res(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
            }
            case "connect": {
                HubConn c = state.hubConn(r.param("connectionToken"));
                JsonObject o = new JsonObject();
                o.addProperty("C", String.valueOf(c.cursor));
                o.addProperty("S", 1);
                o.add("M", new JsonArray());
                return Res.ok(o);
            }
            case "start": {
                state.hubConn(r.param("connectionToken"));
                JsonObject o = new JsonObject();
                o.addProperty("Response", "started");
                return Res.ok(o);
            }
            case "poll":
            case "reconnect":
                return Res.ok(state.hubPoll(state.hubConn(r.param("connectionToken"))));
            case "send":
                return Res.ok(send(state.hubConn(r.param("connectionToken")), r.param("data")));
            case "abort":
                state.hubAbort(state.hubConn(r.param("connectionToken")));
                return Res.empty();
            case "ping": {
                JsonObject o = new JsonObject();
                o.addProperty("Response", "pong");
                return Res.ok(o);
            }
            default:
                throw new Fail(404, "Unknown SignalR request '" + action + "'.");
        }
    }

    /** A client hub call {"H","M","A","I"}; "Send"(text) posts a chat message from the user. */
    private JsonObject send(HubConn c, String data) {
        JsonObject call;
        try {
            call = new JsonParser().parse(data == null ? "" : data).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "The data field must be a hub call object.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("I", call.has("I") && !call.get("I").isJsonNull() ? call.get("I").getAsString() : null);
        String method = call.has("M") ? call.get("M").getAsString() : "";
        JsonArray args = call.has("A") && call.get("A").isJsonArray() ? call.getAsJsonArray("A") : new JsonArray();
        if (method.equalsIgnoreCase("Send") && args.size() == 1) {
            JsonElement text = args.get(0);
            try {
                synchronized (state) {
                    state.driverMessage(state.hubUser(c), text.isJsonPrimitive() ? text.getAsString() : text.toString(), null, c.id);
                }
            } catch (Fail f) {
                o.addProperty("E", f.getMessage());
            }
        } else {
            o.addProperty("E", "'" + method + "' method could not be resolved.");
        }
        return o;
    }
}
