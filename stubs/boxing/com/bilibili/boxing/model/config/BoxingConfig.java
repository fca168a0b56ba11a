// Stand-in for Boxing (com.bilibili.boxing), bilibili's media picker, which no registry serves: what
// a pick asks for, one image or up to a number of images.
package com.bilibili.boxing.model.config;

public class BoxingConfig {
    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private final Mode mode;
    private int maxCount = 1;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public BoxingConfig withMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    /** At most this many media are picked; 1 in SINGLE_IMG mode. */
    public int getMaxCount() {
        return mode == Mode.SINGLE_IMG ? 1 : maxCount;
    }
}
