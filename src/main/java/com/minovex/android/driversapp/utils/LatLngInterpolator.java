/*
 * Computes the point a given fraction along the way between two positions; the spherical version
 * blends the endpoints as unit vectors, weighted by the central angle between them.
 */
package com.minovex.android.driversapp.utils;

import com.google.android.gms.maps.model.LatLng;

/**
 * Gives the point a fraction of the way from one position to another.
 */
public interface LatLngInterpolator {
    LatLng interpolate(float fraction, LatLng a, LatLng b);

    /** Along the great circle between the two points. */
    class Spherical implements LatLngInterpolator {
        @Override
        public LatLng interpolate(float fraction, LatLng from, LatLng to) {
            double lat1 = Math.toRadians(from.latitude);
            double lng1 = Math.toRadians(from.longitude);
            double lat2 = Math.toRadians(to.latitude);
            double lng2 = Math.toRadians(to.longitude);

            // Central angle between the points (haversine form).
            double sinHalfLat = Math.sin((lat2 - lat1) / 2);
            double sinHalfLng = Math.sin((lng2 - lng1) / 2);
            double h = sinHalfLat * sinHalfLat + Math.cos(lat1) * Math.cos(lat2) * sinHalfLng * sinHalfLng;
            // Clamping to 1 keeps rounding from pushing sqrt(h) past asin's domain, which would
            // give NaN.
            double angle = 2 * Math.asin(Math.min(1.0, Math.sqrt(h)));
            // Near-identical points would make sinAngle almost zero and the weights unstable, so
            // the degrees are blended linearly instead.
            if (angle < 1e-9) {
                return new LatLng(from.latitude + fraction * (to.latitude - from.latitude),
                        from.longitude + fraction * (to.longitude - from.longitude));
            }
            double sinAngle = Math.sin(angle);
            // Slerp weights: fraction 0 gives wa = 1, wb = 0 (the start point); fraction 1 gives
            // wa = 0, wb = 1 (the end point).
            double wa = Math.sin((1 - fraction) * angle) / sinAngle;
            double wb = Math.sin(fraction * angle) / sinAngle;

            double x = wa * Math.cos(lat1) * Math.cos(lng1) + wb * Math.cos(lat2) * Math.cos(lng2);
            double y = wa * Math.cos(lat1) * Math.sin(lng1) + wb * Math.cos(lat2) * Math.sin(lng2);
            double z = wa * Math.sin(lat1) + wb * Math.sin(lat2);

            // atan2 ignores the vector's length, so the weighted sum needs no normalising.
            double lat = Math.atan2(z, Math.sqrt(x * x + y * y));
            double lng = Math.atan2(y, x);
            return new LatLng(Math.toDegrees(lat), Math.toDegrees(lng));
        }
    }
}
