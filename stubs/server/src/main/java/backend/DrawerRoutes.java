package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Handler;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What the dashboard's drawer entries and small dialogs call beyond the dashboard itself: the
 * server's actions (the paths of the order and invoice pages the app opens), the signed-in user's
 * profile page, and the document number search of orders and invoices and the orders a "create"
 * entry starts from, which answer from the stored lists of the user's organization; and the
 * single sign-on of the entries that open a web page: a SAML response for the signed-in user,
 * the SSO URL that takes it and opens the relay state, and the gateway-action measurement (accepted).
 */
final class DrawerRoutes {
    private final Store store;
    /** The SAML responses issued and not used yet, with the user id each signs in. */
    private final Map<String, String> samlResponses = new HashMap<>();

    DrawerRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        backend.route("GET actions", true, call -> Reply.ok(Json.of("actions", actions())));
        backend.route("GET orders/search", true, call -> search(call, backend.handler("GET orders")));
        backend.route("GET invoices/search", true, call -> search(call, backend.handler("GET invoices")));
        backend.route("GET user-profile", true, call -> Reply.ok(Json.of("results", Json.of(
                "person", call.user.getAsJsonObject("profile").deepCopy(),
                "privacyData", Json.of("consentToRevocation", !call.user.has("revocationStatus"),
                        "personalInfoUsageStatement", "We use your personal information as the |Privacy Statement| and the |Terms of Use| describe.",
                        "privacyStmtLink", call.base() + "/privacy",
                        "revocationStatus", call.user.has("revocationStatus") ? call.user.get("revocationStatus") : Json.of("text", "", "value", ""),
                        "touLink", call.base() + "/legal/tou")))));
        backend.route("POST po-list-search", true, call -> poListSearch(call, backend.handler("GET orders")));
        backend.route("GET sso", true, call -> Reply.ok(Json.of("redirectHostUrl", call.base(), "ssoUrl", "/sso/login",
                "samlResponse", samlResponse(call.user))));
        backend.route("POST sso/login", false, call -> {
            Map<String, String> form = call.form();
            String userId = samlResponses.remove(String.valueOf(form.get("SAMLResponse")));
            if (userId == null) return Reply.json(401, Json.of("error", "invalid_saml_response"));
            String next = form.getOrDefault("RelayState", "");
            return Reply.html("Signed in", "<p>Signed in as " + Json.str(Json.obj(store.userById(userId), "profile"), "userId")
                    + ".</p><p><a href=\"" + next.replace("\"", "&quot;") + "\">Continue</a></p>");
        });
        backend.route("POST gateway-action", true, call -> Reply.ok());
    }

    /** A SAML response (Base64 of its XML) naming the user, good for one sign-on at the SSO URL. */
    private String samlResponse(JsonObject user) {
        String xml = "<samlp:Response xmlns:samlp=\"urn:oasis:names:tc:SAML:2.0:protocol\" xmlns:saml=\"urn:oasis:names:tc:SAML:2.0:assertion\""
                + " ID=\"_" + store.newSecret("") + "\" IssueInstant=\"" + Instant.ofEpochMilli(store.now()) + "\"><saml:Assertion><saml:Subject>"
                + "<saml:NameID>" + Json.str(Json.obj(user, "profile"), "userId") + "</saml:NameID></saml:Subject></saml:Assertion></samlp:Response>";
        String response = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
        samlResponses.put(response, Store.userId(user));
        return response;
    }

    private static JsonArray actions() {
        String[][] actions = {{"createInvoice", "/orders/payloadId/invoice"}, {"confirmEntireOrder", "/orders/payloadId/confirm"},
                {"confirmUpdateLineItems", "/orders/payloadId/confirm-lines"}, {"createShipNotice", "/orders/payloadId/ship-notice"},
                {"createServiceSheet", "/orders/payloadId/service-sheet"}, {"rejectEntireOrder", "/orders/payloadId/reject"}};
        JsonArray list = new JsonArray();
        for (String[] a : actions) list.add(Json.of("name", a[0], "urlPath", a[1]));
        return list;
    }

    /**
     * The orders a drawer "create" entry starts from (category ORDERS_TO_INVOICE: orders to invoice;
     * subTypeOption onlyService: orders with a service line; else all), as a table of the selected
     * columns, dated as ISO-8601 text.
     */
    private Reply poListSearch(Call call, Handler orders) throws Exception {
        JsonObject body = call.json();
        boolean onlyService = "onlyService".equals(Json.str(body, "subTypeOption"));
        call.query.put("statusGroupKey", "ORDERS_TO_INVOICE".equals(Json.str(body, "category")) ? "PO_GROUP_TO_INVOICE" : "");
        call.query.put("page", Json.str(body, "pageNumber"));
        call.query.put("size", Json.str(body, "pageSize"));
        Reply all = orders.handle(call);
        if (all.status != 200) return all;
        JsonArray headers = new JsonArray();
        for (String column : new String[]{"payloadId", "orderNumber", "customer", "date", "amount", "orderStatus"}) headers.add(column);
        JsonArray data = new JsonArray();
        JsonObject answer = JsonParser.parseString(new String(all.body, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : answer.getAsJsonArray("resultList")) {
            JsonObject o = e.getAsJsonObject();
            if (onlyService && !hasServiceLine(call, Json.str(o, "docId"))) continue;
            JsonObject status = Json.obj(o, "status");
            JsonArray row = new JsonArray();
            row.add(Json.str(o, "payloadId"));
            row.add(Json.str(o, "documentNumber"));
            row.add(Json.str(o, "customerName"));
            row.add(Instant.ofEpochMilli(o.get("created").getAsLong()).toString());
            row.add(o.get("amount"));
            row.add(Json.of("key", Json.str(status, "value"), "text", Json.str(status, "text")));
            data.add(row);
        }
        return Reply.ok(Json.of("headers", headers, "data", data, "totalCount", answer.get("totalCount")));
    }

    private boolean hasServiceLine(Call call, String docId) {
        for (JsonObject o : store.ofOrg("orders", call.user)) {
            if (!Json.str(o, "docId").equals(docId)) continue;
            for (JsonElement l : Json.arr(o, "lineItems")) if ("SERVICE".equals(Json.str(l.getAsJsonObject(), "type"))) return true;
        }
        return false;
    }

    /** The list's answer for the chosen customers, all on one page, narrowed to the document numbers holding the query, pinned by isPinnedByUser. */
    private Reply search(Call call, Handler list) throws Exception {
        String number = call.q("documentNumber") == null ? "" : call.q("documentNumber").trim().toLowerCase(Locale.ROOT);
        call.query.put("size", String.valueOf(Integer.MAX_VALUE / 2));
        call.query.remove("page");
        Reply all = list.handle(call);
        if (all.status != 200) return all;
        JsonArray found = new JsonArray();
        JsonObject answer = JsonParser.parseString(new String(all.body, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : answer.getAsJsonArray("resultList")) {
            JsonObject row = e.getAsJsonObject();
            row.add("isPinnedByUser", row.remove("isPinned"));
            if (Json.str(row, "documentNumber").toLowerCase(Locale.ROOT).contains(number)) found.add(row);
        }
        return Reply.ok(Json.of("resultList", found, "totalCount", found.size(), "page", 0, "size", found.size()));
    }
}
