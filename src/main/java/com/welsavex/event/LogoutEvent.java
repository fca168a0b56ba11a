package com.welsavex.event;

import com.welsavex.server.domain.UserInfo;

/**
 * The current user changed: carries the new user info, or null after logging out.
 */
public class LogoutEvent {
    private final UserInfo userInfo;

    public LogoutEvent(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
