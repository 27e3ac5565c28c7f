/*
 * Binds a list of Breakdown records to ListView rows, one row per record showing a short
 * weekday-and-date label, a booking count and a commission in pounds. Callers swap in new data
 * through swapDataSource, which redraws the list. getView inflates a row only when no recycled
 * view is passed, and keeps the row's three TextViews in a ViewHolder stored as the view's tag.
 * Each method catches its own exceptions and hands them to ApplicationClass.handleException,
 * falling back to a count of 0 or a null item.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Breakdown;

import java.util.ArrayList;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

public class DashboardAdapter extends BaseAdapter {
    private Context instance;
    private ArrayList<Breakdown> listdata;

    /**
     * Keeps the caller's list by reference, so later changes to that list show once
     * notifyDataSetChanged is called.
     */
    public DashboardAdapter(Context context,ArrayList<Breakdown> listdata) {
        try {
            this.instance=context;
            this.listdata=listdata;
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Replaces the list reference rather than copying its entries, then asks the ListView to
     * rebuild its rows from the new list.
     */
    public void swapDataSource(ArrayList<Breakdown> Data) {
        try {
            listdata = Data;
            notifyDataSetChanged();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getCount() {
        try{
            // If listdata is null, the NullPointerException is handled and 0 is returned, so the
            // list shows as empty.
            return listdata.size();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        try{
            return  listdata.get(i);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        try {
            if (view == null) {
                view = LayoutInflater.from(instance).inflate(R.layout.dashboard_listview, viewGroup, false);
                final ViewHolder holder = new ViewHolder();
                holder.date = (TextView) view.findViewById(R.id.listview_date);
                holder.booking = (TextView) view.findViewById(R.id.listview_booking);
                holder.earning = (TextView) view.findViewById(R.id.listview_earning);
                view.setTag(holder);
            }
            Breakdown dataModel = listdata.get(i);
            // The first ten characters of the model's date must be a yyyy-MM-dd value. They are
            // reformatted with the pattern EEE dd/MM, which gives a short day name followed by the
            // day and month. A shorter or non-ISO string throws, and the exception is handled
            // before any text is set, so a recycled row keeps its old texts.
            String date = LocalDate.parse(dataModel.getDate().substring(0, 10)).format(DateTimeFormatter.ofPattern("EEE dd/MM"));

            // The holder is attached as the tag when the view is inflated, so a recycled view
            // already carries its holder.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.date.setText(date);
            holder.booking.setText(dataModel.getCount().toString());
            holder.earning.setText("£" + dataModel.getCommissionString());
        } catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return view;
    }

    static class ViewHolder {
        TextView date;
        TextView booking;
        TextView earning;
    }

}
