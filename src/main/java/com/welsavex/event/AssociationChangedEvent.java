package com.welsavex.event;

/**
 * Posted when the user's association status may have changed (e.g. after login).
 */
public class AssociationChangedEvent {
}
