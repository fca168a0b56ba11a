/*
 * Links a user to an association, both by id and as embedded objects, and says whether that user
 * owns it. auditApply posts it with only associationId and applyCustomerId set, while member and
 * application lists return it filled.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * A user's membership (or application) in an association.
 */
public class AssociationApply implements Serializable {
    private static final long serialVersionUID = 188110477795178815L;

    /**
     * applyCustomer and applyCustomerId are set independently; nothing here keeps them consistent.
     */
    private CustomerBase applyCustomer;
    private String applyCustomerId;
    private Association association;
    private String associationId;
    /**
     * Boxed Boolean, so isOwner may return null, and using that result directly as a condition
     * throws NullPointerException.
     */
    private Boolean owner;

    public CustomerBase getApplyCustomer() {
        return applyCustomer;
    }

    public void setApplyCustomer(CustomerBase applyCustomer) {
        this.applyCustomer = applyCustomer;
    }

    public String getApplyCustomerId() {
        return applyCustomerId;
    }

    public void setApplyCustomerId(String applyCustomerId) {
        this.applyCustomerId = applyCustomerId;
    }

    public Association getAssociation() {
        return association;
    }

    public void setAssociation(Association association) {
        this.association = association;
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public Boolean isOwner() {
        return owner;
    }

    public void setOwner(Boolean owner) {
        this.owner = owner;
    }
}
