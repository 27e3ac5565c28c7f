package com.minovex.android.driversapp.models;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.minovex.android.driversapp.R;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

/**
 * Observable list plus item binding for showing expense types in a bound list; changes to items
 * update the bound view.
 */
public class ExpenseTypeViewModel {
    public final ObservableList<ExpenseType> items = new ObservableArrayList<>();
    // 2 is the binding variable id the item layout binds each entry to
    public final ItemBinding<ExpenseType> itemBinding = ItemBinding.of(2, R.layout.item_expense_type);
}
