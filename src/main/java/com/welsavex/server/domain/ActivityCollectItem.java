/*
 * A flat row of a favourite activity: the activity's id rather than an embedded object, plus the
 * title, place, times and picture needed to list it. It reuses the names of the matching
 * ActivityBase fields but does not extend it, so a value of one type cannot stand in for the
 * other.
 */
package com.welsavex.server.domain;

import java.util.Date;

/**
 * One row of the user's favourite activities.
 */
public class ActivityCollectItem {
    /**
     * Id of the favourited activity, the same id ActivityCollect carries when marking or
     * unmarking.
     */
    private String activityId;
    private String title;
    private String address;
    private String province;
    private String city;
    private Date startTime;
    private Date endTime;
    /**
     * Only the pictureUrlAbs form of the picture is carried, not pictureUrl.
     */
    private String pictureUrlAbs;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getPictureUrlAbs() {
        return pictureUrlAbs;
    }

    public void setPictureUrlAbs(String pictureUrlAbs) {
        this.pictureUrlAbs = pictureUrlAbs;
    }
}
