package com.welsavex.server.domain;

/**
 * One of the user's favourite discoveries.
 */
public class DiscoveryCollect {
    private Discovery discovery;

    public Discovery getDiscovery() {
        return discovery;
    }

    public void setDiscovery(Discovery discovery) {
        this.discovery = discovery;
    }
}
