/* Part of the server stand-in (stubs/server): the endpoints of the app's api/ApiService. */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvirio.social.utils.security.NextationCoder;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.zip.CRC32;

import stubserver.StubServer.ApiError;

/**
 * Each handler reads and changes the one Store that the StubServer holds. A handler answers with a
 * JSON value, null or a StubServer.Raw body, or throws ApiError to answer with an error.
 */
final class Api {
    private Api() {}

    /**
     * Adds each endpoint to s. All handlers share st, so a user, session or file created by one
     * handler is seen by the others.
     */
    static void register(StubServer s) {
        Store st = s.store;

        // --- start: update check, routing rules -------------------------------------------
        s.route("GET", "applications/updates", r -> {
            JSONObject rel = st.data.getJSONObject("release");
            int code = r.intQuery("code", 0);
            JSONObject o = new JSONObject(true);
            // An update is offered only when the pkg query equals the release's pkg and its
            // versionCode is greater. For example, versionCode 12 with code=10 gives true plus
            // remark and url. A missing code counts as 0, and a missing pkg never matches.
            boolean newer = rel.getString("pkg").equals(r.query("pkg")) && rel.getIntValue("versionCode") > code;
            o.put("isNeedUpdate", newer);
            o.put("remark", newer ? rel.getString("remark") : null);
            o.put("url", newer ? rel.getString("url") : null);
            return o;
        });
        s.route("GET", "settings/transforms", r -> {
            // No forwarding rules gives an empty (null) answer rather than an empty rule list.
            if (st.list("forwardRules").isEmpty()) return null;
            JSONObject o = new JSONObject();
            o.put("rule", st.list("forwardRules"));
            return o;
        });

        // --- session and account ----------------------------------------------------------
        s.route("POST", "system/security", r -> {
            // a test's refusal message, if it put one in the store
            if (st.data.getString("securityRefusal") != null) throw new ApiError(st.data.getString("securityRefusal"));
            // The caller's session is reused when its Token header names one. Every call replaces
            // the key pair, so a public key from an earlier call stops matching.
            Store.Session old = r.session();
            Store.Session ses = old != null ? old : st.newSession();
            ses.keys = Store.rsaKeys();
            r.setHeader("Token", ses.token);
            return Store.publicKeyText(ses.keys);
        });
        s.route("POST", "system/login", r -> {
            JSONObject c = r.encodedJson();
            JSONObject u = findUserByPhone(st, c.getString("account"));
            // An unknown phone and a wrong password get the same error. Passwords are compared as
            // the stored plain strings.
            if (u == null || !u.getString("password").equals(c.getString("password"))) {
                throw new ApiError("Wrong phone number or password");
            }
            return login(r, st, u);
        });
        s.route("POST", "system/security/renewal", r -> {
            Store.Session ses = r.session();
            // Without a session, or before system/security has given it keys, the answer is error
            // 666 with an empty message.
            if (ses == null || ses.keys == null) throw new ApiError(666, "");
            // The body may come as a JSON string, so one leading and one trailing quote are
            // stripped before decrypting with the session's private key in Base64.
            String plain = NextationCoder.decryptByPrivateKey(r.text().replaceAll("^\"|\"$", ""),
                    Base64.getEncoder().encodeToString(ses.keys.getPrivate().getEncoded()));
            // The plain text must be this session's token followed by digits that crcHolds
            // accepts.
            if (plain == null || !plain.startsWith(ses.token) || !crcHolds(plain.substring(ses.token.length()), ses.token)) {
                throw new ApiError("invalid exchange code");
            }
            // The user moves to a new session with a new token and key pair, and the old session
            // is dropped. The old token therefore stops working as soon as this returns.
            Store.Session next = st.newSession();
            next.userKey = ses.userKey;
            next.keys = Store.rsaKeys();
            st.dropSession(ses.token);
            r.setHeader("Token", next.token);
            return Store.publicKeyText(next.keys);
        });
        s.route("POST", "system/validations", r -> {
            JSONObject o = new JSONObject();
            boolean known = findUserByPhone(st, r.json().getString("account")) != null;
            // The register flag is true when a user with that phone already exists.
            o.put("register", known);
            return o;
        });
        s.route("POST", "system/logout", r -> {
            st.dropSession(r.header("Token"));
            return null;
        });

        s.route("POST", "system/register", r -> {
            JSONObject c = r.encodedJson();
            String phone = c.getString("account");
            if (phone == null || c.getString("password") == null) throw new ApiError("Phone and password are required");
            if (findUserByPhone(st, phone) != null) throw new ApiError("This phone number is already registered");
            JSONObject u = new JSONObject(true);
            u.put("key", Store.newKey());
            u.put("phone", phone);
            u.put("password", c.getString("password"));
            // With no nickname, the name is "User" plus the phone's last four characters, so
            // 13800001234 gives User1234. Math.max keeps a phone shorter than four characters
            // whole.
            u.put("name", c.getString("nickname") != null ? c.getString("nickname") : "User" + phone.substring(Math.max(0, phone.length() - 4)));
            u.put("sex", 0);
            u.put("avatar", st.fileUrl(c.getLong("avatarResourceId")));
            u.put("type", 1);
            u.put("fans", new JSONArray());
            u.put("points", 0);
            u.put("bounty", "0.00");
            u.put("recommendCode", c.getString("recommendCode"));
            st.add("users", u);
            // No session is bound here, so the client still has to call system/login.
            return "registered";
        });
        s.route("POST", "system/recovery", r -> {
            JSONObject c = r.encodedJson();
            JSONObject u = findUserByPhone(st, c.getString("account"));
            if (u == null) throw new ApiError("This phone number is not registered");
            if (c.getString("password") == null || c.getString("password").isEmpty()) throw new ApiError("A new password is required");
            // Recovery sets the new password and logs the user in at once, through the same path
            // as system/login.
            u.put("password", c.getString("password"));
            return login(r, st, u);
        });
        s.route("POST", "system/validations/phones", r -> {
            // r.user() is the user bound to the request's session, and the phone is compared with
            // that account's phone.
            if (!r.user().getString("phone").equals(r.encodedJson().getString("phone"))) {
                throw new ApiError("This is not the phone number of your account");
            }
            return null;
        });
        s.route("POST", "system/validations/pwds", r -> {
            if (!r.user().getString("password").equals(r.encodedJson().getString("password"))) {
                throw new ApiError("Wrong password");
            }
            return null;
        });

        // --- users -----------------------------------------------------------------------
        s.route("PATCH", "users/{userKey}", r -> {
            // The path's userKey is not read; the session's user is the one changed. Only fields
            // present in the body are written.
            JSONObject u = r.user();
            JSONObject b = r.json();
            if (b.getString("nickname") != null) u.put("name", b.getString("nickname"));
            // Sex is tested with get, so a sent value of 0 is still applied.
            if (b.get("sex") != null) u.put("sex", b.getInteger("sex"));
            if (b.getString("userSignature") != null) u.put("userSignature", b.getString("userSignature"));
            if (b.get("avatarId") != null) u.put("avatar", st.fileUrl(b.getLong("avatarId")));
            return null;
        });
        // The viewer may be null for a request without a logged-in session, and then isFollow
        // comes out false.
        s.route("GET", "users/{key}", r -> userDetail(st, st.require("users", r.param("key")), r.userKeyOrNull()));

        // --- addresses -------------------------------------------------------------------
        s.route("GET", "logistics", r -> {
            String me = r.user().getString("key");
            List<JSONObject> rows = st.find("addresses", a -> me.equals(a.getString("userKey")));
            // Sorting by the negated isDefault puts the default address first, since false orders
            // before true. List.sort is stable, so the rest keep store order.
            rows.sort(Comparator.comparing((JSONObject a) -> !a.getBooleanValue("isDefault")));
            return Store.page(rows, r.page(), r.pageSize());
        });

        // --- malls, categories, merchants, products ------------------------------------
        s.route("GET", "bizones", r -> {
            List<JSONObject> malls = st.find("malls", m -> true);
            double[] loc = location(r.header("Schlep"));
            if (loc != null) {
                // Malls are ordered by straight-line distance in degrees from the LOC longitude
                // and latitude. Without a usable LOC they stay in store order.
                malls.sort(Comparator.comparingDouble(m -> Math.hypot(m.getDoubleValue("lng") - loc[0], m.getDoubleValue("lat") - loc[1])));
            }
            // All malls go out as a single page. nearMallKey is the first mall: the nearest when
            // LOC was given, the first stored otherwise, and null when there are none.
            JSONObject o = Store.page(malls, 1, malls.size());
            o.put("nearMallKey", malls.isEmpty() ? null : malls.get(0).getString("key"));
            return o;
        });
        s.route("GET", "banners", r -> {
            String blt = schlep(r.header("Schlep"), "BLT");
            // A BLT part in the Schlep header keeps only banners with that place; without it every
            // banner is returned.
            List<JSONObject> rows = st.find("banners", b -> blt == null || blt.equals(b.getString("place")));
            JSONObject o = new JSONObject();
            o.put("banners", rows);
            o.put("total", rows.size());
            return o;
        });
        s.route("GET", "malls/{mallKey}/categories", r -> {
            st.require("malls", r.param("mallKey"));
            JSONObject o = new JSONObject();
            o.put("rows", st.find("categories", c -> r.param("mallKey").equals(c.getString("mallKey"))));
            return o;
        });
        s.route("GET", "malls/{mallKey}/categories/{categoryKey}/merchants", r -> {
            List<JSONObject> rows = new ArrayList<>();
            // A merchant is listed when it is in the mall and its categoryKeys contains the path's
            // category. shop adds its product count.
            for (JSONObject m : st.find("merchants", m -> r.param("mallKey").equals(m.getString("mallKey"))
                    && m.getJSONArray("categoryKeys").contains(r.param("categoryKey")))) {
                rows.add(shop(st, m));
            }
            return Store.page(rows, r.page(), r.pageSize());
        });
        s.route("GET", "products", r -> {
            String key = r.query("key");
            String categoryKey = r.query("categoryKey");
            // With PLT=2, key names an article, and only that article's productKeys are listed.
            // Otherwise, or when no such article exists, key matches a product's categoryKey or
            // merchantKey, and a missing key lists all products.
            JSONObject article = "2".equals(schlep(r.header("Schlep"), "PLT")) ? st.get("articles", key) : null;
            JSONArray recommended = article == null ? null : article.getJSONArray("productKeys");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : st.find("products", p -> recommended != null ? recommended.contains(p.getString("key")) : key == null
                    || key.equals(p.getString("categoryKey")) || key.equals(p.getString("merchantKey")))) {
                // categoryKey then narrows the result to products whose merchantCategoryKey equals
                // it.
                if (categoryKey != null && !categoryKey.equals(p.getString("merchantCategoryKey"))) continue;
                rows.add(product(st, p));
            }
            return Store.page(rows, r.page(), r.pageSize());
        });
        s.route("GET", "products/{productKey}", r -> product(st, st.require("products", r.param("productKey"))));

        // --- images and files ------------------------------------------------------------
        s.route("POST", "files/upload", r -> {
            JSONArray items = new JSONArray();
            for (byte[] part : Multipart.files(r.header("Content-Type"), r.body)) {
                // Each file part of the multipart body is stored under the system query value, and
                // gets its own resource id and URL.
                long id = st.addFile(part, r.query("system"));
                JSONObject item = new JSONObject(true);
                item.put("isSuccess", true);
                item.put("resourceId", id);
                item.put("sourceUrl", st.fileUrl(id));
                items.add(item);
            }
            if (items.isEmpty()) throw new ApiError("no file in the upload");
            JSONObject o = new JSONObject();
            o.put("items", items);
            return new StubServer.Raw("application/json; charset=utf-8", o.toJSONString().getBytes("UTF-8"));
        });
        s.route("GET", "files/{id}", r -> {
            // Ids are looked up as the path's text. An unknown id answers error 404.
            byte[] b = st.files.get(r.param("id"));
            if (b == null) throw new ApiError(404, "no such file");
            return new StubServer.Raw("application/octet-stream", b);
        });
        s.route("GET", "images/{name}", r -> new StubServer.Raw("image/png", Images.png(r.param("name"))));
        // The user agreement the app opens in its web page (UrlUtils.getUserProtocolUrl).
        s.route("GET", "static/user_agreement.html", r -> new StubServer.Raw("text/html; charset=utf-8",
                ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>User agreement</title></head><body>"
                        + "<h1>User agreement</h1><p>By using this app you agree to these terms.</p></body></html>").getBytes("UTF-8")));
    }

    static JSONObject findUserByPhone(Store st, String phone) {
        // A null phone matches no one. If two users share a phone, the first one stored wins.
        List<JSONObject> u = st.find("users", x -> phone != null && phone.equals(x.getString("phone")));
        return u.isEmpty() ? null : u.get(0);
    }

    /** Binds the request's session to the user and answers the login result (user.UserProfile). */
    static JSONObject login(Request r, Store st, JSONObject u) {
        // The existing session is kept, so the key pair from system/security stays valid after
        // login.
        Store.Session ses = r.session();
        if (ses == null) ses = st.newSession();
        ses.userKey = u.getString("key");
        r.setHeader("Token", ses.token);
        // A null viewer leaves isFollow out of the login profile.
        return profile(u, null);
    }

    static JSONObject profile(JSONObject u, String viewer) {
        JSONObject o = new JSONObject(true);
        // The ordered JSONObject keeps this field order. Absent fields come out as null, and
        // nickname repeats name.
        for (String f : new String[]{"key", "name", "avatar", "sex", "userSignature", "bindle"}) o.put(f, u.get(f));
        o.put("nickname", u.get("name"));
        if (viewer != null) o.put("isFollow", u.getJSONArray("fans") != null && u.getJSONArray("fans").contains(viewer));
        return o;
    }

    static JSONObject userDetail(Store st, JSONObject u, String viewer) {
        JSONObject o = profile(u, viewer);
        JSONArray fans = u.getJSONArray("fans");
        // This overwrites any isFollow from profile, and sets it to false rather than leaving it
        // out when there is no viewer.
        o.put("isFollow", viewer != null && fans != null && fans.contains(viewer));
        o.put("fansCount", fans == null ? 0 : fans.size());
        // fansCount is the size of this user's fans. followCount scans every user for those whose
        // fans contain this user's key.
        o.put("followCount", st.find("users", x -> x.getJSONArray("fans") != null && x.getJSONArray("fans").contains(u.getString("key"))).size());
        for (String f : new String[]{"cover", "introduction", "rank", "type", "isMerchantClerk"}) o.put(f, u.get(f));
        if (u.getString("merchantKey") != null) {
            JSONObject m = shop(st, st.get("merchants", u.getString("merchantKey")));
            // The merchant's location is copied to address on the clone that shop returns.
            m.put("address", m.get("location"));
            o.put("merchant", m);
        }
        return o;
    }

    static JSONObject shop(Store st, JSONObject m) {
        // fastjson's clone is a shallow copy, so adding the count does not change the stored
        // merchant.
        JSONObject o = m.clone();
        o.put("onSellProductsCount", st.find("products", p -> m.getString("key").equals(p.getString("merchantKey"))).size());
        return o;
    }

    static JSONObject product(Store st, JSONObject p) {
        JSONObject o = p.clone();
        // productKey repeats key. The embedded merchant is the stored object itself, not a copy.
        o.put("productKey", p.getString("key"));
        JSONObject m = st.get("merchants", p.getString("merchantKey"));
        if (m != null) o.put("merchant", m);
        return o;
    }

    /** Reads one NAME=value part of the Schlep header (LOC=lng,lat;PAG=1;...). */
    static String schlep(String header, String name) {
        if (header == null) return null;
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                String v = part.substring(eq + 1).trim();
                return v.isEmpty() || "null".equals(v) ? null : v;
            }
        }
        return null;
    }

    static double[] location(String header) {
        String loc = schlep(header, "LOC");
        if (loc == null) return null;
        try {
            String[] p = loc.split(",");
            // A LOC with one number or a non-numeric value throws here. That is caught and gives
            // null, so the caller does no distance sort.
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The exchange code is token + CRC32(token + time) + time, the time being 13 or 14 digits. */
    static boolean crcHolds(String digits, String token) {
        // The last 13 digits, then the last 14, are tried as the time. What stays in front must be
        // the decimal CRC32 of token plus time; for a 13-digit time T, the code is token, then
        // CRC32(token+T), then T. t < length keeps at least one CRC digit.
        for (int t = 13; t <= 14 && t < digits.length(); t++) {
            String time = digits.substring(digits.length() - t);
            CRC32 crc = new CRC32();
            // getBytes uses the platform's default charset.
            crc.update((token + time).getBytes());
            if (String.valueOf(crc.getValue()).equals(digits.substring(0, digits.length() - t))) return true;
        }
        return false;
    }
}
