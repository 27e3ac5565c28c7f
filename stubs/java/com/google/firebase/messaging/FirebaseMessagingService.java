// Stand-in for Firebase's FirebaseMessagingService (firebase-messaging is AndroidX-only here): started with
// action com.google.firebase.MESSAGING_EVENT by the push stand-in (FirebaseInstanceId), it hands each
// message's String extras to onMessageReceived on a background thread, in arrival order.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Firebase-Messaging-Intent-Handle");
        t.setDaemon(true);
        return t;
    });

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * Never called in this stub; Firebase calls it when a new token is made.
     */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final RemoteMessage message = new RemoteMessage(dataOf(intent));
        EXECUTOR.execute(() -> {
            try {
                onMessageReceived(message);
            } finally {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    private static Map<String, String> dataOf(Intent intent) {
        Map<String, String> data = new HashMap<>();
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    data.put(key, (String) value);
                }
            }
        }
        return data;
    }
}
