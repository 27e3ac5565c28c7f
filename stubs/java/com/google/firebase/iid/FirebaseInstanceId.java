// Stand-in for Firebase Instance ID and the push service behind it (firebase-iid is AndroidX-only here and
// the push service can't be reached). The token is made once and kept in the "firebase_stub" preferences.
// When the system property driversapp.pushUrl is set, one daemon thread long-polls
// GET {pushUrl}push/poll?token=<token> (answer: a JSON array of data maps) and delivers each message to the
// app's com.google.firebase.MESSAGING_EVENT service on the main looper, as String extras.
package com.google.firebase.iid;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseInstanceId {

    private static final String TAG = "FirebaseInstanceId";
    private static final String PREFS = "firebase_stub";
    private static final String KEY_TOKEN = "token";
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final long RETRY_DELAY_MS = 2000;

    private static FirebaseInstanceId instance;
    private static PushPoller poller;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseInstanceId getInstance() {
        // The context comes from ActivityThread.currentApplication by reflection, not from a
        // FirebaseApp; when the application object changes, a new instance replaces the old one.
        Context app = currentApplication();
        if (instance == null || instance.context != app) {
            instance = new FirebaseInstanceId(app);
        }
        return instance;
    }

    /**
     * Unlike Firebase, whose token is generated asynchronously and may be null at first, this
     * never returns null: a first call makes 32 SecureRandom bytes, encodes them as unpadded
     * URL-safe Base64 and commits them to the preferences.
     */
    public String getToken() {
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                prefs.edit().putString(KEY_TOKEN, token).commit();
            }
            // Every call also checks the long-poll thread, the only way messages reach the app
            // here, and starts or replaces it to match this context, token and push URL.
            startPushPolling(token);
            return token;
        }
    }

    /** Keeps one poller for this install's token and push URL; a poller for another install stops. */
    private void startPushPolling(String token) {
        String pushUrl = pushUrl();
        if (poller != null && poller.serves(context, pushUrl, token)) {
            return;
        }
        if (poller != null) {
            poller.stop();
            poller = null;
        }
        if (pushUrl != null) {
            poller = new PushPoller(context, pushUrl, token);
            poller.start();
        }
    }

    /** The push service's base URL ending in "/", or null when unset. */
    private static String pushUrl() {
        String url = System.getProperty("driversapp.pushUrl");
        if (url == null || url.isEmpty()) {
            return null;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    private static Context currentApplication() {
        Context app;
        try {
            app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot find the application", e);
        }
        if (app == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
        }
        return app;
    }

    private static final class PushPoller implements Runnable {
        private final Context context;
        private final String baseUrl;
        private final String token;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final Thread thread = new Thread(this, "firebase-push-poll");
        private volatile boolean stopped;
        private volatile HttpURLConnection connection;

        PushPoller(Context context, String baseUrl, String token) {
            this.context = context;
            this.baseUrl = baseUrl;
            this.token = token;
            thread.setDaemon(true);
        }

        boolean serves(Context context, String pushUrl, String token) {
            return !stopped && this.context == context && token.equals(this.token) && baseUrl.equals(pushUrl);
        }

        void start() {
            thread.start();
        }

        /**
         * Disconnecting the open connection makes a blocked read fail at once, so run sees stopped
         * and exits without the retry sleep.
         */
        void stop() {
            stopped = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
            thread.interrupt();
        }

        @Override
        public void run() {
            // Polling ends when stopped or when the push URL setting no longer names this server.
            while (!stopped && baseUrl.equals(pushUrl())) {
                HttpURLConnection c = null;
                try {
                    URL url = new URL(baseUrl + "push/poll?token=" + URLEncoder.encode(token, "UTF-8"));
                    c = (HttpURLConnection) url.openConnection();
                    connection = c;
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(120000);
                    if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("push poll answered " + c.getResponseCode());
                    }
                    JSONArray messages = new JSONArray(read(c.getInputStream()));
                    for (int i = 0; i < messages.length(); i++) {
                        deliver(toData(messages.getJSONObject(i)));
                    }
                } catch (Exception e) {
                    if (stopped) {
                        break;
                    }
                    Log.w(TAG, "push poll failed: " + e);
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException ie) {
                        break;
                    }
                } finally {
                    connection = null;
                    if (c != null) {
                        c.disconnect();
                    }
                }
            }
            stopped = true;
        }

        private static Map<String, String> toData(JSONObject json) {
            Map<String, String> data = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!json.isNull(key)) {
                    data.put(key, String.valueOf(json.opt(key)));
                }
            }
            return data;
        }

        private void deliver(final Map<String, String> data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (stopped) {
                        return;
                    }
                    String pkg = context.getPackageName();
                    Intent intent = new Intent(ACTION_MESSAGING_EVENT).setPackage(pkg);
                    List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
                    if (services == null || services.isEmpty()) {
                        Log.w(TAG, "no " + ACTION_MESSAGING_EVENT + " service in " + pkg + "; push dropped");
                        return;
                    }
                    intent.setClassName(pkg, services.get(0).serviceInfo.name);
                    for (Map.Entry<String, String> entry : data.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                    context.startService(intent);
                }
            });
        }

        private static String read(InputStream in) throws IOException {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        }
    }
}
