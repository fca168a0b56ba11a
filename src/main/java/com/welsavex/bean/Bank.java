package com.welsavex.bean;

/**
 * A bank that a card can be bound to.
 */
public class Bank {
    private String name;
    private String id;
    private String icoUrl;

    public Bank(String name, String id, String icoUrl) {
        this.name = name;
        this.id = id;
        this.icoUrl = icoUrl;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getIcoUrl() {
        return icoUrl;
    }
}
