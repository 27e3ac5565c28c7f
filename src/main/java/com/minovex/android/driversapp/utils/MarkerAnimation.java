/*
 * Moves a marker from where it is now to a target over one second, asking the given interpolator
 * for each frame's point.
 */
package com.minovex.android.driversapp.utils;

import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker smoothly to a new position instead of jumping there.
 */
public class MarkerAnimation {
    static final long DURATION_MS = 1000;

    public static void animateMarker(final Marker marker, final LatLng finalPosition,
                                     final LatLngInterpolator latLngInterpolator) {
        // Captured once: every frame interpolates from this start, not from the marker's latest
        // position.
        final LatLng startPosition = marker.getPosition();
        // The animated values themselves are not read; only the fraction between 0 and 1 drives
        // the position.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already carries the accelerate-decelerate easing, so the
                // marker starts and stops slowly.
                float fraction = animation.getAnimatedFraction();
                // The last frame lands exactly on the target.
                marker.setPosition(fraction >= 1f ? finalPosition
                        : latLngInterpolator.interpolate(fraction, startPosition, finalPosition));
            }
        });
        animator.start();
    }
}
