package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stand-in backend's in-memory store: the seed data from data.json (users, customers, orders,
 * invoices, leads, countries …), the tokens it has issued and the e-mails it has "sent". Every
 * change (a confirm, an accepted consent, a created account) is kept here, so later calls see it.
 * All public methods are synchronized on the store.
 */
final class Store {

    /** One issued token. Kinds: access, refresh, registration, registrationRefresh, cleanse. */
    static final class Token {
        final String value;
        final String kind;
        final String userId;
        final String deviceCode;
        final long expiresAt;
        boolean revoked;

        Token(String value, String kind, String userId, String deviceCode, long expiresAt) {
            this.value = value;
            this.kind = kind;
            this.userId = userId;
            this.deviceCode = deviceCode;
            this.expiresAt = expiresAt;
        }
    }

    private final JsonObject data;
    private final Map<String, Token> tokens = new HashMap<>();
    private final JsonObject devices = new JsonObject();
    private final JsonArray outbox = new JsonArray();
    private final Map<String, String> emailConfirmations = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long clockOffsetMillis;
    private int nextId = 9000;

    Store(JsonObject data) {
        this.data = data;
    }

    /**
     * The seed file: the system property backend.data, else data.json on the class path, else
     * stubs/server/data.json under the working directory (or its parent).
     */
    static Store load() throws IOException {
        String path = System.getProperty("backend.data");
        if (path != null && !path.isEmpty()) return new Store(parse(Files.newInputStream(Paths.get(path))));
        InputStream resource = Store.class.getResourceAsStream("/data.json");
        if (resource != null) return new Store(parse(resource));
        for (String candidate : new String[]{"stubs/server/data.json", "../stubs/server/data.json", "data.json"}) {
            Path file = Paths.get(candidate);
            if (Files.isRegularFile(file)) return new Store(parse(Files.newInputStream(file)));
        }
        throw new IOException("data.json not found (set -Dbackend.data=<path>)");
    }

    private static JsonObject parse(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    // ---- time and settings -------------------------------------------------------------------

    synchronized long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    synchronized void advanceClock(long seconds) {
        clockOffsetMillis += seconds * 1000L;
    }

    synchronized long setting(String name, long fallback) {
        String property = System.getProperty("backend." + name);
        if (property != null) return Long.parseLong(property);
        JsonObject settings = data.getAsJsonObject("settings");
        return settings != null && settings.has(name) ? settings.get(name).getAsLong() : fallback;
    }

    synchronized String text(String name) {
        String property = System.getProperty("backend." + name);
        if (property != null) return property;
        JsonObject settings = data.getAsJsonObject("settings");
        return settings != null && settings.has(name) ? settings.get(name).getAsString() : "";
    }

    /** A deep copy of a top-level seed entry (an object or an array). */
    synchronized JsonElement seed(String name) {
        JsonElement element = data.get(name);
        return element == null ? JsonNull.INSTANCE : element.deepCopy();
    }

    /** The live (mutable) array of a top-level seed list, created when missing. */
    synchronized JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    synchronized int newId() {
        return ++nextId;
    }

    // ---- users ------------------------------------------------------------------------------

    /** The stored user whose user name (case-insensitive) or e-mail matches, or null. */
    synchronized JsonObject findUser(String nameOrEmail) {
        if (nameOrEmail == null) return null;
        String wanted = nameOrEmail.trim().toLowerCase(Locale.ROOT);
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            JsonObject profile = user.getAsJsonObject("profile");
            if (Json.str(profile, "userId").toLowerCase(Locale.ROOT).equals(wanted)) return user;
        }
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (Json.str(user.getAsJsonObject("profile"), "email").toLowerCase(Locale.ROOT).equals(wanted)) return user;
        }
        return null;
    }

    synchronized JsonObject userById(String id) {
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (Json.str(user.getAsJsonObject("profile"), "id").equals(id)) return user;
        }
        return null;
    }

    static String userId(JsonObject user) {
        return Json.str(user.getAsJsonObject("profile"), "id");
    }

    static String orgId(JsonObject user) {
        return Json.str(user.getAsJsonObject("profile"), "orgId");
    }

    // ---- tokens -----------------------------------------------------------------------------

    synchronized String newSecret(String prefix) {
        byte[] bytes = new byte[18];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(prefix);
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    synchronized Token issue(String kind, String userId, String deviceCode, long lifetimeSeconds) {
        String prefix = "access".equals(kind) ? "at-" : "refresh".equals(kind) ? "rt-" : "registration".equals(kind) ? "rg-"
                : "registrationRefresh".equals(kind) ? "rr-" : "cl-";
        Token token = new Token(newSecret(prefix), kind, userId, deviceCode,
                now() + lifetimeSeconds * 1000L);
        tokens.put(token.value, token);
        return token;
    }

    /** The token with this value and kind that has neither expired nor been revoked, or null. */
    synchronized Token valid(String value, String kind) {
        Token token = value == null ? null : tokens.get(value.trim());
        if (token == null || token.revoked || !token.kind.equals(kind) || token.expiresAt <= now()) return null;
        return token;
    }

    synchronized Token any(String value) {
        return value == null ? null : tokens.get(value.trim());
    }

    /** Revokes a refresh token; access tokens already issued from it run until they expire. */
    synchronized boolean revoke(String value) {
        Token token = any(value);
        if (token == null) return false;
        token.revoked = true;
        return true;
    }

    // ---- devices, mail ----------------------------------------------------------------------

    synchronized JsonObject device(String code) {
        if (!devices.has(code)) devices.add(code, new JsonObject());
        return devices.getAsJsonObject(code);
    }

    /** Records an e-mail the backend "sent"; tests read them through StandInBackend.outbox(). */
    synchronized void mail(String to, String subject, String link) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("subject", subject);
        if (link != null) mail.addProperty("link", link);
        mail.addProperty("sentAt", now());
        outbox.add(mail);
    }

    synchronized JsonArray outbox() {
        return outbox.deepCopy();
    }

    synchronized String newEmailConfirmation(String userId) {
        String code = newSecret("ec-");
        emailConfirmations.put(code, userId);
        return code;
    }

    /** Activates the account the confirmation code was sent for; false for an unknown code. */
    synchronized boolean confirmEmail(String code) {
        String userId = code == null ? null : emailConfirmations.remove(code);
        JsonObject user = userId == null ? null : userById(userId);
        if (user == null) return false;
        user.getAsJsonObject("profile").addProperty("isAccountActivated", true);
        return true;
    }

    // ---- business data ----------------------------------------------------------------------

    /** The live stored items of a list (orders, invoices …) that belong to the user's organization. */
    synchronized List<JsonObject> ofOrg(String listName, JsonObject user) {
        String org = orgId(user);
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : list(listName)) {
            JsonObject item = element.getAsJsonObject();
            if (Json.str(item, "supplierOrgId").equals(org)) result.add(item);
        }
        return result;
    }

    synchronized JsonObject customer(String id) {
        for (JsonElement element : list("customers")) {
            JsonObject customer = element.getAsJsonObject();
            if (Json.str(customer, "id").equals(id) || Json.str(customer, "anid").equals(id)) return customer;
        }
        return null;
    }

    /** The customers the user's organization trades or sources with. */
    synchronized List<JsonObject> customersOf(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        JsonObject org = organization(orgId(user));
        if (org == null || !org.has("customerIds")) return result;
        for (JsonElement id : org.getAsJsonArray("customerIds")) {
            JsonObject customer = customer(id.getAsString());
            if (customer != null) result.add(customer);
        }
        return result;
    }

    synchronized JsonObject organization(String orgId) {
        for (JsonElement element : list("organizations")) {
            JsonObject org = element.getAsJsonObject();
            if (Json.str(org, "orgId").equals(orgId)) return org;
        }
        return null;
    }
}
