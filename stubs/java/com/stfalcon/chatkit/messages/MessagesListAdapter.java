// Stand-in for chatkit (com.github.stfalcon:chatkit, not served): the chat list adapter. Newest message
// first (the list is laid out reversed), a date header above each day, long-press selection, copy,
// and load-more when the list is scrolled to its oldest item.
package com.stfalcon.chatkit.messages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    /** Newest first. */
    private final List<MESSAGE> messages = new ArrayList<>();
    /** What the list shows, newest first: MESSAGE items and Date headers (a header follows its day). */
    private final List<Object> items = new ArrayList<>();
    private final Set<MESSAGE> selected = Collections.newSetFromMap(new IdentityHashMap<MESSAGE, Boolean>());
    private SelectionListener selectionListener;
    private OnLoadMoreListener loadMoreListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private RecyclerView.LayoutManager layoutManager;
    private int loadMorePage;
    private int loadMoreAskedAt = -1;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.createViewHolder(parent, viewType, imageLoader);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (holder instanceof MessageHolders.DateHeaderViewHolder) {
            ((MessageHolders.DateHeaderViewHolder) holder).bind((Date) item, dateHeadersFormatter);
            return;
        }
        final MESSAGE message = (MESSAGE) item;
        MessageHolders.BaseMessageViewHolder<MESSAGE> h = (MessageHolders.BaseMessageViewHolder<MESSAGE>) holder;
        h.isSelected = selected.contains(message);
        h.imageLoader = imageLoader;
        h.itemView.setOnLongClickListener(v -> {
            if (selectionListener == null) return false;
            toggleSelection(message);
            return true;
        });
        h.itemView.setOnClickListener(v -> {
            if (selectionListener != null && !selected.isEmpty()) toggleSelection(message);
        });
        h.onBind(message);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Adds the newest message at the bottom of the list; scroll shows it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        messages.add(0, message);
        rebuild();
        if (scroll && layoutManager != null) layoutManager.scrollToPosition(0);
    }

    /** Adds older messages above the loaded ones; reverse turns an oldest-first list (in place) first. */
    public void addToEnd(List<MESSAGE> older, boolean reverse) {
        if (reverse) Collections.reverse(older);
        messages.addAll(older);
        rebuild();
    }

    /** Replaces the message with the given id; false when there is none. */
    public boolean update(String oldId, MESSAGE newMessage) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() != null && messages.get(i).getId().equals(oldId)) {
                if (selected.remove(messages.get(i))) selected.add(newMessage);
                messages.set(i, newMessage);
                rebuild();
                return true;
            }
        }
        return false;
    }

    public void clear() {
        messages.clear();
        selected.clear();
        loadMorePage = 0;
        loadMoreAskedAt = -1;
        rebuild();
    }

    public int getMessagesCount() {
        return messages.size();
    }

    public void enableSelectionMode(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void unselectAllItems() {
        selected.clear();
        notifyDataSetChanged();
        if (selectionListener != null) selectionListener.onSelectionChanged(0);
    }

    /** Selected messages, newest first. */
    public ArrayList<MESSAGE> getSelectedMessages() {
        ArrayList<MESSAGE> result = new ArrayList<>();
        for (MESSAGE m : messages) {
            if (selected.contains(m)) result.add(m);
        }
        return result;
    }

    /** Puts the selected messages (oldest first when reverse) on the clipboard and ends the selection. */
    public void copySelectedMessagesText(Context context, Formatter<MESSAGE> formatter, boolean reverse) {
        List<MESSAGE> list = getSelectedMessages();
        if (reverse) Collections.reverse(list);
        StringBuilder text = new StringBuilder();
        for (MESSAGE m : list) {
            if (text.length() > 0) text.append("\n\n");
            text.append(formatter != null ? formatter.format(m) : m.getText());
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("messages", text.toString()));
        unselectAllItems();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Called by MessagesList on scroll; asks once per list size for more when the oldest item shows. */
    void onScrolledTo(int lastVisiblePosition) {
        if (loadMoreListener == null || items.isEmpty() || lastVisiblePosition < items.size() - 1) return;
        if (loadMoreAskedAt == items.size()) return;
        loadMoreAskedAt = items.size();
        loadMoreListener.onLoadMore(++loadMorePage, messages.size());
    }

    private void toggleSelection(MESSAGE message) {
        if (!selected.remove(message)) selected.add(message);
        notifyItemChanged(items.indexOf(message));
        selectionListener.onSelectionChanged(selected.size());
    }

    private void rebuild() {
        items.clear();
        for (int i = 0; i < messages.size(); i++) {
            MESSAGE m = messages.get(i);
            items.add(m);
            Date day = m.getCreatedAt();
            boolean lastOfDay = i == messages.size() - 1
                    || !DateFormatter.isSameDay(day, messages.get(i + 1).getCreatedAt());
            if (day != null && lastOfDay) items.add(day);
        }
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelectionChanged(int count);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    /** Turns a message into the text copied to the clipboard. */
    public interface Formatter<MESSAGE> {
        String format(MESSAGE message);
    }
}
