package com.welsavex.event;

/**
 * Posted after the chat login succeeds.
 */
public class ChatLoginEvent {
}
