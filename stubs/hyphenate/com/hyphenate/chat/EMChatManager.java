// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: the
// conversations, kept in memory by their chat user and id, and the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    /** Each chat user's conversations by id; under null, those opened while no one is logged in. */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    /** The conversations are already in memory: there is no local store to load them from. */
    public void loadAllConversations() {
    }

    /** The logged-in user's conversations of the type. */
    public synchronized List<EMConversation> getConversationsByType(EMConversation.EMConversationType type) {
        List<EMConversation> result = new ArrayList<>();
        for (EMConversation conversation : conversationsOf(EMClient.getInstance().currentUser).values()) {
            if (conversation.type == type) {
                result.add(conversation);
            }
        }
        return result;
    }

    /** The logged-in user's conversation with the id. */
    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        String user = EMClient.getInstance().currentUser;
        EMConversation conversation = conversationsOf(user).get(id);
        return conversation != null || !createIfNotExists ? conversation : conversation(user, id, type);
    }

    private Map<String, EMConversation> conversationsOf(String user) {
        if (!conversations.containsKey(user)) {
            conversations.put(user, new LinkedHashMap<String, EMConversation>());
        }
        return conversations.get(user);
    }

    /** The user's conversation with the id, made if new. */
    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type) {
        if (!conversationsOf(user).containsKey(id)) {
            conversationsOf(user).put(id, new EMConversation(id, type));
        }
        return conversationsOf(user).get(id);
    }

    /**
     * Sends as the logged-in user: the message goes into the sender's conversation with its
     * receiver and into the receiver's with the sender (each member's with the group, for a group
     * it knows), then the listeners are told: in this single-process service a sent message has
     * arrived. A message not made by the logged-in user (none is logged in, or another one was when
     * it was made) fails, as the SDK's does, and goes nowhere.
     */
    public void sendMessage(EMMessage message) {
        String from = message.getFrom();
        if (from == null || !from.equals(EMClient.getInstance().currentUser)) {
            message.status = EMMessage.Status.FAIL;
            return;
        }
        boolean group = message.chatType == EMMessage.ChatType.GroupChat;
        EMConversation.EMConversationType type = group
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        EMGroup toGroup = EMClient.getInstance().groupManager().getGroup(message.to);
        List<String> receivers = !group ? Collections.singletonList(message.to)
                : toGroup != null ? toGroup.getMembers() : Collections.<String>emptyList();
        synchronized (this) {
            conversation(from, message.to, type).addMessage(message);
            for (String receiver : receivers) {
                if (!receiver.equals(from)) {
                    conversation(receiver, group ? message.to : from, type).addMessage(message);
                }
            }
        }
        message.status = EMMessage.Status.SUCCESS;
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            listener.onMessageReceived(messages);
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
