/*
 * Hosts a one-to-one or group chat screen. It reads a peer or group id, a title and a chat type
 * from the launching intent, hands the id and type to an embedded ChatFragment, and sets the
 * toolbar title from them. A chat type of 2 is treated as a group chat, which adds a settings menu
 * and takes its title from the group; any other value takes the title from the user's nickname.
 * While it lives, the activity is registered with the default EventBus, so user info changes
 * refresh the title and messages, and a group exit event closes the screen. The nested fragment
 * handles avatar taps and a long-press menu for copying or deleting messages.
 */
package com.welsavex.client.social.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.TuzkiGroupData;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.emojicon.EaseEmojiconMenu;
import com.welsavex.R;
import com.welsavex.event.ChatUserInfoEvent;
import com.welsavex.event.GroupExitEvent;
import com.welsavex.event.MessageCountEvent;
import com.welsavex.util.StringUtils;
import com.welsavex.client.common.BaseActivity;
import com.welsavex.client.user.UserCenterActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    FrameLayout frameLayout;

    /**
     * Created in onCreate and set to null in onDestroy, after the EventBus unregister, so the
     * event handler that calls it is no longer reached once it is cleared.
     */
    private ChatFragment chatFragment;

    /**
     * Holds the peer user id for single chats or the group id for group chats, and is also passed
     * to ChatSettingActivity as group_id.
     */
    private String userId;
    private String titleName;
    /**
     * Defaults to 1 when the intent has no chatType extra; only the value 2 selects group
     * behaviour in this class.
     */
    private int chatType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_layout);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        titleName = intent.getStringExtra("title_name");
        chatType = intent.getIntExtra("chatType", 1);

        chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("chatType", chatType);
        bundle.putString("userId", userId);
        chatFragment.setArguments(bundle);

        // replace on R.id.content means a recreated activity puts this fresh fragment in place of
        // any fragment restored into that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, chatFragment).commit();

        // The title is set before registration, so it exists before any ChatUserInfoEvent can be
        // delivered.
        updateTitle();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, including the first one right after onCreate, not only when
        // returning to the screen.
        EventBus.getDefault().post(new MessageCountEvent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The settings item exists only for group chats, so the menu_chat_setting branch in
        // onOptionsItemSelected can only be reached when chatType is 2.
        if (chatType == 2) {
            getMenuInflater().inflate(R.menu.chat_setting, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_chat_setting) {
            Intent intent = new Intent(this, ChatSettingActivity.class);
            // userId holds the group id here because the item appears only for group chats.
            intent.putExtra("group_id", userId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        chatFragment = null;
    }

    @Subscribe
    public void onChatUserInfoEvent(ChatUserInfoEvent event){
        // Events for other users are ignored. When the event's user id equals this chat's id, the
        // title is recomputed and the message rows are redrawn.
        if (event.getUser() != null && StringUtils.isEqual(event.getUser().getUserId(), userId)){
            updateTitle();
            chatFragment.refreshMessages();
        }
    }

    /**
     * Delivered on the main thread. Any GroupExitEvent finishes this screen, because the event's
     * group is not compared with userId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitChatActivity(GroupExitEvent event){
        finish();
    }


    /**
     * For group chats, a non-empty title_name wins, then the locally cached group name, then the
     * raw id; for example, an empty title_name and no cached group give the id as the title. For
     * other chats, the title changes only when a cached user with a non-null nick exists;
     * otherwise the previous title stays.
     */
    private void updateTitle(){
        if (2 == chatType) {
            if (TextUtils.isEmpty(titleName)){
                EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
                setTitle(group != null? group.getGroupName() : userId);
            } else {
                setTitle(titleName);
            }
        } else {
            EaseUser user = EaseUserUtils.getUserInfo(userId);
            if (user != null && user.getNick() != null) {
                setTitle(user.getNick());
            }
        }
    }

    /**
     * Chat fragment that is also its own helper, receiving the base class's avatar, bubble, menu
     * and row-provider callbacks.
     */
    public static class ChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentHelper {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registering itself is what makes the helper callbacks below get invoked.
            setChatFragmentListener(this);
        }

        @Override
        protected void setUpView() {
            super.setUpView();
            // The activity's toolbar shows the title, so the fragment's own title bar is hidden.
            hideTitleBar();

            EaseEmojiconMenu emojiconMenu = (EaseEmojiconMenu) inputMenu.getEmojiconMenu();
            // Adds the group from TuzkiGroupData.getData() to the input menu's emoji panel; the
            // cast requires getEmojiconMenu to return an EaseEmojiconMenu.
            emojiconMenu.addEmojiconGroup(TuzkiGroupData.getData());
        }

        /**
         * Does nothing while messageList is null, for example if a user info event arrives before
         * the view is set up.
         */
        private void refreshMessages(){
            if (messageList != null){
                messageList.refresh();
            }
        }

        @Override
        public void onSetMessageAttributes(EMMessage message) {

        }

        @Override
        public void onEnterToChatDetails() {

        }

        @Override
        public void onAvatarClick(String username) {
            // Empty names are ignored; otherwise the tapped user's profile screen opens with that
            // name as userId.
            if (!TextUtils.isEmpty(username)) {
                Intent intent = new Intent(getContext(), UserCenterActivity.class);
                intent.putExtra("userId", username);
                startActivity(intent);
            }
        }

        @Override
        public void onAvatarLongClick(String username) {

        }

        @Override
        public boolean onMessageBubbleClick(EMMessage message) {
            return false;
        }

        @Override
        public void onMessageBubbleLongClick(final EMMessage message) {
            // Copy is offered only for text messages, and the dialog index depends on that. For a
            // text message, index 0 copies and index 1 deletes; for other types, index 0 deletes.
            boolean showCopy = message.getType() == EMMessage.Type.TXT;
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            String[] items = showCopy? new String[]{"复制", "删除"} : new String[]{"删除"};
            // Final copy of the flag so the anonymous click listener can capture it.
            final boolean copyVisible = showCopy;
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (copyVisible && which == 0) {
                        // The cast holds because the copy item is only shown for TXT messages.
                        EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                        ClipboardManager clipboardManager = (ClipboardManager) getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, body.getMessage());
                        clipboardManager.setPrimaryClip(clipData);
                    } else {
                        // Removes the message from the local conversation by its id, then redraws
                        // the list so the row disappears.
                        conversation.removeMessage(message.getMsgId());
                        refreshMessages();
                    }
                }
            }).show();
        }

        @Override
        public boolean onExtendMenuItemClick(int itemId, View view) {
            return false;
        }

        @Override
        public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
            return null;
        }
    }
}
