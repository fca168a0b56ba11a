package com.welsavex.event;

/**
 * Posted when the user leaves a chat group.
 */
public class GroupExitEvent {
}
