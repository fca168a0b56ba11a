/*
 * Pairs one Discovery with two yes-or-no flags about the current viewer, collected and liked, so
 * they can be returned together.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

public class DiscoveryResponse implements Serializable{

    private static final long serialVersionUID = -3855223014028814701L;

    private boolean collectStatus;//false 未收藏 true 已收藏

    /**
     * Read through three getters, isThumbsupStatus, isThumbsup and isLiked, which all return this
     * one field; setThumbsupStatus is its only setter.
     */
    private boolean thumbsupStatus;//false 未点赞 true 已点赞

    /**
     * Null until set. The flags default to false, so a fresh response reports neither collected
     * nor liked.
     */
    private Discovery discoveryInfo;

    public boolean isCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public boolean isThumbsupStatus() {
        return thumbsupStatus;
    }

    /** Same value as isThumbsupStatus(). */
    public boolean isThumbsup() {
        return thumbsupStatus;
    }

    /** Same value as isThumbsupStatus(). */
    public boolean isLiked() {
        return thumbsupStatus;
    }

    public void setThumbsupStatus(boolean thumbsupStatus) {
        this.thumbsupStatus = thumbsupStatus;
    }

    public Discovery getDiscoveryInfo() {
        return discoveryInfo;
    }

    public void setDiscoveryInfo(Discovery discoveryInfo) {
        this.discoveryInfo = discoveryInfo;
    }
}
