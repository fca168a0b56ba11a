package com.welsavex.event;

/**
 * Posted after an association is created; as an AssociationChangedEvent it reloads the status too.
 */
public class AssociationCreatedEvent extends AssociationChangedEvent {
}
