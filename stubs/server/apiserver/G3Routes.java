// Stand-in for the app's own API server (which can't be had): the routes of the G3 interfaces
// (com.welsavex.server.api.{ActApi, DiscoveryApi, CommentApi, UserApi} G3 methods, ActivityService,
// ActivitySiteApi, AssociationApi, CoinRecordApi, CreditApi, InformationService) whose paths the G2
// routes do not serve.
package apiserver;

import apiserver.ApiServer.ApiException;
import apiserver.ApiServer.Req;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import static apiserver.ApiServer.CODE_ACCESS_VIOLATION;
import static apiserver.ApiServer.CODE_NOT_FOUND;
import static apiserver.ApiServer.CODE_PARAM_MISSING;
import static apiserver.ApiServer.CODE_WRONG_PASSWORD;
import static apiserver.Store.arr;
import static apiserver.Store.num;
import static apiserver.Store.obj;
import static apiserver.Store.str;

/**
 * Tables (besides MainApiRoutes' customers, follows, activities, orders, discoveries, comments,
 * thumbsups): topics (id, title, description, image, fanWind, max, viewCount, createTime),
 * topicWinds, coverSignUps, informations (informationId, title, subtitle, content,
 * informationType, views, createTime), activitySites, associations and associationApplies (one row
 * a member or applicant: associationId, applyCustomerId, status DOING or SUCCESS, owner),
 * associationNotices (id, associationId, content, createTime). Topics and information items have
 * no route that creates them: they come from the seed or a test's store().
 */
final class G3Routes {
    /** How many topics discovery/hotTopics returns. */
    private static final int HOT_TOPICS = 5;
    /** How many replies a top-level comment carries. */
    private static final int REPLIES_SHOWN = 3;
    /** The check-in URL of an admission QR code, on a host that ScanQRCodeActivity allows; the activity id follows. */
    private static final String CHECK_IN_URL = "https://api.campusapp.example/activity/checkIn?id=";
    private final Store db;
    /** The G2 routes' views and helpers. */
    private final MainApiRoutes m;

    private G3Routes(Store db) {
        this.db = db;
        m = new MainApiRoutes(db);
    }

    static void register(ApiServer s) {
        G3Routes g = new G3Routes(s.store);
        MainApiRoutes m = g.m;
        // AuthenticationService, AccountService: enterprise registration
        s.route("POST", "enterprise/verify", g::verifyEnterprise);
        s.route("POST", "enterprise/register", g::registerEnterprise);
        // The certification (name, legalPersonName, the licence's object key), kept on the caller's row
        s.route("POST", "enterprise/authentication", r -> {
            r.needUser().add("authentication", r.body());
            return null;
        });
        s.route("GET", "account/signedUploadInfo", r -> {
            String key = "enterprise/" + java.util.UUID.randomUUID() + ".jpg";
            JsonObject info = new JsonObject();
            info.addProperty("signedUrl", s.getOssUrl() + "/" + key);
            info.addProperty("objectKey", key);
            return info;
        });
        // ActApi (G3 methods)
        s.route("GET", "activity/admissionQrCode", r -> g.admissionQrCode(r, s.getOssUrl()));
        s.route("POST", "activity/checkIn", g::checkIn);
        // ActivityService, ActivitySiteApi
        s.route("POST", "activitySite/publish", g::publishSite);
        s.route("GET", "activitySite/detail", r -> g.siteView(m.need("activitySites", "id", r.q("id"), "现场动态不存在"), r.userId()));
        s.route("GET", "activitySite/share", r -> {
            JsonObject site = m.need("activitySites", "id", r.q("id"), "现场动态不存在");
            site.addProperty("shareCount", num(site, "shareCount") + 1);
            return null;
        });
        // AssociationApi
        s.route("GET", "association/hasAssociation", r -> !g.applies(m.uid(r), "SUCCESS").isEmpty());
        s.route("GET", "association/associationApplies", r -> {
            String uid = m.uid(r);
            return r.page(g.applies(uid, r.q("status")).stream().map(a -> g.applyView(a, uid)).collect(Collectors.toList()));
        });
        s.route("GET", "association/searchAssociation", g::searchAssociations);
        s.route("GET", "association/schoolAssociations", r -> {
            String school = str(r.needUser(), "universityId");
            String uid = m.uid(r);
            return r.page(g.associationViews(g.newestFirst(s.store.where("associations",
                    a -> school != null && school.equals(str(a, "universityId")))), uid));
        });
        s.route("POST", "association/createAssociation", g::createAssociation);
        s.route("POST", "association/authenticate", g::authenticate);
        s.route("GET", "association/findByAssociationNo", r -> g.associationView(
                m.need("associations", "associationNo", r.q("associationNo"), "社团不存在"), r.userId()));
        s.route("POST", "association/join", g::applyJoin);
        s.route("POST", "association/applyJoin", g::applyJoin);
        s.route("GET", "association/listActive", r -> {
            List<JsonObject> rows = g.newestFirst(s.store.table("associations"));
            rows.sort(Comparator.comparing((JsonObject a) -> -g.members(str(a, "associationId")).size()));
            return r.page(g.associationViews(rows, r.userId()));
        });
        s.route("GET", "association/detail", g::associationDetail);
        s.route("GET", "association/members", r -> {
            String id = str(m.need("associations", "associationId", r.q("associationId"), "社团不存在"), "associationId");
            return r.page(g.members(id).stream().map(a -> g.memberView(a, r.userId())).collect(Collectors.toList()));
        });
        s.route("GET", "association/auditApplies", r -> {
            String uid = m.uid(r);
            Set<String> own = s.store.where("associations", "customerId", uid).stream()
                    .map(a -> str(a, "associationId")).collect(Collectors.toSet());
            return r.page(g.newestFirst(s.store.where("associationApplies", a -> own.contains(str(a, "associationId"))
                    && "DOING".equals(str(a, "status")))).stream().map(a -> g.memberView(a, uid)).collect(Collectors.toList()));
        });
        s.route("POST", "association/auditApply", g::auditApply);
        s.route("POST", "association/updateAssociation", g::updateAssociation);
        s.route("GET", "association/notices", r -> {
            String id = str(m.need("associations", "associationId", r.q("associationId"), "社团不存在"), "associationId");
            return r.page(g.newestFirst(s.store.where("associationNotices", "associationId", id)));
        });
        s.route("POST", "association/publishNotice", g::publishNotice);
        // CoinRecordApi: the caller's records of the month that date (yyyy-MM-01) starts, newest first
        s.route("GET", "shcoolCoinRecord/findListByCustomerIdPage", r -> {
            String month = r.q("date") == null ? "" : r.q("date").substring(0, Math.min(7, r.q("date").length()));
            return r.page(m.newestFirst(s.store.where("coinRecords", c -> m.uid(r).equals(str(c, "customerId"))
                    && Objects.toString(str(c, "createDate"), "").startsWith(month)), "createDate"));
        });
        // CreditApi
        s.route("GET", "credit/getALLCrditList", r -> r.page(s.store.table("credits")));
        // CommentApi.getCommentList
        s.route("GET", "comment/commentList", g::commentList);
        // DiscoveryApi (G3 methods)
        s.route("POST", "discovery/publish", g::publishDiscovery);
        s.route("GET", "discovery/hotTopics", r -> {
            List<JsonObject> rows = g.topicsByHeat();
            return g.topicViews(rows.subList(0, Math.min(HOT_TOPICS, rows.size())), r.userId());
        });
        s.route("GET", "discovery/topicList", r -> r.page(g.topicViews(g.topicsByHeat(), r.userId())));
        s.route("GET", "discovery/topic", r -> {
            JsonObject topic = m.need("topics", "id", r.q("topicId"), "话题不存在");
            if ("true".equals(r.q("incviews"))) topic.addProperty("viewCount", num(topic, "viewCount") + 1);
            return g.topicView(topic, r.userId());
        });
        s.route("GET", "discovery/fanWind", g::fanWind);
        s.route("GET", "discovery/topicDiscoveries", r -> {
            String id = str(m.need("topics", "id", r.q("topicId"), "话题不存在"), "id");
            List<JsonObject> rows = m.discViews(r, m.discoveries(d -> id.equals(str(d, "topicId"))));
            if ("hot".equals(r.q("sort"))) rows.sort(Comparator.comparing((JsonObject d) -> -num(d, "likeAmount") - num(d, "commentAmount")));
            return r.page(rows);
        });
        s.route("GET", "discovery/topicMembers", r -> {
            m.need("topics", "id", r.q("topicId"), "话题不存在");
            return r.page(g.participants(r.q("topicId")).stream().map(id -> m.customer(id, r.userId())).collect(Collectors.toList()));
        });
        s.route("GET", "discovery/recommendExperts", r -> {
            String viewer = r.userId();
            List<JsonObject> rows = s.store.where("customers", c -> !Objects.equals(viewer, str(c, "customerId")))
                    .stream().map(c -> m.customerView(c, viewer)).collect(Collectors.toList());
            rows.sort(Comparator.comparing((JsonObject c) -> -num(c, "fansCount")));
            return r.page(rows);
        });
        s.route("POST", "discovery/signUpCover", r -> {
            String uid = m.uid(r);
            JsonArray images = arr(r.body(), "images");
            if (images.size() == 0) throw new ApiException(CODE_PARAM_MISSING, "请上传照片");
            s.store.remove("coverSignUps", c -> uid.equals(str(c, "customerId")));
            JsonObject signUp = new JsonObject();
            signUp.addProperty("customerId", uid);
            signUp.add("images", images);
            signUp.addProperty("status", "DOING");
            signUp.addProperty("createTime", Store.now());
            s.store.add("coverSignUps", signUp);
            return null;
        });
        // UserApi.modifyPassword: checks the caller's oldPassword, sets password and ends the caller's sessions
        s.route("POST", "modifyPassword", r -> {
            JsonObject user = r.needUser();
            if (r.str("oldPassword") == null || !r.str("oldPassword").equals(str(user, "password"))) {
                throw new ApiException(CODE_WRONG_PASSWORD, "原密码错误");
            }
            MainApiRoutes.checkPassword(r.str("password"));
            user.addProperty("password", r.str("password"));
            s.store.sessions.values().removeIf(str(user, "customerId")::equals);
            return null;
        });
        // InformationService
        s.route("GET", "information/list", r -> r.page(g.newestFirst(s.store.table("informations")).stream()
                .map(g::informationView).collect(Collectors.toList())));
        s.route("GET", "information/detail", r -> {
            JsonObject info = m.need("informations", "informationId", r.q("informationId"), "资讯不存在");
            if ("true".equals(r.q("incviews"))) info.addProperty("views", num(info, "views") + 1);
            JsonObject data = new JsonObject();
            data.add("discoveryInfo", g.informationView(info));
            return data;
        });
    }

    // ---- common ----

    /** A copy sorted by createTime, newest first. */
    private List<JsonObject> newestFirst(List<JsonObject> rows) {
        return m.newestFirst(new ArrayList<>(rows), "createTime");
    }

    // ---- activities ----

    /** Checks the SMS code (kept for enterprise/register), the password and that the mobile is new. */
    private Object verifyEnterprise(Req r) {
        String code = db.captchas.get(r.str("loginName"));
        if (code == null || !code.equals(r.str("smsCode"))) throw new ApiException(ApiServer.CODE_CAPTCHA_WRONG, "验证码错误");
        MainApiRoutes.checkPassword(r.str("password"));
        if (db.find("customers", "loginName", r.str("loginName")) != null) {
            throw new ApiException(ApiServer.CODE_LOGIN_NAME_EXISTS, "该手机号已注册");
        }
        JsonObject info = new JsonObject();
        for (String field : new String[]{"loginName", "password", "smsCode"}) info.addProperty(field, r.str(field));
        return info;
    }

    /** A verified enterprise's account: a customer of type ENTERPRISE, logged in. */
    private Object registerEnterprise(Req r) {
        verifyEnterprise(r);
        if (r.str("name") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入企业名称");
        db.captchas.remove(r.str("loginName"));
        JsonObject c = new JsonObject();
        String id = db.newId("c");
        c.addProperty("customerId", id);
        c.addProperty("type", "ENTERPRISE");
        c.addProperty("nickName", r.str("name"));
        for (String field : new String[]{"loginName", "password", "name", "logo", "brief", "description", "contact"}) {
            if (r.str(field) != null) c.addProperty(field, r.str(field));
        }
        JsonObject coins = new JsonObject();
        coins.addProperty("customerId", id);
        coins.addProperty("balance", 0);
        c.add("coinAccount", coins);
        c.addProperty("createTime", Store.now());
        db.add("customers", c);
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        db.sessions.put(token, id);
        JsonObject info = new JsonObject();
        info.addProperty("sessionId", token);
        return info;
    }

    /**
     * The admission QR code of an activity, for its creator only: a QR image of the check-in URL
     * CHECK_IN_URL + ACT_ID that ScanQRCodeActivity reads.
     */
    private Object admissionQrCode(Req r, String ossUrl) {
        String uid = m.uid(r);
        JsonObject act = m.need("activities", "id", r.q("id"), "活动不存在");
        if (!uid.equals(str(act, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "只有活动发起人可以查看入场二维码");
        String key = "qrcode/checkIn/" + str(act, "id") + ".png";
        db.files.computeIfAbsent(key, k -> Store.qrPng(CHECK_IN_URL + str(act, "id")));
        JsonObject data = new JsonObject();
        data.addProperty("url", ossUrl + "/" + key);
        return data;
    }

    /** Checks the caller in with the sign-up (order) for body.id; without one, code 8. */
    private Object checkIn(Req r) {
        String uid = m.uid(r);
        JsonObject act = m.need("activities", "id", r.str("id"), "活动不存在");
        JsonObject order = null;
        for (JsonObject o : db.where("orders", "activityId", str(act, "id"))) {
            if (uid.equals(str(o, "customerId"))) order = o;
        }
        if (order == null) throw new ApiException(CODE_ACCESS_VIOLATION, "您还没有报名该活动");
        if (str(order, "checkInTime") == null) order.addProperty("checkInTime", Store.now());
        return null;
    }

    private Object publishSite(Req r) {
        JsonObject user = r.needUser();
        JsonObject act = m.need("activities", "id", str(obj(r.body(), "activity"), "id"), "活动不存在");
        JsonArray images = arr(r.body(), "images").size() > 0 ? arr(r.body(), "images") : arr(r.body(), "pictureList");
        if (r.str("content") == null && images.size() == 0) throw new ApiException(CODE_PARAM_MISSING, "请输入内容");
        JsonObject site = new JsonObject();
        site.addProperty("id", db.newId("site"));
        site.addProperty("activityId", str(act, "id"));
        site.addProperty("customerId", str(user, "customerId"));
        site.addProperty("content", r.str("content"));
        site.add("images", G1Routes.abs(db.ossUrl, images));
        site.addProperty("stage", r.str("stage"));
        site.addProperty("shareCount", 0);
        site.addProperty("createTime", Store.now());
        db.add("activitySites", site);
        return siteView(site, str(user, "customerId"));
    }

    /** An ActivitySite: its activity, author, thumbs-up (count, list, the viewer's own). */
    private JsonObject siteView(JsonObject site, String viewerId) {
        JsonObject v = site.deepCopy();
        String id = str(site, "id");
        JsonObject act = db.find("activities", "id", str(site, "activityId"));
        v.add("activity", act == null ? JsonNull.INSTANCE : act.deepCopy());
        v.add("customer", m.customer(str(site, "customerId"), viewerId));
        JsonArray thumbs = new JsonArray();
        db.where("thumbsups", "objectId", id).forEach(t -> { JsonObject c = t.deepCopy(); c.add("customer", m.commentCustomer(str(t, "customerId"))); thumbs.add(c); });
        v.add("thumbsups", thumbs);
        v.addProperty("thumbsupCount", thumbs.size());
        v.addProperty("thumbsup", viewerId != null && db.count("thumbsups",
                t -> viewerId.equals(str(t, "customerId")) && id.equals(str(t, "objectId"))) > 0);
        return v;
    }

    // ---- associations ----

    /** The customer's rows in associationApplies with the status (any status when null). */
    private List<JsonObject> applies(String customerId, String status) {
        return newestFirst(db.where("associationApplies", a -> customerId.equals(str(a, "applyCustomerId"))
                && (status == null || status.equals(str(a, "status")))));
    }

    private List<JsonObject> members(String associationId) {
        return db.where("associationApplies", a -> associationId.equals(str(a, "associationId")) && "SUCCESS".equals(str(a, "status")));
    }

    private JsonObject applyView(JsonObject apply, String viewerId) {
        JsonObject v = apply.deepCopy();
        v.add("applyCustomer", m.customer(str(apply, "applyCustomerId"), viewerId));
        JsonObject association = db.find("associations", "associationId", str(apply, "associationId"));
        v.add("association", association == null ? JsonNull.INSTANCE : associationView(association, viewerId));
        v.addProperty("owner", "true".equals(str(apply, "owner")));
        return v;
    }

    /** An Association: creator, logo, and applylist = its members and their count. */
    private JsonObject associationView(JsonObject a, String viewerId) {
        JsonObject v = a.deepCopy();
        v.add("customer", m.customer(str(a, "customerId"), viewerId));
        if (str(a, "logoAbs") == null) v.addProperty("logoAbs", G1Routes.abs(db.ossUrl, str(a, "logoUrl") != null ? str(a, "logoUrl") : str(a, "logo")));
        JsonObject applyList = new JsonObject();
        JsonArray list = new JsonArray();
        members(str(a, "associationId")).forEach(member -> list.add(memberView(member, viewerId)));
        applyList.addProperty("count", list.size());
        applyList.add("list", list);
        v.add("applylist", applyList);
        return v;
    }

    /** An AssociationApply with its applyCustomer. */
    private JsonObject memberView(JsonObject apply, String viewerId) {
        JsonObject v = apply.deepCopy();
        v.add("applyCustomer", m.customer(str(apply, "applyCustomerId"), viewerId));
        return v;
    }

    /** The association of body.associationId (or the query's) when the caller created it; else code 8. */
    private JsonObject ownAssociation(Req r) {
        String uid = m.uid(r);
        String id = r.str("associationId") != null ? r.str("associationId") : r.q("associationId");
        JsonObject a = m.need("associations", "associationId", id, "社团不存在");
        if (!uid.equals(str(a, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "只有社团创建者可以管理社团");
        return a;
    }

    /** The creator accepts body.applyCustomerId's waiting application: it becomes SUCCESS. */
    private Object auditApply(Req r) {
        String id = str(ownAssociation(r), "associationId");
        String applicant = r.str("applyCustomerId");
        List<JsonObject> waiting = db.where("associationApplies", a -> id.equals(str(a, "associationId"))
                && "DOING".equals(str(a, "status")) && Objects.equals(applicant, str(a, "applyCustomerId")));
        if (waiting.isEmpty()) throw new ApiException(CODE_NOT_FOUND, "申请不存在");
        waiting.forEach(a -> a.addProperty("status", "SUCCESS"));
        return null;
    }

    /** The creator changes name (unique) and description, those the body carries. */
    private Object updateAssociation(Req r) {
        JsonObject a = ownAssociation(r);
        String name = r.str("name");
        if (name != null && db.count("associations", o -> name.equals(str(o, "name")) && o != a) > 0) {
            throw new ApiException(1, "该社团名称已存在");
        }
        if (name != null) a.addProperty("name", name);
        if (r.body().has("description")) a.addProperty("description", str(r.body(), "description"));
        return associationView(a, m.uid(r));
    }

    private Object publishNotice(Req r) {
        JsonObject a = ownAssociation(r);
        if (r.str("content") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入公告内容");
        JsonObject notice = new JsonObject();
        notice.addProperty("id", db.newId("an"));
        notice.addProperty("associationId", str(a, "associationId"));
        notice.addProperty("content", r.str("content"));
        notice.addProperty("createTime", Store.now());
        db.add("associationNotices", notice);
        return null;
    }

    private List<JsonObject> associationViews(List<JsonObject> rows, String viewerId) {
        return rows.stream().map(a -> associationView(a, viewerId)).collect(Collectors.toList());
    }

    /** Name or number containing keyword, in schoolId's university when given; every match. */
    private Object searchAssociations(Req r) {
        String keyword = r.q("keyword");
        String school = r.q("schoolId");
        return associationViews(newestFirst(db.where("associations", a ->
                (keyword == null || Objects.toString(str(a, "name"), "").contains(keyword)
                        || Objects.toString(str(a, "associationNo"), "").contains(keyword))
                        && (school == null || school.equals(str(a, "universityId"))))), r.userId());
    }

    /**
     * A new association, not yet verified (status NOT), with the next five-digit number; its
     * university is the one named by universityName (or the creator's), and the creator is its
     * first member.
     */
    private Object createAssociation(Req r) {
        JsonObject user = r.needUser();
        String uid = str(user, "customerId");
        if (r.str("name") == null) throw new ApiException(CODE_PARAM_MISSING, "请输入社团名称");
        if (db.find("associations", "name", r.str("name")) != null) throw new ApiException(1, "该社团名称已存在");
        JsonObject a = new JsonObject();
        a.addProperty("associationId", db.newId("asso"));
        a.addProperty("associationNo", String.valueOf(10001 + db.table("associations").size()));
        a.addProperty("name", r.str("name"));
        a.addProperty("logo", r.str("logo"));
        a.addProperty("logoUrl", r.str("logoUrl"));
        a.addProperty("description", r.str("description"));
        String universityName = r.str("universityName") != null ? r.str("universityName") : str(user, "universityName");
        JsonObject university = db.find("universities", "name", universityName);
        a.addProperty("universityName", universityName);
        a.addProperty("universityId", university != null ? str(university, "id") : str(user, "universityId"));
        a.addProperty("customerId", uid);
        a.addProperty("status", "NOT");
        a.addProperty("createTime", Store.now());
        a.addProperty("lastShowTime", Store.now());
        db.add("associations", a);
        JsonObject owner = new JsonObject();
        owner.addProperty("associationId", str(a, "associationId"));
        owner.addProperty("applyCustomerId", uid);
        owner.addProperty("status", "SUCCESS");
        owner.addProperty("owner", true);
        owner.addProperty("createTime", Store.now());
        db.add("associationApplies", owner);
        return associationView(a, uid);
    }

    /** The creator hands in the student card photos; the association waits for review (DOING). */
    private Object authenticate(Req r) {
        String uid = m.uid(r);
        JsonObject a = m.need("associations", "associationId", r.str("associationId"), "社团不存在");
        if (!uid.equals(str(a, "customerId"))) throw new ApiException(CODE_ACCESS_VIOLATION, "只有社团创建者可以认证社团");
        if (r.str("cardCover") == null || r.str("cardInside") == null) throw new ApiException(CODE_PARAM_MISSING, "请上传学生证照片");
        a.addProperty("cardCover", r.str("cardCover"));
        a.addProperty("cardInside", r.str("cardInside"));
        a.addProperty("status", "DOING");
        return null;
    }

    /** An application (DOING) of the caller to join body.associationId. */
    private Object applyJoin(Req r) {
        String uid = m.uid(r);
        JsonObject a = m.need("associations", "associationId", r.str("associationId"), "社团不存在");
        String id = str(a, "associationId");
        for (JsonObject apply : applies(uid, null)) {
            if (id.equals(str(apply, "associationId"))) {
                throw new ApiException(1, "SUCCESS".equals(str(apply, "status")) ? "您已是该社团成员" : "您已申请加入该社团，请等待审核");
            }
        }
        JsonObject apply = new JsonObject();
        apply.addProperty("associationId", id);
        apply.addProperty("applyCustomerId", uid);
        apply.addProperty("status", "DOING");
        apply.addProperty("owner", false);
        apply.addProperty("createTime", Store.now());
        db.add("associationApplies", apply);
        return null;
    }

    /** AssociationDetailData: the association, the caller's application status, whether creator. */
    private Object associationDetail(Req r) {
        JsonObject a = m.need("associations", "associationId", r.q("associationId"), "社团不存在");
        String viewer = r.userId();
        JsonObject data = new JsonObject();
        data.add("associationInfo", associationView(a, viewer));
        String status = null;
        if (viewer != null) {
            for (JsonObject apply : applies(viewer, null)) {
                if (str(a, "associationId").equals(str(apply, "associationId"))) status = str(apply, "status");
            }
        }
        data.addProperty("applyStatus", status);
        data.addProperty("creater", viewer != null && viewer.equals(str(a, "customerId")));
        return data;
    }

    // ---- comments ----

    /**
     * Comments of commentType, newest first: replyType REPLY gives the replies to the comment
     * targetId (those whose refComment it is), COMMENT the top-level comments on targetId, none
     * every comment on targetId.
     */
    private Object commentList(Req r) {
        String type = r.q("commentType");
        String targetId = String.valueOf(r.q("targetId"));
        String replyType = r.q("replyType");
        String viewer = r.userId();
        List<JsonObject> rows = m.newestFirst(db.where("comments", c -> String.valueOf(type).equals(str(c, "commentType"))
                && ("REPLY".equals(replyType) ? targetId.equals(str(c, "refComment")) : targetId.equals(str(c, "targetId"))
                && (replyType == null || str(c, "refComment") == null))), "createDate");
        return r.page(rows.stream().map(c -> commentView(c, viewer)).collect(Collectors.toList()));
    }

    /**
     * A Comment: its users, replyType, thumbs-up count and the viewer's own; a top-level one also
     * its first REPLIES_SHOWN replies (oldest first) and hasMoreReply.
     */
    private JsonObject commentView(JsonObject c, String viewerId) {
        JsonObject v = m.commentView(c);
        String id = str(c, "commentId");
        boolean reply = str(c, "refComment") != null;
        v.addProperty("replyType", reply ? "REPLY" : "COMMENT");
        v.addProperty("thumbsupCount", db.count("thumbsups", t -> id.equals(str(t, "objectId"))));
        v.addProperty("thumbsup", db.count("thumbsups", m.rowOf(viewerId, "objectId", id)) > 0);
        if (!reply) {
            List<JsonObject> replies = m.newestFirst(db.where("comments", "refComment", id), "createDate");
            Collections.reverse(replies);
            JsonArray shown = new JsonArray();
            replies.stream().limit(REPLIES_SHOWN).forEach(rc -> shown.add(commentView(rc, viewerId)));
            v.add("replies", shown);
            v.addProperty("hasMoreReply", replies.size() > REPLIES_SHOWN);
        }
        return v;
    }

    // ---- discoveries and topics ----

    /**
     * Stores a discovery, in the topic that body.topic names (topicId or id); the data is true
     * when it is the caller's first.
     */
    private Object publishDiscovery(Req r) {
        JsonObject user = r.needUser();
        String uid = str(user, "customerId");
        JsonArray pictures = arr(r.body(), "pictureList").size() > 0 ? arr(r.body(), "pictureList") : arr(r.body(), "images");
        if (r.str("content") == null && pictures.size() == 0) throw new ApiException(CODE_PARAM_MISSING, "请输入内容");
        JsonObject topic = obj(r.body(), "topic");
        String topicId = str(topic, "topicId") != null ? str(topic, "topicId") : str(topic, "id");
        if (topicId != null) m.need("topics", "id", topicId, "话题不存在");
        boolean first = db.count("discoveries", d -> uid.equals(str(d, "customerId"))) == 0;
        String releaseType = r.str("releaseType") != null ? r.str("releaseType") : "discovery";
        JsonObject d = new JsonObject();
        d.addProperty("discoveryId", db.newId("d"));
        d.addProperty("content", r.str("content"));
        d.add("pictureList", pictures);
        d.add("pictureListAbs", G1Routes.abs(db.ossUrl, pictures));
        d.addProperty("customerId", uid);
        d.addProperty("releaseType", releaseType);
        d.addProperty("discoveryType", r.str("discoveryType") != null ? r.str("discoveryType") : releaseType);
        d.addProperty("unversityId", str(user, "universityId"));
        d.addProperty("topicId", topicId);
        d.addProperty("createDate", Store.now());
        db.add("discoveries", d);
        return first;
    }

    /** Topics by heat (fanWind), then newest. */
    private List<JsonObject> topicsByHeat() {
        List<JsonObject> rows = newestFirst(db.table("topics"));
        rows.sort(Comparator.comparing((JsonObject t) -> -num(t, "fanWind")));
        return rows;
    }

    /** Ids of the users who posted into the topic, latest poster first. */
    private List<String> participants(String topicId) {
        Set<String> ids = new LinkedHashSet<>();
        m.newestFirst(db.where("discoveries", "topicId", topicId), "createDate").forEach(d -> ids.add(str(d, "customerId")));
        ids.remove(null);
        return new ArrayList<>(ids);
    }

    /**
     * A Topic: its participants and their count, the pictures posted into it, views, heat and
     * whether the viewer has fanned it (isWind).
     */
    private JsonObject topicView(JsonObject t, String viewerId) {
        JsonObject v = t.deepCopy();
        String id = str(t, "id");
        v.addProperty("topicId", id);
        List<String> ids = participants(id);
        JsonArray users = new JsonArray();
        ids.forEach(c -> {
            JsonObject u = m.customer(c, viewerId);
            if (u != null) users.add(u);
        });
        v.add("participants", users);
        v.addProperty("participantCount", ids.size());
        long pictures = 0;
        for (JsonObject d : db.where("discoveries", "topicId", id)) pictures += arr(d, "pictureList").size();
        v.addProperty("pictureCount", pictures);
        v.addProperty("viewCount", num(t, "viewCount"));
        v.addProperty("fanWind", num(t, "fanWind"));
        v.addProperty("max", num(t, "max"));
        v.addProperty("isWind", viewerId != null && db.count("topicWinds",
                w -> viewerId.equals(str(w, "customerId")) && id.equals(str(w, "topicId"))) > 0);
        return v;
    }

    private List<JsonObject> topicViews(List<JsonObject> rows, String viewerId) {
        return rows.stream().map(t -> topicView(t, viewerId)).collect(Collectors.toList());
    }

    /** 扇风: each user fans a topic once, adding one to its heat. */
    private Object fanWind(Req r) {
        String uid = m.uid(r);
        JsonObject topic = m.need("topics", "id", r.q("topicId"), "话题不存在");
        String id = str(topic, "id");
        if (db.count("topicWinds", w -> uid.equals(str(w, "customerId")) && id.equals(str(w, "topicId"))) > 0) {
            throw new ApiException(1, "您已经扇过风了");
        }
        JsonObject wind = new JsonObject();
        wind.addProperty("customerId", uid);
        wind.addProperty("topicId", id);
        wind.addProperty("createTime", Store.now());
        db.add("topicWinds", wind);
        topic.addProperty("fanWind", num(topic, "fanWind") + 1);
        return null;
    }

    // ---- information ----

    /** An Information item with its comment count. */
    private JsonObject informationView(JsonObject info) {
        JsonObject v = info.deepCopy();
        String id = str(info, "informationId");
        v.addProperty("commentAmount", db.count("comments", c -> "information".equals(str(c, "commentType")) && id.equals(str(c, "targetId"))));
        return v;
    }
}
