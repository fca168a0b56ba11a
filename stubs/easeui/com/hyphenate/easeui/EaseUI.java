// Stand-in for EaseUI 3.x (com.hyphenate.easeui), the chat UI module of the Hyphenate SDK, which no
// registry serves: where the app tells the chat screens who a user is.
package com.hyphenate.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();

    private EaseUserProfileProvider userProvider;

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return instance;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProvider;
    }

    /** Gives the nick and avatar of a chat user, or null when the user is not known. */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }
}
