package com.welsavex.server.domain;

/**
 * Constants are short carrier codes; renaming or reordering them changes the name() and ordinal()
 * values any string or numeric form relies on.
 */
public enum LogisticsCompany {

    /**
     * 圆通
     */
    YT,
    /**
     * 申通
     */
    ST,
    /**
     * 中通
     */
    ZT,
    /**
     * 韵达
     */
    YD,
    /**
     * 顺丰快递
     */
    SF,
    /**
     * 宅急送
     */
    ZJS,
    /**
     * EMS快递
     */
    EMS,
    /**
     * 天天快递
     */
    TT,
    /**
     * 中国邮政
     */
    ZGYZ,
    /**
     * 邮政包裹
     */
    YS,
    /**
     * 德邦物流
     */
    DB,
    /**
     * 百世汇通物流
     */
    BS,
    /**
     * 全峰快递
     */
    QF
}
