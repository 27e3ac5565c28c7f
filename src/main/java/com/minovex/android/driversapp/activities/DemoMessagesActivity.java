/*
 * Provides the shared base for chat screens: it handles ChatKit's selection, load-more and
 * date-header callbacks and drives the message fetches over GreenBus. onStart registers the chat
 * handler and this activity on the bus, shows a banner and requests the driver's conversation with
 * 20 messages. The loaded event records the conversation id and fills the list, and reaching the
 * end of the list requests older pages before the last loaded message's id. The static adapter is
 * created by the subclass, banners go through CustomMediaMessagesActivity's static helpers, and
 * bus registration lasts from onStart to onStop.
 */
package com.minovex.android.driversapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.EventBus.GreenBusProvider;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.events.ChatNetworkEvents;
import com.minovex.android.driversapp.models.ForDriver;
import com.minovex.android.driversapp.models.Message;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitChatHandler;
import com.minovex.android.driversapp.utils.RecyclerComponents.MessagingUtils;
import com.squareup.picasso.Picasso;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import timber.log.Timber;

/**
 * This class is a base class and used for handling common functionality like Events and Network call handler for specific activities.
 */

public abstract class DemoMessagesActivity extends AppCompatActivity
        implements MessagesListAdapter.SelectionListener,
        MessagesListAdapter.OnLoadMoreListener,
         DateFormatter.Formatter {

    /**
     * Load-more fires only once at least this many messages are held, which matches the page size
     * of 20 used by the requests.
     */
    private static final int TOTAL_MESSAGES_COUNT = 20;
    static Context instance;
    /**
     * Static and assigned by the subclass's initAdapter, so the static helpers in both classes
     * share it.
     */
    protected static MessagesListAdapter<Message> messagesAdapter;
    /**
     * Messages loaded so far; the id of its last element is the before-id for the next page.
     */
    List<Message> messageList;
    /**
     * Registered on the bus in onStart and unregistered in onStop.
     */
    private RetrofitChatHandler chatHandler;
    protected ImageLoader imageLoader;
    private Menu mMenu;
    /**
     * Number of selected messages; zero makes back and home leave the screen, and any other value
     * makes them clear the selection.
     */
    private int selectionCount;
    private Date lastLoadedDate;
    TSnackbar snackbar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            instance = this;
            super.onCreate(savedInstanceState);
            if (chatHandler == null) {
                this.chatHandler = new RetrofitChatHandler();
            }
            // Picasso shows the profile icon until each image loads.
            this.imageLoader = new ImageLoader() {
                @Override
                public void loadImage(ImageView imageView, String url) {
                    Picasso.with(DemoMessagesActivity.this).load(url).placeholder(R.drawable.profile_icon).into(imageView);
                }
            };
            // Replaces the title with a custom bar reading "chat" and hides its dashboard and chat
            // buttons.
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                getSupportActionBar().setCustomView(R.layout.actionbar);
                TextView titleTextView = (TextView) findViewById(R.id.toolbar_title);
                titleTextView.setText(this.getResources().getString(R.string.chat));
                Button btn_dashboard_tb = (Button) findViewById(R.id.btn_dashboard_tb);
                btn_dashboard_tb.setVisibility(View.GONE);
                Button btn_chat_tb = (Button) findViewById(R.id.btn_chat_tb);
                btn_chat_tb.setVisibility(View.GONE);
            }
            // Outside the null check, so with no action bar these calls throw, and handleException
            // takes the exception.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onStart() {
        try {
            super.onStart();
            this.chatHandler.registerToBus();
            GreenBusProvider.register(this);
            CustomMediaMessagesActivity.showSnackBarForChat("Fetching Messages ...", "");
            GreenBusProvider.post(new ChatNetworkEvents.OnForDriverLoadingStart(buildForDriverOptions()));
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Static so that fetchAgainForBroadcast can reuse it; it asks for 20 messages.
     */
    public static Map<String, String> buildForDriverOptions() {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("messages", "20");
        return hashMap;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Subscribe
    public void OnForDriverLoaded(ChatNetworkEvents.OnForDriverLoaded event) {
        try {
            ApplicationClass.getInstance().setConversationID(event.getResponse().getId());
            ForDriver.setInstance(event.getResponse());
            List<Message> messages = event.getResponse().getMessages();

            if (messageList == null) {
                messageList = messages;
            } else {
                messageList.clear();
                messagesAdapter.clear();
                messagesAdapter.notifyDataSetChanged();
                messageList = messages;
            }
            messagesAdapter.addToEnd(messageList, true);
            CustomMediaMessagesActivity.dismissSnackBar();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void OnForDriverError(ChatNetworkEvents.OnForDriverLoadingError event) {
        try {
            CustomMediaMessagesActivity.showSnackBarForChat("Error Fetching Messages ...", "error");
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.chat_actions_menu, menu);
            mMenu = menu;
            onSelectionChanged(0);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    if (selectionCount == 0) {


                        super.onBackPressed();
                        finish();

                    } else {
                        messagesAdapter.unselectAllItems();
                    }
                    break;
                case R.id.action_copy:
                    messagesAdapter.copySelectedMessagesText(this, getMessageStringFormatter(), true);
                    MessagingUtils.showToast(this, R.string.copied_message, true);
                    break;
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            if (selectionCount == 0) {
                finish();

            } else {
                messagesAdapter.unselectAllItems();
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        try {
            if (messageList != null) {
                if (messageList.size() >= TOTAL_MESSAGES_COUNT) {
                    loadMessages(ApplicationClass.getInstance().getConversationID(), messageList.get(messageList.size() - 1).getId());
                }
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onSelectionChanged(int count) {
        try {
            this.selectionCount = count;
            mMenu.findItem(R.id.action_copy).setVisible(count > 0);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    /**
     * Posts the page request with conversationId, beforeMessageId and max 20, then shows a loading
     * banner.
     */
    protected void loadMessages(String conversationId, String beforeMessageId) { //load more messages
        try {
            Map<String, String> messageParams = new HashMap<>();
            messageParams.put("conversationId", conversationId);
            messageParams.put("beforeMessageId", beforeMessageId);
            messageParams.put("max", "20");

            GreenBusProvider.post(new ChatNetworkEvents.OnGetMessageByParamsLoadingStart(messageParams));
            CustomMediaMessagesActivity.showSnackBarForChat("Loading more messages ...", "");
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void OnGetMessageByParamsLoaded(ChatNetworkEvents.OnGetMessageByParamsLoaded event) {
        try {
            List<Message> messages = event.getResponse();
            if (messages != null && !messages.isEmpty()) {
                Collections.reverse(messages);
                messageList.addAll(messages);
                messagesAdapter.addToEnd(event.getResponse(), false);
            }
            CustomMediaMessagesActivity.dismissSnackBar();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Subscribe
    public void OnGetMessageByParamsError(ChatNetworkEvents.OnGetMessageByParamsError event) {
        try {
            Timber.e("Error while fetching previous messages: load more : chat/messages/: %s ", event);
            CustomMediaMessagesActivity.dismissSnackBar();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }


    /**
     * Each copied line reads "name: text (date)". The date shows the abbreviated month, day and
     * weekday, then "at" and 12-hour time; a null text becomes "[attachment]", and any exception
     * yields "".
     */
    private MessagesListAdapter.Formatter<Message> getMessageStringFormatter() {
        return new MessagesListAdapter.Formatter<Message>() {
            @Override
            public String format(Message message) {
                try {
                    String createdAt = new SimpleDateFormat("MMM d, EEE 'at' h:mm a", Locale.getDefault())
                            .format(message.getCreatedAt());

                    String text = message.getText();
                    if (text == null) text = "[attachment]";

                    return String.format(Locale.getDefault(), "%s: %s (%s)",
                            message.getUser().getName(), text, createdAt);
                } catch (Exception e) {
                    ApplicationClass.handleException(e);
                }
                return "";
            }
        };
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
            GreenBusProvider.unregister(this);
            this.chatHandler.unregisterFromBus();
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sweep();
    }


    private void clearMemory() {
        this.imageLoader = null;
        this.messagesAdapter = null;
        this.mMenu = null;
        this.instance = null;
        this.lastLoadedDate = null;
        this.messageList = null;
        chatHandler = null;
        snackbar = null;
    }

    /**
     * Static reload that posts the same request as onStart; the response takes the clearing path
     * in OnForDriverLoaded and is received only while an instance is registered.
     */
    public static void fetchAgainForBroadcast() {
        CustomMediaMessagesActivity.showSnackBarForChat("Fetching Broadcast Message ...", "");
        GreenBusProvider.post(new ChatNetworkEvents.OnForDriverLoadingStart(buildForDriverOptions()));
    }

    private void sweep() {
        chatHandler = null;
        messageList = null;
    }

    @Override
    public String format(Date date) {
        try {
            if (DateFormatter.isToday(date)) {
                return "Today";

            } else if (DateFormatter.isYesterday(date)) {
                return "Yesterday";

            } else {
                return DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR);
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return "";
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onSupportNavigateUp() {
        try {
            Intent resultIntent = new Intent(getApplicationContext(), HomeActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(resultIntent);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
        return true;
    }


}
