/*
 * Settings and helpers for file storage on Aliyun OSS. The endpoint, image URL base and bucket are
 * chosen by environment. One shared OSSClient is built lazily, and its credential provider fetches
 * STS credentials from the server. Helpers build per-user object keys, turn keys into URLs and
 * check whether a URL points at the image host.
 */
package com.welsavex.util;

import android.net.Uri;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.welsavex.client.common.App;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.AliyunApi;
import com.welsavex.server.domain.StsCredentials;

import java.util.UUID;

import retrofit2.Response;

public class OssUtils {

    /**
     * OSS服务前缀url; the Java system property welsavex.oss.url, when set, replaces it
     */
    public static final String ENDPOINT = System.getProperty("welsavex.oss.url", AndroidUtils.isProdEnv()
            ? "http://file.app.example"
            : "http://file.dev.app.example");

    /**
     * 图片处理服务前缀url; welsavex.oss.url, when set, replaces it as it does ENDPOINT
     */
    public static final String IMAGE_BASEURL = System.getProperty("welsavex.oss.url", AndroidUtils.isProdEnv()
            ? "http://img.app.example"
            : "http://img.dev.app.example");

    /**
     * Host part of IMAGE_BASEURL, computed once at class load and used by isOssImage.
     */
    public static final String IMAGE_HOST = Uri.parse(IMAGE_BASEURL).getHost();

    /**
     * 存储空间名
     */
    public static final String BUCKET = AndroidUtils.isProdEnv()
            ? "app-bucket"
            : "app-bucket-dev";

    private static OSSClient ossClient;

    public static OSSClient getClient() {
        // Built on first use and reused afterwards; the credential provider is created only at
        // that point.
        if (ossClient == null) {
            OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() {
                    OSSFederationToken federationToken;
                    try {
                        Response<ServerResponse<StsCredentials>> response = ApiUtils.get(AliyunApi.class).clientSts().execute();
                        if (response.isSuccessful()) {
                            ServerResponse<StsCredentials> serverResponse = response.body();
                            // Only code 0 counts as success here. Other codes and non-2xx statuses
                            // are thrown as StatusException just to reach the shared catch below.
                            if (serverResponse.getCode() == 0) {
                                StsCredentials stsCredentials = serverResponse.getData();
                                federationToken = new OSSFederationToken(
                                        stsCredentials.getAccessKeyId(),
                                        stsCredentials.getAccessKeySecret(),
                                        stsCredentials.getSecurityToken(),
                                        stsCredentials.getExpireDate());
                            } else {
                                throw new MyCallback.StatusException(serverResponse.getCode(), serverResponse.getMessage());
                            }
                        } else {
                            throw new MyCallback.StatusException(response.code(), response.message());
                        }
                    } catch (Exception e) {
                        LogUtils.w(this, "获取STS失败", e);
                        // Returning null instead of throwing keeps every exception inside this
                        // method.
                        federationToken = null;
                    }
                    return federationToken;
                }
            };
            // Uses ENDPOINT, so a welsavex.oss.url override also changes where the client sends
            // requests.
            ossClient = new OSSClient(App.getContext(), ENDPOINT, credentialProvider);
        }
        return ossClient;
    }

    /**
     * 该用户的文件目录，自动加上末尾"/"
     */
    public static String getUserDir() {
        // Throws NullPointerException when no user is stored, since getUserInfo then returns null,
        // so call it only after login.
        return "customer/" + UserUtils.getUserInfo().getCustomer().getCustomerId() + "/";
    }

    /**
     * 将文件相对目录转化成OSS上完整url，自动加上首部"/"
     */
    public static String getFileUrl(String filePath) {
        // "a/b.jpg" and "/a/b.jpg" both become ENDPOINT + "/a/b.jpg", and a null path throws.
        if (!filePath.startsWith("/")) filePath = "/" + filePath;
        return ENDPOINT + filePath;
    }

    /**
     * 将图片相对目录转化成OSS上完整url，自动加上首部"/"
     */
    public static String getImageUrl(String filePath) {
        if (!filePath.startsWith("/")) filePath = "/" + filePath;
        return IMAGE_BASEURL + filePath;
    }

    /**
     * Builds user dir + saveDir + "/" + random UUID + ext, so saveDir "avatar" with ext ".jpg"
     * gives customer/<id>/avatar/<uuid>.jpg. The ext is appended as is and must carry its dot, and
     * an empty saveDir puts the file directly in the user directory.
     */
    public static String createFileName(String saveDir, String ext) {
        StringBuilder stringBuilder = new StringBuilder(getUserDir());
        if (!StringUtils.isEmpty(saveDir)) {
            stringBuilder.append(saveDir);
            if (!saveDir.endsWith("/")) {
                stringBuilder.append("/");
            }
        }
        stringBuilder.append(UUID.randomUUID().toString());
        if (!StringUtils.isEmpty(ext)) {
            stringBuilder.append(ext);
        }
        return stringBuilder.toString();
    }

    public static boolean isOssImage(String url) {
        return isOssImage(Uri.parse(url));
    }

    public static boolean isOssImage(Uri uri) {
        // Compares hosts case-insensitively, and a URL without a host gives null and so false.
        return IMAGE_HOST.equalsIgnoreCase(uri.getHost());
    }
}
