package com.welsavex.util;

import com.alibaba.sdk.android.oss.OSSClient;

/**
 * OssUtils under the names the later screens use: one bucket, one client, one way of naming an
 * uploaded object and of turning its key into a URL.
 */
public class UploadHelper {

    public static final String BUCKET_NAME = OssUtils.BUCKET;
    public static final String bucket = OssUtils.BUCKET;
    public static final String bucketName = OssUtils.BUCKET;

    public static OSSClient getClient() {
        return OssUtils.getClient();
    }

    public static OSSClient createClient() {
        return OssUtils.getClient();
    }

    public static OSSClient getUploadClient() {
        return OssUtils.getClient();
    }

    /**
     * A new object key in the user's directory, as OssUtils.createFileName(saveDir, ext).
     */
    public static String generateObjectKey(String saveDir, String ext) {
        return OssUtils.createFileName(saveDir, ext);
    }

    public static String createObjectKey(String saveDir, String ext) {
        return OssUtils.createFileName(saveDir, ext);
    }

    public static String newObjectKey(String saveDir, String ext) {
        return OssUtils.createFileName(saveDir, ext);
    }

    /**
     * Another name of generateObjectKey: its result goes to PutObjectRequest.setObjectKey.
     */
    public static String buildOption(String saveDir, String ext) {
        return OssUtils.createFileName(saveDir, ext);
    }

    /**
     * Another name of generateObjectKey: its result goes to PutObjectRequest.setObjectKey.
     */
    public static String createPart(String saveDir, String ext) {
        return OssUtils.createFileName(saveDir, ext);
    }

    /**
     * The image URL of an uploaded object key.
     */
    public static String getUrl(String objectKey) {
        return OssUtils.getImageUrl(objectKey);
    }

    public static String buildAvatarUrl(String objectKey) {
        return OssUtils.getImageUrl(objectKey);
    }
}
