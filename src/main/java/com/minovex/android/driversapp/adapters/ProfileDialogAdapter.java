/*
 * Supplies the three fixed rows of a passenger communication dialog, "Call Passenger", "Message
 * Passenger" and "Cancel", in that order. Each row is inflated from profile_communication_dialog
 * once, and its label view is cached in a ViewHolder stored as the row's tag, so reused rows skip
 * the lookup. getItem and getItemId both return the position, so callers tell the choices apart by
 * index 0 to 2.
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

/**
 * Adapter for profile communication dialogs
 */

public class ProfileDialogAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;

    public ProfileDialogAdapter(Context context) {

        try {

            layoutInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getCount() {
        // Three rows, one for each case handled in getView.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Stored in the row's tag, so a reused row finds its label without searching the layout again.
     */
    static class ViewHolder {
        TextView communication_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        try {
            View row;
            ViewHolder viewHolder;
            if (convertView == null) {
                row = layoutInflater.inflate(R.layout.profile_communication_dialog, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.communication_name = row.findViewById(R.id.communication_name);
                row.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                row = convertView;
            }

            // Position picks the label; positions stay within 0 to 2 because the count is 3.
            switch (position) {
                case 0:
                    viewHolder.communication_name.setText("Call Passenger");
                    break;
                case 1:
                    viewHolder.communication_name.setText("Message Passenger");
                    break;
                case 2:
                    viewHolder.communication_name.setText("Cancel");
                    break;

            }
            return row;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        // Reached only after an exception; it returns the reused view passed in, which may be
        // null.
        return convertView;
    }
}
