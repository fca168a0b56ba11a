package com.welsavex.server.domain;

/**
 * AdvertType
 */
public enum AdvertType {

    /**
     * Each value selects what an advert opens. Only URL carries its own comment about a link.
     */
    DISCOVERY, //发现
    PARTTIMEJOB, // 兼职详情
    ACTIVITY, // 活动详情
    URL   //a标签URL
}
