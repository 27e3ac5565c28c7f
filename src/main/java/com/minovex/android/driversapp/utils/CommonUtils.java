/*
 * Helpers for the hosting FragmentActivity and the system. Three methods swap the fragment in
 * R.id.contentContainer, either clearing the back stack first or pushing the swap onto it; one
 * checks whether the fragment under the location tag is visible; the rest read the process list
 * and the automatic-time setting. Every method except isTimeAutomatic wraps its work in a try
 * block that passes any exception to ApplicationClass.handleException and then returns false or
 * nothing.
 */
package com.minovex.android.driversapp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.constants.ClassConstants;
import com.minovex.android.driversapp.fragments.LocationFragment;

import java.util.List;

public final class CommonUtils {
    /**
     * Makes the fragment the new root: the whole back stack is popped first, so Back from it
     * leaves the activity instead of returning to an earlier fragment. The Context must be a
     * FragmentActivity; any other type throws ClassCastException, which is caught and passed on,
     * and no fragment is shown.
     */
    public static void showFragment(@NonNull Fragment fragment, @NonNull String fragmentTag,
                                    @NonNull Context context) {
        try {
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (null != fragmentManager) {
                // A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack, not
                // just the top one.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction = fragmentManager.beginTransaction();
                if (null != fragmentTransaction) {
                    fragmentTransaction.replace(R.id.contentContainer, fragment, fragmentTag);
                    // commit schedules the replace to run on the main thread later; if the
                    // activity has already saved its state, it throws IllegalStateException, which
                    // lands in the catch below.
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Works like showFragment but keeps the back stack and pushes this replace under fragmentTag,
     * so Back restores the fragment that was in the container before.
     */
    public static void showFragmentByAddingTOBS(@NonNull Fragment fragment, @NonNull String fragmentTag,
                                                @NonNull Context context) {
        try {
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (null != fragmentManager) {
                fragmentTransaction = fragmentManager.beginTransaction();
                if (null != fragmentTransaction) {
                    fragmentTransaction.replace(R.id.contentContainer, fragment, fragmentTag);
                    fragmentTransaction.addToBackStack(fragmentTag);
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Runs the same replace-and-push transaction as showFragmentByAddingTOBS, keyed by
     * fragmentTag.
     */
    public static void showFragmentByAddingToBSArgs(@NonNull Fragment fragment, @NonNull String fragmentTag,
                                                    @NonNull Context context, @NonNull Object someArgs) {
        try {
            FragmentManager fragmentManager;
            FragmentTransaction fragmentTransaction;
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            if (null != fragmentManager) {
                fragmentTransaction = fragmentManager.beginTransaction();
                if (null != fragmentTransaction) {
                    fragmentTransaction.replace(R.id.contentContainer, fragment, fragmentTag);
                    fragmentTransaction.addToBackStack(fragmentTag);
                    fragmentTransaction.commit();
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    public static boolean isMapFragmentVisible(@NonNull Context context) {
        try {
            FragmentManager fragmentManager;
            LocationFragment mapFragment;
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            // The cast expects a LocationFragment under this tag; a fragment of another type there
            // throws, the exception is caught, and the method returns false.
            mapFragment = (LocationFragment) fragmentManager.findFragmentByTag(ClassConstants.LocationFrag_TAG);
            if (null != mapFragment && mapFragment.isVisible()) {
                return true;
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return false;
    }

    /**
     * Returns true only when a running process named exactly like the app's package has
     * IMPORTANCE_FOREGROUND; a null process list, no match or any exception gives false. A process
     * whose name adds a suffix to the package, such as ":remote", does not match.
     */
    public static boolean isAppOnForeground(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            final String packageName = context.getPackageName();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return false;
    }

    public static boolean isTimeAutomatic(Context c) {
        // Settings.Global is used from JELLY_BEAN_MR1 on, Settings.System before it; if the
        // setting is missing this returns false. It reads AUTO_TIME.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1 : Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
    }


}
