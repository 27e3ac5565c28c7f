package com.minovex.android.driversapp.customViews.holders;

import android.view.View;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.models.Message;
import com.minovex.android.driversapp.models.Participant;
import com.stfalcon.chatkit.messages.MessageHolders;

/**
 * Message from the office: the base bind shows the text and time; the sender's name is put in
 * front of the time, e.g. "Control  14:05".
 */
public class CustomIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {
    public CustomIncomingTextMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        try {
            Participant sender = message.getUser();
            String name = sender != null ? sender.getName() : null;
            if (time != null && name != null && !name.isEmpty()) {
                time.setText(name + "  " + time.getText());
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }
}
