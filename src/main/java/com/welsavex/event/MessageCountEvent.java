package com.welsavex.event;

/**
 * Posted when the unread message counts may have changed.
 */
public class MessageCountEvent {
}
