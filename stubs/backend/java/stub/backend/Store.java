/*
 * Stand-in for the app's REST backend: the state and rules of the replacement server (the real
 * backend can't be had). Used by the tests and the start command through BackendServer.
 *
 * Everything lives in memory: users by sign-in code, bearer tokens, coins and boost balances,
 * campaigns with their actions and reports, transactions, purchases, review videos and the
 * application-config constants. Action tokens are checked with the secret of the setting the
 * app's native-lib stand-in uses (SECRET_PROPERTY). Every method is synchronized, so the HTTP
 * threads and a test's own calls see one state. Answers are serialized here, under the lock, with
 * snake_case names (field isOffer -> "is_offer"), the names the app's models carry.
 */
package stub.backend;

import com.android.billingclient.api.ProductDetails;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Store {

    /** The token type handed out at sign-in and expected in "Authorization: Bearer <token>". */
    public static final String TOKEN_TYPE = "Bearer";
    /** Distinct reports from other users after which a campaign is flagged. */
    public static final int REPORTS_TO_FLAG = 3;
    static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .serializeNulls().disableHtmlEscaping().create();
    /** Campaign types; the index picks the count field and the boost currency that pays for it. */
    private static final List<String> TYPES = List.of("subscribe", "like", "comment", "view");
    private static final List<String> COUNT_FIELDS = List.of("subscribes", "likes", "comments", "views");
    private static final int[] CURRENCY = {3, 4, 5, 2};
    private static final int VIEW = 3;
    /**
     * The setting shared with the app's native-lib stand-in (stubs/native/native-lib.c): the AES key
     * and IV of the action tokens, "<key>:<iv>", with the same default when unset.
     */
    public static final String SECRET_PROPERTY = "app.native.secret";
    public static final String DEFAULT_SECRET = "standin-aes-key1:standin-aes-iv-1";
    /** Slack, in milliseconds, for the app's countdown against the view duration. */
    private static final long TOKEN_SLACK_MILLIS = 1000;
    /** The longest a task may plausibly take from serving the campaign to the action: a day. */
    private static final long TOKEN_MAX_ELAPSED_MILLIS = 24 * 3600 * 1000L;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        .withZone(ZoneOffset.UTC);

    /**
     * JS_NONCE_INJECT: the script the in-app browser injects into a video page. It defines the two
     * functions the app calls (injectVideoPlayerObserver(), checkActionState(type)) and reports
     * through the "Android" bridge: onVideoLength(seconds), onPlayerStateChanged(playing|paused|
     * waiting|ended), onActionStatus(done|pending), onElementQueryFailed(element, method).
     */
    private static final String BROWSER_SCRIPT = """
        (function () {
          function send(name, a, b) { try { if (window.Android && Android[name]) Android[name](a, b); } catch (e) {} }
          window.injectVideoPlayerObserver = function () {
            var v = document.querySelector('video');
            if (!v) { send('onElementQueryFailed', 'video', 'injectVideoPlayerObserver'); return; }
            var length = function () { if (v.duration > 0) send('onVideoLength', Math.floor(v.duration)); };
            if (v.duration > 0) length(); else v.addEventListener('loadedmetadata', length);
            ['playing', 'pause', 'waiting', 'ended'].forEach(function (e) {
              v.addEventListener(e, function () { send('onPlayerStateChanged', e === 'pause' ? 'paused' : e); });
            });
            if (!v.paused) send('onPlayerStateChanged', 'playing');
          };
          window.checkActionState = function (type) {
            var b = document.querySelector(type === 'subscribe' ? '[aria-label*="ubscribe"]' : '[aria-label*="like"]');
            if (!b) { send('onElementQueryFailed', type + '-button', 'checkActionState'); return; }
            send('onActionStatus', b.getAttribute('aria-pressed') === 'true' || /subscribed/i.test(b.textContent) ? 'done' : 'pending');
          };
        })();
        """;

    /** Application-config constants the app stores and reads, as key, value pairs. */
    private static final String[] DEFAULT_CONFIG = {
        "LATEST_VERSION", "80", "WELCOME_BONUS_COINS", "500", "REFER_BONUS_COINS", "1000",
        "REGULAR_DAILY_BONUS_COINS", "100", "VIP_DAILY_BONUS_COINS", "300",
        "ADMOB_VIDEO_AD_REWARD_COINS", "25", "APP_INSTALLATION_BONUS", "100",
        "VIEW_UNIT_PRICE", "1.0", "SUBS_UNIT_PRICE", "1.0", "LIKE_UNIT_PRICE", "1.0", "COMMENT_UNIT_PRICE", "1.0",
        "SUBSCRIPTION_COST", "240.0", "LIKE_COST", "150.0", "COMMENT_COST", "240.0",
        "VIEW_SYSTEM_REVENUE", "20.0", "LIKE_SYSTEM_REVENUE", "30.0", "SUBS_SYSTEM_REVENUE", "40.0",
        "VIP_DISCOUNT_PERCENTAGE", "15", "VIP_CAMPAIGN_CREATE_LIMIT", "5",
        "REGULAR_AUTO_PLAY_LIMIT", "10", "VIP_AUTO_PLAY_LIMIT", "50", "SEE_NEXT_CLICK_COUNT", "3",
        "SUBS_VERIFICATION", "false", "SHOW_TAG_IN_PURCHASE", "OFF", "PREMIUM_PACK_DISCOUNT_TAG", "off",
        "SUBS_BASE_PRICE", "0.99", "ACTION_MULTIPLIER_VISIBILITY", "true", "ACTION_MULTIPLIER_VALUE", "2",
        "SHOW_GET_UP_TO_ONE_MILLION_COIN_BANNER", "true",
        "VIEWS_NUMBER_PICKER_ITEMS", "[\"10\",\"20\",\"50\",\"100\",\"200\",\"500\"]",
        "LIKE_NUMBER_PICKER_ITEMS", "[\"5\",\"10\",\"20\",\"50\",\"100\"]",
        "SUBS_NUMBER_PICKER_ITEMS", "[\"5\",\"10\",\"20\",\"50\",\"100\"]",
        "COMMENT_NUMBER_PICKER_ITEMS", "[\"5\",\"10\",\"20\",\"50\"]",
        "DURATION_NUMBER_PICKER_ITEMS", "[\"30\",\"45\",\"60\",\"90\",\"120\",\"180\"]",
        "DURATION_MAXIMUM_PICKER_AMOUNT", "300", "CAMPAIGN_MAXIMUM_PICKER_AMOUNT", "1000",
        "NON_CONSUMABLE_PRODUCT_ITEMS", "[]", "JS_NONCE_INJECT", BROWSER_SCRIPT};

    /** An answer other than 2xx; the server writes it as {"message": ...}. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The premium pack (the app's PREMIUM_PACK_ID). */
    private static final String PREMIUM_PACK = "com.zalraro.sub_for_sub.subscribe01";

    /** Product; currency 0 marks a subscription ("subs"), 1 coins, 2 views, 3 subscribers, 4 likes, 5 comments. */
    private record Product(int id, String title, String description, String productId, int coins, double price,
                           boolean isOffer, boolean showInBanner, int currency, int quantity, int viewDuration,
                           int duration, int multiplier) {
    }

    private record Transaction(String id, int userId, String category, String type, int amount, String extra,
                               boolean claimed, String created, String modified) {
    }

    private record Action(int campaignId, int userId, String type, String state, String created, String screenshot,
                          String comment) {
    }

    /** A purchase or subscription as recorded; never checked against a store. */
    public record Purchase(int userId, String packageName, String productId, String purchaseToken, String createdDate) {
    }

    public record Report(int userId, int campaign, String category, String reason, String createdDate) {
    }

    public record ReviewVideo(int userId, String videoUrl, String videoId, String createdDate) {
    }

    private static final class User {
        int id, coins, totalSubActions;
        /** Boost balances by currency: [2] views in seconds, [3] subscribers, [4] likes, [5] comments. */
        final int[] boost = new int[6];
        String email, name, encryptedToken, admobToken, pushToken, subscriptionSku = "";
        boolean vip, dailyBonusClaimed;
        LocalDate day;
        final Map<String, Integer> usedToday = new HashMap<>();
        final Set<String> usedBonusTokens = new HashSet<>();
        /** The current_timestamp last served with each campaign for a task, by campaign id. */
        final Map<Integer, Long> servedAt = new HashMap<>();
        /** The id of the campaign last served for a task, by TYPES index. */
        final int[] lastServed = new int[4];
    }

    private static final class Campaign {
        int id, ownerId, kind, currency, viewDuration, cost, reward, videoLength;
        /** Requested and remaining counts, by TYPES index. */
        final int[] count = new int[4], rem = new int[4];
        String state, created, modified, suggestedComment;
        Map<String, Object> video, channel;
        final Set<Integer> actedUsers = new HashSet<>(), reporters = new HashSet<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final YouTubeStandIn youTube;
    private final Map<String, String> config = new LinkedHashMap<>();
    private final Map<String, Integer> dailyLimits = new HashMap<>(Map.of(
        "subscribe", 30, "like", 30, "comment", 20, "view", 100, "campaign", 5));
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> usersByCode = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Campaign> campaigns = new LinkedHashMap<>();
    private final List<Action> actions = new ArrayList<>();
    private final List<Transaction> transactions = new ArrayList<>();
    private final List<Product> products = new ArrayList<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<ReviewVideo> reviewVideos = new ArrayList<>();
    private int nextUserId = 1;
    private int nextCampaignId = 1001;
    private int dayShift;

    Store(YouTubeStandIn youTube) {
        this.youTube = youTube;
        String p = "com.zalraro.sub_for_sub.";
        product("1,000 Coins", p + "coins_1000", false, false, 1, 1000, 0, 1);
        product("5,000 Coins", p + "coins_5000", true, true, 1, 5000, 3600, 1);
        product("12,000 Coins", p + "coins_12000", true, true, 1, 12000, 3600, 1);
        product("30,000 Coins offer", p + "coins_offer_30000", true, false, 1, 30000, 3600, 1);
        product("100 Views", p + "boost_views_100", true, false, 2, 100, 0, 1);
        product("500 Views", p + "boost_views_500", true, true, 2, 500, 3600, 1);
        product("20 Subscribers", p + "boost_subs_20", true, false, 3, 20, 0, 1);
        product("100 Subscribers", p + "boost_subs_100", true, true, 3, 100, 3600, 1);
        product("50 Likes", p + "boost_likes_50", true, false, 4, 50, 0, 1);
        product("200 Likes", p + "boost_likes_200", true, true, 4, 200, 3600, 1);
        product("20 Comments", p + "boost_comments_20", true, false, 5, 20, 0, 1);
        product("100 Comments", p + "boost_comments_100", true, false, 5, 100, 3600, 1);
        product("VIP", p + "subscribe01", false, false, 0, 0, 0, 0);
        product("VIP Weekly", p + "weekly_pack", false, false, 0, 0, 0, 0);
        product("VIP Monthly", p + "monthly_pack", false, false, 0, 0, 0, 0);
        product("VIP Yearly", p + "yearly_pack", false, false, 0, 0, 0, 0);
        for (int i = 0; i < DEFAULT_CONFIG.length; i += 2) {
            config.put(DEFAULT_CONFIG[i], DEFAULT_CONFIG[i + 1]);
        }
        config.put("IN_APP_PRODUCT_ITEMS", GSON.toJson(products.stream().filter(x -> x.currency() > 0).map(Product::productId).toList()));
    }

    /**
     * Coins = quantity x multiplier; boosts (currency 2..5) carry a 60 s view duration. The price is
     * Play's (the Play stand-in derives it from the id: the coins, the boost's count or the plan).
     */
    private void product(String title, String productId, boolean offer, boolean banner, int currency,
                         int quantity, int duration, int multiplier) {
        String description = currency == 0 ? "VIP membership" : currency == 1 ? "Coins for campaigns" : "A boost for your video";
        double price = ProductDetails.priceMicros(productId, currency == 0 ? "subs" : "inapp") / 1e6;
        products.add(new Product(products.size() + 1, title, description, productId, quantity * multiplier, price,
            offer, banner, currency, quantity, currency > 1 ? 60 : 0, duration, multiplier));
    }

    // ---------------------------------------------------------------- public Java API for tests

    /** Sets (or with a null value removes) one application-config constant, e.g. LATEST_VERSION. */
    public synchronized void setConfig(String key, String value) {
        if (value == null) {
            config.remove(key);
        } else {
            config.put(key, value);
        }
    }

    public synchronized String config(String key) {
        return config.get(key);
    }

    /** Daily limit per user of "subscribe", "like", "comment", "view" actions or "campaign" creations. */
    public synchronized void setDailyLimit(String kind, int limit) {
        dailyLimits.put(kind, limit);
    }

    /** Moves the server's calendar, so daily bonuses and limits reset as on a later day. */
    public synchronized void shiftDays(int days) {
        dayShift += days;
    }

    /** Fixes the identity a sign-in code stands for; without it one is derived from the code. */
    public synchronized void registerAccount(String authCode, String email, String name) {
        accounts.put(authCode, new String[] {email, name});
    }

    /** The user of a sign-in code, created as a sign-in would create it; returns the user id. */
    public synchronized int ensureUser(String authCode) {
        return findOrCreateUser(authCode).id;
    }

    /** A new bearer token for the user, as sign-in issues one. */
    public synchronized String issueToken(int userId) {
        user(userId);
        String token = randomHex(20);
        tokens.put(token, userId);
        return token;
    }

    public synchronized Integer userIdByEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).map(u -> u.id).findFirst().orElse(null);
    }

    public synchronized int coins(int userId) {
        return user(userId).coins;
    }

    /** The Firebase push token the user's last sign-in sent. */
    public synchronized String pushToken(int userId) {
        return user(userId).pushToken;
    }

    public synchronized void setCoins(int userId, int coins) {
        user(userId).coins = coins;
    }

    public synchronized void setVip(int userId, boolean vip) {
        user(userId).vip = vip;
    }

    /** An active campaign of the user (30 s views), created without charging; returns its id. */
    public synchronized int seedCampaign(int ownerId, String type, int quantity, String videoId) {
        Map<String, String> form = new HashMap<>(Map.of("type", type, "views", String.valueOf(quantity),
            "view_duration", "30", "video.uid", videoId));
        form.put(COUNT_FIELDS.get(Math.max(0, TYPES.indexOf(type))), String.valueOf(quantity));
        return buildCampaign(user(ownerId), form).id;
    }

    public synchronized String campaignState(int campaignId) {
        return campaign(campaignId).state;
    }

    /** What is left of the campaign's own kind (subscribers of a subscribe campaign, ...). */
    public synchronized int campaignRemaining(int campaignId) {
        Campaign c = campaign(campaignId);
        return c.rem[c.kind];
    }

    /** An unclaimed referral credit for the user, as when an invited friend joins; returns its id. */
    public synchronized String addReferral(int userId, String joinedUserName) {
        User joined = new User();
        joined.name = joinedUserName;
        joined.email = "";
        return addReferralTransaction(user(userId), joined).id();
    }

    public synchronized List<Purchase> purchases() {
        return List.copyOf(purchases);
    }

    public synchronized List<Report> reports() {
        return List.copyOf(reports);
    }

    public synchronized List<ReviewVideo> reviewVideos() {
        return List.copyOf(reviewVideos);
    }

    // ---------------------------------------------------------------- accounts, config, products

    /** AuthRequest (auth_code, referer = the inviter's e-mail, refer_token, firebase_push_token) -> AuthResponse. */
    synchronized JsonElement signIn(FormParser.Form body) {
        String code = body.get("auth_code");
        if (code == null || code.isBlank() || code.equals("null")) {
            throw new ApiError(400, "A server auth code is required.");
        }
        boolean isNew = !usersByCode.containsKey(code);
        User user = findOrCreateUser(code);
        user.pushToken = body.fields.getOrDefault("firebase_push_token", user.pushToken);
        Integer referrer = body.get("referer") == null ? null : userIdByEmail(body.get("referer"));
        if (isNew && referrer != null && referrer != user.id) {
            addReferralTransaction(users.get(referrer), user);
            credit(user, "welcome", configInt("WELCOME_BONUS_COINS", 500));
        }
        String token = issueToken(user.id);
        return GSON.toJsonTree(obj("access_token", token, "token", token, "refresh_token", randomHex(20),
            "expires_at", DATE.format(Instant.now().plus(30, ChronoUnit.DAYS)), "last_modified", now(),
            "token_type", TOKEN_TYPE, "user_cred", user.encryptedToken, "connect_user", isNew ? 1 : 0));
    }

    /** The user id behind "Authorization: <type> <token>", or null when it is missing or unknown. */
    synchronized Integer authenticate(String header) {
        String[] parts = header == null ? new String[0] : header.trim().split("\\s+", 2);
        return parts.length == 2 && parts[0].equalsIgnoreCase(TOKEN_TYPE) ? tokens.get(parts[1]) : null;
    }

    synchronized JsonElement userData(int userId) {
        return GSON.toJsonTree(view(user(userId)));
    }

    private User findOrCreateUser(String code) {
        Integer known = usersByCode.get(code);
        if (known != null) {
            return users.get(known);
        }
        User user = new User();
        user.id = nextUserId++;
        String[] account = accounts.get(code);
        String tag = UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
        user.email = account != null ? account[0] : "user." + tag + "@example.com";
        user.name = account != null ? account[1] : "User " + tag.substring(0, 4).toUpperCase();
        user.encryptedToken = randomHex(16);
        user.admobToken = randomHex(8);
        users.put(user.id, user);
        usersByCode.put(code, user.id);
        return user;
    }

    /** AppConfigResponse: every constant as {key, value}, and the timed coin offer as instant_offer. */
    synchronized JsonElement appConfig() {
        List<Map<String, Object>> constants = new ArrayList<>();
        config.forEach((key, value) -> constants.add(obj("key", key, "value", value)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("constants", constants);
        answer.put("instant_offer", products.stream().filter(p -> p.currency() == 1 && p.duration() > 0).findFirst().orElse(null));
        return GSON.toJsonTree(answer);
    }

    synchronized JsonElement crossPromotions() {
        List<Map<String, Object>> list = new ArrayList<>();
        String[][] apps = {
            {"Puzzle Garden", "Relaxing tile puzzles for every day.", "com.example.puzzlegarden", "1M+", "4.6"},
            {"Step Counter Lite", "Count steps and reach your daily goal.", "com.example.stepcounter", "500K+", "4.4"},
            {"Photo Frames", "Put your photos in beautiful frames.", "com.example.photoframes", "100K+", "4.2"}};
        for (String[] app : apps) {
            list.add(obj("title", app[0], "description", app[1], "image", youTube.media("promo", app[2]),
                "downloads", app[3], "rating", Double.parseDouble(app[4]),
                "url", "https://play.google.com/store/apps/details?id=" + app[2], "duration", 30,
                "created_date", "2024-01-01T00:00:00.000Z", "modified_date", "2024-01-01T00:00:00.000Z"));
        }
        return GSON.toJsonTree(list);
    }

    /**
     * Products by type ("inapp"/"subs"), any of the currencies, is_offer and show_in_banner; null or
     * empty = any. "subs" are the VIP plans: the premium pack, a subscription the app asks for by
     * its id and puts before them, is not one.
     */
    synchronized JsonElement products(String type, List<String> currencies, Boolean offer, Boolean banner) {
        return GSON.toJsonTree(products.stream().filter(p -> (type == null || type.equals(p.currency() == 0 ? "subs" : "inapp"))
            && !("subs".equals(type) && p.productId().equals(PREMIUM_PACK))
            && (currencies.isEmpty() || currencies.contains(String.valueOf(p.currency())))
            && (offer == null || p.isOffer() == offer) && (banner == null || p.showInBanner() == banner)).toList());
    }

    synchronized JsonElement product(String productId) {
        return GSON.toJsonTree(findProduct(productId));
    }

    // ---------------------------------------------------------------- billing

    /** PurchaseRequest: recorded, and the product credited, once per purchase_token; never verified. */
    synchronized JsonElement purchase(int userId, FormParser.Form body) {
        User user = user(userId);
        String token = required(body, "purchase_token");
        Product product = findProduct(required(body, "product_id"));
        if (purchases.stream().noneMatch(p -> p.purchaseToken().equals(token))) {
            purchases.add(new Purchase(userId, body.get("package_name"), product.productId(), token, now()));
            if (product.currency() == 0) {
                user.vip = true;
                user.subscriptionSku = product.productId();
            } else if (product.currency() == 1) {
                credit(user, "purchase", product.coins());
            } else {
                user.boost[product.currency()] += product.coins() * (product.currency() == 2 ? product.viewDuration() : 1);
            }
        }
        return GSON.toJsonTree(view(user));
    }

    /** SubscriptionPurchaseRequest: recorded; has_subscription decides whether the user is VIP. */
    synchronized JsonElement subscribe(int userId, FormParser.Form body) {
        User user = user(userId);
        String token = required(body, "purchase_token");
        boolean active = Boolean.parseBoolean(body.get("has_subscription"));
        String sku = body.get("subscription_id");
        if (active && findProduct(sku).currency() != 0) {
            throw new ApiError(400, "Not a subscription product: " + sku);
        }
        if (purchases.stream().noneMatch(p -> p.purchaseToken().equals(token))) {
            purchases.add(new Purchase(userId, body.get("package_name"), sku, token, now()));
        }
        user.vip = active;
        user.subscriptionSku = active ? sku : "";
        return GSON.toJsonTree(view(user));
    }

    /**
     * Form field "category": "daily" once a day; "refer" with "transaction", the id of an unclaimed
     * referral; a rewarded ad ("admob", "video"); an app installation ("app_installation",
     * "app_download", "facebook"). The last two send a "token" that counts once. An empty body
     * claims nothing and returns the user.
     */
    synchronized JsonElement claimBonus(int userId, FormParser.Form body) {
        User user = user(userId);
        rollDay(user);
        String category = body.fields.getOrDefault("category", "").toLowerCase();
        switch (category) {
            case "" -> { }
            case "daily", "daily_bonus" -> {
                if (user.dailyBonusClaimed) {
                    throw new ApiError(400, "The daily bonus was already claimed today.");
                }
                user.dailyBonusClaimed = true;
                credit(user, "daily", configInt(user.vip ? "VIP_DAILY_BONUS_COINS" : "REGULAR_DAILY_BONUS_COINS", 100));
            }
            case "refer", "refer_bonus" -> {
                String id = body.get("transaction");
                Transaction t = transactions.stream().filter(x -> x.id().equals(id) && x.userId() == userId
                    && x.category().equals("refer") && !x.claimed()).findFirst()
                    .orElseThrow(() -> new ApiError(400, "No unclaimed referral " + id + "."));
                transactions.set(transactions.indexOf(t), new Transaction(t.id(), t.userId(), t.category(), t.type(),
                    t.amount(), t.extra(), true, t.created(), now()));
                user.coins += t.amount();
            }
            case "admob", "video", "admob_ad_reward", "app_installation", "app_download", "facebook" -> {
                String token = body.get("token");
                if (token != null && !token.isEmpty() && !user.usedBonusTokens.add(token)) {
                    throw new ApiError(400, "This bonus was already claimed.");
                }
                boolean ad = List.of("admob", "video", "admob_ad_reward").contains(category);
                credit(user, ad ? "admob" : "app_installation",
                    ad ? configInt("ADMOB_VIDEO_AD_REWARD_COINS", 25) : configInt("APP_INSTALLATION_BONUS", 100));
                // The app keeps the returned admob_token for its next ad claim.
                user.admobToken = ad ? randomHex(8) : user.admobToken;
            }
            default -> throw new ApiError(400, "Unknown bonus category: " + category);
        }
        return GSON.toJsonTree(view(user));
    }

    /** TransactionResponse list (its fields carry no JSON names, so the dates are createdDate and modifiedDate). */
    synchronized JsonElement transactions(int userId, Boolean claimed) {
        List<Map<String, Object>> list = new ArrayList<>();
        transactions.stream().filter(t -> t.userId() == userId && (claimed == null || t.claimed() == claimed)).forEach(t -> {
            list.add(obj("id", t.id(), "category", t.category(), "type", t.type(), "amount", t.amount(), "extra", t.extra(),
                "claimed", t.claimed(), "createdDate", t.created(), "modifiedDate", t.modified()));
        });
        return GSON.toJsonTree(list);
    }

    /** Form field "video_url": a YouTube link, once per video and user. */
    synchronized JsonElement reviewVideo(int userId, FormParser.Form body) {
        String url = required(body, "video_url");
        String videoId = YouTubeStandIn.videoIdFromUrl(url);
        if (videoId == null) {
            throw new ApiError(400, "Not a YouTube video link.");
        }
        if (reviewVideos.stream().anyMatch(r -> r.userId() == userId && r.videoId().equals(videoId))) {
            throw new ApiError(400, "This video was already submitted.");
        }
        reviewVideos.add(new ReviewVideo(userId, url, videoId, now()));
        return message("Video link submitted.");
    }

    /** The inviter's credit; extra is JSON text {"joined_user": {...}}, since TransactionResponse.extra is a String. */
    private Transaction addReferralTransaction(User referrer, User joined) {
        Map<String, Object> joinedUser = obj("id", joined.id, "username", username(joined), "name", joined.name,
            "first_name", namePart(joined.name, true), "last_name", namePart(joined.name, false),
            "picture", youTube.media("avatar", "user-" + joined.id));
        return addTransaction(referrer, "refer", configInt("REFER_BONUS_COINS", 1000),
            GSON.toJson(obj("joined_user", joinedUser)), false);
    }

    /** Coins given at once, with a claimed transaction. */
    private void credit(User user, String category, int amount) {
        user.coins += amount;
        addTransaction(user, category, amount, null, true);
    }

    /** A negative amount is stored as a "debit" of the positive amount. */
    private Transaction addTransaction(User user, String category, int amount, String extra, boolean claimed) {
        String now = now();
        Transaction t = new Transaction(UUID.randomUUID().toString(), user.id, category, amount < 0 ? "debit" : "credit",
            Math.abs(amount), extra, claimed, now, now);
        transactions.add(t);
        return t;
    }

    // ---------------------------------------------------------------- campaigns

    synchronized JsonElement campaignsOf(int userId) {
        User viewer = user(userId);
        List<JsonElement> list = new ArrayList<>();
        campaigns.values().stream().filter(c -> c.ownerId == userId).sorted((a, b) -> b.id - a.id)
            .forEach(c -> list.add(json(c, viewer)));
        return GSON.toJsonTree(list);
    }

    /**
     * The app's multipart create form (type, subscribes, views, likes, comments, view_duration,
     * cost, reward, currency, video.*, channel.*). Paid in coins, the cost computed here from the
     * count of its type and the config prices (the client's cost and reward are not trusted), or,
     * with currency 2..5, from the matching boost balance. 400 when short or past the daily limit;
     * the limit's 400 has no text (the app's create screens show their own for a bare 400).
     */
    synchronized JsonElement createCampaign(int userId, FormParser.Form body) {
        User user = user(userId);
        if (remainingToday(user, "campaign") <= 0) {
            throw new ApiError(400, null);
        }
        Campaign c = buildCampaign(user, body.fields);
        c.cost = c.currency > 1 ? boostUnits(c, c.count[c.kind]) : campaignCost(c, user.vip);
        int balance = c.currency > 1 ? user.boost[c.currency] : user.coins;
        if (balance < c.cost) {
            campaigns.remove(c.id);
            throw new ApiError(400, c.currency > 1 ? "Not enough boost balance." : "Not enough coins: the campaign costs " + c.cost + ".");
        }
        if (c.currency > 1) {
            user.boost[c.currency] -= c.cost;
        } else {
            user.coins -= c.cost;
        }
        use(user, "campaign");
        addTransaction(user, "campaign", -c.cost, null, true);
        return json(c, user);
    }

    private Campaign buildCampaign(User owner, Map<String, String> form) {
        Campaign c = new Campaign();
        c.kind = TYPES.indexOf(form.getOrDefault("type", ""));
        String videoId = form.get("video.uid");
        if (c.kind < 0 || !YouTubeStandIn.isVideoId(videoId)) {
            throw new ApiError(400, "A campaign needs a type (subscribe, like, comment, view) and a valid video.uid.");
        }
        for (int i = 0; i < TYPES.size(); i++) {
            c.count[i] = intField(form, COUNT_FIELDS.get(i));
            c.rem[i] = c.count[i];
        }
        c.viewDuration = intField(form, "view_duration");
        c.currency = intField(form, "currency");
        int maxDuration = configInt("DURATION_MAXIMUM_PICKER_AMOUNT", 300);
        if (c.viewDuration < 10 || c.viewDuration > maxDuration) {
            throw new ApiError(400, "view_duration must be between 10 and " + maxDuration + ".");
        }
        if (c.currency > 1 && c.currency != CURRENCY[c.kind]) {
            throw new ApiError(400, "Currency " + c.currency + " does not pay for a " + TYPES.get(c.kind) + " campaign.");
        }
        if (c.count[c.kind] <= 0) {
            throw new ApiError(400, COUNT_FIELDS.get(c.kind) + " must be above 0.");
        }
        c.reward = campaignReward(c);
        String channelId = form.getOrDefault("channel.uid", youTube.channelIdOf(videoId));
        c.video = obj("uid", videoId, "title", form.getOrDefault("video.title", youTube.videoTitle(videoId)),
            "thumbnail_url", form.getOrDefault("video.thumbnail_url", youTube.media("thumb", videoId)));
        c.channel = obj("uid", channelId, "title", form.getOrDefault("channel.title", youTube.channelTitle(channelId)),
            "description", form.getOrDefault("channel.description", youTube.channelDescription(channelId)),
            "thumbnail_url", form.getOrDefault("channel.thumbnail_url", youTube.media("channel", channelId)));
        c.videoLength = youTube.videoLength(videoId);
        c.suggestedComment = TYPES.get(c.kind).equals("comment") ? youTube.suggestedComment(videoId) : null;
        c.state = "active";
        c.created = now();
        c.modified = c.created;
        c.ownerId = owner.id;
        c.id = nextCampaignId++;
        campaigns.put(c.id, c);
        return c;
    }

    /** The app's own formula (CampaignViewModel.calculateCampaignCosts), charged by the server. */
    private int campaignCost(Campaign c, boolean vip) {
        double viewPrice = c.viewDuration * configDouble("VIEW_UNIT_PRICE", 1.0);
        double unit = switch (TYPES.get(c.kind)) {
            case "subscribe" -> configDouble("SUBSCRIPTION_COST", 240) * configDouble("SUBS_UNIT_PRICE", 1);
            case "like" -> configDouble("LIKE_COST", 150) * configDouble("LIKE_UNIT_PRICE", 1);
            case "comment" -> configDouble("COMMENT_COST", 240) * configDouble("COMMENT_UNIT_PRICE", 1);
            default -> 0;
        };
        int total = (int) ((viewPrice + unit) * c.count[c.kind]);
        return vip ? total - (int) (total * configDouble("VIP_DISCOUNT_PERCENTAGE", 15) / 100) : total;
    }

    /** Coins one action pays its doer: the price less the system's share (the app's earnings formula). */
    private int campaignReward(Campaign c) {
        double viewShare = (100 - configDouble("VIEW_SYSTEM_REVENUE", 20)) / 100 * c.viewDuration * configDouble("VIEW_UNIT_PRICE", 1.0);
        double subsShare = (100 - configDouble("SUBS_SYSTEM_REVENUE", 40)) / 100;
        return (int) switch (TYPES.get(c.kind)) {
            case "subscribe" -> subsShare * configDouble("SUBSCRIPTION_COST", 240) + viewShare;
            // The app prices comments with the subscription revenue share as well.
            case "comment" -> subsShare * configDouble("COMMENT_COST", 240) + viewShare;
            case "like" -> (100 - configDouble("LIKE_SYSTEM_REVENUE", 30)) / 100 * configDouble("LIKE_COST", 150) + viewShare;
            default -> viewShare;
        };
    }

    /** Boost units for a count: the views balance is in seconds (the app shows views / 60). */
    private static int boostUnits(Campaign c, int count) {
        return c.kind == VIEW ? count * c.viewDuration : count;
    }

    synchronized JsonElement campaignById(int userId, String id) {
        return json(ownCampaign(userId, id), user(userId));
    }

    /**
     * For the earn tasks: the active campaigns of the type, of other users, not yet done or
     * reported by this one, in turn: the one after the last served of the type, wrapping round.
     */
    synchronized JsonElement campaignForTask(int userId, String type) {
        User user = user(userId);
        int kind = TYPES.indexOf(type);
        List<Campaign> open = campaigns.values().stream()
            .filter(c -> c.kind == kind && c.state.equals("active") && c.ownerId != userId && c.rem[kind] > 0
                && !c.actedUsers.contains(userId) && !c.reporters.contains(userId)).toList();
        return open.stream().filter(c -> c.id > user.lastServed[kind]).findFirst().or(() -> open.stream().findFirst())
            .map(c -> served(user, c, json(c, user)))
            .orElseThrow(() -> new ApiError(404, "No campaign is available right now."));
    }

    synchronized JsonElement deleteCampaign(int userId, String id) {
        Campaign c = ownCampaign(userId, id);
        if (c.state.equals("active") || c.state.equals("paused")) {
            throw new ApiError(400, "Stop or refund the campaign before removing it.");
        }
        campaigns.remove(c.id);
        return message("Campaign removed.");
    }

    /** UserAction list of the owner's campaign. */
    synchronized JsonElement actionsOf(int userId, String campaignId) {
        int id = ownCampaign(userId, campaignId).id;
        List<Map<String, Object>> list = new ArrayList<>();
        actions.stream().filter(a -> a.campaignId() == id).forEach(a -> {
            list.add(obj("user", view(users.get(a.userId())), "type", a.type(), "state", a.state(),
                "created_date", a.created(), "screenshot", a.screenshot()));
        });
        return GSON.toJsonTree(list);
    }

    /**
     * A task done on another user's campaign: the JSON ViewActionRequest (type, token, campaign,
     * auto_play_state, action_multiplier) or the multipart form (campaign, type, token,
     * was_rejected, a file part, action_email, comment, auto_play_state). Pays the reward (times
     * ACTION_MULTIPLIER_VALUE with action_multiplier), counts toward the owner's campaign and
     * completes it when nothing is left. was_rejected=true records the action without either.
     */
    synchronized JsonElement postAction(int userId, FormParser.Form body) {
        User user = user(userId);
        Campaign c = campaign(parseId(required(body, "campaign")));
        String type = required(body, "type");
        if (!type.equals(TYPES.get(c.kind)) || c.ownerId == userId || !c.state.equals("active") || c.rem[c.kind] <= 0) {
            throw new ApiError(400, "This campaign does not take this action.");
        }
        if (c.actedUsers.contains(userId)) {
            throw new ApiError(400, "You already responded to this campaign.");
        }
        verifyViewActionToken(user, c, body.get("token"));
        if (remainingToday(user, type) <= 0) {
            throw new ApiError(400, "You reached today's " + type + " limit.");
        }
        c.actedUsers.add(userId);
        boolean rejected = Boolean.parseBoolean(body.get("was_rejected"));
        String screenshot = body.files.values().stream().findFirst().map(FormParser.FilePart::fileName).orElse(null);
        actions.add(new Action(c.id, userId, type, rejected ? "rejected" : "approved", now(), screenshot, body.get("comment")));
        if (!rejected) {
            boolean doubled = Boolean.parseBoolean(body.get("action_multiplier")) && Boolean.parseBoolean(config.get("ACTION_MULTIPLIER_VISIBILITY"));
            user.coins += c.reward * (doubled ? configInt("ACTION_MULTIPLIER_VALUE", 2) : 1);
            use(user, type);
            if (Boolean.parseBoolean(body.get("auto_play_state")) && c.kind == VIEW && remainingToday(user, "autoplay") > 0) {
                use(user, "autoplay");
            }
            user.totalSubActions += type.equals("subscribe") ? 1 : 0;
            c.rem[c.kind]--;
            c.rem[VIEW] = c.kind == VIEW ? c.rem[VIEW] : Math.max(0, c.rem[VIEW] - 1);
            c.state = c.rem[c.kind] <= 0 ? "completed" : c.state;
            c.modified = now();
        }
        return GSON.toJsonTree(obj("user_details", view(user), "action_state", rejected ? "rejected" : "approved"));
    }

    /**
     * Checks the token the app sends with an action (Encrypt.encryptWithTimestamp: the campaign id
     * and the served current_timestamp plus the milliseconds since the campaign was fetched) against
     * the current_timestamp served to this user with the campaign; 400 when it doesn't pass.
     */
    private void verifyViewActionToken(User user, Campaign campaign, String token) {
        Long servedAt = user.servedAt.get(campaign.id);
        String problem = servedAt == null ? "This campaign was not served to you."
            : checkViewActionToken(token, campaign.id, campaign.viewDuration, servedAt);
        if (problem != null) {
            throw new ApiError(400, problem);
        }
    }

    /**
     * The action-token check: null when [token] decrypts (AES/CBC/PKCS5Padding, base64, the key and
     * IV of SECRET_PROPERTY) to "<campaignId>:<timestamp>" where timestamp - servedAt, the time the
     * app claims since the campaign was served, is at least the view duration (less a second of
     * slack) and at most a day; otherwise the reason.
     */
    public static String checkViewActionToken(String token, int campaignId, int viewDurationSeconds, long servedAt) {
        String plain;
        try {
            String secret = System.getProperty(SECRET_PROPERTY, DEFAULT_SECRET);
            int colon = secret.indexOf(':');
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(secret.substring(0, colon).getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(secret.substring(colon + 1).getBytes(StandardCharsets.UTF_8)));
            plain = new String(cipher.doFinal(Base64.getDecoder().decode(token == null ? "" : token)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "The action token is not valid.";
        }
        int colon = plain.lastIndexOf(':');
        if (colon < 0 || !plain.substring(colon + 1).matches("-?\\d{1,18}")) {
            return "The action token is not valid.";
        }
        if (!plain.substring(0, colon).equals(String.valueOf(campaignId))) {
            return "The action token is for another campaign.";
        }
        long claimed = Long.parseLong(plain.substring(colon + 1)) - servedAt;
        if (claimed < viewDurationSeconds * 1000L - TOKEN_SLACK_MILLIS) {
            return "The video was watched for less than " + viewDurationSeconds + " seconds.";
        }
        if (claimed > TOKEN_MAX_ELAPSED_MILLIS) {
            return "The action token has expired.";
        }
        return null;
    }

    /** Remembers the current_timestamp served with the campaign (the start its action token counts from) and the campaign as the last served of its type. */
    private static JsonElement served(User user, Campaign c, JsonElement item) {
        user.servedAt.put(c.id, item.getAsJsonObject().get("current_timestamp").getAsLong());
        user.lastServed[c.kind] = c.id;
        return item;
    }

    /**
     * The owner's change, by the form fields "campaign" and "type": pause, resume, refund (the
     * unused part back, then inactive) or stop (the unused part back, then stopped).
     */
    synchronized JsonElement changeCampaign(int userId, FormParser.Form body) {
        Campaign c = ownCampaign(userId, required(body, "campaign"));
        String change = required(body, "type").toLowerCase();
        boolean refundable = List.of("active", "paused", "flagged").contains(c.state);
        String next = switch (change) {
            case "pause", "paused" -> c.state.equals("active") ? "paused" : null;
            case "resume", "resumed", "active" -> c.state.equals("paused") ? "active" : null;
            case "refund", "refunded" -> refundable ? "inactive" : null;
            case "stop", "stopped" -> refundable ? "stopped" : null;
            default -> throw new ApiError(400, "Unknown change: " + change);
        };
        if (next == null) {
            throw new ApiError(400, "A " + c.state + " campaign can't take the change " + change + ".");
        }
        if (next.equals("inactive") || next.equals("stopped")) {
            User owner = users.get(c.ownerId);
            int left = c.rem[c.kind];
            int amount = c.currency > 1 ? boostUnits(c, left) : (int) ((long) c.cost * left / c.count[c.kind]);
            if (c.currency > 1) {
                owner.boost[c.currency] += amount;
            } else {
                owner.coins += amount;
            }
            addTransaction(owner, "refund", amount, null, true);
            Arrays.fill(c.rem, 0);
        }
        c.state = next;
        c.modified = now();
        return message("Campaign " + next + ".");
    }

    /**
     * A report (JSON CampaignReportRequest or form: campaign, category, reason). Another user's
     * report skips the campaign for them and flags it at REPORTS_TO_FLAG; the owner's category
     * "un_flag" puts a flagged campaign back to work.
     */
    synchronized JsonElement report(int userId, FormParser.Form body) {
        Campaign c = campaign(parseId(required(body, "campaign")));
        String category = body.fields.getOrDefault("category", "");
        reports.add(new Report(userId, c.id, category, body.get("reason"), now()));
        if (c.ownerId == userId && category.equals("un_flag") && c.state.equals("flagged")) {
            c.state = c.rem[c.kind] > 0 ? "active" : "completed";
            c.reporters.clear();
        } else if (c.ownerId != userId && c.reporters.add(userId) && c.reporters.size() >= REPORTS_TO_FLAG
            && c.state.equals("active")) {
            c.state = "flagged";
        }
        c.modified = now();
        return message("Report received.");
    }

    private Campaign ownCampaign(int userId, String id) {
        Campaign c = campaign(parseId(id));
        if (c.ownerId != userId) {
            throw new ApiError(404, "Campaign not found.");
        }
        return c;
    }

    /** CampaignItem; user_coins is the viewer's balance and current_timestamp the server's epoch milliseconds. */
    private static JsonElement json(Campaign c, User viewer) {
        JsonObject item = new JsonObject();
        item.addProperty("id", c.id);
        item.addProperty("type", TYPES.get(c.kind));
        for (int i = 0; i < TYPES.size(); i++) {
            item.addProperty(COUNT_FIELDS.get(i), c.count[i]);
            item.addProperty("rem_" + COUNT_FIELDS.get(i), c.rem[i]);
        }
        item.addProperty("view_duration", c.viewDuration);
        item.addProperty("cost", c.cost);
        item.addProperty("reward", c.reward);
        item.add("video", GSON.toJsonTree(c.video));
        item.add("channel", GSON.toJsonTree(c.channel));
        item.addProperty("state", c.state);
        item.addProperty("user_coins", (long) viewer.coins);
        item.addProperty("video_length", (long) c.videoLength);
        item.addProperty("created_date", c.created);
        item.addProperty("modified_date", c.modified);
        item.addProperty("current_timestamp", (double) System.currentTimeMillis());
        item.addProperty("suggested_comment", c.suggestedComment);
        return item;
    }

    // ---------------------------------------------------------------- daily limits and the user view

    private void rollDay(User user) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC).plusDays(dayShift);
        if (!today.equals(user.day)) {
            user.day = today;
            user.usedToday.clear();
            user.dailyBonusClaimed = false;
        }
    }

    /** What is left today of a daily limit; VIPs get VIP_CAMPAIGN_CREATE_LIMIT more campaigns. */
    private int remainingToday(User user, String kind) {
        rollDay(user);
        int limit = switch (kind) {
            case "autoplay" -> configInt(user.vip ? "VIP_AUTO_PLAY_LIMIT" : "REGULAR_AUTO_PLAY_LIMIT", 0);
            case "campaign" -> dailyLimits.getOrDefault(kind, 0) + (user.vip ? configInt("VIP_CAMPAIGN_CREATE_LIMIT", 0) : 0);
            default -> dailyLimits.getOrDefault(kind, 0);
        };
        return Math.max(0, limit - user.usedToday.getOrDefault(kind, 0));
    }

    private static void use(User user, String kind) {
        user.usedToday.merge(kind, 1, Integer::sum);
    }

    /** The User model; billing_profile's daily_r*q are what is left today, its counts the boost balances. */
    private Map<String, Object> view(User u) {
        rollDay(u);
        Map<String, Object> billing = obj("coins", u.coins, "is_vip", u.vip, "is_lifetime_vip", false, "daily_bonus", u.dailyBonusClaimed,
            "daily_rsq", remainingToday(u, "subscribe"), "daily_rmq", remainingToday(u, "comment"),
            "daily_rlq", remainingToday(u, "like"), "daily_apq", remainingToday(u, "autoplay"),
            "daily_rvq", remainingToday(u, "view"), "daily_rcq", remainingToday(u, "campaign"),
            "subscribes", u.boost[3], "comments", u.boost[5], "views", u.boost[2], "likes", u.boost[4],
            "subscription_info", obj("sku", u.subscriptionSku, "is_free_trial", false, "is_grace_period", false, "is_account_hold", false),
            "statistics", obj("total_sub_actions", u.totalSubActions), "admob_token", u.admobToken,
            "coupons", List.of(), "fetching_existing", false);
        return obj("id", u.id, "username", username(u), "name", u.name, "first_name", namePart(u.name, true),
            "last_name", namePart(u.name, false), "email", u.email, "picture", youTube.media("avatar", "user-" + u.id),
            "billing_profile", billing, "unsubscribe_ratio", 0.0, "unsubscribe_count", 0, "encrypted_token", u.encryptedToken);
    }

    // ---------------------------------------------------------------- helpers

    static JsonElement message(String text) {
        return GSON.toJsonTree(obj("message", text));
    }

    /** A JSON object of key, value pairs, in that order; null values stay (as JSON null). */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private User user(int userId) {
        User user = users.get(userId);
        if (user == null) {
            throw new ApiError(404, "No user " + userId + ".");
        }
        return user;
    }

    private Campaign campaign(int id) {
        Campaign c = campaigns.get(id);
        if (c == null) {
            throw new ApiError(404, "Campaign not found.");
        }
        return c;
    }

    private Product findProduct(String productId) {
        return products.stream().filter(p -> p.productId().equals(productId)).findFirst()
            .orElseThrow(() -> new ApiError(404, "No product " + productId + "."));
    }

    private static int parseId(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (RuntimeException e) {
            throw new ApiError(400, "Not a campaign id: " + id);
        }
    }

    private static String required(FormParser.Form body, String name) {
        String value = body.get(name);
        if (value == null || value.isBlank()) {
            throw new ApiError(400, "The field " + name + " is required.");
        }
        return value;
    }

    private static int intField(Map<String, String> form, String name) {
        try {
            String value = form.get(name);
            return value == null || value.isBlank() ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "The field " + name + " must be a number.");
        }
    }

    private static String username(User user) {
        int at = user.email.indexOf('@');
        return at < 0 ? user.name : user.email.substring(0, at);
    }

    /** First name (the part before the first space) or last name (the rest). */
    private static String namePart(String name, boolean first) {
        int space = name.indexOf(' ');
        return space < 0 ? (first ? name : "") : first ? name.substring(0, space) : name.substring(space + 1);
    }

    private int configInt(String key, int fallback) {
        return (int) configDouble(key, fallback);
    }

    private double configDouble(String key, double fallback) {
        try {
            return Double.parseDouble(config.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return DATE.format(Instant.now());
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        return HexFormat.of().formatHex(data);
    }
}
