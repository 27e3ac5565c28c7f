package com.minovex.android.driversapp.EventBus;

import com.minovex.android.driversapp.ApplicationClass;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

public class GreenBusProvider {

    /**
     * All calls share the process-wide default EventBus, so every subscriber sees every post.
     */
    private static final EventBus BUS = EventBus.getDefault();

    /**
     * Get Event bus instance.
     */
    public static EventBus getInstance() {
        return BUS;
    }

    /**
     * register to the bus
     */
    public static void register(Object subscriber) {
        // If register throws an EventBusException, the object is unregistered and registered
        // again, so repeated calls leave one registration; a second failure is not caught.
        try {
            getInstance().register(subscriber);
        } catch (EventBusException ignored) {
            getInstance().unregister(subscriber);
            getInstance().register(subscriber);
        }
    }

    /**
     * unregister from the bus
     */
    public static void unregister(Object subscriber) {
        // Errors, such as unregistering an object that was never registered, go to the app's
        // exception handler instead of crashing.
        try {
            getInstance().unregister(subscriber);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * post the event to the bus
     */
    public static void post(Object object) {
        // Null events are dropped without a post.
        if (object != null) {
            getInstance().post(object);
        }
    }

    /**
     * cancels event delivery to rest of the subscribers
     */
    public static void cancelEventDelivery(GreenBusEvent object) {
        // Only valid while a subscriber is handling this same event on the posting thread; it
        // stops later subscribers from receiving it.
        getInstance().cancelEventDelivery(object);
    }
}
