package com.welsavex.glide;

/**
 * Second name of OssImage; new AvatarModel(url) is new OssImage(url, true, true).
 */
public class AvatarModel extends OssImage {

    public AvatarModel(String url) {
        this(url, true, true);
    }

    public AvatarModel(String url, boolean fitWidth, boolean fitHeight) {
        super(url, fitWidth, fitHeight);
    }
}
