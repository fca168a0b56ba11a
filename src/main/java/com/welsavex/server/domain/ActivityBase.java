/*
 * Holds an activity's common data as a bean that server replies fill, with a getter and setter per
 * field. Extra accessors expose some fields under second names (name for title, shareCount for
 * shares, creatorId for customerId, imageUrl for pictureUrlAbs), so writing through one name
 * changes what both return. getCosts reaches into the ActInfo subtype and only has data when the
 * object really is an ActInfo.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Fields shared by every activity view; ActInfo adds the detail fields.
 */
public class ActivityBase implements Serializable {
    /**
     * Changing this id makes instances serialized under the old id fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 161012896151250619L;

    private String id;
    private String title;
    private String address;
    private String province;
    private String city;
    /**
     * The setters store the given Date reference, not a copy, so mutating that Date afterwards
     * changes this activity too.
     */
    private Date startTime;
    private Date endTime;
    private Date publishTime;
    /**
     * pictureUrl and pictureUrlAbs are separate fields; getImageUrl reads only pictureUrlAbs, so
     * an object with just pictureUrl set reports a null image URL.
     */
    private String pictureUrl;
    private String pictureUrlAbs;
    private List<String> content;
    private String universityId;
    private String universityName;
    private String customerId;
    /**
     * The creator as a full Customer, set independently of customerId; nothing here keeps the two
     * in step.
     */
    private Customer createUser;
    private String groupId;
    private String groupName;
    private String lotteryId;
    /**
     * Boxed Boolean, so it is null when never set; unboxing a null in a condition throws
     * NullPointerException.
     */
    private Boolean isCheckIn;
    /**
     * Backs getShares and the getShareCount and setShareCount pair alike; like views and
     * commentCount it is boxed and may be null.
     */
    private Integer shares;
    private Integer views;
    private Integer commentCount;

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

    public Date getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(Date publishTime) {
        this.publishTime = publishTime;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getPictureUrlAbs() {
        return pictureUrlAbs;
    }

    public void setPictureUrlAbs(String pictureUrlAbs) {
        this.pictureUrlAbs = pictureUrlAbs;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getUniversityId() {
        return universityId;
    }

    public void setUniversityId(String universityId) {
        this.universityId = universityId;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public Customer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Customer createUser) {
        this.createUser = createUser;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public Boolean getIsCheckIn() {
        return isCheckIn;
    }

    public void setIsCheckIn(Boolean isCheckIn) {
        this.isCheckIn = isCheckIn;
    }

    public Integer getShares() {
        return shares;
    }

    public void setShares(Integer shares) {
        this.shares = shares;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Integer getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
    }

    /** Same value as getTitle(). */
    public String getName() {
        return title;
    }

    /** Same value as getShares(). */
    public Integer getShareCount() {
        return shares;
    }

    public void setShareCount(Integer shareCount) {
        // Writes the shares field, so getShares returns the new count as well.
        this.shares = shareCount;
    }

    /** Same value as getCustomerId(). */
    public String getCreatorId() {
        return customerId;
    }

    /** Same value as getPictureUrlAbs(). */
    public String getImageUrl() {
        return pictureUrlAbs;
    }

    /** Same list as ActInfo.getActivityCostList(); null for any other subtype. */
    public List<ActivityCost> getCosts() {
        // Null both when this is not an ActInfo and when an ActInfo has no cost list, so the
        // result cannot tell the two cases apart.
        return this instanceof ActInfo ? ((ActInfo) this).getActivityCostList() : null;
    }
}
