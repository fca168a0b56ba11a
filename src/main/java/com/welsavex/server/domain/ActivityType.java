package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Category of an activity.
 */
public class ActivityType implements Serializable {
    private static final long serialVersionUID = 469269443771510778L;

    /** Stands for "any type" in filters; it is not a server type. */
    public static final ActivityType TYPE_ALL = new ActivityType(null, "全部");

    private String activityTypeId;
    private String name;
    /**
     * Colour text for Color.parseColor.
     */
    private String colorFlag;

    public ActivityType() {
    }

    private ActivityType(String activityTypeId, String name) {
        this.activityTypeId = activityTypeId;
        this.name = name;
    }

    public String getActivityTypeId() {
        return activityTypeId;
    }

    public void setActivityTypeId(String activityTypeId) {
        this.activityTypeId = activityTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColorFlag() {
        return colorFlag;
    }

    public void setColorFlag(String colorFlag) {
        this.colorFlag = colorFlag;
    }

    /** The name; ArrayAdapter shows this text. */
    @Override
    public String toString() {
        return name;
    }
}
