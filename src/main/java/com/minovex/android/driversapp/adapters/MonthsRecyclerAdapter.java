/*
 * Shows month names from EarningMonthModel entries as a row of buttons. Only the button at
 * selectedItem gets the year_month_background drawable, and the other buttons have their
 * background removed. selectedItem is public and read on every bind, so a caller changes the
 * highlight by setting it and then redrawing. swap refills the same list in place and clears the
 * selection.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.EarningMonthModel;

import java.util.ArrayList;

/**
 * Custom Adapter to display the MonthName list in Earnings Fragment
 */
public class MonthsRecyclerAdapter extends RecyclerView.Adapter<MonthsRecyclerAdapter.MonthsViewHolder> {


    /**
     * -1 matches no position, so no month is highlighted.
     */
    public int selectedItem = -1;
    ArrayList<EarningMonthModel> monthsList;

    public MonthsRecyclerAdapter(ArrayList<EarningMonthModel> mMonthList, Context context) {
        try {
            // Keeps the caller's list by reference, and swap later modifies that same object.
            monthsList = mMonthList;
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    public void swap(ArrayList<EarningMonthModel> mMonthList) {
        try {
            // A null argument throws in addAll after the clear, and the exception is handled,
            // leaving the list empty and the view not refreshed.
            monthsList.clear();
            monthsList.addAll(mMonthList);
            notifyDataSetChanged();
            // Clears the highlight after new months arrive, since the old index may now point to a
            // different month.
            selectedItem = -1;
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public MonthsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.earning_month_layout, parent, false);
            return new MonthsViewHolder(itemView);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(MonthsViewHolder holder, int position) {
        try {
            if (selectedItem == position) {
                holder.monthBtn.setBackgroundResource(R.drawable.year_month_background);
            } else {
                // Clearing the background is needed because a recycled holder may still carry the
                // highlight from an earlier position.
                holder.monthBtn.setBackground(null);
            }

            holder.monthBtn.setText(monthsList.get(position).getMonthName());
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            return monthsList.size();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return 0;
    }



    /**
     * MonthsViewHolder class
     */
    public static class MonthsViewHolder extends RecyclerView.ViewHolder
    {
        protected Button monthBtn;

        public MonthsViewHolder(View v)
        {
            super(v);
            try {
                monthBtn = (Button) v.findViewById(R.id.month_recyclerBtn_earnings);
            }catch (Exception e){
                ApplicationClass.handleException(e);
            }
        }
    }
}
