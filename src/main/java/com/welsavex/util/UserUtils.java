/*
 * Keeps login state in a private preferences file. The access token is read from storage on every
 * call, while the UserInfo is cached in a static field and stored as Gson JSON. hasLogin depends
 * only on the token, checkLogin adds a dialog leading to LoginActivity, and
 * updateUserInfoFromNetwork refreshes the stored user using the token. MyCallback clears both
 * entries when the server answers not logged in.
 */
package com.welsavex.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.google.gson.Gson;
import com.welsavex.bean.User;
import com.welsavex.client.common.App;
import com.welsavex.client.user.LoginActivity;
import com.welsavex.server.ApiUtils;
import com.welsavex.server.ServerResponse;
import com.welsavex.server.api.CustomerApi;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.UserInfo;

public class UserUtils {

    private static final String PREF_NAME = "com.welsavex.user";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_USER_INFO = "userInfo";
    private static final Gson gson = new Gson();

    /**
     * In-memory copy of the stored user, filled lazily by getUserInfo and replaced by setUserInfo.
     * Edits to the returned object are shared at once but are saved only by a later setUserInfo.
     */
    private static UserInfo userInfo;

    /**
     * Returns at once because the dialog only offers navigation, so callers should stop their
     * action when false comes back.
     */
    public static boolean checkLogin(final Context context) {
        boolean hasLogin = hasLogin();
        if (!hasLogin) {
            new AlertDialog.Builder(context)
                    .setTitle("提示")
                    .setMessage("您还未登录，请登录后操作")
                    .setPositiveButton("去登录", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(context, LoginActivity.class);
                            context.startActivity(i);
                        }
                    })
                    .setNegativeButton("以后再说", null)
                    .show();
        }
        return hasLogin;
    }

    public static boolean hasLogin() {
        return getAccessToken() != null;
    }

    public static boolean setUserInfo(UserInfo userInfo) {
        UserUtils.userInfo = userInfo;
        // Saving null stores the JSON text null, which Gson reads back as null, so
        // setUserInfo(null) still leaves no user.
        return getPref().edit()
                .putString(KEY_USER_INFO, gson.toJson(userInfo))
                .commit();
    }

    @Nullable
    public static UserInfo getUserInfo() {
        if (userInfo == null) {
            // With nothing stored, Gson returns null and the field stays null, so storage is read
            // again on each call until a user is saved.
            String userInfoJson = getPref().getString(KEY_USER_INFO, null);
            userInfo = gson.fromJson(userInfoJson, UserInfo.class);
        }
        return userInfo;
    }

    public static Customer getCustomer() {
        UserInfo userInfo = getUserInfo();
        return userInfo == null ? null : userInfo.getCustomer();
    }

    public static boolean setCustomer(Customer customer) {
        UserInfo userInfo = getUserInfo();
        if (userInfo == null) {
            // Without a stored user the customer is dropped and false is returned.
            return false;
        } else {
            userInfo.setCustomer(customer);
            return setUserInfo(userInfo);
        }
    }

    /**
     * The old screens' form: the stored user is always a UserInfo.
     */
    public static boolean setUserInfo(User user) {
        // The cast throws ClassCastException when user is not a UserInfo.
        return setUserInfo((UserInfo) user);
    }

    /**
     * Fetches the user from the server and stores it; then, when message is not null, sends it to
     * its target with the stored user as obj.
     */
    public static void updateUserInfoFromNetwork(@Nullable final Message message) {
        ApiUtils.get(CustomerApi.class)
                .userCenter(getAccessToken())
                .enqueue(new MyCallback<UserInfo>() {
                    @Override
                    public void onResponse(boolean success, ServerResponse<UserInfo> response) {
                        // Failed replies leave storage untouched and the message unsent, and
                        // network errors get MyCallback's default toast.
                        if (success) {
                            setUserInfo(response.getData());
                            if (message != null) {
                                message.obj = response.getData();
                                message.sendToTarget();
                            }
                        }
                    }
                });
    }

    /**
     * "13812345678" gives "138****5678"; a number shorter than 7 characters is returned as is.
     */
    public static String getMaskedMobile(String mobile) {
        if (mobile == null || mobile.length() < 7) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4);
    }

    @Nullable
    public static String getAccessToken() {
        return getPref().getString(KEY_ACCESS_TOKEN, null);
    }

    public static boolean setAccessToken(String accessToken) {
        return getPref().edit().putString(KEY_ACCESS_TOKEN, accessToken).commit();
    }

    private static SharedPreferences getPref() {
        // Looked up on each call; Android returns the same instance for a given name, so no field
        // is kept.
        return App.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
