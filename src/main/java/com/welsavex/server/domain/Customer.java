/*
 * Extends the common user fields with sex, activity and part-time counts, and the old and new
 * passwords of a password change. setMobile and setCaptcha write into the inherited loginName and
 * smsCode, so forms that send a mobile number and captcha fill the login fields.
 */
package com.welsavex.server.domain;

/**
 * A personal user account.
 */
public class Customer extends CustomerBase {
    /**
     * Customer is its own serializable class apart from CustomerBase, so it carries its own
     * version id.
     */
    private static final long serialVersionUID = 65398168442113350L;

    private Sex sex;
    /**
     * These boxed counts may be null; unboxing a null into an int throws NullPointerException.
     */
    private Integer activityCount;
    private Integer parttimeCount;
    private String oldPassword;
    private String newPassword;

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public Integer getActivityCount() {
        return activityCount;
    }

    public void setActivityCount(Integer activityCount) {
        this.activityCount = activityCount;
    }

    public Integer getParttimeCount() {
        return parttimeCount;
    }

    public void setParttimeCount(Integer parttimeCount) {
        this.parttimeCount = parttimeCount;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /** Sets the same value as setLoginName(String). */
    public void setMobile(String mobile) {
        setLoginName(mobile);
    }

    /** Sets the same value as setSmsCode(String). */
    public void setCaptcha(String captcha) {
        setSmsCode(captcha);
    }
}
