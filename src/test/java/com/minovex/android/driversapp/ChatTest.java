/*
 * Exercises the in-app chat with the office: loading and paging the conversation, sending,
 * copying, and messages pushed over the hub while Home or the chat is showing. Tests open the chat
 * from Home's toolbar button through openChat. They read the message count straight from the
 * list's MessagesListAdapter and compare it with the stub server's stored messages and hub
 * connection count. A @Before method resets statics that Robolectric carries across tests, so each
 * test starts as a fresh process would. Several tests stop or restart the server to check the chat
 * with no network.
 */
package com.minovex.android.driversapp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.minovex.android.driversapp.activities.CustomMediaMessagesActivity;
import com.minovex.android.driversapp.activities.HomeActivity;
import com.minovex.android.driversapp.activities.LoginActivity;
import com.minovex.android.driversapp.network.networkhandlers.RetrofitChatHandler;
import com.minovex.android.driversapp.services.SignalRService;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    /**
     * A new process starts with the app's statics unset; Robolectric keeps them from test to test. The chat
     * handler keeps its API (and so the last server's address) and Home its chat badge count in statics.
     */
    @Before
    public void resetStatics() throws Exception {
        // Nulling the API makes the chat handler build a new one against this test's server
        // address.
        setStatic(RetrofitChatHandler.class, "mChatApi", null);
        setStatic(HomeActivity.class, "acNowBadgeCount", 0);
    }

    @Test
    public void chatButtonOpensTheLatestMessages() {
        CustomMediaMessagesActivity chat = openChat(login());
        // The first load shows a page of 20 messages, fewer than the server's conversation, which
        // holds 26 (see the paging test).
        assertEquals(20, adapter(chat).getMessagesCount());
        assertScreenShows("Will do.");
        assertScreenShows("Dispatch Office");
        assertFalse(screen(), screen().contains("Error"));
        host.back();
        assertTrue(host.top() instanceof HomeActivity);
    }

    @Test
    public void contactControlOnTheProfileOpensTheChat() {
        HomeActivity home = login();
        home.findViewById(R.id.tab_profile).performClick();
        host.settle(300);
        clickText("Contact control");
        host.waitFor("chat messages", () -> host.top() instanceof CustomMediaMessagesActivity
                && adapter((CustomMediaMessagesActivity) host.top()).getMessagesCount() == 20);
    }

    @Test
    public void sentMessagesAreStoredAndConfirmed() {
        HomeActivity home = login();
        // The hub connection is awaited before sending, so the no-echo count at the end is
        // measured with the hub connected.
        host.waitFor("hub connected", () -> server.state().hubConnections() == 1);
        CustomMediaMessagesActivity chat = openChat(home);
        send(chat, "On my way to the office.");
        send(chat, "Parked outside.");
        // 28 is the 26 stored messages plus the two just sent.
        host.waitFor("both stored", () -> server.state().messages().size() == 28);
        host.waitFor("both confirmed", () -> !screen().contains("Sending"));
        host.settle(300);

        JsonArray stored = server.state().messages();
        // The two new messages sit at indexes 26 and 27, after the original 26 and in send order.
        JsonObject first = stored.get(26).getAsJsonObject(), second = stored.get(27).getAsJsonObject();
        assertEquals("On my way to the office.", first.get("Text").getAsString());
        assertEquals("Parked outside.", second.get("Text").getAsString());
        assertEquals(server.state().mainUserId(), second.get("SenderId").getAsString());
        // The sent messages join the existing conversation; they do not start a new one.
        assertEquals(stored.get(0).getAsJsonObject().get("ConversationId"), second.get("ConversationId"));
        // Each shown once: the hub does not echo them back to the connection that sent them.
        assertEquals(22, adapter(chat).getMessagesCount());
        assertScreenShows("Parked outside.");
        // The tick mark shows that the server confirmed the sends.
        assertTrue(screen(), screen().contains("✓"));
    }

    @Test
    public void scrollingToTheTopLoadsEarlierMessages() {
        CustomMediaMessagesActivity chat = openChat(login());
        RecyclerView list = chat.findViewById(R.id.messagesList);
        // Scrolls up one list height per pass, at most 30 passes, until the count leaves 20, which
        // means the adapter has asked for the earlier page.
        for (int i = 0; i < 30 && adapter(chat).getMessagesCount() == 20; i++) {
            list.scrollBy(0, -list.getHeight());
            host.pump();
        }
        // 26 is the whole conversation: the 20 shown first plus the 6 earlier ones.
        host.waitFor("earlier messages", () -> adapter(chat).getMessagesCount() == 26);
        // Further scrolling brings the very top into view so the oldest messages can be read off
        // the screen.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, -list.getHeight());
            host.pump();
        }
        // The two oldest messages of the conversation, at the top.
        assertScreenShows("Good morning John, are you free for an airport run later today?");
        assertScreenShows("Yes, I'm free from 10:00.");
    }

    @Test
    public void longPressedMessageIsCopied() {
        CustomMediaMessagesActivity chat = openChat(login());
        RecyclerView list = chat.findViewById(R.id.messagesList);
        View bubble = findByText(list, "Can you cover a Heathrow pickup at 18:00?");
        for (int at = 0; bubble == null && at < list.getAdapter().getItemCount(); at++) {    // scrolled to, when day headers push it up
            list.scrollToPosition(at);
            host.settle(50);
            bubble = findByText(list, "Can you cover a Heathrow pickup at 18:00?");
        }
        while (!(bubble.getParent() instanceof RecyclerView)) bubble = (View) bubble.getParent();
        bubble.performLongClick();
        host.pump();
        // clickMenuItem returns true only if the copy action was found and handled in the menu the
        // long press opened.
        assertTrue(shadowOf(chat).clickMenuItem(R.id.action_copy));
        host.pump();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // Only the prefix up to the opening parenthesis is checked, giving the copied form
        // "sender: text (".
        assertTrue(copied, copied.startsWith("Dispatch Office: Can you cover a Heathrow pickup at 18:00? ("));
        assertScreenShows("Message copied");
    }

    @Test
    public void officeMessageWithTheChatClosedShowsBadgeAndToast() {
        HomeActivity home = login();
        host.waitFor("hub connected", () -> server.state().hubConnections() == 1);
        server.state().chat("Please call the office.");
        // The screen dump includes toasts as "[toast] " followed by the toast text.
        host.waitFor("toast", () -> screen().contains("[toast] Dispatch Office: Please call the office."));
        View badge = home.findViewById(R.id.badge_textView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // In the dump, the badge shows a count of 1 under the Chat label.
        assertScreenShows("Chat\n  1\n");

        CustomMediaMessagesActivity chat = openChat(home);
        assertScreenShows("Please call the office.");
        host.back();
        // Opening the chat and coming back clears the badge.
        assertEquals(View.GONE, badge.getVisibility());
        // Back on Home: one hub connection still, so the next message counts once.
        server.state().chat("Then come to the desk.");
        host.waitFor("second toast", () -> screen().contains("[toast] Dispatch Office: Then come to the desk."));
        host.settle(300);
        // The count is 1 again, not 2, so the badge restarted after the chat was viewed and the
        // message was delivered only once.
        assertScreenShows("Chat\n  1\n");
        assertEquals(1, server.state().hubConnections());
    }

    @Test
    public void officeMessageWithTheChatOpenIsAddedToIt() {
        HomeActivity home = login();
        host.waitFor("hub connected", () -> server.state().hubConnections() == 1);
        CustomMediaMessagesActivity chat = openChat(home);
        // The toast count is taken before the message arrives, so the check below sees only toasts
        // caused by it.
        int toasts = ShadowToast.shownToastCount();
        server.state().chat("Your next pickup is ready.");
        host.waitFor("message in the chat", () -> screen().contains("Your next pickup is ready."));
        host.settle(300);
        // 21 is the page of 20 plus the pushed message.
        assertEquals(21, adapter(chat).getMessagesCount());
        assertEquals("no toast over the chat", toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void broadcastWithTheChatOpenReloadsTheConversation() {
        HomeActivity home = login();
        host.waitFor("hub connected", () -> server.state().hubConnections() == 1);
        CustomMediaMessagesActivity chat = openChat(home);
        server.state().broadcast("Road closure on the A4.");
        host.waitFor("broadcast in the chat", () -> screen().contains("[Broadcast] Road closure on the A4."));
        host.settle(300);
        // A broadcast reloads the latest page rather than appending, so the count stays at 20 and
        // the newest page's last message is still shown.
        assertEquals(20, adapter(chat).getMessagesCount());
        assertScreenShows("Will do.");
    }

    @Test
    public void hubConnectsOffTheMainThreadAndAFurtherStartKeepsOneConnection() throws InterruptedException {
        signInUntilTheDeviceIsRegistered();
        long opening = System.currentTimeMillis();
        // Home must open within 5000 ms while the server state's lock is held by the test, which
        // the test name ties to the hub connecting off the main thread.
        synchronized (server.state()) { // the server is slow while Home opens
            host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
            opening = System.currentTimeMillis() - opening;
        }
        assertTrue("Home took " + opening + " ms", opening < 5000);
        host.waitFor("hub connected", () -> server.state().hubConnections() == 1);
        // Starting the service a second time must not open a second hub connection.
        host.app.startService(new Intent(host.app, SignalRService.class));
        host.settle(500);
        host.waitFor("one hub connection", () -> server.state().hubConnections() == 1);
        server.state().chat("Please call the office.");
        host.waitFor("toast", () -> screen().contains("[toast] Dispatch Office: Please call the office."));
        host.settle(300);
        // With one connection, the pushed message raises the badge to 1 and no higher.
        assertScreenShows("Chat\n  1\n");
    }

    @Test
    public void hubThatCouldNotConnectIsStartedAgainWhenHomeShowsAgain() throws Exception {
        signInUntilTheDeviceIsRegistered();
        okhttp3.Dispatcher calls = appCalls();
        while (calls.runningCallsCount() > 0) Thread.sleep(10);
        server.stop(); // the network is down as Home opens
        host.waitFor("home screen", () -> host.top() instanceof HomeActivity);
        host.settle(500);
        // The server is restarted on the same port so the address the app already uses reaches it
        // again.
        server.start(new java.net.URL(server.getBaseUrl()).getPort());
        // Opening the chat and going back makes Home show again, which is when the hub that failed
        // to connect must be started once more.
        openChat((HomeActivity) host.top());
        host.back();
        host.waitFor("hub connected", () -> server.state().hubConnections() == 1);
        server.state().chat("Please call the office.");
        host.waitFor("toast", () -> screen().contains("[toast] Dispatch Office: Please call the office."));
    }

    @Test
    public void withoutTheServerTheChatSaysSoAndTheMessageFails() {
        HomeActivity home = login();
        server.stop();
        // The chat is opened directly rather than through openChat, which would wait for 20
        // messages that never load.
        home.findViewById(R.id.btn_chat_tb).performClick();
        host.waitFor("load error", () -> screen().contains("Error Fetching Messages ..."));
        CustomMediaMessagesActivity chat = (CustomMediaMessagesActivity) host.top();
        send(chat, "Are you there?");
        host.waitFor("send failed", () -> screen().contains("Sending Failed"));
        assertScreenShows("Are you there?");
        // Only the unsent message is listed, because the load failed.
        assertEquals(1, adapter(chat).getMessagesCount());
    }

    /** The office's one-letter name gives its avatar. */
    @Test
    public void officeWithAOneLetterNameIsShown() throws Exception {
        // Reflection sets the stub office's Name to "Q" before login, so the chat loads with a
        // one-letter sender.
        Field office = server.state().getClass().getDeclaredField("office");
        office.setAccessible(true);
        Field name = office.getType().getDeclaredField("Name");
        name.setAccessible(true);
        name.set(office.get(server.state()), "Q");
        CustomMediaMessagesActivity chat = openChat(login());
        assertEquals(20, adapter(chat).getMessagesCount());
        assertScreenShows("Will do.");
        // The page must load with no crashes recorded by the host.
        assertTrue(host.crashes.isEmpty());
    }

    /** Signs in and waits, pumping, until the phone is registered with the server (Home opens next). */
    private void signInUntilTheDeviceIsRegistered() throws InterruptedException {
        host.launch(LoginActivity.class);
        signIn("driver1", "Passw0rd!");
        // Pumps the main looper and sleeps until the server lists a device, and does not wait for
        // Home, so callers can set up conditions while Home opens.
        while (server.state().devices().size() == 0) {
            host.pump();
            Thread.sleep(20);
        }
    }

    private CustomMediaMessagesActivity openChat(HomeActivity home) {
        home.findViewById(R.id.btn_chat_tb).performClick();
        // Both the count and the absence of "Fetching" are required, so callers get the chat only
        // after the first load has finished.
        host.waitFor("chat messages", () -> host.top() instanceof CustomMediaMessagesActivity
                && adapter((CustomMediaMessagesActivity) host.top()).getMessagesCount() >= 20
                && !screen().contains("Fetching"));
        return (CustomMediaMessagesActivity) host.top();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver sets the static field.
        field.set(null, value);
    }

    private static MessagesListAdapter<?> adapter(CustomMediaMessagesActivity chat) {
        RecyclerView list = chat.findViewById(R.id.messagesList);
        return (MessagesListAdapter<?>) list.getAdapter();
    }

    private void send(CustomMediaMessagesActivity chat, String text) {
        MessageInput input = chat.findViewById(R.id.input);
        // The text goes into the input's edit field, then the send button is clicked and the
        // looper pumped so the send starts.
        input.getInputEditText().setText(text);
        input.getButton().performClick();
        host.pump();
    }
}
