package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

/**
 * Sign-in and what follows it: authenticate (also as a linked user), token refresh and revoke,
 * device configuration, features, the user and its permissions, consent (terms of use, privacy
 * statement, legal documents), activation (business role, confirmation e-mail) and the linked
 * accounts for switch account.
 */
final class SignInRoutes {
    private final Store store;

    SignInRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend b) {
        b.route("POST AuthenticateANDActivate", false, this::authenticate);
        b.route("POST AuthenticateANDActivateLinkedUser", false, this::authenticateLinked);
        b.route("POST oauth/token", false, this::refresh);
        b.route("POST oauth/revoke", false, this::revoke);
        b.route("POST registrationRefreshToken", false, this::registrationRefresh);
        b.route("POST devices/*", true, this::deviceConfig);
        b.route("GET features", true, call -> Reply.ok(store.seed("features")));
        b.route("GET users", true, call -> Reply.ok(profile(call.user)));
        b.route("GET users/permissions", true, call -> Reply.ok(call.user.getAsJsonObject("permissions").deepCopy()));
        b.route("POST users/is-mobile-user", true, call -> {
            call.user.getAsJsonObject("permissions").addProperty("isMobileUser", Json.bool(call.json(), "mobileUser"));
            return Reply.ok();
        });
        b.route("POST users/create", true, call -> {
            JsonObject body = call.json();
            JsonObject profile = call.user.getAsJsonObject("profile");
            if (body.has("locale")) profile.addProperty("locale", Json.str(body, "locale"));
            if (body.has("timeZone")) profile.addProperty("timezone", Json.str(body, "timeZone"));
            call.user.addProperty("mobileUserCreated", true);
            return Reply.ok();
        });
        b.route("GET tou", true, this::tou);
        b.route("POST tou", true, call -> {
            if (!"update".equals(Json.str(call.json(), "actionName"))) return Reply.badRequest("actionName must be update");
            consent(call.user).addProperty("touAccepted", true);
            consent(call.user).addProperty("touEverAccepted", true);
            return Reply.ok();
        });
        b.route("GET users/privacy-statement", true, call -> Reply.ok(Json.of(
                "legalDocument", Json.bool(consent(call.user), "privacyAccepted") ? null : store.text("privacyStatementDocument"),
                "url", call.base() + "/privacy")));
        b.route("POST users/privacy-statement", true, call -> {
            if (Json.str(call.json(), "legalDocument").isEmpty()) return Reply.badRequest("legalDocument is required");
            consent(call.user).addProperty("privacyAccepted", true);
            return Reply.ok();
        });
        b.route("GET legalDocuments", true, this::legalDocuments);
        b.route("POST legalDocuments", true, call -> {
            for (JsonElement type : Json.arr(call.json(), "legalDocTypes")) {
                consent(call.user).addProperty("accepted_" + type.getAsString(), true);
            }
            return Reply.ok();
        });
        b.route("GET masterdata/business-roles", true, call -> Reply.ok(Json.of("results", store.seed("businessRoles"))));
        b.route("POST users/business-role", true, this::businessRole);
        b.route("POST users/email/registration-confirmation", false, call -> {
            JsonObject user = call.user != null ? call.user : store.findUser(Json.str(call.json(), "username"));
            if (user == null) user = store.findUser(Json.str(call.json(), "email"));
            if (user == null) return Reply.json(404, Json.of("error", "not_found", "message", "No such user."));
            sendConfirmation(call, user);
            return Reply.ok();
        });
        b.route("GET users/linked-users", true, this::linkedUsers);
    }

    // ---- authenticate -----------------------------------------------------------------------

    /** Basic user:password; 401 for a wrong pair (and "locked" in the body for a locked user). */
    private Reply authenticate(Call call) {
        String auth = call.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) return wrongPassword();
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return wrongPassword();
        }
        int colon = pair.indexOf(':');
        if (colon <= 0) return wrongPassword();
        JsonObject user = store.findUser(pair.substring(0, colon));
        if (user == null || !Json.str(user, "password").equals(pair.substring(colon + 1))) return wrongPassword();
        if (Json.bool(user, "locked")) {
            return Reply.json(401, Json.of("error", "user_locked", "error_description", "The account is locked."));
        }
        return Reply.ok(session(user, "device-" + store.newSecret("").substring(0, 12)));
    }

    private static Reply wrongPassword() {
        return Reply.json(401, Json.of("error", "invalid_credentials",
                "error_description", "The user name or password is not correct."));
    }

    /** Bearer: an access token of the signed-in user; the …-Linked-Id header: the id of a linked user. */
    private Reply authenticateLinked(Call call) {
        if (call.user == null) return Reply.unauthorized();
        String linkedId = call.headerEnding("-Linked-Id");
        if (linkedId == null || !linkedIds(call.user).contains(new com.google.gson.JsonPrimitive(linkedId))) {
            return Reply.json(403, Json.of("errorCode", "USER_ISEXTERNAL", "message", "The account is not linked to this user."));
        }
        JsonObject linked = store.userById(linkedId);
        if (linked == null) return Reply.json(404, Json.of("error", "not_found"));
        JsonArray recent = Json.arr(call.user, "recentlyAccessedLinkedUserIds");
        JsonArray updated = new JsonArray();
        updated.add(linkedId);
        for (JsonElement id : recent) if (!id.getAsString().equals(linkedId)) updated.add(id);
        call.user.add("recentlyAccessedLinkedUserIds", updated);
        Store.Token previous = store.valid(call.bearer, "access");
        return Reply.ok(session(linked, previous == null ? "device-linked" : previous.deviceCode));
    }

    private JsonObject session(JsonObject user, String deviceCode) {
        long accessSeconds = store.setting("accessTokenSeconds", 3600);
        Store.Token access = store.issue("access", Store.userId(user), deviceCode, accessSeconds);
        Store.Token refresh = store.issue("refresh", Store.userId(user), deviceCode, store.setting("refreshTokenSeconds", 2592000));
        return Json.of("access_token", access.value, "device_code", deviceCode, "expires_in", accessSeconds,
                "mobile_server_public_secret", store.text("mobileServerPublicSecret"), "refresh_token", refresh.value,
                "scope", "mobile", "token_type", "Bearer");
    }

    // ---- tokens -----------------------------------------------------------------------------

    /** grant_type=refresh_token, refresh_token, code: a new access token; the refresh token stays. */
    private Reply refresh(Call call) {
        Map<String, String> form = call.form();
        if (!"refresh_token".equals(form.get("grant_type"))) {
            return Reply.json(400, Json.of("error", "unsupported_grant_type"));
        }
        Store.Token refresh = store.valid(form.get("refresh_token"), "refresh");
        if (refresh == null) {
            return Reply.json(400, Json.of("error", "invalid_grant", "error_description", "The refresh token is not valid."));
        }
        return Reply.ok(refreshed(refresh, true));
    }

    private JsonObject refreshed(Store.Token refresh, boolean snakeCase) {
        long seconds = store.setting("accessTokenSeconds", 3600);
        Store.Token access = store.issue("access", refresh.userId, refresh.deviceCode, seconds);
        return snakeCase
                ? Json.of("access_token", access.value, "refresh_token", refresh.value, "expires_in", seconds,
                "scope", "mobile", "token_type", "Bearer", "timeUpdated", store.now())
                : Json.of("accessToken", access.value, "refreshToken", refresh.value, "expiresIn", seconds,
                "scope", "mobile", "tokenType", "Bearer", "timeUpdated", store.now());
    }

    /** token=<refresh token>: it no longer refreshes. Unknown tokens are answered alike (RFC 7009). */
    private Reply revoke(Call call) {
        String token = call.form().get("token");
        if (token == null || token.isEmpty()) return Reply.json(400, Json.of("error", "invalid_request"));
        boolean known = store.revoke(token);
        return Reply.ok(Json.of("revoked", known, "status", "OK"));
    }

    /**
     * refreshToken=…: a registration refresh token gives new registration tokens; a signed-in
     * user's refresh token gives a new access token (the app keeps both under one key).
     */
    private Reply registrationRefresh(Call call) {
        String value = call.form().get("refreshToken");
        Store.Token refresh = store.valid(value, "refresh");
        if (refresh != null) return Reply.ok(refreshed(refresh, false));
        Store.Token registration = store.valid(value, "registrationRefresh");
        if (registration == null) return Reply.json(400, Json.of("error", "invalid_grant"));
        return Reply.ok(OnboardingRoutes.registrationTokens(store, registration.value));
    }

    // ---- device, consent --------------------------------------------------------------------

    private Reply deviceConfig(Call call) {
        String code = call.rest.substring("devices/".length());
        JsonObject body = call.json();
        JsonObject device = store.device(code);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) device.add(e.getKey(), e.getValue());
        device.addProperty("userId", Store.userId(call.user));
        String version = Json.str(body, "appBuildNumber");
        JsonObject consent = consent(call.user);
        return Reply.ok(Json.of(
                "acceptedPrivacyPolicyVersion", Json.bool(consent, "privacyAccepted") ? 1 : 0,
                "acceptedTOUVersion", Json.bool(consent, "touAccepted") ? 1 : 0,
                "actualDeviceUuid", Json.str(body, "actualDeviceUuid"),
                "appBuildNumber", version,
                "clientUpdateAvailable", compareVersions(version, store.text("latestAppVersion")) < 0,
                "clientUpdateRequired", compareVersions(version, store.text("minimumAppVersion")) < 0,
                "currentAppVersion", store.text("latestAppVersion"),
                "deviceCode", code,
                "deviceStatus", Json.str(body, "deviceStatus").isEmpty() ? "ACTIVE" : Json.str(body, "deviceStatus"),
                "model", Json.str(body, "model"), "name", Json.str(body, "name"), "osVersion", Json.str(body, "osVersion"),
                "timeUpdated", store.now(),
                "updatePrivacyPolicyRequired", !Json.bool(consent, "privacyAccepted"),
                "updateTOURequired", !Json.bool(consent, "touAccepted")));
    }

    static int compareVersions(String a, String b) {
        if (a.isEmpty() || b.isEmpty()) return 0;
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject consent(JsonObject user) {
        if (!user.has("consent")) user.add("consent", new JsonObject());
        return user.getAsJsonObject("consent");
    }

    /** "false" once accepted, "NO_TOU_ACCEPTED_BEFORE" when never accepted, else "true". */
    private Reply tou(Call call) {
        JsonObject consent = consent(call.user);
        String state = Json.bool(consent, "touAccepted") ? "false"
                : Json.bool(consent, "touEverAccepted") ? "true" : "NO_TOU_ACCEPTED_BEFORE";
        JsonObject profile = call.user.getAsJsonObject("profile");
        return Reply.ok(Json.of("isNewTOUAvailable", state, "touURL", call.base() + "/legal/tou",
                "usrID", Json.str(profile, "userId"), "usrName", Json.str(profile, "firstName") + " " + Json.str(profile, "lastName")));
    }

    private Reply legalDocuments(Call call) {
        JsonObject consent = consent(call.user);
        JsonArray results = new JsonArray();
        for (JsonElement e : store.list("legalDocuments")) {
            JsonObject doc = e.getAsJsonObject();
            String type = Json.str(doc, "legalDocumentType");
            boolean accepted = Json.bool(consent, "accepted_" + type)
                    || ("TOU_UNIFIED".equals(type) && Json.bool(consent, "touAccepted"))
                    || ("SYSTEM_PRIVACY_STATEMENT".equals(type) && Json.bool(consent, "privacyAccepted"));
            results.add(Json.of("legalDocAccepted", accepted, "legalDocURL", call.base() + Json.str(doc, "path"),
                    "legalDocumentType", type, "newLegalDocAvailable", !accepted,
                    "userId", Json.str(call.user.getAsJsonObject("profile"), "userId")));
        }
        return Reply.ok(Json.of("results", results));
    }

    // ---- user, activation, linked accounts --------------------------------------------------

    /** The user as the app reads it (UsersDto); password, consent and the like stay inside. */
    private JsonObject profile(JsonObject user) {
        JsonObject profile = user.getAsJsonObject("profile").deepCopy();
        profile.addProperty("hasLinkedAccounts", linkedIds(user).size() > 0);
        return profile;
    }

    private static JsonArray linkedIds(JsonObject user) {
        return Json.arr(user, "linkedUserIds");
    }

    /** businessRole (a value of masterdata/business-roles), otherRole when it is OTHER. */
    private Reply businessRole(Call call) {
        JsonObject body = call.json();
        String value = Json.str(body, "businessRole");
        for (JsonElement e : store.list("businessRoles")) {
            JsonObject role = e.getAsJsonObject();
            if (!Json.str(role, "value").equals(value)) continue;
            JsonObject chosen = role.deepCopy();
            if ("OTHER".equals(value)) {
                if (Json.str(body, "otherRole").isBlank()) return Reply.badRequest("otherRole is required for OTHER");
                chosen.addProperty("text", Json.str(body, "otherRole"));
            }
            call.user.getAsJsonObject("profile").add("businessRole", chosen);
            return Reply.ok();
        }
        return Reply.badRequest("Unknown business role: " + value);
    }

    /** Records the confirmation e-mail with its link; opening the link activates the account. */
    void sendConfirmation(Call call, JsonObject user) {
        String code = store.newEmailConfirmation(Store.userId(user));
        store.mail(Json.str(user.getAsJsonObject("profile"), "email"), "Confirm your e-mail address",
                call.base() + "/confirm-email?code=" + code);
    }

    private Reply linkedUsers(Call call) {
        JsonArray linked = new JsonArray();
        for (JsonElement id : linkedIds(call.user)) {
            JsonObject user = store.userById(id.getAsString());
            if (user != null) linked.add(linkedEntry(user));
        }
        JsonArray recent = new JsonArray();
        for (JsonElement id : Json.arr(call.user, "recentlyAccessedLinkedUserIds")) {
            JsonObject user = store.userById(id.getAsString());
            if (user != null && linkedIds(call.user).contains(id)) recent.add(linkedEntry(user));
        }
        return Reply.ok(Json.of("results", Json.of("linkedUsers", linked, "recentlyAccessedLinkedUsers", recent)));
    }

    private JsonObject linkedEntry(JsonObject user) {
        JsonObject p = user.getAsJsonObject("profile");
        return Json.of("createdOn", 0, "email", Json.str(p, "email"), "externalUser", false,
                "firstName", Json.str(p, "firstName"), "id", Json.str(p, "id"), "lastName", Json.str(p, "lastName"),
                "orgAnId", Json.str(p, "ANId"), "orgId", Json.str(p, "orgId"), "orgName", Json.str(p, "orgName"),
                "testUser", false, "userId", Json.str(p, "userId"));
    }
}
