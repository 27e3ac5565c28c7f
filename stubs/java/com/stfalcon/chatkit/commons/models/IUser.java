// Stand-in for chatkit (com.github.stfalcon:chatkit, not served): a chat participant.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
    String getId();

    String getName();

    String getAvatar();
}
