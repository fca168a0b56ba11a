/*
 * Holds one team member's nickname, avatar, verification state, school and join time, each with a
 * plain getter and setter and no checks, so null or empty values pass through unchanged.
 */
package com.welsavex.bean;

/**
 * A member of the user's team (MyTeamListActivity); createTime is milliseconds.
 */
public class Customer {
    private String nickName;
    private String headImg;
    /**
     * Kept as a free string, not the User.AuthStatus enum, so any comparison with those states has
     * to be done on the text.
     */
    private String authenticationStatus;
    private String school;
    private long createTime;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
