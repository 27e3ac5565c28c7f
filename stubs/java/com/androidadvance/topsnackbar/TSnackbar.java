// Stand-in for TSnackbar (com.androidadvance:topsnackbar, not served): a banner added at the top of the
// nearest suitable parent of a view, removed on dismiss or after its duration. One shows at a time.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;

    private static WeakReference<TSnackbar> current;

    private final ViewGroup targetParent;
    private final LinearLayout view;
    private final TextView messageView;
    private final Button actionView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };
    private int duration;

    private TSnackbar(ViewGroup parent) {
        targetParent = parent;
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (12 * density);
        int padV = (int) (14 * density);

        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(Color.parseColor("#323232"));
        view.setClickable(true);

        messageView = new TextView(context);
        messageView.setId(android.support.design.R.id.snackbar_text);
        messageView.setTextColor(Color.WHITE);
        messageView.setMaxLines(2);
        messageView.setPadding(padH, padV, padH, padV);
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new Button(context);
        actionView.setId(android.support.design.R.id.snackbar_action);
        actionView.setBackgroundColor(Color.TRANSPARENT);
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        TSnackbar snackbar = new TSnackbar(findSuitableParent(view));
        snackbar.setText(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    public static TSnackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    /** The decor's content frame or a CoordinatorLayout above the view; else the outermost FrameLayout seen. */
    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View v = view;
        while (v != null) {
            if (v instanceof CoordinatorLayout) {
                return (ViewGroup) v;
            }
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return (ViewGroup) v;
                }
                fallback = (ViewGroup) v;
            }
            Object parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return fallback;
    }

    public TSnackbar setText(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        if (isShown()) {
            scheduleTimeout();
        }
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public TSnackbar setAction(CharSequence text, final View.OnClickListener listener) {
        if (text == null || text.length() == 0 || listener == null) {
            actionView.setVisibility(View.GONE);
            actionView.setOnClickListener(null);
        } else {
            actionView.setText(text);
            actionView.setVisibility(View.VISIBLE);
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    dismiss();
                }
            });
        }
        return this;
    }

    public TSnackbar setAction(int resId, View.OnClickListener listener) {
        return setAction(view.getResources().getText(resId), listener);
    }

    public TSnackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    public View getView() {
        return view;
    }

    /**
     * Adds the view at once, with no slide-in animation as in the library's TSnackbar, and starts
     * the timeout right away.
     */
    public void show() {
        TSnackbar shown = current != null ? current.get() : null;
        if (shown != null && shown != this) {
            shown.dismiss();
        }
        current = new WeakReference<>(this);
        if (view.getParent() == null) {
            targetParent.addView(view, topLayoutParams());
        }
        scheduleTimeout();
    }

    /**
     * Removes the view at once, with no slide-out animation and no dismiss callback, which this
     * class offers no way to register, unlike the library.
     */
    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (current != null && current.get() == this) {
            current = null;
        }
    }

    public boolean isShown() {
        return view.getParent() != null;
    }

    private void scheduleTimeout() {
        handler.removeCallbacks(dismissRunnable);
        if (duration == LENGTH_INDEFINITE) {
            return;
        }
        long ms = duration == LENGTH_SHORT ? SHORT_DURATION_MS
                : duration == LENGTH_LONG ? LONG_DURATION_MS : duration;
        handler.postDelayed(dismissRunnable, ms);
    }

    private ViewGroup.LayoutParams topLayoutParams() {
        if (targetParent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP;
            return lp;
        }
        return new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
    }
}
