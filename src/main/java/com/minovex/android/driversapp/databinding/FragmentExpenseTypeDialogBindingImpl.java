/*
 * Connects an ExpenseTypeViewModel to a RecyclerView in the expense-type dialog through the
 * bindingcollectionadapter2 library. setViewModel marks the model dirty, and an observer on
 * viewModel.items marks the list dirty on change notifications; both paths request a rebind.
 * executeBindings reads items and itemBinding, re-registers the list observer, sets a linear
 * layout manager on full rebinds only, and hands the list and item binding to the recycler
 * adapter. mDirtyFlags, guarded by the instance lock, carries these signals from the setter and
 * the list callback to the bind pass.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.ExpenseTypeViewModel;

public class FragmentExpenseTypeDialogBindingImpl extends FragmentExpenseTypeDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 to 4 are found by id. Slot 0 is the root and slot 1 the recycler view, the two
        // whose tags the constructor clears.
        sViewsWithIds.put(R.id.expense_dialog_root, 2);
        sViewsWithIds.put(R.id.journey_details_title, 3);
        sViewsWithIds.put(R.id.close, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    // bit 0: viewModel.items changed, bit 1: viewModel changed, bit 2: full rebind
    private long mDirtyFlags = -1L;

    public FragmentExpenseTypeDialogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                                @NonNull View root) {
        // 5 is one past the highest slot index, 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentExpenseTypeDialogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
                                                 Object[] bindings) {
            // One local field: slot 0 holds the observed viewModel.items list.
            super(bindingComponent, root, 1
            , (android.widget.ImageButton) bindings[4]
            , (android.support.v7.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.countryCodeRecyclerview.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 alone makes the next pass set the layout manager, the list registration
                // and the adapter.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ExpenseTypeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ExpenseTypeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only bit 1 is added, leaving any pending list or full-rebind bits in place for the
            // same pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id is ignored with false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelItems((android.databinding.ObservableList<com.minovex.android.driversapp.models.ExpenseType>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelItems(android.databinding.ObservableList<com.minovex.android.driversapp.models.ExpenseType> ViewModelItems, int fieldId) {
        switch (fieldId) {
            // Only BR._all marks the list dirty. Any other fieldId returns false and schedules
            // nothing.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a list change or setter call during the pass sets
        // its bit again rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ExpenseTypeViewModel viewModel = mViewModel;
        android.databinding.ObservableList<com.minovex.android.driversapp.models.ExpenseType> viewModelItems = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding<com.minovex.android.driversapp.models.ExpenseType> viewModelItemBinding = null;

        // Mask 0x7 matches any of the three bits. Example: a list change gives 0x1, and 0x1 & 0x7
        // is nonzero, so the list is re-read and the adapter updated. Because 0x1 & 0x4 is 0, the
        // layout manager is left alone.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.items
                    viewModelItems = viewModel.items;
                    // read viewModel.itemBinding
                    viewModelItemBinding = viewModel.itemBinding;
                }
                // Moves the slot-0 observer to the list just read, so changes on a replaced list
                // no longer reach this binding. With a null model the list passed is null.
                updateRegistration(0, viewModelItems);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Depends on nothing from the view model, so it is applied only on the full rebind,
            // which the constructor's invalidateAll triggers once.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.countryCodeRecyclerview, me.tatarka.bindingcollectionadapter2.LayoutManagers.linear());
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every dirty bit, so both a new model and a list change pass the current
            // items and itemBinding again.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.countryCodeRecyclerview, viewModelItemBinding, viewModelItems, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ItemIds) null, (me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter.ViewHolderFactory) null);
        }
    }
}
