package com.welsavex.event;

/**
 * Posted after a discovery is published.
 */
public class DiscoveryChangedEvent {
}
