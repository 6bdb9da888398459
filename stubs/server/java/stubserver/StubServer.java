/*
 * Stand-in for the app's server (which can't be had): a small working replacement on the JDK's
 * com.sun.net.httpserver and fastjson. State lives in memory, seeded from seed.json beside it.
 * Every answer is the app's ApiResponse shape {success, code, message, data}.
 * Start alone: see the README (exec:java with -Dstubserver.port=N)
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    /** A failed call: the app reads success=false and the message. */
    public static class ApiError extends RuntimeException {
        final int httpStatus;
        public ApiError(String message) { this(200, message); }
        public ApiError(int httpStatus, String message) { super(message); this.httpStatus = httpStatus; }
    }

    /** Answer that is not JSON (images, files). */
    public static class Raw {
        final String contentType; final byte[] bytes;
        public Raw(String contentType, byte[] bytes) { this.contentType = contentType; this.bytes = bytes; }
    }

    public interface Handler { Object handle(Request r) throws Exception; }

    private static class Route {
        final String method; final Pattern pattern; final List<String> names; final Handler handler;
        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method; this.pattern = pattern; this.names = names; this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final HttpServer http;
    public final Store store;

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        store = Store.seeded(url());
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        Api.register(this);
        ApiShop.register(this);
        ApiSocial.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    /** Registers a route; {name} parts of the path become path parameters. Literal paths win over {name} ones. */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(path);
        StringBuilder re = new StringBuilder();
        int last = 0;
        while (m.find()) {
            re.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        re.append(Pattern.quote(path.substring(last)));
        routes.add(names.isEmpty() ? 0 : routes.size(), new Route(method, Pattern.compile(re.toString()), names, handler));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Request r = new Request(this, ex);
            Object out = dispatch(r);
            if (out instanceof Raw) {
                send(ex, 200, ((Raw) out).contentType, ((Raw) out).bytes);
            } else {
                sendJson(ex, 200, envelope(true, "200", null, out));
            }
        } catch (ApiError e) {
            sendJson(ex, e.httpStatus, envelope(false, String.valueOf(e.httpStatus == 200 ? 400 : e.httpStatus), e.getMessage(), null));
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, envelope(false, "500", String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private Object dispatch(Request r) throws Exception {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            for (int i = 0; i < route.names.size(); i++) {
                r.pathParams.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            return route.handler.handle(r);
        }
        throw new ApiError(pathKnown ? 405 : 404, "no such service: " + r.method + " " + r.path);
    }

    static JSONObject envelope(boolean success, String code, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("success", success);
        o.put("code", code);
        o.put("message", message);
        o.put("data", data);
        return o;
    }

    private void sendJson(HttpExchange ex, int status, JSONObject body) throws IOException {
        byte[] bytes = JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    static Map<String, List<String>> parseQuery(String q) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return map;
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stubserver.port", 8123);
        StubServer s = start(port);
        System.out.println("stub server on " + s.url() + "  (run the app with -D" + "histreet.host=" + s.url() + ")");
    }
}
