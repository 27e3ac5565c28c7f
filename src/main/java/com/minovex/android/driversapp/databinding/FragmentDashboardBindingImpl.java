/*
 * Fills the dashboard binding's view fields from one pass over the inflated layout and copies
 * values from the DashboardStats model into six text views. The public constructor maps the view
 * tree into a 23-slot array, and the private constructor hands those slots to the parent.
 * setDashboardStats and invalidateAll set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears the bits under the instance lock, reads the model's
 * dates, week number and totals, and writes the text. A null value at any level leaves the
 * matching strings null.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;

public class FragmentDashboardBindingImpl extends FragmentDashboardBinding {

  /**
   * There are no included sub-layouts, so mapBindings receives null for them.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 7 through 22 of the bindings array; slots 0 through 6 are filled from
   * view tags instead. A new id-bearing view needs an entry here whose slot is below the count
   * passed to mapBindings.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.emptylinearLayout, 7);
    sViewsWithIds.put(R.id.emptyViewText, 8);
    sViewsWithIds.put(R.id.dashboard_root_layout, 9);
    sViewsWithIds.put(R.id.dashboard_brand_img_bg, 10);
    sViewsWithIds.put(R.id.view2, 11);
    sViewsWithIds.put(R.id.dash_prev, 12);
    sViewsWithIds.put(R.id.dash_next, 13);
    sViewsWithIds.put(R.id.hifun, 14);
    sViewsWithIds.put(R.id.bookings, 15);
    sViewsWithIds.put(R.id.time_online, 16);
    sViewsWithIds.put(R.id.earnings, 17);
    sViewsWithIds.put(R.id.mpcharts, 18);
    sViewsWithIds.put(R.id.earnings_graph, 19);
    sViewsWithIds.put(R.id.day_breakdown, 20);
    sViewsWithIds.put(R.id.listview_heading, 21);
    sViewsWithIds.put(R.id.dashboard_listview, 22);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;

  /**
   * Bit 0x1 marks a new DashboardStats and bit 0x2 a full invalidation. Starting at -1 sets every
   * bit, so hasPendingBindings is already true before the constructor's invalidateAll runs.
   */
  private long mDirtyFlags = -1L;

  /**
   * 23 is the size of the bindings array and must exceed the highest slot used, which is 22.
   */
  public FragmentDashboardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }
  private FragmentDashboardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each cast must match the view type at that slot, and the arguments follow the parent
    // constructor's order. A wrong index throws ClassCastException or silently swaps same-type
    // fields. The local field count is 0 because no observable fields are tracked.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[4]
        , (android.widget.ImageButton) bindings[13]
        , (android.widget.ImageButton) bindings[12]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ListView) bindings[22]
        , (android.support.constraint.ConstraintLayout) bindings[9]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[8]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[14]
        , (android.widget.RelativeLayout) bindings[21]
        , (com.github.mikephil.charting.charts.BarChart) bindings[18]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[11]
        , (android.widget.TextView) bindings[1]
        );
    // Clears the tags of the views located by tag (slots 0 to 6) now that mapping is done.
    this.bookingsValue.setTag(null);
    this.earningsValue.setTag(null);
    this.fromDate.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.timeOnlineValue.setTag(null);
    this.toDate.setTag(null);
    this.weekInfo.setTag(null);
    // setRootTag associates the root view with this binding; invalidateAll then schedules the
    // first fill of the text views.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs. Because executeBindings tests 0x1 and 0x2 together through
      // the 0x3 mask, either bit alone rewrites all six text views.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True from construction until executeBindings clears the flags, and again after each setter
    // call or invalidateAll.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only BR.DashboardStats is handled; any other id returns false and changes nothing. A value
    // of the wrong type for this id throws ClassCastException at the cast.
    if (BR.DashboardStats == variableId) {
      setDashboardStats((com.minovex.android.driversapp.models.DashboardStats) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDashboardStats(@Nullable com.minovex.android.driversapp.models.DashboardStats DashboardStats) {
    // The field is written before the flag is set, so any pass triggered by the flag reads the new
    // model. notifyPropertyChanged then informs listeners of the bindable property, and
    // requestRebind schedules executeBindings.
    this.mDashboardStats = DashboardStats;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.DashboardStats);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every id, consistent with the local field count of 0 passed to the parent.
    switch (localFieldId) {
      default: 
        return false;
    }
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and zeroes mDirtyFlags in one locked step. A setter call made while the views are
    // being written then sets a fresh bit and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.Integer dashboardStatsTotalsCount = null;
    com.minovex.android.driversapp.models.Totals dashboardStatsTotals = null;
    // The model is read once into a local, so the whole pass uses one object even if
    // setDashboardStats runs meanwhile.
    com.minovex.android.driversapp.models.DashboardStats dashboardStats = mDashboardStats;
    java.lang.String dashboardStatsTotalsFormattedShiftTime = null;
    java.lang.String dashboardStatsWeekNumber = null;
    java.lang.String dashboardStatsFormattedStartDate = null;
    java.lang.String dashboardStatsFormattedEndDate = null;
    java.lang.String dashboardStatsTotalsCountString = null;
    boolean dashboardStatsTotalsCommissionStringJavaLangObjectNull = false;
    java.lang.Object dashboardStatsTotalsCommissionString = null;
    java.lang.String earningsValueAndroidStringPositiveBalanceDashboardStatsTotalsCommissionString = null;

    if ((dirtyFlags & 0x3L) != 0) {



            // With a null model, the totals, dates and week number stay null, so five text views
            // are cleared and earningsValue shows the formatted zero.
            if (dashboardStats != null) {
              // read dashboardStats.totals
              dashboardStatsTotals = dashboardStats.getTotals();
              // read dashboardStats.formattedStartDate
              dashboardStatsFormattedStartDate = dashboardStats.getFormattedStartDate();
              // read dashboardStats.formattedEndDate
              dashboardStatsFormattedEndDate = dashboardStats.getFormattedEndDate();
              // read dashboardStats.weekNumber
              dashboardStatsWeekNumber = dashboardStats.getWeekNumber();
            }


            // Totals can be null even when the model is not; then shift time, commission and count
            // all stay null.
            if (dashboardStatsTotals != null) {
              // read dashboardStats.totals.formattedShiftTime
              dashboardStatsTotalsFormattedShiftTime = dashboardStatsTotals.getFormattedShiftTime();
              // read dashboardStats.totals.commissionString
              dashboardStatsTotalsCommissionString = dashboardStatsTotals.getCommissionString();
              // read dashboardStats.totals.count
              dashboardStatsTotalsCount = dashboardStatsTotals.getCount();
            }


            // read dashboardStats.totals.commissionString != null
            dashboardStatsTotalsCommissionStringJavaLangObjectNull = (dashboardStatsTotalsCommissionString) != (null);
        if((dirtyFlags & 0x3L) != 0) {
          if(dashboardStatsTotalsCommissionStringJavaLangObjectNull) {
                dirtyFlags |= 0x8L;
          }
          else {
                dirtyFlags |= 0x4L;
          }
        }


            // Count is an Integer, so for example 12 becomes "12"; a null count leaves
            // bookingsValue with null text.
            if (dashboardStatsTotalsCount != null) {
              // read dashboardStats.totals.count.toString()
              dashboardStatsTotalsCountString = dashboardStatsTotalsCount.toString();
            }
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // read positiveBalance formatted with (dashboardStats.totals.commissionString != null ? dashboardStats.totals.commissionString : 0.0)
        earningsValueAndroidStringPositiveBalanceDashboardStatsTotalsCommissionString = earningsValue.getResources().getString(R.string.positiveBalance, ((dashboardStatsTotalsCommissionStringJavaLangObjectNull) ? (dashboardStatsTotalsCommissionString) : (java.lang.Object) java.lang.Double.valueOf(0.0)));
    }

    // The same 0x3 mask guards the writes, so a model change and a full invalidation both refresh
    // all six text views.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.bookingsValue, dashboardStatsTotalsCountString);
      TextViewBindingAdapter.setText(this.earningsValue, earningsValueAndroidStringPositiveBalanceDashboardStatsTotalsCommissionString);
      TextViewBindingAdapter.setText(this.fromDate, dashboardStatsFormattedStartDate);
      TextViewBindingAdapter.setText(this.timeOnlineValue, dashboardStatsTotalsFormattedShiftTime);
      TextViewBindingAdapter.setText(this.toDate, dashboardStatsFormattedEndDate);
      TextViewBindingAdapter.setText(this.weekInfo, dashboardStatsWeekNumber);
    }
  }
}
