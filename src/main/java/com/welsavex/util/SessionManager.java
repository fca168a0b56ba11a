package com.welsavex.util;

/**
 * Clears the stored login in UserUtils' store.
 */
public class SessionManager {

    /**
     * Removes the access token and the user info.
     */
    public static void clear() {
        UserUtils.setAccessToken(null);
        UserUtils.setUserInfo(null);
    }
}
