/* Part of the server stand-in (stubs/server): in-memory state, seeded from seed.json. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    /** The text the app matches (R.string.tip_author_expired_error) to open the login screen. */
    public static final String LOGIN_EXPIRED = "Your login has expired, please log in again";

    public static class Session {
        public final String token;
        public volatile String userKey;
        public volatile KeyPair keys;
        Session(String token) { this.token = token; }
    }

    public final JSONObject data;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** Uploaded files by id. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    Store(JSONObject data) { this.data = data; }

    /** Loads seed.json and its parts; "${host}" in them (image URLs) becomes this server's address. */
    static Store seeded(String host) throws IOException {
        JSONObject all = new JSONObject(true);
        for (String name : new String[]{"seed.json", "seed-shop.json", "seed-social.json"}) {
            try (InputStream in = Store.class.getResourceAsStream(name)) {
                if (in == null) continue;
                String text = new String(StubServer.readAll(in), StandardCharsets.UTF_8).replace("${host}", host);
                all.putAll(JSON.parseObject(text));
            }
        }
        Store st = new Store(all);
        st.host = host;
        return st;
    }

    /** Back to the seed data, with no sessions and no uploads: each test starts from here. */
    public synchronized void reset() throws IOException {
        Store fresh = seeded(host);
        data.clear();
        data.putAll(fresh.data);
        sessions.clear();
        files.clear();
        fileKinds.clear();
    }

    public synchronized JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) { a = new JSONArray(); data.put(name, a); }
        return a;
    }

    public synchronized List<JSONObject> find(String name, Predicate<JSONObject> p) {
        return list(name).stream().map(o -> (JSONObject) o).filter(p).collect(Collectors.toList());
    }

    public synchronized JSONObject get(String name, String key) {
        for (Object o : list(name)) {
            if (key != null && key.equals(((JSONObject) o).getString("key"))) return (JSONObject) o;
        }
        return null;
    }

    public JSONObject require(String name, String key) {
        JSONObject o = "users".equals(name) ? user(key) : get(name, key);
        if (o == null) throw new StubServer.ApiError("not found: " + key);
        return o;
    }

    public synchronized JSONObject add(String name, JSONObject o) {
        if (o.getString("key") == null) o.put("key", newKey());
        list(name).add(o);
        return o;
    }

    public synchronized boolean remove(String name, String key) {
        return list(name).removeIf(o -> key.equals(((JSONObject) o).getString("key")));
    }

    /** A user by key; a merchant's key stands for its official user (the app opens shops and /merchants/ links as user pages). */
    public JSONObject user(String key) {
        JSONObject u = get("users", key), m = u == null ? get("merchants", key) : null;
        return m == null || m.getJSONObject("officalUser") == null ? u : get("users", m.getJSONObject("officalUser").getString("key"));
    }

    public static String newKey() { return UUID.randomUUID().toString().replace("-", ""); }

    private final java.util.concurrent.atomic.AtomicLong fileIds = new java.util.concurrent.atomic.AtomicLong(1000);
    /** Kind of each uploaded file: the upload's "system" (4 pictures, 6 crash logs). */
    public final Map<String, String> fileKinds = new ConcurrentHashMap<>();
    String host;

    public long addFile(byte[] bytes, String system) {
        long id = fileIds.incrementAndGet();
        files.put(String.valueOf(id), bytes);
        fileKinds.put(String.valueOf(id), system == null ? "" : system);
        return id;
    }

    public String fileUrl(Long id) { return id == null ? null : host + "/files/" + id; }

    public Session newSession() {
        Session s = new Session(newKey());
        sessions.put(s.token, s);
        return s;
    }

    public Session session(String token) { return token == null ? null : sessions.get(token); }

    public void dropSession(String token) { if (token != null) sessions.remove(token); }

    static KeyPair rsaKeys() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            return g.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String publicKeyText(KeyPair k) {
        return Base64.getEncoder().encodeToString(k.getPublic().getEncoded());
    }

    /** One page of rows in the {total, rows} shape of the app's page classes. */
    public static JSONObject page(List<?> all, int page, int size) {
        JSONObject o = new JSONObject(true);
        int from = Math.max(0, (page - 1) * size);
        List<Object> rows = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + size); i++) rows.add(all.get(i));
        o.put("total", all.size());
        o.put("rows", rows);
        return o;
    }
}
