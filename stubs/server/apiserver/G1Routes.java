// Stand-in for the app's own API server (which can't be had): the routes of the G1 interfaces
// com.welsavex.retrofit.api.* used by the settings screens (replies read by retrofit.MyCallback:
// code, message, data).
package apiserver;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Req;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Comparator;

import static apiserver.ApiServer.CODE_CAPTCHA_WRONG;
import static apiserver.ApiServer.CODE_LOGIN_NAME_EXISTS;
import static apiserver.ApiServer.CODE_PARAM_MISSING;
import static apiserver.ApiServer.CODE_PASSWORD_LENGTH;
import static apiserver.ApiServer.CODE_WRONG_PASSWORD;
import static apiserver.Store.num;
import static apiserver.Store.str;

/**
 * Table appVersions (versionCode, versionName, apkUrl, updateLog, md5, size): the released app
 * versions; none in the seed, a test adds them through store(). feedBack/addFeedBack and
 * findLoginPassword are MainApiRoutes' (G1 sends the same fields). sendSMS replaces MainApiRoutes'
 * route with the same behaviour, plus the data G1 reads when the body is G1's (phoneNumber).
 */
final class G1Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private final Store db;

    private G1Routes(Store db) {
        this.db = db;
    }

    static void register(ApiServer s) {
        G1Routes g = new G1Routes(s.store);
        // CustomerApi
        s.route("POST", "sendSMS", g::sendSms);
        s.route("POST", "updateLoginPassword", g::updateLoginPassword);
        s.route("POST", "bindMobile", g::bindMobile);
        // VersionApi
        s.route("GET", "getVersion", g::version);
    }

    /**
     * Keeps a 6-digit captcha for the mobile (body mobile, or G1's phoneNumber). G1's callers then
     * look for statusCode "0000" in data; the other callers get no data.
     */
    private Object sendSms(Req r) {
        String mobile = r.str("mobile") != null ? r.str("mobile") : r.str("phoneNumber");
        if (mobile == null) throw new ApiException(CODE_PARAM_MISSING, "请输入手机号");
        db.captchas.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
        if (r.str("phoneNumber") == null) return null;
        JsonObject data = new JsonObject();
        data.addProperty("statusCode", "0000");
        data.addProperty("statusMsg", "发送成功");
        return data;
    }

    /** Body: password (the current one), newPassword. */
    private Object updateLoginPassword(Req r) {
        JsonObject user = r.needUser();
        if (r.str("password") == null || !r.str("password").equals(str(user, "password"))) {
            throw new ApiException(CODE_WRONG_PASSWORD, "原密码错误");
        }
        checkPassword(r.str("newPassword"));
        user.addProperty("password", r.str("newPassword"));
        return null;
    }

    /** Body: loginName (the new mobile), smsCode sent to it, password (the current one). */
    private Object bindMobile(Req r) {
        JsonObject user = r.needUser();
        String mobile = r.str("loginName");
        if (mobile == null) throw new ApiException(CODE_PARAM_MISSING, "请输入手机号");
        if (r.str("password") == null || !r.str("password").equals(str(user, "password"))) {
            throw new ApiException(CODE_WRONG_PASSWORD, "登录密码错误");
        }
        if (r.str("smsCode") == null || !r.str("smsCode").equals(db.captchas.get(mobile))) {
            throw new ApiException(CODE_CAPTCHA_WRONG, "验证码错误");
        }
        db.captchas.remove(mobile);
        JsonObject owner = db.find("customers", "loginName", mobile);
        if (owner != null && owner != user) throw new ApiException(CODE_LOGIN_NAME_EXISTS, "该手机号已注册");
        user.addProperty("loginName", mobile);
        return null;
    }

    /** update is true when a version newer than the caller's versionCode has been released. */
    private Object version(Req r) {
        long current = r.q("versionCode") == null ? 0 : Long.parseLong(r.q("versionCode"));
        JsonObject latest = db.table("appVersions").stream()
                .max(Comparator.comparingLong(v -> num(v, "versionCode"))).orElse(null);
        JsonObject data = new JsonObject();
        data.addProperty("update", latest != null && num(latest, "versionCode") > current);
        if (latest != null) {
            data.addProperty("versionCode", num(latest, "versionCode"));
            data.addProperty("versionName", str(latest, "versionName"));
            data.addProperty("apkUrl", str(latest, "apkUrl"));
            data.addProperty("updateLog", str(latest, "updateLog"));
            data.addProperty("newMd5", str(latest, "md5"));
            data.addProperty("targetSize", num(latest, "size"));
        }
        return data;
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ApiException(CODE_PASSWORD_LENGTH, "请输入6-16位密码");
        }
    }
}
