package com.minovex.android.driversapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeInfoDialog;
import com.minovex.android.driversapp.libs.AwesomeDialog.AwesomeSuccessDialog;
import com.minovex.android.driversapp.libs.interfaces.Closure;

/**
 * The app's alerts: one-button alerts, two-button questions, the loading spinner and the
 * location disclosure. Each call builds a new dialog for the given context.
 */
public class SweetAlertUtils {

    /** Look of an alert: colour of the circle and buttons, and the icon. */
    public enum LightSwitch {
        FAIL,
        WARN,
        SUCCESS,
        EXPENSE
    }

    /** Answer of the disclosure dialog; subclasses add what follows the agreement. */
    public abstract static class DialogActionCallBacks {
        public void onAgreed() {
            // Nothing to do by default: agreeing only closes the dialog.
        }
    }

    /** Shows a one-button alert; the button closes it and then runs {@code onClick} if given. */
    public static AwesomeInfoDialog showAlert(Context context, String title, String message, String buttonText,
                                              LightSwitch lightSwitch, Closure onClick) {
        Look look = Look.of(lightSwitch);
        AwesomeInfoDialog dialog = new AwesomeInfoDialog(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setColoredCircle(look.color)
                .setDialogIconAndColor(look.icon, look.contentColor)
                .setNeutralButtonText(buttonText)
                .setNeutralButtonTextColor(look.contentColor)
                .setNeutralButtonbackgroundColor(look.color)
                .setNeutralButtonClick(onClick);
        return dialog.show();
    }

    /** Builds a two-button question without showing it; the caller shows and hides it. */
    public static AwesomeSuccessDialog getActionableAlerts(Context context, String title, String message,
                                                           String positiveText, String negativeText,
                                                           LightSwitch lightSwitch, Closure onPositive,
                                                           Closure onNegative) {
        Look look = Look.of(lightSwitch);
        return new AwesomeSuccessDialog(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setColoredCircle(look.color)
                .setDialogIconAndColor(look.icon, look.contentColor)
                .setPositiveButtonText(positiveText)
                .setPositiveButtonTextColor(look.contentColor)
                .setPositiveButtonbackgroundColor(look.color)
                .setPositiveButtonClick(onPositive)
                .setNegativeButtonText(negativeText)
                .setNegativeButtonTextColor(look.contentColor)
                .setNegativeButtonbackgroundColor(look.color)
                .setNegativeButtonClick(onNegative);
    }

    /** A spinner set up but not shown; callers call show() and dismiss(). */
    public static KProgressHUD showProgressWheel(Context context, boolean cancellable) {
        return KProgressHUD.create(context)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(cancellable);
    }

    /** Prominent disclosure with a single agree button, which runs {@code callBacks.onAgreed()}. */
    public static AlertDialog showDisclosureAlertDialog(Activity activity, String title, String message,
                                                        String buttonText, final DialogActionCallBacks callBacks) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                        if (callBacks != null) callBacks.onAgreed();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    private static final class Look {
        final int color;
        final int icon;
        final int contentColor;

        private Look(int color, int icon, int contentColor) {
            this.color = color;
            this.icon = icon;
            this.contentColor = contentColor;
        }

        static Look of(LightSwitch lightSwitch) {
            switch (lightSwitch) {
                case SUCCESS:
                    return new Look(R.color.dialogSuccessBackgroundColor, R.drawable.ic_success, R.color.BrandWhite);
                case WARN:
                    return new Look(R.color.dialogWarningBackgroundColor, R.drawable.ic_dialog_warning, android.R.color.black);
                case EXPENSE:
                    return new Look(R.color.dialogInfoBackgroundColor, android.R.drawable.ic_input_add, R.color.BrandWhite);
                case FAIL:
                default:
                    return new Look(R.color.dialogErrorBackgroundColor, R.drawable.ic_dialog_error, R.color.BrandWhite);
            }
        }
    }
}
