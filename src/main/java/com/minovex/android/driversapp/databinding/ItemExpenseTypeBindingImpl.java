/*
 * Writes an ExpenseType's ExpenseName into the row's single text view, tracked by a two-bit dirty
 * mask: 0x1 for a new item and 0x2 for a full refresh. setItem stores the item, sets its bit and
 * requests a rebind, and executeBindings clears the mask under a lock before it reads the item.
 * The item is not observed, so edits to its fields show only after another setItem or
 * invalidateAll.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.minovex.android.driversapp.BR;
import com.minovex.android.driversapp.models.ExpenseType;

public class ItemExpenseTypeBindingImpl extends ItemExpenseTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids are mapped; the two views sit at index 0 (the root LinearLayout) and index 1 (the
        // text view) of a two-slot array.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.TextView expenseNameView;

    public ItemExpenseTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemExpenseTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 observable slots, the item is stored but never registered for change events.
        super(bindingComponent, root, 0
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.expenseNameView = (android.widget.TextView) bindings[1];
        this.expenseNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the all-dirty bit; the 0x3 test in executeBindings accepts it or the item
                // bit.
                mDirtyFlags = 0x2L;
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
        if (BR.item == variableId) {
            setItem((ExpenseType) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ExpenseType Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is ever registered, so there is no field change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is copied and cleared under the lock, so a setItem during this pass sets a
            // bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.minovex.android.driversapp.models.ExpenseType item = mItem;
        java.lang.String itemExpenseName = null;

        // Example: setItem(null) sets 0x1; 0x1 & 0x3 is nonzero, the name stays null, and the text
        // view is written with null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.ExpenseName
                    itemExpenseName = item.ExpenseName;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.expenseNameView, itemExpenseName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
