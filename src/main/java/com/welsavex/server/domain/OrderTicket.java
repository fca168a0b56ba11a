/*
 * Serializable bean for one ticket attached to an order; each field has a plain getter and setter
 * with no checks, so nulls and any price are stored as given.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

public class OrderTicket implements Serializable {

    /**
     * Fixed so that earlier serialized instances still deserialize; change it only when the field
     * layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    private String activityTicketNo;

    private String ticketName;

    /**
     * A whole-number long with no scaling or range check here, so negative values are accepted.
     */
    private long ticketPrice;

    private String serialNumber;

    private String ticketUrl;

    /**
     * Starts true for every new ticket and changes only through setVoidFlag.
     */
    private boolean voidFlag = true;

    public String getActivityTicketNo() {
        return activityTicketNo;
    }

    public void setActivityTicketNo(String activityTicketNo) {
        this.activityTicketNo = activityTicketNo;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public long getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(long ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getTicketUrl() {
        return ticketUrl;
    }

    public void setTicketUrl(String ticketUrl) {
        this.ticketUrl = ticketUrl;
    }

    public boolean isVoidFlag() {
        return voidFlag;
    }

    public void setVoidFlag(boolean voidFlag) {
        this.voidFlag = voidFlag;
    }
}
