package com.welsavex.server;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A callback that ignores the result, for requests whose outcome nobody waits for.
 */
@SuppressWarnings("rawtypes")
public class EmptyCallback implements Callback {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onFailure(Call call, Throwable t) {
    }
}
