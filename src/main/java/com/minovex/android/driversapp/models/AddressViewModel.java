/*
 * Pairs an observable list of booking stops with the binding that renders each one.
 */
package com.minovex.android.driversapp.models;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class AddressViewModel {

    public ObservableList<BookingStop> items = new ObservableArrayList<>();
    /**
     * Each stop is bound to the stop variable of the address_item layout.
     */
    public ItemBinding<BookingStop> itemBinding = ItemBinding.of(BR.stop, R.layout.address_item);
}
