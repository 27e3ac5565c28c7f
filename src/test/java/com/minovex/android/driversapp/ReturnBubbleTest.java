/*
 * Checks the floating bubble that the app adds to the window manager when it goes to the
 * background. Each test sets Robolectric's overlay permission before logging in, then moves the
 * app between background and front through the host. The bubble appears only when overlays are
 * allowed, its logo brings HomeActivity back and removes it, and its close icon collapses it.
 */
package com.minovex.android.driversapp;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.minovex.android.driversapp.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The return-to-app bubble shown while the app is in the background (issue 16). */
public class ReturnBubbleTest extends AppTestBase {

    @Test
    public void bubbleShowsInTheBackgroundAndItsLogoReturnsHome() {
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = login();
        // While the app is in front there is no bubble, so the bubble that appears below comes
        // from going to the background.
        assertNull(bubble());
        host.sendToBackground();
        View bubble = bubble();
        assertTrue("bubble added", bubble != null);
        assertTrue(((ApplicationClass) host.app).isBackground);

        bubble.findViewById(R.id.Logo_Icon).performClick();
        // The click starts an activity, and pump lets the host run that start.
        host.pump();
        assertTrue(screen(), host.top() instanceof HomeActivity);
        assertNull(bubble());
        assertFalse(((ApplicationClass) host.app).isBackground);
    }

    @Test
    public void closeIconHidesTheBubble() {
        ShadowSettings.setCanDrawOverlays(true);
        login();
        host.sendToBackground();
        View bubble = bubble();
        bubble.findViewById(R.id.Widget_Close_Icon).performClick();
        assertEquals(View.GONE, bubble.findViewById(R.id.Layout_Collapsed).getVisibility());
        // The close icon only hides the collapsed layout and leaves the view attached; the view is
        // removed once the app returns to the front.
        host.bringToFront();
        assertNull(bubble());
    }

    @Test
    public void withoutThePermissionThereIsNoBubble() {
        ShadowSettings.setCanDrawOverlays(false);
        login();
        host.sendToBackground();
        assertNull(bubble());
        // The app is marked as in the background even when no bubble is shown.
        assertTrue(((ApplicationClass) host.app).isBackground);
    }

    /** The bubble among the windows the window manager shows, or null. */
    private View bubble() {
        WindowManager wm = (WindowManager) host.app.getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            // A window counts as the bubble if it contains the logo icon; the first such window is
            // returned.
            if (v.findViewById(R.id.Logo_Icon) != null) return v;
        }
        return null;
    }
}
