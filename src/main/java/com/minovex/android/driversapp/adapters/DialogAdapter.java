/*
 * Fills a dialog list with driver status entries. Each row shows a status name, a caption and an
 * image, whose string and drawable resource ids come from DriverStatusModel getters. Before
 * reading the model, getView shifts the visible position past any indexes listed in
 * hiddenPositions, so entries can be skipped without removing them from the list. Failures go to
 * ApplicationClass.handleException, and getView then returns the view it was given.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.DriverStatusModel;

import java.util.ArrayList;

/**
 * AlertDialog Adapter
 */
public class DialogAdapter extends BaseAdapter {
    Context instance;
    ArrayList<DriverStatusModel> driverStatusList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    /**
     * Indexes into driverStatusList that getView steps over. They must be in ascending order for
     * the shift to land correctly. With [2, 1], position 1 becomes 2, which is itself listed.
     */
    ArrayList<Integer> hiddenPositions = new ArrayList<Integer>();

    public DialogAdapter(Context context, ArrayList<DriverStatusModel> driverArray){
        try {
            instance = context;
            layoutInflater = LayoutInflater.from(instance);
            // Keeps the caller's list by reference, replacing the empty list created at the field.
            driverStatusList=driverArray;
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getCount() {
        try {
            return driverStatusList.size();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        try {
            // Returns the position itself, not the DriverStatusModel stored at that position.
            return i;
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
            View itemView;
            ViewHolder holder;
            if (view == null) {
                itemView = layoutInflater.inflate(R.layout.driver_status_dialog, viewGroup, false);
            } else {
                holder = (ViewHolder) view.getTag();
                itemView = view;
            }
            // skip over hidden entries to find the real list position
            int itemPosition = i;
            // Each hidden index at or before the running position pushes it forward by one. With
            // hidden [1, 2], position 1 becomes 2, then 3, while position 0 stays 0.
            for (Integer pos : hiddenPositions) if (pos <= itemPosition) itemPosition++;
            // A new holder is built and the child views are looked up on every call, recycled or
            // not. The holder read from the tag above is replaced here.
            holder = new ViewHolder();
            holder.status_name = (TextView) itemView.findViewById(R.id.status_name);
            holder.status_caption = (TextView) itemView.findViewById(R.id.status_caption);
            holder.imageView = (ImageView) itemView.findViewById(R.id.status_image);

            itemView.setTag(holder);
            DriverStatusModel driver = driverStatusList.get(itemPosition);
            // The model stores resource ids, so they are resolved to strings through the parent's
            // context.
            Context context = viewGroup.getContext();
            holder.status_name.setText(context.getString(driver.getStatusName()));
            holder.imageView.setImageResource(driver.getOnlineDrawable());
            holder.status_caption.setText(context.getString(driver.getStatusOnlineDescription()));
            return itemView;
        }catch (Exception e){
            ApplicationClass.handleException(e);
            // This may return null when no recycled view was supplied.
            return view;
        }

    }

    /**
     * ViewHolder Class
     */
    static class ViewHolder {
        TextView status_name;
        TextView status_caption;
        ImageView imageView;
    }
}
