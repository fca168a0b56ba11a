/*
 * Lazily creates one shared WeChat API object from the application context and registers APP_ID on
 * it the first time getApi is called; later calls reuse it.
 */
package com.welsavex.util;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welsavex.client.common.App;

public class WeixinUtils {

    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    private static IWXAPI wxApi;

    private WeixinUtils() {
    }

    public static IWXAPI getApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(App.getContext(), null);
            wxApi.registerApp(APP_ID);
        }
        return wxApi;
    }
}
