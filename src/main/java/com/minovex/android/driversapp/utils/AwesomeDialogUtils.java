/*
 * Shows styled in-app dialogs. Each show method builds a new dialog from the caller's Context,
 * picks colours and an icon from a LightSwitch value (WARN, SUCCESS, or anything else styled as
 * failure), attaches the caller's closures, shows the dialog, and stores it in a static field that
 * the next call overwrites. getPositionY is a separate helper that maps the screen density bucket
 * to a fixed vertical offset. An instance also carries a LightSwitch position set through three
 * switch methods, but the static show methods take their own LightSwitch argument instead of
 * reading it.
 */
package com.minovex.android.driversapp.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeInfoDialog;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;

/**
 * Holds the latest info dialog and the latest two-button dialog, each built anew with the calling
 * screen's Context on every show call.
 */
public class AwesomeDialogUtils {
    /**
     * Starts null until one of the switch methods sets it; the static show methods never read it,
     * so callers pass the level explicitly.
     */
    public LightSwitch position;
    /**
     * Built with the Context of the latest caller, so it never shows on a screen that is gone.
     */
    public static AwesomeInfoDialog awesomeDailog; // created again on every call
    /**
     * Static, so it keeps pointing at the last dialog until the next showActionableDialog call
     * replaces it.
     */
    public static AwesomeSuccessDialog awesomeDialogActionable;

    /**
     * Severity levels that pick the dialog's colour set. The show methods test WARN and SUCCESS
     * explicitly and give every other value, FAIL included, the error styling.
     */
    public enum LightSwitch {
        WARN,
        SUCCESS,

        FAIL
    }

    public void SwitchWARN() {
        Switch(LightSwitch.WARN);
    }

    public void SwitchSUCCESS() {
        Switch(LightSwitch.SUCCESS);
    }

    public void SwitchFAIL() {
        Switch(LightSwitch.FAIL);
    }

    /**
     * Shared setter behind the three public switch methods; each of them only overwrites position.
     */
    private void Switch(LightSwitch lightSwitch) {
        position = lightSwitch;
    }

    /**
     * Maps the display's densityDpi bucket to a fixed offset that rises with density: 20 for low,
     * 25 for medium, 30 for high, 40 for xhigh and 50 for xxhigh. Any other bucket, for example
     * 420 dpi or xxxhigh, falls to the default of 30, the same value as high.
     */
    public static int getPositionY(DisplayMetrics metrics) {
        int positionY;
        switch (metrics.densityDpi) {
            case (DisplayMetrics.DENSITY_LOW): {
                positionY = 20;
                break;
            }
            case (DisplayMetrics.DENSITY_MEDIUM): {
                positionY = 25;
                break;
            }
            case (DisplayMetrics.DENSITY_HIGH): {
                positionY = 30;
                break;
            }
            case (DisplayMetrics.DENSITY_XHIGH): {
                positionY = 40;
                break;
            }
            case (DisplayMetrics.DENSITY_XXHIGH): {
                positionY = 50;
                break;
            }
            default: {
                positionY = 30;
                break;
            }
        }
        return positionY;
    }

    /**
     * Every branch sets the button's text and colour for the new dialog.
     */
    public static void showAwesomeDialog(@NonNull Context context, String title, String message,
                                         String neutralButtonText, Closure neutralButtonClickClosure,
                                         @NonNull LightSwitch p_position) {
        // A fresh dialog per call means no colour, text or closure from an earlier call carries
        // over; it is built non-cancelable before any styling is applied.
        awesomeDailog = new AwesomeInfoDialog(context);
        awesomeDailog.setTitle(title).setMessage(message).setCancelable(false);
        if (p_position == LightSwitch.WARN) {
            awesomeDailog.setNeutralButtonbackgroundColor(R.color.dialogWarningBackgroundColor);
            awesomeDailog.setColoredCircle(R.color.dialogWarningBackgroundColor);
            awesomeDailog.setDialogIconAndColor(R.drawable.ic_dialog_warning, android.R.color.black);
            awesomeDailog.setNeutralButtonText(neutralButtonText);
            awesomeDailog.setNeutralButtonTextColor(android.R.color.black);
        } else if (p_position == LightSwitch.SUCCESS) {
            awesomeDailog.setNeutralButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
            awesomeDailog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
            awesomeDailog.setDialogIconAndColor(R.drawable.ic_success, R.color.BrandWhite);

            awesomeDailog.setNeutralButtonText(neutralButtonText);
            awesomeDailog.setNeutralButtonTextColor(R.color.BrandWhite);
        } else { //For FAIL CASES ONLY
            awesomeDailog.setNeutralButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
            awesomeDailog.setColoredCircle(R.color.dialogErrorBackgroundColor);
            awesomeDailog.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.BrandWhite);
            awesomeDailog.setNeutralButtonText(neutralButtonText);
            awesomeDailog.setNeutralButtonTextColor(R.color.BrandWhite);
        }
        // The new dialog gets the latest caller's click closure.
        awesomeDailog.setNeutralButtonClick(neutralButtonClickClosure);
        // show comes last, so the dialog appears with its styling and click closure already
        // applied.
        awesomeDailog.show();
    }

    /**
     * Same rule as showAwesomeDialog: the two-button dialog is built anew on each call, and every
     * branch sets both buttons' text and colour.
     */
    public static void showActionableDialog(@NonNull Context context, String title, String message,
                                            String positiveButtonText, Closure positiveButtonClickClosure,
                                            String negativeButtonText, Closure negativeButtonClickClosure,
                                            @NonNull LightSwitch p_position) {
        // Follows the same build order as showAwesomeDialog: new dialog, title and message,
        // non-cancelable, then colours per level. Within each branch both buttons get the same
        // background colour, so positive and negative differ only by text and closure.
        awesomeDialogActionable = new AwesomeSuccessDialog(context);
        awesomeDialogActionable.setTitle(title).setMessage(message).setCancelable(false);
        if (p_position == LightSwitch.WARN) {
            awesomeDialogActionable.setPositiveButtonbackgroundColor(R.color.dialogWarningBackgroundColor);
            awesomeDialogActionable.setNegativeButtonbackgroundColor(R.color.dialogWarningBackgroundColor);
            awesomeDialogActionable.setColoredCircle(R.color.dialogWarningBackgroundColor);
            awesomeDialogActionable.setDialogIconAndColor(R.drawable.ic_dialog_warning, android.R.color.black);
            awesomeDialogActionable.setPositiveButtonText(positiveButtonText);
            awesomeDialogActionable.setPositiveButtonTextColor(android.R.color.black);
            awesomeDialogActionable.setNegativeButtonText(negativeButtonText);
            awesomeDialogActionable.setNegativeButtonTextColor(android.R.color.black);
        } else if (p_position == LightSwitch.SUCCESS) {
            awesomeDialogActionable.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
            awesomeDialogActionable.setNegativeButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
            awesomeDialogActionable.setColoredCircle(R.color.dialogSuccessBackgroundColor);
            awesomeDialogActionable.setDialogIconAndColor(R.drawable.ic_success, R.color.BrandWhite);
            awesomeDialogActionable.setPositiveButtonText(positiveButtonText);
            awesomeDialogActionable.setNegativeButtonText(negativeButtonText);
            awesomeDialogActionable.setPositiveButtonTextColor(R.color.BrandWhite);
            awesomeDialogActionable.setNegativeButtonTextColor(R.color.BrandWhite);
        } else { //For FAIL CASES ONLY
            awesomeDialogActionable.setPositiveButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
            awesomeDialogActionable.setNegativeButtonbackgroundColor(R.color.dialogErrorBackgroundColor);
            awesomeDialogActionable.setColoredCircle(R.color.dialogErrorBackgroundColor);
            awesomeDialogActionable.setPositiveButtonText(positiveButtonText);
            awesomeDialogActionable.setNegativeButtonText(negativeButtonText);
            awesomeDialogActionable.setDialogIconAndColor(R.drawable.ic_dialog_error, R.color.BrandWhite);
            awesomeDialogActionable.setPositiveButtonTextColor(R.color.BrandWhite);
            awesomeDialogActionable.setNegativeButtonTextColor(R.color.BrandWhite);
        }
        // The closures are attached after the branch, so they work the same way at every level;
        // show runs last, once everything is set.
        awesomeDialogActionable.setPositiveButtonClick(positiveButtonClickClosure);
        awesomeDialogActionable.setNegativeButtonClick(negativeButtonClickClosure);
        awesomeDialogActionable.show();
    }
}
