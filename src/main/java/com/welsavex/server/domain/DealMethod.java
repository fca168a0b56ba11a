package com.welsavex.server.domain;

/**
 * 渠道
 * @ClassName:       DealMethod
 * @Description:     DealMethod
 */
public enum DealMethod {
    /**
     * The trailing comma after the last constant is legal Java and needs no following value.
     */
    WALLET,//钱包
    RERURN,//退款
    WEIXIN,//微信
    ZHIFUBAO,//支付宝
    SCHOOLCOLINWEIXIN,//校园一卡通微信渠道
    SCHOOLCOLINZHIFUBAO,//校园一卡通支付宝渠道
}
