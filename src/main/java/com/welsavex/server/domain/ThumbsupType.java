/*
 * Three source kinds for a thumbs-up; the declaration order fixes each ordinal().
 */
package com.welsavex.server.domain;

public enum ThumbsupType {

    /**
     * 兼职入口点赞
     */
    PARTTIME,
    /**
     * 发现入口点赞
     */
    DISCOVERY,
    /**
     * 活动现场点赞
     */
    ACTIVITYSITE

}
