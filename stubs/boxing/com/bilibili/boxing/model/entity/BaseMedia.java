// Stand-in for Boxing (com.bilibili.boxing), bilibili's media picker, which no registry serves: a
// picked media file.
package com.bilibili.boxing.model.entity;

public abstract class BaseMedia {
    protected final String mId;
    protected final String mPath;

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    public String getId() {
        return mId;
    }

    /** The file's path. */
    public String getPath() {
        return mPath;
    }
}
