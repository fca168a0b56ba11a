/*
 * Describes one part-time job offer: its title, details, contact phone, place, time range, pay,
 * type, poster and likes. It is Serializable, so its field types must be too; createUser is a
 * Customer, serializable through CustomerBase. Pay is split into a price and three payMethod
 * strings, and likes into a count and a flag.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A part-time job offer.
 */
public class ParttimeJob implements Serializable {
    private static final long serialVersionUID = 957415705074006038L;

    /**
     * Id of the offer itself, not of the poster, who is in createUser.
     */
    private String id;
    private String title;
    private String detail;
    private String telephone;
    private String address;
    /**
     * city and cityId are separate strings; setting one does not change the other.
     */
    private String city;
    private String cityId;
    /**
     * startTime, endTime and createTime are returned as the same Date objects, not copies, so a
     * caller changing one changes this offer; nothing checks that startTime comes before endTime.
     */
    private Date startTime;
    private Date endTime;
    private Date createTime;
    /**
     * A double, so a price such as 0.1 may not be exact; it reads as 0 when unset.
     */
    private double price;
    private String payMethod;
    /**
     * payMethodName and payMethodUnit are texts stored beside payMethod; none is derived from
     * another here.
     */
    private String payMethodName;
    private String payMethodUnit;
    private ParttimeType parttimeType;
    private Customer createUser;
    /**
     * existThumbs is a separate flag, not derived from thumbsCount, so a count above 0 can still
     * come with false; both are primitives that default to 0 and false.
     */
    private int thumbsCount;
    private boolean existThumbs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPayMethodName() {
        return payMethodName;
    }

    public void setPayMethodName(String payMethodName) {
        this.payMethodName = payMethodName;
    }

    public String getPayMethodUnit() {
        return payMethodUnit;
    }

    public void setPayMethodUnit(String payMethodUnit) {
        this.payMethodUnit = payMethodUnit;
    }

    public ParttimeType getParttimeType() {
        return parttimeType;
    }

    public void setParttimeType(ParttimeType parttimeType) {
        this.parttimeType = parttimeType;
    }

    public Customer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Customer createUser) {
        this.createUser = createUser;
    }

    public int getThumbsCount() {
        return thumbsCount;
    }

    public void setThumbsCount(int thumbsCount) {
        this.thumbsCount = thumbsCount;
    }

    public boolean isExistThumbs() {
        return existThumbs;
    }

    public void setExistThumbs(boolean existThumbs) {
        this.existThumbs = existThumbs;
    }
}
