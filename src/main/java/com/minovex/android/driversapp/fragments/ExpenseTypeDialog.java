/*
 * Shows a pick list of expense types in a dialog and reports the tapped one back. The list arrives
 * as parcelable arguments, and onCreate copies it into the view model. onCreateView binds that
 * model to a recycler whose rows each carry a click listener. A tap passes the type to the target
 * fragment when that fragment implements ExpenseDialogListener, and then closes the dialog; the
 * close button only closes it.
 */
package com.minovex.android.driversapp.fragments;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.databinding.FragmentExpenseTypeDialogBinding;
import com.minovex.android.driversapp.models.ExpenseType;
import com.minovex.android.driversapp.models.ExpenseTypeViewModel;

import java.util.ArrayList;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * Lists the expense types; a tapped type goes to the target fragment's ExpenseDialogListener and
 * the dialog closes.
 */
public class ExpenseTypeDialog extends DialogFragment {

    private static final String ARG_TYPES = "expenseTypes";

    /**
     * Implemented by the fragment set as the dialog's target; it is called once per tap, before
     * the dismiss.
     */
    public interface ExpenseDialogListener {
        void onExpenseTypeSelected(ExpenseType type);
    }

    /**
     * Lives as long as the dialog; its items list is what the recycler displays.
     */
    private final ExpenseTypeViewModel mViewModel = new ExpenseTypeViewModel();

    /**
     * Each element must be Parcelable, because the list travels in the arguments and is read back
     * as ExpenseType.
     */
    public static ExpenseTypeDialog newInstance(ArrayList types) {
        ExpenseTypeDialog dialog = new ExpenseTypeDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_TYPES, types);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar; passing theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        ArrayList<ExpenseType> types = getArguments() != null
                ? getArguments().<ExpenseType>getParcelableArrayList(ARG_TYPES) : null;
        // The same dialog is shown again after a dismiss, so the list is refilled, not appended.
        mViewModel.items.clear();
        if (types != null) {
            mViewModel.items.addAll(types);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentExpenseTypeDialogBinding binding = FragmentExpenseTypeDialogBinding.inflate(inflater, container, false);
        // Set before the first binding pass, which then keeps this adapter and gives it the items.
        binding.countryCodeRecyclerview.setAdapter(new BindingRecyclerViewAdapter<ExpenseType>() {
            @Override
            public void onBindBinding(ViewDataBinding itemBinding, int variableId, int layoutRes, int position, final ExpenseType item) {
                super.onBindBinding(itemBinding, variableId, layoutRes, position, item);
                itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTypeSelected(item);
                    }
                });
            }
        });
        binding.setViewModel(mViewModel);
        binding.executePendingBindings();
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            // Stretched to full screen width on each start, with the height following the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onTypeSelected(ExpenseType type) {
        try {
            Fragment target = getTargetFragment();
            // Without a listening target the choice is dropped, but the dialog still closes.
            if (target instanceof ExpenseDialogListener) {
                ((ExpenseDialogListener) target).onExpenseTypeSelected(type);
            }
            dismiss();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }
}
