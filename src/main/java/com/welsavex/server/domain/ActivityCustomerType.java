package com.welsavex.server.domain;

/**
 * 活动客户类型
 */
public enum ActivityCustomerType {

    /**
     * Shares three names with CustomerType and adds ALL for no restriction.
     */
    INSTUDENT,// 校内学生
    OFFSTUDENT, // 校外学生
    PUBLICUSER, // 公众用户
    ALL// 不限
}
