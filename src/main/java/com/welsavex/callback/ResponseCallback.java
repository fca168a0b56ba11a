package com.welsavex.callback;

/**
 * The same callback as util.ResponseCallback, under the name one caller imports.
 */
public abstract class ResponseCallback<T> extends com.welsavex.util.ResponseCallback<T> {
}
