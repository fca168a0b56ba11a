/*
 * Ties each customer status to a fixed numeric code and maps codes back to statuses.
 */
package com.welsavex.server.domain;

/**
 * 用户状态
 */
public enum CustomerStatus {
    // 正常、禁言、取消、过期
    NORMAL(1), FORBIT(2), CANCEL(3), OVERDUE(4);

    private int code;

    private CustomerStatus(int code) {
        this.code = code;
    }

    /**
     * Overloads the built-in valueOf(String). Codes 1 to 4 map back, so 3 gives CANCEL, while any
     * other code, such as 0, returns null.
     */
    public static CustomerStatus valueOf(int code) {
        CustomerStatus status = null;
        switch (code) {
            case 1:
                status = NORMAL;
                break;
            case 2:
                status = FORBIT;
                break;
            case 3:
                status = CANCEL;
                break;
            case 4:
                status = OVERDUE;
                break;
        }
        return status;
    }

    public int getCode() {
        return code;
    }

}
