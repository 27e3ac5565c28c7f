/*
 * Holds an observable list of expense types plus an ItemBinding that renders each one in
 * item_expense_type through the item variable, so list changes reach bound views.
 */
package com.minovex.android.driversapp.models;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class ExpenseTypeViewModel {
    public final ObservableList<ExpenseType> items = new ObservableArrayList<>();
    public final ItemBinding<ExpenseType> itemBinding = ItemBinding.of(BR.item, R.layout.item_expense_type);
}
