/*
 * Holds address predictions for a RecyclerView and draws each one as either a plain one-line row
 * or a header row with an icon and two text lines, chosen from which of the prediction's fields
 * are set. Two lists are kept: mAddressPredictions is what is shown, and mFilteredPredictions
 * remembers the last filtered batch so that addPredictions can place it ahead of newly arrived
 * results. The add and swap methods change the shown list and then refresh every row. Clicks on
 * either row layout go to the hosting AddAddressActivity, so the context given to the constructor
 * must be that activity.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.activities.AddAddressActivity;
import com.minovex.android.driversapp.models.locationparsing.AddressPredictions;

import java.util.ArrayList;

/**
 * Populates the dropdown predictions view for searched addresses.
 */
public class PredictionsAdapter extends RecyclerView.Adapter<PredictionsAdapter.PredictionsViewHolder> {

    private Context mContext;
    /**
     * The shown list; getItemCount, binding and the click listeners all read from it.
     */
    private ArrayList<AddressPredictions> mAddressPredictions = new ArrayList<>();
    /**
     * Last batch given to addFilteredPredictions, kept so that later addPredictions calls put it
     * at the top.
     */
    private ArrayList<AddressPredictions> mFilteredPredictions = new ArrayList<>();

    /**
     * Entries are copied into the adapter's own list, so adding to or removing from the caller's
     * list later does not change the rows.
     */
    public PredictionsAdapter(ArrayList<AddressPredictions> predictions, Context context) {
        mContext = context;
        mAddressPredictions.clear();
        mAddressPredictions.addAll(predictions);
    }

    /**
     * Both lists get the same batch: filtered [A, B] shows [A, B] and is also remembered as [A,
     * B].
     */
    public void addFilteredPredictions(ArrayList<AddressPredictions> predictions) {
        mFilteredPredictions.clear();
        mAddressPredictions.clear();
        mFilteredPredictions.addAll(predictions);
        mAddressPredictions.addAll(predictions);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the shown list as the remembered filtered batch followed by the new batch:
     * remembered [A, B] plus predictions [C] shows [A, B, C]. With nothing remembered, only the
     * new batch is shown.
     */
    public void addPredictions(ArrayList<AddressPredictions> predictions) {
        mAddressPredictions.clear();
        if (!mFilteredPredictions.isEmpty()) {
            mAddressPredictions.addAll(mFilteredPredictions);
        } else {
            mFilteredPredictions.clear();
        }

        mAddressPredictions.addAll(predictions);
        notifyDataSetChanged();
    }

    /**
     * Inserting at size() puts the batch after every existing row.
     */
    public void addLocalPredictions(ArrayList<AddressPredictions> predictions) {
        mAddressPredictions.addAll(mAddressPredictions.size(), predictions);
        notifyDataSetChanged();
    }

    /**
     * Appends in the same way as addLocalPredictions.
     */
    public void addPostPredictions(ArrayList<AddressPredictions> predictions) {
        mAddressPredictions.addAll(mAddressPredictions.size(), predictions);
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown rows but leaves the remembered filtered batch alone, so a later
     * addPredictions still puts that batch first.
     */
    public void swapPredictions(ArrayList<AddressPredictions> predictions) {
        mAddressPredictions.clear();
        mAddressPredictions.addAll(predictions);
        notifyDataSetChanged();
    }

    @Override
    public PredictionsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If inflation throws, the exception is reported and null is returned.
        try {
            View root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_row_address, parent, false);
            return new PredictionsViewHolder(root);
        } catch (Exception e) {
            ApplicationClass.handleException(e);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(final PredictionsViewHolder holder, final int position){

        // A non-null Type decides the row first: "PostCode" in any letter case gets the header row
        // with the location icon, and any other type gets the plain row with the name only.
        if(mAddressPredictions.get(position).Type != null ){
            if(mAddressPredictions.get(position).Type.equalsIgnoreCase("PostCode")){
                holder.mAddressItemRoot.setVisibility(View.GONE);
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location));
                holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).PredictionName);
                holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).PredictionSecondary);
            } else {
                holder.mAddressHeaderItemRoot.setVisibility(View.GONE);
                holder.mAddressItemRoot.setVisibility(View.VISIBLE);
                holder.itemAddressMainTextNormal.setText(mAddressPredictions.get(position).PredictionName);
            }
        }else if(mAddressPredictions.get(position).description == null && mAddressPredictions.get(position).StopSummary == null && mAddressPredictions.get(position).PredictionName == null){
            holder.mAddressHeaderItemRoot.setVisibility(View.GONE);
            holder.mAddressItemRoot.setVisibility(View.VISIBLE);
            holder.itemAddressMainTextNormal.setText(mAddressPredictions.get(position).PredictionName);
        } else {
            // Type is already null at this point and description is non-null, so this case is a
            // description with no name and no stop summary; the two header texts come from
            // structuredFormatting.
            if(mAddressPredictions.get(position).Type == null && mAddressPredictions.get(position).PredictionName == null && mAddressPredictions.get(position).StopSummary == null){
                holder.mAddressItemRoot.setVisibility(View.GONE);
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location));
                holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).structuredFormatting.mainText);
                holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).structuredFormatting.secondaryText);
            }else if(mAddressPredictions.get(position).StopSummary == null && mAddressPredictions.get(position).PredictionName != null){
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.mAddressItemRoot.setVisibility(View.GONE);
                holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_location));
                holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).PredictionName);
                holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).getAdStopSummary());
            }else if(mAddressPredictions.get(position).StopSummary != null){
                holder.mAddressHeaderItemRoot.setVisibility(View.VISIBLE);
                holder.mAddressItemRoot.setVisibility(View.GONE);
                holder.itemAddressTypeiconHeader.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_history));
                if(mAddressPredictions.get(position).PredictionName != null ){
                    if(!mAddressPredictions.get(position).PredictionName.isEmpty()){
                        holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).PredictionName);
                        holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).StopSummary);
                    }
                }else {
                    holder.itemAddressMainTextHeader.setText(mAddressPredictions.get(position).getAd1StopSummary());
                    holder.itemAddressSecondaryText.setText(mAddressPredictions.get(position).getAd2StopSummary());
                }
            }
        }
        // Both row layouts report the item at the bound position; the cast throws unless mContext
        // is an AddAddressActivity.
        holder.mAddressItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddAddressActivity)mContext).onAddressItemClicked(mAddressPredictions.get(position));
            }
        });

        holder.mAddressHeaderItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddAddressActivity)mContext).onAddressItemClicked(mAddressPredictions.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return mAddressPredictions.size();
    }

    /**
     * Holds the two alternative layouts from item_row_address; every binding makes one visible and
     * the other gone.
     */
    public class PredictionsViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mAddressItemRoot, mAddressHeaderItemRoot;
        private ImageView itemAddressTypeiconHeader, itemAddressTypeIconNormal;
        private TextView itemAddressMainTextHeader, itemAddressSecondaryText, itemAddressMainTextNormal;

        public PredictionsViewHolder(View itemView) {
            super(itemView);

            mAddressItemRoot = itemView.findViewById(R.id.item_address_root);
            mAddressHeaderItemRoot = itemView.findViewById(R.id.item_address_root_header);
            itemAddressTypeiconHeader = itemView.findViewById(R.id.item_address_type_icon);
            itemAddressMainTextNormal = itemView.findViewById(R.id.item_address_main_text_normal);
            itemAddressMainTextHeader = itemView.findViewById(R.id.item_address_main_text);
            itemAddressSecondaryText = itemView.findViewById(R.id.item_address_secondary_text);
            itemAddressTypeIconNormal = itemView.findViewById(R.id.item_address_type_icon_normal);

        }
    }

    /**
     * Empties both lists without notifying, so the RecyclerView only learns of the change at the
     * next call that does notify.
     */
    public void noFilteredPredictions() {
        mAddressPredictions.clear();
        mFilteredPredictions.clear();
    }
}
