/*
 * Two kinds of published content, each with a long Chinese label (fullTitle) and a short one
 * (title), fixed at construction and read through getters.
 */
package com.welsavex.server.domain;

public enum ReleaseType {
    /**
     * 校园动态
     */
    discovery("校园动态", "动态"),
    /**
     * 校园资讯
     */
    information("校园资讯", "资讯");

    private final String fullTitle;

    private final String title;

    ReleaseType(String fullTitle, String title) {
        this.fullTitle = fullTitle;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getFullTitle() {
        return fullTitle;
    }
}
