// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served): one hub of a
// connection: handlers for the methods the server calls, and invoke for calling the server.
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.SignalRFuture;

/**
 * Only handlers that take no argument or one argument can be registered here, whereas the
 * library's HubProxy also has on overloads for handlers with two to five arguments and an invoke
 * overload that takes a result class and returns a typed future.
 */
public class HubProxy {
    private static final Gson GSON = new Gson();

    private final HubConnection mConnection;
    private final String mHubName;
    private final Map<String, List<Subscription>> mSubscriptions = new ConcurrentHashMap<>();

    HubProxy(HubConnection connection, String hubName) {
        mConnection = connection;
        mHubName = hubName;
    }

    public void on(String eventName, final SubscriptionHandler handler) {
        subscribe(eventName, 0, args -> handler.run());
    }

    public <E1> void on(String eventName, final SubscriptionHandler1<E1> handler, final Class<E1> parameter1) {
        subscribe(eventName, 1, args -> handler.run(decode(args.get(0), parameter1)));
    }

    /** Calls a hub method on the server; the future completes when the server answers. */
    public SignalRFuture<Void> invoke(String method, Object... args) {
        return mConnection.send(mHubName, method, args);
    }

    String getHubName() {
        return mHubName;
    }

    /** Runs the handlers subscribed to method (any case); each must take exactly args.size() arguments. */
    void dispatch(String method, JsonArray args) {
        List<Subscription> subscriptions = mSubscriptions.get(method.toLowerCase(Locale.ROOT));
        if (subscriptions == null) {
            mConnection.log("No handler for " + mHubName + "." + method, LogLevel.Verbose);
            return;
        }
        for (Subscription s : subscriptions) {
            try {
                if (s.arity != args.size()) {
                    throw new IllegalArgumentException(mHubName + "." + method + " was called with " + args.size()
                            + " argument(s), its handler takes " + s.arity);
                }
                s.action.run(args);
            } catch (Exception e) {
                mConnection.reportError(e);
            }
        }
    }

    private void subscribe(String eventName, int arity, Action action) {
        mSubscriptions.computeIfAbsent(eventName.toLowerCase(Locale.ROOT), k -> new CopyOnWriteArrayList<>())
                .add(new Subscription(arity, action));
    }

    private static <T> T decode(JsonElement value, Class<T> type) throws Exception {
        if (type == JSONObject.class) return type.cast(new JSONObject(value.toString()));
        return GSON.fromJson(value, type);
    }

    private interface Action {
        void run(JsonArray args) throws Exception;
    }

    private static class Subscription {
        final int arity;
        final Action action;

        Subscription(int arity, Action action) {
            this.arity = arity;
            this.action = action;
        }
    }
}
