// Stand-in for Crashlytics (com.crashlytics.android, not served; crash-report service, not rebuilt):
// logged exceptions go to the device log instead of the report server.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        if (throwable == null) {
            Log.w(TAG, "logException called with a null Throwable");
            return;
        }
        Log.e(TAG, "Non-fatal exception", throwable);
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }
}
