package com.welsavex.client.common;

import com.welsavex.client.application.WeakReferenceHandler;

/**
 * WeakReferenceHandler under the name RegisterActivity imports.
 */
public class WeakHandler<T> extends WeakReferenceHandler<T> {

    public WeakHandler(T owner) {
        super(owner);
    }
}
