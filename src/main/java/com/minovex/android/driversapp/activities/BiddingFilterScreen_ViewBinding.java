/*
 * Connects a BiddingFilterScreen to its views. The constructor looks up each required view by id,
 * stores it in the screen's fields and attaches click listeners that call the screen's handler
 * methods; unbind later clears those fields and listeners. The constructor must run after the
 * screen's content view exists, since a missing id fails the lookup. unbind may be called once,
 * and a second call throws.
 */
package com.minovex.android.driversapp.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.customViews.RangeSeekBar;

public class BiddingFilterScreen_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, so it also marks whether the bindings are still
   * active.
   */
  private BiddingFilterScreen target;

  /**
   * Views that received click listeners are kept here so unbind can remove those listeners later.
   */
  private View view2131296578;

  private View view2131296386;

  private View view2131296385;

  private View view2131296802;

  @UiThread
  public BiddingFilterScreen_ViewBinding(BiddingFilterScreen target) {
    // Without an explicit source, the window's decor view is searched, which contains the
    // activity's whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BiddingFilterScreen_ViewBinding(final BiddingFilterScreen target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout lacking
    // any of these views stops binding at that point.
    view = Utils.findRequiredView(source, R.id.ic_close_filter, "field 'ic_close_filter' and method 'onCloseFinished'");
    target.ic_close_filter = Utils.castView(view, R.id.ic_close_filter, "field 'ic_close_filter'", ImageView.class);
    view2131296578 = view;
    // The debouncing listener drops further clicks until the main thread re-enables them after the
    // first, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseFinished();
      }
    });
    // These views are only stored, with no listener attached, so unbind has just their fields to
    // clear.
    target.seekbarRadius = Utils.findRequiredViewAsType(source, R.id.seekbar_enter_your_location, "field 'seekbarRadius'", RangeSeekBar.class);
    target.seekbarDistanceRange = Utils.findRequiredViewAsType(source, R.id.seekbar_enter_your_distance, "field 'seekbarDistanceRange'", RangeSeekBar.class);
    view = Utils.findRequiredView(source, R.id.btnReset, "field 'btnReset' and method 'onReset'");
    target.btnReset = Utils.castView(view, R.id.btnReset, "field 'btnReset'", Button.class);
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnApply, "field 'btnApply' and method 'onBtnApply'");
    target.btnApply = Utils.castView(view, R.id.btnApply, "field 'btnApply'", Button.class);
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnApply();
      }
    });
    view = Utils.findRequiredView(source, R.id.svLocationFilter, "field 'svLocationFilter' and method 'onClickLocationFilter'");
    target.svLocationFilter = Utils.castView(view, R.id.svLocationFilter, "field 'svLocationFilter'", LinearLayout.class);
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocationFilter();
      }
    });
    target.enterYourLocation = Utils.findRequiredViewAsType(source, R.id.enterYourLocation, "field 'enterYourLocation'", TextView.class);
    target.layoutButtons = Utils.findRequiredViewAsType(source, R.id.layout_buttons, "field 'layoutButtons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BiddingFilterScreen target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the screen from holding views after unbind.
    target.ic_close_filter = null;
    target.seekbarRadius = null;
    target.seekbarDistanceRange = null;
    target.btnReset = null;
    target.btnApply = null;
    target.svLocationFilter = null;
    target.enterYourLocation = null;
    target.layoutButtons = null;

    // Removing the listeners drops the views' references back to the screen through its handler
    // methods.
    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296802.setOnClickListener(null);
    view2131296802 = null;
  }
}
