/*
 * Carries the login name, password and SMS code together as one Serializable value, so the three
 * can be handed on as a single object.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Login name, password and SMS code of a registration that passed verification.
 */
public class VerifyInfo implements Serializable {
    private static final long serialVersionUID = 968038521548482011L;

    private String loginName;
    /**
     * The password is kept as plain text and goes along whenever the object is serialized.
     */
    private String password;
    private String smsCode;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
