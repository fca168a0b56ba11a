package com.welsavex.event;

/**
 * Posted after an association is created.
 */
public class AssociationCreatedEvent {
}
