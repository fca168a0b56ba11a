package com.welsavex.server;

/**
 * The G3 name of EmptyCallback.
 */
public class DefaultSubscriber {
    public static final EmptyCallback EMPTY = EmptyCallback.INSTANCE;
}
