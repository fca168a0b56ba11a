/*
 * The two kinds of object a Report can target through reportObjType.
 */
package com.welsavex.server.domain;

public enum ReportObjType {
    /**
     * 兼职
     */
    PARTTIME,
    /**
     * 动态
     */
    DISCOVERY

}
