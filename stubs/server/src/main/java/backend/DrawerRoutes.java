package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Handler;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * What the dashboard's drawer entries and small dialogs call beyond the dashboard itself: the
 * server's actions (the paths of the order and invoice pages the app opens), the signed-in user's
 * profile page, and the document number search of orders and invoices and the orders a "create"
 * entry starts from, which answer from the stored lists of the user's organization.
 */
final class DrawerRoutes {
    private final Store store;

    DrawerRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        backend.route("GET actions", true, call -> Reply.ok(Json.of("actions", actions())));
        backend.route("GET orders/search", true, call -> search(call, backend.handler("GET orders")));
        backend.route("GET invoices/search", true, call -> search(call, backend.handler("GET invoices")));
        backend.route("GET user-profile", true, call -> Reply.ok(Json.of("results", Json.of(
                "person", call.user.getAsJsonObject("profile").deepCopy(),
                "privacyData", Json.of("consentToRevocation", false, "personalInfoUsageStatement", "",
                        "privacyStmtLink", call.base() + "/privacy", "revocationStatus", Json.of("text", "", "value", ""),
                        "touLink", call.base() + "/legal/tou")))));
        backend.route("POST po-list-search", true, call -> poListSearch(call, backend.handler("GET orders")));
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
     * subTypeOption onlyService: orders to ship; else all), as a table of the selected columns.
     */
    private Reply poListSearch(Call call, Handler orders) throws Exception {
        JsonObject body = call.json();
        String queue = "ORDERS_TO_INVOICE".equals(Json.str(body, "category")) ? "PO_GROUP_TO_INVOICE"
                : "onlyService".equals(Json.str(body, "subTypeOption")) ? "PO_GROUP_TO_SHIP" : "";
        call.query.put("statusGroupKey", queue);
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
            JsonObject status = Json.obj(o, "status");
            JsonArray row = new JsonArray();
            row.add(Json.str(o, "payloadId"));
            row.add(Json.str(o, "documentNumber"));
            row.add(Json.str(o, "customerName"));
            row.add(o.get("created"));
            row.add(o.get("amount"));
            row.add(Json.of("key", Json.str(status, "value"), "text", Json.str(status, "text")));
            data.add(row);
        }
        return Reply.ok(Json.of("headers", headers, "data", data, "totalCount", answer.get("totalCount")));
    }

    /** The list's answer for the chosen customers, all on one page, narrowed to the document numbers holding the query. */
    private Reply search(Call call, Handler list) throws Exception {
        String number = call.q("documentNumber") == null ? "" : call.q("documentNumber").trim().toLowerCase(Locale.ROOT);
        call.query.put("size", String.valueOf(Integer.MAX_VALUE / 2));
        call.query.remove("page");
        Reply all = list.handle(call);
        if (all.status != 200) return all;
        JsonArray found = new JsonArray();
        JsonObject answer = JsonParser.parseString(new String(all.body, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : answer.getAsJsonArray("resultList")) {
            if (Json.str(e.getAsJsonObject(), "documentNumber").toLowerCase(Locale.ROOT).contains(number)) found.add(e);
        }
        return Reply.ok(Json.of("resultList", found, "totalCount", found.size(), "page", 0, "size", found.size()));
    }
}
