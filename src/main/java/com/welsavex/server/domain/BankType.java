package com.welsavex.server.domain;

/**
 * Kind of bank. No constant is named by the callers.
 */
public enum BankType {
}
