package com.welsavex.bean;

/**
 * The logged-in user as the old screens read it. server.domain.UserInfo, which UserUtils stores,
 * extends it and holds the login name and name.
 */
public abstract class User {

    /** Identity verification state. */
    public enum AuthStatus {
        NOT, DOING, SUCCESS, FAILURE
    }

    private AuthStatus authStatus;
    /** Wallet balance in fen. */
    private long balance;
    private int schoolCoinNum;
    private boolean payPasswordFlag;
    private int grade;
    private int orderCount;
    private String nickName;
    private String headImg;
    private String sex;
    private String userType;

    /** The mobile number the user logs in with. */
    public abstract String getLoginName();

    public abstract void setLoginName(String loginName);

    public abstract String getName();

    public AuthStatus getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(AuthStatus authStatus) {
        this.authStatus = authStatus;
    }

    public long getBalance() {
        return balance;
    }

    public int getSchoolCoinNum() {
        return schoolCoinNum;
    }

    public boolean isPayPasswordFlag() {
        return payPasswordFlag;
    }

    public int getGrade() {
        return grade;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getSex() {
        return sex;
    }

    public String getUserType() {
        return userType;
    }
}
