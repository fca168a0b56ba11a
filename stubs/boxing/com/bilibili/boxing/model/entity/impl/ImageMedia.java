// Stand-in for Boxing (com.bilibili.boxing), bilibili's media picker, which no registry serves: a
// picked image.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

public class ImageMedia extends BaseMedia {

    public ImageMedia(String id, String path) {
        super(id, path);
    }

    /** The picker makes no thumbnails: the thumbnail is the image itself. */
    public String getThumbnailPath() {
        return mPath;
    }
}
