/*
 * Shows the driver's vehicles in a RecyclerView, one row each with the name, the registration and
 * an active marker. The marker is visible only for the vehicle whose id equals the current vehicle
 * id of ApplicationClass.mobileState.driver. The adapter keeps its own copy of the list, and add
 * replaces it and refreshes all rows. Exceptions in construction, binding and counting are passed
 * to ApplicationClass.handleException instead of being thrown to the caller.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Vehicle;

import java.util.ArrayList;

public class VehicleRecyclerAdapter extends RecyclerView.Adapter<VehicleRecyclerAdapter.VehicleDetailViewHolder> {

    ArrayList<Vehicle> mVehicles = new ArrayList<>();

    public class VehicleDetailViewHolder extends RecyclerView.ViewHolder{

        protected TextView mVehicleName, mVehicleRegistration;
        protected ImageView mVehicleActivated;

        public VehicleDetailViewHolder (View view){
            super(view);
            try {
                mVehicleName = (TextView) view.findViewById(R.id.vehicleNameItem);
                mVehicleRegistration = (TextView) view.findViewById(R.id.vehicleRegItem);
                mVehicleActivated = (ImageView) view.findViewById(R.id.vehicleItemActive);
            }
            catch (Exception e){
                ApplicationClass.handleException(e);
            }
        }
    }


    /**
     * A null list makes addAll throw; the exception is reported and the adapter starts empty.
     */
    public VehicleRecyclerAdapter(ArrayList<Vehicle> vehicles, Context context) {

        try {
            mVehicles.clear();
            mVehicles.addAll(vehicles);
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Replaces the whole list; nothing from the earlier list is kept.
     */
    public void add (ArrayList<Vehicle> vehicles){

        mVehicles.clear();
        mVehicles.addAll(vehicles);
        notifyDataSetChanged();
    }

    @Override
    public VehicleDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.vehicle_list_item, parent, false);
            return new VehicleDetailViewHolder(view);
        }
        catch(Exception e){
            ApplicationClass.handleException(e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(VehicleDetailViewHolder holder, int position) {

        try {
            holder.mVehicleName.setText(mVehicles.get(position).getNameForRecycler());
            holder.mVehicleRegistration.setText(mVehicles.get(position).getVehicleRegForRecycler());
            // The marker is hidden in the else branch as well, so a reused holder never keeps the
            // mark from a vehicle it showed before.
            if (ApplicationClass.mobileState.driver.getCurrentVehicleId().equals(mVehicles.get(position).getId())) {
                holder.mVehicleActivated.setVisibility(View.VISIBLE);
            } else {
                holder.mVehicleActivated.setVisibility(View.GONE);
            }
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 if taking the size throws, so the list then shows no rows.
        try {
            return mVehicles.size();
        }
        catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return 0;
    }
}
