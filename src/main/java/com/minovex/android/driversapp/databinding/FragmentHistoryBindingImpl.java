/*
 * Fills the history binding's view fields from the inflated layout. The layout binds no data, so
 * this class never writes to the views. The constructor maps 15 slots, clears the root's tag and
 * queues one bind, and executeBindings only consumes the dirty flag. Views are changed directly
 * through the public fields of the base class.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.minovex.android.driversapp.R;

public class FragmentHistoryBindingImpl extends FragmentHistoryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view except the root is located by id, in slots 1 to 14; slot 0 is the root
        // ScrollView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.previousYearHistory, 1);
        sViewsWithIds.put(R.id.currentYearHistory, 2);
        sViewsWithIds.put(R.id.monthsRecyclerViewAccounts, 3);
        sViewsWithIds.put(R.id.view5, 4);
        sViewsWithIds.put(R.id.bookings_label, 5);
        sViewsWithIds.put(R.id.earnings_label, 6);
        sViewsWithIds.put(R.id.bookings_value_history, 7);
        sViewsWithIds.put(R.id.earnings_value_history, 8);
        sViewsWithIds.put(R.id.dateExpand_history_icon, 9);
        sViewsWithIds.put(R.id.history_list_recycler, 10);
        sViewsWithIds.put(R.id.emptyhistoryLayout, 11);
        sViewsWithIds.put(R.id.emptyViewImage, 12);
        sViewsWithIds.put(R.id.emptyViewText, 13);
        sViewsWithIds.put(R.id.dates_recyclerview, 14);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    // bit 0: full rebind
    private long mDirtyFlags = -1L;

    public FragmentHistoryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // 15 is one past the highest slot index, 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentHistoryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root,
                                       Object[] bindings) {
            // Zero local fields: nothing observable is tracked, so onFieldChange has no work.
            super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageButton) bindings[9]
            , (android.support.v7.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[11]
            , (android.support.v7.widget.RecyclerView) bindings[10]
            , (android.support.v7.widget.RecyclerView) bindings[3]
            , (android.widget.Button) bindings[1]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag. Setting it makes hasPendingBindings true until
                // executeBindings clears it.
                mDirtyFlags = 0x1L;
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
        // No variable fields exist on this binding, so the id and value are not stored; true is
        // returned for every id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Clearing the flags is the whole effect of this pass, and it ends the pending state that
        // hasPendingBindings reports.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
