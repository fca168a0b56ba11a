package com.welsavex.event;

/**
 * Posted after an activity-live post is published.
 */
public class ActLivePublishEvent {
}
