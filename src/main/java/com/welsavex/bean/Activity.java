/*
 * Holds one activity row exposed through getters only: id, title, address, image URL, status,
 * sign-up count and start and end times.
 */
package com.welsavex.bean;

/**
 * An activity row of the old activity list; the dates are milliseconds.
 */
public class Activity {
    /**
     * No constructor or setter here assigns any field, so each one keeps its default (null or 0)
     * unless something outside this class writes it.
     */
    private String activityId;
    private String title;
    private String adress;
    private String imgUrl;
    private String status;
    private int signNum;
    private long startDate;
    private long endDate;

    public String getActivityId() {
        return activityId;
    }

    public String getTitle() {
        return title;
    }

    public String getAdress() {
        return adress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStatus() {
        return status;
    }

    public int getSignNum() {
        return signNum;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}
