/*
 * Integer constants for the code field of the server's JSON replies. MyCallback tests only two of
 * them: SUCCESS, which sets the success flag passed to onSuccess, and NOT_LOGINED, which clears
 * the stored token and restarts MainActivity. The others are for callers to compare against
 * themselves. Values fall in the groups 1 to 24, 110 to 113, 300, and 1024 to 1036.
 */
package com.welsavex.retrofit;

public class ResponseCode {
    //@formatter:off
    public static final int SUCCESS = 0; // 成功
    public static final int SYSTEM_ERROR = 1; // 系统错误

    public static final int ENCRYPT_ERROR = 2; // 加密时，异常
    public static final int DECRYPT_ERROR = 3; // 解密时，异常

    public static final int SIGNATURE_ERROR = 4; // 签名时，异常
    public static final int VERIFY_SIGNATURE_ERROR = 5; // 验签时，异常
    public static final int NOT_LOGINED = 6; // 未登录

    public static final int PARAMTER_IS_NULL = 7; // 缺少必要入参数
    public static final int ACCESS_VIOLATION = 8; // 用户操作越权
    public static final int LOGINNAME_NOT_EXIST_OR_PASSWORD_ERROR = 9; // 登录名不存在或者密码不对

    /**
     * No constant uses 10.
     */
    public static final int CUSTOMER_IS_CANCEL = 11; // 用户已被注销
    public static final int CUSTOMER_IS_FORBIDDEN = 12; // 用户已被禁用
    public static final int LOGIN_NAME_EXISTS = 13; // 登录名已经存在
    public static final int LOGIN_PASSWORD_LOCKING = 14; // 登录密码已锁定
    public static final int MOBILE_NOT_CORRECT = 15; // 手机号格式不正确
    public static final int PASSWORD_LENGTH_NOT_CORRECT = 16; // 密码长度不符合规范
    public static final int PASSWORD_CAN_NOT_DIGIT = 17; // 密码不能是纯数字
    public static final int PASSWORD_CAN_NOT_LETTER = 18; // 密码不能是纯字母
    public static final int PASSWORD_CAN_NOT_SYMBOL = 19; // 密码不能是纯符号
    public static final int PASSWORD_NOT_CONFORM_RULE = 20; // 密码不符合规范
    public static final int OLDPWD_SAME_NEWPWD = 21; // 新密码和旧密码不能相同
    public static final int EMAIL_NOT_CONFORM_RULE = 22; // 邮箱不符合规范
    public static final int PARAMTER_INVALID = 23; // 请求参数非法
    public static final int RESOURCE_NOT_FOUND = 24; // 找不到资源

    //后台返回code校验
    //校验码错误
    public static final int REGISTER_MSG_ERROR = 111;
    //校验码不存在
    public static final int REGISTER_MSG_NOTEXIST = 110;
    //校验码失效
    public static final int REGISTER_MSG_NOTEFFECTIVE = 112;
    /**
     * Shares 113 with LOGIN_ERROR, so a reply of 113 equals both, and the two can't be separate
     * cases in one switch.
     */
    public static final int SEND_SMS_TIME_OUT = 113;
    public static final int LOGIN_ERROR = 113;

    // 查找不到实体对象
    public static final int CAN_NOT_FIND_OBJECT = 300;
    public static final int TOURISM_ORDER_PAYMENT_FINISH_FAILED = 1024;
    /**
     * This block is not in numeric order; for instance, 1031 and 1033 come before 1025.
     */
    public static final int ACTIVITY_INVENTORY_INSUFFICIENT = 1031; // 活动票数不足
    public static final int ACTIVITY_JOINTIME_OUT = 1033; // 活动参加时间错误
    public static final int USERRESUME_IS_NULL = 1025; // USER RESUME IS NULL
    public static final int EMPLOY_PASS_24_HOURS = 1026; // EMPLOY PASS 24 HOURS
    public static final int NO_PAY_PASSWORD = 1027; // 用户还未设置支付密码
    public static final int OLD_PASSWORD_ERROR = 1028; // 原始密码错误
    public static final int PAY_PASSWORD_LOCK = 1029; // 支付密码已锁定
    public static final int PAY_PSSWORD_ERROR = 1030; // 支付密码错误
    public static final int PAY_PASSWORD_EXIST = 1032; // 已经存在支付密码
    public static final int WEIXIN_OPENID_IS_NULL = 1034; // 用户OpenId 为空
    public static final int WEIXIN_PREPAY_FAIL = 1035; // 微信预付款单创建失败
    public static final int ACTIVITY_CANCEL_TIME=1036;// 已过取消时间

    /**
     * With only a private constructor, the class holds constants and can't be instantiated or
     * extended from outside.
     */
    private ResponseCode() {
    }
}
