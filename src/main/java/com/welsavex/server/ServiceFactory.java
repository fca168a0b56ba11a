package com.welsavex.server;

/**
 * The G3 name of ApiUtils: create is get, getBaseUrl is getWebUrl.
 */
public class ServiceFactory {
    public static <T> T create(Class<T> service) {
        return ApiUtils.get(service);
    }

    public static String getBaseUrl() {
        return ApiUtils.getWebUrl();
    }
}
