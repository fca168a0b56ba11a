package com.welsavex.server;

/**
 * Receives ApiUtils' request and response log lines.
 */
public interface Logger {
    void log(String msg);
}
