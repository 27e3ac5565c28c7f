/*
 * Declares the binding for the address_item layout: it exposes the addressTitle view and holds the
 * displayed BookingStop in mStop, and subclasses implement setStop to store the stop and schedule
 * a rebind. The static inflate overloads inflate R.layout.address_item through DataBindingUtil,
 * and the bind overloads attach a binding to a view that is already inflated. The overloads
 * without a DataBindingComponent argument pass DataBindingUtil's default component.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.BookingStop;

public abstract class AddressItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView addressTitle;

  /**
   * Exposed as a bindable property. getStop returns it as stored, so it is null until setStop is
   * called with a value.
   */
  @Bindable
  protected BookingStop mStop;

  protected AddressItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView addressTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressTitle = addressTitle;
  }

  public abstract void setStop(@Nullable BookingStop stop);

  @Nullable
  public BookingStop getStop() {
    return mStop;
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<AddressItemBinding>inflate(inflater, R.layout.address_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AddressItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and attachToRoot false, so the returned root view is detached and the
    // caller must add it to a layout.
    return DataBindingUtil.<AddressItemBinding>inflate(inflater, R.layout.address_item, null, false, bindingComponent);
  }

  public static AddressItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static AddressItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated address_item layout, because the binding is looked up
    // by that layout id.
    return (AddressItemBinding)bind(bindingComponent, view, R.layout.address_item);
  }
}
