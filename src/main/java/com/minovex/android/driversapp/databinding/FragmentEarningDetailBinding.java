/*
 * Holds typed references to the labels, values, plain View references and download button of the
 * earning detail layout, together with the bindable EarningDetail model it shows. Callers get an
 * instance through inflate or bind, which hand the fragment_earning_detail layout to
 * DataBindingUtil. The overloads without a component pass DataBindingUtil.getDefaultComponent() on
 * to the fuller ones. A subclass passes the views to the protected constructor and implements
 * setEarningDetail, which stores the model that getEarningDetail returns.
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
import android.widget.Button;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.EarningDetail;

public abstract class FragmentEarningDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView BonusLabel;

  @NonNull
  public final TextView BonusValue;

  @NonNull
  public final TextView BookingCommisionLabel;

  @NonNull
  public final TextView BookingCommisionValue;

  @NonNull
  public final TextView adjustmentsLabel;

  @NonNull
  public final TextView adjustmentsValue;

  /**
   * Button reference only; nothing in this class attaches a click listener to it.
   */
  @NonNull
  public final Button downloadPDF;

  @NonNull
  public final TextView earningDetailInfoText;

  @NonNull
  public final ConstraintLayout earningsRootLayout;

  @NonNull
  public final TextView payToCompanyAdjustmentsLabel;

  @NonNull
  public final TextView payToCompanyAdjustmentsValue;

  @NonNull
  public final TextView payToCompanyBookingComLabel;

  @NonNull
  public final TextView payToCompanyBookingComValue;

  @NonNull
  public final TextView payToCompanyLabel;

  @NonNull
  public final TextView payToCompanyValue;

  @NonNull
  public final TextView receiveFromCompanyLabel;

  @NonNull
  public final TextView receiveFromCompanyValue;

  @NonNull
  public final View view10;

  @NonNull
  public final View view11;

  @NonNull
  public final View view12;

  @NonNull
  public final View view6;

  @NonNull
  public final View view7;

  @NonNull
  public final View view8;

  @NonNull
  public final View view9;

  @NonNull
  public final TextView weekEndingLable;

  @NonNull
  public final TextView weekEndingValue;

  /**
   * Backing field for the bindable EarningDetail variable; it stays null until a subclass's
   * setEarningDetail stores a value.
   */
  @Bindable
  protected EarningDetail mEarningDetail;

  /**
   * Twenty-one of the view parameters are TextView or View, so an argument passed out of order
   * compiles but puts a view in the wrong field. _localFieldCount goes to ViewDataBinding as the
   * number of observed fields.
   */
  protected FragmentEarningDetailBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView BonusLabel, TextView BonusValue, TextView BookingCommisionLabel,
      TextView BookingCommisionValue, TextView adjustmentsLabel, TextView adjustmentsValue,
      Button downloadPDF, TextView earningDetailInfoText, ConstraintLayout earningsRootLayout,
      TextView payToCompanyAdjustmentsLabel, TextView payToCompanyAdjustmentsValue,
      TextView payToCompanyBookingComLabel, TextView payToCompanyBookingComValue,
      TextView payToCompanyLabel, TextView payToCompanyValue, TextView receiveFromCompanyLabel,
      TextView receiveFromCompanyValue, View view10, View view11, View view12, View view6,
      View view7, View view8, View view9, TextView weekEndingLable, TextView weekEndingValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.BonusLabel = BonusLabel;
    this.BonusValue = BonusValue;
    this.BookingCommisionLabel = BookingCommisionLabel;
    this.BookingCommisionValue = BookingCommisionValue;
    this.adjustmentsLabel = adjustmentsLabel;
    this.adjustmentsValue = adjustmentsValue;
    this.downloadPDF = downloadPDF;
    this.earningDetailInfoText = earningDetailInfoText;
    this.earningsRootLayout = earningsRootLayout;
    this.payToCompanyAdjustmentsLabel = payToCompanyAdjustmentsLabel;
    this.payToCompanyAdjustmentsValue = payToCompanyAdjustmentsValue;
    this.payToCompanyBookingComLabel = payToCompanyBookingComLabel;
    this.payToCompanyBookingComValue = payToCompanyBookingComValue;
    this.payToCompanyLabel = payToCompanyLabel;
    this.payToCompanyValue = payToCompanyValue;
    this.receiveFromCompanyLabel = receiveFromCompanyLabel;
    this.receiveFromCompanyValue = receiveFromCompanyValue;
    this.view10 = view10;
    this.view11 = view11;
    this.view12 = view12;
    this.view6 = view6;
    this.view7 = view7;
    this.view8 = view8;
    this.view9 = view9;
    this.weekEndingLable = weekEndingLable;
    this.weekEndingValue = weekEndingValue;
  }

  /**
   * Subclasses store the model and schedule the bound views to refresh; null is accepted.
   */
  public abstract void setEarningDetail(@Nullable EarningDetail earningDetail);

  /**
   * Returns whatever setEarningDetail last stored, or null before any call.
   */
  @Nullable
  public EarningDetail getEarningDetail() {
    return mEarningDetail;
  }

  /**
   * Uses the default component; with attachToRoot false, the parent only supplies layout
   * parameters and the caller adds the root view.
   */
  @NonNull
  public static FragmentEarningDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentEarningDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // This works only while R.layout.fragment_earning_detail is a data-binding layout that
    // maps to this class.
    return DataBindingUtil.<FragmentEarningDetailBinding>inflate(inflater, R.layout.fragment_earning_detail, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and the default component, so the root comes back detached.
   */
  @NonNull
  public static FragmentEarningDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The null parent and false attach flag leave attaching the root to the caller.
   */
  @NonNull
  public static FragmentEarningDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentEarningDetailBinding>inflate(inflater, R.layout.fragment_earning_detail, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from fragment_earning_detail, using the default component.
   */
  public static FragmentEarningDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * ViewDataBinding.bind builds the binding registered for the layout id; the cast holds only
   * while that binding is of this class.
   */
  public static FragmentEarningDetailBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentEarningDetailBinding)bind(bindingComponent, view, R.layout.fragment_earning_detail);
  }
}
