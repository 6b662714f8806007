package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The sign-up flow: the registration token, the onboarding tokens, countries, states and address
 * formats, business roles, the DQM string check, the duplicate check, the invitation token,
 * terms, account creation (refusing a taken user name), the e-mail to an account's administrator
 * and the address cleanse service (its token and its recommendation).
 */
final class OnboardingRoutes {
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PLACEHOLDER =
            Pattern.compile("(?i)^(test|testing|asdf|qwerty|xxx+|abc|n/?a|none|unknown|dummy|sample|(.)\\2+)$");

    private final Store store;

    OnboardingRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend b) {
        b.route("POST registrationToken", false, call -> {
            Store.Token refresh = store.issue("registrationRefresh", "", "", store.setting("refreshTokenSeconds", 2592000));
            return Reply.ok(registrationTokens(store, refresh.value));
        });
        b.route("GET onboarding/tokens", false, this::otherTokens);
        b.route("GET onboarding/countries-states", false, call -> Reply.ok(Json.of("countries", store.seed("countries"))));
        b.route("GET onboarding/states/*", false, this::zipCode);
        b.route("GET onboarding/countries-address-format", false, call -> Reply.ok(store.seed("addressFormats")));
        b.route("GET onboarding/business-roles", false, call -> Reply.ok(Json.of("results", store.seed("businessRoles"))));
        b.route("POST onboarding/accounts/dqm-string-checker", false, this::dqm);
        b.route("POST onboarding/dupcheck", false, this::duplicateCheck);
        b.route("POST onboarding/invitation-context/get-token", false, this::invitation);
        b.route("GET onboarding/privacy-statement-tou", false, call -> Reply.ok(Json.of(
                "privacyStatementUrl", call.base() + "/privacy", "touUrl", call.base() + "/legal/tou")));
        b.route("POST onboarding/accounts", false, this::createAccount);
        b.route("POST onboarding/email/contact-admin", false, this::contactAdmin);
        b.route("GET addresscleanse/oauth/token", false, this::cleanseToken);
        b.route("POST addresscleanse/address", false, this::cleanse);
    }

    static JsonObject registrationTokens(Store store, String refreshToken) {
        long seconds = store.setting("registrationTokenSeconds", 1800);
        Store.Token access = store.issue("registration", "", "", seconds);
        return Json.of("accessToken", access.value, "refreshToken", refreshToken, "expiresIn", seconds,
                "tokenType", "Bearer", "scope", "registration", "timeUpdated", store.now(),
                "x-csrf-token", store.newSecret("csrf-"));
    }

    /** Site keys, the mobile secret and the address cleanse URLs (Base64, pointing back here). */
    private Reply otherTokens(Call call) {
        Base64.Encoder b64 = Base64.getEncoder();
        return Reply.ok(Json.of("results", Json.of(
                "SAPHCPAddressValidate1", b64.encodeToString((call.base() + "/addresscleanse/oauth/token").getBytes(StandardCharsets.UTF_8)),
                "SAPHCPAddressValidate2", b64.encodeToString((call.base() + "/addresscleanse/address").getBytes(StandardCharsets.UTF_8)),
                "recaptcha_android_site_key", store.text("recaptchaSiteKey"),
                "recaptcha_android_enterprise_site_key", store.text("recaptchaSiteKey"),
                "recaptcha_ios_site_key", store.text("recaptchaSiteKey"),
                "mobile_server_public_secret", store.text("mobileServerPublicSecret"))));
    }

    /** zipCode=…: the state's abbreviation when the ZIP code lies in that state, else "". */
    private Reply zipCode(Call call) {
        String state = call.rest.substring("onboarding/states/".length()).toUpperCase(Locale.ROOT);
        String zip = call.q("zipCode") == null ? "" : call.q("zipCode").trim();
        boolean valid = false;
        if (zip.matches("\\d{5}(-\\d{4})?")) {
            JsonObject ranges = store.seed("zipPrefixes").getAsJsonObject();
            if (!ranges.has(state)) valid = true;
            else {
                int prefix = Integer.parseInt(zip.substring(0, 3));
                for (JsonElement range : ranges.getAsJsonArray(state)) {
                    JsonArray r = range.getAsJsonArray();
                    if (prefix >= r.get(0).getAsInt() && prefix <= r.get(1).getAsInt()) valid = true;
                }
            }
        }
        return Reply.ok(Json.of("abbreviation", valid ? state : ""));
    }

    /**
     * One result a field: E for an empty value, digits in a person's name or a placeholder company
     * name ("test"), W for a placeholder person's name, else valid.
     */
    private Reply dqm(Call call) {
        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonElement> field : call.json().entrySet()) {
            String name = field.getKey();
            String value = field.getValue() == null || field.getValue().isJsonNull() ? "" : field.getValue().getAsString().trim();
            String fieldName = "userFirstName".equals(name) ? "CP_FIRSTNAME" : "userLastName".equals(name) ? "CP_LASTNAME"
                    : "name".equals(name) ? "ACCOUNT_NAME" : name.toUpperCase(Locale.ROOT);
            boolean company = "ACCOUNT_NAME".equals(fieldName);
            boolean placeholder = PLACEHOLDER.matcher(value).matches() || value.length() < 2;
            String severity = "";
            if (value.isEmpty() || (company ? placeholder : value.matches(".*\\d.*"))) severity = "E";
            else if (placeholder) severity = "W";
            results.add(Json.of("fieldName", fieldName, "fieldValue", value, "severity", severity, "valid", severity.isEmpty()));
        }
        return Reply.ok(Json.of("results", results));
    }

    /** companyName matching a stored organization, or an e-mail of a stored user: its account. */
    private Reply duplicateCheck(Call call) {
        JsonObject body = call.json();
        String company = normalize(Json.str(body, "companyName"));
        String email = Json.str(body, "email").trim().toLowerCase(Locale.ROOT);
        JsonArray matches = new JsonArray();
        for (JsonElement e : store.list("organizations")) {
            JsonObject org = e.getAsJsonObject();
            String name = normalize(Json.str(org, "name"));
            boolean sameName = !company.isEmpty() && name.equals(company);
            boolean sameEmail = false;
            for (JsonElement u : store.list("users")) {
                JsonObject profile = u.getAsJsonObject().getAsJsonObject("profile");
                if (!email.isEmpty() && Json.str(profile, "orgId").equals(Json.str(org, "orgId"))
                        && Json.str(profile, "email").equalsIgnoreCase(email)) sameEmail = true;
            }
            if (!sameName && !sameEmail) continue;
            JsonObject address = Json.obj(org, "address");
            matches.add(Json.of("organization", Json.of("city", Json.str(address, "city"), "country", Json.str(address, "country"),
                    "duns", null, "name", Json.str(org, "name"),
                    "numberOfRelationships", Json.arr(org, "customerIds").size(), "orgId", Json.str(org, "anid"),
                    "state", Json.str(address, "state"), "street", Json.str(address, "street"))));
        }
        return Reply.ok(Json.of("matchResults", matches));
    }

    private static String normalize(String name) {
        String n = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9 ]", " ");
        n = n.replaceAll("\\b(inc|llc|ltd|gmbh|corp|corporation|co|company|ag|sa|plc)\\b", " ");
        return n.replaceAll("\\s+", "");
    }

    private Reply invitation(Call call) {
        JsonObject body = call.json();
        for (JsonElement e : store.list("invitations")) {
            JsonObject invitation = e.getAsJsonObject();
            if (!Json.str(invitation, "invitationToken").equals(Json.str(body, "invitationToken"))) continue;
            String buyer = Json.str(body, "buyerAnid");
            if (!buyer.isEmpty() && !Json.str(invitation, "buyerAnid").equalsIgnoreCase(buyer)) continue;
            JsonObject details = Json.obj(invitation, "details").deepCopy();
            return Reply.ok(details);
        }
        return Reply.json(404, Json.of("error", "invalid_token", "message", "The invitation is not known."));
    }

    /** The …-Recaptcha-Token header: a non-empty token after "Android-Enterprise-" passes. */
    private static boolean recaptchaPassed(Call call) {
        String token = call.headerEnding("-Recaptcha-Token");
        if (token == null) return false;
        String value = token.replaceFirst("^[^-]*-Enterprise-", "").trim();
        return !value.isEmpty() && !"null".equals(value);
    }

    private static Reply badRecaptcha() {
        return Reply.json(403, Json.of("errorCode", "BAD_RECAPTCHA_REQUEST", "message", "The reCAPTCHA check failed."));
    }

    /**
     * user {userId, password, firstName, lastName, email, businessRole …}, supplier {name,
     * address {…, isoCountryCode}}: stores the organization and the user (not yet activated) and
     * sends the confirmation e-mail. 400 with the errors the app reads for a taken user name or a
     * missing field.
     */
    private Reply createAccount(Call call) {
        if (!recaptchaPassed(call)) return badRecaptcha();
        JsonObject body = call.json();
        JsonObject user = Json.obj(body, "user");
        JsonObject supplier = Json.obj(body, "supplier");
        JsonObject address = Json.obj(supplier, "address");
        JsonArray errors = new JsonArray();
        String userId = Json.str(user, "userId").trim();
        if (userId.isEmpty()) errors.add(error("user.userId", "A user name is required."));
        else if (store.findUser(userId) != null) errors.add(error("user.userId", "The user name " + userId + " is already taken."));
        if (!EMAIL.matcher(Json.str(user, "email").trim()).matches()) errors.add(error("user.email", "Enter a valid e-mail address."));
        if (Json.str(user, "password").isEmpty()) errors.add(error("user.password", "A password is required."));
        if (Json.str(user, "firstName").isBlank()) errors.add(error("user.firstName", "A first name is required."));
        if (Json.str(user, "lastName").isBlank()) errors.add(error("user.lastName", "A last name is required."));
        if (Json.str(supplier, "name").isBlank()) errors.add(error("supplier.name", "A company name is required."));
        JsonObject country = country(Json.str(address, "isoCountryCode"));
        if (country == null) errors.add(error("supplier.address.country", "Select a country."));
        if (errors.size() > 0) {
            JsonObject inner = Json.of("errors", errors);
            return Reply.json(400, Json.of("error", "validation_failed", "message", inner.toString()));
        }
        int orgId = store.newId();
        String anid = String.format("AN%011d", orgId);
        JsonObject org = Json.of("orgId", orgId, "anid", anid, "name", Json.str(supplier, "name").trim(),
                "address", Json.of("street", Json.str(address, "street1"), "city", Json.str(address, "city"),
                        "state", Json.str(address, "state"), "postalCode", Json.str(address, "postalCode"),
                        "country", Json.str(country, "isoA3Code")),
                "customerIds", new JsonArray());
        store.list("organizations").add(org);
        int id = store.newId();
        JsonObject role = new JsonObject();
        for (JsonElement r : store.list("businessRoles")) {
            if (Json.str(r.getAsJsonObject(), "value").equals(Json.str(user, "businessRole"))) role = r.getAsJsonObject().deepCopy();
        }
        if (user.has("businessRoleOtherValue")) role.addProperty("text", Json.str(user, "businessRoleOtherValue"));
        JsonObject profile = Json.of("ANId", anid, "accountType", Json.str(supplier, "accountType"),
                "address", Json.of("fullStreet", Json.str(address, "street1"), "city", Json.str(address, "city"),
                        "postalCode", Json.str(address, "postalCode"), "stateAbbrev", Json.str(address, "isoStateCode"),
                        "countryId", Json.str(country, "isoA2Code")),
                "businessRole", role, "community", "", "currencyCode", "USD", "email", Json.str(user, "email").trim(),
                "firstName", Json.str(user, "firstName").trim(), "id", id, "isAccountActivated", false,
                "isMasterAccount", true, "language", Json.str(user, "language"), "lastName", Json.str(user, "lastName").trim(),
                "officePhone", new JsonObject(), "orgId", orgId, "orgName", Json.str(supplier, "name").trim(),
                "passwordExpiration", Json.of("daysBeforeExpiry", 90, "isExpired", false, "isWarningRequired", false),
                "requiresApproval", false, "showCommodityLocation", false, "showPendingRelationship", false,
                "status", "ACTIVE", "timezone", "", "userId", userId, "admin", new JsonObject());
        JsonObject consent = new JsonObject();
        for (JsonElement type : Json.arr(body, "documentTypes")) {
            consent.addProperty("accepted_" + type.getAsString(), true);
            if ("TOU_UNIFIED".equals(type.getAsString())) {
                consent.addProperty("touAccepted", true);
                consent.addProperty("touEverAccepted", true);
            }
            if ("SYSTEM_PRIVACY_STATEMENT".equals(type.getAsString())) consent.addProperty("privacyAccepted", true);
        }
        JsonObject stored = Json.of("password", Json.str(user, "password"), "profile", profile, "consent", consent,
                "permissions", store.seed("newUserPermissions"), "linkedUserIds", new JsonArray());
        store.list("users").add(stored);
        new SignInRoutes(store).sendConfirmation(call, stored);
        return Reply.json(201, Json.of("status", "CREATED", "anId", anid, "userId", userId));
    }

    private static JsonObject error(String field, String message) {
        return Json.of("field", field, "errorMessage", message);
    }

    private JsonObject country(String code) {
        if (code == null || code.isBlank()) return null;
        for (JsonElement e : store.list("countries")) {
            JsonObject c = e.getAsJsonObject();
            if (code.equalsIgnoreCase(Json.str(c, "isoA2Code")) || code.equalsIgnoreCase(Json.str(c, "isoA3Code"))
                    || code.equalsIgnoreCase(Json.str(c, "name"))) return c;
        }
        return null;
    }

    /** anid of the matched account, the sender's name, e-mail and message: mailed to its admin. */
    private Reply contactAdmin(Call call) {
        if (!recaptchaPassed(call)) return badRecaptcha();
        JsonObject body = call.json();
        if (!EMAIL.matcher(Json.str(body, "email").trim()).matches() || Json.str(body, "content").isBlank()
                || Json.str(body, "fullName").isBlank()) {
            return Reply.badRequest("fullName, a valid email and content are required");
        }
        for (JsonElement e : store.list("organizations")) {
            JsonObject org = e.getAsJsonObject();
            if (!Json.str(org, "anid").equalsIgnoreCase(Json.str(body, "anid"))) continue;
            String adminEmail = Json.str(org, "adminEmail").isEmpty() ? "admin@example.com" : Json.str(org, "adminEmail");
            store.mail(adminEmail, "Request from " + Json.str(body, "fullName") + " (" + Json.str(body, "email") + ")", null);
            return Reply.ok(Json.of("status", "SENT"));
        }
        return Reply.json(404, Json.of("error", "not_found", "message", "No account " + Json.str(body, "anid")));
    }

    /** The address cleanse service's token (Basic credentials of any value). */
    private Reply cleanseToken(Call call) {
        String auth = call.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Basic", 0, 5)) return Reply.unauthorized();
        long seconds = 1800;
        Store.Token token = store.issue("cleanse", "", "", seconds);
        return Reply.ok(Json.of("access_token", token.value, "expires_in", seconds, "jti", store.newSecret(""),
                "scope", "address", "token_type", "bearer"));
    }

    /** addressInput {mixed, locality, postcode, region, country}: the standardized address. */
    private Reply cleanse(Call call) {
        if (store.valid(call.bearer, "cleanse") == null) return Reply.unauthorized();
        JsonObject input = Json.obj(call.json(), "addressInput");
        JsonObject country = country(Json.str(input, "country"));
        String iso2 = country == null ? "" : Json.str(country, "isoA2Code");
        String region = Json.str(input, "region").trim();
        String regionCode = "";
        if (country != null) {
            for (JsonElement s : Json.arr(country, "states")) {
                JsonObject state = s.getAsJsonObject();
                String code = Json.str(state, "regionCode").replaceFirst("^[A-Z]{2}-", "");
                if (Json.str(state, "name").equalsIgnoreCase(region) || code.equalsIgnoreCase(region)) regionCode = code;
            }
        }
        String street = standardStreet(Json.str(input, "mixed"));
        String locality = titleCase(Json.str(input, "locality"));
        String postcode = Json.str(input, "postcode").trim();
        boolean complete = !street.isEmpty() && !locality.isEmpty() && !regionCode.isEmpty();
        return Reply.ok(Json.of("addr_asmt_info", complete ? "C" : "I", "addr_asmt_level", complete ? "S" : "C",
                "std_addr_address_delivery", street, "std_addr_country_2char", iso2,
                "std_addr_locality_full", locality, "std_addr_postcode_full", postcode,
                "std_addr_region_code", regionCode, "std_addr_region_full", regionCode));
    }

    private static String standardStreet(String street) {
        String s = titleCase(street);
        String[][] forms = {{"Street", "St"}, {"Avenue", "Ave"}, {"Road", "Rd"}, {"Boulevard", "Blvd"}, {"Drive", "Dr"}, {"Suite", "Ste"}};
        for (String[] form : forms) s = s.replaceAll("\\b" + form[0] + "\\b", form[1]);
        return s;
    }

    private static String titleCase(String text) {
        StringBuilder sb = new StringBuilder();
        for (String word : text.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(word.substring(0, 1).toUpperCase(Locale.ROOT)).append(word.substring(1).toLowerCase(Locale.ROOT));
        }
        return sb.toString();
    }
}
