// Stand-in for EaseUI 3.x (com.hyphenate.easeui.widget), which no registry serves: the messages of a
// conversation, oldest first, each with the sender's avatar and nick above its text. Taps and long
// presses go to the chat fragment's helper.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView itself here, where EaseUI's message list is a RelativeLayout that wraps a
 * swipe-refresh layout around its ListView.
 */
public class EaseChatMessageList extends ListView {
    private EMConversation conversation;
    private String groupId;
    private EaseChatFragment.EaseChatFragmentHelper itemClickListener;
    private List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    public EaseChatMessageList(Context context) {
        this(context, null);
    }

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /**
     * Shows the messages of conversation; groupId is the group of a group chat, else null. Custom
     * row providers are not used: every message gets a text row.
     */
    public void init(EMConversation conversation, String groupId, EaseCustomChatRowProvider customChatRowProvider) {
        this.conversation = conversation;
        this.groupId = groupId;
        refresh();
    }

    public void setItemClickListener(EaseChatFragment.EaseChatFragmentHelper listener) {
        this.itemClickListener = listener;
    }

    /** Reads the conversation's messages again. */
    public void refresh() {
        messages = conversation != null ? conversation.getAllMessages() : new ArrayList<EMMessage>();
        adapter.notifyDataSetChanged();
    }

    /** Reads the messages again and scrolls to the newest. */
    public void refreshSelectLast() {
        refresh();
        if (!messages.isEmpty()) {
            setSelection(messages.size() - 1);
        }
    }

    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RowHolder holder = convertView != null ? (RowHolder) convertView.getTag() : new RowHolder(parent.getContext());
            holder.bind(getItem(position));
            return holder.row;
        }
    }

    private class RowHolder {
        final LinearLayout row;
        final ImageView avatar;
        final TextView nick;
        final TextView bubble;
        EMMessage message;

        RowHolder(Context context) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            row = new LinearLayout(context);
            row.setPadding(size / 4, size / 4, size / 4, size / 4);
            avatar = new ImageView(context);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(size / 4, 0, 0, 0);
            nick = new TextView(context);
            bubble = new TextView(context);
            texts.addView(nick);
            texts.addView(bubble);
            row.addView(texts);
            row.setTag(this);

            avatar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAvatarClick(message.getFrom());
                    }
                }
            });
            avatar.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAvatarLongClick(message.getFrom());
                    }
                    return true;
                }
            });
            bubble.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMessageBubbleClick(message);
                    }
                }
            });
            bubble.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMessageBubbleLongClick(message);
                    }
                    return true;
                }
            });
        }

        /**
         * Every row is laid out the same, with the avatar on the left, and a body that is not text
         * shows empty; EaseUI instead puts sent messages on the other side and draws image, voice,
         * location and other rows by message type.
         */
        void bind(EMMessage message) {
            this.message = message;
            EaseUserUtils.setUserAvatar(groupId, message.getFrom(), avatar);
            EaseUserUtils.setUserNick(message.getFrom(), nick);
            bubble.setText(message.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
        }
    }
}
