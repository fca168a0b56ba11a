/*
 * Lists the local group chat conversations and opens ChatActivity in group mode when one is
 * tapped. The list is refilled from the chat manager on each resume and, while resumed, whenever
 * new messages arrive, through a listener added in onResume and removed in onPause. After each
 * resume refresh, the list's height is set from the number of conversations.
 */
package com.welsavex.client.social.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.welsavex.R;
import com.welsavex.util.DensityUtils;
import com.welsavex.client.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomConversationFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    @BindView(R.id.conversation_list)
    EaseConversationList conversationListView;

    private ArrayAdapter<EMConversation> conversationAdapter;
    /**
     * refreshConversations clears and refills this same instance; it is set to null in
     * onDestroyView.
     */
    private List<EMConversation> conversations;

    private EMChatManager chatManager = EMClient.getInstance().chatManager();
    Unbinder unbinder;

    public static ChatRoomConversationFragment newInstance(){
        Bundle bundle = new Bundle();
        ChatRoomConversationFragment chatRoomsFragment = new ChatRoomConversationFragment();
        chatRoomsFragment.setArguments(bundle);
        return chatRoomsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_room_conversation, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        conversationListView.setDrawSelectorOnTop(true);
        conversationListView.setOnItemClickListener(this);


        conversations = new ArrayList<>();
        conversationListView.init(conversations);
        // Takes the adapter the list view holds after init and sets it back. refreshConversations
        // uses it both as its null guard and for notifyDataSetChanged.
        conversationAdapter = ((ArrayAdapter<EMConversation>)conversationListView.getAdapter());
        conversationListView.setAdapter(conversationAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs before the height is computed, so the size used below is the current
        // count.
        refreshConversations();
        chatManager.addMessageListener(messageListener);

        if (conversations.size() > 0) {
            int size = conversations.size();
            // Each row gets 59dp; for example, 3 conversations give 177dp converted to pixels.
            // With no conversations, the existing height is kept. The cast requires the list's
            // parent to be a LinearLayout.
            int height = DensityUtils.dpToPx(59f) * size;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) conversationListView
                    .getLayoutParams();
            params.height = height;
            conversationListView.setLayoutParams(params);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        chatManager.removeMessageListener(messageListener);
    }

    private void refreshConversations(){
        // Null before onActivityCreated and after onDestroyView, in which case nothing is
        // refreshed.
        if (conversationAdapter != null){
            List<EMConversation> conversationList =
                    chatManager.getConversationsByType(EMConversation.EMConversationType.GroupChat);
            conversations.clear();
            conversations.addAll(conversationList);
            conversationListView.refresh();
            conversationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * View.post queues the single refreshTask on the main thread, so the list is refilled there
     * whatever thread delivers the messages.
     */
    private EMMessageListener messageListener = new MessageListenerAdapter() {
        private Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshConversations();
            }
        };
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Skipped once unbind has cleared the view reference.
            if (conversationListView != null){
                conversationListView.post(refreshTask);
            }
        }
    };

    @Override
    public void onDestroyView() {
        // With the adapter set to null, refreshConversations returns without touching the list
        // from this point on.
        this.conversations = null;
        this.conversationAdapter = null;
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EMConversation conversation = conversations.get(position);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // For these group conversations, the user name is what ChatActivity receives as its id,
        // and chatType 2 opens it as a group chat.
        intent.putExtra("userId", conversation.getUserName());
        intent.putExtra("chatType", 2);
        startActivity(intent);
    }
}
