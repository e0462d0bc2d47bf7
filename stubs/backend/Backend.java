/*
 * Stand-in for the app's HTTP server, used by Robolectric tests and by the app's start command.
 * It keeps JSON documents in memory under request paths (seeded from a JSON data file), serves
 * them on GET, lets PUT/POST/DELETE change them, and records every request it receives.
 * Its rules: sign-in against the accounts stored at "/accounts", verification codes checked
 * against those stored at "/verifications", the paths listed at "/guarded" answered only
 * with a session from sign-in (else 401), and the paths named in the "/redirects" object
 * answered with a 302 to the location stored for them; the "/headers" object gives a path's
 * answers the headers stored for it (the server's cache versions). Absolute-form
 * request targets are reduced to path and query, so it also works as the run's HTTP proxy.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.concurrent.*;

/** A local HTTP server that answers requests from JSON documents stored under paths. */
public final class Backend {

    private static final TypeAdapter<JsonElement> JSON = new Gson().getAdapter(JsonElement.class);

    private final Map<String, JsonElement> docs = new HashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Set<String> sids = ConcurrentHashMap.newKeySet();
    private final HttpServer server;
    private final ExecutorService executor;

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free loopback port. */
    public static Backend start() {
        return start(0);
    }

    /** Starts a server on the given loopback port (0 picks a free one). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Returns the port the server listens on. */
    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Returns "127.0.0.1:port". */
    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    /** Stops the server and its threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Loads a JSON object mapping request paths to the documents stored there. */
    public Backend seed(Reader json) {
        JsonElement root = JsonParser.parseReader(json);
        if (!root.isJsonObject()) {
            throw new IllegalArgumentException("seed data must be a JSON object");
        }
        synchronized (docs) {
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                docs.put(e.getKey(), e.getValue());
            }
        }
        return this;
    }

    /** Loads seed data from a JSON string. */
    public Backend seed(String json) {
        return seed(new StringReader(json));
    }

    /** Loads seed data from a UTF-8 file. */
    public Backend seedFile(String path) {
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            return seed(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stores a JSON document under a path (optionally with "?query"). */
    public void put(String path, String json) {
        JsonElement value = parseStrict(json);
        synchronized (docs) {
            docs.put(path, value);
        }
    }

    /** Returns the document stored under exactly this key as JSON text, or null. */
    public String get(String path) {
        synchronized (docs) {
            JsonElement doc = docs.get(path);
            return doc == null ? null : doc.toString();
        }
    }

    /** Removes the document stored under exactly this key. */
    public void delete(String path) {
        synchronized (docs) {
            docs.remove(path);
        }
    }

    /** Returns every request received so far, in order (a live, thread-safe list). */
    public List<Request> requests() {
        return requests;
    }

    /** Tells whether the request carried a sid cookie issued by the sign-in rule. */
    public boolean isSignedIn(Request r) {
        List<String> cookies = r.headers.get("cookie");
        if (cookies == null) {
            return false;
        }
        for (String header : cookies) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("sid") && sids.contains(kv[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the path is listed in the stored "/guarded" array. */
    private boolean isGuarded(String path) {
        JsonElement guarded = find("/guarded", null);
        if (guarded != null && guarded.isJsonArray()) {
            for (JsonElement e : guarded.getAsJsonArray()) {
                if (e.isJsonPrimitive() && path.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The location stored for the path in the "/redirects" object ({"/path": "url"}), or null. */
    private String redirectOf(String path) {
        JsonElement redirects = find("/redirects", null);
        return redirects != null && redirects.isJsonObject() ? str(redirects.getAsJsonObject(), path) : null;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request r = record(ex);
            if (isGuarded(r.path) && !isSignedIn(r)) {
                ex.sendResponseHeaders(401, -1);
                return;
            }
            JsonElement headers = find("/headers", null);
            if (headers != null && headers.isJsonObject() && headers.getAsJsonObject().get(r.path) instanceof JsonObject) {
                for (Map.Entry<String, JsonElement> h : headers.getAsJsonObject().getAsJsonObject(r.path).entrySet()) {
                    ex.getResponseHeaders().set(h.getKey(), h.getValue().getAsString());
                }
            }
            String location = redirectOf(r.path);
            if (location != null) {
                ex.getResponseHeaders().set("Location", location);
                ex.sendResponseHeaders(302, -1);
                return;
            }
            switch (r.method) {
                case "GET":
                case "HEAD":
                    send(ex, find(r.path, r.query));
                    break;
                case "PUT":
                    JsonElement value = bodyToJson(r.body);
                    synchronized (docs) {
                        docs.put(r.path, value);
                    }
                    send(ex, value.deepCopy());
                    break;
                case "POST":
                    if (r.path.endsWith("/users/signin")) {
                        signIn(ex, r);
                    } else if (verificationStatus(r) != 200) {
                        ex.sendResponseHeaders(verificationStatus(r), -1);
                    } else {
                        post(ex, r);
                    }
                    break;
                case "DELETE":
                    boolean removed;
                    synchronized (docs) {
                        removed = docs.remove(r.path) != null;
                        if (r.query != null) {
                            removed |= docs.remove(r.path + "?" + r.query) != null;
                        }
                    }
                    ex.sendResponseHeaders(removed ? 200 : 404, -1);
                    break;
                default:
                    ex.sendResponseHeaders(405, -1);
            }
        } catch (RuntimeException e) {
            if (ex.getResponseCode() == -1) {
                ex.sendResponseHeaders(500, -1);
            }
        } finally {
            ex.close();
        }
    }

    private Request record(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(Locale.ROOT),
                    Collections.unmodifiableList(new ArrayList<>(e.getValue())));
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Request r = new Request(ex.getRequestMethod().toUpperCase(Locale.ROOT), path,
                uri.getRawQuery(), body, Collections.unmodifiableMap(headers));
        requests.add(r);
        return r;
    }

    /** Returns a copy of the document under "path?query", else under "path", or null. */
    private JsonElement find(String path, String query) {
        synchronized (docs) {
            JsonElement doc = query == null ? null : docs.get(path + "?" + query);
            if (doc == null) {
                doc = docs.get(path);
            }
            return doc == null ? null : doc.deepCopy();
        }
    }

    private void post(HttpExchange ex, Request r) throws IOException {
        JsonElement value = bodyToJson(r.body);
        JsonElement answer;
        synchronized (docs) {
            String key = r.query != null && docs.containsKey(r.path + "?" + r.query)
                    ? r.path + "?" + r.query : r.path;
            JsonElement stored = docs.get(key);
            if (stored != null && stored.isJsonArray()) {
                stored.getAsJsonArray().add(value);
                answer = value.deepCopy();
            } else {
                answer = stored == null ? null : stored.deepCopy();
            }
        }
        send(ex, answer);
    }

    /**
     * The verification rule: a POST whose form carries "phone" and "verification" needs the code
     * stored for that phone at "/verifications" ([{"phone":..,"code":..,"expired":false}]):
     * 200 when it matches, 408 when that code expired, 401 otherwise.
     */
    private int verificationStatus(Request r) {
        Map<String, String> form = r.form();
        String phone = form.get("phone");
        String code = form.get("verification");
        if (phone == null || code == null) {
            return 200;
        }
        JsonElement codes = find("/verifications", null);
        if (codes != null && codes.isJsonArray()) {
            for (JsonElement e : codes.getAsJsonArray()) {
                if (e.isJsonObject() && phone.equals(str(e.getAsJsonObject(), "phone"))
                        && code.equals(str(e.getAsJsonObject(), "code"))) {
                    JsonElement expired = e.getAsJsonObject().get("expired");
                    return expired != null && expired.getAsBoolean() ? 408 : 200;
                }
            }
        }
        return 401;
    }

    private void signIn(HttpExchange ex, Request r) throws IOException {
        JsonElement form = bodyToJson(r.body);
        JsonObject fields = form.isJsonObject() ? form.getAsJsonObject() : new JsonObject();
        String phone = str(fields, "phone");
        String email = str(fields, "email");
        String password = str(fields, "password");
        JsonElement accounts = find("/accounts", null);
        if (password != null && accounts != null && accounts.isJsonArray()) {
            JsonArray list = accounts.getAsJsonArray();
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isJsonObject()) {
                    continue;
                }
                JsonObject account = list.get(i).getAsJsonObject();
                boolean idMatch = (phone != null && phone.equals(str(account, "phone")))
                        || (email != null && email.equals(str(account, "email")));
                if (idMatch && password.equals(str(account, "password"))) {
                    JsonElement user = account.has("user") ? account.get("user") : new JsonObject();
                    String userId = user.isJsonObject() ? str(user.getAsJsonObject(), "id") : null;
                    String sid = UUID.randomUUID().toString().replace("-", "");
                    sids.add(sid);
                    List<String> cookies = ex.getResponseHeaders().computeIfAbsent("Set-Cookie",
                            k -> new ArrayList<>());
                    cookies.add("sid=" + sid + "; Path=/");
                    cookies.add("sess=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
                    cookies.add("userid=" + (userId != null ? userId : String.valueOf(i)) + "; Path=/");
                    cookies.add("persistent=true; Path=/");
                    send(ex, user);
                    return;
                }
            }
        }
        ex.sendResponseHeaders(401, -1);
    }

    /** Sends a document (a JSON string as raw text), or 404 with an empty body when null. */
    private static void send(HttpExchange ex, JsonElement doc) throws IOException {
        if (doc == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        boolean text = doc.isJsonPrimitive() && doc.getAsJsonPrimitive().isString();
        byte[] bytes = (text ? doc.getAsString() : doc.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                (text ? "text/plain" : "application/json") + "; charset=utf-8");
        if ("HEAD".equals(ex.getRequestMethod()) || bytes.length == 0) {
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Body as JSON; a non-JSON body is decoded as a urlencoded form; empty gives {}. */
    private static JsonElement bodyToJson(String body) {
        if (body.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            return parseStrict(body);
        } catch (RuntimeException e) {
            JsonObject form = new JsonObject();
            for (Map.Entry<String, String> field : decodeForm(body).entrySet()) {
                form.addProperty(field.getKey(), field.getValue());
            }
            return form;
        }
    }

    private static JsonElement parseStrict(String json) {
        try {
            JsonReader reader = new JsonReader(new StringReader(json));
            JsonElement value = JSON.read(reader);
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("unexpected data after the JSON value");
            }
            return value;
        } catch (IOException e) {
            throw new JsonSyntaxException(e);
        }
    }

    private static Map<String, String> decodeForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(urlDecode(kv[0]), kv.length > 1 ? urlDecode(kv[1]) : "");
            }
        }
        return form;
    }

    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One received request, as recorded by {@link #requests()}. */
    public static final class Request {
        /** Upper-case HTTP method. */
        public final String method;
        /** Decoded request path, without scheme, host or query. */
        public final String path;
        /** Raw query string, or null. */
        public final String query;
        /** Request body as UTF-8 text, "" when none. */
        public final String body;
        /** Request headers; names are lower-cased. */
        public final Map<String, List<String>> headers;

        Request(String method, String path, String query, String body,
                Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }

        /** Decodes the body as a UTF-8 urlencoded form. */
        public Map<String, String> form() {
            return decodeForm(body);
        }
    }
}
