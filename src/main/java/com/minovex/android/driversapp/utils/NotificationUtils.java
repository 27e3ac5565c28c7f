package com.minovex.android.driversapp.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.LoginActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Toasts and status-bar notifications. Toasts may be requested from any thread; they are shown on
 * the main thread.
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "driverapp_remote_notification";
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    /** General message toast. The first context (the application context) is the one used. */
    public static void showCustomToast(Context appContext, Context context, String message) {
        showToast(appContext != null ? appContext : context, message, Toast.LENGTH_LONG);
    }

    /** A chat or broadcast message from the office. */
    public static void showMsgToast(Context appContext, Context context, String message) {
        showToast(appContext != null ? appContext : context, message, Toast.LENGTH_LONG);
    }

    /** A short form-validation warning. */
    public static void showCautionToast(Context appContext, Context context, String message) {
        showToast(appContext != null ? appContext : context, message, Toast.LENGTH_SHORT);
    }

    private static void showToast(final Context context, final String message, final int duration) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * Posts a notification on the app's channel that opens {@code contentIntent} when tapped.
     * {@code urgent} (a new booking offer) makes it a high-priority alert with sound and vibration
     * that can also launch its screen straight away.
     */
    public static void showNotification(Context context, PendingIntent contentIntent, String text,
                                        String title, Bitmap largeIcon, boolean urgent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID)
                : new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (largeIcon != null) builder.setLargeIcon(largeIcon);
        if (urgent) {
            builder.setPriority(Notification.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_CALL)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setFullScreenIntent(contentIntent, true);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager.notify(nextNotificationId.getAndIncrement(), builder.build());
    }

    /** Opens the launcher screen, which rebuilds the session before going on. */
    public static PendingIntent getDefaultPendingIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivity(context, 0, intent, flags);
    }
}
