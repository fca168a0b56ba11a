/*
 * Serializable discussion topic: id, title, description, image, several counters and the
 * participants as CustomerBase. getTopicId/setTopicId map onto id, getTopicTitle onto title and
 * getPictureAbs onto image, so data under either naming fills the same fields. fanWind and max are
 * primitive ints and read 0 when unset. isWind and the three counts are boxed and stay null, so
 * callers must check them before unboxing.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.List;

/**
 * A discussion topic.
 */
public class Topic implements Serializable {
    private static final long serialVersionUID = 567800798855600658L;

    private String id;
    private String title;
    private String description;
    private String image;
    /**
     * A plain int, so 0 when unset cannot be told apart from an explicit 0.
     */
    private int fanWind;
    private int max;
    /**
     * A boxed Boolean: null means not set, and unboxing it in a condition such as if
     * (topic.getIsWind()) throws NullPointerException.
     */
    private Boolean isWind;
    /**
     * Null when unset, unlike the int fields, so assigning it to an int throws
     * NullPointerException.
     */
    private Integer participantCount;
    private Integer pictureCount;
    private Integer viewCount;
    /**
     * The setter stores the list it is given and the getter returns that same list, so a change
     * made through either reference shows through the other.
     */
    private List<CustomerBase> participants;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFanWind() {
        return fanWind;
    }

    public void setFanWind(int fanWind) {
        this.fanWind = fanWind;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public Boolean getIsWind() {
        return isWind;
    }

    public void setIsWind(Boolean isWind) {
        this.isWind = isWind;
    }

    public Integer getParticipantCount() {
        return participantCount;
    }

    public void setParticipantCount(Integer participantCount) {
        this.participantCount = participantCount;
    }

    public Integer getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(Integer pictureCount) {
        this.pictureCount = pictureCount;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public void setViewCount(Integer viewCount) {
        this.viewCount = viewCount;
    }

    public List<CustomerBase> getParticipants() {
        return participants;
    }

    public void setParticipants(List<CustomerBase> participants) {
        this.participants = participants;
    }

    /** Same value as getId(). */
    public String getTopicId() {
        return id;
    }

    /**
     * Writes id, the field setId writes, so the later of the two calls wins.
     */
    public void setTopicId(String topicId) {
        this.id = topicId;
    }

    /** Same value as getTitle(). */
    public String getTopicTitle() {
        return title;
    }

    /** Same value as getImage(). */
    public String getPictureAbs() {
        return image;
    }
}
