/*
 * A single-constant enum, so values() has one element and its ordinal is 0.
 */
package com.welsavex.server.domain;

public enum HomePage {

    ISHOMEPAGE //真为首页显示
}
