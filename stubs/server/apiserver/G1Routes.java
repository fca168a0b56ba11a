// Stand-in for the app's own API server (which can't be had): the routes of the G1 interfaces
// com.welsavex.retrofit.api.* (replies read by retrofit.MyCallback: code, message, data).
package apiserver;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Handler;
import apiserver.ApiServer.Req;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.UUID;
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
 * G1 reads dates as epoch milliseconds, lists as {listData, count, hasMore} and image URLs as
 * absolute URLs; paths it shares with the server.api routes answer G1's shape when the request is
 * G1's (activity/list and searchActivity carry cityId; G1 asks activity/detail with incviews
 * false) and otherwise go to the earlier route. Money is in fen.
 * <p>
 * Tables and fields (besides MainApiRoutes'): appVersions (versionCode, versionName, apkUrl,
 * updateLog, md5, size; none in the seed, a test adds them); customers.balance, payPassword,
 * bankCard (bankTypeId, bankAccount, bankUserName, subBankName), authStatus (NOT, DOING,
 * SUCCESS, FAILURE), inviterId, grade; activities.activityStatus (2 = cancelled) and cityId;
 * orders.status (DFK unpaid, YFK paid or free, TKZ refund applied, YWC ticket checked; a row
 * without one is YFK), orderMoney, serialNumber; closedOrders (orders cancelled, refunded or
 * closed: YQX, YTK, YGB; moved out of orders so they no longer count as sign-ups);
 * dealRecords (customerId, dealType, dealMoney, remark, createTime); depositRecords (customerId,
 * dealMoney, status DOING/SUCCESS/FAILURE, createTime); depositScales (one row: scale, the part of
 * a deposit that reaches the bank card); authentications; coinRecords (the school
 * coin log); cities.initial and, for queryCityId, cities.lon and lat. Refund applications and
 * deposits stay DOING/TKZ (nobody reviews them here), identity checks stay DOING, and a WeChat
 * prepay does not pay the order.
 */
final class G1Routes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int CODE_NO_BANK_CARD = 1042;
    private static final String[] TIME_FIELDS = {"startTime", "endTime", "joinEndTime", "publishTime"};
    private static final String[] TEAM_LEVELS = {"firstFriend", "secondFriend", "thirdFriend"};
    private final Store db;
    private final ApiServer server;
    private final Gson gson;

    private G1Routes(ApiServer s) {
        this.db = s.store;
        this.server = s;
        this.gson = s.gson;
    }

    static void register(ApiServer s) {
        G1Routes g = new G1Routes(s);
        // ActivityApi
        Handler list = s.handler("GET", "activity/list");
        Handler search = s.handler("GET", "activity/searchActivity");
        Handler detail = s.handler("GET", "activity/detail");
        Handler create = s.handler("POST", "activity/create");
        Handler collects = s.handler("GET", "activity/getActivityCollect");
        Handler types = s.handler("GET", "activity/activityType");
        Handler provinces = s.handler("GET", "queryAllProvinces");
        Handler cities = s.handler("GET", "queryCitiesByProvinceId/{provinceId}");
        s.route("GET", "activity/list", r -> r.q("cityId") != null ? g.activityList(r) : list.handle(r));
        s.route("GET", "activity/searchActivity", r -> r.q("cityId") != null ? g.activityList(r) : search.handle(r));
        s.route("GET", "activity/detail", r -> "false".equals(r.q("incviews"))
                ? g.actView(g.need("activities", "id", r.q("id"), "活动不存在")) : detail.handle(r));
        s.route("POST", "activity/create", r -> g.publish(r, create));
        s.route("GET", "activity/getActivityCollect", r -> g.collects(r, collects));
        s.route("GET", "activity/activityType", r -> g.alias(r, types, "showFlag", null, "Y"));
        s.route("GET", "queryAllProvinces", r -> alias(g.alias(r, provinces, "province", "name", null), "provinceid", "provinceId", null));
        s.route("GET", "queryCitiesByProvinceId/{provinceId}", r -> g.alias(r, cities, "city", "name", null));
        s.route("POST", "activity/inputFieldsSubmit", g::join);
        s.route("POST", "activity/cancel", g::cancelActivity);
        s.route("GET", "activity/isExistActivity", r -> {
            String cityName = str(s.store.find("cities", "cityId", r.q("cityId")), "name");
            JsonObject data = new JsonObject();
            data.addProperty("isExist", s.store.count("activities", a -> g.inCity(a, r.q("cityId"), cityName)) > 0);
            return data;
        });
        // OrderApi (and ActivityApi.findByActivityIdStatusCount)
        s.route("GET", "order/findByActivityIdStatusCount", g::statusCount);
        s.route("GET", "order/findByCustomerIdAndStatus", g::myOrders);
        s.route("GET", "order/ticketCheck", g::ticketCheck);
        s.route("POST", "order/updateOrderCancel", r -> {
            JsonObject order = g.ownOrder(r, "DFK", "该订单不能取消");
            g.close(order, "YQX");
            return null;
        });
        s.route("POST", "order/updateOrderApplyRefund", g::applyRefund);
        // AreaApi
        s.route("GET", "queryAllCities", r -> g.allCities());
        s.route("GET", "queryCityId", g::cityByCoord);
        // CustomerApi
        s.route("POST", "sendSMS", g::sendSms);
        s.route("POST", "updateLoginPassword", g::updateLoginPassword);
        s.route("POST", "bindMobile", g::bindMobile);
        s.route("POST", "customerInfo/authenticationSubmit", g::authenticationSubmit);
        s.route("POST", "payPassword/setPayPassword", r -> g.setPayPassword(r, false));
        s.route("POST", "payPassword/forgetPayPassword", r -> g.setPayPassword(r, true));
        s.route("POST", "payPassword/updatePassword", r -> {
            JsonObject user = g.checkPayPassword(r, 1028, "原支付密码错误");
            if (r.str("newPayPassword") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入新支付密码");
            user.addProperty("payPassword", r.str("newPayPassword"));
            return null;
        });
        s.route("GET", "getMyTeam", g::myTeam);
        s.route("GET", "getMyTeamList", g::myTeamList);
        // WalletApi
        s.route("POST", "payPassword/checkPassword", r -> {
            g.checkPayPassword(r, 1030, "支付密码错误");
            return null;
        });
        s.route("GET", "depositRecord/hasBindBank", r -> g.bankCard(r.needUser()));
        s.route("POST", "validateBindBank", r -> {
            g.checkCaptcha(str(r.needUser(), "loginName"), r.q("smsCode"));
            return null;
        });
        s.route("GET", "depositRecord/findAllBank", r -> s.store.table("banks"));
        s.route("POST", "bindBank", g::bindBank);
        s.route("POST", "unBindBank", r -> {
            g.bankCard(r.needUser());
            r.needUser().remove("bankCard");
            return null;
        });
        s.route("GET", "depositRecord/getScale", r -> s.store.table("depositScales").get(0));
        s.route("POST", "depositRecord/applyDeposit", g::applyDeposit);
        s.route("GET", "depositRecord/findByCustomerId", r -> g.records(r, "depositRecords", "date", "depositRecordList"));
        s.route("GET", "dealRecord/findByCustomerId", r -> g.records(r, "dealRecords", "date", "dealRecordList"));
        s.route("GET", "shcoolCoin/list", r -> g.records(r, "coinRecords", "years", "list"));
        s.route("POST", "walletAccount/payByWallet", g::payByWallet);
        // WeixinApi
        s.route("POST", "weixinPay/prepayOrder", g::prepayOrder);
        // VersionApi
        s.route("GET", "getVersion", g::version);
    }

    /**
     * The bean.User fields of the user's info (userCenter): identity check, wallet balance (fen),
     * school coins, whether a pay password is set, grade, unpaid orders, and the profile.
     */
    static void addUserFields(Store db, String ossUrl, JsonObject info, JsonObject user) {
        String id = str(user, "customerId");
        info.addProperty("authStatus", str(user, "authStatus") != null ? str(user, "authStatus") : "NOT");
        info.addProperty("balance", num(user, "balance"));
        info.addProperty("schoolCoinNum", num(obj(user, "coinAccount"), "balance"));
        info.addProperty("payPasswordFlag", str(user, "payPassword") != null);
        info.addProperty("grade", num(user, "grade"));
        info.addProperty("orderCount", db.count("orders", o -> id.equals(str(o, "customerId")) && "DFK".equals(str(o, "status"))));
        info.addProperty("nickName", str(user, "nickName"));
        info.addProperty("headImg", abs(ossUrl, str(user, "headImgAbs") != null ? str(user, "headImgAbs") : str(user, "headImg")));
        info.addProperty("sex", str(user, "sex"));
        info.addProperty("userType", str(user, "type"));
    }

    // ---- common ----

    private String uid(Req r) {
        return str(r.needUser(), "customerId");
    }

    private JsonObject need(String table, String field, String value, String notFound) {
        JsonObject row = db.find(table, field, value);
        if (row == null) throw new ApiException(CODE_NOT_FOUND, notFound);
        return row;
    }

    /** An OSS object key as a full URL (Picasso and Glide load these); URLs stay as they are. */
    static String abs(String ossUrl, String key) {
        return key == null || key.isEmpty() || key.contains("://") ? key : ossUrl + "/" + key;
    }

    /** Each key of the array as abs gives it. */
    static JsonArray abs(String ossUrl, JsonArray keys) {
        JsonArray urls = new JsonArray();
        keys.forEach(key -> urls.add(abs(ossUrl, key.getAsString())));
        return urls;
    }

    private String abs(String key) {
        return abs(server.getOssUrl(), key);
    }

    /** The URL of a QR image of the ticket's URL with its serial number (what ScanQrcodeActivity reads); null without one. */
    private String ticketUrl(String serial) {
        if (serial == null) return null;
        String key = "qrcode/ticket/" + serial + ".png";
        db.files.computeIfAbsent(key, k -> Store.qrPng(server.getBaseUrl() + "ticket?serialNumber=" + serial));
        return abs(key);
    }

    private static long ms(String date) {
        Date d = Store.date(date);
        return d == null ? 0 : d.getTime();
    }

    private void checkCaptcha(String mobile, String captcha) {
        if (captcha == null || !captcha.equals(db.captchas.get(mobile))) {
            throw new ApiException(CODE_CAPTCHA_WRONG, "验证码错误");
        }
        db.captchas.remove(mobile);
    }

    private void message(String customerId, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("customerId", customerId);
        message.addProperty("messageContent", text);
        message.addProperty("sendTime", Store.now());
        db.add("messages", message);
    }

    /** Adds a wallet movement (INCOME, EXPEND, DEPOSIT, FAIL, REWARD, REFUND) and changes the balance by delta. */
    private void deal(JsonObject user, String type, long money, long delta, String remark) {
        user.addProperty("balance", num(user, "balance") + delta);
        JsonObject record = new JsonObject();
        record.addProperty("customerId", str(user, "customerId"));
        record.addProperty("dealType", type);
        record.addProperty("dealMoney", money);
        record.addProperty("remark", remark);
        record.addProperty("createTime", Store.now());
        db.add("dealRecords", record);
    }

    /** The earlier route's answer as a copy, with field set on every row (to the value of from, or value when absent). */
    private JsonElement alias(Req r, Handler earlier, String field, String from, String value) throws Exception {
        return alias(gson.toJsonTree(earlier.handle(r)).deepCopy(), field, from, value);
    }

    private static JsonElement alias(JsonElement rows, String field, String from, String value) {
        for (JsonElement row : rows.getAsJsonArray()) {
            JsonObject o = row.getAsJsonObject();
            if (from != null) o.add(field, o.get(from));
            else if (str(o, field) == null) o.addProperty(field, value);
        }
        return rows;
    }

    /** A page as G1 reads it: listData, count, hasMore. */
    private static JsonObject g1Page(Req r, List<JsonObject> rows) {
        JsonObject page = r.page(rows);
        JsonObject data = new JsonObject();
        data.add("listData", page.get("dataList"));
        data.add("count", page.get("total"));
        data.add("hasMore", page.get("hasMore"));
        return data;
    }

    /** The caller's rows of a table in the month of the date (yyyy-MM-dd) in query param, newest first, dates in ms. */
    private Object records(Req r, String table, String param, String listName) {
        String uid = uid(r);
        String month = r.q(param) == null ? "" : r.q(param).substring(0, Math.min(7, r.q(param).length()));
        String dateField = table.equals("coinRecords") ? "createDate" : "createTime";
        JsonArray list = new JsonArray();
        db.where(table, o -> uid.equals(str(o, "customerId")) && Objects.toString(str(o, dateField), "").startsWith(month)).stream()
                .sorted(Comparator.comparing((JsonObject o) -> Objects.toString(str(o, dateField), "")).reversed()).forEach(o -> {
                    JsonObject v = o.deepCopy();
                    if (table.equals("coinRecords")) {
                        v.addProperty("createDate", ms(str(o, "createDate")));
                        v.addProperty("type", num(o, "num") < 0 ? "USE" : "GET");
                        v.addProperty("num", Math.abs(num(o, "num")));
                    } else {
                        v.addProperty("dealTime", ms(str(o, "createTime")));
                    }
                    list.add(v);
                });
        JsonObject data = new JsonObject();
        data.add(listName, list);
        return data;
    }

    // ---- activities ----

    private boolean inCity(JsonObject a, String cityId, String cityName) {
        return cityId == null || cityId.equals(str(a, "cityId")) || (cityName != null && cityName.equals(str(a, "city")));
    }

    /** An activity as G1 reads it: times in ms, content as text, lowest ticket price, activityStatus, absolute picture URL. */
    private JsonObject actView(JsonObject a) {
        JsonObject v = a.deepCopy();
        JsonObject type = db.find("activityTypes", "activityTypeId", str(obj(a, "activityType"), "activityTypeId"));
        if (type == null) {
            type = new JsonObject();
            type.addProperty("name", "其他");
            type.addProperty("colorFlag", "#9E9E9E");
        }
        v.add("activityType", type);
        for (String field : TIME_FIELDS) {
            if (str(a, field) != null) v.addProperty(field, ms(str(a, field)));
        }
        if (a.has("content") && a.get("content").isJsonArray()) {
            List<String> lines = new ArrayList<>();
            a.getAsJsonArray("content").forEach(line -> lines.add(line.getAsString()));
            v.addProperty("content", String.join("\n", lines));
        }
        long price = Long.MAX_VALUE;
        for (JsonElement c : arr(a, "activityCostList")) price = Math.min(price, num(c.getAsJsonObject(), "price"));
        v.addProperty("price", price == Long.MAX_VALUE ? num(a, "price") : price);
        v.addProperty("activityStatus", str(a, "activityStatus") != null ? str(a, "activityStatus") : "1");
        v.addProperty("views", num(a, "views"));
        v.addProperty("shares", num(a, "shares"));
        v.addProperty("pictureUrlAbs", abs(str(a, "pictureUrlAbs") != null ? str(a, "pictureUrlAbs") : str(a, "pictureUrl")));
        return v;
    }

    /**
     * G1's activity list and search: in the city, of activityTypeId, with the keyword, in the time
     * that dateType (or sortType date with day, or weekend) names, of the caller's school for
     * sortType school; hot and remen sort by views, date by start, the rest newest first.
     */
    private Object activityList(Req r) {
        String cityId = r.q("cityId");
        String cityName = str(db.find("cities", "cityId", cityId), "name");
        String typeId = r.q("activityTypeId");
        String keyword = r.q("keyword");
        String sort = String.valueOf(r.q("sortType"));
        String school = sort.equals("school") ? str(r.needUser(), "universityId") : null;
        Date[] range = range(sort.equals("date") || sort.equals("weekend") ? sort : r.q("dateType"), r.q("day"));
        List<JsonObject> rows = db.where("activities", a -> inCity(a, cityId, cityName)
                && (typeId == null || typeId.equals(str(obj(a, "activityType"), "activityTypeId")))
                && (keyword == null || (str(a, "title") + str(a, "address") + str(a, "content")).contains(keyword))
                && (school == null || school.equals(str(a, "universityId")))
                && (range == null || overlaps(a, range)));
        Comparator<JsonObject> newest = Comparator.comparing((JsonObject a) -> Objects.toString(str(a, "publishTime"), "")).reversed();
        if (sort.equals("hot") || sort.equals("remen")) {
            rows.sort(Comparator.comparing((JsonObject a) -> -num(a, "views")).thenComparing(newest));
        } else if (sort.equals("date")) {
            rows.sort(Comparator.comparing((JsonObject a) -> Objects.toString(str(a, "startTime"), "")));
        } else {
            rows.sort(newest);
        }
        return g1Page(r, rows.stream().map(this::actView).collect(Collectors.toList()));
    }

    /** The days that a G1 dateType names (weeks start on Monday), or the day of date (yyyy-MM-dd). */
    private static Date[] range(String type, String day) {
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        int field = Calendar.DAY_OF_MONTH;
        int amount = 1;
        int dow = from.get(Calendar.DAY_OF_WEEK);
        switch (String.valueOf(type)) {
            case "currentlyDay": break;
            case "lastDay": from.add(Calendar.DAY_OF_MONTH, -1); break;
            case "tomorrow": from.add(Calendar.DAY_OF_MONTH, 1); break;
            case "currentlyWeek": case "lastWeek":
                from.add(Calendar.DAY_OF_MONTH, -((dow + 5) % 7) - (type.equals("lastWeek") ? 7 : 0));
                amount = 7;
                break;
            case "currentlyMonth": from.set(Calendar.DAY_OF_MONTH, 1); field = Calendar.MONTH; break;
            case "weekend":
                if (dow != Calendar.SUNDAY) {
                    from.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - dow);
                    amount = 2;
                }
                break;
            case "date":
                Date date = Store.date(day + " 00:00:00");
                if (date == null) return null;
                from.setTime(date);
                break;
            default: return null;
        }
        Calendar to = (Calendar) from.clone();
        to.add(field, amount);
        return new Date[]{from.getTime(), to.getTime()};
    }

    private static boolean overlaps(JsonObject a, Date[] range) {
        Date start = Store.date(str(a, "startTime"));
        Date end = Store.date(str(a, "endTime"));
        return start != null && start.before(range[1]) && !(end != null ? end : start).before(range[0]);
    }

    /**
     * G1's publish (times in ms, content as text): the body is brought to the stored form; with
     * activityId it edits the caller's activity (tickets keep their ids by position), else the
     * earlier route creates it.
     */
    private Object publish(Req r, Handler create) throws Exception {
        JsonObject body = r.body();
        for (String field : TIME_FIELDS) {
            JsonElement time = body.get(field);
            if (time != null && time.isJsonPrimitive() && time.getAsJsonPrimitive().isNumber()) {
                body.addProperty(field, Store.format(new Date(time.getAsLong())));
            }
        }
        JsonElement content = body.get("content");
        if (content != null && content.isJsonPrimitive()) {
            JsonArray lines = new JsonArray();
            lines.add(content.getAsString());
            body.add("content", lines);
        }
        if (r.str("activityId") == null) return create.handle(r);
        String uid = uid(r);
        JsonObject a = need("activities", "id", r.str("activityId"), "活动不存在");
        if (!uid.equals(str(a, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "只能修改自己发起的活动");
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("activityId") && !e.getKey().equals("activityCostList")) a.add(e.getKey(), e.getValue());
        }
        if (r.str("pictureUrl") != null) a.addProperty("pictureUrlAbs", abs(r.str("pictureUrl")));
        JsonArray old = arr(a, "activityCostList");
        JsonArray costs = arr(body, "activityCostList");
        for (int i = 0; i < costs.size(); i++) {
            costs.get(i).getAsJsonObject().addProperty("ticketId",
                    i < old.size() ? str(old.get(i).getAsJsonObject(), "ticketId") : db.newId("t"));
        }
        if (costs.size() > 0) a.add("activityCostList", costs);
        return actView(a);
    }

    /** The earlier route's collect page, plus G1's count, activityCollect and the publisher's nickName. */
    private Object collects(Req r, Handler earlier) throws Exception {
        JsonObject page = gson.toJsonTree(earlier.handle(r)).deepCopy().getAsJsonObject();
        for (JsonElement item : arr(page, "dataList")) {
            JsonObject o = item.getAsJsonObject();
            JsonObject a = db.find("activities", "id", str(o, "activityId"));
            o.addProperty("nickName", str(db.find("customers", "customerId", str(a, "customerId")), "nickName"));
        }
        JsonArray g1 = arr(page, "dataList").deepCopy();
        for (JsonElement item : g1) item.getAsJsonObject().addProperty("startTime", ms(str(item.getAsJsonObject(), "startTime")));
        page.add("activityCollect", g1);
        page.add("count", page.get("total"));
        return page;
    }

    /** The owner cancels the activity: its sign-ups close (YGB) and paid ones are refunded to the wallet. */
    private Object cancelActivity(Req r) {
        String uid = uid(r);
        JsonObject a = need("activities", "id", r.str("activityId"), "活动不存在");
        if (!uid.equals(str(a, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "只能取消自己发起的活动");
        a.addProperty("activityStatus", "2");
        for (JsonObject o : db.where("orders", "activityId", str(a, "id"))) {
            if (!"DFK".equals(status(o)) && num(o, "orderMoney") > 0) {
                deal(need("customers", "customerId", str(o, "customerId"), "用户不存在"), "REFUND", num(o, "orderMoney"),
                        num(o, "orderMoney"), "活动「" + str(a, "title") + "」已取消");
            }
            close(o, "YGB");
            message(str(o, "customerId"), "您报名的活动「" + str(a, "title") + "」已取消");
        }
        return null;
    }

    // ---- orders ----

    private static String status(JsonObject order) {
        return str(order, "status") != null ? str(order, "status") : "YFK";
    }

    /** Moves an order to closedOrders with its final status. */
    private void close(JsonObject order, String status) {
        order.addProperty("status", status);
        order.addProperty("closeTime", Store.now());
        db.remove("orders", o -> o == order);
        db.add("closedOrders", order);
    }

    /** The caller's open order body.orderId (or query orderId), which must be in the status given. */
    private JsonObject ownOrder(Req r, String status, String wrongStatus) {
        String uid = uid(r);
        JsonObject order = need("orders", "orderId", r.str("orderId") != null ? r.str("orderId") : r.q("orderId"), "订单不存在");
        if (!uid.equals(str(order, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "不是您的订单");
        if (!status.equals(status(order))) throw new ApiException(1, wrongStatus);
        return order;
    }

    /**
     * Signs the caller up with body.ticketId (or the first ticket) and orderApply name/mobile: a
     * priced ticket gives an unpaid order (isPay false), a free one a paid order (isPay true).
     */
    private Object join(Req r) {
        JsonObject user = r.needUser();
        String uid = str(user, "customerId");
        JsonObject a = need("activities", "id", r.str("activityId"), "活动不存在");
        String id = str(a, "id");
        if (db.count("orders", o -> uid.equals(str(o, "customerId")) && id.equals(str(o, "activityId"))) > 0) {
            throw new ApiException(1, "您已报名该活动");
        }
        Date now = new Date();
        Date start = Store.date(str(a, "startTime"));
        Date end = Store.date(str(a, "endTime"));
        Date joinEnd = Store.date(str(a, "joinEndTime"));
        if ("2".equals(str(a, "activityStatus"))) throw new ApiException(1033, "活动已取消");
        if (end != null && end.before(now)) throw new ApiException(1033, "活动已结束");
        if (start != null && start.before(now)) throw new ApiException(1033, "活动进行中");
        if (joinEnd != null && joinEnd.before(now)) throw new ApiException(1033, "报名已截止");
        if (uid.equals(str(a, "customerId"))) throw new ApiException(1033, "我发起的活动");
        JsonObject ticket = null;
        for (JsonElement c : arr(a, "activityCostList")) {
            if (ticket == null && (r.str("ticketId") == null || r.str("ticketId").equals(str(c.getAsJsonObject(), "ticketId")))) {
                ticket = c.getAsJsonObject();
            }
        }
        if (ticket == null) throw new ApiException(CODE_NOT_FOUND, "票种不存在");
        String ticketId = str(ticket, "ticketId");
        if (db.count("orders", o -> id.equals(str(o, "activityId")) && ticketId.equals(str(o, "ticketId"))) >= num(ticket, "quantity")) {
            throw new ApiException(1031, "活动票数不足");
        }
        JsonObject apply = obj(r.body(), "orderApply");
        long price = num(ticket, "price");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", db.newId("o"));
        order.addProperty("customerId", uid);
        order.addProperty("activityId", id);
        order.addProperty("ticketId", ticketId);
        order.addProperty("name", str(apply, "name"));
        order.addProperty("mobile", str(apply, "mobile"));
        order.addProperty("status", price > 0 ? "DFK" : "YFK");
        order.addProperty("orderMoney", price);
        order.addProperty("serialNumber", String.format("%012d", RANDOM.nextInt(1_000_000) * 1_000_000L + RANDOM.nextInt(1_000_000)));
        order.addProperty("createTime", Store.now());
        db.add("orders", order);
        if (price == 0) message(uid, "您已成功报名活动「" + str(a, "title") + "」");
        JsonObject data = new JsonObject();
        data.addProperty("orderId", str(order, "orderId"));
        data.addProperty("isPay", price == 0);
        return data;
    }

    /** Sign-up counts of the caller's activity: YBM (signed up and paid), YWC, DFK, YFK. */
    private Object statusCount(Req r) {
        String uid = uid(r);
        JsonObject a = need("activities", "id", r.q("activityId"), "活动不存在");
        if (!uid.equals(str(a, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "只能查看自己发起的活动");
        List<JsonObject> orders = db.where("orders", "activityId", str(a, "id"));
        JsonObject data = new JsonObject();
        for (String status : new String[]{"YWC", "DFK", "YFK", "TKZ"}) {
            data.addProperty(status, orders.stream().filter(o -> status.equals(status(o))).count());
        }
        data.addProperty("YBM", num(data, "YFK") + num(data, "YWC"));
        return data;
    }

    /**
     * The caller's orders, newest first; status YBM gives the open ones (unpaid, paid, refund
     * applied) of activities not ended, YJS the others.
     */
    private Object myOrders(Req r) {
        String uid = uid(r);
        List<JsonObject> rows = db.where("orders", "customerId", uid);
        rows.addAll(db.where("closedOrders", "customerId", uid));
        rows.sort(Comparator.comparing((JsonObject o) -> Objects.toString(str(o, "createTime"), "")).reversed());
        JsonArray list = new JsonArray();
        Date now = new Date();
        for (JsonObject o : rows) {
            JsonObject a = db.find("activities", "id", str(o, "activityId"));
            Date end = Store.date(str(a, "endTime"));
            boolean open = "DFK YFK TKZ".contains(status(o)) && (end == null || end.after(now));
            if ((r.q("status") == null || r.q("status").equals(open ? "YBM" : "YJS")) && a != null) list.add(orderView(o, a));
        }
        JsonObject data = new JsonObject();
        data.add("orderList", list);
        return data;
    }

    private JsonObject orderView(JsonObject o, JsonObject a) {
        JsonObject ticket = null;
        for (JsonElement c : arr(a, "activityCostList")) {
            if (String.valueOf(str(o, "ticketId")).equals(str(c.getAsJsonObject(), "ticketId"))) ticket = c.getAsJsonObject();
        }
        JsonObject v = new JsonObject();
        v.addProperty("orderId", str(o, "orderId"));
        v.addProperty("activityId", str(a, "id"));
        v.addProperty("activityTitle", str(a, "title"));
        v.addProperty("orderMoney", num(o, "orderMoney"));
        v.addProperty("activityStartTime", ms(str(a, "startTime")));
        v.addProperty("activityEndTime", ms(str(a, "endTime")));
        v.addProperty("createActivityUserName", str(db.find("customers", "customerId", str(a, "customerId")), "nickName"));
        v.addProperty("createActivityUserId", str(a, "customerId"));
        v.addProperty("province", str(a, "province"));
        v.addProperty("cty", str(a, "city"));
        v.addProperty("address", str(a, "address"));
        v.addProperty("name", str(o, "name"));
        v.addProperty("phone", str(o, "mobile"));
        v.addProperty("status", status(o));
        JsonObject t = new JsonObject();
        t.addProperty("activityTicketNo", str(o, "orderId"));
        t.addProperty("serialNumber", str(o, "serialNumber"));
        t.addProperty("ticketName", str(ticket, "name"));
        t.addProperty("ticketUrl", ticketUrl(str(o, "serialNumber")));
        t.addProperty("ticketPrice", num(ticket, "price"));
        v.add("orderTicket", t);
        JsonObject apply = new JsonObject();
        apply.addProperty("name", str(o, "name"));
        apply.addProperty("mobile", str(o, "mobile"));
        v.add("orderApply", apply);
        return v;
    }

    /** The owner checks a ticket in: a paid one becomes YWC and isCheck is empty; else isCheck says why not. */
    private Object ticketCheck(Req r) {
        String uid = uid(r);
        JsonObject a = need("activities", "id", r.q("activityId"), "活动不存在");
        if (!uid.equals(str(a, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "只有活动发起人可以验票");
        String serial = r.q("serialNumber");
        JsonObject order = db.table("orders").stream().filter(o -> str(a, "id").equals(str(o, "activityId"))
                && serial != null && serial.equals(str(o, "serialNumber"))).findFirst().orElse(null);
        if (order == null) throw new ApiException(CODE_NOT_FOUND, "无效的门票");
        String isCheck;
        switch (status(order)) {
            case "YFK":
                order.addProperty("status", "YWC");
                order.addProperty("checkTime", Store.now());
                isCheck = "";
                break;
            case "YWC": isCheck = "该门票已验过"; break;
            case "DFK": isCheck = "该订单未付款"; break;
            default: isCheck = "该订单正在退款";
        }
        JsonObject data = new JsonObject();
        data.addProperty("isCheck", isCheck);
        return data;
    }

    /** Before the activity starts: a free sign-up is cancelled (YQX), a paid one waits for its refund (TKZ). */
    private Object applyRefund(Req r) {
        JsonObject order = ownOrder(r, "YFK", "该订单不能退款");
        Date start = Store.date(str(db.find("activities", "id", str(order, "activityId")), "startTime"));
        if (start != null && start.before(new Date())) throw new ApiException(1036, "已过取消时间");
        if (num(order, "orderMoney") > 0) {
            order.addProperty("status", "TKZ");
        } else {
            close(order, "YQX");
        }
        return null;
    }

    /** Pays the caller's unpaid order body.orderId from the wallet. */
    private Object payByWallet(Req r) {
        JsonObject user = r.needUser();
        JsonObject order = ownOrder(r, "DFK", "该订单不需要支付");
        long money = num(order, "orderMoney");
        if (num(user, "balance") < money) throw new ApiException(1, "余额不足");
        JsonObject a = db.find("activities", "id", str(order, "activityId"));
        deal(user, "EXPEND", money, -money, "活动「" + str(a, "title") + "」报名");
        order.addProperty("status", "YFK");
        order.addProperty("payTime", Store.now());
        message(str(user, "customerId"), "您已成功报名活动「" + str(a, "title") + "」");
        return null;
    }

    /** The WeChat pay request for the caller's unpaid order (query orderId), signed with MD5 like WeChat's. */
    private Object prepayOrder(Req r) throws Exception {
        JsonObject order = ownOrder(r, "DFK", "该订单不需要支付");
        Map<String, String> req = new TreeMap<>();
        req.put("appid", "YOUR_WEIXIN_APP_ID");
        req.put("partnerid", "1900000109");
        req.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
        req.put("package", "Sign=WXPay");
        req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.addProperty("prepayId", req.get("prepayid"));
        String text = req.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02X", b));
        }
        JsonObject data = gson.toJsonTree(req).getAsJsonObject();
        data.addProperty("sign", sign.toString());
        return data;
    }

    // ---- areas ----

    /** Cities grouped by pinyin initial: {cityList: [{initial, citiesList: [{cityId, city, initial}]}]}. */
    private Object allCities() {
        Map<String, JsonArray> groups = new TreeMap<>();
        db.table("cities").stream().sorted(Comparator.comparing((JsonObject c) -> Objects.toString(str(c, "initial"), "#"))).forEach(c -> {
            JsonObject city = new JsonObject();
            String initial = Objects.toString(str(c, "initial"), "#").toUpperCase();
            city.addProperty("cityId", str(c, "cityId"));
            city.addProperty("city", str(c, "name"));
            city.addProperty("initial", initial);
            groups.computeIfAbsent(initial, k -> new JsonArray()).add(city);
        });
        JsonArray cityList = new JsonArray();
        groups.forEach((initial, cities) -> {
            JsonObject group = new JsonObject();
            group.addProperty("initial", initial);
            group.add("citiesList", cities);
            cityList.add(group);
        });
        JsonObject data = new JsonObject();
        data.add("cityList", cityList);
        return data;
    }

    /** The city (cityId, city) nearest to lon and lat among those with coordinates. */
    private Object cityByCoord(Req r) {
        if (r.q("lon") == null || r.q("lat") == null) throw new ApiException(CODE_PARAM_MISSING, "缺少经纬度");
        double lon = Double.parseDouble(r.q("lon"));
        double lat = Double.parseDouble(r.q("lat"));
        JsonObject nearest = db.where("cities", c -> str(c, "lon") != null && str(c, "lat") != null).stream()
                .min(Comparator.comparing((JsonObject c) -> Math.pow(Double.parseDouble(str(c, "lon")) - lon, 2)
                        + Math.pow(Double.parseDouble(str(c, "lat")) - lat, 2))).orElse(null);
        if (nearest == null) throw new ApiException(CODE_NOT_FOUND, "未找到所在城市");
        JsonObject data = new JsonObject();
        data.addProperty("cityId", str(nearest, "cityId"));
        data.addProperty("city", str(nearest, "name"));
        return data;
    }

    // ---- customers ----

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
        checkCaptcha(mobile, r.str("smsCode"));
        JsonObject owner = db.find("customers", "loginName", mobile);
        if (owner != null && owner != user) throw new ApiException(CODE_LOGIN_NAME_EXISTS, "该手机号已注册");
        user.addProperty("loginName", mobile);
        return null;
    }

    /** Keeps the submitted identity (name, school, major, joinSchoolDate, sex, CustomerType, idCard, certificatesImg1/2) for review: authStatus DOING. */
    private Object authenticationSubmit(Req r) {
        JsonObject user = r.needUser();
        if ("DOING".equals(str(user, "authStatus")) || "SUCCESS".equals(str(user, "authStatus"))) {
            throw new ApiException(1, "DOING".equals(str(user, "authStatus")) ? "认证审核中" : "您已通过认证");
        }
        if (r.str("name") == null || r.str("idCard") == null) throw new ApiException(CODE_PARAM_MISSING, "请填写姓名和身份证号");
        JsonObject auth = r.body().deepCopy();
        auth.addProperty("customerId", str(user, "customerId"));
        auth.addProperty("status", "DOING");
        auth.addProperty("createTime", Store.now());
        db.add("authentications", auth);
        user.addProperty("authStatus", "DOING");
        return null;
    }

    /** Sets the pay password (body payPassword) after the captcha sent to the caller's mobile; only once unless reset. */
    private Object setPayPassword(Req r, boolean reset) {
        JsonObject user = r.needUser();
        if (!reset && str(user, "payPassword") != null) throw new ApiException(1032, "已经设置过支付密码");
        if (r.str("payPassword") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入支付密码");
        checkCaptcha(str(user, "loginName"), r.str("smsCode"));
        user.addProperty("payPassword", r.str("payPassword"));
        return null;
    }

    /** The caller, whose pay password must equal body payPassword (else the code given). */
    private JsonObject checkPayPassword(Req r, int wrongCode, String wrongMessage) {
        JsonObject user = r.needUser();
        if (str(user, "payPassword") == null) throw new ApiException(1027, "您还未设置支付密码");
        if (!str(user, "payPassword").equals(r.str("payPassword"))) throw new ApiException(wrongCode, wrongMessage);
        return user;
    }

    /** The customers that the given ones invited. */
    private List<JsonObject> invited(List<JsonObject> inviters) {
        return db.where("customers", c -> inviters.stream().anyMatch(i -> str(i, "customerId").equals(str(c, "inviterId"))));
    }

    /** The caller's team sizes over three invitation levels and who invited the caller. */
    private Object myTeam(Req r) {
        JsonObject user = r.needUser();
        JsonObject data = new JsonObject();
        List<JsonObject> level = List.of(user);
        for (String name : TEAM_LEVELS) {
            level = invited(level);
            data.addProperty(name, level.size());
        }
        JsonObject inviter = db.find("customers", "customerId", str(user, "inviterId"));
        if (inviter != null) {
            JsonObject v = new JsonObject();
            v.addProperty("nickName", str(inviter, "nickName"));
            v.addProperty("loginName", str(inviter, "loginName"));
            v.addProperty("createTime", ms(str(user, "createTime")));
            v.addProperty("headImgAbs", abs(str(inviter, "headImgAbs")));
            data.add("inviter", v);
        }
        return data;
    }

    /** The members of one team level (query level: firstFriend, secondFriend, thirdFriend). */
    private Object myTeamList(Req r) {
        List<JsonObject> level = List.of(r.needUser());
        for (String name : TEAM_LEVELS) {
            level = invited(level);
            if (name.equals(r.q("level"))) break;
        }
        JsonArray list = new JsonArray();
        for (JsonObject c : level) {
            JsonObject v = new JsonObject();
            v.addProperty("nickName", str(c, "nickName"));
            v.addProperty("createTime", ms(str(c, "createTime")));
            v.addProperty("headImgAbs", abs(str(c, "headImgAbs")));
            v.addProperty("authenticationStatus", str(c, "authStatus") != null ? str(c, "authStatus") : "NOT");
            v.addProperty("school", str(c, "universityName"));
            list.add(v);
        }
        return list;
    }

    // ---- wallet ----

    /** The user's bank card with its bankType; code 1042 when none is bound. */
    private Object bankCard(JsonObject user) {
        JsonObject card = obj(user, "bankCard");
        if (card == null) throw new ApiException(CODE_NO_BANK_CARD, "您还未绑定银行卡");
        JsonObject v = card.deepCopy();
        v.add("bankType", db.find("banks", "bankTypeId", str(card, "bankTypeId")));
        return v;
    }

    /** Body: bankType.bankTypeId, bankUserName, bankAccount, subBankName. */
    private Object bindBank(Req r) {
        JsonObject user = r.needUser();
        JsonObject bank = db.find("banks", "bankTypeId", str(obj(r.body(), "bankType"), "bankTypeId"));
        if (bank == null) throw new ApiException(CODE_PARAM_MISSING, "请选择银行");
        if (r.str("bankAccount") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入银行卡号");
        JsonObject card = new JsonObject();
        card.addProperty("bankTypeId", str(bank, "bankTypeId"));
        card.addProperty("bankAccount", r.str("bankAccount"));
        card.addProperty("bankUserName", r.str("bankUserName"));
        card.addProperty("subBankName", r.str("subBankName"));
        user.add("bankCard", card);
        return null;
    }

    /** Takes body dealMoney (fen) from the balance for a deposit to the bound card, to be reviewed (DOING). */
    private Object applyDeposit(Req r) {
        JsonObject user = r.needUser();
        bankCard(user);
        long money = num(r.body(), "dealMoney");
        if (money <= 0) throw new ApiException(CODE_PARAM_MISSING, "请输入提现金额");
        if (money > num(user, "balance")) throw new ApiException(1, "余额不足");
        deal(user, "DEPOSIT", money, -money, "提现到银行卡");
        JsonObject record = new JsonObject();
        record.addProperty("customerId", str(user, "customerId"));
        record.addProperty("dealMoney", money);
        record.addProperty("status", "DOING");
        record.addProperty("createTime", Store.now());
        db.add("depositRecords", record);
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
