/*
 * Holds typed references to the views of the dashboard layout and the DashboardStats model that
 * layout shows. Callers get an instance from the static inflate or bind factories, which hand the
 * fragment_dashboard layout to DataBindingUtil. The overloads without a DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent() to the fuller overload. A concrete subclass fills the view
 * fields through the protected constructor and implements setDashboardStats, which writes the
 * field that getDashboardStats reads back.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.DashboardStats;
import com.github.mikephil.charting.charts.BarChart;

public abstract class FragmentDashboardBinding extends ViewDataBinding {
  @NonNull
  public final TextView bookings;

  @NonNull
  public final TextView bookingsValue;

  @NonNull
  public final ImageButton dashNext;

  @NonNull
  public final ImageButton dashPrev;

  @NonNull
  public final ImageView dashboardBrandImgBg;

  @NonNull
  public final ListView dashboardListview;

  @NonNull
  public final ConstraintLayout dashboardRootLayout;

  @NonNull
  public final TextView dayBreakdown;

  @NonNull
  public final TextView earnings;

  @NonNull
  public final TextView earningsGraph;

  @NonNull
  public final TextView earningsValue;

  @NonNull
  public final TextView emptyViewText;

  @NonNull
  public final LinearLayout emptylinearLayout;

  @NonNull
  public final TextView fromDate;

  @NonNull
  public final TextView hifun;

  @NonNull
  public final RelativeLayout listviewHeading;

  /**
   * Chart view from the MPAndroidChart library; nothing in this class gives it data, so its
   * entries have to be set on it directly.
   */
  @NonNull
  public final BarChart mpcharts;

  @NonNull
  public final TextView timeOnline;

  @NonNull
  public final TextView timeOnlineValue;

  @NonNull
  public final TextView toDate;

  @NonNull
  public final View view2;

  @NonNull
  public final TextView weekInfo;

  /**
   * Backing field for the bindable DashboardStats variable; it stays null until a subclass's
   * setDashboardStats stores a value, and getDashboardStats returns it unchanged.
   */
  @Bindable
  protected DashboardStats mDashboardStats;

  /**
   * The argument order must match the parameter list exactly: most parameters are TextView, so
   * swapped arguments compile but put views in the wrong fields. _localFieldCount is forwarded to
   * ViewDataBinding as the number of observed fields.
   */
  protected FragmentDashboardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView bookings, TextView bookingsValue, ImageButton dashNext,
      ImageButton dashPrev, ImageView dashboardBrandImgBg, ListView dashboardListview,
      ConstraintLayout dashboardRootLayout, TextView dayBreakdown, TextView earnings,
      TextView earningsGraph, TextView earningsValue, TextView emptyViewText,
      LinearLayout emptylinearLayout, TextView fromDate, TextView hifun,
      RelativeLayout listviewHeading, BarChart mpcharts, TextView timeOnline,
      TextView timeOnlineValue, TextView toDate, View view2, TextView weekInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bookings = bookings;
    this.bookingsValue = bookingsValue;
    this.dashNext = dashNext;
    this.dashPrev = dashPrev;
    this.dashboardBrandImgBg = dashboardBrandImgBg;
    this.dashboardListview = dashboardListview;
    this.dashboardRootLayout = dashboardRootLayout;
    this.dayBreakdown = dayBreakdown;
    this.earnings = earnings;
    this.earningsGraph = earningsGraph;
    this.earningsValue = earningsValue;
    this.emptyViewText = emptyViewText;
    this.emptylinearLayout = emptylinearLayout;
    this.fromDate = fromDate;
    this.hifun = hifun;
    this.listviewHeading = listviewHeading;
    this.mpcharts = mpcharts;
    this.timeOnline = timeOnline;
    this.timeOnlineValue = timeOnlineValue;
    this.toDate = toDate;
    this.view2 = view2;
    this.weekInfo = weekInfo;
  }

  /**
   * Subclasses store the model here and schedule the views to refresh; null is accepted.
   */
  public abstract void setDashboardStats(@Nullable DashboardStats dashboardStats);

  @Nullable
  public DashboardStats getDashboardStats() {
    return mDashboardStats;
  }

  /**
   * Uses the default binding component; with attachToRoot false, the parent only supplies layout
   * parameters and the caller adds the returned root itself.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // This works only while R.layout.fragment_dashboard is a data-binding layout that maps to
    // this class.
    return DataBindingUtil.<FragmentDashboardBinding>inflate(inflater, R.layout.fragment_dashboard, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent, so the returned root is detached and gets no parent layout
   * parameters.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The null parent and false attach flag leave attaching the root view to the caller.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentDashboardBinding>inflate(inflater, R.layout.fragment_dashboard, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from fragment_dashboard, using the default component.
   */
  public static FragmentDashboardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * ViewDataBinding.bind builds the binding registered for the given layout id; the cast holds
   * only while that binding is of this class.
   */
  public static FragmentDashboardBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentDashboardBinding)bind(bindingComponent, view, R.layout.fragment_dashboard);
  }
}
