package com.welsavex.util;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welsavex.client.application.WXApplication;

public class WeixinUtils {

    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static IWXAPI wxApi;

    private WeixinUtils() {
    }

    /**
     * The first call creates the API with the application context and registers APP_ID; later
     * calls reuse that instance.
     */
    public static IWXAPI getApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(WXApplication.getApplication(), null);
            wxApi.registerApp(APP_ID);
        }
        return wxApi;
    }
}
