package com.welsavex.server.domain;

/**
 * Result of a login or registration.
 */
public class LoginInfo {
    private String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /** Same value as getSessionId(). */
    public String getToken() {
        return sessionId;
    }

    /** Same value as getSessionId(). */
    public String getLoginToken() {
        return sessionId;
    }
}
