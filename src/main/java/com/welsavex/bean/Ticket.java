package com.welsavex.bean;

import java.io.Serializable;

/**
 * A ticket type of an activity being published: name, price in yuan and number of tickets.
 */
public class Ticket implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private double priced;
    private int quantity;

    public String getName() {
        return name;
    }

    public double getPriced() {
        return priced;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriced(double priced) {
        this.priced = priced;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
