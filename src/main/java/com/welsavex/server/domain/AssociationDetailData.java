package com.welsavex.server.domain;

/**
 * An association together with the viewer's relation to it.
 */
public class AssociationDetailData {
    private Association associationInfo;
    /**
     * The viewing user's application state.
     */
    private AssociationAuditStatus applyStatus;
    /**
     * Whether the viewing user is the creator.
     */
    private boolean creater;

    public Association getAssociationInfo() {
        return associationInfo;
    }

    public void setAssociationInfo(Association associationInfo) {
        this.associationInfo = associationInfo;
    }

    public AssociationAuditStatus getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(AssociationAuditStatus applyStatus) {
        this.applyStatus = applyStatus;
    }

    public boolean isCreater() {
        return creater;
    }

    public void setCreater(boolean creater) {
        this.creater = creater;
    }
}
