package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Handler;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * What the stand-in backend answers for the order list's and detail's calls: the order's lines,
 * ship-to, terms, attachments and related invoices on top of the dashboard's order detail; the
 * actions its status allows; its timeline (received, then each confirm or reject); its attachment
 * list; and the reasons a failed confirmation gave. A confirm that leaves out a date the order
 * requires is refused, and a done one is added to the timeline.
 */
final class OrderRoutes {
    private static final long DAY = 86_400_000L;
    private final Store store;

    OrderRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        Handler detail = backend.handler("POST orders/get-order");
        backend.route("POST orders/get-order", true, call -> {
            Reply reply = detail.handle(call);
            JsonObject order = find(call, Json.str(call.json(), "payloadId"));
            return reply.status != 200 || order == null ? reply : Reply.ok(detail(call.user, order, parse(reply)));
        });
        backend.route("POST orders/get-order/actions", true, call -> {
            JsonObject order = find(call, Json.str(call.json(), "payloadId"));
            return order == null ? notFound() : Reply.ok(actions(order));
        });
        backend.route("POST doc-timeline/get-doc-timeline", true, call -> {
            JsonObject order = find(call, Json.str(call.json(), "payloadId"));
            return order == null ? notFound() : Reply.ok(Json.of("results", timeline(call.user, order)));
        });
        backend.route("POST attachments/get-lists", true, call -> {
            JsonObject order = find(call, Json.str(call.json(), "payloadId"));
            return order == null ? notFound() : Reply.ok(Json.of("results", attachments(order)));
        });
        backend.route("GET confirmations/reasons", true, call -> {
            JsonObject order = null;
            for (JsonObject o : store.ofOrg("orders", call.user)) if (Json.str(o, "latestOCPayloadId").equals(call.q("payloadId"))) order = o;
            if (order == null) return notFound();
            JsonArray errors = Json.arr(order, "confirmationErrors");
            return Reply.ok(Json.of("foundError", errors.size() > 0, "errors", errors.deepCopy(), "size", errors.size()));
        });
        Handler action = backend.handler("POST ANMobileOrderAction");
        backend.route("POST ANMobileOrderAction", true, call -> {
            JsonObject body = call.json();
            JsonObject order = find(call, Json.str(body, "docId"));
            if (order != null && "confirm".equals(Json.str(body, "actionName"))) {
                if (Json.bool(order, "isEstimatedDeliveryDateRequired") && !body.has("deliveryDate")) return Reply.badRequest("The delivery date is required.");
                if (Json.bool(order, "isEstimatedShipDateRequired") && !body.has("shippingDate")) return Reply.badRequest("The shipping date is required.");
            }
            Reply reply = action.handle(call);
            if (reply.status == 200 && order != null) {
                if (!order.has("timeline")) order.add("timeline", new JsonArray());
                boolean confirmed = "PO_CONFIRMED".equals(Json.str(order, "status"));
                order.getAsJsonArray("timeline").add(Json.of("title", confirmed ? "Order confirmed" : "Order rejected",
                        "message", Json.str(body, "comment"), "timestamp", store.now(), "category", "ORDER_CONFIRMATION",
                        "eventType", confirmed ? "CONFIRMED" : "REJECTED", "supplier", true));
            }
            return reply;
        });
    }

    private static Reply notFound() {
        return Reply.json(404, Json.of("error", "not_found", "details", "No such order."));
    }

    private static JsonObject parse(Reply reply) {
        return JsonParser.parseString(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A stored order of the user's organization by docId, payloadId or document number. */
    private JsonObject find(Call call, String key) {
        for (JsonObject o : store.ofOrg("orders", call.user)) {
            String docId = Json.str(o, "docId");
            if (docId.equals(key) || ("payload-" + docId).equals(key) || Json.str(o, "documentNumber").equals(key)) return o;
        }
        return null;
    }

    private long created(JsonObject order) {
        return store.now() - (long) (Json.num(order, "daysAgo") * DAY);
    }

    /** The dashboard's detail with the stored order's lines, ship-to, terms, comment, attachments and related invoices. */
    private JsonObject detail(JsonObject user, JsonObject order, JsonObject item) {
        String currency = Json.str(order, "currencyCode");
        JsonArray lines = new JsonArray();
        for (JsonElement e : Json.arr(order, "lineItems")) {
            JsonObject l = e.getAsJsonObject();
            double price = Json.num(l, "unitPrice");
            JsonObject line = l.deepCopy();
            line.addProperty("lineItemId", Json.str(order, "docId") + "-" + Json.str(l, "lineItemNumber"));
            line.add("unitPrice", Json.amount(price, currency));
            line.add("subTotal", Json.amount(price * Double.parseDouble(Json.str(l, "quantity")), currency));
            line.addProperty("needBy", created(order) + 14 * DAY);
            line.addProperty("itemStatuses", Json.str(Json.obj(item, "status"), "text"));
            for (String flag : new String[]{"hasScheduleLines", "hideAmount", "hideUnitPrice", "isBlanket", "isParent", "isRecurring"}) line.addProperty(flag, false);
            line.addProperty("needsSes", "SERVICE".equals(Json.str(l, "type")));
            if (order.has("shipToAddress")) line.add("shipToAddress", order.get("shipToAddress").deepCopy());
            lines.add(line);
        }
        item.add("lineItems", lines);
        item.addProperty("lineItemCount", lines.size() > 0 ? lines.size() : (int) Json.num(order, "lineItemCount"));
        for (String key : new String[]{"shipToName", "shipToAddress", "paymentTerms", "comments", "latestOCPayloadId"}) {
            if (order.has(key)) item.add(key, order.get(key).deepCopy());
        }
        item.addProperty("attachmentCount", Json.arr(order, "attachments").size());
        item.addProperty("isEstimatedDeliveryDateRequired", Json.bool(order, "isEstimatedDeliveryDateRequired"));
        item.addProperty("isEstimatedShipDateRequired", Json.bool(order, "isEstimatedShipDateRequired"));
        JsonArray related = new JsonArray();
        for (JsonObject invoice : store.ofOrg("invoices", user)) {
            if (!Json.str(invoice, "orderNumber").equals(Json.str(order, "documentNumber"))) continue;
            long date = store.now() - (long) (Json.num(invoice, "daysAgo") * DAY);
            related.add(Json.of("docId", Json.str(invoice, "docId"), "payloadId", "payload-" + Json.str(invoice, "docId"),
                    "documentNumber", Json.str(invoice, "documentNumber"), "documentCreatedDate", date, "documentStatusUpdatedDate", date,
                    "documentType", Json.of("value", "InvoiceDetailRequest", "text", "Invoice")));
        }
        item.add("relatedDocuments", related);
        return item;
    }

    /** What the order's status allows: confirm or reject a new (or failed) order, ship and invoice a confirmed one … */
    private static JsonObject actions(JsonObject order) {
        String status = Json.str(order, "status");
        boolean open = "PO_NEW".equals(status) || "PO_FAILED".equals(status);
        boolean confirmed = "PO_CONFIRMED".equals(status);
        boolean shipped = "PO_SHIPPED".equals(status);
        boolean service = false;
        for (JsonElement l : Json.arr(order, "lineItems")) service |= "SERVICE".equals(Json.str(l.getAsJsonObject(), "type"));
        return Json.of("confirmEntireOrder", open, "confirmUpdateLineItems", open, "rejectEntireOrder", open,
                "shipNotice", confirmed, "serviceSheet", confirmed && service, "invoice", confirmed || shipped,
                "showCreateInvoice", confirmed || shipped, "showCreditMemo", "PO_INVOICED".equals(status),
                "resendPurchaseOrder", true, "hideOrder", false, "showOrder", true);
    }

    /** Received at the order's date, then each stored event (a confirm or reject), newest first. */
    private JsonArray timeline(JsonObject user, JsonObject order) {
        JsonObject customer = store.customer(Json.str(order, "customerId"));
        JsonArray results = new JsonArray();
        JsonArray events = Json.arr(order, "timeline");
        for (int i = events.size() - 1; i >= 0; i--) {
            JsonObject e = events.get(i).getAsJsonObject().deepCopy();
            e.addProperty("id", i + 2);
            e.addProperty("triggeredByOrgName", Json.bool(e, "supplier") ? Json.str(Json.obj(user, "profile"), "orgName") : Json.str(customer, "name"));
            results.add(e);
        }
        results.add(Json.of("id", 1, "title", "Order received", "message", Json.str(order, "documentNumber"), "timestamp", created(order),
                "category", "ORDER", "eventType", "RECEIVED", "triggeredByOrgName", Json.str(customer, "name")));
        return results;
    }

    private JsonArray attachments(JsonObject order) {
        JsonArray results = new JsonArray();
        for (JsonElement e : Json.arr(order, "attachments")) {
            JsonObject a = e.getAsJsonObject();
            int size = Json.str(a, "content").getBytes(StandardCharsets.UTF_8).length;
            results.add(Json.of("attachmentId", Json.str(a, "id"), "attachmentKid", Json.str(a, "id"), "contentType", Json.str(a, "contentType"),
                    "created", created(order), "docId", Json.str(order, "docId"), "fileName", Json.str(a, "fileName"),
                    "fileSize", size + " B", "fileSizeInBytes", size));
        }
        return results;
    }
}
