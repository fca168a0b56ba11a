/*
 * Plain mutable record of one report: the reported object's id, the report content kind, whether
 * the target is a part-time post or a discovery entry, the reporting Customer and the time. It has
 * only getters and setters and, unlike several sibling beans, does not implement Serializable.
 */
package com.welsavex.server.domain;

import java.util.Date;

public class Report {
    /**
     * 主键
     */
    private String id;
    /**
     * 被举报的对象id
     */
    private String objectId;
    /**
     * 举报类型
     */
    private ReportContent reportType;
    /**
     * 举报对象类型，兼职或动态
     */
    private ReportObjType reportObjType;
    /**
     * 用户
     */
    private Customer createUser;

    /**
     * Has no default and stays null until setReportTime is called, because nothing in the class
     * stamps it.
     */
    private Date reportTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public ReportContent getReportType() {
        return reportType;
    }

    public void setReportType(ReportContent reportType) {
        this.reportType = reportType;
    }

    public ReportObjType getReportObjType() {
        return reportObjType;
    }

    public void setReportObjType(ReportObjType reportObjType) {
        this.reportObjType = reportObjType;
    }

    public Customer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Customer createUser) {
        this.createUser = createUser;
    }

    public Date getReportTime() {
        return reportTime;
    }

    public void setReportTime(Date reportTime) {
        this.reportTime = reportTime;
    }
}
