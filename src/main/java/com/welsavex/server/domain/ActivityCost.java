/*
 * Describes one ticket type: its name, price and quantity offered, plus the sales and sign-up
 * counts the server reports.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * One ticket type of an activity.
 */
public class ActivityCost implements Serializable {
    private static final long serialVersionUID = 588987909455589922L;

    private String ticketId;
    private String name;
    /**
     * Boxed Integer, so it may be null on objects built by the no-argument constructor; the
     * three-argument constructor always sets it from an int.
     */
    private Integer price;
    private Integer quantity;
    private Integer salesVolume;
    private Integer signUpCount;

    public ActivityCost() {
    }

    /**
     * Builds a ticket not yet known to the server: ticketId, salesVolume and signUpCount stay
     * null. price is a primitive int, so a price must be given, while quantity may be null.
     */
    public ActivityCost(String name, int price, Integer quantity) {
        this.name = name;
        this.price = price;
        this.quantity = quantity;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public Integer getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(Integer salesVolume) {
        this.salesVolume = salesVolume;
    }

    public Integer getSignUpCount() {
        return signUpCount;
    }

    public void setSignUpCount(Integer signUpCount) {
        this.signUpCount = signUpCount;
    }
}
