/*
 * Shows the delivery state of an outgoing chat message in its time label, after the ChatKit base
 * holder has done its normal bind. The message id decides the state: a temporary id shows a
 * sending indicator, an id marked as an error shows red failure text, and any other id keeps the
 * time text and adds a check mark.
 */
package com.minovex.android.driversapp.customViews.holders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.minovex.android.driversapp.ApplicationClass;
import com.minovex.android.driversapp.R;
import com.minovex.android.driversapp.models.Message;
import com.stfalcon.chatkit.messages.MessageHolders;

public class CustomOutcomingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {
    public CustomOutcomingTextMessageViewHolder(View itemView) {
        super(itemView);
        try {
            TextView time = itemView.findViewById(R.id.messageTime);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }
    }

    @Override
    public void onBind(Message message) {
        // This must run first, because the last branch appends to the time text that the base bind
        // has just written.
        super.onBind(message);
        try {
            // Holders are recycled, so the colour is reset here; otherwise a view that once showed
            // a failed message would keep its red text.
            time.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.BrandWhite));
            if (message.getId().contains("temp") && !message.getId().contains("error")) {
                time.setText(" Sending ◌◌◌");
            } else if (message.getId().contains("error")) {
                time.setText("Sending Failed");
                time.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.DarkRed));
            } else {
                time.setText(time.getText() + " ✓");
            }
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

    }
}
