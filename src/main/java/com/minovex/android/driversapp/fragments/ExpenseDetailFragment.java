/*
 * Loads and lists the expenses of one booking through the event bus. Each onStart posts a loading
 * request with the booking id. The loaded event fills the adapter and switches between the list
 * and an empty-state text, while the error event shows a failure text and a warning alert. The
 * fragment creates and registers its own expense network handler in onCreate and removes it in
 * onDestroy, and the fragment itself listens only between onStart and onStop. A header shows the
 * job clear time from the arguments when that value parses, and the add button opens the
 * add-expense screen for the same booking.
 */
package com.minovex.android.driversapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.adapters.ExpenseAdapter;
import com.minovex.android.driversapp.events.ExpenseNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.Expense;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitExpenseHandler;
import com.minovex.android.driversapp.utils.CommonUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Lists the expenses of one booking with their approval status, and opens AddExpenseFrag to add
 * one. The list is loaded on every start, so it is fresh when coming back from AddExpenseFrag.
 */
public class ExpenseDetailFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_BOOKING_ID = "bookingId";
    private static final String ARG_JOB_CLEAR_DATE_TIME = "jobClearDateTime";

    /**
     * Booking id and job clear time come from the arguments; either may be null.
     */
    private String mBookingId;
    private String mJobClearDateTime;
    private View view;
    private ListView mExpenseList;
    private TextView mEmptyText;
    private ExpenseAdapter mExpenseAdapter;
    /**
     * Created and registered in every onCreate, with no check for an existing subscriber, and
     * cleared in onDestroy.
     */
    private RetrofitExpenseHandler mRetrofitHandler;
    /**
     * Built in onCreateView, so onStart and the event methods depend on the view having been
     * created first.
     */
    KProgressHUD progressLayout;

    /**
     * Stores both values in the arguments so they survive recreation.
     */
    public static ExpenseDetailFragment newInstance(String bookingId, String jobClearDateTime) {
        ExpenseDetailFragment fragment = new ExpenseDetailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING_ID, bookingId);
        args.putString(ARG_JOB_CLEAR_DATE_TIME, jobClearDateTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                mBookingId = getArguments().getString(ARG_BOOKING_ID);
                mJobClearDateTime = getArguments().getString(ARG_JOB_CLEAR_DATE_TIME);
            }
            mRetrofitHandler = new RetrofitExpenseHandler();
            mRetrofitHandler.registerToBus();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            view = inflater.inflate(R.layout.fragment_expense_detail, container, false);
            mExpenseList = (ListView) view.findViewById(R.id.expense_list);
            mEmptyText = (TextView) view.findViewById(R.id.expense_empty_text);
            // Starts empty; rows arrive only through the loaded event.
            mExpenseAdapter = new ExpenseAdapter(getActivity(), new ArrayList<Expense>());
            mExpenseList.setAdapter(mExpenseAdapter);
            Button addExpense = (Button) view.findViewById(R.id.add_expense_btn);
            addExpense.setOnClickListener(this);
            // The header is filled once per view creation, from the argument string.
            showJobClearDateTime((TextView) view.findViewById(R.id.expense_job_cleared));
            progressLayout = SweetAlertUtils.showProgressWheel(getActivity(), false);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        // Returned even when a step above failed, in which case it may be null or only partly
        // wired.
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        try {
            super.onActivityCreated(savedInstanceState);
            TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            if (title != null) title.setText("Expenses");
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // Registered before the request is posted, so the reply cannot arrive unheard.
            GreenBusProvider.register(this);
            progressLayout.show();
            GreenBusProvider.post(new ExpenseNetworkEvents.OnExpenseLoadingStart(mBookingId));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_expense_btn) {
            // The add screen receives the same booking id.
            CommonUtils.showFragmentByAddingTOBS(AddExpenseFrag.newInstance(mBookingId), "AddExpenseFrag", getActivity());
        }
    }

    @Subscribe
    public void onExpenseLoaded(ExpenseNetworkEvents.OnExpenseLoaded event) {
        try {
            progressLayout.dismiss();
            // A null response is treated as an empty list, which leads to the empty-state text.
            ArrayList<Expense> expenses = event.getResponse() != null ? event.getResponse() : new ArrayList<Expense>();
            // How these rows combine with those of an earlier start is decided by the adapter's
            // addData.
            mExpenseAdapter.addData(expenses);
            // The text is set again each time because the error path may have replaced it.
            mEmptyText.setText("No expenses added for this booking.");
            mEmptyText.setVisibility(expenses.isEmpty() ? View.VISIBLE : View.GONE);
            mExpenseList.setVisibility(expenses.isEmpty() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void onExpenseLoadingError(ExpenseNetworkEvents.OnExpenseLoadingError event) {
        try {
            progressLayout.dismiss();
            // On failure the list is replaced by this text, and an alert whose closure does
            // nothing is also raised.
            mEmptyText.setText("Unable to load the expenses.");
            mEmptyText.setVisibility(View.VISIBLE);
            mExpenseList.setVisibility(View.GONE);
            SweetAlertUtils.showAlert(getActivity(), "Unable to retrive the Data", "Something went wrong. Please check your internet connection and try again", "Close", SweetAlertUtils.LightSwitch.WARN, new Closure() {
                @Override
                public void exec() {
                }
            });
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Shows when the job was cleared, e.g. "2024-05-01T14:30:00+01:00" as "Job cleared 01/05/2024 14:30".
     */
    private void showJobClearDateTime(TextView header) {
        // The first 19 characters hold the local date and time in the yyyy-MM-ddTHH:mm:ss form; a
        // null or shorter value leaves the header untouched.
        if (mJobClearDateTime == null || mJobClearDateTime.length() < 19) {
            return;
        }
        try {
            // Cutting at 19 characters drops any offset and fraction, so the time is shown as
            // written and is not converted to the device zone.
            LocalDateTime cleared = LocalDateTime.parse(mJobClearDateTime.substring(0, 19));
            header.setText("Job cleared " + DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm").format(cleared));
            // Made visible only after a successful parse; a parse failure is reported and the
            // header keeps its layout state.
            header.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStop() {
        try {
            super.onStop();
            GreenBusProvider.unregister(this);
            // A request still pending at stop will not reach this fragment once it is off the bus,
            // so the wheel is closed here.
            progressLayout.dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Takes the handler off the bus, pairing the registration made in onCreate.
            if (mRetrofitHandler != null) {
                mRetrofitHandler.unregisterFromBus();
                mRetrofitHandler = null;
            }
            // View references are dropped along with the fragment.
            view = null;
            mExpenseList = null;
            mEmptyText = null;
            mExpenseAdapter = null;
            progressLayout = null;
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }
}
