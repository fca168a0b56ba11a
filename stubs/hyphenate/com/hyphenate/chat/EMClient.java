// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: the client
// of an in-process chat service, whose conversations, messages and groups live in memory.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * The chat service keeps its own accounts, so any non-empty user and password log in. The
     * callback runs on the main looper, after this call returns.
     */
    public void login(final String username, String password, final EMCallBack callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(username)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(101, "invalid user name");
                }
            });
        } else if (TextUtils.isEmpty(password)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(102, "invalid password");
                }
            });
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    currentUser = username;
                    callback.onSuccess();
                }
            });
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
