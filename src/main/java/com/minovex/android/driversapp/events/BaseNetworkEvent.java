/*
 * Generic holders for the phases of a network call. OnStart, OnStart1 and OnStart2 hold one, two
 * or three request values, and OnDone, OnDone1 and OnDone2 hold one, two or three response values.
 * OnFailed holds an error message and a numeric code, and OnFailed2 holds three arbitrary values.
 * Each value is set only in a constructor and read back through getters, since no setters exist.
 * The nested types are protected, so the event classes in this package extend BaseNetworkEvent and
 * subclass them into public event types whose type arguments fix what each phase carries.
 */
package com.minovex.android.driversapp.events;

public class BaseNetworkEvent {
    /**
     * Most shared error instances in this package are built from UNHANDLED_MSG and UNHANDLED_CODE
     * (-1), so a receiver can compare a failure's message or code against these to spot one with
     * no specific cause.
     */
    public static final String UNHANDLED_MSG = "UNHANDLED_MSG";
    public static final int UNHANDLED_CODE = -1;

    /**
     * With the no-argument constructor the request stays null, so getRequest returns null.
     */
    protected static class OnStart<T> {
        private T mRequest = null;

        public OnStart() {
        }

        public OnStart(T request) {
            this.mRequest = request;
        }

        public T getRequest() {
            return mRequest;
        }
    }

    protected static class OnStart1<T, U> {

        private T mRequest = null;
        private U mRequest1 = null;

        public OnStart1(T request, U request1) {
            this.mRequest = request;
            this.mRequest1 = request1;
        }

        public T getRequest() {
            return mRequest;
        }

        public U getRequest1() {
            return mRequest1;
        }
    }

    protected static class OnStart2<T, U, V> {

        private T mRequest = null;
        private U mRequest1 = null;
        private V mRequest2 = null;

        public OnStart2(T request, U request1, V request2) {
            this.mRequest = request;
            this.mRequest1 = request1;
            this.mRequest2 = request2;
        }

        public T getRequest() {
            return mRequest;
        }

        public U getRequest1() {
            return mRequest1;
        }

        public V getRequest2() {
            return mRequest2;
        }
    }

    protected static class OnDone<T> {

        private T mResponse = null;

        public OnDone(T response) {
            this.mResponse = response;
        }

        public T getResponse() {
            return mResponse;
        }
    }


    protected static class OnDone1<T, U> {

        private T mResponse = null;
        private U mResponse1 = null;

        public OnDone1(T response, U response1) {
            this.mResponse = response;
            this.mResponse1 = response1;
        }

        public T getResponse() {
            return mResponse;
        }

        public U getmResponse1() {
            return mResponse1;
        }
    }

    protected static class OnDone2<T, U, V> {

        private T mResponse = null;
        private U mResponse1 = null;
        private V mResponse2 = null;

        public OnDone2(T response, U response1, V response2) {
            this.mResponse = response;
            this.mResponse1 = response1;
            this.mResponse2 = response2;
        }

        public T getResponse() {
            return mResponse;
        }

        public U getResponse1() {
            return mResponse1;
        }

        public V getmResponse2() {
            return mResponse2;
        }
    }

    /**
     * The -1 initializer is replaced by the constructor argument, so getCode returns whatever code
     * the creator passed.
     */
    protected static class OnFailed {
        private String mErrorMessage = null;
        private int mCode = UNHANDLED_CODE;

        public OnFailed(String errorMessage,int code) {
            this.mErrorMessage = errorMessage;
            this.mCode = code;
        }

        public String getErrorMessage(){
            return mErrorMessage;
        }

        public int getCode() {
            return mCode;
        }
    }


    /**
     * OnFailed2 does not extend OnFailed, so it has no message or code; a receiver reads its three
     * values through the getters instead.
     */
    protected static class OnFailed2<T, U, V> {

        private T mResponse = null;
        private U mResponse1 = null;
        private V mResponse2 = null;

        public OnFailed2(T response, U response1, V response2) {
            this.mResponse = response;
            this.mResponse1 = response1;
            this.mResponse2 = response2;
        }

        public T getResponse() {
            return mResponse;
        }

        public U getResponse1() {
            return mResponse1;
        }

        public V getmResponse2() {
            return mResponse2;
        }
    }
}
