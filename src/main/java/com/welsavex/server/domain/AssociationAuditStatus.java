package com.welsavex.server.domain;

/**
 * State of an application to join an association.
 */
public enum AssociationAuditStatus {
    DOING, SUCCESS
}
