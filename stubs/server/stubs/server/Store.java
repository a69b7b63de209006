package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * The server's state, all in memory: the seed content (read-only JSON from the class path) and
 * the accounts with their tokens and per-user data.
 */
public final class Store {

    /** One account; a guest until it signs in. */
    public static final class Account {
        public final int id;
        public boolean guest = true;
        /** Sign-in names and password ("" when not set). */
        public String phone = "", email = "", password = "";
        /** Third-party accounts bound, openid by platform (qq, wechat, weibo). */
        public final Map<String, String> openids = new HashMap<>();
        /** Feedback texts sent, oldest first. */
        public final List<String> feedback = new ArrayList<>();
        public String nick;
        /** Image name of the avatar. */
        public String avatar = "avatar";
        public int score;
        /** Days signed in, as yyyy-MM-dd. */
        public final TreeSet<String> signDays = new TreeSet<>();
        /** Chosen channel ids, in order. */
        public final List<String> interests = new ArrayList<>();
        /** Cart lines: {id, product (id), amount, property (chosen specs as text), attrs, price (unit price)}. */
        public final List<JSONObject> cart = new ArrayList<>();
        /** Mall: liked product ids, newest last. */
        public final List<Integer> likes = new ArrayList<>();
        /** Mall consignees: {id, is_default, name, mobile, tel, zip_code, region (district id), address}. */
        public final List<JSONObject> consignees = new ArrayList<>();
        /** Mall orders, newest first: {id, sn, status, ...} as the order endpoints write them. */
        public final List<JSONObject> orders = new ArrayList<>();
        /** Mall red packets: {id, name, value, condition (minimum total), effective, expires, act_range, act_range_ext, status 0 unused 1 expired 2 used}. */
        public final List<JSONObject> cashgifts = new ArrayList<>();
        /** Points ledger, newest first: {name, inputtime (s), type "1" gained "2" spent, score}. */
        public final List<JSONObject> pointsLog = new ArrayList<>();
        /** Points redemptions, newest first: {inputtime (s), pic, name, score, tracking ("" not shipped)}. */
        public final List<JSONObject> redemptions = new ArrayList<>();
        /** Points addresses: {addressid, name, telephone, provice, city, area, address, defaultadd "1"/"0"}. */
        public final List<JSONObject> addresses = new ArrayList<>();
        /** The day (yyyy-MM-dd) the free lottery spin was last used, "" never. */
        public String lotteryDay = "";
        /** Favourites by "typeid-aid" (typeid 1 news, 2 video, 3 gallery), oldest first: {aid, typeid, catid, time (s)}. */
        public final LinkedHashMap<String, JSONObject> collections = new LinkedHashMap<>();
        /** Watched video ids with the time (s) last watched, oldest first. */
        public final LinkedHashMap<String, Long> history = new LinkedHashMap<>();
        /** Followed anchor ids with the time (s) followed, oldest first. */
        public final LinkedHashMap<String, Long> focus = new LinkedHashMap<>();
        /** Subscribed anchor (video provider) ids with the time (s) subscribed, oldest first. */
        public final LinkedHashMap<String, Long> subscriptions = new LinkedHashMap<>();
        /** Ids of the notices read. */
        public final Set<String> readNotices = new HashSet<>();
        /** Push client ids by type ("0" GeTui, "1" MiPush). */
        public final Map<String, String> pushIds = new HashMap<>();
        /** 顶/踩 votes by "typeid-id" (typeid 1 news, 2 video): act "1" up or "2" down. */
        public final Map<String, String> votes = new HashMap<>();

        Account(int id) {
            this.id = id;
            nick = "游客" + id;
        }
    }

    public final JSONObject seed;
    /** Seconds since the epoch when the seed was read; seed ages ("ago", minutes) count back from it. */
    public final long loadedAt = System.currentTimeMillis() / 1000;
    public final List<Account> accounts = new ArrayList<>();
    public final Map<String, Account> tokens = new HashMap<>();
    /** SMS codes sent, by "phone/type" (0 reset password, 1 register, 2 change phone). */
    public final Map<String, String> captchas = new HashMap<>();
    /** Comments by content id (filled by the comment endpoints). */
    public final Map<String, List<JSONObject>> comments = new HashMap<>();
    /** Mall stock left by product id, from the seed's good_stock; orders take from it. */
    public final Map<String, Integer> stock = new HashMap<>();
    /** Mall reviews, newest first: {id, product, order, author (nickname), grade 3/2/1, content, created_at}. */
    public final List<JSONObject> reviews = new ArrayList<>();
    /** The last id handed to a new mall row (cart line, consignee, order, review, red packet). */
    public int mallId = 1000;
    /** Reports in the order made: {uid, cid, type, content}. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** Lottery draws of every user, newest first: {nickname, username, title}. */
    public final List<JSONObject> lotteryDraws = new ArrayList<>();

    Store(String seedResource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IOException("seed not on the class path: " + seedResource);
            }
            seed = JSON.parseObject(Req.read(in));
        }
        for (JSONObject p : list("products")) {
            stock.put(p.getString("id"), p.getIntValue("good_stock"));
        }
    }

    public Account newGuest() {
        Account a = new Account(accounts.size() + 1);
        accounts.add(a);
        // Each account starts with the seed's red packets, effective from a day ago for "days" days.
        for (JSONObject c : list("cashgifts")) {
            JSONObject gift = (JSONObject) c.clone();
            gift.put("id", ++mallId);
            gift.put("effective", loadedAt - 86400);
            gift.put("expires", loadedAt + c.getLongValue("days") * 86400);
            gift.put("status", 0);
            a.cashgifts.add(gift);
        }
        return a;
    }

    /** Issues a fresh token for the account. */
    public String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return token;
    }

    /** A list of the seed, e.g. list("news"). */
    public List<JSONObject> list(String key) {
        return seed.getJSONArray(key).toJavaList(JSONObject.class);
    }

    /** The seed entry of list key whose "id" is id, or null. */
    public JSONObject find(String key, String id) {
        for (JSONObject o : list(key)) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** Epoch seconds of a seed entry's "ago" (minutes before the seed was read). */
    public long time(JSONObject o) {
        return loadedAt - o.getLongValue("ago") * 60;
    }

    public int commentCount(String contentId) {
        List<JSONObject> list = comments.get(contentId);
        return list == null ? 0 : list.size();
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    /** Days signed in a row, ending today, or yesterday when today is not signed yet. */
    public static int signStreak(Account a) {
        LocalDate day = LocalDate.now();
        if (!a.signDays.contains(day.toString())) {
            day = day.minusDays(1);
        }
        int n = 0;
        while (a.signDays.contains(day.toString())) {
            n++;
            day = day.minusDays(1);
        }
        return n;
    }

    /** The entries of a seed list joined by one field, e.g. join(list("channels"), "id") → "1,2,3". */
    public static String join(List<JSONObject> list, String field) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject o : list) {
            sb.append(sb.length() == 0 ? "" : ",").append(o.getString(field));
        }
        return sb.toString();
    }

    /** A seed field as text, "" when absent. */
    public static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    /** A seed field holding a list of objects, empty when absent. */
    public static List<JSONObject> objects(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new ArrayList<JSONObject>() : a.toJavaList(JSONObject.class);
    }
}
