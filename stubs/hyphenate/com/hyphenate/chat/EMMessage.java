// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: a chat
// message (text only).
package com.hyphenate.chat;

import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Status {
        CREATE, SUCCESS, FAIL
    }

    private final Type type;
    private final EMMessageBody body;
    private final String msgId = UUID.randomUUID().toString();
    final String to;
    private final String from;
    ChatType chatType = ChatType.Chat;
    Status status = Status.CREATE;

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
        this.from = EMClient.getInstance().currentUser;
    }

    /** A text message to a user, or to a group once setChatType(ChatType.GroupChat) is called. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), username);
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    /** SUCCESS once sent, FAIL when sending found no login of its sender. */
    public Status status() {
        return status;
    }

    /** The user name of the sender: the user logged in when the message was made. */
    public String getFrom() {
        return from;
    }
}
