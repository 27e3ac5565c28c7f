// Stand-in for chatkit (com.github.stfalcon:chatkit, not served): which holder class and layout show
// incoming and outgoing text messages and date headers, and the default holders.
package com.stfalcon.chatkit.messages;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.R;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.Date;

/**
 * Only text messages and date headers are handled here. Chatkit's MessageHolders also has
 * image-message holders and custom content types, which it registers with registerContentType.
 */
public class MessageHolders {

    static final int VIEW_TYPE_DATE_HEADER = 130;
    static final int VIEW_TYPE_INCOMING_TEXT = 131;
    static final int VIEW_TYPE_OUTCOMING_TEXT = -131;
    /**
     * Chatkit colours a selected bubble from the list's style attributes. This stub reads no style
     * and instead tints the whole row with this fixed colour.
     */
    private static final int SELECTED_ROW_COLOR = 0x4D2196F3;

    private Class<? extends BaseMessageViewHolder> incomingTextHolder = IncomingTextMessageViewHolder.class;
    private int incomingTextLayout = R.layout.chatkit_item_incoming_text_message;
    private Class<? extends BaseMessageViewHolder> outcomingTextHolder = OutcomingTextMessageViewHolder.class;
    private int outcomingTextLayout = R.layout.chatkit_item_outcoming_text_message;

    public MessageHolders setIncomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        this.incomingTextHolder = holder;
        this.incomingTextLayout = layout;
        return this;
    }

    public MessageHolders setOutcomingTextConfig(Class<? extends BaseMessageViewHolder> holder, int layout) {
        this.outcomingTextHolder = holder;
        this.outcomingTextLayout = layout;
        return this;
    }

    /** A message is outgoing when its user's id is the adapter's sender id. */
    int getViewType(Object item, String senderId) {
        if (item instanceof Date) return VIEW_TYPE_DATE_HEADER;
        IUser user = ((IMessage) item).getUser();
        boolean outgoing = user != null && senderId != null && senderId.equals(user.getId());
        return outgoing ? VIEW_TYPE_OUTCOMING_TEXT : VIEW_TYPE_INCOMING_TEXT;
    }

    RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, ImageLoader imageLoader) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_DATE_HEADER) {
            return new DateHeaderViewHolder(inflater.inflate(R.layout.chatkit_item_date_header, parent, false));
        }
        boolean outgoing = viewType == VIEW_TYPE_OUTCOMING_TEXT;
        View view = inflater.inflate(outgoing ? outcomingTextLayout : incomingTextLayout, parent, false);
        Class<? extends BaseMessageViewHolder> holderClass = outgoing ? outcomingTextHolder : incomingTextHolder;
        try {
            BaseMessageViewHolder holder = holderClass.getConstructor(View.class).newInstance(view);
            holder.imageLoader = imageLoader;
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName() + "(View)", e);
        }
    }

    /** Base of every message holder: the adapter sets the selection state, then calls onBind. */
    public abstract static class BaseMessageViewHolder<MESSAGE> extends RecyclerView.ViewHolder {
        boolean isSelected;
        protected ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBind(MESSAGE message);

        public boolean isSelected() {
            return isSelected;
        }

        public ImageLoader getImageLoader() {
            return imageLoader;
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected ViewGroup bubble;
        protected TextView text;
        protected TextView time;
        protected ImageView userAvatar;

        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.bubble);
            text = itemView.findViewById(R.id.messageText);
            time = itemView.findViewById(R.id.messageTime);
            userAvatar = itemView.findViewById(R.id.messageUserAvatar);
        }

        @Override
        public void onBind(MESSAGE message) {
            bindText(this, bubble, text, time, message);
            if (userAvatar != null) {
                String url = message.getUser() == null ? null : message.getUser().getAvatar();
                boolean show = imageLoader != null && url != null && !url.isEmpty();
                userAvatar.setVisibility(show ? View.VISIBLE : View.GONE);
                if (show) imageLoader.loadImage(userAvatar, url);
            }
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
        protected ViewGroup bubble;
        protected TextView text;
        protected TextView time;

        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
            bubble = itemView.findViewById(R.id.bubble);
            text = itemView.findViewById(R.id.messageText);
            time = itemView.findViewById(R.id.messageTime);
        }

        @Override
        public void onBind(MESSAGE message) {
            bindText(this, bubble, text, time, message);
        }
    }

    /** Shows a day between messages of different days. */
    static class DateHeaderViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        DateHeaderViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.messageText);
        }

        void bind(Date date, DateFormatter.Formatter formatter) {
            text.setText(formatter != null ? formatter.format(date)
                    : DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR));
        }
    }

    private static void bindText(BaseMessageViewHolder<?> holder, ViewGroup bubble, TextView text, TextView time,
                                 IMessage message) {
        holder.itemView.setSelected(holder.isSelected());
        holder.itemView.setBackgroundColor(holder.isSelected() ? SELECTED_ROW_COLOR : Color.TRANSPARENT);
        if (bubble != null) bubble.setSelected(holder.isSelected());
        if (text != null) text.setText(message.getText());
        if (time != null) time.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
    }

    /** Lets a screen say which messages carry custom content of a given type. */
    public interface ContentChecker<MESSAGE extends IMessage> {
        /**
         * Nothing in this stub calls hasContentFor. In chatkit, registerContentType uses it to
         * decide which messages get a custom holder.
         */
        boolean hasContentFor(MESSAGE message, byte type);
    }
}
