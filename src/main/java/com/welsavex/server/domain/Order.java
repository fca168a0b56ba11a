/*
 * Holds the summary of one activity order: the activity id and title, its address, its start time
 * and a picture URL. getActId is a second name for the activity id.
 */
package com.welsavex.server.domain;

import java.util.Date;

/**
 * An activity order of the user.
 */
public class Order {
    private String activityId;
    private String activityTitle;
    private String address;
    /**
     * getActivityStartTime returns this Date object itself, so changing it changes the order.
     */
    private Date activityStartTime;
    private String pictureUrlAbs;

    public String getActivityId() {
        return activityId;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Date getActivityStartTime() {
        return activityStartTime;
    }

    public void setActivityStartTime(Date activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public String getPictureUrlAbs() {
        return pictureUrlAbs;
    }

    public void setPictureUrlAbs(String pictureUrlAbs) {
        this.pictureUrlAbs = pictureUrlAbs;
    }

    /** Same value as getActivityId(). */
    public String getActId() {
        // There is no setActId; set the id through setActivityId.
        return activityId;
    }
}
