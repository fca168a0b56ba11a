package com.welsavex.server.domain;

/**
 * Earning and spending kinds share this enum; nothing here says which kinds add coins and which
 * take them away.
 */
public enum SchoolCoinType {

    /**
     * 注册送校园币
     */
    REGISTER,
    /**
     * 签到
     */
    SIGN_IN,
    /**
     * 消费
     */
    EXPENSE,
    /**
     * 补贴
     */
    SUBSIDY,
    /**
     * 兑换
     */
    EXCHANGE,
    /**
     * 邀请被返
     */
    INVITERPENSE,
    /**
     * 抽奖
     */
    DRAW,
    /**
     * 资料
     */
    DATUM,
    /**
     * 审核
     */
    EXAMINE,
    /**
     * 送校园币的活动
     */
    GIVE_ACTIVITY,
    /**
     * 支付费用
     */
    PAYCOST,
    /**
     * 邀请返点
     */
    INVITER,
    /**
     * 发布动态
     */
    DISCOVERY,
    /**
     * 点赞
     */
    THUMBUS;
}
