/*
 * Data about the logged-in user, extending User with a Customer, two ids, a login name, a display
 * name, an invite QR code URL and a nested chat Account. One customer field sits behind five
 * accessors: setCustomer(Customer), setCustomer(CustomerBase) and setUser write it, and
 * getCustomer and getUser read it.
 */
package com.welsavex.server.domain;

import com.welsavex.bean.User;

/**
 * What the server returns about the logged-in user; stored as JSON by UserUtils.
 */
public class UserInfo extends User {
    /** The user's chat account. */
    public static class Account {
        /**
         * Null when the account has no id; getAccount itself is null when no account was set, so
         * callers check both levels.
         */
        private String userId;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * The only field behind the customer and user accessors; whichever setter ran last decides
     * what both getters return.
     */
    private Customer customer;
    private String id;
    /**
     * Kept apart from id and from customer's own id; nothing here keeps them in step.
     */
    private String customerId;
    private String loginName;
    private String name;
    private String inviteQRCodeUrl;
    private Account account;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInviteQRCodeUrl() {
        return inviteQRCodeUrl;
    }

    public void setInviteQRCodeUrl(String inviteQRCodeUrl) {
        this.inviteQRCodeUrl = inviteQRCodeUrl;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /** Stores the value as a Customer, so it must be one. */
    public void setCustomer(CustomerBase customer) {
        // A CustomerBase that is not a Customer throws ClassCastException here; null passes the
        // cast and clears the field.
        this.customer = (Customer) customer;
    }

    /** Same value as getCustomer(). */
    public Customer getUser() {
        return customer;
    }

    public void setUser(Customer user) {
        this.customer = user;
    }
}
