/*
 * Runs the chat network requests for three event types: loading driver chat data, sending a new
 * message and loading earlier messages. Each subscriber enqueues a ChatApi call with the access
 * token read at call time, and posts loaded or error events through GreenBusProvider. The
 * message-sending path keeps the sent Message in a final local, so every outcome except the bare
 * FAILED fallback can be tied back to it.
 */
package com.minovex.android.driversapp.network.networkhandlers;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusHandler;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.api.ChatApi;
import com.minovex.android.driversapp.events.ChatNetworkEvents;
import com.minovex.android.driversapp.models.ForDriver;
import com.minovex.android.driversapp.models.Message;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitChatHandler extends GreenBusHandler {
    /**
     * Static, so one ChatApi is shared by every RetrofitChatHandler.
     */
    private static ChatApi mChatApi;

    public RetrofitChatHandler() {
        // The null check keeps later handlers from replacing the shared instance; only the first
        // constructor call resolves it.
        if (mChatApi == null) {
            mChatApi = ApplicationClass.getApi(ChatApi.class);
        }
    }

    @Subscribe
    public void OnForDriverLoadingStart(final ChatNetworkEvents.OnForDriverLoadingStart event) {
            // The event request is the string map of query parameters.
            mChatApi.getForDriver("Bearer " + ApplicationClass.getInstance().getAccessToken(), event.getRequest())
                    .enqueue(new Callback<ForDriver>() {
                        @Override
                        public void onResponse(Call<ForDriver> call, Response<ForDriver> response) {
                            if (response.isSuccessful()) {
                                GreenBusProvider.post(new ChatNetworkEvents.OnForDriverLoaded(response.body()));
                            } else {
                                int responseCode = response.code();
                                ResponseBody errorBody = response.errorBody();

                                try {
                                    // string() reads the error body, so the event carries the
                                    // server message.
                                    ChatNetworkEvents.OnForDriverLoadingError onForDriverLoadingError = new ChatNetworkEvents.OnForDriverLoadingError(errorBody.string(), responseCode);
                                    GreenBusProvider.post(onForDriverLoadingError);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // An unreadable error body posts the shared FAILED constant,
                                    // dropping the status code.
                                    GreenBusProvider.post(ChatNetworkEvents.FAILED);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ForDriver> call, Throwable t) {
                            if (t != null && t.getMessage() != null) {
                                // -1 means no HTTP status; without a message, the same FAILED
                                // constant is used.
                                GreenBusProvider.post(new ChatNetworkEvents.OnForDriverLoadingError(t.getMessage(), -1));
                            } else {
                                GreenBusProvider.post(ChatNetworkEvents.FAILED);
                            }
                        }
                    });
        }

    @Subscribe
    public void OnAddMessageLoadingStart(final ChatNetworkEvents.OnAddMessageLoadingStart event) {
            // The token is read once and captured for this request.
            final String accessToken = ApplicationClass.getInstance().getAccessToken();
            // The request map must hold a Message under "newMsg" and a String under
            // "ConnectionId"; a value of a different type makes the cast throw before the call is
            // made.
            final Message newMsg = (Message) event.getRequest().get("newMsg");
        mChatApi.updateNewMessage("Bearer " + accessToken, newMsg, (String) event.getRequest().get("ConnectionId"))
                .enqueue(new Callback<Message>() {
                    @Override
                    public void onResponse(Call<Message> call, Response<Message> response) {
                        if (response.isSuccessful()) {
                            // Success posts a two-item list: the server's Message at index 0 and
                            // the id of the sent message at index 1, letting subscribers match the
                            // reply to the local message.
                            ArrayList<Object> array = new ArrayList<>();
                            array.add(response.body());
                            // newMsg is dereferenced here, so it must not be null on this path.
                            array.add(newMsg.getId());
                            GreenBusProvider.post(new ChatNetworkEvents.OnAddMessageLoaded(array));
                        } else {
                            int responseCode = response.code();
                            ResponseBody errorBody = response.errorBody();
                            try {
                                // Error events carry newMsg along with the text and status, so
                                // subscribers know which message failed.
                                GreenBusProvider.post(new ChatNetworkEvents.OnAddMessageByParamsError(errorBody.string(), responseCode, newMsg));
                            } catch (Exception e) {
                                // If the body cannot be read, UNHANDLED_MSG replaces the text, but
                                // the status code and the message are kept.
                                GreenBusProvider.post(new ChatNetworkEvents.OnAddMessageByParamsError(ChatNetworkEvents.UNHANDLED_MSG, responseCode, newMsg));
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<Message> call, Throwable t) {
                        if (t != null && t.getMessage() != null) {
                            GreenBusProvider.post(new ChatNetworkEvents.OnAddMessageByParamsError(t.getMessage(), -1, newMsg));
                        } else {
                            // This fallback posts FAILED without newMsg, so subscribers cannot
                            // tell which message failed.
                            GreenBusProvider.post(ChatNetworkEvents.FAILED);
                        }
                    }
                });
        }
    @Subscribe
    public void OnGetMessageByParamsLoadingStart(final ChatNetworkEvents.OnGetMessageByParamsLoadingStart event) {
            final String accessToken = ApplicationClass.getInstance().getAccessToken();

            mChatApi.getPreviousMessages("Bearer " + accessToken, event.getRequest())
                    .enqueue(new Callback<List<Message>>() {
                        @Override
                        public void onResponse(Call<List<Message>> call, Response<List<Message>> response) {
                            if (response.isSuccessful()) {
                                // The message list is posted as returned by the server, with no
                                // reordering or filtering.
                                GreenBusProvider.post(new ChatNetworkEvents.OnGetMessageByParamsLoaded(response.body()));
                            } else {
                                int responseCode = response.code();
                                ResponseBody errorBody = response.errorBody();

                                // The error event gets the error body's content and the HTTP
                                // code.
                                try {
                                    GreenBusProvider.post(new ChatNetworkEvents.OnGetMessageByParamsError(errorBody.string(), responseCode));
                                } catch (Exception e) {
                                    // Unlike the driver-data path, an unreadable body still posts
                                    // a typed error with the status, using UNHANDLED_MSG as the
                                    // text.
                                    GreenBusProvider.post(new ChatNetworkEvents.OnGetMessageByParamsError(ChatNetworkEvents.UNHANDLED_MSG, responseCode));
                                }

                            }
                        }
                        @Override
                        public void onFailure(Call<List<Message>> call, Throwable t) {
                            if (t != null && t.getMessage() != null) {
                                // -1 stands for a transport failure; a missing message falls back
                                // to FAILED.
                                GreenBusProvider.post(new ChatNetworkEvents.OnGetMessageByParamsError(t.getMessage(), -1));
                            } else {
                                GreenBusProvider.post(ChatNetworkEvents.FAILED);
                            }
                        }
                    });
        }
}
