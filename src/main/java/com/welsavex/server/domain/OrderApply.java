/*
 * Holds the name and mobile number a person enters when signing up for an activity; nothing here
 * checks them.
 */
package com.welsavex.server.domain;

/**
 * Sign-up form of an activity order.
 */
public class OrderApply {
    private String name;
    private String mobile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
