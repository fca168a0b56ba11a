/*
 * Holds one of the user's orders: the activity it belongs to, its publisher, the place, the ticket
 * bought with its price and serial number, the buyer's contact details and the order status.
 * Values are set one by one through setters and read back through getters, though several fields
 * can be written but not read through this class.
 */
package com.welsavex.bean;

/**
 * An order of the user (MyOrderActivity); ticketPrice is in fen, the dates are formatted text.
 */
public class Order {
    private String orderId;
    /**
     * Like createActivityUserId, province, city, activityTicketNo, name and phone, this field has
     * a setter but no getter here, so nothing can read it back through Order.
     */
    private String activityId;
    private String activityTitle;
    /**
     * Start and end are stored as already formatted text, so they can be shown directly but not
     * compared or shifted without parsing them first.
     */
    private String activityStartDate;
    private String activityEndDate;
    /**
     * The publisher's nickname; nickName below is a separate field, and setting one leaves the
     * other untouched.
     */
    private String createActivityNickName;
    private String createActivityUserId;
    private String province;
    private String city;
    private String address;
    private String activityTicketNo;
    private String serialNumber;
    private String ticketName;
    private String ticketUrl;
    /**
     * A whole number of fen, unlike Ticket.priced, which is a double in yuan: 1250 is 12.50 yuan,
     * since 1250 / 100 = 12 and 1250 % 100 = 50. The long keeps the amount exact with no
     * floating-point rounding.
     */
    private long ticketPrice;
    private String name;
    private String phone;
    private String status;
    private String nickName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityStartDate() {
        return activityStartDate;
    }

    public void setActivityStartDate(String activityStartDate) {
        this.activityStartDate = activityStartDate;
    }

    public String getActivityEndDate() {
        return activityEndDate;
    }

    public void setActivityEndDate(String activityEndDate) {
        this.activityEndDate = activityEndDate;
    }

    public String getCreateActivityNickName() {
        return createActivityNickName;
    }

    public void setCreateActivityNickName(String createActivityNickName) {
        this.createActivityNickName = createActivityNickName;
    }

    public void setCreateActivityUserId(String createActivityUserId) {
        this.createActivityUserId = createActivityUserId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setActivityTicketNo(String activityTicketNo) {
        this.activityTicketNo = activityTicketNo;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }

    public long getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(long ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
