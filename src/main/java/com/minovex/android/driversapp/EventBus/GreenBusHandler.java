/*
 * Base class letting subclasses register, unregister and post events through GreenBusProvider's
 * shared default EventBus instance.
 */
package com.minovex.android.driversapp.EventBus;

public abstract class GreenBusHandler {
    public void registerToBus() {
        GreenBusProvider.register(this);
    }

    public void unregisterFromBus() {
        GreenBusProvider.unregister(this);
    }

    public void post(Object object) {
        GreenBusProvider.post(object);
    }
}
