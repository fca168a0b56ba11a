/*
 * Holds one set of temporary OSS credentials as plain fields with getters and setters: the key id,
 * the key secret, the security token that goes with them, and the expiry as unparsed text.
 */
package com.welsavex.server.domain;

/**
 * Temporary OSS credentials.
 */
public class StsCredentials {
    private String accessKeyId;
    /**
     * The secret sits in memory as plain text; temporary keys like these are used together with
     * securityToken.
     */
    private String accessKeySecret;
    private String securityToken;
    /**
     * Expiry time as text; passed to OSSFederationToken's String expiration argument.
     */
    private String expireDate;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Stored exactly as given; its format is not checked here, so a bad value only fails where it
     * is parsed.
     */
    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }
}
