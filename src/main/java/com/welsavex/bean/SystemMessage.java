package com.welsavex.bean;

/**
 * A system message kept in the local sys_msg table.
 */
public class SystemMessage {
    private long time;
    private String timeText;
    private String message;

    /**
     * @param time     create time in milliseconds
     * @param timeText the same time as shown in the list
     */
    public SystemMessage(long time, String timeText, String message) {
        this.time = time;
        this.timeText = timeText;
        this.message = message;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getMessage() {
        return message;
    }
}
