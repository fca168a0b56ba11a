package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * An advert shown at a position identified by advertPosCode. Both picUrl and picUrlAbs are held,
 * and nothing here derives one from the other.
 */
public class Advert implements Serializable {

    private static final long serialVersionUID = -5929264012483935451L;

    private String id;

    private String advertPosCode;

    private AdvertType advertType;

    /**
     * Nothing here ties refId to a particular advertType; it is stored as given.
     */
    private String refId;

    private String title;

    private String picUrl;

    private String picUrlAbs;// 压缩过的

    private String targetUrl;

    private Date createdTime;

    /**
     * A Boolean, so it can be null as well as true or false. Callers must decide what null means.
     */
    private Boolean showFlag;// 显示标志
    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return the advertPosCode
     */
    public String getAdvertPosCode() {
        return advertPosCode;
    }

    /**
     * @param advertPosCode the advertPosCode to set
     */
    public void setAdvertPosCode(String advertPosCode) {
        this.advertPosCode = advertPosCode;
    }

    /**
     * @return the advertType
     */
    public AdvertType getAdvertType() {
        return advertType;
    }

    /**
     * @param advertType the advertType to set
     */
    public void setAdvertType(AdvertType advertType) {
        this.advertType = advertType;
    }

    /**
     * @return the refId
     */
    public String getRefId() {
        return refId;
    }

    /**
     * @param refId the refId to set
     */
    public void setRefId(String refId) {
        this.refId = refId;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @return the picUrl
     */
    public String getPicUrl() {
        return picUrl;
    }

    /**
     * @param picUrl the picUrl to set
     */
    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * @return the picUrlAbs
     */
    public String getPicUrlAbs() {
        return picUrlAbs;
    }

    /**
     * @param picUrlAbs the picUrlAbs to set
     */
    public void setPicUrlAbs(String picUrlAbs) {
        this.picUrlAbs = picUrlAbs;
    }

    /**
     * @return the targetUrl
     */
    public String getTargetUrl() {
        return targetUrl;
    }

    /**
     * @param targetUrl the targetUrl to set
     */
    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    /**
     * @return the createdTime
     */
    public Date getCreatedTime() {
        return createdTime;
    }

    /**
     * @param createdTime the createdTime to set
     */
    public void setCreatedTime(Date createdTime) {
        // Stores the given Date by reference, so later changes to that Date object show through
        // this advert.
        this.createdTime = createdTime;
    }

    public Boolean getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(Boolean showFlag) {
        this.showFlag = showFlag;
    }

    @Override
    public String toString() {
        return "Advert{" +
                "id='" + id + '\'' +
                ", advertPosCode='" + advertPosCode + '\'' +
                ", advertType=" + advertType +
                ", refId='" + refId + '\'' +
                ", title='" + title + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", targetUrl='" + targetUrl + '\'' +
                ", createdTime=" + createdTime +
                ", showFlag=" + showFlag +
                '}';
    }
}
