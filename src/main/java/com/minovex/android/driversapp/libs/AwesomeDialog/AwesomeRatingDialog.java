/*
 * Builds a star-rating prompt on a plain Dialog. The constructor inflates the fixed layout, finds
 * its views and wires the single button. Chained setters fill in the title and colours before
 * show(). On a tap the dialog closes, and the closure set by setNeutralButtonClick receives, as a
 * float, the value the rating bar holds at that moment. Unlike the info and question dialogs, it
 * has no message, icon or cancelable setter.
 */
package com.minovex.android.driversapp.libs.AwesomeDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.libs.interfaces.RatingClosure;

/**
 * Star-rating prompt: a coloured circle, a title, a rating bar and a button. Colours are given as
 * colour resource ids. The button closes the dialog and hands the chosen rating to its closure.
 */
public class AwesomeRatingDialog {
    private final Context context;
    private final Dialog dialog;
    private final View coloredCircle;
    private final TextView title;
    private final RatingBar ratingBar;
    private final Button neutralButton;
    /**
     * Null until set; without it the button only closes the dialog and the rating is discarded.
     */
    private RatingClosure neutralClick;

    public AwesomeRatingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.awesome_dialog_rating);
        // Without an activity window the dialog needs its own overlay window.
        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        coloredCircle = dialog.findViewById(R.id.dialog_colored_circle);
        title = (TextView) dialog.findViewById(R.id.dialog_title);
        ratingBar = (RatingBar) dialog.findViewById(R.id.dialog_rating_bar);
        neutralButton = (Button) dialog.findViewById(R.id.dialog_neutral_button);
        neutralButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The rating is read after the dismiss, from the bar's current state.
                if (neutralClick != null) neutralClick.exec(ratingBar.getRating());
            }
        });
    }

    public AwesomeRatingDialog setTitle(String text) {
        title.setText(text);
        return this;
    }

    /**
     * Replaces the circle's background with a new oval in the resolved colour.
     */
    public AwesomeRatingDialog setColoredCircle(int colorRes) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(ContextCompat.getColor(context, colorRes));
        coloredCircle.setBackground(circle);
        return this;
    }

    public AwesomeRatingDialog setNeutralButtonText(String text) {
        neutralButton.setText(text);
        return this;
    }

    public AwesomeRatingDialog setNeutralButtonTextColor(int colorRes) {
        neutralButton.setTextColor(ContextCompat.getColor(context, colorRes));
        return this;
    }

    /**
     * Gives the button a rounded background built from the colour resource.
     */
    public AwesomeRatingDialog setNeutralButtonbackgroundColor(int colorRes) {
        neutralButton.setBackground(roundedBackground(colorRes));
        return this;
    }

    public AwesomeRatingDialog setNeutralButtonClick(RatingClosure closure) {
        neutralClick = closure;
        return this;
    }

    /**
     * A second call while the dialog is on screen does nothing.
     */
    public AwesomeRatingDialog show() {
        if (!dialog.isShowing()) dialog.show();
        return this;
    }

    private GradientDrawable roundedBackground(int colorRes) {
        GradientDrawable shape = new GradientDrawable();
        // The radius is 6 dp in pixels; for example, 6 × 3.0 = 18 px on a density-3 screen.
        shape.setCornerRadius(6 * context.getResources().getDisplayMetrics().density);
        shape.setColor(ContextCompat.getColor(context, colorRes));
        return shape;
    }
}
