package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * What the stand-in backend answers for the settings' calls: my customers (a choice of up to 8 of
 * the organization's customers, kept on the user) and whether all customers are shown, the
 * currency list, the push settings kept per user, the profile's business role and privacy
 * revocation, and the pending relationship requests (one request, accept, decline).
 */
final class SettingsRoutes {
    /** The most customers "my customers" holds, as the app allows. */
    private static final int MAX_MY_CUSTOMERS = 8;

    private final Store store;

    SettingsRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        backend.route("POST customers/my-customers", true, this::chooseCustomers);
        backend.route("GET customers/is-all-customer", true, call -> Reply.ok(Json.of("isAllCustomer",
                !call.user.has("showAllCustomers") || Json.bool(call.user, "showAllCustomers"))));
        backend.route("POST customers/is-all-customer", true, call -> {
            JsonObject body = call.json();
            if (!body.has("showAllCustomers") || body.get("showAllCustomers").isJsonNull()) return Reply.badRequest("showAllCustomers is required");
            call.user.addProperty("showAllCustomers", body.get("showAllCustomers").getAsBoolean());
            return Reply.ok(Json.of("personId", call.user.getAsJsonObject("profile").get("id")));
        });
        backend.route("GET masterdata/currency-list", true, this::currencies);
        backend.route("GET notifications/config", true, call -> Reply.ok(notificationConfig(call.user)));
        backend.route("POST notifications/config", true, this::changeNotificationConfig);
        backend.route("GET pending-relationships/*/actions", true, call -> {
            JsonObject request = pendingRequest(call, call.rest.split("/")[1]);
            return request == null ? Reply.json(404, Json.of("error", "not_found", "message", "No such request."))
                    : Reply.ok(Json.of("dunsNumberNeeded", Json.bool(request, "dunsNumberNeeded"), "feeFree", Json.bool(request, "feeFree"),
                    "upgradeAccountNeeded", Json.bool(request, "upgradeAccountNeeded")));
        });
        backend.route("POST pending-relationships/*", true, this::acceptRequest);
        backend.route("DELETE pending-relationships/*", true, call -> {
            JsonObject request = pendingRequest(call, call.rest.split("/")[1]);
            if (request == null) return Reply.json(404, Json.of("error", "not_found", "message", "No such request."));
            store.list("pendingRelationships").remove(request);
            return Reply.ok();
        });
        backend.route("POST user-profile/privacy", true, call -> {
            JsonObject body = call.json();
            if (!body.has("revokeConsent")) return Reply.badRequest("revokeConsent is required");
            // true asks for the consent to be revoked; false withdraws that request.
            if (Json.bool(body, "revokeConsent")) call.user.add("revocationStatus", Json.of("text", "Revocation requested", "value", "REQUESTED"));
            else call.user.remove("revocationStatus");
            return Reply.ok(Json.of("revocationStatus", call.user.has("revocationStatus") ? call.user.get("revocationStatus") : Json.of("text", "", "value", "")));
        });
    }

    // ---- my customers -----------------------------------------------------------------------

    /** {customerId: true|false}: adds the customers to or takes them from the user's choice. */
    private Reply chooseCustomers(Call call) {
        JsonArray mine = call.user.has("myCustomerIds") ? call.user.getAsJsonArray("myCustomerIds") : new JsonArray();
        call.user.add("myCustomerIds", mine);
        for (Map.Entry<String, JsonElement> e : call.json().entrySet()) {
            JsonObject customer = null;
            for (JsonObject c : store.customersOf(call.user)) if (Json.str(c, "id").equals(e.getKey())) customer = c;
            if (customer == null) return Reply.badRequest("Not a customer of the organization: " + e.getKey());
            if (e.getValue().getAsBoolean()) {
                if (mine.contains(customer.get("id"))) continue;
                if (mine.size() >= MAX_MY_CUSTOMERS) return Reply.badRequest("At most " + MAX_MY_CUSTOMERS + " customers can be chosen.");
                mine.add(customer.get("id"));
            } else {
                mine.remove(customer.get("id"));
            }
        }
        return Reply.ok(Json.of("personId", call.user.getAsJsonObject("profile").get("id")));
    }

    // ---- currency ---------------------------------------------------------------------------

    /** The currencies, the selected one (selectedCurrency=…) first, as the list shows its first row as chosen. */
    private Reply currencies(Call call) {
        String selected = call.q("selectedCurrency") == null ? "" : call.q("selectedCurrency");
        JsonArray results = new JsonArray();
        for (JsonElement e : store.list("currencies")) if (Json.str(e.getAsJsonObject(), "value").equals(selected)) results.add(e.deepCopy());
        for (JsonElement e : store.list("currencies")) if (!Json.str(e.getAsJsonObject(), "value").equals(selected)) results.add(e.deepCopy());
        return Reply.ok(Json.of("results", results));
    }

    // ---- push settings ----------------------------------------------------------------------

    /**
     * The user's push settings: the stored ones, else one flag a notification the user's
     * permissions let them receive (orders and invoices, leads, questionnaires), all on.
     */
    private JsonObject notificationConfig(JsonObject user) {
        for (JsonElement e : store.list("notificationSettings")) {
            if (Json.str(e.getAsJsonObject(), "personId").equals(Store.userId(user))) return e.getAsJsonObject();
        }
        JsonObject permissions = Json.obj(user, "permissions");
        JsonObject config = Json.of("personId", user.getAsJsonObject("profile").get("id"));
        if (Json.bool(permissions, "isTxnSupplier")) {
            for (String key : new String[]{"poNew", "poChanged", "poCanceled", "poFailed", "ocFailed", "invoiceApproved",
                    "invoiceRejected", "invoicePaid", "dailySummary"}) config.addProperty(key, true);
        }
        if (Json.bool(permissions, "isMktSupplier")) {
            for (String key : new String[]{"discoveryDailySummary", "newLead", "awardedBusiness", "questionAnswered"}) config.addProperty(key, true);
        }
        if (Json.bool(permissions, "hasQuestionnaireAccess")) {
            for (String key : new String[]{"questionnaireInvitation", "questionnaireNeedsMoreInfo", "questionnaireDueSoon",
                    "questionnaireResponseFailed"}) config.addProperty(key, true);
        }
        store.list("notificationSettings").add(config);
        return config;
    }

    /** notificationUIType and value ("true"/"false") change one setting; any other field posted is kept as sent. */
    private Reply changeNotificationConfig(Call call) {
        JsonObject config = notificationConfig(call.user);
        JsonObject body = call.json();
        String type = Json.str(body, "notificationUIType");
        if (body.has("notificationUIType")) {
            if (!config.has(type)) return Reply.badRequest("Unknown notification type: " + type);
            String value = Json.str(body, "value");
            if (!"true".equals(value) && !"false".equals(value)) return Reply.badRequest("value must be true or false");
            config.addProperty(type, Boolean.parseBoolean(value));
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("notificationUIType") && !e.getKey().equals("value") && !e.getKey().equals("personId")) config.add(e.getKey(), e.getValue());
        }
        return Reply.ok(config);
    }

    // ---- pending relationships --------------------------------------------------------------

    /** The organization's request named "type-pin", or null. */
    private JsonObject pendingRequest(Call call, String typeAndPin) {
        for (JsonObject r : store.ofOrg("pendingRelationships", call.user)) {
            if ((Json.str(r, "type") + "-" + Json.str(r, "pin")).equals(typeAndPin)) return r;
        }
        return null;
    }

    /** An error the app reads from message's errorCode (a JSON text), as the request's checks answer. */
    private static Reply pendingError(int code, String text) {
        return Reply.json(400, Json.of("error", "bad_request", "message", Json.of("errorCode", code, "text", text).toString()));
    }

    /**
     * Accepts the request: dunsNumber (nine digits) where the request needs one, upgradeAccount
     * true where it needs an upgrade (the organization's users become ENTERPRISE accounts).
     */
    private Reply acceptRequest(Call call) {
        JsonObject request = pendingRequest(call, call.rest.split("/")[1]);
        if (request == null) return Reply.json(404, Json.of("error", "not_found", "message", "No such request."));
        JsonObject body = call.json();
        if (Json.bool(request, "dunsNumberNeeded") && !Json.str(body, "dunsNumber").matches("\\d{9}")) {
            return pendingError(115, "A DUNS number of nine digits is required.");
        }
        if (Json.bool(request, "upgradeAccountNeeded")) {
            if (!Json.bool(body, "upgradeAccount")) return pendingError(101, "The request needs an upgraded account.");
            for (JsonElement e : store.list("users")) {
                JsonObject profile = e.getAsJsonObject().getAsJsonObject("profile");
                if (Json.str(profile, "orgId").equals(Store.orgId(call.user))) profile.addProperty("accountType", "ENTERPRISE");
            }
        }
        store.list("pendingRelationships").remove(request);
        return Reply.ok();
    }
}
