/*
 * Holds one notice of an association as a plain serializable bean: the notice id, the id of the
 * association it belongs to, its text and when it was made. It only stores values; nothing is
 * checked or derived.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * A notice an association's creator publishes to it.
 */
public class AssociationNotice implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String associationId;
    private String content;
    /**
     * getCreateTime returns this same Date object, not a copy, so a caller that changes it changes
     * the notice too.
     */
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAssociationId() {
        return associationId;
    }

    public void setAssociationId(String associationId) {
        this.associationId = associationId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
