package com.minovex.android.driversapp.utils.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Registered for CONNECTIVITY_ACTION by a screen; tells that screen to show a bar while there is
 * no connection and to hide it when the connection is back.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    public static final String NO_CONNECTION_MESSAGE = "No internet connection";

    public interface ShowTopSnackbarInterface {
        void showSnackBar(String message);

        void hideSnackBar();
    }

    private ShowTopSnackbarInterface target;

    /** Sets the screen that is told about connection changes. */
    public void registerReceiver(ShowTopSnackbarInterface target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (target == null) return;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm == null ? null : cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            target.hideSnackBar();
        } else {
            target.showSnackBar(NO_CONNECTION_MESSAGE);
        }
    }
}
