package com.welsavex.server;

/**
 * The server's reply envelope: code 0 is success, any other code carries a message.
 */
public class ServerResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
