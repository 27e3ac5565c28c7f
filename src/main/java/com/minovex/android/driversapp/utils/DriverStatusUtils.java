/*
 * Shows a driver's availability on views. One method turns a status string into a display label
 * and colour on a TextView, and the other two set a Button's text, left icon and background for
 * offline or on-break. Each catches any exception and passes it to
 * ApplicationClass.handleException.
 */
package com.minovex.android.driversapp.utils;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;

public final class DriverStatusUtils {

    /**
     * Both "Available" and "Online" display as "Available" in green, and "OnBreak" displays as "On
     * Break". Any other string leaves the text and colour as they were, and a null status throws a
     * NullPointerException, which is caught. Matching is exact and case-sensitive.
     */
    public static void StatusTextViewUpdate(@NonNull TextView driverStatus, String status) {
        try {
            if (status.equals("Available") || (status.equals("Online"))) {
                driverStatus.setText("Available");
                driverStatus.setTextColor(ContextCompat.getColor(driverStatus.getContext(), R.color.greenNotesColor));
            } else if (status.equals("Offline")) {
                driverStatus.setText("Offline");
                driverStatus.setTextColor(ContextCompat.getColor(driverStatus.getContext(), R.color.bottombar_inactive));
            } else if (status.equals("OnBreak")) {
                driverStatus.setText("On Break");
                driverStatus.setTextColor(ContextCompat.getColor(driverStatus.getContext(), R.color.OrangeWarningColor));
            } else if (status.equals("OnJob")) {
                driverStatus.setText("OnJob");
                driverStatus.setTextColor(ContextCompat.getColor(driverStatus.getContext(), R.color.Red_WhitishColor));
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    public static void Btn_Update_Offline(@NonNull Button status) {
        try {
            status.setText("Offline");
            // The drawable goes on the left; the three zeros leave top, right and bottom without a
            // drawable.
            status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offline, 0, 0, 0);
            status.setBackgroundResource(R.drawable.sweetalert_error_btn);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    public static void Btn_Update_onBreak(@NonNull Button status) {
        try {
            status.setText("OnBreak");
            status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.profile_onbreak, 0, 0, 0);
            status.setBackgroundResource(R.drawable.sweetalert_warn_btn);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }
}
