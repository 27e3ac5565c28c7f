package com.minovex.android.driversapp.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's conversation with the office (GET /api/chat/forDriver). The last one loaded is
 * kept as the shared instance so messages can look up their senders among its participants.
 */
public class ForDriver {

    private static ForDriver instance = new ForDriver();

    @Expose
    @SerializedName("Id")
    public String id;
    @Expose
    @SerializedName("Participants")
    public List<Participant> participants = new ArrayList<>();
    @Expose
    @SerializedName("Messages")
    public List<Message> messages = new ArrayList<>();

    public static ForDriver getInstance() {
        return instance;
    }

    public static void setInstance(ForDriver forDriver) {
        instance = forDriver != null ? forDriver : new ForDriver();
    }

    public String getId() {
        return id;
    }

    public List<Participant> getParticipants() {
        return participants != null ? participants : new ArrayList<Participant>();
    }

    public List<Message> getMessages() {
        return messages;
    }
}
