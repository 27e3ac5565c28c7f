// Stand-in for the old ASP.NET SignalR Java client (microsoft.aspnet.signalr.client, not served): a hub
// connection over the SignalR 1.x long-polling transport (negotiate, connect, start, then a poll loop on a
// daemon thread; send for invocations; abort on stop).
package microsoft.aspnet.signalr.client.hubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import microsoft.aspnet.signalr.client.ErrorCallback;
import microsoft.aspnet.signalr.client.LogLevel;
import microsoft.aspnet.signalr.client.Logger;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;

public class HubConnection {
    private static final String PROTOCOL = "1.3";
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 30000;
    private static final int POLL_TIMEOUT_MS = 120000;
    private static final long RETRY_DELAY_MS = 2000;
    private static final Gson GSON = new Gson();

    private final String mUrl;
    private final String mQueryString;
    private final Logger mLogger;
    private final Map<String, HubProxy> mHubs = new ConcurrentHashMap<>();
    private final AtomicInteger mCallId = new AtomicInteger();
    private Runnable mOnConnected, mOnReconnecting, mOnReconnected, mOnClosed;
    private ErrorCallback mOnError;
    private volatile String mConnectionId, mConnectionToken, mMessageId;
    private volatile boolean mStopped = true;
    private volatile HttpURLConnection mPollRequest;

    /** With useDefaultUrl the "signalr" path is added to url; either way it ends with "/". */
    public HubConnection(String url, String queryString, boolean useDefaultUrl, Logger logger) {
        if (!url.endsWith("/")) url += "/";
        if (useDefaultUrl) url += "signalr/";
        mUrl = url;
        mQueryString = queryString;
        mLogger = logger;
    }

    /**
     * No state check here, unlike the SignalR Java client, which throws InvalidStateException when
     * a proxy is created on a connection that is not disconnected.
     */
    public HubProxy createHubProxy(String hubName) {
        HubProxy proxy = new HubProxy(this, hubName);
        mHubs.put(hubName.toLowerCase(Locale.ROOT), proxy);
        return proxy;
    }

    public void connected(Runnable handler) {
        mOnConnected = handler;
    }

    public void reconnecting(Runnable handler) {
        mOnReconnecting = handler;
    }

    public void reconnected(Runnable handler) {
        mOnReconnected = handler;
    }

    public void closed(Runnable handler) {
        mOnClosed = handler;
    }

    public void error(ErrorCallback handler) {
        mOnError = handler;
    }

    public String getConnectionId() {
        return mConnectionId;
    }

    /** Connects on a daemon thread, which then keeps polling; the future completes after "connected" ran. */
    public SignalRFuture<Void> start() {
        // Always uses the long-polling transport, unlike the SignalR Java client, whose start()
        // with no transport argument picks a transport automatically.
        final SignalRFuture<Void> future = new SignalRFuture<>();
        mStopped = false;
        Thread thread = new Thread(() -> {
            try {
                log("Negotiating with " + mUrl, LogLevel.Information);
                JsonObject negotiate = parseObject(request("GET", "negotiate",
                        "clientProtocol=" + PROTOCOL + "&connectionData=" + encode(connectionData()), null));
                String version = negotiate.has("ProtocolVersion") ? negotiate.get("ProtocolVersion").getAsString() : null;
                if (!PROTOCOL.equals(version)) throw new IOException("Incompatible protocol version " + version);
                mConnectionToken = negotiate.get("ConnectionToken").getAsString();
                mConnectionId = negotiate.get("ConnectionId").getAsString();
                handleFrame(request("GET", "connect", commonParams(), null));
                request("GET", "start", commonParams(), null);
                if (mStopped) {
                    // stopped while negotiating: the server still has this connection, so end it there
                    if (mConnectionToken != null) request("POST", "abort", commonParams(), "");
                    future.cancel(false);
                    return;
                }
                log("Connected " + mConnectionId, LogLevel.Information);
                runCallback(mOnConnected);
                future.setResult(null);
            } catch (Exception e) {
                mStopped = true;
                reportError(e);
                future.triggerError(e);
                return;
            }
            pollLoop();
        }, "SignalR long polling");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    /** Ends the poll loop, tells the server (abort) and runs "closed". */
    public void stop() {
        if (mStopped) return;
        mStopped = true;
        HttpURLConnection poll = mPollRequest;
        if (mConnectionToken != null) {
            try {
                request("POST", "abort", commonParams(), "");
            } catch (IOException e) {
                log("Abort failed: " + e, LogLevel.Information);
            }
        }
        if (poll != null) poll.disconnect();
        mConnectionToken = null;
        mConnectionId = null;
        mMessageId = null;
        log("Closed", LogLevel.Information);
        runCallback(mOnClosed);
    }

    SignalRFuture<Void> send(String hubName, String method, Object[] args) {
        final SignalRFuture<Void> future = new SignalRFuture<>();
        if (mStopped || mConnectionToken == null) {
            future.triggerError(new IllegalStateException("The connection is not connected"));
            return future;
        }
        final JsonObject call = new JsonObject();
        call.addProperty("H", hubName);
        call.addProperty("M", method);
        call.add("A", GSON.toJsonTree(args != null ? args : new Object[0]));
        call.addProperty("I", mCallId.getAndIncrement());
        final String params = commonParams();
        Thread thread = new Thread(() -> {
            try {
                JsonObject result = parseObject(request("POST", "send", params, "data=" + encode(call.toString())));
                if (result.has("E") && !result.get("E").isJsonNull()) {
                    throw new IOException("Hub error: " + result.get("E").getAsString());
                }
                future.setResult(null);
            } catch (Exception e) {
                reportError(e);
                future.triggerError(e);
            }
        }, "SignalR send");
        thread.setDaemon(true);
        thread.start();
        return future;
    }

    void reportError(Throwable error) {
        log("Error: " + error, LogLevel.Critical);
        if (mOnError != null) mOnError.onError(error);
    }

    void log(String message, LogLevel level) {
        if (mLogger != null) mLogger.log(message, level);
    }

    /** Polls until stopped; a failed poll means reconnecting, and the next good one reconnected. */
    private void pollLoop() {
        boolean reconnecting = false;
        while (!mStopped) {
            try {
                String body = request("POST", "poll", commonParams() + "&messageId=" + encode(mMessageId), "");
                if (mStopped) break;
                if (reconnecting) {
                    reconnecting = false;
                    log("Reconnected", LogLevel.Information);
                    runCallback(mOnReconnected);
                }
                handleFrame(body);
            } catch (Exception e) {
                if (mStopped) break;
                if (!reconnecting) {
                    reconnecting = true;
                    reportError(e);
                    log("Reconnecting", LogLevel.Information);
                    runCallback(mOnReconnecting);
                }
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ie) {
                    break;
                }
            }
        }
    }

    /** Keeps the cursor (C) and hands each hub message (M) to its hub proxy. */
    private void handleFrame(String body) {
        if (body == null || body.trim().isEmpty()) return;
        JsonObject frame = parseObject(body);
        if (frame.has("C")) mMessageId = frame.get("C").getAsString();
        if (!frame.has("M") || !frame.get("M").isJsonArray()) return;
        for (JsonElement element : frame.getAsJsonArray("M")) {
            if (!element.isJsonObject()) continue;
            JsonObject message = element.getAsJsonObject();
            String hub = message.get("H").getAsString();
            HubProxy proxy = mHubs.get(hub.toLowerCase(Locale.ROOT));
            if (proxy == null) {
                log("Message for unknown hub " + hub, LogLevel.Verbose);
                continue;
            }
            JsonArray args = message.has("A") ? message.getAsJsonArray("A") : new JsonArray();
            proxy.dispatch(message.get("M").getAsString(), args);
        }
    }

    private String request(String httpMethod, String path, String params, String body) throws IOException {
        String url = mUrl + path + "?" + params
                + (mQueryString == null || mQueryString.isEmpty() ? "" : "&" + mQueryString);
        log(httpMethod + " " + url, LogLevel.Verbose);
        boolean poll = "poll".equals(path);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (poll) mPollRequest = connection;
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(poll ? POLL_TIMEOUT_MS : READ_TIMEOUT_MS);
            connection.setRequestMethod(httpMethod);
            connection.setRequestProperty("User-Agent", Platform.getUserAgent());
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " from " + path);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            if (poll) mPollRequest = null;
        }
    }

    private String connectionData() {
        JsonArray hubs = new JsonArray();
        for (String name : mHubs.keySet()) {
            JsonObject hub = new JsonObject();
            hub.addProperty("name", name);
            hubs.add(hub);
        }
        return hubs.toString();
    }

    private String commonParams() {
        return "transport=longPolling&clientProtocol=" + PROTOCOL + "&connectionToken=" + encode(mConnectionToken)
                + "&connectionData=" + encode(connectionData());
    }

    private void runCallback(Runnable callback) {
        if (callback == null) return;
        try {
            callback.run();
        } catch (Exception e) {
            reportError(e);
        }
    }

    private static JsonObject parseObject(String json) {
        return new JsonParser().parse(json).getAsJsonObject();
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
