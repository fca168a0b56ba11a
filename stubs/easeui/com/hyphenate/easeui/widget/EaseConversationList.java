// Stand-in for EaseUI 3.x (com.hyphenate.easeui.widget), which no registry serves: a list of
// conversations, each row with the conversation's name (the group's name for a group chat, the
// user's nick otherwise) over the text of its last message.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.util.List;

public class EaseConversationList extends ListView {
    private ArrayAdapter<EMConversation> adapter;

    public EaseConversationList(Context context) {
        this(context, null);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows conversationList; the caller changes that list and calls refresh(). */
    public void init(List<EMConversation> conversationList) {
        adapter = new ConversationAdapter(getContext(), conversationList);
        setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rows hold only the name and the last text; EaseUI's conversation rows also show the avatar,
     * the time of the last message and the unread count.
     */
    private static class ConversationAdapter extends ArrayAdapter<EMConversation> {

        ConversationAdapter(Context context, List<EMConversation> conversations) {
            super(context, 0, conversations);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        getContext().getResources().getDisplayMetrics());
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                row.addView(new TextView(getContext()));
                row.addView(new TextView(getContext()));
            }
            TextView name = (TextView) row.getChildAt(0);
            TextView lastMessage = (TextView) row.getChildAt(1);

            EMConversation conversation = getItem(position);
            String id = conversation.getUserName();
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(id);
                name.setText(group != null ? group.getGroupName() : id);
            } else {
                EaseUserUtils.setUserNick(id, name);
            }
            List<EMMessage> messages = conversation.getAllMessages();
            EMMessage last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
            // A last message that is not text shows empty here, where EaseUI shows a short digest
            // naming the message type.
            lastMessage.setText(last != null && last.getBody() instanceof EMTextMessageBody
                    ? ((EMTextMessageBody) last.getBody()).getMessage() : "");
            return row;
        }
    }
}
