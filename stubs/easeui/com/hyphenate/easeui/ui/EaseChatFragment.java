// Stand-in for EaseUI 3.x (com.hyphenate.easeui.ui), which no registry serves: the chat screen of
// one conversation, given as the arguments "userId" (the peer, or the group id) and "chatType" (1 a
// one-to-one chat, 2 a group chat). A title bar, the conversation's messages, and an input bar whose
// text goes out through EMClient's chat manager, so a message sent shows in its conversation (a toast
// tells when it failed).
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.List;

/**
 * Builds a title line, a message list that takes the remaining height and an input menu;
 * onActivityCreated reads "chatType" and "userId" before setUpView opens the conversation and
 * routes typed text to sendTextMessage. The helper must be set through setChatFragmentListener
 * before then, since its row provider and click listener are read only once there. sendMessage
 * marks group chats, lets the helper add attributes, sends, then refreshes the list. The message
 * listener is registered only between onResume and onPause, and any received message posts a
 * refresh to the list's thread.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    private static final int CHATTYPE_GROUP = 2;

    protected TextView titleBar;
    protected EaseChatMessageList messageList;
    protected EaseChatInputMenu inputMenu;
    protected EMConversation conversation;
    protected int chatType;
    protected String toChatUsername;
    protected EaseChatFragmentHelper chatFragmentHelper;

    private final Runnable refreshSelectLast = new Runnable() {
        @Override
        public void run() {
            if (messageList != null) {
                messageList.refreshSelectLast();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TextView(inflater.getContext());
        layout.addView(titleBar);
        messageList = new EaseChatMessageList(inflater.getContext());
        layout.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new EaseChatInputMenu(inflater.getContext());
        layout.addView(inputMenu);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        chatType = getArguments().getInt("chatType", 1);
        toChatUsername = getArguments().getString("userId");
        super.onActivityCreated(savedInstanceState);
        setUpView();
    }

    /** Opens the conversation (made if new) and joins the views to it. */
    protected void setUpView() {
        titleBar.setText(toChatUsername);
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                chatType == CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat, true);
        messageList.init(conversation, chatType == CHATTYPE_GROUP ? toChatUsername : null,
                chatFragmentHelper != null ? chatFragmentHelper.onSetCustomChatRowProvider() : null);
        messageList.setItemClickListener(chatFragmentHelper);
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }
        });
    }

    public void hideTitleBar() {
        titleBar.setVisibility(View.GONE);
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendMessage(EMMessage message) {
        if (chatType == CHATTYPE_GROUP) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        if (message.status() == EMMessage.Status.FAIL) {
            Toast.makeText(getActivity(), "发送失败", Toast.LENGTH_SHORT).show();
        }
        messageList.refreshSelectLast();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(this);
        messageList.refreshSelectLast();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messageList = null;
    }

    /** New messages may come on any thread: the list reads them again on its own. */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if (messageList != null) {
            messageList.post(refreshSelectLast);
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }

    /** What the screen that shows the chat adds to it. */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
