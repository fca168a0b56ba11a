package com.welsavex.server.domain;

/**
 * One follow relation between two users.
 */
public class MyConcern {
    /**
     * The user who follows.
     */
    private Customer createUser;
    /**
     * The user who is followed.
     */
    private Customer concernUser;

    public Customer getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Customer createUser) {
        this.createUser = createUser;
    }

    public Customer getConcernUser() {
        return concernUser;
    }

    public void setConcernUser(Customer concernUser) {
        this.concernUser = concernUser;
    }

    /** Same value as getCreateUser(). */
    public Customer getFollower() {
        return createUser;
    }

    /** Same value as getConcernUser(). */
    public Customer getFollowed() {
        return concernUser;
    }
}
