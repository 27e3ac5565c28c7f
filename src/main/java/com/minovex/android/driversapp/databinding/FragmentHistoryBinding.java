/*
 * Holds direct references to fourteen views of the history layout. That layout binds no variables,
 * so the class carries no data fields. Its static inflate and bind methods create or attach the
 * binding through DataBindingUtil against fragment_history, and the shorter overloads use the
 * default binding component. The subclass maps the view slots into this constructor and schedules
 * a bind that has no expressions to apply.
 */
package com.minovex.android.driversapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.R;

public abstract class FragmentHistoryBinding extends ViewDataBinding {
    @NonNull
    public final TextView bookingsLabel;
    @NonNull
    public final TextView bookingsValueHistory;
    @NonNull
    public final Button currentYearHistory;
    @NonNull
    public final ImageButton dateExpandHistoryIcon;
    @NonNull
    public final RecyclerView datesRecyclerview;
    @NonNull
    public final TextView earningsLabel;
    @NonNull
    public final TextView earningsValueHistory;
    @NonNull
    public final ImageView emptyViewImage;
    @NonNull
    public final TextView emptyViewText;
    @NonNull
    public final LinearLayout emptyhistoryLayout;
    @NonNull
    public final RecyclerView historyListRecycler;
    @NonNull
    public final RecyclerView monthsRecyclerViewAccounts;
    @NonNull
    public final Button previousYearHistory;
    @NonNull
    public final View view5;

    /**
     * Parameters arrive sorted by field name, not in layout order. The subclass passes the
     * matching slot for each, so reordering either side mismatches views and casts.
     */
    protected FragmentHistoryBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount, TextView bookingsLabel, TextView bookingsValueHistory, Button currentYearHistory, ImageButton dateExpandHistoryIcon, RecyclerView datesRecyclerview, TextView earningsLabel, TextView earningsValueHistory, ImageView emptyViewImage, TextView emptyViewText, LinearLayout emptyhistoryLayout, RecyclerView historyListRecycler, RecyclerView monthsRecyclerViewAccounts, Button previousYearHistory, View view5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bookingsLabel = bookingsLabel;
        this.bookingsValueHistory = bookingsValueHistory;
        this.currentYearHistory = currentYearHistory;
        this.dateExpandHistoryIcon = dateExpandHistoryIcon;
        this.datesRecyclerview = datesRecyclerview;
        this.earningsLabel = earningsLabel;
        this.earningsValueHistory = earningsValueHistory;
        this.emptyViewImage = emptyViewImage;
        this.emptyViewText = emptyViewText;
        this.emptyhistoryLayout = emptyhistoryLayout;
        this.historyListRecycler = historyListRecycler;
        this.monthsRecyclerViewAccounts = monthsRecyclerViewAccounts;
        this.previousYearHistory = previousYearHistory;
        this.view5 = view5;
    }

    /**
     * The inflate overloads all use R.layout.fragment_history; this works only for that layout
     * inflated with data binding.
     */
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_history, root, attachToRoot, bindingComponent);
    }
    /**
     * Creates the views with no parent, so the root is returned detached and no parent layout
     * params are applied.
     */
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_history, null, false, bindingComponent);
    }
    /**
     * For a view already inflated from fragment_history; no new views are created.
     */
    public static FragmentHistoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds because the lookup is keyed to the fragment_history layout id.
     */
    public static FragmentHistoryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentHistoryBinding)bind(bindingComponent, view, R.layout.fragment_history);
    }
}
