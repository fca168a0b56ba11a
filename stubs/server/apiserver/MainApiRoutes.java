// Stand-in for the app's own API server (which can't be had): the routes of the app's
// com.welsavex.server.api interfaces (replies in the shape of server.ServerResponse).
package apiserver;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static apiserver.ApiServer.CODE_ACCESS_VIOLATION;
import static apiserver.ApiServer.CODE_CAPTCHA_WRONG;
import static apiserver.ApiServer.CODE_LOGIN_NAME_EXISTS;
import static apiserver.ApiServer.CODE_NOT_FOUND;
import static apiserver.ApiServer.CODE_PARAM_MISSING;
import static apiserver.ApiServer.CODE_PASSWORD_LENGTH;
import static apiserver.ApiServer.CODE_WRONG_PASSWORD;
import static apiserver.Store.arr;
import static apiserver.Store.num;
import static apiserver.Store.obj;
import static apiserver.Store.str;

/**
 * Tables: customers, follows, activities (+ activityTypes), orders (sign-ups), activityCollects,
 * discoveries, discoveryCollects, comments, thumbsups, parttimeJobs (+ parttimeTypes, payMethods),
 * messages, adverts, the area tables, reportTypes, reports, feedbacks, credits, exchanges, signs,
 * coinRecords (customerId, des, num, createDate).
 * Stored rows keep ids (customerId, ...) where the app's objects nest other objects; the views
 * below build the nested objects, counts and the caller's own state (concern, join status, ...).
 */
final class MainApiRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String[] SECRET_FIELDS = {"password", "smsCode", "oldPassword", "newPassword"};
    private final Store db;

    MainApiRoutes(Store db) {
        this.db = db;
    }

    static void register(ApiServer s) {
        MainApiRoutes m = new MainApiRoutes(s.store);
        Store db = s.store;
        // ActApi
        s.route("GET", "activity/findHomePage", r -> r.page(m.actViews(r, m.activities(r, "home", null))));
        s.route("GET", "activity/list", r -> r.page(m.actViews(r, m.activities(r, r.q("sortType"), r.q("customerId")))));
        s.route("GET", "activity/searchActivity", r -> r.page(m.actViews(r, m.activities(r, r.q("sortType"), null))));
        s.route("GET", "activity/detail", m::activityDetail);
        s.route("POST", "activity/create", m::createActivity);
        s.route("GET", "activity/buyers", m::buyers);
        s.route("GET", "activity/myList", r -> r.page(m.actViews(r, m.activities(r, "new", m.owner(r)))));
        s.route("GET", "activity/activityType", r -> db.table("activityTypes"));
        s.route("GET", "activity/getActivityCollectExist", r -> {
            String uid = m.uid(r);
            JsonObject data = new JsonObject();
            data.addProperty("isExist", db.count("activityCollects", m.rowOf(uid, "activityId", r.q("activityId"))) > 0);
            return data;
        });
        s.route("POST", "activity/collectActivity", r -> m.collect(r, "activityCollects", "activityId", true));
        s.route("POST", "activity/cancelActivityCollect", r -> m.collect(r, "activityCollects", "activityId", false));
        s.route("GET", "activity/getActivityCollect", m::activityCollects);
        s.route("POST", "activity/inputFieldsSubmit", m::joinActivity);
        s.route("GET", "activity/share", r -> {
            JsonObject act = m.need("activities", "id", r.q("id"), "活动不存在");
            act.addProperty("shares", num(act, "shares") + 1);
            return null;
        });
        // AdvertApi
        s.route("GET", "advert/{advertPosCode}", r -> db.where("adverts",
                a -> r.path("advertPosCode").equals(str(a, "advertPosCode")) && !"false".equals(str(a, "showFlag"))));
        // AliyunApi: fake STS keys; the OSS requests that follow are not checked
        s.route("POST", "aliyun/clientSts", r -> {
            SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(TimeZone.getTimeZone("UTC"));
            JsonObject sts = new JsonObject();
            sts.addProperty("accessKeyId", "STS.standin");
            sts.addProperty("accessKeySecret", "standin-secret");
            sts.addProperty("securityToken", "standin-token-" + UUID.randomUUID());
            sts.addProperty("expireDate", iso.format(new Date(new Date().getTime() + 3600_000L)));
            return sts;
        });
        // AreaApi
        s.route("GET", "queryAllProvinces", r -> db.table("provinces"));
        s.route("GET", "queryCitiesByProvinceId/{provinceId}", r -> db.where("cities", "provinceId", r.path("provinceId")));
        s.route("GET", "queryAreasByCityId/{cityId}", r -> db.where("areas", "cityId", r.path("cityId")));
        s.route("GET", "queryUniversityById", r -> r.q("pid") == null ? db.table("universities")
                : db.where("universities", "provinceId", r.q("pid")));
        // CommentApi
        s.route("GET", "comment/comments", r -> r.page(m.comments(r.q("commentType"), r.q("targetId"), true)));
        s.route("POST", "comment/pubComment", m::pubComment);
        // CustomerApi
        s.route("POST", "register", m::register);
        s.route("POST", "login", m::login);
        s.route("POST", "updateCustomer", m::updateCustomer);
        s.route("POST", "findLoginPassword", m::findLoginPassword);
        s.route("GET", "userCenter", r -> r.q("customerId") == null ? m.userInfo(r.needUser())
                : m.userInfo(m.need("customers", "customerId", r.q("customerId"), "用户不存在"), r.userId()));
        s.route("GET", "customerInfo/sign", m::sign);
        // DiscoveryApi
        s.route("GET", "discovery/list", r -> r.page(m.discViews(r, m.discoveries(d ->
                (r.q("releaseType") == null || r.q("releaseType").equals(str(d, "releaseType")))
                        && (r.q("discoveryType") == null || ("bx".equals(r.q("discoveryType"))
                                ? String.valueOf(str(r.user(), "universityId")).equals(str(d, "unversityId"))
                                : r.q("discoveryType").equals(str(d, "discoveryType"))))))));
        s.route("GET", "discovery/concernList", r -> {
            Set<String> followed = db.where("follows", "followerId", m.uid(r)).stream()
                    .map(f -> str(f, "followedId")).collect(Collectors.toSet());
            return r.page(m.discViews(r, m.discoveries(d -> followed.contains(str(d, "customerId")))));
        });
        s.route("GET", "discovery/myList", r -> {
            String owner = m.owner(r);
            return r.page(m.discViews(r, m.discoveries(d -> owner.equals(str(d, "customerId")))));
        });
        s.route("GET", "discovery/getCollectList", r -> {
            String uid = m.uid(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : m.newestFirst(db.where("discoveryCollects", "customerId", uid), "createTime")) {
                JsonObject d = db.find("discoveries", "discoveryId", str(c, "discoveryId"));
                if (d == null) continue;
                JsonObject row = new JsonObject();
                row.add("discovery", m.discView(d, uid));
                rows.add(row);
            }
            return r.page(rows);
        });
        s.route("GET", "discovery/find", r -> {
            JsonObject d = m.need("discoveries", "discoveryId", r.q("discoveryId"), "动态不存在");
            String uid = r.userId();
            JsonObject data = new JsonObject();
            data.addProperty("collectStatus", db.count("discoveryCollects", m.rowOf(uid, "discoveryId", str(d, "discoveryId"))) > 0);
            data.addProperty("thumbsupStatus", db.count("thumbsups", m.rowOf(uid, "objectId", str(d, "discoveryId"))) > 0);
            data.add("discoveryInfo", m.discView(d, uid));
            return data;
        });
        s.route("POST", "discovery/collect", r -> m.collect(r, "discoveryCollects", "discoveryId", true));
        s.route("POST", "discovery/cancelCollect", r -> m.collect(r, "discoveryCollects", "discoveryId", false));
        s.route("POST", "discovery/pubDiscovery", m::pubDiscovery);
        // ExchangeApi
        s.route("GET", "exchange/findExchangeRecord", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : m.newestFirst(db.where("exchanges", "customerId", m.uid(r)), "createTime")) {
                JsonObject row = e.deepCopy();
                row.add("credit", db.find("credits", "id", str(e, "creditId")));
                rows.add(row);
            }
            return r.page(rows);
        });
        // FeedbackApi
        s.route("POST", "feedBack/addFeedBack", r -> {
            if (r.str("content") == null) throw new ApiException(CODE_PARAM_MISSING, "请填写反馈内容");
            JsonObject feedback = r.body().deepCopy();
            feedback.addProperty("customerId", r.userId());
            feedback.addProperty("createTime", Store.now());
            db.add("feedbacks", feedback);
            return null;
        });
        // MyConcernApi
        s.route("GET", "getMyConcernList", r -> r.page(m.follows(r, "followerId")));
        s.route("GET", "getFansList", r -> r.page(m.follows(r, "followedId")));
        s.route("POST", "addMyConcern", r -> m.follow(r, true));
        s.route("POST", "cancelMyConcern", r -> m.follow(r, false));
        // OrderApi
        s.route("GET", "order/findByCustomerIdOrderList", m::orders);
        // ParttimeApi
        s.route("GET", "parttime/getParttimeType", r -> db.table("parttimeTypes"));
        s.route("GET", "parttime/getParttimeJobList", m::parttimeJobs);
        s.route("POST", "parttime/create", m::createParttimeJob);
        s.route("GET", "parttime/findDetailJob", r ->
                m.jobView(m.need("parttimeJobs", "id", r.q("id"), "兼职不存在"), r.userId()));
        s.route("GET", "parttime/myList", r -> {
            String owner = m.owner(r);
            return r.page(m.newestFirst(db.where("parttimeJobs", "customerId", owner), "createTime").stream()
                    .map(j -> m.jobView(j, r.userId())).collect(Collectors.toList()));
        });
        // PushApi
        s.route("GET", "push/person", r -> r.page(m.newestFirst(db.where("messages", "customerId", m.uid(r)), "sendTime")));
        s.route("POST", "sendSMS", r -> {
            String mobile = r.str("mobile") != null ? r.str("mobile") : r.str("phoneNumber");
            if (mobile == null) throw new ApiException(CODE_PARAM_MISSING, "请输入手机号");
            db.captchas.put(mobile, String.format("%06d", RANDOM.nextInt(1_000_000)));
            return null;
        });
        // ReportApi
        s.route("GET", "report/getReportType", r -> r.page(db.table("reportTypes")));
        s.route("POST", "report/addReport", r -> {
            if (r.str("objectId") == null && r.str("targetId") == null) throw new ApiException(CODE_PARAM_MISSING, "缺少举报对象");
            JsonObject report = r.body().deepCopy();
            report.addProperty("id", db.newId("rp"));
            report.addProperty("customerId", r.userId());
            report.addProperty("reportTime", Store.now());
            db.add("reports", report);
            return null;
        });
        // ThumbsupApi
        s.route("GET", "thumbsup/getBeThumbUserList", r -> {
            String uid = m.uid(r);
            return r.page(m.newestFirst(db.where("thumbsups", t -> !uid.equals(str(t, "customerId"))
                    && uid.equals(str(m.target(str(t, "thumbsupType"), str(t, "objectId")), "customerId"))), "createTime")
                    .stream().map(m::thumbView).collect(Collectors.toList()));
        });
        s.route("POST", "thumbsup/addThumbsup", m::thumbsup);
    }

    // ---- common ----

    String uid(Req r) {
        return str(r.needUser(), "customerId");
    }

    /** The customerId parameter, or else the caller. */
    private String owner(Req r) {
        return r.q("customerId") != null ? r.q("customerId") : uid(r);
    }

    JsonObject need(String table, String field, String value, String notFound) {
        JsonObject row = db.find(table, field, value);
        if (row == null) throw new ApiException(CODE_NOT_FOUND, notFound);
        return row;
    }

    Predicate<JsonObject> rowOf(String customerId, String field, String value) {
        return row -> customerId != null && customerId.equals(str(row, "customerId")) && value != null && value.equals(str(row, field));
    }

    List<JsonObject> newestFirst(List<JsonObject> rows, String dateField) {
        rows.sort(Comparator.comparing((JsonObject o) -> Objects.toString(str(o, dateField), "")).reversed());
        return rows;
    }

    /**
     * The activity, discovery, part-time job, activity site or information item that a comment or
     * thumbs-up type and id name; an id naming a comment (a reply, or a liked comment) gives that
     * comment with its author as customerId.
     */
    private JsonObject target(String type, String id) {
        if (type == null) return null;
        JsonObject target;
        switch (type) {
            case "activity": target = db.find("activities", "id", id); break;
            case "discovery": case "DISCOVERY": target = db.find("discoveries", "discoveryId", id); break;
            case "parttimeJob": case "PARTTIME": target = db.find("parttimeJobs", "id", id); break;
            case "activitySite": case "ACTIVITYSITE": target = db.find("activitySites", "id", id); break;
            case "information": target = db.find("informations", "informationId", id); break;
            default: target = null;
        }
        JsonObject comment = target == null ? db.find("comments", "commentId", id) : null;
        if (comment != null) {
            target = comment.deepCopy();
            target.addProperty("customerId", str(comment, "commentCustomerId"));
        }
        return target;
    }

    private void message(String customerId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("customerId", customerId);
        message.addProperty("messageContent", text);
        message.addProperty("sendTime", Store.now());
        db.add("messages", message);
    }

    private boolean follows(String followerId, String followedId) {
        return followerId != null && db.count("follows",
                f -> followerId.equals(str(f, "followerId")) && String.valueOf(followedId).equals(str(f, "followedId"))) > 0;
    }

    /** Adds (on) or removes the caller's row naming body[field] in a collect table. */
    private Object collect(Req r, String table, String field, boolean on) {
        String uid = uid(r);
        String id = r.str(field);
        if (on) need(table.equals("activityCollects") ? "activities" : "discoveries", field.equals("activityId") ? "id" : field, id, "收藏的内容不存在");
        db.remove(table, rowOf(uid, field, id));
        if (on) {
            JsonObject row = new JsonObject();
            row.addProperty("customerId", uid);
            row.addProperty(field, id);
            row.addProperty("createTime", Store.now());
            db.add(table, row);
        }
        return null;
    }

    // ---- users ----

    /** A Customer as others see it: no secrets; counts; concern = the viewer follows this user. */
    JsonObject customerView(JsonObject c, String viewerId) {
        if (c == null) return null;
        JsonObject v = c.deepCopy();
        for (String secret : SECRET_FIELDS) v.remove(secret);
        String id = str(c, "customerId");
        v.addProperty("fansCount", db.count("follows", f -> id.equals(str(f, "followedId"))));
        v.addProperty("concernCount", db.count("follows", f -> id.equals(str(f, "followerId"))));
        v.addProperty("activityCount", db.count("activities", a -> id.equals(str(a, "customerId"))));
        v.addProperty("parttimeCount", db.count("parttimeJobs", j -> id.equals(str(j, "customerId"))));
        v.addProperty("concern", follows(viewerId, id));
        return v;
    }

    JsonObject customer(String customerId, String viewerId) {
        return customerView(db.find("customers", "customerId", customerId), viewerId);
    }

    /** A CommentCustomer. */
    JsonObject commentCustomer(String customerId) {
        JsonObject c = db.find("customers", "customerId", customerId);
        if (c == null) return null;
        JsonObject v = new JsonObject();
        v.addProperty("customerId", customerId);
        v.addProperty("nickName", str(c, "nickName"));
        v.addProperty("headImgAbs", str(c, "headImgAbs"));
        v.addProperty("avatar", str(c, "headImg"));
        return v;
    }

    private JsonObject userInfo(JsonObject user) {
        return userInfo(user, str(user, "customerId"));
    }

    /** The user's info as the viewer sees it: concern says whether the viewer follows them. */
    private JsonObject userInfo(JsonObject user, String viewerId) {
        String id = str(user, "customerId");
        JsonObject info = new JsonObject();
        info.add("customer", customerView(user, viewerId));
        info.addProperty("id", id);
        info.addProperty("customerId", id);
        info.addProperty("loginName", str(user, "loginName"));
        info.addProperty("name", str(user, "name"));
        info.addProperty("inviteQRCodeUrl", str(user, "inviteQRCodeUrl"));
        JsonObject account = new JsonObject();
        account.addProperty("userId", id);
        info.add("account", account);
        G1Routes.addUserFields(db, db.ossUrl, info, user);
        return info;
    }

    private JsonObject loginInfo(String customerId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(token, customerId);
        JsonObject info = new JsonObject();
        info.addProperty("sessionId", token);
        return info;
    }

    /** Checks body.smsCode against the last captcha sent to the mobile, then forgets that captcha. */
    private void checkCaptcha(String mobile, String captcha) {
        if (captcha == null || !captcha.equals(db.captchas.get(mobile))) {
            throw new ApiException(CODE_CAPTCHA_WRONG, "验证码错误");
        }
        db.captchas.remove(mobile);
    }

    static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 16) {
            throw new ApiException(CODE_PASSWORD_LENGTH, "请输入6-16位密码");
        }
    }

    private Object register(Req r) {
        String mobile = r.str("loginName");
        if (mobile == null) throw new ApiException(CODE_PARAM_MISSING, "请输入手机号");
        checkPassword(r.str("password"));
        if (r.str("smsCode") != null) checkCaptcha(mobile, r.str("smsCode"));
        if (db.find("customers", "loginName", mobile) != null) throw new ApiException(CODE_LOGIN_NAME_EXISTS, "该手机号已注册");
        JsonObject c = new JsonObject();
        String id = db.newId("c");
        c.addProperty("customerId", id);
        c.addProperty("loginName", mobile);
        c.addProperty("password", r.str("password"));
        c.addProperty("nickName", r.str("nickName") != null ? r.str("nickName") : "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
        for (String field : new String[]{"name", "sex", "type", "universityId", "universityName", "headImg", "headImgAbs", "sign"}) {
            if (r.str(field) != null) c.addProperty(field, r.str(field));
        }
        if (str(c, "type") == null) c.addProperty("type", "INSTUDENT");
        JsonObject coins = new JsonObject();
        coins.addProperty("customerId", id);
        coins.addProperty("balance", 0);
        c.add("coinAccount", coins);
        c.addProperty("createTime", Store.now());
        db.add("customers", c);
        return loginInfo(id);
    }

    private Object login(Req r) {
        JsonObject c = db.find("customers", "loginName", r.str("loginName"));
        if (c == null || r.str("password") == null || !r.str("password").equals(str(c, "password"))) {
            throw new ApiException(CODE_WRONG_PASSWORD, "登录失败，账号或密码错误");
        }
        return loginInfo(str(c, "customerId"));
    }

    /** Changes the profile fields that the body carries. */
    private Object updateCustomer(Req r) {
        JsonObject user = r.needUser();
        for (String field : new String[]{"nickName", "name", "sex", "sign", "universityId", "universityName", "headImg", "headImgAbs"}) {
            if (r.body().has(field)) user.add(field, r.body().get(field));
        }
        if (r.str("headImg") != null && r.str("headImgAbs") == null) user.addProperty("headImgAbs", G1Routes.abs(db.ossUrl, r.str("headImg")));
        return null;
    }

    private Object findLoginPassword(Req r) {
        String mobile = r.str("loginName");
        if (mobile == null) throw new ApiException(CODE_PARAM_MISSING, "请输入手机号");
        checkCaptcha(mobile, r.str("smsCode"));
        JsonObject c = need("customers", "loginName", mobile, "该手机号未注册");
        String password = r.str("newPassword") != null ? r.str("newPassword") : r.str("password");
        checkPassword(password);
        c.addProperty("password", password);
        db.sessions.values().removeIf(str(c, "customerId")::equals);
        return null;
    }

    /** Daily sign-in: +5 school coins once a day. */
    private Object sign(Req r) {
        JsonObject user = r.needUser();
        String uid = str(user, "customerId");
        String today = Store.now().substring(0, 10);
        if (db.count("signs", s -> uid.equals(str(s, "customerId")) && today.equals(str(s, "date"))) > 0) {
            throw new ApiException(1, "今天已经签到过了");
        }
        int signNum = 5;
        JsonObject sign = new JsonObject();
        sign.addProperty("customerId", uid);
        sign.addProperty("date", today);
        sign.addProperty("signNum", signNum);
        db.add("signs", sign);
        JsonObject coins = obj(user, "coinAccount");
        if (coins == null) {
            coins = new JsonObject();
            coins.addProperty("customerId", uid);
            user.add("coinAccount", coins);
        }
        coins.addProperty("balance", num(coins, "balance") + signNum);
        JsonObject record = new JsonObject();
        record.addProperty("customerId", uid);
        record.addProperty("des", "每日签到");
        record.addProperty("num", signNum);
        record.addProperty("createDate", Store.now());
        db.add("coinRecords", record);
        JsonObject data = new JsonObject();
        data.addProperty("signNum", signNum);
        data.addProperty("schoolCoin", num(coins, "balance"));
        return data;
    }

    /** MyConcern rows where the user (customerId or the caller) is in column side of follows. */
    private List<JsonObject> follows(Req r, String side) {
        String owner = owner(r);
        String viewer = r.userId();
        return newestFirst(db.where("follows", side, owner), "createTime").stream().map(f -> {
            JsonObject row = new JsonObject();
            row.add("createUser", customer(str(f, "followerId"), viewer));
            row.add("concernUser", customer(str(f, "followedId"), viewer));
            return row;
        }).collect(Collectors.toList());
    }

    private Object follow(Req r, boolean on) {
        JsonObject user = r.needUser();
        String uid = str(user, "customerId");
        String target = r.str("concernUserId");
        need("customers", "customerId", target, "用户不存在");
        if (uid.equals(target)) throw new ApiException(CODE_ACCESS_VIOLATION, "不能关注自己");
        boolean was = db.remove("follows", f -> uid.equals(str(f, "followerId")) && target.equals(str(f, "followedId")));
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("followerId", uid);
            f.addProperty("followedId", target);
            f.addProperty("createTime", Store.now());
            db.add("follows", f);
            if (!was) message(target, str(user, "nickName") + "关注了你");
        }
        return null;
    }

    // ---- activities ----

    /**
     * Activities as the query asks (activityTypeId, universityId, dateType, keyword; customerId
     * as given), sorted by sortType: home (home-page ones first), remen (most viewed), school (the
     * caller's university first), time (soonest start), otherwise newest.
     */
    private List<JsonObject> activities(Req r, String sortType, String customerId) {
        String typeId = r.q("activityTypeId");
        String universityId = r.q("universityId");
        String keyword = r.q("keyword");
        Date[] range = dateRange(r.q("dateType"));
        List<JsonObject> rows = db.where("activities", a ->
                (customerId == null || customerId.equals(str(a, "customerId")))
                        && (typeId == null || typeId.equals(str(obj(a, "activityType"), "activityTypeId")))
                        && (universityId == null || str(a, "universityId") == null || universityId.equals(str(a, "universityId")))
                        && (keyword == null || (str(a, "title") + str(a, "address") + str(a, "content")).contains(keyword))
                        && (range == null || overlaps(a, range)));
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject a) -> Objects.toString(str(a, "publishTime"), "")).reversed();
        String school = universityId != null ? universityId : str(r.user(), "universityId");
        Comparator<JsonObject> order;
        switch (String.valueOf(sortType)) {
            case "home": order = Comparator.comparing((JsonObject a) -> str(a, "homePage") == null).thenComparing(newest); break;
            case "remen": order = Comparator.comparing((JsonObject a) -> -num(a, "views")).thenComparing(newest); break;
            case "school": order = Comparator.comparing((JsonObject a) -> school == null || !school.equals(str(a, "universityId"))).thenComparing(newest); break;
            case "time": order = Comparator.comparing((JsonObject a) -> Objects.toString(str(a, "startTime"), "")); break;
            default: order = newest;
        }
        rows.sort(order);
        return rows;
    }

    /** today, tomorrow, week (7 days), weekend (the coming Saturday and Sunday), month (30 days). */
    private static Date[] dateRange(String dateType) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        int days;
        switch (String.valueOf(dateType)) {
            case "today": days = 1; break;
            case "tomorrow": from.add(Calendar.DAY_OF_MONTH, 1); days = 1; break;
            case "week": days = 7; break;
            case "month": days = 30; break;
            case "weekend":
                int dow = from.get(Calendar.DAY_OF_WEEK);
                if (dow == Calendar.SUNDAY) {
                    days = 1;
                } else {
                    from.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - dow);
                    days = 2;
                }
                break;
            default: return null;
        }
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, days);
        return new Date[]{from.getTime(), to.getTime()};
    }

    private static boolean overlaps(JsonObject a, Date[] range) {
        Date start = Store.date(str(a, "startTime"));
        Date end = Store.date(str(a, "endTime"));
        return start != null && start.before(range[1]) && !(end != null ? end : start).before(range[0]);
    }

    private List<JsonObject> actViews(Req r, List<JsonObject> rows) {
        String viewer = r.userId();
        return rows.stream().map(a -> actView(a, viewer)).collect(Collectors.toList());
    }

    /** An ActInfo for this viewer: creator, type, tickets sold, counts, concern, join status, check-in. */
    private JsonObject actView(JsonObject a, String viewerId) {
        JsonObject v = a.deepCopy();
        String id = str(a, "id");
        v.add("createUser", customer(str(a, "customerId"), viewerId));
        v.addProperty("concern", follows(viewerId, str(a, "customerId")));
        JsonObject type = db.find("activityTypes", "activityTypeId", str(obj(a, "activityType"), "activityTypeId"));
        if (type == null) {
            type = new JsonObject();
            type.addProperty("name", "其他");
            type.addProperty("colorFlag", "#9E9E9E");
        }
        v.add("activityType", type);
        JsonArray costs = new JsonArray();
        for (JsonElement c : arr(a, "activityCostList")) {
            JsonObject cost = c.getAsJsonObject().deepCopy();
            long sold = sold(id, str(cost, "ticketId"));
            cost.addProperty("salesVolume", sold);
            cost.addProperty("signUpCount", sold);
            costs.add(cost);
        }
        v.add("activityCostList", costs);
        v.addProperty("applyNum", db.count("orders", o -> id.equals(str(o, "activityId"))));
        v.addProperty("commentCount", db.count("comments", c -> "activity".equals(str(c, "commentType")) && id.equals(str(c, "targetId"))));
        v.addProperty("views", num(a, "views"));
        v.addProperty("shares", num(a, "shares"));
        v.addProperty("activityJoinStatus", joinStatus(a, viewerId).toString());
        v.addProperty("isCheckIn", db.count("orders", o -> rowOf(viewerId, "activityId", id).test(o) && str(o, "checkInTime") != null) > 0);
        return v;
    }

    private long sold(String activityId, String ticketId) {
        return db.count("orders", o -> activityId.equals(str(o, "activityId")) && String.valueOf(ticketId).equals(str(o, "ticketId")));
    }

    /** ActivityJoinStatus: 0 can join, 6 joined; 2 own, 3 ended, 4 full, 5 started (not joinable). */
    private JsonObject joinStatus(JsonObject a, String viewerId) {
        String id = str(a, "id");
        Date now = new Date();
        Date start = Store.date(str(a, "startTime"));
        Date end = Store.date(str(a, "endTime"));
        boolean full = true;
        for (JsonElement c : arr(a, "activityCostList")) {
            full &= sold(id, str(c.getAsJsonObject(), "ticketId")) >= num(c.getAsJsonObject(), "quantity");
        }
        JsonObject status = new JsonObject();
        if (db.count("orders", rowOf(viewerId, "activityId", id)) > 0) {
            status.addProperty("code", 6);
            status.addProperty("text", "已报名");
        } else if (end != null && end.before(now)) {
            status.addProperty("code", 3);
            status.addProperty("text", "活动已结束");
        } else if (start != null && start.before(now)) {
            status.addProperty("code", 5);
            status.addProperty("text", "活动进行中");
        } else if (viewerId != null && viewerId.equals(str(a, "customerId"))) {
            status.addProperty("code", 2);
            status.addProperty("text", "我发起的活动");
        } else if (full) {
            status.addProperty("code", 4);
            status.addProperty("text", "名额已满");
        } else {
            status.addProperty("code", 0);
            status.addProperty("text", "我要报名");
        }
        return status;
    }

    private Object activityDetail(Req r) {
        JsonObject a = need("activities", "id", r.q("id"), "活动不存在");
        if ("true".equals(r.q("incviews"))) a.addProperty("views", num(a, "views") + 1);
        return actView(a, r.userId());
    }

    private Object createActivity(Req r) {
        String uid = uid(r);
        if (r.str("title") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入活动标题");
        JsonObject a = r.body().deepCopy();
        for (String computed : new String[]{"createUser", "concern", "activityJoinStatus", "applyNum", "commentCount", "buyers"}) a.remove(computed);
        a.addProperty("id", db.newId("act"));
        a.addProperty("customerId", uid);
        a.addProperty("publishTime", Store.now());
        if (str(a, "pictureUrlAbs") == null) a.addProperty("pictureUrlAbs", G1Routes.abs(db.ossUrl, str(a, "pictureUrl")));
        if (str(a, "universityId") == null && str(a, "universityName") == null) a.addProperty("universityName", "所有大学");
        a.addProperty("views", 0);
        a.addProperty("shares", 0);
        JsonArray costs = arr(a, "activityCostList");
        if (costs.size() == 0) {
            JsonObject free = new JsonObject();
            free.addProperty("name", "免费票");
            free.addProperty("price", 0);
            costs.add(free);
        }
        for (JsonElement c : costs) {
            JsonObject cost = c.getAsJsonObject();
            cost.addProperty("ticketId", db.newId("t"));
            cost.remove("salesVolume");
            cost.remove("signUpCount");
            if (str(cost, "quantity") == null) cost.addProperty("quantity", num(a, "personNumTol"));
        }
        a.add("activityCostList", costs);
        db.add("activities", a);
        return actView(a, uid);
    }

    /** Page<Customer> of those who joined, in the order they joined. */
    private Object buyers(Req r) {
        String id = r.q("id");
        String viewer = r.userId();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : db.where("orders", "activityId", id)) {
            JsonObject c = customer(str(o, "customerId"), viewer);
            if (c != null && rows.stream().noneMatch(b -> str(b, "customerId").equals(str(c, "customerId")))) rows.add(c);
        }
        return r.page(rows);
    }

    private Object activityCollects(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : newestFirst(db.where("activityCollects", "customerId", uid(r)), "createTime")) {
            JsonObject a = db.find("activities", "id", str(c, "activityId"));
            if (a == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("activityId", str(a, "id"));
            for (String field : new String[]{"title", "address", "province", "city", "startTime", "endTime", "pictureUrlAbs"}) {
                item.addProperty(field, str(a, field));
            }
            rows.add(item);
        }
        return r.page(rows);
    }

    /** Signs the caller up with body.ticketId (or the first ticket) and orderApply name/mobile. */
    private Object joinActivity(Req r) {
        String uid = uid(r);
        JsonObject a = need("activities", "id", r.str("activityId"), "活动不存在");
        JsonObject status = joinStatus(a, uid);
        int code = (int) num(status, "code");
        if (code == 6) throw new ApiException(1, "您已报名该活动");
        if (code != 0 && code != 4) throw new ApiException(1033, str(status, "text"));
        JsonObject ticket = null;
        for (JsonElement c : arr(a, "activityCostList")) {
            if (ticket == null && (r.str("ticketId") == null || r.str("ticketId").equals(str(c.getAsJsonObject(), "ticketId")))) {
                ticket = c.getAsJsonObject();
            }
        }
        if (ticket == null) throw new ApiException(CODE_NOT_FOUND, "票种不存在");
        if (sold(str(a, "id"), str(ticket, "ticketId")) >= num(ticket, "quantity")) throw new ApiException(1031, "活动票数不足");
        JsonObject apply = obj(r.body(), "orderApply");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", db.newId("o"));
        order.addProperty("customerId", uid);
        order.addProperty("activityId", str(a, "id"));
        order.addProperty("ticketId", str(ticket, "ticketId"));
        order.addProperty("name", str(apply, "name"));
        order.addProperty("mobile", str(apply, "mobile"));
        order.addProperty("createTime", Store.now());
        db.add("orders", order);
        message(uid, "您已成功报名活动「" + str(a, "title") + "」");
        return null;
    }

    /** Page<Order>: the caller's sign-ups with their activities. */
    private Object orders(Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(db.where("orders", "customerId", uid(r)), "createTime")) {
            JsonObject a = db.find("activities", "id", str(o, "activityId"));
            JsonObject row = o.deepCopy();
            row.addProperty("activityTitle", str(a, "title"));
            row.addProperty("address", str(a, "address"));
            row.addProperty("activityStartTime", str(a, "startTime"));
            row.addProperty("pictureUrlAbs", str(a, "pictureUrlAbs"));
            rows.add(row);
        }
        return r.page(rows);
    }

    // ---- comments ----

    private List<JsonObject> comments(String type, String targetId, boolean newest) {
        List<JsonObject> rows = db.where("comments", c -> String.valueOf(type).equals(str(c, "commentType"))
                && String.valueOf(targetId).equals(str(c, "targetId")));
        rows.sort(Comparator.comparing((JsonObject c) -> Objects.toString(str(c, "createDate"), "")));
        if (newest) Collections.reverse(rows);
        return rows.stream().map(this::commentView).collect(Collectors.toList());
    }

    JsonObject commentView(JsonObject c) {
        JsonObject v = c.deepCopy();
        v.add("commentCustomer", commentCustomer(str(c, "commentCustomerId")));
        if (str(c, "pcomCustomerId") != null) v.add("pcomCustomer", commentCustomer(str(c, "pcomCustomerId")));
        return v;
    }

    /** Stores a comment (or a reply: refComment and pcomCustomer) and tells the owner. */
    private Object pubComment(Req r) {
        JsonObject user = r.needUser();
        String uid = str(user, "customerId");
        JsonArray pictures = arr(r.body(), "pictures");
        if (r.str("commentContent") == null && pictures.size() == 0) throw new ApiException(CODE_PARAM_MISSING, "请输入评论内容");
        String type = r.str("commentType");
        String targetId = r.str("targetId");
        JsonObject target = target(type, targetId);
        if (target == null) throw new ApiException(CODE_NOT_FOUND, "评论的内容不存在");
        String ownerId = str(target, "customerId");
        JsonObject c = new JsonObject();
        c.addProperty("commentId", db.newId("cm"));
        c.addProperty("targetId", targetId);
        c.addProperty("commentType", type);
        c.addProperty("targetCustomerId", r.str("targetCustomerId"));
        c.addProperty("commentCustomerId", uid);
        c.addProperty("commentContent", r.str("commentContent"));
        c.add("pictures", pictures);
        c.add("picturesAbs", G1Routes.abs(db.ossUrl, arr(r.body(), "picturesAbs").size() > 0 ? arr(r.body(), "picturesAbs") : pictures));
        String ref = r.str("refComment");
        c.addProperty("aimId", ref == null ? "0" : ref);
        if (ref != null) c.addProperty("refComment", ref);
        String replyTo = str(obj(r.body(), "pcomCustomer"), "customerId");
        if (replyTo == null && ref != null) replyTo = str(db.find("comments", "commentId", ref), "commentCustomerId");
        if (replyTo != null) c.addProperty("pcomCustomerId", replyTo);
        c.addProperty("createDate", Store.now());
        db.add("comments", c);
        if (ownerId != null && !uid.equals(ownerId)) message(ownerId, str(user, "nickName") + "评论了你：" + String.valueOf(r.str("commentContent")));
        if (replyTo != null && !replyTo.equals(uid) && !replyTo.equals(ownerId)) {
            message(replyTo, str(user, "nickName") + "回复了你：" + String.valueOf(r.str("commentContent")));
        }
        return null;
    }

    // ---- discoveries and thumbs-up ----

    List<JsonObject> discoveries(Predicate<JsonObject> filter) {
        return newestFirst(db.where("discoveries", filter), "createDate");
    }

    List<JsonObject> discViews(Req r, List<JsonObject> rows) {
        String viewer = r.userId();
        return rows.stream().map(d -> discView(d, viewer)).collect(Collectors.toList());
    }

    /** A Discovery: author, comments (oldest first), likes and their counts. */
    private JsonObject discView(JsonObject d, String viewerId) {
        JsonObject v = d.deepCopy();
        String id = str(d, "discoveryId");
        v.add("customer", customer(str(d, "customerId"), viewerId));
        JsonArray comments = new JsonArray();
        comments("discovery", id, false).forEach(comments::add);
        v.add("commentlist", comments);
        v.addProperty("commentAmount", comments.size());
        JsonArray thumbs = new JsonArray();
        JsonArray likers = new JsonArray();
        for (JsonObject t : db.where("thumbsups", "objectId", id)) {
            thumbs.add(thumbView(t));
            likers.add(commentCustomer(str(t, "customerId")));
        }
        v.add("thumbsuplist", thumbs);
        v.add("likeCustomer", likers);
        v.addProperty("likeAmount", thumbs.size());
        if (str(d, "pictureListAbs") == null) v.add("pictureListAbs", arr(d, "pictureList"));
        return v;
    }

    /** A Thumbsup with its ThumbSupCustomer. */
    private JsonObject thumbView(JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject c = db.find("customers", "customerId", str(t, "customerId"));
        if (c != null) {
            JsonObject liker = new JsonObject();
            liker.addProperty("customerId", str(c, "customerId"));
            liker.addProperty("name", str(c, "name"));
            liker.addProperty("userName", str(c, "loginName"));
            liker.addProperty("nickName", str(c, "nickName"));
            liker.addProperty("avatar", str(c, "headImg"));
            liker.addProperty("headImgAbs", str(c, "headImgAbs"));
            liker.addProperty("signature", str(c, "sign"));
            v.add("customer", liker);
        }
        return v;
    }

    private Object pubDiscovery(Req r) {
        JsonObject user = r.needUser();
        JsonArray pictures = arr(r.body(), "pictureList");
        if (r.str("content") == null && pictures.size() == 0) throw new ApiException(CODE_PARAM_MISSING, "请输入内容");
        String releaseType = r.str("releaseType") != null ? r.str("releaseType") : "discovery";
        JsonObject d = new JsonObject();
        d.addProperty("discoveryId", db.newId("d"));
        d.addProperty("content", r.str("content"));
        d.add("pictureList", pictures);
        d.add("pictureListAbs", G1Routes.abs(db.ossUrl, arr(r.body(), "pictureListAbs").size() > 0 ? arr(r.body(), "pictureListAbs") : pictures));
        d.addProperty("customerId", str(user, "customerId"));
        d.addProperty("releaseType", releaseType);
        d.addProperty("discoveryType", r.str("discoveryType") != null ? r.str("discoveryType") : releaseType);
        d.addProperty("unversityId", str(user, "universityId"));
        d.addProperty("createDate", Store.now());
        db.add("discoveries", d);
        return null;
    }

    /** Adds the caller's thumbs-up on body.objectId, or takes it back when there is one. */
    private Object thumbsup(Req r) {
        JsonObject user = r.needUser();
        String uid = str(user, "customerId");
        String objectId = r.str("objectId");
        String type = r.str("thumbsupType");
        if (objectId == null) throw new ApiException(CODE_PARAM_MISSING, "缺少点赞对象");
        JsonObject target = target(type, objectId);
        if (type != null && target == null) throw new ApiException(CODE_NOT_FOUND, "点赞的内容不存在");
        if (!db.remove("thumbsups", rowOf(uid, "objectId", objectId))) {
            JsonObject t = new JsonObject();
            t.addProperty("customerId", uid);
            t.addProperty("objectId", objectId);
            t.addProperty("thumbsupType", type);
            t.addProperty("createTime", Store.now());
            db.add("thumbsups", t);
            String ownerId = str(target, "customerId");
            if (ownerId != null && !ownerId.equals(uid)) message(ownerId, str(user, "nickName") + "赞了你");
        }
        return null;
    }

    // ---- part-time jobs ----

    /** A ParttimeJob: creator, type, pay method labels, thumbs-up count and the viewer's own. */
    private JsonObject jobView(JsonObject j, String viewerId) {
        JsonObject v = j.deepCopy();
        String id = str(j, "id");
        v.add("createUser", customer(str(j, "customerId"), viewerId));
        JsonObject type = db.find("parttimeTypes", "id", str(obj(j, "parttimeType"), "id"));
        if (type != null) v.add("parttimeType", type);
        JsonObject pay = db.find("payMethods", "code", str(j, "payMethod"));
        v.addProperty("payMethodName", pay == null ? str(j, "payMethod") : str(pay, "name"));
        v.addProperty("payMethodUnit", pay == null ? "次" : str(pay, "unit"));
        v.addProperty("thumbsCount", db.count("thumbsups", t -> id.equals(str(t, "objectId"))));
        v.addProperty("existThumbs", db.count("thumbsups", rowOf(viewerId, "objectId", id)) > 0);
        return v;
    }

    /**
     * Filters cityId and payMethod apply when they name a known city or pay method (so an "all"
     * entry filters nothing), parttimeTypeId when given; orderBy price (highest first), hot (most
     * thumbs-up) or else newest.
     */
    private Object parttimeJobs(Req r) {
        String cityId = db.find("cities", "cityId", r.q("cityId")) != null ? r.q("cityId") : null;
        String pay = db.find("payMethods", "code", r.q("payMethod")) != null ? r.q("payMethod") : null;
        String typeId = r.q("parttimeTypeId");
        String viewer = r.userId();
        List<JsonObject> rows = newestFirst(db.where("parttimeJobs", j -> (cityId == null || cityId.equals(str(j, "cityId")))
                && (pay == null || pay.equals(str(j, "payMethod")))
                && (typeId == null || typeId.equals(str(obj(j, "parttimeType"), "id")))), "createTime");
        List<JsonObject> views = rows.stream().map(j -> jobView(j, viewer)).collect(Collectors.toList());
        if ("price".equals(r.q("orderBy"))) views.sort(Comparator.comparing((JsonObject j) -> -Double.parseDouble(Objects.toString(str(j, "price"), "0"))));
        if ("hot".equals(r.q("orderBy"))) views.sort(Comparator.comparing((JsonObject j) -> -num(j, "thumbsCount")));
        return r.page(views);
    }

    private Object createParttimeJob(Req r) {
        String uid = uid(r);
        if (r.str("title") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入兼职标题");
        JsonObject j = r.body().deepCopy();
        for (String computed : new String[]{"createUser", "thumbsCount", "existThumbs", "payMethodName", "payMethodUnit"}) j.remove(computed);
        j.addProperty("id", db.newId("pj"));
        j.addProperty("customerId", uid);
        j.addProperty("createTime", Store.now());
        db.add("parttimeJobs", j);
        return null;
    }
}
