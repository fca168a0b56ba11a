/*
 * Serializable short profile of a user who liked something: an id, three name fields, avatar,
 * headImgAbs and signature. nickName can be reached under two spellings, getNickName/setNickName
 * and getNickname/setNickname, and both pairs read and write that one field.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Short profile of a user who liked something.
 */
public class ThumbSupCustomer implements Serializable {
    /**
     * The serial version id is fixed, so stored profiles stay readable while the fields keep their
     * shape.
     */
    private static final long serialVersionUID = 611404672661040361L;

    private String customerId;
    private String name;
    /**
     * name, userName and nickName are separate fields, and the class picks none of them for
     * display.
     */
    private String userName;
    private String nickName;
    private String avatar;
    private String headImgAbs;
    private String signature;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeadImgAbs() {
        return headImgAbs;
    }

    public void setHeadImgAbs(String headImgAbs) {
        this.headImgAbs = headImgAbs;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /** Same value as getNickName(). */
    public String getNickname() {
        return nickName;
    }

    /**
     * Writes the same field as setNickName, so whichever of the two setters runs last wins.
     */
    public void setNickname(String nickname) {
        this.nickName = nickname;
    }
}
