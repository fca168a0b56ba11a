package com.welsavex.server.domain;

/**
 * Codes are abbreviations; renaming one changes its name(), which any stored status string depends
 * on.
 */
public enum OrderStatus {
    /**
     * 待付款
     */
    DFK,
    /**
     * 已取消
     */
    YQX,
    /**
     * 已关闭
     */
    YGB,
    /**
     * 已付款
     */
    YFK,
    /**
     * 退款中
     */
    TKZ,
    /**
     * 已完成
     */
    YWC,
    /**
     * 已退款
     */
    YTK,

}
