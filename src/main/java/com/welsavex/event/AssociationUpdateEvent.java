/*
 * Immutable carrier of one Association, posted after a reload. The value is fixed at construction
 * and is whatever the poster passed, null included.
 */
package com.welsavex.event;

import com.welsavex.server.domain.Association;

/**
 * Carries the association that was just reloaded.
 */
public class AssociationUpdateEvent {
    private final Association association;

    public AssociationUpdateEvent(Association association) {
        this.association = association;
    }

    public Association getAssociation() {
        return association;
    }
}
