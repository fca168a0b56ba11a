// Stand-in for Boxing (com.bilibili.boxing), bilibili's media picker, which no registry serves: a
// video, with its length and size as the picker's grid shows them.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.Locale;

public class VideoMedia extends BaseMedia {
    private final long durationMs;
    private final long size;

    public VideoMedia(String id, String path, long durationMs, long size) {
        super(id, path);
        this.durationMs = durationMs;
        this.size = size;
    }

    /** The length as m:ss, e.g. "3:07". */
    public String getDuration() {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The size in M (one decimal) from 1 M on, else in K, e.g. "2.4M", "512K". */
    public String getSizeByUnit() {
        if (size >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", size / 1024.0 / 1024.0);
        }
        return String.format(Locale.US, "%.0fK", size / 1024.0);
    }
}
