/*
 * Event types for three expense operations: loading expenses from a String request, loading
 * expense types with no request, and adding an expense from an Object-to-Object map. The add
 * operation's result is an unparsed OkHttp ResponseBody. Each operation has start, done and error
 * types, plus one shared error instance built with the unhandled message and code.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.Expense;
import com.minovex.android.driversapp.models.ExpenseType;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.ResponseBody;

public class ExpenseNetworkEvents extends BaseNetworkEvent {

    /**
     * On Expense Loaded
     */

    public static class OnExpenseLoadingStart extends OnStart<String> {
        public OnExpenseLoadingStart(String request) {
            super(request);
        }
    }

    public static class OnExpenseLoaded extends OnDone<ArrayList<Expense>> {
        public OnExpenseLoaded(ArrayList<Expense> response) {
            super(response);
        }
    }

    public static final OnExpenseLoadingError EXPENSE_LOADING_ERROR = new OnExpenseLoadingError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnExpenseLoadingError extends OnFailed {
        public OnExpenseLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }


    /**
     * On Expense Type Loaded
     */

    public static class OnExpenseTypeLoadingStart extends OnStart<Void> {
        /**
         * The request type is Void, so the only value that fits is null, as in new
         * OnExpenseTypeLoadingStart(null).
         */
        public OnExpenseTypeLoadingStart(Void request) {
            super(request);
        }
    }

    public static class OnExpenseTypeLoaded extends OnDone<ArrayList<ExpenseType>> {
        public OnExpenseTypeLoaded(ArrayList<ExpenseType> response) {
            super(response);
        }
    }

    public static final OnExpenseTypeLoadingError EXPENSE_TYPE_LOADING_ERROR = new OnExpenseTypeLoadingError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnExpenseTypeLoadingError extends OnFailed {
        public OnExpenseTypeLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    /**
     * On Add Expense
     */

    public static class OnAddExpenseStart extends OnStart<Map<Object, Object>> {
        /**
         * Both keys and values are Object, so the map can mix types freely.
         */
        public OnAddExpenseStart(Map<Object, Object> request) {
            super(request);
        }
    }

    /**
     * An OkHttp ResponseBody is a one-shot stream, so its content can be read only once and the
     * body should be closed after use.
     */
    public static class OnAddExpenseDone extends OnDone<ResponseBody> {
        public OnAddExpenseDone(ResponseBody response) {
            super(response);
        }
    }

    public static final OnAddExpenseError ON_ADD_EXPENSE_ERROR = new OnAddExpenseError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnAddExpenseError extends OnFailed {
        public OnAddExpenseError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }
}
