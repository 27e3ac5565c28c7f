/*
 * Marker type; GreenBusProvider.cancelEventDelivery accepts only events implementing it.
 */
package com.minovex.android.driversapp.EventBus;

public interface GreenBusEvent {
}
