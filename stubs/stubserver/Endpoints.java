package stubserver;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import stubserver.ServerState.Order;
import stubserver.ServerState.Product;
import stubserver.ServerState.Profile;
import stubserver.ServerState.StoredFile;

/**
 * The oc.LuyaApi endpoints that the stand-in for the app's backend serves, one small method each,
 * chosen by path. Each answer is the app's ResultResponse envelope {"code", "msg", "data"}, with
 * data under the JSON keys of the model class the app reads it into, computed from the request
 * and ServerState.
 */
class Endpoints {

    static final int CODE_SUCCESS = 100;

    /** ExceptionUtils.CODE_NO_LOGIN: the app treats the user as logged out. */
    static final int CODE_NO_LOGIN = 101;

    /** A refused request; the app shows msg. */
    static final int CODE_FAILED = 400;

    /** useAccostChat: no chats with new people are left. */
    static final int CODE_NO_ACCOST_CHATS = 211;

    /** saveBomb: no message bombs are left. */
    static final int CODE_NO_BOMBS = 242;

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    static final String FILES_PATH = "/files/";

    /** The login types served here, as SplashResult lists them. */
    private static final List<String> LOGIN_TYPES = Arrays.asList("google", "facebook", "mobile");

    /** The IM app key handed out at init (the NIM stand-in takes any). */
    private static final String NIM_APP_KEY = "luya-stand-in";

    /** Where the app's like and visitor notices lead. */
    private static final String LIKES_PAGE = "sjapp://likes.list.html";

    /** The web page, under the base URL, that offers the visit right. */
    private static final String VISITORS_OFFER_PAGE = "visitors/offer";

    /** The web page, under the base URL, that sells a prop (its id follows). */
    private static final String PROPS_PAGE = "props/";

    /** Visits per page of the visitors list. */
    private static final int VISITS_PAGE = 10;

    /** Visitors shown at the head of the visitors list, to greet. */
    private static final int VISITORS_TO_GREET = 4;

    private static final Gson GSON = new Gson();

    final ServerState state = new ServerState();

    private final String baseUrl;

    /** Paths any caller may use. */
    private final Map<String, BiFunction<Profile, Request, Map<String, Object>>> open = new HashMap<>();

    /** Paths that need a live session; they get the caller's profile. */
    private final Map<String, BiFunction<Profile, Request, Map<String, Object>>> member = new HashMap<>();

    Endpoints(String baseUrl) {
        this.baseUrl = baseUrl;
        open.put("/luya/uc/init", (me, r) -> initSplash(r));
        open.put("/api/uc/login/google", (me, r) -> login("google", r));
        open.put("/api/uc/login/facebook", (me, r) -> login("facebook", r));
        open.put("/api/uc/login/password", (me, r) -> loginWithPassword(r));
        open.put("/luya/cm/file/upload", (me, r) -> uploadFile(r));
        open.put("/common/batchUploadFile", (me, r) -> batchUploadFiles(r));
        open.put("/luya/cm/load/files", (me, r) -> loadFiles());
        open.put("/common/activityIniConfigs", (me, r) -> getActivityConfigs(r));
        member.put("/luya/uc/checkSession", this::userInfo);
        member.put("/luya/user/info", this::userInfo);
        member.put("/luya/user/mineBrief", this::userInfo);
        member.put("/luya/user/update", this::updateUserInfo);
        member.put("/luya/user/pocketLog", this::getPocketLog);
        member.put("/luya/visited/trial/give", this::giveVisitTrial);
        member.put("/position/timeZone", this::uploadTimeZone);
        member.put("/luya/user/auth", this::submitAuth);
        member.put("/luya/user/authPage", this::getAuthPage);
        member.put("/luya/user/clubCheck", this::checkClub);
        member.put("/luya/msg/marketing", this::getMarketing);
        member.put("/msg/page", this::getChatPage);
        member.put("/product/vip/pop", this::getVipPop);
        member.put("/product/club/pop", this::getClubPop);
        member.put("/product/liked/pop", this::getLikedPop);
        member.put("/luya/order/add", this::addOrder);
        member.put("/notify/google/client", this::notifyGoogleClient);
        member.put("/luya/visited/trial/unlock", this::unlockVisitTrial);
        member.put("/visited/visitors", this::getVisitors);
        member.put("/luya/msg/send/random", this::sendRandomMsg);
        member.put("/luya/gf/bag/info", this::getBagInfo);
        member.put("/luya/gf/bag/give", this::giveBagGift);
        member.put("/user/minePropsStore", this::getMyPropsStore);
        member.put("/luya/home/rec", this::getHomeRec);
        member.put("/luya/user/view", this::viewUser);
        member.put("/msg/list/extra", this::getMsgExtra);
        member.put("/bomb/pop", this::getBombPop);
        member.put("/bomb/save", this::saveBomb);
        member.put("/luya/order/accostchat/confirm", this::confirmAccostChat);
        member.put("/luya/order/accostchat/use", this::useAccostChat);
        member.put("/luya/order/accostchat/pop", this::getAccostChatPop);
        member.put("/order/product/bombMsg", this::getBombMsgProduct);
    }

    /**
     * The answer for a path, or null when no such endpoint is served.
     */
    Map<String, Object> call(String path, Request r) {
        synchronized (state) {
            if (open.containsKey(path)) {
                return open.get(path).apply(null, r);
            }
            if (!member.containsKey(path)) {
                return null;
            }
            Profile me = state.profileOf(r.field("accountId"), r.field("sessionId"));
            if (me == null) {
                return answer(CODE_NO_LOGIN, "Please log in again", null);
            }
            return member.get(path).apply(me, r);
        }
    }

    StoredFile file(String name) {
        synchronized (state) {
            return state.files.get(name);
        }
    }

    /** initSplash: the login types (the one this account used marked), first launch of a device, the init config. */
    private Map<String, Object> initSplash(Request r) {
        Profile known = state.profiles.get(r.field("accountId"));
        List<Object> types = new ArrayList<>();
        for (String type : LOGIN_TYPES) {
            types.add(object("loginType", type, "lastUsed", known != null && known.channel.equals(type)));
        }
        return ok(object("yunxinAppKey", NIM_APP_KEY, "loginTypesNew", types,
                "checkFirst", state.firstSeen(r.field("uniqueID")), "checkVpn", 0,
                "initInfoId", state.initInfoId(r.field("uniqueID")), "regType", state.regType,
                "positionAsk", state.positionAsk, "onlineAudit", state.onlineAudit,
                "promotionAudit", state.promotionAudit));
    }

    /** loginGoogle, loginFacebook: the channel user's account, made on first login, and a new session. */
    private Map<String, Object> login(String channel, Request r) {
        String userId = r.field("userId");
        if (userId == null || r.field("token") == null) {
            return answer(CODE_FAILED, "Sign-in with " + channel + " sent no account", null);
        }
        boolean first = !state.hasAccount(channel, userId);
        Profile me = state.account(channel, userId);
        return ok(user(me, state.openSession(me), first));
    }

    /**
     * loginWithPassword: a number's first login sets its password; later ones must give it.
     */
    private Map<String, Object> loginWithPassword(Request r) {
        String mobile = r.field("mobile");
        String password = r.field("password");
        if (mobile == null || password == null) {
            return answer(CODE_FAILED, "Enter your phone number and password", null);
        }
        String known = state.passwords.putIfAbsent(mobile, password);
        if (known != null && !known.equals(password)) {
            return answer(CODE_FAILED, "Wrong phone number or password", null);
        }
        boolean first = !state.hasAccount("phone", mobile);
        Profile me = state.account("phone", mobile);
        return ok(user(me, state.openSession(me), first));
    }

    /** checkUserSession, getUserInfo, getMineBrief: the caller as User. */
    private Map<String, Object> userInfo(Profile me, Request r) {
        return ok(user(me, r.field("sessionId"), false));
    }

    private Map<String, Object> user(Profile me, String sessionId, boolean first) {
        return object("accountId", me.accountId, "sessionId", sessionId, "nickName", me.nickName,
                "sex", me.sex, "avatarGif", me.avatar, "videoAuthStatus", me.videoAuthStatus,
                "finished", me.finished(), "checkFirst", first, "checkVisited", me.visitRight ? 1 : 0,
                "checkVipPop", !me.vip, "checkClubPop", !me.club, "checkClubMember", String.valueOf(me.club),
                // No like is recorded here.
                "likedNewNum", "0",
                "notifyGotoUrl", object("likeVisitedGotoUrl", LIKES_PAGE), "personalSound", me.personalSound);
    }

    /** updateUserInfo, updateUser: the profile fields sent. */
    private Map<String, Object> updateUserInfo(Profile me, Request r) {
        String sex = r.field("sex");
        if (sex != null && !ServerState.SEXES.contains(sex)) {
            return answer(CODE_FAILED, "Sex must be MALE or FEMALE", null);
        }
        String birthday = r.field("birthday");
        if (birthday != null && !isDate(birthday)) {
            return answer(CODE_FAILED, "Birthday must be yyyy-MM-dd", null);
        }
        if (r.field("nickName") != null) {
            me.nickName = r.field("nickName");
        }
        if (sex != null) {
            me.sex = sex;
        }
        if (birthday != null) {
            me.birthday = birthday;
        }
        if (r.field("userPhoto") != null) {
            me.avatar = r.field("userPhoto");
        }
        // An empty personal sound is sent to remove it.
        if (r.fields.containsKey("personalSound")) {
            me.personalSound = r.fields.get("personalSound");
        }
        return answer(CODE_SUCCESS, "Profile saved", null);
    }

    /** uploadFile: the URL of the first file sent. */
    private Map<String, Object> uploadFile(Request r) {
        List<String> urls = store(r);
        return urls.isEmpty() ? answer(CODE_FAILED, "No file was sent", null) : ok(urls.get(0));
    }

    /** batchUploadFiles: the URLs of all files sent. */
    private Map<String, Object> batchUploadFiles(Request r) {
        List<String> urls = store(r);
        return urls.isEmpty() ? answer(CODE_FAILED, "No file was sent", null) : ok(urls);
    }

    /** Where a stored file is served. */
    private String fileUrl(String name) {
        return baseUrl + FILES_PATH.substring(1) + name;
    }

    private List<String> store(Request r) {
        List<String> urls = new ArrayList<>();
        for (Request.FilePart part : r.files) {
            urls.add(fileUrl(state.storeFile(r.fields.get("type"), part.fileName, part.bytes)));
        }
        return urls;
    }

    /**
     * loadFiles: the avatars to preload. No purchase is ever verified here, so nobody has joined
     * the club or VIP to be noticed.
     */
    private Map<String, Object> loadFiles() {
        List<String> images = new ArrayList<>();
        for (Profile profile : state.profiles.values()) {
            if (profile.avatar != null && !images.contains(profile.avatar)) {
                images.add(profile.avatar);
            }
        }
        return ok(object("images", images, "clubNotices", new ArrayList<>(), "vipNotices", new ArrayList<>()));
    }

    /**
     * getActivityConfigs: the settings named in keys (comma-separated); a key without a setting is
     * left out.
     */
    private Map<String, Object> getActivityConfigs(Request r) {
        Map<String, Object> configs = new LinkedHashMap<>();
        String keys = r.field("keys");
        if (keys != null) {
            for (String key : keys.split(",")) {
                String value = state.activityConfig(key.trim(), baseUrl);
                if (value != null) {
                    configs.put(key.trim(), value);
                }
            }
        }
        return ok(configs);
    }

    /**
     * getPocketLog: the caller's orders, newest first, with their state. No purchase is verified
     * here, so every order is unpaid.
     */
    private Map<String, Object> getPocketLog(Profile me, Request r) {
        List<Object> logs = new ArrayList<>();
        for (Order order : state.orders.values()) {
            if (order.accountId.equals(me.accountId)) {
                logs.add(0, object("title", order.product.name, "amount", "$" + order.product.amount, "state", "Unpaid"));
            }
        }
        return ok(object("logs", logs));
    }

    /** giveVisitTrial: free profile views, once, to an account without the visit right. */
    private Map<String, Object> giveVisitTrial(Profile me, Request r) {
        if (me.visitRight || me.visitTrials != null) {
            return ok(null);
        }
        me.visitTrials = ServerState.TRIAL_VIEWS;
        return ok(object("times", me.visitTrials));
    }

    /** uploadTimeZone: the caller's offset from UTC in seconds. */
    private Map<String, Object> uploadTimeZone(Profile me, Request r) {
        try {
            me.diffSeconds = Integer.valueOf(r.field("diffSeconds"));
        } catch (NumberFormatException e) {
            return answer(CODE_FAILED, "diffSeconds must be a number of seconds", null);
        }
        return ok(true);
    }

    /** submitAuth, authUser: the verification images; "true" once some are under review. */
    private Map<String, Object> submitAuth(Profile me, Request r) {
        String imgUrls = r.field("imgUrls");
        if (imgUrls == null) {
            return ok("false");
        }
        me.authImages = Arrays.asList(imgUrls.split(","));
        me.videoAuthStatus = ServerState.VIDEO_VERIFYING;
        return ok("true");
    }

    /** getAuthPage: the caller's verification status. */
    private Map<String, Object> getAuthPage(Profile me, Request r) {
        return ok(object("videoAuthStatus", me.videoAuthStatus));
    }

    /** checkClub: "true" for a club member. */
    private Map<String, Object> checkClub(Profile me, Request r) {
        return ok(String.valueOf(me.club));
    }

    /** getMarketing: the caller's marketing prompt, or none. */
    private Map<String, Object> getMarketing(Profile me, Request r) {
        return ok(me.marketingType == null ? null : object("type", me.marketingType, "text", me.marketingText));
    }

    /**
     * getChatPage: the likes entry, the number of the caller's visitors (whom the likes list
     * shows), while there are any; and the users interested in the caller, each leading to its
     * link.
     */
    private Map<String, Object> getChatPage(Profile me, Request r) {
        List<Object> interests = new ArrayList<>();
        for (Map.Entry<String, String> interest : me.interests.entrySet()) {
            interests.add(object("accountId", interest.getKey(), "avatarGif", state.profiles.get(interest.getKey()).avatar,
                    "gotoUrl", interest.getValue(), "checkVisited", me.visitRight, "redFlag", true));
        }
        return ok(object("like", me.visitors.isEmpty() ? null : object("num", String.valueOf(me.visitors.size())),
                "interests", interests));
    }

    /** getVipPop: the VIP products, the privilege asked for (authorityType) first. */
    private Map<String, Object> getVipPop(Profile me, Request r) {
        List<Object> banners = new ArrayList<>();
        for (String[] privilege : ServerState.VIP_PRIVILEGES) {
            Map<String, Object> banner = object("type", privilege[0], "name", privilege[1], "text", privilege[2]);
            if (privilege[0].equals(r.field("authorityType"))) {
                banners.add(0, banner);
            } else {
                banners.add(banner);
            }
        }
        return ok(object("products", offer(ServerState.VIP), "banners", banners, "avatarGif", me.avatar,
                "close", true, "from", r.field("from"), "afterVipPop", object()));
    }

    /** getClubPop: the club product on its background picture; nothing for a member. */
    private Map<String, Object> getClubPop(Profile me, Request r) {
        if (me.club) {
            return ok(null);
        }
        Product club = state.products(ServerState.CLUB).get(0);
        return ok(object("product", object("productId", club.id, "amount", club.amount), "close", true,
                "afterPop", object(), "backgroundImgUrl", fileUrl(ServerState.CLUB_BACKGROUND)));
    }

    /** getLikedPop: the visitor products. */
    private Map<String, Object> getLikedPop(Profile me, Request r) {
        return ok(object("products", offer(ServerState.VISITED), "from", r.field("from"), "close", true,
                "banner", object("name", ServerState.VISIT_BANNER[0], "text", ServerState.VISIT_BANNER[1]),
                "avatarGif", me.avatar));
    }

    /**
     * unlockVisitTrial: spends one free view on a visitor (otherAccountId), whose profile then
     * opens (actionType 1).
     */
    private Map<String, Object> unlockVisitTrial(Profile me, Request r) {
        String other = r.field("otherAccountId");
        if (!me.visitors.contains(other)) {
            return answer(CODE_FAILED, "This user has not visited you", null);
        }
        if (me.visitTrials == null || me.visitTrials <= 0) {
            return answer(CODE_FAILED, "You have no free views left", null);
        }
        me.visitTrials--;
        me.unlockedVisitors.add(other);
        return ok(object("msg", "Unlocked. Free views left: " + me.visitTrials, "actionType", 1));
    }

    /**
     * getVisitors: the caller's visits, newest first, VISITS_PAGE at a time after the visit msgId
     * (none: from the newest). The first page also names the latest visitors to greet. A visitor
     * is named only with the visit right or after a free view on them; without the right the
     * page leads to the offer of it.
     */
    private Map<String, Object> getVisitors(Profile me, Request r) {
        List<ServerState.Visit> visits = state.visitsTo(me.accountId);
        String cursor = r.field("msgId");
        List<Object> details = new ArrayList<>();
        String offer = me.visitRight ? null : baseUrl + VISITORS_OFFER_PAGE;
        for (ServerState.Visit visit : visits) {
            if (details.size() == VISITS_PAGE) {
                break;
            }
            if (cursor != null && visit.msgId >= Long.parseLong(cursor)) {
                continue;
            }
            Profile visitor = state.profiles.get(visit.visitorId);
            boolean named = me.visitRight || me.unlockedVisitors.contains(visitor.accountId);
            details.add(object("msgId", visit.msgId, "avatarGif", visitor.avatar,
                    "content", (named ? visitor.nickName : "Someone") + " visited you", "gotoUrl", named ? null : offer));
        }
        Map<String, Object> visitorMsg = null;
        if (cursor == null) {
            List<Object> users = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (ServerState.Visit visit : visits) {
                if (users.size() < VISITORS_TO_GREET && !seen.contains(visit.visitorId)) {
                    seen.add(visit.visitorId);
                    users.add(object("accountId", visit.visitorId, "avatarGif", state.profiles.get(visit.visitorId).avatar));
                }
            }
            visitorMsg = object("msgUsers", users, "checkVisited", me.visitRight, "gotoUrl", offer,
                    "title", visits.size() + " visits to your profile",
                    "btnName", me.visitRight ? "Say hi to them" : "See who visited you");
        }
        return ok(object("visitorMsg", visitorMsg, "details", details));
    }

    /** sendRandomMsg: a greeting to each of the caller's visitors in toAccountId; needs the visit right. */
    private Map<String, Object> sendRandomMsg(Profile me, Request r) {
        if (!me.visitRight) {
            return answer(CODE_FAILED, "Get the visit right to greet your visitors", null);
        }
        String to = r.field("toAccountId");
        if (to == null) {
            return answer(CODE_FAILED, "No one to greet", null);
        }
        List<String> ids = Arrays.asList(to.split(","));
        for (String id : ids) {
            if (!me.visitors.contains(id)) {
                return answer(CODE_FAILED, "User " + id + " has not visited you", null);
            }
        }
        me.greeted.addAll(ids);
        return ok(null);
    }

    /** getBagInfo: the gifts left in the caller's bag. */
    private Map<String, Object> getBagInfo(Profile me, Request r) {
        List<Object> gifts = new ArrayList<>();
        for (String[] gift : ServerState.GIFTS) {
            int num = me.bag.getOrDefault(gift[0], 0);
            if (num > 0) {
                gifts.add(object("id", gift[0], "name", gift[1], "num", num));
            }
        }
        return ok(object("gifts", gifts));
    }

    /** giveBagGift: one gift (giftId) from the caller's bag to another user (toAccountId). */
    private Map<String, Object> giveBagGift(Profile me, Request r) {
        Profile to = state.profiles.get(r.field("toAccountId"));
        if (to == null || to == me) {
            return answer(CODE_FAILED, "No one to give it to", null);
        }
        String giftId = r.field("giftId");
        int num = giftId == null ? 0 : me.bag.getOrDefault(giftId, 0);
        if (num <= 0) {
            return answer(CODE_FAILED, "This gift is not in your bag", null);
        }
        me.bag.put(giftId, num - 1);
        return answer(CODE_SUCCESS, "Gift sent", null);
    }

    /**
     * getMyPropsStore: the props by category, with how many the caller holds; none is ever bought
     * here, so none is held. A prop leads to its web page.
     */
    private Map<String, Object> getMyPropsStore(Profile me, Request r) {
        List<Object> categories = new ArrayList<>();
        for (String[] category : ServerState.PROPS_CATEGORIES) {
            List<Object> props = new ArrayList<>();
            for (String[] prop : ServerState.PROPS) {
                if (prop[0].equals(category[0])) {
                    props.add(object("name", prop[2], "content", prop[3], "num", 0, "gotoUrl", baseUrl + PROPS_PAGE + prop[1]));
                }
            }
            categories.add(object("category", category[0], "name", category[1], "tips", category[2], "propsList", props));
        }
        return ok(object("propsCategoryList", categories));
    }

    /** getHomeRec: the other users with a finished profile, as home cards; who is online now. */
    private Map<String, Object> getHomeRec(Profile me, Request r) {
        List<Object> users = new ArrayList<>();
        for (Profile other : state.profiles.values()) {
            if (other == me || !other.finished()) {
                continue;
            }
            boolean online = state.isOnline(other.accountId);
            users.add(object("accountId", other.accountId, "nickName", other.nickName, "age", age(other.birthday),
                    "sex", other.sex, "vipStatus", other.vip, "realPersonAuth", other.videoAuthStatus,
                    "activeType", online ? 3 : 0, "activeTime", online ? "Online now" : null,
                    "avatars", Collections.singletonList(object("imageUrl", other.avatar))));
        }
        return ok(object("users", users));
    }

    /** Whole years since a yyyy-MM-dd birthday. */
    private static int age(String birthday) {
        return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
    }

    /**
     * The products of a type as the popups list them; the saving is against the first product's
     * price per unit.
     */
    private List<Object> offer(String type) {
        List<Product> products = state.products(type);
        BigDecimal basePrice = products.get(0).unitPrice();
        List<Object> list = new ArrayList<>();
        for (Product product : products) {
            BigDecimal unitPrice = product.unitPrice();
            int saving = 100 - unitPrice.multiply(BigDecimal.valueOf(100)).divide(basePrice, 0, RoundingMode.HALF_UP).intValue();
            String unit = product.validNums == 1 ? product.validUnit : product.validUnit + "s";
            list.add(object("productId", product.id, "amount", product.amount, "buttonName", "Buy " + product.name,
                    "buttonDesc", "$" + unitPrice + " per " + product.validUnit.toLowerCase(), "checked", product.checked,
                    "discountDesc", saving > 0 ? "Save " + saving + "%" : null,
                    "validNums", String.valueOf(product.validNums), "validUnit", unit, "currencyLabel", "$",
                    "singlePrice", unitPrice.toPlainString(), "singlePriceUnit", "/" + product.validUnit.toLowerCase()));
        }
        return list;
    }

    /** addOrder: a new unpaid order for a catalogue product of the type sent. */
    private Map<String, Object> addOrder(Profile me, Request r) {
        Product product = state.product(r.field("productId"));
        if (product == null || !product.type.equals(r.field("productType"))) {
            return answer(CODE_FAILED, "No such product", null);
        }
        Order order = state.addOrder(me, product, r.field("payType"), r.field("from"));
        String extend = GSON.toJson(object("payOrderId", order.payOrderId, "productId", product.id,
                "amount", product.amount, "payType", order.payType, "from", order.from));
        return ok(object("payOrderId", order.payOrderId, "extend", extend));
    }

    /**
     * notifyGoogleClient: the stand-in verifies no purchase, so it refuses and grants nothing.
     */
    private Map<String, Object> notifyGoogleClient(Profile me, Request r) {
        return answer(CODE_FAILED, "The purchase could not be verified; nothing was granted", null);
    }

    /** viewUser: the caller viewed otherAccountId's profile (a visit) and is now its latest visitor. */
    private Map<String, Object> viewUser(Profile me, Request r) {
        Profile other = state.profiles.get(r.field("otherAccountId"));
        if (other == null || other == me) {
            return answer(CODE_FAILED, "No such user", null);
        }
        other.visitors.remove(me.accountId);
        other.visitors.add(me.accountId);
        state.addVisit(me, other);
        return ok(object());
    }

    /**
     * getMsgExtra: of the contacts sent in otherIds (comma-separated), those that are other users
     * here, in the order sent, each marked when its message bomb reached the caller (no boost is
     * sold here, so none has super exposure); the visitors entrance (the latest visitor, leading to
     * the visitors list with the visit right, else to the offer); and the time before which chats
     * are removed, for an account without VIP.
     */
    private Map<String, Object> getMsgExtra(Profile me, Request r) {
        List<Object> extras = new ArrayList<>();
        List<String> listed = new ArrayList<>();
        String otherIds = r.field("otherIds");
        for (String id : otherIds == null ? new String[0] : otherIds.split(",")) {
            if (state.profiles.containsKey(id) && !id.equals(me.accountId) && !listed.contains(id)) {
                listed.add(id);
                extras.add(object("accountId", id, "bombMsgFlag", me.bombedBy.contains(id), "superExposure", false));
            }
        }
        Map<String, Object> entrance = null;
        if (!me.visitors.isEmpty()) {
            Profile latest = state.profiles.get(me.visitors.get(me.visitors.size() - 1));
            int count = me.visitors.size();
            entrance = object("imgUrl", latest.avatar, "actionType", me.visitRight ? 1 : 2, "redFlag", !me.visitRight,
                    "title", count == 1 ? "1 person visited you" : count + " people visited you",
                    "content", me.visitRight ? "See who they are" : "Unlock to see who they are",
                    "accountId", latest.accountId);
        }
        long limit = me.vip ? 0L : System.currentTimeMillis() - ServerState.CHAT_KEEP_DAYS * DAY_MILLIS;
        return ok(object("extras", extras, "visitedEntrance", entrance, "msgLimitTime", limit,
                "msgLimitTimeForMajia", limit));
    }

    /**
     * getBombPop: while the caller has a message bomb left, the criteria it is offered with: every
     * age (18 to 40 and older), any distance, verified or not, with a greeting to write (type "1").
     */
    private Map<String, Object> getBombPop(Profile me, Request r) {
        if (me.bombs <= 0) {
            return answer(CODE_NO_BOMBS, "No message bombs left", null);
        }
        return ok(object("type", "1", "ageLeft", ServerState.ADULT_AGE, "ageRight", ServerState.OPEN_MAX_AGE,
                "distance", 0, "real", 0));
    }

    /**
     * saveBomb: sends the caller's greeting to every other registered user of the other sex in the
     * age range (maxAge 40 meaning 40 and older), only verified ones when verified is "1". No
     * positions are kept here, so maxDistance narrows nothing. A greeting (msg), when sent, must not
     * be blank. Each bomb sent uses one of the caller's bombs.
     */
    private Map<String, Object> saveBomb(Profile me, Request r) {
        int minAge;
        int maxAge;
        try {
            minAge = Integer.parseInt(r.field("minAge"));
            maxAge = Integer.parseInt(r.field("maxAge"));
        } catch (NumberFormatException e) {
            return answer(CODE_FAILED, "minAge and maxAge must be numbers", null);
        }
        if (minAge > maxAge) {
            return answer(CODE_FAILED, "The age range is empty", null);
        }
        if (r.fields.containsKey("msg") && r.fields.get("msg").trim().isEmpty()) {
            return answer(CODE_FAILED, "The greeting is empty", null);
        }
        if (me.bombs <= 0) {
            return answer(CODE_NO_BOMBS, "No message bombs left", null);
        }
        boolean verifiedOnly = "1".equals(r.field("verified"));
        List<Profile> reached = new ArrayList<>();
        for (Profile other : state.profiles.values()) {
            int age = other.age();
            boolean inRange = age >= minAge && (age <= maxAge || maxAge >= ServerState.OPEN_MAX_AGE);
            if (other != me && other.finished() && !other.sex.equals(me.sex) && inRange
                    && (!verifiedOnly || ServerState.VIDEO_VERIFIED.equals(other.videoAuthStatus))) {
                reached.add(other);
            }
        }
        if (reached.isEmpty()) {
            return answer(CODE_FAILED, "Nobody matches these filters yet", null);
        }
        me.bombs--;
        for (Profile other : reached) {
            other.bombedBy.add(me.accountId);
        }
        return ok(true);
    }

    /** confirmAccostChat: what using one of the caller's chats with new people would mean. */
    private Map<String, Object> confirmAccostChat(Profile me, Request r) {
        String content = me.accostChats > 0
                ? "Start this chat with one of your <#" + me.accostChats + "#> chats with new people?"
                : "You have <#no#> chats with new people left.";
        return ok(object("content", content, "mainBtnName", me.accostChats > 0 ? "Use now" : "Get more",
                "minorBtnName", "Cancel", "mainBtnSubName", me.accostChats + " left"));
    }

    /**
     * useAccostChat: opens the chat with toAccountId, using one of the caller's chats with new
     * people unless this chat was opened before.
     */
    private Map<String, Object> useAccostChat(Profile me, Request r) {
        Profile other = state.profiles.get(r.field("toAccountId"));
        if (other == null || other == me) {
            return answer(CODE_FAILED, "No such user", null);
        }
        if (me.unlockedChats.contains(other.accountId)) {
            return ok(true);
        }
        if (me.accostChats <= 0) {
            return answer(CODE_NO_ACCOST_CHATS, "No chats with new people left", null);
        }
        me.accostChats--;
        me.unlockedChats.add(other.accountId);
        return ok(true);
    }

    /** getAccostChatPop: the products of more chats with new people. */
    private Map<String, Object> getAccostChatPop(Profile me, Request r) {
        return ok(object("title", "Get more chats with new people", "products", offer(ServerState.ACCOST_CHAT)));
    }

    /** getBombMsgProduct: the packs of message bombs. */
    private Map<String, Object> getBombMsgProduct(Profile me, Request r) {
        return ok(object("title", "Get more message bombs", "products", offer(ServerState.BOMB_MSG)));
    }

    private static boolean isDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            format.parse(text);
            return text.length() == 10;
        } catch (ParseException e) {
            return false;
        }
    }

    private static Map<String, Object> ok(Object data) {
        return answer(CODE_SUCCESS, "success", data);
    }

    static Map<String, Object> answer(int code, String msg, Object data) {
        return object("code", code, "msg", msg, "data", data);
    }

    /**
     * A JSON object from key, value pairs; null values are left out when written.
     */
    private static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> object = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            object.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return object;
    }
}
