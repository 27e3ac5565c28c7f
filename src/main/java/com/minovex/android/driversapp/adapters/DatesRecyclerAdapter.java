/*
 * Shows a list of LocalDate values as buttons labelled with the day of the month. The row at
 * selectedItem gets a filled, highlighted style. selectedItem and clickedItem are public and are
 * read on every bind, so a caller changes the highlight by setting them and then redrawing. swap
 * refills the same list in place and moves the selection to the first date. Exceptions go to
 * ApplicationClass.handleException.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;

/**
 * Custom Adapter to display dates in history fragment
 */
public class DatesRecyclerAdapter extends RecyclerView.Adapter<DatesRecyclerAdapter.DatesViewHolder> {

    /**
     * -1 means no row matches, so every row is drawn in the unselected style.
     */
    public int selectedItem = -1;
    /**
     * When this equals selectedItem, onBindViewHolder gives every row, including the selected one,
     * the unselected background and text colour.
     */
    public int clickedItem = -1;
    Context instance;
    ArrayList<LocalDate> datesList;
    private LocalDate currentDate;
    private Button btn;
    private boolean sameDateFlag = false;

    /**
     * currentDate is read once from the device clock when the adapter is built, and is not
     * refreshed afterwards.
     */
    public DatesRecyclerAdapter(ArrayList<LocalDate> mDatesList, Context context, boolean sameDate) {
        try {
            instance = context;
            datesList = mDatesList;
            currentDate = LocalDate.now();
            sameDateFlag = sameDate;
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    public void swap(ArrayList<LocalDate> mDatesList) {
        try {
            // Clears and refills the list object that was passed to the constructor, so the
            // caller's original list changes as well.
            datesList.clear();
            datesList.addAll(mDatesList);
            notifyDataSetChanged();
            // Binding happens on a later layout pass, so setting the selection after
            // notifyDataSetChanged still takes effect for the redrawn rows.
            selectedItem = 0;
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public DatesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try{
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.history_date_layout, parent, false);
            return new DatesViewHolder(itemView);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(DatesViewHolder holder, int position) {
        try {

            // LocalDate.toString gives yyyy-MM-dd, so characters 8 to 10 are the two-digit day,
            // for example "05" for the fifth.
            holder.dateBtn.setText(datesList.get(position).toString().substring(8, 10));
            // Holds only the button from the most recent bind.
            btn = holder.dateBtn;

            Log.d("DatesAdapter", "-----  selectedItem  " + selectedItem + " --clickedItem-- " + " " + clickedItem);
            // The selected row also gets full opacity and is enabled. Other rows only have their
            // background and text colour reset, so any alpha or enabled state set on a recycled
            // button elsewhere stays as it was.
            if (selectedItem == position) {
                holder.dateBtn.setBackgroundResource(R.drawable.shape_dates_background);
                holder.dateBtn.setTextColor(Color.WHITE);
                holder.dateBtn.setAlpha(1);
                holder.dateBtn.setEnabled(true);
            } else {
                holder.dateBtn.setBackgroundResource(R.drawable.dates_border_stroke);
                holder.dateBtn.setTextColor(Color.parseColor("#fafcfd"));
            }
            // This check runs after the selection check, so its style overrides the one set above.
            if (clickedItem == selectedItem) {
                holder.dateBtn.setBackgroundResource(R.drawable.dates_border_stroke);
                holder.dateBtn.setTextColor(Color.parseColor("#fafcfd"));
            } else {
                Log.d("---", "-----difff");
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getItemCount() {
        try{
            return datesList.size();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return 0 ;
    }

    /**
     * DatesViewHolder class
     */
    public static class DatesViewHolder extends RecyclerView.ViewHolder {
        public Button dateBtn;

        public DatesViewHolder(View itemView) {
            super(itemView);
            try {
                dateBtn = (Button) itemView.findViewById(R.id.recycler_date_btn);
            }catch (Exception e){
                ApplicationClass.handleException(e);
            }
        }
    }
}
