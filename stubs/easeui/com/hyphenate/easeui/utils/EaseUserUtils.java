// Stand-in for EaseUI 3.x (com.hyphenate.easeui.utils), which no registry serves: the nick and avatar
// of a chat user, as the app's EaseUI.EaseUserProfileProvider gives them.
package com.hyphenate.easeui.utils;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {

    /** The user from the profile provider; null when no provider is set or it doesn't know them. */
    public static EaseUser getUserInfo(String username) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        return provider != null ? provider.getUser(username) : null;
    }

    /** The user's nick, or the user name when there is none. */
    public static void setUserNick(String username, TextView textView) {
        if (textView != null) {
            EaseUser user = getUserInfo(username);
            textView.setText(user != null && user.getNick() != null ? user.getNick() : username);
        }
    }

    /**
     * The user's avatar, as a member of the group groupId (null outside a group); the view is
     * cleared when the user has none.
     */
    public static void setUserAvatar(String groupId, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
            Glide.with(imageView.getContext()).load(user.getAvatar()).into(imageView);
        } else {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
