/*
 * Holds one article's id, titles, body and comment count. How content is read depends on
 * informationType: for detail it is HTML to render, otherwise it is a URL to load.
 */
package com.welsavex.server.domain;

import java.io.Serializable;
import java.net.URL;

/**
 * An article.
 */
public class Information implements Serializable {
    private static final long serialVersionUID = 66250888563692092L;

    private String informationId;
    private String title;
    private String subtitle;
    /**
     * HTML text when the type is detail, otherwise a URL.
     */
    private String content;
    /**
     * Compare it with InformationType.detail before rendering content; a null here does not equal
     * detail.
     */
    private InformationType informationType;
    /**
     * A primitive int, so an unset count reads as 0 rather than null.
     */
    private int commentAmount;

    public String getInformationId() {
        return informationId;
    }

    public void setInformationId(String informationId) {
        this.informationId = informationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Returns the raw text without checking it against informationType.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public InformationType getInformationType() {
        return informationType;
    }

    public void setInformationType(InformationType informationType) {
        this.informationType = informationType;
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }
}
