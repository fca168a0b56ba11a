/*
 * Holds the fields shared by all user kinds: login inputs, profile text, avatar, university,
 * follow counts, the invite QR code and a coin wallet. Most fields have two or more accessor
 * names, such as getId, getUserId and getCustomerId all reading customerId, so different callers
 * can bind the same field under their own names. Since the aliases share one field, a write
 * through any of them is seen by all the others.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.net.URL;

/**
 * Fields common to every kind of user; Customer and Enterprise extend it.
 */
public class CustomerBase implements Serializable {
    /**
     * Kept fixed so serialized users stay readable when compatible fields are added.
     */
    private static final long serialVersionUID = 1018901943453714335L;

    /**
     * Read by getCustomerId, getId and getUserId; written by setCustomerId and setId.
     */
    private String customerId;
    /**
     * Doubles as the mobile number: Customer.setMobile writes it and getUserName reads it.
     */
    private String loginName;
    private String password;
    /**
     * Customer.setCaptcha stores the SMS verification code here too.
     */
    private String smsCode;
    private String name;
    /**
     * Shared by getNickName, getNickname and setNickname.
     */
    private String nickName;
    /**
     * OSS object key of the avatar.
     */
    private String headImg;
    /**
     * URL of the avatar.
     */
    private String headImgAbs;
    /**
     * The personal signature.
     */
    private String sign;
    private String universityId;
    private String universityName;
    private CustomerType type;
    /**
     * fansCount, concernCount and concern are boxed and may be null; unboxing them to primitives
     * then throws NullPointerException.
     */
    private Integer fansCount;
    private Integer concernCount;
    /**
     * Whether the viewer follows this user.
     */
    private Boolean concern;
    /**
     * Also read as getQrcodeUrl.
     */
    private String inviteQRCodeUrl;
    /**
     * Held by reference; getCoinAccount returns this same object.
     */
    private WalletAccount coinAccount;
    private String brief;
    private String contact;
    private String description;
    private String logo;

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns the object key; the displayable link is in headImgAbs, and neither is derived from
     * the other here.
     */
    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHeadImgAbs() {
        return headImgAbs;
    }

    public void setHeadImgAbs(String headImgAbs) {
        this.headImgAbs = headImgAbs;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public CustomerType getType() {
        return type;
    }

    public void setType(CustomerType type) {
        this.type = type;
    }

    public Integer getFansCount() {
        return fansCount;
    }

    public void setFansCount(Integer fansCount) {
        this.fansCount = fansCount;
    }

    public Integer getConcernCount() {
        return concernCount;
    }

    public void setConcernCount(Integer concernCount) {
        this.concernCount = concernCount;
    }

    public Boolean getConcern() {
        return concern;
    }

    public void setConcern(Boolean concern) {
        this.concern = concern;
    }

    public String getInviteQRCodeUrl() {
        return inviteQRCodeUrl;
    }

    public void setInviteQRCodeUrl(String inviteQRCodeUrl) {
        this.inviteQRCodeUrl = inviteQRCodeUrl;
    }

    public WalletAccount getCoinAccount() {
        return coinAccount;
    }

    public void setCoinAccount(WalletAccount coinAccount) {
        this.coinAccount = coinAccount;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /** Same value as getCustomerId(). */
    public String getId() {
        return customerId;
    }

    /**
     * Writes customerId, so getUserId and getCustomerId change too.
     */
    public void setId(String id) {
        this.customerId = id;
    }

    /** Same value as getCustomerId(). */
    public String getUserId() {
        return customerId;
    }

    /** Same value as getNickName(). */
    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickname) {
        this.nickName = nickname;
    }

    /** Same value as getLoginName(). */
    public String getUserName() {
        // There is no setUserName; the value is written through setLoginName or
        // Customer.setMobile.
        return loginName;
    }

    /** Same value as getHeadImg(). */
    public String getAvatar() {
        return headImg;
    }

    /**
     * setAvatar and setAvatarKey both store the object key in headImg, not the URL; getAvatarUrl
     * reads the separate headImgAbs.
     */
    public void setAvatar(String avatar) {
        this.headImg = avatar;
    }

    public void setAvatarKey(String avatarKey) {
        this.headImg = avatarKey;
    }

    /** Same value as getHeadImgAbs(). */
    public String getAvatarUrl() {
        return headImgAbs;
    }

    /**
     * Writes headImgAbs only; headImg keeps its key, so the two can differ until both are set.
     */
    public void setAvatarUrl(String avatarUrl) {
        this.headImgAbs = avatarUrl;
    }

    /** Same value as getSign(). */
    public String getSignature() {
        return sign;
    }

    public void setSignature(String signature) {
        this.sign = signature;
    }

    /** Same value as getUniversityId(). */
    public String getSchoolId() {
        return universityId;
    }

    /**
     * Writes universityId; universityName is not derived from it and is set on its own.
     */
    public void setSchoolId(String schoolId) {
        this.universityId = schoolId;
    }

    /** Same value as getUniversityName(). */
    public String getSchoolName() {
        return universityName;
    }

    /**
     * Also changes what getSchool returns, as both read universityName.
     */
    public void setSchoolName(String schoolName) {
        this.universityName = schoolName;
    }

    /** Same value as getUniversityName(). */
    public String getSchool() {
        return universityName;
    }

    /** Same value as getConcernCount(). */
    public Integer getFocusCount() {
        // There is no matching setter; set the value through setConcernCount.
        return concernCount;
    }

    /** Same value as getConcern(). */
    public Boolean getFocused() {
        // May be null when the viewer's follow state is not set; read it as Boolean, not boolean.
        return concern;
    }

    /** Same value as getInviteQRCodeUrl(). */
    public String getQrcodeUrl() {
        return inviteQRCodeUrl;
    }
}
