/*
 * Builds a two-button question on a plain Dialog. The constructor inflates the fixed layout, finds
 * the views and wires both buttons. Chained setters fill in the title, message and icon, plus the
 * text, colours and closure of each button separately. Each button closes the dialog before
 * running its own closure, so the closure runs with the dialog already gone. Texts, colours and
 * closures stay on the instance between showings, because dismissing keeps the Dialog and its
 * views.
 */
package com.minovex.android.driversapp.libs.AwesomeDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.libs.interfaces.Closure;

/**
 * Two-button question: a coloured circle with an icon, a title, a message and a positive and a
 * negative button. Colours are given as colour resource ids. Either button closes the dialog and
 * then runs its closure. Built once, it can be shown again after hide().
 */
public class AwesomeSuccessDialog {
    private final Context context;
    private final Dialog dialog;
    private final View coloredCircle;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button positiveButton;
    private final Button negativeButton;
    /**
     * Either closure may stay null; its button then only closes the dialog.
     */
    private Closure positiveClick;
    private Closure negativeClick;

    public AwesomeSuccessDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.awesome_dialog_success);
        // Without an activity window the dialog needs its own overlay window.
        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        coloredCircle = dialog.findViewById(R.id.dialog_colored_circle);
        icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
        title = (TextView) dialog.findViewById(R.id.dialog_title);
        message = (TextView) dialog.findViewById(R.id.dialog_message);
        positiveButton = (Button) dialog.findViewById(R.id.dialog_positive_button);
        negativeButton = (Button) dialog.findViewById(R.id.dialog_negative_button);
        // The dismiss comes first, so the closure runs after this dialog has left the screen.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (positiveClick != null) positiveClick.exec();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (negativeClick != null) negativeClick.exec();
            }
        });
    }

    public AwesomeSuccessDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public AwesomeSuccessDialog setMessage(String text) {
        message.setText(text);
        // Null or empty text hides the message line entirely.
        message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * When false, the back key and taps outside do not close the dialog, leaving the two buttons
     * as the only way out.
     */
    public AwesomeSuccessDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public AwesomeSuccessDialog setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, colorRes));
        coloredCircle.setBackground(circle);
        return this;
    }

    public AwesomeSuccessDialog setDialogIconAndColor(int iconRes, int colorRes) {
        icon.setImageResource(iconRes);
        // SRC_IN paints the whole icon shape in the given colour.
        icon.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonText(String text) {
        positiveButton.setText(text);
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonTextColor(int colorRes) {
        positiveButton.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /**
     * Each background call builds a new rounded drawable, so the positive and negative buttons
     * never share one.
     */
    public AwesomeSuccessDialog setPositiveButtonbackgroundColor(int colorRes) {
        positiveButton.setBackground(roundedBackground(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setPositiveButtonClick(Closure closure) {
        positiveClick = closure;
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonText(String text) {
        negativeButton.setText(text);
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonTextColor(int colorRes) {
        negativeButton.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonbackgroundColor(int colorRes) {
        negativeButton.setBackground(roundedBackground(colorRes));
        return this;
    }

    public AwesomeSuccessDialog setNegativeButtonClick(Closure closure) {
        negativeClick = closure;
        return this;
    }

    public AwesomeSuccessDialog show() {
        // A second call while the dialog is on screen does nothing.
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    /**
     * Uses dismiss, which removes the window but keeps the views and closures for a later show().
     */
    public void hide() {
        dialog.dismiss();
    }

    private GradientDrawable roundedBackground(int colorRes) {
        GradientDrawable shape = new GradientDrawable();
        // The radius is 6 dp in pixels; for example, 6 × 1.5 = 9 px at density 1.5.
        shape.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        shape.setColor(ContextCompat.getColor(context, colorRes));
        return shape;
    }
}
