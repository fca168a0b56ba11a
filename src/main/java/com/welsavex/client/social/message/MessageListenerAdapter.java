/*
 * Gives EMMessageListener callbacks bodies that ignore their arguments. A subclass registered with
 * the chat SDK reacts only to the events it overrides, and one that overrides nothing reacts to
 * none.
 */
package com.welsavex.client.social.message;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * EMMessageListener with empty callbacks, so a listener overrides only those it needs.
 */
public class MessageListenerAdapter implements EMMessageListener {

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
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

    /**
     * Unlike the list-based callbacks, this one receives a single message and an untyped change
     * object.
     */
    @Override
    public void onMessageChanged(EMMessage message, Object change) {
    }
}
