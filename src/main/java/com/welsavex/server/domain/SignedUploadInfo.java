package com.welsavex.server.domain;

import java.net.URL;

/**
 * A pre-signed URL to PUT a file to, and the object key it will have.
 */
public class SignedUploadInfo {
    private URL signedUrl;
    private String objectKey;

    public URL getSignedUrl() {
        return signedUrl;
    }

    public void setSignedUrl(URL signedUrl) {
        this.signedUrl = signedUrl;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setObjectKey(String objectKey) {
        this.objectKey = objectKey;
    }
}
