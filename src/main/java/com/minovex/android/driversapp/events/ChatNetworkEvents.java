/*
 * Event types for three chat operations: sending a message, fetching messages by parameters and
 * loading a ForDriver record. Each operation has a start type holding a request map, a loaded type
 * holding the result and an error type. The send error also keeps the Message that failed. A
 * single shared error instance, FAILED, is built with the unhandled message and code.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.ForDriver;
import com.minovex.android.driversapp.models.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatNetworkEvents extends BaseNetworkEvent {

    /**
     * The request map takes Object values, so entries of mixed types can be sent together.
     */
    public static class OnAddMessageLoadingStart extends OnStart<Map<String, Object>> {
        public OnAddMessageLoadingStart(Map<String, Object> request) {
            super(request);
        }
    }

    /**
     * The result is an untyped list of Object, so receivers must cast its elements.
     */
    public static class OnAddMessageLoaded extends OnDone<ArrayList<Object>> {
        public OnAddMessageLoaded(ArrayList<Object> response) {
            super(response);
        }
    }

    /**
     * The failed Message is set once in the constructor and read through getmFailedMessage. The
     * field is package-private, so other classes in this package can also reach it directly.
     */
    public static class OnAddMessageByParamsError extends OnFailed {
        Message mFailedMessage;

        public Message getmFailedMessage() {
            return mFailedMessage;
        }

        public OnAddMessageByParamsError(String errorMessage, int code, Message failedMessage) {
            super(errorMessage, code);
            mFailedMessage = failedMessage;
        }
    }

    //    on get messages
    public static class OnGetMessageByParamsLoadingStart extends OnStart<Map<String, String>> {
        public OnGetMessageByParamsLoadingStart(Map<String, String> request) {
            super(request);
        }
    }

    public static class OnGetMessageByParamsLoaded extends OnDone<List<Message>> {
        public OnGetMessageByParamsLoaded(List<Message> response) {
            super(response);
        }
    }

    public static class OnGetMessageByParamsError extends OnFailed {
        public OnGetMessageByParamsError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    //on for driver details
    public static class OnForDriverLoadingStart extends OnStart<Map<String, String>> {
        public OnForDriverLoadingStart(Map<String, String> request) {
            super(request);
        }
    }

    public static class OnForDriverLoaded extends OnDone<ForDriver> {
        public OnForDriverLoaded(ForDriver response) {
            super(response);
        }
    }

    public static class OnForDriverLoadingError extends OnFailed {
        public OnForDriverLoadingError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }


    /**
     * The shared failure instance is typed as a chat loading error, so the chat screen hears it.
     */
    public static final OnForDriverLoadingError FAILED = new OnForDriverLoadingError(UNHANDLED_MSG, UNHANDLED_CODE);

}
