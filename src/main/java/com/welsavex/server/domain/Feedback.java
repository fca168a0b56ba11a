/*
 * Holds a user's feedback text with an email and mobile number for a reply; it is a plain bean and
 * not Serializable.
 */
package com.welsavex.server.domain;

/**
 * Feedback sent by a user.
 */
public class Feedback {
    private String content;
    /**
     * Not checked for format here.
     */
    private String email;
    private String mobile;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
