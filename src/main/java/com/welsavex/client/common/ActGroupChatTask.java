package com.welsavex.client.common;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.exceptions.HyphenateException;
import com.welsavex.client.social.message.ChatActivity;
import com.welsavex.server.domain.ActInfo;
import com.welsavex.util.LogUtils;
import com.welsavex.util.ToastUtils;

/**
 * Takes the logged-in chat user into the chat group of an activity in the background, then opens
 * the group chat. An activity without a group gets a new public group named after it, whose id and
 * name are set on the ActInfo; an activity with one joins it.
 */
public class ActGroupChatTask extends AsyncTask<ActInfo, Void, ActInfo> {

    private final Activity activity;

    public ActGroupChatTask(Activity activity) {
        this.activity = activity;
    }

    public static void joinGroupChat(Activity activity, ActInfo actInfo) {
        new ActGroupChatTask(activity).execute(actInfo);
    }

    /**
     * The ActInfo with its group, or null when the chat service refused.
     */
    @Override
    protected ActInfo doInBackground(ActInfo... params) {
        ActInfo actInfo = params[0];
        EMGroupManager groupManager = EMClient.getInstance().groupManager();
        try {
            if (actInfo.getGroupId() == null) {
                EMGroupManager.EMGroupOptions options = new EMGroupManager.EMGroupOptions();
                options.style = EMGroupManager.EMGroupStyle.EMGroupStylePublicOpenJoin;
                EMGroup group = groupManager.createGroup(actInfo.getTitle(), actInfo.getTitle(), new String[0], null, options);
                actInfo.setGroupId(group.getGroupId());
                actInfo.setGroupName(group.getGroupName());
            } else {
                groupManager.joinGroup(actInfo.getGroupId());
            }
            return actInfo;
        } catch (HyphenateException e) {
            LogUtils.e(this, "加入活动聊天群失败", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(ActInfo actInfo) {
        if (actInfo == null) {
            ToastUtils.show("加入活动聊天群失败");
            return;
        }
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", actInfo.getGroupId());
        intent.putExtra("title_name", actInfo.getGroupName() != null ? actInfo.getGroupName() : actInfo.getTitle());
        intent.putExtra("chatType", 2);
        activity.startActivity(intent);
    }
}
