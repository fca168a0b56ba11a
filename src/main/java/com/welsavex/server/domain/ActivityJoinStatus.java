package com.welsavex.server.domain;

/**
 * State of the join button of an activity: a code and the label to show.
 */
public class ActivityJoinStatus {
    private int code;
    private String text;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
