/*
 * Describes one report: the id of the reported object, the reason as a ReportType, and whether
 * that object is a discovery or an activity live post.
 */
package com.welsavex.server.domain;

/**
 * A report about a discovery or an activity live post.
 */
public class ReportNew {
    /**
     * The kinds of object a report can point at; targetId has to be read against this kind.
     */
    public enum ReportObjType {
        DISCOVERY, ACTIVITYSITE
    }

    /**
     * The id only names an object together with reportObjType.
     */
    private String targetId;
    private ReportType reportType;
    private ReportObjType reportObjType;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public ReportType getReportType() {
        return reportType;
    }

    public void setReportType(ReportType reportType) {
        this.reportType = reportType;
    }

    public ReportObjType getReportObjType() {
        return reportObjType;
    }

    public void setReportObjType(ReportObjType reportObjType) {
        this.reportObjType = reportObjType;
    }
}
