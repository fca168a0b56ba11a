/*
 * Holds one pushed message's text and send time as a plain bean.
 */
package com.welsavex.server.domain;

import java.util.Date;

/**
 * A message pushed to the user.
 */
public class Message {
    private String messageContent;
    private Date sendTime;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    /**
     * Returns the stored Date itself, not a copy; changing it changes the message.
     */
    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }
}
