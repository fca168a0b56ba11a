/*
 * An association used both as request body and as reply: create, update, authenticate and join
 * calls post it, and detail and search replies fill it. Two nested types hold the nature's name
 * and a member summary. The logo exists in three forms (key, URL, absolute URL). setSchoolName
 * writes universityName, so both names reach the same field.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A student association.
 */
public class Association implements Serializable {
    private static final long serialVersionUID = 113869317355982081L;

    /** Kind of association. */
    public static class Nature implements Serializable {
        /**
         * A fixed id of 1; changing it breaks deserialization of natures stored under the old id.
         */
        private static final long serialVersionUID = 1L;

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** Members of the association: their total and a list of them. */
    public static class ApplyList implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * count and list are separate fields, so count need not equal the list's size.
         */
        private int count;
        /**
         * Each element links one user to this association.
         */
        private List<AssociationApply> list;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<AssociationApply> getList() {
            return list;
        }

        public void setList(List<AssociationApply> list) {
            this.list = list;
        }
    }

    private String associationId;
    /**
     * The number users enter to find an association through findByAssociationNo; distinct from
     * associationId.
     */
    private String associationNo;
    private String name;
    /**
     * OSS object key of the logo.
     */
    private String logo;
    /**
     * logoUrl and logoAbs are separate from logo; nothing here derives one from another, so
     * setting the key alone leaves both URLs unchanged.
     */
    private String logoUrl;
    private String logoAbs;
    private String description;
    private String universityName;
    /**
     * Student card photos, cover and inside, that authenticate sends.
     */
    private String cardCover;
    private String cardInside;
    private Date lastShowTime;
    /**
     * The person in charge.
     */
    private Customer customer;
    /**
     * A nested object holding only a name; it stays null when never set.
     */
    private Nature nature;
    /**
     * The verification state, reusing the customer authentication status type.
     */
    private CustomerAuthenticationStatus status;
    private ApplyList applylist;

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public String getAssociationNo() {
        return associationNo;
    }

    public void setAssociationNo(String associationNo) {
        this.associationNo = associationNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoAbs() {
        return logoAbs;
    }

    public void setLogoAbs(String logoAbs) {
        this.logoAbs = logoAbs;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUniversityName() {
        return universityName;
    }

    public void setUniversityName(String universityName) {
        this.universityName = universityName;
    }

    public String getCardCover() {
        return cardCover;
    }

    public void setCardCover(String cardCover) {
        this.cardCover = cardCover;
    }

    public String getCardInside() {
        return cardInside;
    }

    public void setCardInside(String cardInside) {
        this.cardInside = cardInside;
    }

    public Date getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(Date lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Nature getNature() {
        return nature;
    }

    public void setNature(Nature nature) {
        this.nature = nature;
    }

    public CustomerAuthenticationStatus getStatus() {
        return status;
    }

    public void setStatus(CustomerAuthenticationStatus status) {
        this.status = status;
    }

    public ApplyList getApplylist() {
        return applylist;
    }

    public void setApplylist(ApplyList applylist) {
        this.applylist = applylist;
    }

    /** Sets the same value as setUniversityName(String). */
    public void setSchoolName(String schoolName) {
        this.universityName = schoolName;
    }
}
