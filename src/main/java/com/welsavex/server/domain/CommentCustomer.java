/*
 * Carries the small profile shown beside a comment: id, nickname and two avatar fields. It is
 * built empty for data binding or copied from a Customer, and getNickname and setNickname reach
 * the same nickName field as the plain accessors.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.net.URL;

/**
 * Short profile of a commenter.
 */
public class CommentCustomer implements Serializable {
    private static final long serialVersionUID = 236367378943577919L;

    private String customerId;
    private String nickName;
    private String headImgAbs;
    /**
     * Separate from headImgAbs; the copying constructor does not fill it, so it stays null unless
     * set.
     */
    private String avatar;

    public CommentCustomer() {
    }

    /** Copies id, nickname and avatar URL of the customer. */
    public CommentCustomer(Customer customer) {
        // Reads the customer's getters directly, so a null customer throws NullPointerException.
        this.customerId = customer.getCustomerId();
        this.nickName = customer.getNickName();
        this.headImgAbs = customer.getHeadImgAbs();
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgAbs() {
        return headImgAbs;
    }

    public void setHeadImgAbs(String headImgAbs) {
        this.headImgAbs = headImgAbs;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** Same value as getNickName(). */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }
}
