package com.welsavex.server.domain;

/**
 * Kind of enterprise. No constant is named by the callers.
 */
public enum EnterpriseType {
}
