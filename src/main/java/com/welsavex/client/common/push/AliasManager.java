package com.welsavex.client.common.push;

import com.welsavex.client.common.App;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.UserInfo;
import com.welsavex.util.LogUtils;
import com.welsavex.util.UserSession;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sets the JPush alias of this device to the logged-in user's id, so pushes can be sent to that
 * user.
 */
public class AliasManager {

    private static final AliasManager instance = new AliasManager();

    protected AliasManager() {
    }

    public static AliasManager getInstance() {
        return instance;
    }

    public void setAlias(String alias) {
        JPushInterface.setAlias(App.getContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // 0 means the alias is set.
                if (responseCode != 0) {
                    LogUtils.w(AliasManager.this, "设置推送别名失败：" + responseCode + " " + alias);
                }
            }
        });
    }

    /**
     * The alias is the account's chat user id, which is the user's id.
     */
    public void setAlias(UserInfo.Account account) {
        setAlias(account.getUserId());
    }

    public void bindUser(CustomerBase user) {
        setAlias(user.getId());
    }

    /**
     * Called with whichever user a screen has loaded: only the logged-in user is bound.
     */
    public void updateUser(CustomerBase user) {
        if (user.getId() != null && user.getId().equals(UserSession.getUserId())) {
            bindUser(user);
        }
    }
}
