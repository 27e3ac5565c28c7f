package com.minovex.android.driversapp.services;

import android.content.Intent;
import android.support.v4.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives push messages and hands their data (TYPE, TEXT, TITLE, BODY, OFFER_ID, BOOKING_ID ...)
 * to PushReceiverIntentService as string extras.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, PushReceiverIntentService.class);
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        ContextCompat.startForegroundService(this, intent);
    }
}
