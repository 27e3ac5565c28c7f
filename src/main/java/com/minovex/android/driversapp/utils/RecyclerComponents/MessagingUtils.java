/*
 * Shows one toast from a string resource id, long or short as the flag asks.
 */
package com.minovex.android.driversapp.utils.RecyclerComponents;

import android.content.Context;
import android.widget.Toast;

/**
 * Short feedback toasts for the chat screen.
 */
public class MessagingUtils {

    public static void showToast(Context context, int textResId, boolean isLong) {
        Toast.makeText(context, textResId, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
