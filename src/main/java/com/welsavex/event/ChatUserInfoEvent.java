package com.welsavex.event;

import com.welsavex.server.domain.UserInfo;

/**
 * The profile of a chat user was loaded; carries that user's chat account (getUserId() is the
 * chat id the conversation compares with).
 */
public class ChatUserInfoEvent {
    private final UserInfo.Account user;

    public ChatUserInfoEvent(UserInfo.Account user) {
        this.user = user;
    }

    public UserInfo.Account getUser() {
        return user;
    }
}
