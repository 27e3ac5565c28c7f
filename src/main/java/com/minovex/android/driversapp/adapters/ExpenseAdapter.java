/*
 * Lists Expense records in a ListView. Each row shows the expense name, the driver amount in
 * pounds rounded to two decimals, and a status label. The label's text and background both come
 * from the nullable Approved flag: null means pending, true means approved, false means declined.
 * The adapter keeps its own list, which addData refills before redrawing, and rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Expense;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Custom ExpenseAdapter class for displaying Expenses
 */
public class ExpenseAdapter extends BaseAdapter {
    private Context instance;
    /**
     * The adapter owns this list. The constructor and addData copy entries into it, so changes the
     * caller makes to its own list don't show until addData is called.
     */
    private ArrayList<Expense> listdata=new ArrayList<>();
    public ExpenseAdapter(Context context,ArrayList<Expense> listdata) {
        try {
            this.instance=context;
            this.listdata.clear();
            // A null argument throws inside addAll. The exception is handled and the adapter is
            // left with an empty list.
            this.listdata.addAll(listdata);
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    public void addData(ArrayList<Expense> expenses) {
        try {
            listdata.clear();
            listdata.addAll(expenses);
            notifyDataSetChanged();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getCount() {
        try{
            return listdata.size();
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        try {
            return listdata.get(i);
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
        try{
            if (view == null) {
                view = LayoutInflater.from(instance).inflate(R.layout.expense_listview, viewGroup, false);
                final ViewHolder holder = new ViewHolder();
                // The expense name is shown in the view with id listview_date, and the amount in
                // listview_earning.
                holder.name = (TextView) view.findViewById(R.id.listview_date);
                holder.notes = (Button) view.findViewById(R.id.info_button);
                holder.amount = (TextView) view.findViewById(R.id.listview_earning);
                holder.mExpenseStatus = (TextView)view.findViewById(R.id.expense_status_label);
                view.setTag(holder);

            }
            Expense expense = listdata.get(i);

            ViewHolder holder = (ViewHolder) view.getTag();
            holder.name.setText(expense.ExpenseName);
            // The label's text and its background are both chosen from the same Approved value, so
            // they always describe the same state.
            holder.mExpenseStatus.setText(getExpenseStatus(listdata.get(i).Approved));
            holder.mExpenseStatus.setBackground(ContextCompat.getDrawable(view.getContext(), getStatusBackground(listdata.get(i).Approved)));
            // A missing amount is shown as "..." instead of a price.
            if (expense.DriverAmount == null) {
                holder.amount.setText("...");
            } else {
                // Rounds half up to two places. For example, 12.5 shows as "£12.50".
                BigDecimal cost = new BigDecimal(expense.DriverAmount).setScale(2, BigDecimal.ROUND_HALF_UP);
                holder.amount.setText("£" + cost);
            }
        }catch (Exception e){
            ApplicationClass.handleException(e);
        }
        return view;
    }

    static class ViewHolder {
        TextView name;
        TextView amount;
        Button notes;
        TextView mExpenseStatus;
    }

    /**
     * To get the expense status from approved variable
     */
    public String getExpenseStatus(Boolean approved){
        if(approved == null){
            return "Pending";
        } else if (approved){
            return "Approved";
        } else{
            return "Declined";
        }
    }

    /**
     * To set background depending on status
     */
    public int getStatusBackground(Boolean approved){
        if(approved == null){
            return R.drawable.orange_background;
        } else if (approved){
            return R.drawable.rounded_btn_green;
        } else{
            return R.drawable.notes_booking_background;
        }
    }
}
