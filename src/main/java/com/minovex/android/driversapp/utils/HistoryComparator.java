package com.minovex.android.driversapp.utils;

import com.minovex.android.driversapp.models.Booking;

import java.util.Comparator;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Orders bookings by booked date and time, earliest first; bookings without a date go last.
 */
public class HistoryComparator implements Comparator<Booking> {

    @Override
    public int compare(Booking a, Booking b) {
        LocalDateTime first = bookedAt(a);
        LocalDateTime second = bookedAt(b);
        if (first == null) return second == null ? 0 : 1;
        if (second == null) return -1;
        return first.compareTo(second);
    }

    // Same reading as Booking.getDateTime(): the wall-clock time of the ISO-8601 value.
    private static LocalDateTime bookedAt(Booking booking) {
        if (booking == null || booking.bookedDateTime == null) return null;
        return ZonedDateTime.parse(booking.bookedDateTime, DateTimeFormatter.ISO_DATE_TIME).toLocalDateTime();
    }
}
