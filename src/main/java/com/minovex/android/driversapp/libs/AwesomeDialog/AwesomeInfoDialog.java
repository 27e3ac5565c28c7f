/*
 * Builds a one-button alert on a plain Dialog with a fixed layout. The constructor inflates the
 * layout, finds its views and wires the button. Chained setters then fill in text and colours, and
 * show() puts the dialog on screen. Each setter returns the same instance and writes straight to
 * the views, so it works before or after show(). The button closes the dialog first and then runs
 * the closure given to setNeutralButtonClick, if any.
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
 * One-button alert: a coloured circle with an icon, a title, a message and a button. Colours are
 * given as colour resource ids. The button closes the dialog and then runs its closure.
 */
public class AwesomeInfoDialog {
    /**
     * Used to resolve colour resources and the screen density.
     */
    private final Context context;
    private final Dialog dialog;
    private final View coloredCircle;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final Button neutralButton;
    /**
     * Null until set; the button then only closes the dialog.
     */
    private Closure neutralClick;

    public AwesomeInfoDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.awesome_dialog_info);
        // Without an activity window the dialog needs its own overlay window.
        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        coloredCircle = dialog.findViewById(R.id.dialog_colored_circle);
        icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
        title = (TextView) dialog.findViewById(R.id.dialog_title);
        message = (TextView) dialog.findViewById(R.id.dialog_message);
        neutralButton = (Button) dialog.findViewById(R.id.dialog_neutral_button);
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (neutralClick != null) neutralClick.exec();
            }
        });
    }

    public AwesomeInfoDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    public AwesomeInfoDialog setMessage(String text) {
        message.setText(text);
        // A null or empty message removes the line from the layout, so no blank gap is left.
        message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public AwesomeInfoDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    /**
     * Builds a new oval drawable on each call, replacing the circle's background.
     */
    public AwesomeInfoDialog setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, colorRes));
        coloredCircle.setBackground(circle);
        return this;
    }

    public AwesomeInfoDialog setDialogIconAndColor(int iconRes, int colorRes) {
        icon.setImageResource(iconRes);
        // SRC_IN keeps the icon's shape and paints all of it in the given colour.
        icon.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonText(String text) {
        neutralButton.setText(text);
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonTextColor(int colorRes) {
        neutralButton.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonbackgroundColor(int colorRes) {
        neutralButton.setBackground(roundedBackground(colorRes));
        return this;
    }

    public AwesomeInfoDialog setNeutralButtonClick(Closure closure) {
        neutralClick = closure;
        return this;
    }

    public AwesomeInfoDialog show() {
        // A second call while the dialog is on screen does nothing.
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    /**
     * The corner radius is 6 dp converted to pixels; on a screen of density 2.0 that is 12 px.
     */
    private GradientDrawable roundedBackground(int colorRes) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        shape.setColor(ContextCompat.getColor(context, colorRes));
        return shape;
    }
}
