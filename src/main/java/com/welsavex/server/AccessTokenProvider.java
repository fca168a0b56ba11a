package com.welsavex.server;

/**
 * Supplies the access token that ApiUtils sends with every request; null sends none.
 */
public interface AccessTokenProvider {
    String getAccessToken();
}
