/*
 * Serializable record of one like: the liker both as an embedded ThumbSupCustomer and as a bare
 * id, the id of the liked object, and the like's type. getUserId, setTargetId and setType are
 * extra names over these same fields, so data filled under either naming reads the same.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * A like given by a user to an object.
 */
public class Thumbsup implements Serializable {
    private static final long serialVersionUID = 729162737868185052L;

    /**
     * customer and customerId are set separately; nothing here keeps customerId equal to the
     * embedded customer's own id.
     */
    private ThumbSupCustomer customer;
    private String customerId;
    private String objectId;
    private ThumbsupType thumbsupType;

    public ThumbSupCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(ThumbSupCustomer customer) {
        this.customer = customer;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public ThumbsupType getThumbsupType() {
        return thumbsupType;
    }

    public void setThumbsupType(ThumbsupType thumbsupType) {
        this.thumbsupType = thumbsupType;
    }

    /** Same value as getCustomerId(). */
    public String getUserId() {
        return customerId;
    }

    /** Sets the same value as setObjectId(String). */
    public void setTargetId(String targetId) {
        // objectId now has two setters, setObjectId and this one, and the later call wins.
        this.objectId = targetId;
    }

    /** Sets the same value as setThumbsupType(ThumbsupType). */
    public void setType(ThumbsupType type) {
        this.thumbsupType = type;
    }
}
