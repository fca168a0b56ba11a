package com.welsavex.server.domain;

/**
 * Kind of article; detail means the content is HTML.
 */
public enum InformationType {
    detail
}
