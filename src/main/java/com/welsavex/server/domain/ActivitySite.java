/*
 * A live post of an activity: the activity it belongs to, its author, text, images, share and like
 * data, and the stage the activity was in. Stage names three phases, each with a Chinese label.
 * getActInfo and setPictureList read and write the same fields as getActivity and setImages.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A live post made on site during an activity.
 */
public class ActivitySite implements Serializable {
    private static final long serialVersionUID = 959251201324947979L;

    /**
     * Java serialization stores enum constants by name, so renaming a constant such as PRPARING
     * breaks posts serialized under the old name.
     */
    public enum Stage {
        PRPARING("活动彩排"), GOING("活动直播"), FINISHED("活动回顾");

        private final String value;

        Stage(String value) {
            this.value = value;
        }

        /** The stage's label. */
        public String getValue() {
            return value;
        }
    }

    private String id;
    private ActInfo activity;
    private String content;
    private Date createTime;
    /**
     * The author as CustomerBase, not the fuller Customer that ActivityBase.createUser uses.
     */
    private CustomerBase customer;
    private List<String> images;
    /**
     * shareCount is boxed and may be null, while thumbsupCount is a primitive that reads 0 when
     * never set.
     */
    private Integer shareCount;
    private int thumbsupCount;
    /**
     * thumbsups and thumbsupCount are separate fields; nothing here keeps the count equal to the
     * list's size.
     */
    private List<Thumbsup> thumbsups;
    /**
     * Like flag; being primitive, an unset value reads as false.
     */
    private boolean thumbsup;
    private Stage stage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ActInfo getActivity() {
        return activity;
    }

    public void setActivity(ActInfo activity) {
        this.activity = activity;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public CustomerBase getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBase customer) {
        this.customer = customer;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Integer getShareCount() {
        return shareCount;
    }

    public void setShareCount(Integer shareCount) {
        this.shareCount = shareCount;
    }

    public int getThumbsupCount() {
        return thumbsupCount;
    }

    public void setThumbsupCount(int thumbsupCount) {
        this.thumbsupCount = thumbsupCount;
    }

    public List<Thumbsup> getThumbsups() {
        return thumbsups;
    }

    public void setThumbsups(List<Thumbsup> thumbsups) {
        this.thumbsups = thumbsups;
    }

    public boolean isThumbsup() {
        return thumbsup;
    }

    public void setThumbsup(boolean thumbsup) {
        this.thumbsup = thumbsup;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /** Same value as getActivity(). */
    public ActInfo getActInfo() {
        return activity;
    }

    /** Sets the same value as setImages(List). */
    public void setPictureList(List<String> pictureList) {
        this.images = pictureList;
    }
}
