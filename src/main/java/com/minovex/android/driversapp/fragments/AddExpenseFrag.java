/*
 * Lets a driver record an expense against a booking: pick an expense type, enter an amount and an
 * optional note, then submit. Expense types are requested over the event bus on each resume, and
 * the type dialog is built once the first list arrives. Submitting checks the form, fills
 * mNewExpense and posts a start event carrying the booking id and expense. The fragment then waits
 * for done or error events and shows an alert for each. Bus registration follows onResume and
 * onPause, and the progress wheel is shown while a request is pending.
 */
package com.minovex.android.driversapp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.events.ExpenseNetworkEvents;
import com.minovex.android.driversapp.libs.interfaces.Closure;
import com.minovex.android.driversapp.models.Expense;
import com.minovex.android.driversapp.models.ExpenseType;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitAddExpenseHandler;
import com.minovex.android.driversapp.utils.NotificationUtils;
import com.minovex.android.driversapp.utils.SweetAlertUtils;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class AddExpenseFrag extends Fragment implements View.OnClickListener, ExpenseTypeDialog.ExpenseDialogListener {

    /**
     * Argument key for the booking id; newInstance stores it and onCreate reads it back.
     */
    public static String BOOKING_ID = "bookingId";
    public String mBookingId;
    public RelativeLayout mAddExpense;
    View view;
    KProgressHUD loadingalert;
    private TextView mExpenseType;
    private EditText mDriverAmount;
    private EditText mExpenseNote;
    /**
     * Built up as the user fills the form: ExpenseId comes from the type dialog and DriverAmount
     * and Note are set on submit. A null ExpenseId means no type has been picked yet.
     */
    private Expense mNewExpense;
    private RetrofitAddExpenseHandler mRetrofitHandler;
    private FragmentManager mFragmentManager;
    private ExpenseTypeDialog mExpenseTypeDialog;
    private Context mContext;
    private Button mAddExpenseBtn;

    public static AddExpenseFrag newInstance(String bookingId) {
        AddExpenseFrag fragment = new AddExpenseFrag();
        Bundle bundle = new Bundle();
        bundle.putString(BOOKING_ID, bookingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBookingId = getArguments().getString(BOOKING_ID);
        }
        mNewExpense = new Expense();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_expense, container, false);
        setupViews();
        // onActivityCreated runs after onCreateView, so loadingalert is still null when the view
        // is first created and this does nothing then. It shows only when the view is rebuilt
        // while the fragment keeps its alert.
        showloadingAlert();
        return view;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.expense_type_root:
                // mExpenseTypeDialog is only created once the expense types have loaded; tapping
                // the type row earlier does nothing.
                if (mExpenseTypeDialog != null)
                    mExpenseTypeDialog.show(mFragmentManager, "expenseTypeDialog");
                break;
            case R.id.add_new_expense:
                validateExpenseForm();
                break;
        }
    }

    @Override
    public void onExpenseTypeSelected(ExpenseType selected) {
        // Called back from the type dialog, which has this fragment as its target. The chosen name
        // is shown and its id is kept for the request.
        mExpenseType.setText(selected.ExpenseName);
        mNewExpense.ExpenseId = selected.ExpenseId;
    }

    private void validateExpenseForm() {
        // Checks run in order and only the first failure is reported: type and amount both
        // missing, then type missing, then an empty, zero or non-numeric amount.
        if (mNewExpense.ExpenseId == null && mDriverAmount.getText().toString().isEmpty()) {
            NotificationUtils.showCautionToast(ApplicationClass.mContext, getActivity(),
                    "Please fill all details");
        } else if (mNewExpense.ExpenseId == null && mDriverAmount.getText() != null) {
            NotificationUtils.showCautionToast(ApplicationClass.mContext, getActivity(),
                    "Select a valid Expense Type");
        } else if (mDriverAmount.getText().toString().isEmpty() || amountValue() == 0.0) {
            NotificationUtils.showCautionToast(ApplicationClass.mContext, getActivity(),
                    "Enter a valid amount.");
        } else {
            buildExpenseObject();
            showloadingAlert();
            // Only this branch builds and sends the expense, so buildExpenseObject never sees an
            // amount that amountValue rejected.
            GreenBusProvider.post(new ExpenseNetworkEvents.OnAddExpenseStart(buildExpenseRequestBody()));
        }
    }

    /**
     * The map carries the booking id and the whole Expense object, under the keys "bookingId" and
     * "expenseObject".
     */
    private Map<Object, Object> buildExpenseRequestBody() {
        Map<Object, Object> expenseRequestBody = new HashMap<>();
        expenseRequestBody.put("bookingId", mBookingId);
        expenseRequestBody.put("expenseObject", mNewExpense);
        return expenseRequestBody;
    }

    /** The typed amount, or 0 when it is no number (such as a lone decimal point). */
    private double amountValue() {
        try {
            return new BigDecimal(mDriverAmount.getText().toString()).doubleValue();
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private void buildExpenseObject() {
        // Rounds half up to two decimals, so "12.345" becomes "12.35" and "7" becomes "7.00".
        // Parsing cannot fail here because validation has already accepted the text as a nonzero
        // number.
        mNewExpense.DriverAmount = String.valueOf(new BigDecimal(mDriverAmount.getText().toString()).setScale(2, BigDecimal.ROUND_HALF_UP));
        mNewExpense.Note = mExpenseNote.getText().toString();
    }

    private void setupViews() {
        mAddExpense = (RelativeLayout) view.findViewById(R.id.expense_type_root);
        mAddExpense.setOnClickListener(this);
        mExpenseType = (TextView) view.findViewById(R.id.expense_type);
        mDriverAmount = (EditText) view.findViewById(R.id.driver_amount);
        mExpenseNote = (EditText) view.findViewById(R.id.expense_notes);
        mAddExpenseBtn = (Button) view.findViewById(R.id.add_new_expense);
        mAddExpenseBtn.setOnClickListener(this);
    }

    /**
     * Each onResume requests the types again, but only the first response builds the dialog. Later
     * lists are ignored and only hide the progress wheel.
     */
    @Subscribe
    public void OnExpenseTypeLoaded(ExpenseNetworkEvents.OnExpenseTypeLoaded event) {
        if (mExpenseTypeDialog == null) {
            mExpenseTypeDialog = ExpenseTypeDialog.newInstance(event.getResponse());
            // Setting this fragment as target lets the dialog hand its selection back through
            // ExpenseDialogListener.
            mExpenseTypeDialog.setTargetFragment(this, 600);
        }
        hideLoadingAlert();
    }

    @Subscribe
    public void OnExpenseTypeLoadingError(ExpenseNetworkEvents.OnExpenseTypeLoadingError event) {
        hideLoadingAlert();
        SweetAlertUtils.showAlert(getActivity(), "Error", "Unable to load expense types. Please try again.", "OK", SweetAlertUtils.LightSwitch.FAIL, null);
    }

    @Subscribe
    public void onAddExpenseDone(ExpenseNetworkEvents.OnAddExpenseDone event) {
        hideLoadingAlert();
        // Closing the success alert presses back for the activity, which leaves the screen after
        // the expense is added.
        SweetAlertUtils.showAlert(getActivity(), "Expense Added", "Expense has been added sucessfully.", "Close", SweetAlertUtils.LightSwitch.SUCCESS, new Closure() {
            @Override
            public void exec() {
                getActivity().onBackPressed();
            }
        });
    }

    @Subscribe
    public void OnAddExpenseError(ExpenseNetworkEvents.OnAddExpenseError event) {
        hideLoadingAlert();
        // An empty server message falls back to a generic text; otherwise the server's message is
        // shown as is.
        if (event.getErrorMessage().isEmpty()) {
            SweetAlertUtils.showAlert(getActivity(), "Error", "Unable to add expense."+"Please try again.", "OK", SweetAlertUtils.LightSwitch.FAIL, null);
        } else {
            SweetAlertUtils.showAlert(getActivity(), "Error", event.getErrorMessage(), "OK", SweetAlertUtils.LightSwitch.FAIL, null);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        mFragmentManager = getActivity().getSupportFragmentManager();
        // Created once per fragment; clearMemory resets it to null in onDestroy.
        if (loadingalert == null) loadingalert = SweetAlertUtils.showProgressWheel(mContext, false);
        TextView title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        if (title != null) title.setText("Add Expense");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and unregistered in onPause, so events reach this fragment
        // and its handler whenever it is on screen. Every resume asks again for the expense types.
        registerGreenBus();
        GreenBusProvider.post(new ExpenseNetworkEvents.OnExpenseTypeLoadingStart(null));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterGreenBus();
    }

    /**
     * Reuses the handler if one exists, otherwise creates it. The handler and this fragment are
     * both put on the bus, so the start events this fragment posts have a listener while it is
     * resumed.
     */
    private void registerGreenBus() {
        if (mRetrofitHandler == null) {
            mRetrofitHandler = new RetrofitAddExpenseHandler();
        }
        mRetrofitHandler.registerToBus();
        GreenBusProvider.register(this);
    }

    /**
     * Setting the handler to null makes the next registerGreenBus build a fresh one. It also makes
     * a second call, such as onDestroy after onPause, do nothing.
     */
    private void unregisterGreenBus() {
        if (mRetrofitHandler != null) {
            mRetrofitHandler.unregisterFromBus();
            GreenBusProvider.unregister(this);
            mRetrofitHandler = null;
        }
    }

    private void hideLoadingAlert() {
        if (loadingalert != null) {
            loadingalert.dismiss();
        }
    }

    private void showloadingAlert() {
        if (loadingalert != null) {
            loadingalert.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterGreenBus();
        clearMemory();
    }

    /**
     * Drops references to views, dialog, context and state after onDestroy. Any event or click
     * arriving later would find these fields null.
     */
    private void clearMemory() {
        mRetrofitHandler = null;
        loadingalert = null;
        mBookingId = null;
        mNewExpense = null;
        view = null;
        mExpenseTypeDialog = null;
        mContext = null;
        mAddExpenseBtn = null;
        mAddExpense = null;
        mExpenseType = null;
        mDriverAmount = null;
        mExpenseNote = null;
    }
}
