/*
 * Describes one shop item priced both in money and in school coins, with its name, cover picture
 * URL and sales count. All values are plain fields with no checks.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * An item that can be bought with school coins.
 */
public class Credit implements Serializable {
    private static final long serialVersionUID = 622725124698901186L;

    private String name;
    private String coverPictureAbs;
    /**
     * Price in cents.
     */
    private long originalPrice;
    /**
     * Count of units sold; a long, so it reads as 0 when unset.
     */
    private long salesVolume;
    /**
     * Price in school coins.
     */
    private long schoolCoinSale;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPictureAbs() {
        return coverPictureAbs;
    }

    public void setCoverPictureAbs(String coverPictureAbs) {
        this.coverPictureAbs = coverPictureAbs;
    }

    /**
     * A value of 1999 here means 19.99 in money; divide by 100 for display.
     */
    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(long salesVolume) {
        this.salesVolume = salesVolume;
    }

    public long getSchoolCoinSale() {
        return schoolCoinSale;
    }

    /**
     * Kept apart from originalPrice; neither price is converted into the other here.
     */
    public void setSchoolCoinSale(long schoolCoinSale) {
        this.schoolCoinSale = schoolCoinSale;
    }
}
