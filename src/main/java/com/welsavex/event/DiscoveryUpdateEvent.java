package com.welsavex.event;

import com.welsavex.server.domain.Discovery;

/**
 * Carries a changed discovery; a null one asks lists to reload.
 */
public class DiscoveryUpdateEvent {
    private final Discovery discovery;

    public DiscoveryUpdateEvent(Discovery discovery) {
        this.discovery = discovery;
    }

    public Discovery getDiscovery() {
        return discovery;
    }
}
