package com.welsavex.server.domain;

/**
 * Account trading state; only NORMAL leaves the account able to trade.
 */
public enum PayStatus {
    /**
     * 正常
     */
    NORMAL,
    /**
     * 锁定 锁定后该账户不可进行交易
     */
    LOCK
}
