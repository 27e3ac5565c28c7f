/*
 * Event types for the driver session: logging in, switching to offline, on-break or online status,
 * and registering or unregistering a device. Each operation has a start type holding its request,
 * a done type holding its result and an error type. Each also has one shared error instance built
 * from UNHANDLED_MSG and UNHANDLED_CODE. The three status changes and the unregister call take
 * Void requests, so their start events carry only null.
 */
package com.minovex.android.driversapp.events;

import com.minovex.android.driversapp.models.CurrentShift;
import com.minovex.android.driversapp.models.Device;
import com.minovex.android.driversapp.models.LoginSuccess;

import java.util.Map;

public class LoginNetworkEvents extends BaseNetworkEvent {

    /**
     * The login request is a String-to-String map, and the done event wraps a LoginSuccess.
     */
    public static class OnLoginSucessStart extends OnStart<Map<String, String>> {
        public OnLoginSucessStart(Map<String, String> request) {
            super(request);
        }
    }

    public static class OnLoginSucessDone extends OnDone<LoginSuccess> {
        public OnLoginSucessDone(LoginSuccess response) {
            super(response);
        }
    }

    /**
     * This sentinel is named FAILED rather than after its operation; it holds UNHANDLED_MSG and -1
     * and is typed OnLoginSucessError.
     */
    public static final OnLoginSucessError FAILED = new OnLoginSucessError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnLoginSucessError extends OnFailed {
        public OnLoginSucessError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class OnOfflineUpdateStart extends OnStart<Void> {
        public OnOfflineUpdateStart(Void request) {
            super(request);
        }
    }

    /**
     * Going offline returns a plain String, as does going on break, whereas going online returns a
     * CurrentShift.
     */
    public static class OnOfflineUpdateDone extends OnDone<String> {
        public OnOfflineUpdateDone(String response) {
            super(response);
        }
    }

    public static final OnOfflineUpdateError OFFLINE_UPDATE_FAILED = new OnOfflineUpdateError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnOfflineUpdateError extends OnFailed {
        public OnOfflineUpdateError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class OnBreakUpdateStart extends OnStart<Void> {
        public OnBreakUpdateStart(Void request) {
            super(request);
        }
    }

    public static class OnBreakUpdateDone extends OnDone<String> {
        public OnBreakUpdateDone(String response) {
            super(response);
        }
    }

    /**
     * ONBREAK_UPDATE_FAILED and the other status sentinels are separate instances, one per error
     * type.
     */
    public static final OnBreakUpdateError ONBREAK_UPDATE_FAILED = new OnBreakUpdateError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnBreakUpdateError extends OnFailed {
        public OnBreakUpdateError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    public static class OnOnlineUpdateStart extends OnStart<Void> {
        public OnOnlineUpdateStart(Void request) {
            super(request);
        }
    }

    public static class OnOnlineUpdateDone extends OnDone<CurrentShift> {
        public OnOnlineUpdateDone(CurrentShift response) {
            super(response);
        }
    }

    public static final OnOnlineUpdateError ONLINE_UPDATE_FAILED = new OnOnlineUpdateError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnOnlineUpdateError extends OnFailed {
        public OnOnlineUpdateError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

    /**
     * Registration takes a single String, and the done event wraps the resulting Device.
     */
    public static class OnRegisterDeviceStart extends OnStart<String> {
        public OnRegisterDeviceStart(String request) {
            super(request);
        }
    }

    public static class OnRegiterDeviceDone extends OnDone<Device> {
        public OnRegiterDeviceDone(Device response) {
            super(response);
        }
    }

    public static final OnRegisterDeviceError REGISTER_DEVICE_ERROR = new OnRegisterDeviceError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnRegisterDeviceError extends OnFailed {
        public OnRegisterDeviceError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }


    public static class OnUnRegisterDeviceStart extends OnStart<Void> {
        public OnUnRegisterDeviceStart(Void request) {
            super(request);
        }
    }

    /**
     * With Void as its type, this done event can carry only null, so its arrival is the whole
     * result.
     */
    public static class OnUnRegiterDeviceDone extends OnDone<Void> {
        public OnUnRegiterDeviceDone(Void response) {
            super(response);
        }
    }


    /**
     * Like the other shared errors here, this holds UNHANDLED_MSG and -1, so it can be told apart
     * from its siblings only by class.
     */
    public static final OnUnRegisterDeviceError UNREGISTER_DEVICE_ERROR = new OnUnRegisterDeviceError(UNHANDLED_MSG, UNHANDLED_CODE);

    public static class OnUnRegisterDeviceError extends OnFailed {
        public OnUnRegisterDeviceError(String errorMessage, int code) {
            super(errorMessage, code);
        }
    }

}
