/*
 * Declares the view handles and view-model slot of the expense-type dialog layout, plus the static
 * entry points that create a binding for it. The inflate overloads build the view tree and the
 * binding together through DataBindingUtil. The bind overloads attach a binding to a view that
 * already exists, and overloads without a component use the default one. A concrete subclass
 * supplies setViewModel and the bind logic.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.ExpenseTypeViewModel;

public abstract class FragmentExpenseTypeDialogBinding extends ViewDataBinding {
    @NonNull
    public final ImageButton close;
    @NonNull
    public final RecyclerView countryCodeRecyclerview;
    @NonNull
    public final RelativeLayout expenseDialogRoot;
    @NonNull
    public final TextView journeyDetailsTitle;
    /**
     * Set only through the subclass's setViewModel; getViewModel returns null until then.
     */
    @Bindable
    protected ExpenseTypeViewModel mViewModel;

    /**
     * The four views are stored in final fields and stay fixed for the binding's lifetime.
     * _localFieldCount tells the base class how many observed field slots the subclass uses.
     */
    protected FragmentExpenseTypeDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, ImageButton close, RecyclerView countryCodeRecyclerview, RelativeLayout expenseDialogRoot, TextView journeyDetailsTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.close = close;
        this.countryCodeRecyclerview = countryCodeRecyclerview;
        this.expenseDialogRoot = expenseDialogRoot;
        this.journeyDetailsTitle = journeyDetailsTitle;
    }

    @Nullable
    public ExpenseTypeViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable ExpenseTypeViewModel viewModel);

    /**
     * All inflate overloads pass through DataBindingUtil with fragment_expense_type_dialog; the
     * call works only while that layout's root has data-binding markup.
     */
    @NonNull
    public static FragmentExpenseTypeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentExpenseTypeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_expense_type_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentExpenseTypeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * With a null parent and attachToRoot false, the returned root is detached, and the caller
     * must add it to a container.
     */
    @NonNull
    public static FragmentExpenseTypeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_expense_type_dialog, null, false, bindingComponent);
    }
    public static FragmentExpenseTypeDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Looks up or creates the binding for a view already inflated from this layout; the cast
     * relies on the lookup being keyed to that layout id.
     */
    public static FragmentExpenseTypeDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentExpenseTypeDialogBinding)bind(bindingComponent, view, R.layout.fragment_expense_type_dialog);
    }
}
