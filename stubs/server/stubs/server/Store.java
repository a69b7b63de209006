package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
    /** Comments by content id (filled by the comment endpoints). */
    public final Map<String, List<JSONObject>> comments = new HashMap<>();

    Store(String seedResource) throws IOException {
        try (InputStream in = Store.class.getResourceAsStream(seedResource)) {
            if (in == null) {
                throw new IOException("seed not on the class path: " + seedResource);
            }
            seed = JSON.parseObject(Req.read(in));
        }
    }

    public Account newGuest() {
        Account a = new Account(accounts.size() + 1);
        accounts.add(a);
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
