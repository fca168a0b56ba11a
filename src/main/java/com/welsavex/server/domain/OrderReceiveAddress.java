/*
 * Holds the delivery address of an exchange: a contact name and phone, then province, city and
 * area, and the street address in customerAddress. It is Serializable because Exchange, which
 * holds it, is Serializable.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Delivery address of an exchange.
 */
public class OrderReceiveAddress implements Serializable {
    /**
     * Kept fixed so serialized addresses stay readable after compatible changes.
     */
    private static final long serialVersionUID = 426710660043629118L;

    private String contactPersonName;
    private String contactTel;
    /**
     * Each part is a separate string and none is derived from another.
     */
    private String province;
    private String city;
    private String area;
    /**
     * The detailed address below the area level.
     */
    private String customerAddress;

    public String getContactPersonName() {
        return contactPersonName;
    }

    public void setContactPersonName(String contactPersonName) {
        this.contactPersonName = contactPersonName;
    }

    public String getContactTel() {
        return contactTel;
    }

    public void setContactTel(String contactTel) {
        this.contactTel = contactTel;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }
}
