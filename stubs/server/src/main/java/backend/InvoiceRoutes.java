package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Handler;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What the stand-in backend answers for the invoice detail's calls: the detail with its line items,
 * the actions, the rejection reasons, the scheduled payments, the remittances and the timeline.
 * Each call names the invoice by payloadId ("payload-" + docId), docId or document number; the
 * answers are built from the stored invoice (lineItems, shipTo, rejectionReasons, scheduledPayments,
 * remittances) and the order it was made from.
 */
final class InvoiceRoutes {
    private static final long DAY = 86_400_000L;

    private final Store store;
    private final DashboardRoutes documents;

    InvoiceRoutes(Store store) {
        this.store = store;
        this.documents = new DashboardRoutes(store);
    }

    void register(StandInBackend backend) {
        backend.route("POST invoices/get-invoice", true, call -> withInvoice(call, this::detail));
        backend.route("POST invoices/get-invoice/actions", true, call -> withInvoice(call, (c, invoice) -> {
            boolean memo = "INVOICE_APPROVED".equals(Json.str(invoice, "status")) || "INVOICE_PAID".equals(Json.str(invoice, "status"));
            return Reply.ok(Json.of("showLineCreditMemo", memo, "showLineDebitMemo", memo));
        }));
        backend.route("POST invoices/get-invoice/rejected-reasons", true, call -> withInvoice(call, (c, invoice) -> {
            if (!"INVOICE_REJECTED".equals(Json.str(invoice, "status"))) return Reply.badRequest("The invoice is not rejected.");
            StringBuilder message = new StringBuilder();
            for (JsonElement reason : Json.arr(invoice, "rejectionReasons")) message.append(Json.str(reason.getAsJsonObject(), "message")).append("<br/>");
            JsonArray reasons = Json.arr(invoice, "rejectionReasons");
            int code = reasons.size() == 0 ? 0 : (int) Json.num(reasons.get(0).getAsJsonObject(), "messageCode");
            return Reply.ok(Json.of("message", message.toString(), "messageCode", code));
        }));
        backend.route("POST invoices/get-invoice/scheduled-payments", true, call -> withInvoice(call, (c, invoice) -> {
            JsonArray results = new JsonArray();
            for (JsonElement p : Json.arr(invoice, "scheduledPayments")) results.add(payment(invoice, p.getAsJsonObject()));
            return Reply.ok(Json.of("resultList", results));
        }));
        backend.route("POST invoices/get-invoice/remittances", true, call -> withInvoice(call, (c, invoice) -> {
            JsonArray results = new JsonArray();
            for (JsonElement r : Json.arr(invoice, "remittances")) results.add(remittance(invoice, r.getAsJsonObject()));
            return Reply.ok(Json.of("resultList", results));
        }));
        // The timeline of an order is answered by the route registered before this one.
        Handler orders = backend.handler("POST doc-timeline/get-doc-timeline");
        backend.route("POST doc-timeline/get-doc-timeline", true, call -> {
            JsonObject invoice = documents.find(call.user, "invoices", Json.str(call.json(), "payloadId"));
            if (invoice == null) return orders != null ? orders.handle(call) : notFound();
            return Reply.ok(Json.of("results", timeline(invoice)));
        });
    }

    private interface InvoiceHandler {
        Reply handle(Call call, JsonObject invoice);
    }

    /** Runs the handler on the stored invoice the body's payloadId names, or answers 404. */
    private Reply withInvoice(Call call, InvoiceHandler handler) {
        JsonObject invoice = documents.find(call.user, "invoices", Json.str(call.json(), "payloadId"));
        return invoice == null ? notFound() : handler.handle(call, invoice);
    }

    private static Reply notFound() {
        return Reply.json(404, Json.of("error", "not_found", "details", "No such invoice."));
    }

    private long created(JsonObject invoice) {
        return store.now() - (long) (Json.num(invoice, "daysAgo") * DAY);
    }

    private static JsonObject money(double amount, String currency) {
        return Json.of("amount", Math.round(amount * 100) / 100.0, "currencyCode", currency);
    }

    /** The list item of the invoice with its lines, amounts, addresses, the order it was made from and what it links to. */
    private Reply detail(Call call, JsonObject invoice) {
        JsonObject item = documents.expand(invoice, "invoices", "isPinnedByUser");
        String currency = Json.str(invoice, "currencyCode");
        JsonArray lines = new JsonArray();
        double subtotal = 0;
        int number = 0;
        for (JsonElement e : Json.arr(invoice, "lineItems")) {
            JsonObject line = e.getAsJsonObject();
            double amount = Json.num(line, "quantity") * Json.num(line, "unitPrice");
            subtotal += amount;
            number++;
            lines.add(Json.of("docId", Json.str(invoice, "docId") + "-" + number, "lineItemNumber", String.valueOf(number),
                    "lineRef", String.valueOf(number), "desc", Json.str(line, "desc"), "partNumber", Json.str(line, "partNumber"),
                    "quantity", String.valueOf((int) Json.num(line, "quantity")), "unitOfMeasure", Json.str(line, "unitOfMeasure"),
                    "unitPrice", money(Json.num(line, "unitPrice"), currency), "subtotalAmount", money(amount, currency),
                    "type", "Material", "hideAmount", false, "hideUnitPrice", false));
        }
        double total = Json.num(invoice, "amount");
        String status = Json.str(invoice, "status");
        Json.put(item, "invoiceId", Json.str(invoice, "docId"));
        Json.put(item, "type", "Standard");
        Json.put(item, "documentUrl", call.base() + "/invoices/" + Json.str(invoice, "documentNumber"));
        Json.put(item, "lineItems", lines);
        Json.put(item, "lineItemCount", lines.size());
        Json.put(item, "subtotalAmount", money(subtotal, currency));
        Json.put(item, "tax", money(total - subtotal, currency));
        Json.put(item, "grossAmount", money(total, currency));
        Json.put(item, "netAmount", money(total, currency));
        Json.put(item, "totalAmount", money(total, currency));
        Json.put(item, "dueAmount", money("INVOICE_PAID".equals(status) || "INVOICE_REJECTED".equals(status) ? 0 : total, currency));
        JsonObject shipTo = Json.obj(invoice, "shipTo");
        Json.put(item, "shipToAddress", Json.of("name", Json.str(shipTo, "name"), "address", Json.of("street1", Json.str(shipTo, "street1"),
                "city", Json.str(shipTo, "city"), "stateAbbrev", Json.str(shipTo, "stateAbbrev"),
                "postalCode", Json.str(shipTo, "postalCode"), "countryId", Json.str(shipTo, "countryId"))));
        JsonObject order = documents.find(call.user, "orders", Json.str(invoice, "orderNumber"));
        if (order != null) {
            Json.put(item, "relatedOrder", Json.str(order, "documentNumber"));
            Json.put(item, "relatedOrderInfo", Json.of("docId", Json.str(order, "docId"), "orderNumber", Json.str(order, "documentNumber"),
                    "orderPayloadId", "payload-" + Json.str(order, "docId")));
            Json.put(item, "sourceDoc", Json.of("text", Json.str(order, "documentNumber"), "value", Json.str(order, "docId")));
        }
        int payments = Json.arr(invoice, "scheduledPayments").size();
        Json.put(item, "scheduledPaymentsCount", payments);
        Json.put(item, "isShowScheduledPayment", payments > 0);
        Json.put(item, "isShowRemittance", Json.arr(invoice, "remittances").size() > 0);
        return Reply.ok(item);
    }

    /** A stored scheduled payment: proposal, amount, method, status and the days until (or since) its planned date. */
    private JsonObject payment(JsonObject invoice, JsonObject p) {
        String currency = Json.str(invoice, "currencyCode");
        JsonObject result = Json.of("paymentProposalId", Json.str(p, "paymentProposalId"), "paymentDocId", Json.str(p, "paymentDocId"),
                "amountDue", money(Json.num(p, "amount"), currency), "originalAmount", money(Json.num(p, "amount"), currency),
                "plannedPaymentDate", store.now() + (long) (Json.num(p, "plannedInDays") * DAY),
                "receivedDate", created(invoice),
                "method", Json.of("text", Json.str(p, "method"), "value", Json.str(p, "method").toUpperCase()),
                "status", Json.of("text", Json.str(p, "status"), "value", Json.str(p, "status").toUpperCase()),
                "discountType", Json.of("text", Json.str(p, "discount"), "value", Json.str(p, "discount").toUpperCase()));
        return result;
    }

    /**
     * A stored remittance: the gross amount paid, the discount taken at discountRate and its net;
     * the discount is flagged red when it differs from the rate of the payment terms (termsRate).
     */
    private JsonObject remittance(JsonObject invoice, JsonObject r) {
        String currency = Json.str(invoice, "currencyCode");
        double gross = Json.num(r, "gross");
        double rate = Json.num(r, "discountRate");
        double discount = Math.round(gross * rate) / 100.0;
        boolean matches = rate == Json.num(r, "termsRate");
        String matching = matches ? "The discount matches the payment terms." : "The discount differs from the payment terms ("
                + Json.num(r, "termsRate") + "%).";
        return Json.of("referenceId", Json.str(r, "referenceId"), "referenceName", Json.str(r, "referenceName"),
                "paymentProposalId", Json.str(r, "paymentProposalId"), "paymentDocId", Json.str(r, "paymentDocId"),
                "status", Json.of("text", "Paid", "value", "PAID"), "method", Json.of("text", Json.str(r, "method"), "value", Json.str(r, "method").toUpperCase()),
                "paymentDate", store.now() - (long) (Json.num(r, "paidDaysAgo") * DAY),
                "receivedDated", store.now() - (long) (Json.num(r, "receivedDaysAgo") * DAY),
                "gross", money(gross, currency), "discount", money(discount, currency), "net", money(gross - discount, currency),
                "displayDiscountRed", !matches,
                "matchingDiscountInfo", Json.of("discountType", Json.of("text", Json.str(r, "discountType")), "discountRate", rate,
                        "displayMatchingInfo", matching, "displayMatchingInfoRed", !matches, "detail", Json.str(r, "detail")));
    }

    /** Sent by the supplier when created; approved, rejected or paid by the customer a day later. */
    private JsonArray timeline(JsonObject invoice) {
        JsonObject customer = store.customer(Json.str(invoice, "customerId"));
        String number = Json.str(invoice, "documentNumber");
        JsonArray results = new JsonArray();
        long created = created(invoice);
        String supplier = Json.str(store.organization(Json.str(invoice, "supplierOrgId")), "name");
        results.add(Json.of("id", 1, "category", "INVOICE", "eventType", "INVOICE_SENT", "title", "Invoice sent",
                "message", number + " was sent to " + Json.str(customer, "name") + ".", "timestamp", created, "triggeredByOrgName", supplier));
        String status = Json.str(invoice, "status");
        String[][] events = {{"INVOICE_APPROVED", "Invoice approved", "approved"}, {"INVOICE_REJECTED", "Invoice rejected", "rejected"},
                {"INVOICE_PAID", "Invoice paid", "paid"}};
        for (String[] event : events) {
            if (!event[0].equals(status)) continue;
            long at = invoice.has("statusChangedAt") ? invoice.get("statusChangedAt").getAsLong() : created + DAY;
            results.add(Json.of("id", 2, "category", "INVOICE", "eventType", status, "title", event[1],
                    "message", number + " was " + event[2] + " by " + Json.str(customer, "name") + ".", "timestamp", at,
                    "triggeredByOrgName", Json.str(customer, "name")));
        }
        return results;
    }
}
