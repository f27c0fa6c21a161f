package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * What the stand-in for the app's backend keeps in memory: accounts and their profiles, sessions,
 * the devices seen, the product catalogue, orders, uploaded files, the free profile views given,
 * profile visitors and visits, chats opened with new people, message bombs, each account's bag
 * of gifts, and the marketing prompt and interested users that tests give an account. Endpoints
 * holds its lock while it reads or changes any of it.
 */
class ServerState {

    /** The sex values of the app's SexEnum array. */
    static final List<String> SEXES = Arrays.asList("MALE", "FEMALE");

    /** Values of the app's VideoVerifyStatus array. */
    static final String VIDEO_UNVERIFIED = "UNVERIFIED";
    static final String VIDEO_VERIFYING = "VERIFYING";
    static final String VIDEO_VERIFIED = "VERIFIED";

    /** Product types, as the app sends them in productType. */
    static final String VIP = "VIP";
    static final String CLUB = "CLUBMEMBER";
    static final String VISITED = "VISITED";
    static final String ACCOST_CHAT = "ACCOSTCHAT";
    static final String BOMB_MSG = "BOMBMSG";

    /** Free profile views given once to an account without the visit right. */
    static final int TRIAL_VIEWS = 3;

    /** Chats with new people an account may open before it has to buy more. */
    static final int FREE_ACCOST_CHATS = 1;

    /** Message bombs an account may send before it has to buy more. */
    static final int FREE_BOMBS = 1;

    /** Chats older than this many days are removed from the recent chats of an account without VIP. */
    static final int CHAT_KEEP_DAYS = 30;

    /** A bomb's lowest age, and its upper age of 40 meaning "40 and older". */
    static final int ADULT_AGE = 18;
    static final int OPEN_MAX_AGE = 40;

    /** The catalogue: fixed, in the order the popups list it. */
    final List<Product> products = Arrays.asList(
            new Product("luya_vip_1m", VIP, "1 Month VIP", "9.99", 1, "Month", false),
            new Product("luya_vip_3m", VIP, "3 Months VIP", "23.99", 3, "Month", true),
            new Product("luya_vip_12m", VIP, "12 Months VIP", "59.99", 12, "Month", false),
            new Product("luya_club", CLUB, "Club membership", "4.99", 1, "Month", true),
            new Product("luya_visit_1w", VISITED, "1 Week visitors", "2.99", 1, "Week", false),
            new Product("luya_visit_4w", VISITED, "4 Weeks visitors", "7.99", 4, "Week", true),
            new Product("luya_visit_12w", VISITED, "12 Weeks visitors", "17.99", 12, "Week", false),
            new Product("luya_chat_5", ACCOST_CHAT, "5 Chats", "2.99", 5, "Chat", false),
            new Product("luya_chat_20", ACCOST_CHAT, "20 Chats", "7.99", 20, "Chat", true),
            new Product("luya_chat_50", ACCOST_CHAT, "50 Chats", "14.99", 50, "Chat", false),
            new Product("luya_bomb_1", BOMB_MSG, "1 Message bomb", "1.99", 1, "Bomb", false),
            new Product("luya_bomb_5", BOMB_MSG, "5 Message bombs", "7.99", 5, "Bomb", true),
            new Product("luya_bomb_10", BOMB_MSG, "10 Message bombs", "12.99", 10, "Bomb", false));

    /** The VIP privileges the VIP popup pages through: banner type, name, text. */
    static final String[][] VIP_PRIVILEGES = {
            {"VISITED", "See who visited you", "Every visitor of your profile, all the time"},
            {"LIKED", "See who likes you", "Match at once with the people who like you"},
            {"CHAT", "Unlimited chats", "Start as many conversations as you like"},
            {"VIP_LABEL", "VIP badge", "Stand out with a badge on your profile"},
            {"FILTER", "Advanced filters", "Find exactly the people you are looking for"}};

    /** The header of the visitor popup: name, text. */
    static final String[] VISIT_BANNER = {"See who visited you", "Unlock the list of your visitors"};

    /** The gifts there are: id, name. A new account's bag holds one of each. */
    static final String[][] GIFTS = {
            {"rose", "Rose"}, {"heart", "Heart"}, {"kiss", "Kiss"}, {"teddy", "Teddy bear"},
            {"cake", "Cake"}, {"ring", "Ring"}, {"star", "Star"}, {"crown", "Crown"}, {"rocket", "Rocket"}};

    /** The props of the store: category, id, name, what it does. */
    static final String[][] PROPS = {
            {"SPEED_DATE", "speed_date", "Speed date", "Meet someone new in a five-minute chat"},
            {"FIND_FRIENDS", "boost", "Boost", "Be seen first in the home cards for an hour"},
            {"FIND_FRIENDS", "super_like", "Super like", "Stand out in the likes of the one you like"}};

    /** The store's categories: category, name, tips. */
    static final String[][] PROPS_CATEGORIES = {
            {"SPEED_DATE", "Speed dating", "Props are used up when you start a date"},
            {"FIND_FRIENDS", "Find friends", null}};

    /** The app's share settings (getActivityConfigs): title, phrase; the icon and page are on this server. */
    static final String SHARE_TITLE = "Luya";
    static final String SHARE_PHRASE = "Meet new people near you on Luya";

    /** Account id by login channel and the channel's user id ("google:<id>"). */
    private final Map<String, String> accountsByLogin = new HashMap<>();

    /** Phone number to password, set at the number's first login. */
    final Map<String, String> passwords = new HashMap<>();

    final Map<String, Profile> profiles = new LinkedHashMap<>();

    /** Account id by session id. */
    private final Map<String, String> sessions = new HashMap<>();

    /** The init info id given to every device (by uniqueID) that has called init. */
    private final Map<String, String> devices = new HashMap<>();

    /** What init hands out: the registration form (1 the short one), the location ask, the audit flags. */
    int regType = 1;

    int positionAsk;

    boolean onlineAudit;

    boolean promotionAudit;

    final Map<String, Order> orders = new LinkedHashMap<>();

    /** The club offer's background: a plain placeholder picture, a 1 x 1 PNG of one colour (#F4B9CF). */
    static final String CLUB_BACKGROUND = "club.png";

    final Map<String, StoredFile> files = new HashMap<>(Collections.singletonMap(CLUB_BACKGROUND, new StoredFile("3", CLUB_BACKGROUND,
            Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4svM8AAUhAn0MJynJAAAAAElFTkSuQmCC"))));

    /** Every profile view, oldest first. */
    final List<Visit> visits = new ArrayList<>();

    private int lastAccount = 10000;

    private int lastOrder;

    private int lastFile;

    private long lastVisit;

    /**
     * True the first time a device id is seen.
     */
    boolean firstSeen(String deviceId) {
        return deviceId != null && !deviceId.isEmpty() && devices.putIfAbsent(deviceId, "init-" + (devices.size() + 1)) == null;
    }

    /** The init info id of a device seen at init, or null. */
    String initInfoId(String deviceId) {
        return devices.get(deviceId);
    }

    boolean hasAccount(String channel, String userId) {
        return accountsByLogin.containsKey(channel + ":" + userId);
    }

    /**
     * The account of this channel user, created with an empty profile on its first login.
     */
    Profile account(String channel, String userId) {
        String key = channel + ":" + userId;
        String accountId = accountsByLogin.get(key);
        if (accountId == null) {
            accountId = String.valueOf(++lastAccount);
            accountsByLogin.put(key, accountId);
            profiles.put(accountId, new Profile(accountId, channel));
        }
        return profiles.get(accountId);
    }

    /**
     * A new session for the account; the sessions it had before end.
     */
    String openSession(Profile profile) {
        Iterator<Map.Entry<String, String>> it = sessions.entrySet().iterator();
        while (it.hasNext()) {
            if (it.next().getValue().equals(profile.accountId)) {
                it.remove();
            }
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, profile.accountId);
        return sessionId;
    }

    /**
     * The profile whose live session this is, or null. An account id sent with it must match.
     */
    Profile profileOf(String accountId, String sessionId) {
        String owner = sessionId == null ? null : sessions.get(sessionId);
        if (owner == null || (accountId != null && !accountId.equals(owner))) {
            return null;
        }
        return profiles.get(owner);
    }

    /**
     * Whether the account has a live session.
     */
    boolean isOnline(String accountId) {
        return sessions.containsValue(accountId);
    }

    /**
     * Records that visitor viewed the profile of visited.
     */
    void addVisit(Profile visitor, Profile visited) {
        visits.add(new Visit(++lastVisit, visitor.accountId, visited.accountId));
    }

    /**
     * The visits to the account, newest first.
     */
    List<Visit> visitsTo(String accountId) {
        List<Visit> list = new ArrayList<>();
        for (int i = visits.size() - 1; i >= 0; i--) {
            if (visits.get(i).visitedId.equals(accountId)) {
                list.add(visits.get(i));
            }
        }
        return list;
    }

    /**
     * The activity setting under key, or null; the share icon and page are paths of the server at
     * baseUrl.
     */
    String activityConfig(String key, String baseUrl) {
        switch (key) {
            case "sharetitle":
                return SHARE_TITLE;
            case "sharephrase":
                return SHARE_PHRASE;
            case "shareicon":
                return baseUrl + "share/icon.png";
            case "shareurl":
                return baseUrl + "share";
            default:
                return null;
        }
    }

    Product product(String productId) {
        for (Product product : products) {
            if (product.id.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    List<Product> products(String type) {
        List<Product> list = new ArrayList<>();
        for (Product product : products) {
            if (product.type.equals(type)) {
                list.add(product);
            }
        }
        return list;
    }

    Order addOrder(Profile profile, Product product, String payType, String from) {
        Order order = new Order("LY" + (++lastOrder), profile.accountId, product, payType, from);
        orders.put(order.payOrderId, order);
        return order;
    }

    /**
     * Keeps the bytes under a new name that keeps the file's extension, e.g. "3.jpg".
     */
    String storeFile(String type, String fileName, byte[] bytes) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0) {
            ext = fileName.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        }
        String name = ++lastFile + (ext.isEmpty() ? "" : "." + ext);
        files.put(name, new StoredFile(type, fileName, bytes));
        return name;
    }

    /**
     * An account's profile and standing. VIP, club and the visit right come only from a paid
     * order, and no order is paid here.
     */
    static class Profile {
        final String accountId;
        final String channel;
        String nickName;
        String sex;
        String birthday;
        String avatar;
        boolean vip;
        boolean club;
        boolean visitRight;
        String videoAuthStatus = VIDEO_UNVERIFIED;
        /** The personal sound; empty or null when none is set. */
        String personalSound;
        List<String> authImages = new ArrayList<>();
        Integer diffSeconds;
        /** Free profile views left; null until they are given. */
        Integer visitTrials;
        /** Accounts that viewed this profile, the latest last. */
        final List<String> visitors = new ArrayList<>();
        /** Chats with new people left, and the accounts whose chat one was spent on. */
        int accostChats = FREE_ACCOST_CHATS;
        final Set<String> unlockedChats = new HashSet<>();
        /** Message bombs left to send, and the accounts whose bomb reached this one. */
        int bombs = FREE_BOMBS;
        final Set<String> bombedBy = new HashSet<>();
        /** Visitors seen through a free view. */
        final Set<String> unlockedVisitors = new HashSet<>();
        /** Visitors greeted from the visitors page. */
        final Set<String> greeted = new HashSet<>();
        /** Gifts left in the bag, by gift id, in the order of GIFTS. */
        final Map<String, Integer> bag = new LinkedHashMap<>();
        /** The marketing prompt's type and text, set by a test; none by default. */
        Integer marketingType;
        String marketingText;
        /** The links of the users a test set as interested in this one, by account id. */
        final Map<String, String> interests = new LinkedHashMap<>();

        Profile(String accountId, String channel) {
            this.accountId = accountId;
            this.channel = channel;
            for (String[] gift : GIFTS) {
                bag.put(gift[0], 1);
            }
        }

        /** Registration is done once name, sex, birthday and avatar are all set. */
        boolean finished() {
            return nickName != null && sex != null && birthday != null && avatar != null;
        }

        /** Full years since the birthday, or -1 without one. */
        int age() {
            return birthday == null ? -1 : Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        }
    }

    /**
     * A product of the catalogue; amount is the price in dollars, valid for validNums units.
     */
    static class Product {
        final String id;
        final String type;
        final String name;
        final String amount;
        final int validNums;
        final String validUnit;
        final boolean checked;

        Product(String id, String type, String name, String amount, int validNums, String validUnit, boolean checked) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.amount = amount;
            this.validNums = validNums;
            this.validUnit = validUnit;
            this.checked = checked;
        }

        BigDecimal unitPrice() {
            return new BigDecimal(amount).divide(BigDecimal.valueOf(validNums), 2, RoundingMode.HALF_UP);
        }
    }

    /**
     * An order for one product; unpaid until a purchase is verified, which this stand-in never
     * does.
     */
    static class Order {
        final String payOrderId;
        final String accountId;
        final Product product;
        final String payType;
        final String from;

        Order(String payOrderId, String accountId, Product product, String payType, String from) {
            this.payOrderId = payOrderId;
            this.accountId = accountId;
            this.product = product;
            this.payType = payType;
            this.from = from;
        }
    }

    /**
     * One view of a profile; msgId orders the visits and pages the visitors list.
     */
    static class Visit {
        final long msgId;
        final String visitorId;
        final String visitedId;

        Visit(long msgId, String visitorId, String visitedId) {
            this.msgId = msgId;
            this.visitorId = visitorId;
            this.visitedId = visitedId;
        }
    }

    /**
     * An uploaded file: the app's type part ("1" avatar, "3" image, "8" video), its name and bytes.
     */
    static class StoredFile {
        final String type;
        final String fileName;
        final byte[] bytes;

        StoredFile(String type, String fileName, byte[] bytes) {
            this.type = type;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }
}
