/*
 * Gender values, each with a fixed Chinese display text that both getDesc and getLabel return.
 */
package com.welsavex.server.domain;

public enum Sex {
    MALE("男"), FEMALE("女"), NOLIMIT("未设置");

    private final String desc;

    Sex(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The same as getDesc.
     */
    public String getLabel() {
        return desc;
    }
}
