package com.welsavex.util;

import android.content.Context;
import android.support.annotation.Nullable;

import com.welsavex.R;
import com.welsavex.server.domain.Customer;
import com.welsavex.server.domain.CustomerBase;
import com.welsavex.server.domain.Sex;
import com.welsavex.server.domain.UserInfo;

/**
 * The login state under the names the later screens use. It reads and writes UserUtils' store, so
 * both see the same token and user.
 */
public class UserSession {

    /**
     * Returns at once; when logged out it shows UserUtils' login dialog and returns false.
     */
    public static boolean checkLogin(Context context) {
        return UserUtils.checkLogin(context);
    }

    public static boolean isLoggedIn() {
        return UserUtils.hasLogin();
    }

    public static boolean saveToken(String token) {
        return UserUtils.setAccessToken(token);
    }

    public static boolean saveLoginToken(String token) {
        return UserUtils.setAccessToken(token);
    }

    /**
     * A null token logs out.
     */
    public static boolean setToken(String token) {
        return UserUtils.setAccessToken(token);
    }

    public static boolean saveUserInfo(UserInfo userInfo) {
        return UserUtils.setUserInfo(userInfo);
    }

    public static boolean setUserInfo(UserInfo userInfo) {
        return UserUtils.setUserInfo(userInfo);
    }

    @Nullable
    public static UserInfo getUserInfo() {
        return UserUtils.getUserInfo();
    }

    @Nullable
    public static Customer getCustomer() {
        return UserUtils.getCustomer();
    }

    @Nullable
    public static Customer getCustomerBase() {
        return UserUtils.getCustomer();
    }

    @Nullable
    public static Customer getCurrentCustomer() {
        return UserUtils.getCustomer();
    }

    @Nullable
    public static Customer getUser() {
        return UserUtils.getCustomer();
    }

    @Nullable
    public static Customer getCurrentUser() {
        return UserUtils.getCustomer();
    }

    /**
     * The logged-in customer's id, or null when logged out.
     */
    @Nullable
    public static String getUserId() {
        Customer customer = UserUtils.getCustomer();
        return customer == null ? null : customer.getId();
    }

    /**
     * The icon shown right of a user's name: the sex icon of a Customer, as the discovery detail
     * shows it, and 0 (none) when the sex is not set or the user is no Customer.
     */
    public static int getBadgeResId(CustomerBase customer) {
        Sex sex = customer instanceof Customer ? ((Customer) customer).getSex() : null;
        if (sex == Sex.MALE) {
            return R.drawable.ic_male;
        } else if (sex == Sex.FEMALE) {
            return R.drawable.ic_female;
        }
        return 0;
    }
}
