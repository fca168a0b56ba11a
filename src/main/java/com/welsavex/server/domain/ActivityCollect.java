package com.welsavex.server.domain;

/**
 * Request body that marks or unmarks an activity as a favourite.
 */
public class ActivityCollect {
    private String activityId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
