/*
 * Holds the full detail of one activity on top of the fields ActivityBase supplies, adding type,
 * enrollment limits, costs, comments, audit data and per-user state. An instance can be built
 * empty and filled through setters, or seeded from an ActivityCollectItem, which copies only the
 * shared listing fields. The join status is the one field not kept as given: it is stored as JSON
 * text through one shared Gson instance and rebuilt on every read.
 */
package com.welsavex.server.domain;

import com.google.gson.Gson;

import java.util.List;

public class ActInfo extends ActivityBase {
    private static final long serialVersionUID = -5654009238614192132L;
    /**
     * Static, so one Gson is shared by every instance and is not part of any object's saved state.
     */
    private static final Gson gson = new Gson();

    private ActivityType activityType;// 活动类型

    /**
     * Kept as a JSON string rather than an ActivityJoinStatus object, and only the getter and
     * setter below convert it. Code inside this class that reads the field directly sees text.
     */
    private String activityJoinStatus;// 活动参加发起的状态，以 JSON 形式保存
    private String isWeek;
    private Integer personNumTol;
    private Double price;

    private List<ActivityEnroll> enrollList;//报名限制条件
    private List<ActivityCost> activityCostList; //花费类型数组
    private List<ActivityComment> comments;

    private ActivityCustomerType activityCustomerType;// 活动客户类型
    private Boolean isCheck;//是否需要审核
    private List buyers;//参与人列表
    private Long applyNum;// 申请人数
    private Boolean concern; //用户关注状态：true=已关注，false=未关注
    private String auditSuggest;//活动审核建议
    private Long activityAmount;// 活动预算

    /**
     * Copies eight fields, taking the id from the item's activity id; everything else, including
     * the join status, stays null until set. Passing a null item throws NullPointerException at
     * the first getter call.
     */
    public ActInfo(ActivityCollectItem activityCollectItem) {
        this.setId(activityCollectItem.getActivityId());
        this.setTitle(activityCollectItem.getTitle());
        this.setStartTime(activityCollectItem.getStartTime());
        this.setEndTime(activityCollectItem.getEndTime());
        this.setProvince(activityCollectItem.getProvince());
        this.setCity(activityCollectItem.getCity());
        this.setAddress(activityCollectItem.getAddress());
        this.setPictureUrlAbs(activityCollectItem.getPictureUrlAbs());
    }

    public ActInfo() {
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    /**
     * Parses the stored text on every call, so each call returns a new object. Changing that
     * object alters nothing here until it is passed back to setActivityJoinStatus. When nothing
     * was ever set, the field is null and the result is null.
     */
    public ActivityJoinStatus getActivityJoinStatus() {
        return gson.fromJson(this.activityJoinStatus,ActivityJoinStatus.class);
    }

    /**
     * Serializes the whole object at once, so a later change to the passed object is not reflected
     * in the stored text.
     */
    public void setActivityJoinStatus(ActivityJoinStatus activityJoinStatus) {
        this.activityJoinStatus = gson.toJson(activityJoinStatus);
    }

    public String getIsWeek() {
        return isWeek;
    }

    public void setIsWeek(String isWeek) {
        this.isWeek = isWeek;
    }

    public Integer getPersonNumTol() {
        return personNumTol;
    }

    public void setPersonNumTol(Integer personNumTol) {
        this.personNumTol = personNumTol;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }



    public List<ActivityEnroll> getEnrollList() {
        return enrollList;
    }

    public void setEnrollList(List<ActivityEnroll> enrollList) {
        this.enrollList = enrollList;
    }

    public List<ActivityCost> getActivityCostList() {
        return activityCostList;
    }

    public void setActivityCostList(
            List<ActivityCost> activityCostList) {
        this.activityCostList = activityCostList;
    }



    public List<ActivityComment> getComments() {
        return comments;
    }

    public void setComments(List<ActivityComment> comments) {
        this.comments = comments;
    }

    public ActivityCustomerType getActivityCustomerType() {
        return activityCustomerType;
    }

    public void setActivityCustomerType(ActivityCustomerType activityCustomerType) {
        this.activityCustomerType = activityCustomerType;
    }

    /**
     * Named getCheck and setCheck while the field is isCheck. The field is a Boolean, so null is a
     * third state apart from true and false.
     */
    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }

    public List getBuyers() {
        return buyers;
    }

    public void setBuyers(List buyers) {
        this.buyers = buyers;
    }

    public Long getApplyNum() {
        return applyNum;
    }

    public void setApplyNum(Long applyNum) {
        this.applyNum = applyNum;
    }

    public Boolean getConcern() {
        return concern;
    }

    public void setConcern(Boolean concern) {
        this.concern = concern;
    }

    public String getAuditSuggest() {
        return auditSuggest;
    }

    public void setAuditSuggest(String auditSuggest) {
        this.auditSuggest = auditSuggest;
    }

    public Long getActivityAmount() {
        return activityAmount;
    }

    public void setActivityAmount(Long activityAmount) {
        this.activityAmount = activityAmount;
    }

    @Override
    public String toString() {
        // Prints the join status as its raw JSON text and leaves out the fields inherited from
        // ActivityBase.
        return "ActInfo{" +
                "activityType=" + activityType +
                ", activityJoinStatus='" + activityJoinStatus + '\'' +
                ", isWeek='" + isWeek + '\'' +
                ", personNumTol=" + personNumTol +
                ", price=" + price +
                ", enrollList=" + enrollList +
                ", activityCostList=" + activityCostList +
                ", comments=" + comments +
                ", activityCustomerType=" + activityCustomerType +
                ", isCheck=" + isCheck +
                ", buyers=" + buyers +
                ", applyNum=" + applyNum +
                ", concern=" + concern +
                ", auditSuggest='" + auditSuggest + '\'' +
                ", activityAmount=" + activityAmount +
                '}';
    }
}
