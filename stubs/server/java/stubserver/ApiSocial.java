/* Part of the server stand-in (stubs/server): endpoints of api/ApiService (see Api.java for the conventions). */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import stubserver.StubServer.ApiError;

/** Articles, likes, comments, tags, follows, private messages, notices and feedback (seed-social.json). */
final class ApiSocial {
    private ApiSocial() {}

    static void register(StubServer s) {
        Store st = s.store;

        // --- articles ----------------------------------------------------------------------
        s.route("GET", "articles", r -> {
            String h = r.header("Schlep"), key = r.query("key"), me = r.userKeyOrNull();
            String alt = Objects.toString(Api.schlep(h, "ALT"), "0");
            List<JSONObject> rows = newest(st.find("articles", a -> true), "publishTime");
            switch (alt) {
                case "1": rows.removeIf(a -> a.getIntValue("type") != 1); break;
                case "2": {
                    Set<String> keys = follows(st, r.user().getString("key"));
                    keys.add(me);
                    rows.removeIf(a -> !keys.contains(a.getString("userKey")));
                    break;
                }
                case "3": {
                    double[] loc = Api.location(h);
                    rows.removeIf(a -> a.get("lng") == null);
                    if (loc != null) rows.sort(Comparator.comparingDouble(a -> Math.hypot(a.getDoubleValue("lng") - loc[0], a.getDoubleValue("lat") - loc[1])));
                    break;
                }
                case "5": {
                    String m = st.require("users", key).getString("merchantKey");
                    if (m != null) {
                        rows.removeIf(a -> !m.equals(st.user(a.getString("userKey")).getString("merchantKey")));
                        break;
                    }
                } // a user of no merchant: his own articles
                case "4": case "6": rows.removeIf(a -> !a.getString("userKey").equals(key)); break;
                case "7": case "8":
                    rows.removeIf(a -> !arr(a, "tagKeys").contains(key));
                    if (alt.equals("7")) rows.sort(Comparator.comparingInt(a -> -where(st, "attitudes", "articleKey", a.getString("key")).size()
                            - where(st, "comments", "articleKey", a.getString("key")).size()));
                    break;
                default:
            }
            return page(r, rows, a -> article(st, a, me, true));
        });
        s.route("POST", "articles", r -> {
            JSONObject me = r.user(), b = r.json(), tl = b.getJSONObject("timeline"), fw = b.getJSONObject("forward");
            int type = b.getIntValue("type");
            String text = tl == null ? null : tl.getString("text");
            JSONArray res = new JSONArray();
            for (Object o : tl == null || tl.getJSONArray("resources") == null ? new JSONArray() : tl.getJSONArray("resources")) {
                Long id = ((JSONObject) o).getLong("key");
                if (!st.files.containsKey(String.valueOf(id))) throw new ApiError("Picture not uploaded: " + id);
                res.add(obj("url", st.fileUrl(id), "sourceUrl", st.fileUrl(id), "width", b.get("width"), "length", b.get("hight")));
            }
            if (res.size() > 9) throw new ApiError("At most nine pictures per post");
            JSONObject a = obj("type", type, "userKey", me.getString("key"), "location", b.get("location"), "width", b.get("width"),
                    "hight", b.get("hight"), "publishTime", now(), "tagKeys", new JSONArray());
            if (type == 3) {
                String fk = fw == null ? null : fw.getString("articleKey");
                if (st.get("articles", fk) == null) throw new ApiError(fk == null ? "Nothing to forward" : "The article to forward no longer exists");
                a.put("forward", obj("content", fw.get("content"), "articleKey", fk));
            } else if (type != 2) {
                throw new ApiError("Unsupported article type: " + type);
            } else if (blank(text) && res.isEmpty()) {
                throw new ApiError("Write something or add a picture");
            }
            if (!blank(text) || !res.isEmpty()) a.put("timeline", obj("text", text, "resources", res));
            for (Object o : b.getJSONArray("tags") == null ? new JSONArray() : b.getJSONArray("tags")) {
                String tk = tagKey(st, (JSONObject) o);
                if (tk != null && !arr(a, "tagKeys").contains(tk)) arr(a, "tagKeys").add(tk);
            }
            return st.add("articles", a).getString("key");
        });
        s.route("GET", "articles/{key}", r -> article(st, art(st, r), r.userKeyOrNull(), true));
        s.route("DELETE", "articles/{key}", r -> {
            String k = own(art(st, r), r.user(), "You can only delete your own articles").getString("key");
            st.remove("articles", k);
            for (String c : new String[]{"comments", "attitudes"}) where(st, c, "articleKey", k).forEach(o -> st.remove(c, o.getString("key")));
            return null;
        });
        s.route("GET", "articles/{key}/relarticles", r -> {
            JSONObject a = art(st, r);
            List<JSONObject> rows = newest(st.find("articles", x -> x != a && (x.getString("userKey").equals(a.getString("userKey"))
                    || arr(x, "tagKeys").stream().anyMatch(arr(a, "tagKeys")::contains))), "publishTime");
            return page(r, rows, x -> article(st, x, r.userKeyOrNull(), true));
        });

        // --- likes and comments ------------------------------------------------------------
        s.route("GET", "articles/{key}/attitudes", r -> page(r, newest(where(st, "attitudes", "articleKey", art(st, r).getString("key")), "createTime"), x -> {
            JSONObject u = st.user(x.getString("userKey"));
            return obj("key", u.get("key"), "name", u.get("name"), "avatar", u.get("avatar"));
        }));
        s.route("POST", "articles/{key}/attitudes", r -> {
            String me = r.user().getString("key"), k = art(st, r).getString("key");
            List<JSONObject> all = where(st, "attitudes", "articleKey", k);
            List<JSONObject> mine = all.stream().filter(x -> me.equals(x.getString("userKey"))).collect(Collectors.toList());
            if (r.json().getBooleanValue("attitude")) {
                if (mine.isEmpty()) all.add(st.add("attitudes", obj("articleKey", k, "userKey", me, "createTime", now())));
            } else {
                mine.forEach(x -> st.remove("attitudes", x.getString("key")));
                all.removeAll(mine);
            }
            return String.valueOf(all.size());
        });
        s.route("GET", "articles/{key}/comments", r -> page(r, newest(where(st, "comments", "articleKey", art(st, r).getString("key")), "createTime"),
                c -> comment(st, c, true)));
        s.route("POST", "articles/{key}/comments", r -> {
            String me = r.user().getString("key"), k = art(st, r).getString("key");
            JSONObject b = r.json(), to = st.get("comments", b.getString("relateCommentKey"));
            Long pic = b.getLong("resourceKey");
            if (blank(b.getString("content")) && pic == null) throw new ApiError("Please write a comment");
            if (pic != null && !st.files.containsKey(String.valueOf(pic))) throw new ApiError("Picture not uploaded: " + pic);
            if (b.getString("relateCommentKey") != null && (to == null || !k.equals(to.getString("articleKey")))) {
                throw new ApiError("The comment you reply to no longer exists");
            }
            return st.add("comments", obj("articleKey", k, "userKey", me, "text", b.getString("content"), "img", st.fileUrl(pic),
                    "relateCommentKey", to == null ? null : to.get("key"), "createTime", now())).getString("key");
        });
        s.route("DELETE", "articles/{key}/comments/{commentKey}", r -> {
            JSONObject me = r.user(), c = st.get("comments", r.param("commentKey"));
            if (c == null || !c.getString("articleKey").equals(r.param("key"))) throw new ApiError("This comment no longer exists");
            st.remove("comments", own(c, me, "You can only delete your own comments").getString("key"));
            return null;
        });
        s.route("GET", "comments/gains", r -> {
            String me = r.user().getString("key");
            return page(r, newest(st.find("comments", c -> !me.equals(c.getString("userKey")) && (me.equals(owner(st, "articles", c.getString("articleKey")))
                    || me.equals(owner(st, "comments", c.getString("relateCommentKey"))))), "createTime"), c -> commentActivity(st, c, me));
        });
        s.route("GET", "comments/sources", r -> {
            String me = r.user().getString("key");
            return page(r, newest(where(st, "comments", "userKey", me), "createTime"), c -> commentActivity(st, c, me));
        });
        s.route("GET", "attitudes/gains", r -> {
            String me = r.user().getString("key");
            return page(r, newest(st.find("attitudes", x -> !me.equals(x.getString("userKey")) && me.equals(owner(st, "articles", x.getString("articleKey")))),
                    "createTime"), x -> attitudeActivity(st, x, me));
        });
        s.route("GET", "attitudes/sources", r -> {
            String me = r.user().getString("key");
            return page(r, newest(where(st, "attitudes", "userKey", me), "createTime"), x -> attitudeActivity(st, x, me));
        });

        // --- tags --------------------------------------------------------------------------
        s.route("GET", "tags/recommends", r -> {
            List<JSONObject> tags = st.find("tags", t -> true);
            tags.sort(Comparator.comparingInt(t -> -tagged(st, t.getString("key")).size()));
            return page(r, tags, t -> obj("tagKey", t.get("key"), "tagName", t.get("name")));
        });
        s.route("GET", "tags/promotions", r -> {
            Map<String, JSONArray> groups = new LinkedHashMap<>();
            for (JSONObject t : st.find("tags", t -> t.get("group") != null)) {
                groups.computeIfAbsent(t.getString("group"), g -> new JSONArray()).add(obj("key", t.get("key"), "text", t.get("name"), "img", t.get("img")));
            }
            JSONArray out = new JSONArray();
            groups.forEach((g, tags) -> out.add(obj("title", g, "tags", tags)));
            return obj("groups", out);
        });
        s.route("GET", "tags/{tagKey}", r -> {
            JSONObject t = st.require("tags", r.param("tagKey")), u = st.user(t.getString("bindUserKey"));
            return obj("name", t.get("name"), "bindUser", u == null ? null : Api.profile(u, r.userKeyOrNull()));
        });
        s.route("GET", "tags/{tagKey}/users", r -> {
            JSONObject t = st.require("tags", r.param("tagKey"));
            Set<String> keys = new LinkedHashSet<>();
            if (t.getString("bindUserKey") != null) keys.add(t.getString("bindUserKey"));
            for (JSONObject a : newest(tagged(st, t.getString("key")), "publishTime")) keys.add(a.getString("userKey"));
            return page(r, users(st, keys), u -> Api.profile(u, r.userKeyOrNull()));
        });

        // --- relationships -----------------------------------------------------------------
        s.route("POST", "users/follows", r -> {
            String me = r.user().getString("key");
            JSONObject b = r.json(), u = st.require("users", b.getString("followUserKey"));
            if (me.equals(u.getString("key"))) throw new ApiError("You cannot follow yourself");
            arr(u, "fans").remove(me);
            if (b.getBooleanValue("isFollow")) arr(u, "fans").add(me);
            return null;
        });
        s.route("GET", "users/relationships/fans", r -> fans(st, r, r.user()));
        s.route("GET", "users/relationships/fans/{userKey}", r -> fans(st, r, st.require("users", r.param("userKey"))));
        s.route("GET", "users/relationships/follows", r -> page(r, users(st, follows(st, r.user().getString("key"))), u -> Api.profile(u, r.userKeyOrNull())));
        for (String m : new String[]{"GET", "POST"}) { // the app declares POST
            s.route(m, "users/relationships/follows/{userKey}", r -> page(r, users(st, follows(st, st.require("users", r.param("userKey")).getString("key"))),
                    u -> Api.profile(u, r.userKeyOrNull())));
        }
        s.route("GET", "users", r -> {
            String q = r.query("key"), me = r.userKeyOrNull();
            for (int i = 0; i < 2 && q != null; i++) q = URLDecoder.decode(q, StandardCharsets.UTF_8); // the app encodes twice
            String text = q == null ? "" : q.trim().toLowerCase();
            return page(r, st.find("users", u -> !text.isEmpty() && (u.getString("name").toLowerCase().contains(text) || text.equals(u.getString("phone")))),
                    u -> obj("primaryKey", u.get("key"), "nickName", u.get("name"), "avatorSampleUrl", u.get("avatar"), "isFollowed", me != null && arr(u, "fans").contains(me)));
        });

        // --- private messages and notices ---------------------------------------------------
        s.route("GET", "users/{userKey}/dialogs", r -> {
            JSONObject me = r.user(), other = st.require("users", r.param("userKey"));
            String mk = me.getString("key");
            List<JSONObject> msgs = newest(dialog(st, mk, other.getString("key")), "timestamp");
            msgs.forEach(m -> { if (mk.equals(m.getString("to"))) m.put("read", true); });
            JSONObject p = page(r, msgs, m -> obj("userKey", m.get("from"), "type", m.get("type"), "content", m.get("content"), "timestamp", m.get("timestamp")));
            p.put("hostUser", Api.profile(me, null));
            p.put("guestUser", Api.profile(other, mk));
            return p;
        });
        s.route("POST", "users/{userKey}/messages", r -> {
            String me = r.user().getString("key"), to = st.require("users", r.param("userKey")).getString("key");
            JSONObject b = r.json();
            if (blank(b.getString("content"))) throw new ApiError("Please write a message");
            return st.add("chatMessages", obj("from", me, "to", to, "type", b.getInteger("type") == null ? 1 : b.getInteger("type"),
                    "content", b.getString("content"), "timestamp", now(), "read", false)).getString("key");
        });
        s.route("DELETE", "users/{userKey}/messages", r -> {
            String me = r.user().getString("key");
            dialog(st, me, r.param("userKey")).forEach(m -> arr(m, "hidden").add(me)); // gone for me only
            return null;
        });
        s.route("GET", "users/messages", r -> {
            String me = r.user().getString("key");
            Map<String, JSONObject> last = new LinkedHashMap<>();
            for (JSONObject m : newest(st.find("chatMessages", m -> !arr(m, "hidden").contains(me) && (me.equals(m.getString("from")) || me.equals(m.getString("to")))), "timestamp")) {
                String other = me.equals(m.getString("from")) ? m.getString("to") : m.getString("from");
                JSONObject v = last.computeIfAbsent(other, k -> obj("user", Api.profile(st.user(k), me), "content", m.get("content"), "count", 0, "timestamp", m.get("timestamp")));
                if (me.equals(m.getString("to")) && !m.getBooleanValue("read")) v.put("count", v.getIntValue("count") + 1);
            }
            return page(r, new ArrayList<>(last.values()), v -> v);
        });
        s.route("GET", "messages/systems", r -> {
            String me = r.userKeyOrNull();
            List<JSONObject> rows = newest(st.find("systemNotices", n -> true), "createTime");
            if (me != null) rows.forEach(n -> { if (!arr(n, "readBy").contains(me)) arr(n, "readBy").add(me); });
            return page(r, rows, n -> obj("key", n.get("key"), "title", n.get("title"), "cover", n.get("cover"), "createTime", n.get("createTime"), "abstractText", n.get("abstractText")));
        });
        s.route("GET", "messages/states", r -> {
            String me = r.user().getString("key");
            int notices = st.find("systemNotices", n -> !arr(n, "readBy").contains(me)).size();
            boolean chats = !st.find("chatMessages", m -> me.equals(m.getString("to")) && !m.getBooleanValue("read") && !arr(m, "hidden").contains(me)).isEmpty();
            return obj("moduleMessage", notices > 0 || chats, "unreadSystemNoticeCount", notices);
        });

        // --- feedback ----------------------------------------------------------------------
        s.route("POST", "suggestions", r -> {
            JSONObject b = r.json(), f = obj("userKey", r.userKeyOrNull(), "createTime", now());
            if (blank(b.getString("content"))) throw new ApiError("Please enter your feedback");
            for (String k : new String[]{"content", "platform", "platformVersion", "version"}) f.put(k, b.get(k));
            st.add("suggestions", f);
            return null;
        });
    }

    /** The app's model.Article; a forward carries its target one level deep. */
    static JSONObject article(Store st, JSONObject a, String me, boolean withForward) {
        String k = a.getString("key");
        List<JSONObject> likes = where(st, "attitudes", "articleKey", k);
        JSONObject o = obj("key", k, "type", a.get("type"), "location", a.get("location"), "width", a.getIntValue("width"), "hight", a.getIntValue("hight"),
                "publishTime", a.get("publishTime"), "attitude", likes.stream().anyMatch(x -> x.getString("userKey").equals(me)),
                "attitudeCount", likes.size(), "commentCount", where(st, "comments", "articleKey", k).size(),
                "user", Api.profile(st.user(a.getString("userKey")), me), "medals", new JSONArray(), "headline", a.get("headline"), "timeline", a.get("timeline"));
        o.put("tags", arr(a, "tagKeys").stream().map(t -> st.get("tags", (String) t)).filter(Objects::nonNull)
                .map(t -> obj("key", t.get("key"), "name", t.get("name"))).collect(Collectors.toList()));
        JSONObject f = a.getJSONObject("forward");
        if (f != null) {
            JSONObject fa = withForward ? st.get("articles", f.getString("articleKey")) : null;
            o.put("forward", obj("content", f.get("content"), "forwardArticle", fa == null ? null : article(st, fa, me, false)));
        }
        Set<String> rel = new LinkedHashSet<>(); // official users of the merchants whose products the article recommends
        for (Object p : arr(a, "productKeys")) {
            JSONObject pr = st.get("products", (String) p), m = pr == null ? null : st.get("merchants", pr.getString("merchantKey"));
            if (m != null && m.getJSONObject("officalUser") != null) rel.add(m.getJSONObject("officalUser").getString("key"));
        }
        o.put("relativeUser", users(st, rel).stream().map(u -> Api.profile(u, me)).collect(Collectors.toList()));
        return o;
    }

    /** article.model.ArticleRef: the article as a message row shows it. */
    static JSONObject ref(JSONObject a) {
        JSONObject h = a.getJSONObject("headline"), t = a.getJSONObject("timeline"), f = a.getJSONObject("forward");
        JSONArray res = t == null ? null : t.getJSONArray("resources");
        return obj("key", a.get("key"), "headline", h == null ? null : obj("abstractText", h.get("abstractText"), "cover", h.get("cover")),
                "timeline", t == null && f == null ? null : obj("text", t != null && t.get("text") != null ? t.get("text") : f == null ? null : f.get("content"),
                        "cover", res == null || res.isEmpty() ? null : res.getJSONObject(0).get("url")));
    }

    static JSONObject comment(Store st, JSONObject c, boolean withReplied) {
        JSONObject u = st.user(c.getString("userKey")), to = withReplied ? st.get("comments", c.getString("relateCommentKey")) : null;
        return obj("key", c.get("key"), "relateComment", to == null ? null : comment(st, to, false), "authorKey", u.get("key"), "author", u.get("name"),
                "avatar", u.get("avatar"), "text", c.get("text"), "img", c.get("img"), "sourceImg", c.get("img"), "createTime", c.get("createTime"), "attitudeCount", 0);
    }

    /** CommentActivity: type 1 a comment on the article, 2 a reply to `comment` (a Post whose key the app opens as its author's user key). */
    static JSONObject commentActivity(Store st, JSONObject c, String me) {
        JSONObject to = st.get("comments", c.getString("relateCommentKey")), tu = to == null ? null : st.user(to.getString("userKey"));
        return obj("commentKey", c.get("key"), "type", to == null ? 1 : 2, "article", ref(st.get("articles", c.getString("articleKey"))), "text", c.get("text"),
                "comment", to == null ? null : obj("key", tu.get("key"), "author", tu.get("name"), "avatar", tu.get("avatar"), "text", to.get("text"), "img", to.get("img")),
                "user", Api.profile(st.user(c.getString("userKey")), me), "createTime", c.get("createTime"));
    }

    static JSONObject attitudeActivity(Store st, JSONObject x, String me) {
        return obj("attitudeKey", x.get("key"), "type", 1, "article", ref(st.get("articles", x.getString("articleKey"))),
                "user", Api.profile(st.user(x.getString("userKey")), me), "comment", null, "createTime", x.get("createTime"));
    }

    static JSONObject fans(Store st, Request r, JSONObject u) {
        List<JSONObject> fans = users(st, arr(u, "fans"));
        java.util.Collections.reverse(fans);
        return page(r, fans, x -> Api.profile(x, r.userKeyOrNull()));
    }

    /** Keys of the users whom userKey follows. */
    static Set<String> follows(Store st, String userKey) {
        return st.find("users", u -> arr(u, "fans").contains(userKey)).stream().map(u -> u.getString("key")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    static List<JSONObject> dialog(Store st, String a, String b) {
        return st.find("chatMessages", m -> !arr(m, "hidden").contains(a) && (a.equals(m.getString("from")) && b.equals(m.getString("to"))
                || b.equals(m.getString("from")) && a.equals(m.getString("to"))));
    }

    /** A tag of a post: known by key, else by name, else new. */
    static String tagKey(Store st, JSONObject e) {
        JSONObject t = st.get("tags", e.getString("key"));
        String name = e.getString("text");
        if (t == null && !blank(name)) {
            List<JSONObject> same = st.find("tags", x -> name.trim().equalsIgnoreCase(x.getString("name")));
            t = same.isEmpty() ? st.add("tags", obj("name", name.trim())) : same.get(0);
        }
        return t == null ? null : t.getString("key");
    }

    static List<JSONObject> tagged(Store st, String tagKey) { return st.find("articles", a -> arr(a, "tagKeys").contains(tagKey)); }

    static JSONObject art(Store st, Request r) {
        JSONObject a = st.get("articles", r.param("key"));
        if (a == null) throw new ApiError("This article no longer exists");
        return a;
    }

    static JSONObject own(JSONObject o, JSONObject user, String message) {
        if (!user.getString("key").equals(o.getString("userKey"))) throw new ApiError(message);
        return o;
    }

    static String owner(Store st, String name, String key) {
        JSONObject o = st.get(name, key);
        return o == null ? null : o.getString("userKey");
    }

    static List<JSONObject> users(Store st, Collection<?> keys) {
        List<JSONObject> l = new ArrayList<>();
        for (Object k : keys) if (st.user((String) k) != null) l.add(st.user((String) k));
        return l;
    }

    static List<JSONObject> where(Store st, String name, String field, String value) {
        return st.find(name, o -> value != null && value.equals(o.getString(field)));
    }

    static List<JSONObject> newest(List<JSONObject> l, String field) {
        l.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue(field)).reversed());
        return l;
    }

    /** One page in the {total, rows} shape, each row mapped by f. */
    @SuppressWarnings("unchecked")
    static JSONObject page(Request r, List<JSONObject> all, Function<JSONObject, Object> f) {
        JSONObject p = Store.page(all, r.page(), r.pageSize());
        ((List<Object>) p.get("rows")).replaceAll(o -> f.apply((JSONObject) o));
        return p;
    }

    static JSONArray arr(JSONObject o, String field) {
        JSONArray a = o.getJSONArray(field);
        if (a == null) o.put(field, a = new JSONArray());
        return a;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static long now() { return System.currentTimeMillis(); }
}
