/*
 * Models one chat message as Gson-bound fields and exposes it to the chatkit list through
 * IMessage, with getId, getText, getUser and getCreatedAt supplying what the list displays.
 * getUser prefers the embedded sender and otherwise searches the ForDriver participant list by
 * senderId. getCreatedAt reads the sentTime text as a UTC Date. Both pass failures to
 * ApplicationClass.handleException and return a default instead of throwing. As a Parcelable, the
 * nine fields are written and read back in one fixed order, with the sender nested as its own
 * Parcelable.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.minovex.android.driversapp.ApplicationClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Message implements Parcelable, IMessage {

    @Expose
    @SerializedName("TenantId")
    public String tenantId;
    @Expose
    @SerializedName("Type")
    public String type;
    @Expose
    @SerializedName("Text")
    public String text;
    @Expose
    @SerializedName("MediaUrl")
    public String mediaUrl;
    @Expose
    @SerializedName("SentTime")
    public String sentTime;
    @Expose
    @SerializedName("ConversationId")
    public String conversationId;
    @Expose
    @SerializedName("SenderId")
    public String senderId;
    @Expose
    @SerializedName("Sender")
    public Participant sender;
    @Expose
    @SerializedName("Id")
    public String id;

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getText() {
        return text;
    }


    /**
     * Falls back to a new empty Participant when no sender is embedded and no participant id
     * matches senderId, so this method does not return null. A null senderId matches nothing, and
     * Participant.getId never returns null, so the equals call cannot hit a null id.
     */
    @Override public Participant getUser() {
        Participant user = new Participant();
        try {
            if(sender == null) {
                // Without an embedded sender, look the sender up among the driver's participants
                for (Participant participant : ForDriver.getInstance().getParticipants()) {
                    if (participant != null && participant.getId().equals(getSenderId())) {
                        user = participant; break;
                    }
                }
            }
            else {
                user = sender;
            }

        } catch (Exception e) {
            // Any failure inside the lookup, such as iterating a null participant list, goes to
            // handleException and the default user is returned.
            ApplicationClass.handleException(e);
        }
        return user;
    }

    @Override public Date getCreatedAt() {
        Date createdAt = null;
        try {
            // A new formatter per call means no SimpleDateFormat instance is shared between
            // threads; the pattern carries no zone, so setTimeZone makes the text read as UTC.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
             // parse reads from the start of sentTime and ignores text after the seconds, such as
             // a fraction or zone suffix; a null or non-matching sentTime throws, is handled, and
             // leaves createdAt null.
             createdAt = formatter.parse(sentTime);
        } catch (Exception e) {
            ApplicationClass.handleException(e);
        }

        return createdAt;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public Object getSender() {
        return sender;
    }

    public void setSender(Participant sender) {
        this.sender = sender;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Leaves tenantId, mediaUrl and sender null, so getUser resolves the sender by senderId
     * lookup.
     */
    public Message(String type, String text, String conversationId, String senderId, String id, String dateTime) {
        this.text = text;
        this.conversationId = conversationId;
        this.senderId = senderId;
        this.id = id;
        this.type = type;
        this.sentTime = dateTime;
    }
    public Message() {
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tenantId);
        dest.writeString(type);
        dest.writeString(text);
        dest.writeString(mediaUrl);
        dest.writeString(sentTime);
        dest.writeString(conversationId);
        dest.writeString(senderId);
        dest.writeParcelable(sender, flags);
        dest.writeString(id);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; sender needs Participant's
     * class loader so its CREATOR can be found.
     */
    protected Message(Parcel in) {
        tenantId = in.readString();
        type = in.readString();
        text = in.readString();
        mediaUrl = in.readString();
        sentTime = in.readString();
        conversationId = in.readString();
        senderId = in.readString();
        sender = in.readParcelable(Participant.class.getClassLoader());
        id = in.readString();
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
