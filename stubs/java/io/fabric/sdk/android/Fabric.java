// Stand-in for Fabric (io.fabric.sdk.android, not served; crash-report service, not rebuilt):
// logs the kits it is started with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static volatile Fabric singleton;

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        Fabric fabric = new Fabric();
        singleton = fabric;
        for (Kit kit : kits) {
            Log.i("Fabric", "Initialized kit " + kit.getIdentifier() + " for " + context.getPackageName());
        }
        return fabric;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
