/*
 * Carries the mobile number, type and scene of an SMS code request.
 */
package com.welsavex.server.domain;

/**
 * Request for an SMS verification code.
 */
public class MsgInfo {
    private String mobile;
    /**
     * type and sendScene are free strings; no value is checked here.
     */
    private String type;
    private String sendScene;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSendScene() {
        return sendScene;
    }

    public void setSendScene(String sendScene) {
        this.sendScene = sendScene;
    }

    /** Sets the same value as setMobile(String). */
    public void setPhoneNumber(String phoneNumber) {
        // There is no getPhoneNumber; read the number through getMobile.
        this.mobile = phoneNumber;
    }
}
