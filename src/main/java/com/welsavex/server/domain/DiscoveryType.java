/*
 * Three discovery kinds; valueOf matches these lowercase spellings exactly.
 */
package com.welsavex.server.domain;

public enum DiscoveryType {

    discovery,
    information,
    bx;   //办信
}
