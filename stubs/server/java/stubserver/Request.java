/* Part of the server stand-in (stubs/server): one parsed HTTP request. */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Request {
    public final String method;
    /** Path below the API version prefix, e.g. "system/login". */
    public final String path;
    public final Map<String, String> pathParams = new HashMap<>();
    public final Map<String, List<String>> query;
    public final byte[] body;
    final HttpExchange exchange;
    final StubServer server;

    Request(StubServer server, HttpExchange ex) throws IOException {
        this.server = server;
        this.exchange = ex;
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath();
        // A path starting "//" (e.g. the user agreement's host + "//static/...") parses as an authority.
        if (ex.getRequestURI().getScheme() == null && ex.getRequestURI().getRawAuthority() != null) {
            p = "/" + ex.getRequestURI().getRawAuthority() + p;
        }
        p = p.replaceFirst("^/+(v\\d+/)?", "");
        path = p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        query = StubServer.parseQuery(ex.getRequestURI().getRawQuery());
        body = StubServer.readAll(ex.getRequestBody());
    }

    public String param(String name) { return pathParams.get(name); }

    public String query(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    public List<String> queryAll(String name) {
        List<String> v = query.get(name);
        return v == null ? new ArrayList<>() : v;
    }

    public String header(String name) { return exchange.getRequestHeaders().getFirst(name); }

    public void setHeader(String name, String value) { exchange.getResponseHeaders().set(name, value); }

    public String text() { return new String(body, StandardCharsets.UTF_8); }

    /** The JSON body as sent by Retrofit (fastjson bean). */
    public JSONObject json() {
        String t = text().trim();
        return t.isEmpty() ? new JSONObject() : JSON.parseObject(t);
    }

    /**
     * A body the app passes through jni/HistreetJNI.encodeData first: the native stand-in's plain
     * reversible encoding is Base64 of the UTF-8 text. A body sent as a JSON string literal is unwrapped.
     */
    public JSONObject encodedJson() {
        String t = text().trim();
        if (t.startsWith("\"")) t = JSON.parseObject(t, String.class);
        if (!t.startsWith("{")) t = new String(Base64.getMimeDecoder().decode(t), StandardCharsets.UTF_8);
        return JSON.parseObject(t);
    }

    /** Page number (ppage, from 1) and size (pnumber). */
    public int page() { return intQuery("ppage", 1); }

    public int pageSize() { return intQuery("pnumber", 20); }

    public int intQuery(String name, int def) {
        try { return query(name) == null ? def : Integer.parseInt(query(name)); }
        catch (NumberFormatException e) { return def; }
    }

    /** The session the request's Token header names, or null. */
    public Store.Session session() { return server.store.session(header("Token")); }

    /**
     * The logged-in user. A token this server no longer knows (expired) gets HTTP 666, on which
     * the app logs in again silently; a request without a login gets the "login expired" message.
     */
    public JSONObject user() {
        Store.Session s = session();
        if (s == null && header("Token") != null) throw new StubServer.ApiError(666, "");
        if (s == null || s.userKey == null) throw new StubServer.ApiError(Store.LOGIN_EXPIRED);
        return server.store.user(s.userKey);
    }

    public String userKeyOrNull() {
        Store.Session s = session();
        return s == null ? null : s.userKey;
    }
}
