// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK), which no registry serves: the platforms
// the app shares to, by name.
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

public class ShareSDK {
    /**
     * The platforms the app registers: WeChat friends and moments, QQ, QZone, and the link copy
     * ("clipboard").
     */
    private static final List<String> PLATFORMS = Arrays.asList("Wechat", "WechatMoments", "QQ", "QZone", "clipboard");

    /** A platform of a known name, or null. */
    public static Platform getPlatform(String name) {
        return PLATFORMS.contains(name) ? new Platform(name) : null;
    }
}
