/*
 * Sends one sign-up for an activity: which activity, which ticket, and the form with name and
 * mobile.
 */
package com.welsavex.server.domain;

/**
 * Request to join an activity with one ticket type.
 */
public class InputFieldsSubmit {
    private String activityId;
    private String ticketId;
    /**
     * Held by reference; changing the OrderApply after setting it changes this request.
     */
    private OrderApply orderApply;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public OrderApply getOrderApply() {
        return orderApply;
    }

    public void setOrderApply(OrderApply orderApply) {
        this.orderApply = orderApply;
    }
}
