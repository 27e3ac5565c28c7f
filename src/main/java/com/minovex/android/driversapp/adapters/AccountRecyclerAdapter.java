/*
 * Shows a flat list of driver payments, one row per payment with its payment-to value, invoice
 * total and bill total. The constructor copies the given payments into the adapter's own list, so
 * adding or removing items in the caller's list later does not change the rows. Each callback
 * catches any exception and reports it through ApplicationClass.handleException, returning null or
 * zero where a value is required.
 */
package com.minovex.android.driversapp.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.DriverPayment;

import java.util.ArrayList;

public class AccountRecyclerAdapter extends RecyclerView.Adapter<AccountRecyclerAdapter.AccountsViewHolder> {

    /**
     * Adapter-owned copy of the payments; row count and row order follow this list.
     */
    ArrayList<DriverPayment> mDriverPaymentList = new ArrayList<>();
    Resources res;
    Context instance;

    /**
     * A null list makes addAll throw, and the exception is reported, so the adapter is left with
     * an empty list and shows no rows.
     */
    public AccountRecyclerAdapter(ArrayList<DriverPayment> mDriverPaymentList, Context instance) {
        try {
            this.instance = instance;
            this.mDriverPaymentList.clear();
            this.mDriverPaymentList.addAll(mDriverPaymentList);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public AccountsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params, while RecyclerView does the attaching itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.earnings_list_view, parent, false);
            return new AccountsViewHolder(view);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return null;
        }
    }

    @Override
    public void onBindViewHolder(AccountsViewHolder holder, final int position) {
        try {
            // Resources are read from the row's own context on every bind, so the res field is
            // overwritten each time.
            res = holder.itemView.getContext().getResources();
            // The invoice total goes into the positiveBalance string as returned, while the bill
            // total is first turned into text with String.valueOf. A null invoice or bill throws
            // here, so none of the three views is updated and the row keeps whatever text it had
            // before.
            String invoiceStr = res.getString(R.string.positiveBalance, mDriverPaymentList.get(position).getInvoice().getTotalAmount());
            String billStr = res.getString(R.string.positiveBalance, String.valueOf(mDriverPaymentList.get(position).getBill().getTotalAmount()));
            String paymentToStr = res.getString(R.string.earningItemWeekNumber, mDriverPaymentList.get(position).getPaymentTo());
            holder.mPaymentToHolder.setText(paymentToStr);
            holder.mInvoiceholder.setText(invoiceStr);
            holder.mBillHolder.setText(billStr);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public int getItemCount() {
        try {
            return mDriverPaymentList.size();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
            return 0;
        }
    }

    public class AccountsViewHolder extends RecyclerView.ViewHolder {
        protected TextView mPaymentToHolder, mInvoiceholder, mBillHolder;

        public AccountsViewHolder(final View itemView) {
            super(itemView);
            try {
                mPaymentToHolder = (TextView) itemView.findViewById(R.id.paymentToHolder);
                mInvoiceholder = (TextView) itemView.findViewById(R.id.invoiceTotalAmountHolder);
                mBillHolder = (TextView) itemView.findViewById(R.id.billTotalAmountHolder);
            } catch (Exception e) {
                ApplicationClass.handleException(e);
            }
        }
    }
}
