/*
 * Holds an enterprise customer's profile on top of the fields CustomerBase supplies: branding
 * images, description, address, location, renewal and expiry dates, licence and legal-person
 * identity images, contact data and a takeout permission. Each image has a URL field and a paired
 * Abs field, and the two are set separately with no link between them. Every accessor stores or
 * returns the field directly, so lists passed in are shared, not copied. toString prints this
 * class's fields first and then appends the inherited text.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Declares Serializable itself. CustomerBase's own fields are written out only if CustomerBase is
 * serializable too; otherwise Java rebuilds them through its no-argument constructor on reading.
 */
public class Enterprise extends CustomerBase implements Serializable {
    private static final long serialVersionUID = 3684901111373673882L;

    /**
     * Setting logoUrl does not update logoUrlAbs, so callers must set both when the image changes.
     */
    private String logoUrl; // 企业头像url
    private String logoUrlAbs; // 企业头像url缩略
    /**
     * Free text kept as given; no length limit is enforced here.
     */
    private String enterpriseProfile; // 公司简介
    private String enterpriseAddress; // 地址
    private String signature;// 个性签名
    private EnterpriseType enterpriseType; // 企业类型
    // location
    private List<Double> location;
    /**
     * continuationDate and expireDate are independent fields: nothing here derives one from the
     * other or checks their order.
     */
    private Date continuationDate;// 续期时间
    // 到期时间
    private Date expireDate;

    // 最近一次审核是否认证通过,第一次是false
    private Boolean isFirstFlag;

    /**
     * Like the logo, the licence image and both identity images each have an Abs twin that must be
     * set on its own.
     */
    private String businessLicenseImg1;// 营业执照url
    private String businessLicenseImg1Abs;// 营业执照url缩略

    private String legalPersonName;// 法人姓名
    /**
     * Stored as a plain string with no format check here, as is phone.
     */
    private String legalPersonIdCard;// 法人证件号码
    private String legalPersonImg1;// 法人身份证正面照url
    private String legalPersonImg1Abs;// 法人身份证正面照url缩略
    private String legalPersonImg2;// 法人身份证反面照url
    private String legalPersonImg2Abs;// 法人身份证反面照url缩略
    private String phone;//手机号
    private String position;// 职位
    /**
     * Also a Boolean wrapper, where null means unset. A caller unboxing getTakeOut() into a
     * boolean then gets a NullPointerException.
     */
    private Boolean isTakeOut; //是否有外卖权限

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrlAbs() {
        return logoUrlAbs;
    }

    public void setLogoUrlAbs(String logoUrlAbs) {
        this.logoUrlAbs = logoUrlAbs;
    }

    public String getEnterpriseProfile() {
        return enterpriseProfile;
    }

    public void setEnterpriseProfile(String enterpriseProfile) {
        this.enterpriseProfile = enterpriseProfile;
    }

    public String getEnterpriseAddress() {
        return enterpriseAddress;
    }

    public void setEnterpriseAddress(String enterpriseAddress) {
        this.enterpriseAddress = enterpriseAddress;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public EnterpriseType getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(EnterpriseType enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public List<Double> getLocation() {
        return location;
    }

    /**
     * Stores the caller's list itself, so later changes to that list change this location.
     */
    public void setLocation(List<Double> location) {
        this.location = location;
    }

    public Date getContinuationDate() {
        return continuationDate;
    }

    public void setContinuationDate(Date continuationDate) {
        this.continuationDate = continuationDate;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public Boolean getFirstFlag() {
        return isFirstFlag;
    }

    public void setFirstFlag(Boolean firstFlag) {
        // Assigns the field without a this. prefix because the parameter name firstFlag differs
        // from the field name.
        isFirstFlag = firstFlag;
    }

    public String getBusinessLicenseImg1() {
        return businessLicenseImg1;
    }

    public void setBusinessLicenseImg1(String businessLicenseImg1) {
        this.businessLicenseImg1 = businessLicenseImg1;
    }

    public String getBusinessLicenseImg1Abs() {
        return businessLicenseImg1Abs;
    }

    public void setBusinessLicenseImg1Abs(String businessLicenseImg1Abs) {
        this.businessLicenseImg1Abs = businessLicenseImg1Abs;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getLegalPersonIdCard() {
        return legalPersonIdCard;
    }

    public void setLegalPersonIdCard(String legalPersonIdCard) {
        this.legalPersonIdCard = legalPersonIdCard;
    }

    public String getLegalPersonImg1() {
        return legalPersonImg1;
    }

    public void setLegalPersonImg1(String legalPersonImg1) {
        this.legalPersonImg1 = legalPersonImg1;
    }

    public String getLegalPersonImg1Abs() {
        return legalPersonImg1Abs;
    }

    public void setLegalPersonImg1Abs(String legalPersonImg1Abs) {
        this.legalPersonImg1Abs = legalPersonImg1Abs;
    }

    public String getLegalPersonImg2() {
        return legalPersonImg2;
    }

    public void setLegalPersonImg2(String legalPersonImg2) {
        this.legalPersonImg2 = legalPersonImg2;
    }

    public String getLegalPersonImg2Abs() {
        return legalPersonImg2Abs;
    }

    public void setLegalPersonImg2Abs(String legalPersonImg2Abs) {
        this.legalPersonImg2Abs = legalPersonImg2Abs;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Boolean getTakeOut() {
        return isTakeOut;
    }

    public void setTakeOut(Boolean takeOut) {
        isTakeOut = takeOut;
    }

    @Override
    public String toString() {
        // Ends with the super.toString() text after the closing brace, so CustomerBase fields
        // appear after this class's own.
        return "Enterprise{" +
                "logoUrl='" + logoUrl + '\'' +
                ", logoUrlAbs='" + logoUrlAbs + '\'' +
                ", enterpriseProfile='" + enterpriseProfile + '\'' +
                ", enterpriseAddress='" + enterpriseAddress + '\'' +
                ", signature='" + signature + '\'' +
                ", enterpriseType=" + enterpriseType +
                ", location=" + location +
                ", continuationDate=" + continuationDate +
                ", expireDate=" + expireDate +
                ", isFirstFlag=" + isFirstFlag +
                ", businessLicenseImg1='" + businessLicenseImg1 + '\'' +
                ", businessLicenseImg1Abs='" + businessLicenseImg1Abs + '\'' +
                ", legalPersonName='" + legalPersonName + '\'' +
                ", legalPersonIdCard='" + legalPersonIdCard + '\'' +
                ", legalPersonImg1='" + legalPersonImg1 + '\'' +
                ", legalPersonImg1Abs='" + legalPersonImg1Abs + '\'' +
                ", legalPersonImg2='" + legalPersonImg2 + '\'' +
                ", legalPersonImg2Abs='" + legalPersonImg2Abs + '\'' +
                ", phone='" + phone + '\'' +
                ", position='" + position + '\'' +
                ", isTakeOut=" + isTakeOut +
                "} " + super.toString();
    }
}
