package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A stand-in for the app's servers, for local runs and tests only: a small HTTPS server on
 * localhost that answers the endpoints the app calls (sign-in and tokens, the steps after
 * sign-in, the dashboard, the sign-up flow) from an in-memory store seeded from data.json.
 * Lists answer what is stored; a confirm, an accepted consent or a created account changes what
 * later calls return. Sign-in and reCAPTCHA are plain stand-ins: the users named in data.json
 * sign in with their passwords, access tokens expire and refresh, a revoked refresh token stops
 * working, and any non-empty reCAPTCHA token passes.
 *
 * <p>TLS: a PKCS12 key store from -Dbackend.keystore (default target/standin/keystore.p12) with
 * the password -Dbackend.keystore.password (default "changeit"); make-keystore.sh writes it and
 * the trust store for the app's JVM.
 */
public final class StandInBackend {

    /** One route: answers a call. */
    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The path prefixes the app puts in front of an endpoint name; the rest is the route key. */
    private static final String[] PREFIXES = {
            "/Network/suppliermobileapp/api/", "/ANMobileAuthenticator.aw/ad/", "/authenticator/mobile/",
            "/authenticator/", "/api/onboarding/", "/api/v2/", "/api/portal/", "/api/token/", "/api/eula/",
            "/api/odata/", "/api/questionnaire/", "/api/", "/v1/", "/"};

    private final Store store;
    private final HttpsServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final boolean log;

    private StandInBackend(Store store, int port, boolean log) throws Exception {
        this.store = store;
        this.log = log;
        new SignInRoutes(store).register(this);
        new DashboardRoutes(store).register(this);
        new OnboardingRoutes(store).register(this);
        new DrawerRoutes(store).register(this);
        new OrderRoutes(store).register(this);
        new InvoiceRoutes(store).register(this);
        new LeadRoutes(store).register(this);
        new QuestionnaireRoutes(store).register(this);
        new AnswerRoutes(store).register(this);
        new NotificationRoutes(store).register(this);
        new SettingsRoutes(store).register(this);
        new DocumentRoutes(store).register(this);
        registerPages();
        server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on localhost at the given port (0 = any free port). */
    public static StandInBackend start(int port) {
        try {
            return new StandInBackend(Store.load(), port, Boolean.getBoolean("backend.log"));
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start: " + e, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Moves the backend's clock forward, e.g. past an access token's expiry. */
    public void advanceClock(long seconds) {
        store.advanceClock(seconds);
    }

    /** The e-mails the backend has "sent" (to, subject, link), oldest first. */
    public JsonArray outbox() {
        return store.outbox();
    }

    /** Runs until killed: port from the first argument, else 443. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        StandInBackend backend = new StandInBackend(Store.load(), port, !"false".equals(System.getProperty("backend.log")));
        System.out.println("stand-in backend listening on https://localhost:" + backend.port());
        Thread.currentThread().join();
    }

    // ---- routes -----------------------------------------------------------------------------

    /** Registers a route; key is "METHOD name", where a "*" segment matches any one segment. */
    void route(String key, boolean needsUser, Handler handler) {
        routes.put(key, needsUser ? call -> {
            if (call.user == null) return Reply.unauthorized();
            return handler.handle(call);
        } : handler);
    }

    /** The handler registered under a route key, for a route that answers from another. */
    Handler handler(String key) {
        return routes.get(key);
    }

    private Handler find(String method, String rest) {
        Handler exact = routes.get(method + " " + rest);
        if (exact != null) return exact;
        String[] parts = rest.split("/", -1);
        for (Map.Entry<String, Handler> entry : routes.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(method + " ") || !key.contains("*")) continue;
            String[] pattern = key.substring(method.length() + 1).split("/", -1);
            if (pattern.length != parts.length) continue;
            boolean match = true;
            for (int i = 0; i < pattern.length && match; i++) match = pattern[i].equals("*") || pattern[i].equals(parts[i]);
            if (match) return entry.getValue();
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        Call call = null;
        try {
            // One call at a time: the handlers read and change the stored objects in place.
            synchronized (store) {
                call = new Call(exchange, store);
                Handler handler = find(call.method, call.rest);
                if (handler == null) handler = find(call.method, call.path.substring(1));
                reply = handler == null
                        ? Reply.json(404, Json.of("error", "not_found", "message", "No endpoint " + call.method + " " + call.path))
                        : handler.handle(call);
            }
        } catch (Exception e) {
            reply = Reply.json(500, Json.of("error", "server_error", "message", String.valueOf(e)));
            if (log) e.printStackTrace();
        }
        if (log) System.out.println((call == null ? "?" : call.method + " " + call.path) + " -> " + reply.status);
        // A test may hold back the answers of one route (backend.slowRoute, e.g. "POST devices/") for
        // backend.slowMillis, outside the lock, so that the app's parallel calls land in another order.
        String slow = System.getProperty("backend.slowRoute");
        if (slow != null && call != null && (call.method + " " + call.rest).startsWith(slow)) {
            try {
                Thread.sleep(Long.getLong("backend.slowMillis", 5000));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        byte[] body = reply.body;
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** Plain web pages the app opens in a browser or web view (privacy, terms, help …). */
    private void registerPages() {
        String[][] pages = {
                {"privacy", "Privacy statement"}, {"legal/tou", "Terms of use"}, {"legal/eula-china", "End user licence agreement"},
                {"devices/*/termsofuse", "Terms of use"}, {"marketing", "What's new"}, {"more-info", "More information"},
                {"feedback", "Leave feedback"}, {"help", "Help center"}, {"pricing", "Accounts and pricing"},
                {"ForgotPassword", "Forgot password"}, {"password/change", "Change password"}};
        for (String[] page : pages) {
            route("GET " + page[0], false, call -> Reply.html(page[1], "<p>" + page[1] + " (stand-in page).</p>"));
        }
        route("GET confirm-email", false, call -> store.confirmEmail(call.q("code"))
                ? Reply.html("E-mail confirmed", "<p>Your account is activated. You can sign in now.</p>")
                : Reply.json(404, Json.of("error", "unknown_code")));
        route("GET mailbox", false, call -> Reply.ok(store.outbox()));
        byte[] png = Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        route("GET images/*", false, call -> new Reply(200, "image/png", png));
    }

    // ---- TLS --------------------------------------------------------------------------------

    private static SSLContext sslContext() throws Exception {
        String path = System.getProperty("backend.keystore", "target/standin/keystore.p12");
        char[] password = System.getProperty("backend.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(path))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- request and reply ------------------------------------------------------------------

    /** One request: method, path, the route key (rest), query, headers, body and the caller. */
    static final class Call {
        final String method;
        final String path;
        final String rest;
        final Map<String, String> query;
        final Headers headers;
        final String body;
        /** The body's bytes (a file upload's content). */
        final byte[] raw;
        /** The user of a valid access token, or null. */
        final JsonObject user;
        /** The Bearer token sent, or null. */
        final String bearer;

        Call(HttpExchange exchange, Store store) throws IOException {
            method = exchange.getRequestMethod().toUpperCase();
            URI uri = exchange.getRequestURI();
            path = uri.getPath();
            String r = path;
            for (String prefix : PREFIXES) {
                if (path.startsWith(prefix)) {
                    r = path.substring(prefix.length());
                    break;
                }
            }
            while (r.endsWith("/") || r.endsWith(" ") || r.endsWith("?")) r = r.substring(0, r.length() - 1);
            rest = r.trim();
            query = parseForm(uri.getRawQuery());
            headers = exchange.getRequestHeaders();
            try (InputStream in = exchange.getRequestBody()) {
                raw = in.readAllBytes();
                body = new String(raw, StandardCharsets.UTF_8);
            }
            String auth = header("Authorization");
            bearer = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
            Store.Token token = store.valid(bearer, "access");
            user = token == null ? null : store.userById(token.userId);
        }

        String header(String name) {
            return headers.getFirst(name);
        }

        /** The first header whose name ends with the suffix (case-insensitive), or null. */
        String headerEnding(String suffix) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().toLowerCase().endsWith(suffix.toLowerCase()) && !e.getValue().isEmpty()) return e.getValue().get(0);
            }
            return null;
        }

        String q(String name) {
            return query.get(name);
        }

        Map<String, String> form() {
            return parseForm(body);
        }

        JsonObject json() {
            if (body == null || body.isBlank()) return new JsonObject();
            JsonElement element = JsonParser.parseString(body);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        /** A multipart/form-data body's parts by name: each part's headers (lower-case names) and bytes. */
        Map<String, Part> parts() {
            Map<String, Part> parts = new LinkedHashMap<>();
            String type = String.valueOf(header("Content-Type"));
            int at = type.indexOf("boundary=");
            if (at < 0) return parts;
            String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            for (String chunk : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int end = chunk.indexOf("\r\n\r\n");
                if (end < 0) continue;
                Map<String, String> partHeaders = new LinkedHashMap<>();
                for (String line : chunk.substring(0, end).trim().split("\r\n")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) partHeaders.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                }
                String content = chunk.substring(end + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String disposition = partHeaders.getOrDefault("content-disposition", "");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(disposition);
                if (name.find()) parts.put(name.group(1), new Part(partHeaders, content.getBytes(StandardCharsets.ISO_8859_1)));
            }
            return parts;
        }

        /** "https://" + the host the caller used, so links point back at this server. */
        String base() {
            String host = header("Host");
            return "https://" + (host == null ? "localhost" : host);
        }

        static Map<String, String> parseForm(String raw) {
            Map<String, String> map = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) return map;
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return map;
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        final Map<String, String> headers;
        final byte[] bytes;

        Part(Map<String, String> headers, byte[] bytes) {
            this.headers = headers;
            this.bytes = bytes;
        }

        /** The file name the part was sent under, or null for a plain field. */
        String fileName() {
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers.getOrDefault("content-disposition", ""));
            return m.find() ? m.group(1) : null;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /** One answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(JsonElement body) {
            return json(200, body);
        }

        /** An empty object: the calls whose answer the app does not read. */
        static Reply ok() {
            return json(200, new JsonObject());
        }

        static Reply unauthorized() {
            return json(401, Json.of("error", "invalid_token",
                    "error_description", "The access token is missing, expired or not known."));
        }

        static Reply badRequest(String message) {
            return json(400, Json.of("error", "bad_request", "message", message));
        }

        static Reply pdf(String title, List<String> lines) {
            return new Reply(200, "application/pdf", Pdf.of(title, lines));
        }

        static Reply html(String title, String content) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                    + title + "</h1>" + content + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) list.add(e.getAsJsonObject());
        return list;
    }
}
