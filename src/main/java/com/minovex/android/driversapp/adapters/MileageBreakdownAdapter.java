/*
 * Lists MileageBreakdown entries in a RecyclerView, each row showing the entry's Text and its Cost
 * in pounds with two decimals. The adapter keeps the caller's list by reference and has no swap
 * method, so the caller must change that list and notify the adapter itself. onBindViewHolder
 * hands each entry to MyViewHolder.setData, which fills both TextViews. Exceptions go to
 * ApplicationClass.handleException.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.MileageBreakdown;

import java.math.BigDecimal;
import java.util.List;

/**
 * Custom adapter to list mileage Breakdown details list
 */

public class MileageBreakdownAdapter extends RecyclerView.Adapter<MileageBreakdownAdapter.MyViewHolder> {
    /**
     * Created once from the constructor's context and reused for every row inflated.
     */
    private LayoutInflater mInflater;

    /**
     * The caller's list, not a copy.
     */
    private List<MileageBreakdown> mData;
    private Context context;

    public MileageBreakdownAdapter(Context context, List<MileageBreakdown> data) {
        try {
            this.mData = data;
            this.context = context;
            this.mInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            View view = mInflater.inflate(R.layout.list_mileage_breakdown, parent, false);
            return new MyViewHolder(view);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }

    @Override
    public int getItemCount() {
        try {
            return mData.size();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
            // An index outside mData throws here, and the exception is handled, so the holder
            // keeps its previous texts.
            holder.setData(mData.get(position), position);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Holds the distance and cost TextViews, which are looked up once when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView Distance;
        TextView Cost;
        int position;

        public MyViewHolder(View itemView) {
            super(itemView);
            try {
                Distance = (TextView) itemView.findViewById(R.id.distance);
                Cost = (TextView) itemView.findViewById(R.id.cost);
            } catch (Exception e) {
                ApplicationClass.handleException(e);
            }
        }

        public void setData(MileageBreakdown breakdown, int position) {
            try {
                // Text is shown as-is. If Cost is null, doubleValue throws after the distance is
                // set, and the cost text keeps its previous value.
                this.Distance.setText(breakdown.Text);
                // valueOf takes the double's shortest decimal form, so setScale rounds half up
                // exactly, e.g. 2.675 shows "£2.68".
                BigDecimal cost = BigDecimal.valueOf(breakdown.Cost.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
                this.Cost.setText("£" + cost);
            } catch (Exception e) {
                ApplicationClass.handleException(e);
            }
        }

        @Override
        public void onClick(View view) {
        }
    }
}
