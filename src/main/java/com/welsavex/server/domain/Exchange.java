/*
 * Records one coin exchange order: its number, creation time, the item bought, the delivery
 * address, the coins spent and a display status. The status is a nested label-and-colour pair.
 * Because Exchange is Serializable, every field type it holds, Credit, OrderReceiveAddress, Date
 * and ExchangeStatus, is serializable too, and a new field of a non-serializable type would make
 * serialization fail.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * An order that exchanged school coins for an item.
 */
public class Exchange implements Serializable {
    private static final long serialVersionUID = 410177951650522573L;

    /** State of the exchange: a label and its colour. */
    public static class ExchangeStatus implements Serializable {
        /**
         * Versions the nested class separately from Exchange.
         */
        private static final long serialVersionUID = 1L;

        private String desc;
        /** Colour text for Color.parseColor. */
        private String color;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Color.parseColor throws IllegalArgumentException on text it cannot parse, such as a
         * misspelt colour name, so the value must be a valid colour.
         */
        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    private String exchangeNo;
    private Date createTime;
    private Credit credit;
    private OrderReceiveAddress receiveAddress;
    /**
     * Coins spent on this order as a long; it reads as 0 when unset.
     */
    private long schoolColinAmount;
    private ExchangeStatus exchangeStatus;

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Credit getCredit() {
        return credit;
    }

    public void setCredit(Credit credit) {
        this.credit = credit;
    }

    public OrderReceiveAddress getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(OrderReceiveAddress receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public long getSchoolColinAmount() {
        return schoolColinAmount;
    }

    public void setSchoolColinAmount(long schoolColinAmount) {
        this.schoolColinAmount = schoolColinAmount;
    }

    public ExchangeStatus getExchangeStatus() {
        return exchangeStatus;
    }

    public void setExchangeStatus(ExchangeStatus exchangeStatus) {
        this.exchangeStatus = exchangeStatus;
    }
}
