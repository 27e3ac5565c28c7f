/*
 * Abstract binding for the item_expense_type layout that holds one bindable ExpenseType and
 * exposes no view fields; ItemExpenseTypeBindingImpl supplies the setter. Static inflate overloads
 * create the view tree from R.layout.item_expense_type, and bind overloads wrap an existing tree.
 * Overloads without a component use DataBindingUtil.getDefaultComponent().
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

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.ExpenseType;

public abstract class ItemExpenseTypeBinding extends ViewDataBinding {

    /**
     * Last value passed to setItem; getItem returns this reference, which may be null.
     */
    @Bindable
    protected ExpenseType mItem;

    protected ItemExpenseTypeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    } 

    public abstract void setItem(@Nullable ExpenseType item);

    @Nullable
    public ExpenseType getItem() {
        return mItem;
    } 

    /**
     * Default-component form of the four-argument overload.
     */
    @NonNull
	public static ItemExpenseTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
	public static ItemExpenseTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // This works only for R.layout.item_expense_type.
        return DataBindingUtil.inflate(inflater, R.layout.item_expense_type, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent and no attachment, so the caller has to add the returned root view
     * itself.
     */
    @NonNull
	public static ItemExpenseTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
	public static ItemExpenseTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_expense_type, null, false, bindingComponent);
    }
	public static ItemExpenseTypeBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds only when view is the root of an item_expense_type tree.
     */
    public static ItemExpenseTypeBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        return (ItemExpenseTypeBinding)bind(bindingComponent, view, R.layout.item_expense_type);
    }
}
