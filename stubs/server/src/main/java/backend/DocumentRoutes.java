package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** What the stand-in backend answers for the documents' and web pages' calls: attachments' bytes and the pages the app opens. */
final class DocumentRoutes {
    private final Store store;

    DocumentRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        // The PDFs of a stored order or invoice (payloadId = its docId, payload id or number).
        backend.route("POST pdfs/get-po", true, call -> pdf(call, "orders", "Order "));
        backend.route("POST pdfs/get-invoice", true, call -> pdf(call, "invoices", "Invoice "));
        backend.route("POST pdfs/get-rejected-reason", true, this::rejectedReasons);
        // The bytes of an order's or invoice's attachment, and of a lead's (entityType, attachmentId).
        backend.route("GET attachments/*/*", true, call -> {
            String[] parts = call.rest.split("/");
            JsonObject doc = find(call.user, "orders", parts[1]);
            if (doc == null) doc = find(call.user, "invoices", parts[1]);
            return attachment(doc, parts[2]);
        });
        backend.route("GET discovery/rfx/events/attachments", true, call -> {
            for (JsonElement lead : store.list("leads")) {
                Reply reply = attachment(lead.getAsJsonObject(), call.q("attachmentId"));
                if (reply.status == 200) return reply;
            }
            return notFound("attachment");
        });
    }

    /** A small PDF of the document: its number, customer, status, date, amount and lines. */
    private Reply pdf(Call call, String list, String title) {
        JsonObject doc = find(call.user, list, Json.str(call.json(), "payloadId"));
        if (doc == null) return notFound("document");
        List<String> lines = new ArrayList<>();
        lines.add("Number: " + Json.str(doc, "documentNumber"));
        JsonObject customer = store.customer(Json.str(doc, "customerId"));
        if (customer != null) lines.add("Customer: " + Json.str(customer, "name"));
        lines.add("Status: " + Json.str(doc, "status"));
        lines.add("Date: " + java.time.Instant.ofEpochMilli(store.now() - (long) (Json.num(doc, "daysAgo") * 86_400_000L)).toString().substring(0, 10));
        if (doc.has("orderNumber")) lines.add("Order: " + Json.str(doc, "orderNumber"));
        lines.add(String.format(Locale.ROOT, "Amount: %.2f %s", Json.num(doc, "amount"), Json.str(doc, "currencyCode")));
        for (String key : new String[]{"lineItems", "lines", "items"}) {
            int n = 0;
            for (JsonElement item : Json.arr(doc, key)) {
                if (!item.isJsonObject()) continue;
                JsonObject line = item.getAsJsonObject();
                lines.add(++n + ". " + first(line, "description", "name", "title") + "  " + first(line, "quantity")
                        + " " + first(line, "unitOfMeasure", "unit") + "  " + first(line, "amount", "subtotal", "price"));
            }
        }
        return Reply.pdf(title + Json.str(doc, "documentNumber"), lines);
    }

    /** The rejection reasons stored on a rejected invoice, one a line; none stored is refused. */
    private Reply rejectedReasons(Call call) {
        JsonObject invoice = find(call.user, "invoices", Json.str(call.json(), "payloadId"));
        if (invoice == null || Json.arr(invoice, "rejectionReasons").size() == 0) return notFound("rejection reasons");
        List<String> lines = new ArrayList<>();
        lines.add("Invoice: " + Json.str(invoice, "documentNumber"));
        for (JsonElement reason : Json.arr(invoice, "rejectionReasons")) {
            lines.add(reason.isJsonObject()
                    ? first(reason.getAsJsonObject(), "reason", "text", "description", "comment")
                    : reason.getAsString());
        }
        return Reply.pdf("Rejection reasons for invoice " + Json.str(invoice, "documentNumber"), lines);
    }

    /** The entry of the document's "attachments" with this id: its content as bytes of its type. */
    private static Reply attachment(JsonObject doc, String id) {
        for (JsonElement element : Json.arr(doc, "attachments")) {
            JsonObject entry = element.getAsJsonObject();
            if (!Json.str(entry, "id").equals(id) || !entry.has("content")) continue;
            String type = Json.str(entry, "contentType");
            return new Reply(200, type.isEmpty() ? "application/octet-stream" : type,
                    Json.str(entry, "content").getBytes(StandardCharsets.UTF_8));
        }
        return notFound("attachment");
    }

    /** A stored document of the user's organization by docId, payloadId or document number. */
    private JsonObject find(JsonObject user, String list, String key) {
        for (JsonObject doc : store.ofOrg(list, user)) {
            String docId = Json.str(doc, "docId");
            if (docId.equals(key) || ("payload-" + docId).equals(key) || Json.str(doc, "documentNumber").equals(key)) return doc;
        }
        return null;
    }

    private static String first(JsonObject o, String... keys) {
        for (String key : keys) {
            if (!Json.str(o, key).isEmpty()) {
                JsonElement e = o.get(key);
                return e.isJsonObject() ? Json.str(e.getAsJsonObject(), "amount") + " " + Json.str(e.getAsJsonObject(), "currencyCode") : Json.str(o, key);
            }
        }
        return "";
    }

    private static Reply notFound(String what) {
        return Reply.json(404, Json.of("error", "not_found", "message", "No such " + what));
    }
}
