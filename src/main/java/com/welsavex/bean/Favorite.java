/*
 * Holds one collected activity with id, title, location, picture URL, publisher and start time;
 * every field has a plain getter and setter with no validation.
 */
package com.welsavex.bean;

/**
 * A collected activity (FavoriteActivity); startTime is milliseconds.
 */
public class Favorite {
    private String activityId;
    private String title;
    /**
     * City and address are stored separately, so a full location for display has to be joined by
     * the caller.
     */
    private String city;
    private String address;
    private String picUrl;
    private String publisher;
    /**
     * A millisecond timestamp, unlike Order's formatted date text, so it can be compared or
     * formatted with any pattern; an unset value stays 0, the epoch.
     */
    private long startTime;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCity() {
        return city;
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
