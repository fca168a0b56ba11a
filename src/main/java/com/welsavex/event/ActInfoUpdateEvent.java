package com.welsavex.event;

import com.welsavex.server.domain.ActInfo;

/**
 * Carries the ActInfo that was just shown, so the detail tabs can redraw from it.
 */
public class ActInfoUpdateEvent {
    private final ActInfo actInfo;

    public ActInfoUpdateEvent(ActInfo actInfo) {
        this.actInfo = actInfo;
    }

    public ActInfo getActInfo() {
        return actInfo;
    }
}
