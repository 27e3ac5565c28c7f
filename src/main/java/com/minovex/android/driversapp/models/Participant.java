/*
 * Represents a chat participant as Gson-bound profile fields and adapts it to the chatkit IUser
 * contract, which asks for an id, a name and an avatar URL. getId substitutes a fixed placeholder
 * when userId is missing. getAvatar chooses among a fixed error image, a stored image path and an
 * image generated from initials. Message.getUser matches participants against a sender id through
 * getId. Parcelling writes all seven strings with writeValue and reads them back in the same
 * order.
 */
package com.minovex.android.driversapp.models;

import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.stfalcon.chatkit.commons.models.IUser;

public class Participant implements Parcelable, IUser {

    @Expose
    @SerializedName("UserId")
    public String userId;
    @Expose
    @SerializedName("LastSeenMessageId")
    public String lastSeenMessageId;
    @Expose
    @SerializedName("LastSeenMessageTime")
    public String lastSeenMessageTime;
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;
    @Expose
    @SerializedName("Name")
    public String name;
    @Expose
    @SerializedName("UserName")
    public String userName;
    @Expose
    @SerializedName("Type")
    public String type;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Object getLastSeenMessageId() {
        return lastSeenMessageId;
    }

    public void setLastSeenMessageId(String lastSeenMessageId) {
        this.lastSeenMessageId = lastSeenMessageId;
    }

    public Object getLastSeenMessageTime() {
        return lastSeenMessageTime;
    }

    public void setLastSeenMessageTime(String lastSeenMessageTime) {
        this.lastSeenMessageTime = lastSeenMessageTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public String getId() {
        // Never returns null, so callers comparing ids with equals on the result cannot fail on a
        // missing userId.
        return userId != null ? userId : "Eunknown-Xuser";
    }

    @Override
    public String getAvatar() {
        String ret;
        // A missing name wins over any image, so the generated error avatar is used even when
        // imageUrl is set.
        if (name == null) {
           ret =  "https://api.fleetapp.example/api/imagegen?text=ER";
        }
        else if (getImageUrl() != null) {
            // imageUrl is treated as a path relative to the storage host and appended to it.
            ret = "https://storage.fleetapp.example/" + getImageUrl();
        } else {
            // Generated avatar from the initials of the first two words, or the first two letters
            String[] nameSplit = getName().trim().split("\\s+");
            // "John Smith" gives "JS"; a single word "Anna" gives "An" and "Q" gives "Q".
            String initials = "";
            // Trimming before the whitespace split keeps leading spaces from producing an empty
            // first word, so nameSplit[0] is the first real word; words beyond the second are
            // ignored.
            if (nameSplit.length>1)
                initials = nameSplit[0].substring(0,1) + nameSplit[1].substring(0,1);
            else
                initials = nameSplit[0].substring(0, Math.min(2, nameSplit[0].length()));
            ret =
                "https://api.fleetapp.example/api/imagegen?text=" + initials;
        }
        return ret;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public Participant() {
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // writeValue accepts nulls, so any profile field may be unset when parcelled.
        dest.writeValue(this.userId);
        dest.writeValue(this.lastSeenMessageId);
        dest.writeValue(this.lastSeenMessageTime);
        dest.writeValue(this.imageUrl);
        dest.writeValue(this.name);
        dest.writeValue(this.userName);
        dest.writeValue(this.type);
    }

    public static final android.os.Parcelable.Creator<Participant> CREATOR = new android.os.Parcelable.Creator<Participant>() {
        @Override
        public Participant createFromParcel(android.os.Parcel source) {
            Participant participant = new Participant();
            // Reads in the order writeToParcel writes; readValue restores the type tagged on
            // write, so each String cast holds as long as both sides keep the same field order.
            participant.userId = (String) source.readValue(String.class.getClassLoader());
            participant.lastSeenMessageId = (String) source.readValue(Object.class.getClassLoader());
            participant.lastSeenMessageTime = (String) source.readValue(Object.class.getClassLoader());
            participant.imageUrl = (String) source.readValue(Object.class.getClassLoader());
            participant.name = (String) source.readValue(Object.class.getClassLoader());
            participant.userName = (String) source.readValue(String.class.getClassLoader());
            participant.type = (String) source.readValue(String.class.getClassLoader());
            return participant;
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
