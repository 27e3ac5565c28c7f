/*
 * Runs the chat screen on top of the base activity: it builds the ChatKit list and input, and
 * sends what the driver types. Each submitted text appears at once as a placeholder with a "temp-"
 * id, and an add-message request is posted on the event bus. On success the placeholder is
 * replaced by the server's message; on failure it is replaced by a copy carrying an error id.
 * Static fields (the shared adapter, the root view and a top banner) let other classes push agent
 * messages and status banners into the screen. A network-state receiver lives from onResume to
 * onPause and is given this activity as its banner listener.
 */
package com.minovex.android.driversapp.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.customViews.holders.CustomIncomingTextMessageViewHolder;
import com.minovex.android.driversapp.customViews.holders.CustomOutcomingTextMessageViewHolder;
import com.minovex.android.driversapp.events.ChatNetworkEvents;
import com.minovex.android.driversapp.models.LoginSuccess;
import com.minovex.android.driversapp.models.Message;
import com.minovex.android.driversapp.utils.receivers.NetworkStateReceiver;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;

public class CustomMediaMessagesActivity extends DemoMessagesActivity
        implements MessageInput.InputListener,
        MessageInput.AttachmentsListener,
        DialogInterface.OnClickListener, MessageHolders.ContentChecker<Message>, NetworkStateReceiver.ShowTopSnackbarInterface {

    private static final byte CONTENT_TYPE_VOICE = 1;

    /**
     * Set true in onCreate and onResume and false in onPause; public and static, so other classes
     * can read it.
     */
    public static Boolean isActive = false;
    static Context instance;
    /**
     * Banner shown by the static showSnackBarForChat and dismissed by dismissSnackBar; it is
     * separate from the instance field snackbar, which holds the network-state banner.
     */
    public static TSnackbar slickSnackbar;

    NetworkStateReceiver mNetworkReceiver;
    private MessagesList messagesList;
    String conversationID;
    LoginSuccess loginSuccess;
    TSnackbar snackbar;
    /**
     * Static anchor for showSnackBarForChat, set in onCreate; the base onStart already calls that
     * helper, which works because onStart runs after onCreate.
     */
    static View chatRootLayout;
    /**
     * Ids of messages shown only locally: placeholders awaiting the server, plus the error ids of
     * failed sends.
     */
    private ArrayList<String> tempMsgIds = new ArrayList<>();
    /**
     * Numbers placeholders "temp-0", "temp-1" and so on, so each pending message gets a distinct
     * id for a later update.
     */
    private int tempMsgIdcounter = 0;
    private int errorMsgIdCounter = 0;
    private String dummyMsgId = "temp-";
    private String dummyErrorMsgId = "error-";

    public static void open(Context context) {
        try {
            context.startActivity(new Intent(context, CustomMediaMessagesActivity.class));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Read before initAdapter, which passes the user id to the adapter as its sender id;
            // ChatKit uses that id to tell outgoing messages from incoming ones.
            this.loginSuccess = ApplicationClass.loginSuccess;
            instance = this;
            // The base onCreate creates imageLoader, which initAdapter needs, so this call must
            // come before initAdapter.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_custom_media_messages);
            chatRootLayout = findViewById(R.id.chatRootLayout);

            isActive = true;

            // Must be found before initAdapter, which sets the adapter on it.
            messagesList = (MessagesList) findViewById(R.id.messagesList);
            Button btn_chat_tb = (Button) findViewById(R.id.btn_chat_tb);
            btn_chat_tb.setCompoundDrawablesWithIntrinsicBounds(R.drawable.messagesiconl, 0, 0, 0);
            initAdapter();


            // Submitted text goes to onSubmit, and the attachment button goes to onAddAttachments.
            MessageInput input = (MessageInput) findViewById(R.id.input);
            input.setInputListener(this);
            input.setAttachmentsListener(this);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        try {
            String tempId = dummyMsgId + tempMsgIdcounter++;
            tempMsgIds.add(tempId);
            Message tempMsg = new Message("TEXT", input.toString(), ApplicationClass.conversationID, loginSuccess.getUserId(), tempId, LocalDateTime.now().toString());
            messagesAdapter.addToStart(
                    tempMsg, true);
            GreenBusProvider.post(new ChatNetworkEvents.OnAddMessageLoadingStart(buildnewMessageParmas(tempMsg,
                    ApplicationClass.getInstance().getConnectionId())));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
       return true;
    }

    @Subscribe
    public void OnAddMessageLoaded(ChatNetworkEvents.OnAddMessageLoaded event) {
        try {
            Message msg = (Message) event.getResponse().get(0);
            String tempid = (String) event.getResponse().get(1);

            messagesAdapter.update(tempid, msg);
            tempMsgIds.remove(tempid);


        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void OnAddMessageError(ChatNetworkEvents.OnAddMessageByParamsError event) {
        try {
            String tempid = event.getmFailedMessage().getId();
            String errorId = tempid + dummyErrorMsgId + errorMsgIdCounter++;
            Message errorMsg = new Message(event.getmFailedMessage().getType(), event.getmFailedMessage().getText(), event.getmFailedMessage().getConversationId(), event.getmFailedMessage().getSenderId(), errorId, LocalDateTime.now().toString());
            messagesAdapter.update(tempid, errorMsg);
            tempMsgIds.remove(tempid);
            tempMsgIds.add(errorId);


        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onAddAttachments() {
        try {

            new AlertDialog.Builder(this)
                    .setItems(R.array.view_types_dialog, this)
                    .show();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Stores the adapter in the base class's static messagesAdapter so that static helpers and the
     * base event handlers reach it. Selection, load-more and date headers report to the base's
     * onSelectionChanged, onLoadMore and format(Date).
     */
    private void initAdapter() {
        try {
            MessageHolders holdersConfig = new MessageHolders()
                    .setOutcomingTextConfig(
                            CustomOutcomingTextMessageViewHolder.class, R.layout.item_custom_outcoming_text_message)
                    .setIncomingTextConfig(
                            CustomIncomingTextMessageViewHolder.class, R.layout.item_custom_incoming_text_message);
            messagesAdapter = new MessagesListAdapter<>(loginSuccess.getUserId(), holdersConfig, imageLoader);
            messagesAdapter.enableSelectionMode(this);
            messagesAdapter.setLoadMoreListener(this);
            messagesAdapter.setDateHeadersFormatter(this);
            messagesList.setAdapter(messagesAdapter);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void showSnackBar(String message) {
        try {
            // The duration given at creation is overridden just below.
            snackbar = TSnackbar.make(findViewById(R.id.chatRootLayout), message, TSnackbar.LENGTH_LONG);
            snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.DarkRed));
            // The banner stays until hideSnackBar dismisses it.
            snackbar.setDuration(TSnackbar.LENGTH_INDEFINITE);
            snackbar.show();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public void hideSnackBar() {
        try {
            if (snackbar != null) {
                snackbar.dismiss();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onResume() {
        try {


            super.onResume();

            isActive = true;
            mNetworkReceiver = new NetworkStateReceiver();
            registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            mNetworkReceiver.registerReceiver(this);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onPause() {
        try {


            super.onPause();
            isActive = false;
            unregisterReceiver(mNetworkReceiver);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Pushes an incoming message to the start of the list through the static adapter; if no
     * adapter exists yet, the resulting exception is handled and the message is not shown.
     */
    public static void addMessageFromAgent(Message msg) {
        try {

            messagesAdapter.addToStart(msg, true);

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Builds the add-message request map from the "newMsg" and "ConnectionId" entries.
     */
    public Map<String, Object> buildnewMessageParmas(Message msg, String connectionId) {
        Map<String, Object> hashMap = new HashMap<>();
        try {
            final LocalDate beforeDate = LocalDate.now().minusWeeks(1);
            final LocalDate fromDate = LocalDate.now();
            hashMap.put("newMsg", msg);
            hashMap.put("ConnectionId", connectionId);

        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return hashMap;
    }

    /**
     * The banner is anchored to chatRootLayout, with its text centred and all padding removed. A
     * type containing "error" colours it DarkRed, and any other type, such as "", colours it with
     * the outgoing bubble colour. It stays until dismissSnackBar runs, and a null type throws,
     * which is then handled.
     */
    public static void showSnackBarForChat(String message, String type) {
        try {
            slickSnackbar = TSnackbar.make(chatRootLayout, message, TSnackbar.LENGTH_LONG);
            View snackbarview = slickSnackbar.getView();
            TextView tv = (TextView) snackbarview.findViewById(R.id.snackbar_text);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(0, 0, 0, 0);
            snackbarview.setPadding(0, 0, 0, 0);
            if (type.contains("error")) {
                snackbarview.setBackgroundColor(ContextCompat.getColor(snackbarview.getContext(), R.color.DarkRed));
            } else {
                snackbarview.setBackgroundColor(ContextCompat.getColor(snackbarview.getContext(), R.color.outcoming_bubble_color));
            }
            slickSnackbar.setDuration(TSnackbar.LENGTH_INDEFINITE);
            slickSnackbar.show();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void clearMemorry() {
        instance = null;
        slickSnackbar = null;
        mNetworkReceiver = null;
        messagesList = null;
        snackbar = null;
        chatRootLayout = null;
    }

    /**
     * Dismisses only the banner most recently created by showSnackBarForChat.
     */
    public static void dismissSnackBar() {
        try {

            if (slickSnackbar != null) {
                slickSnackbar.dismiss();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public boolean hasContentFor(Message message, byte type) {
        return false;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

    }
}
