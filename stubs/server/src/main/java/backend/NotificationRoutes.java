package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Handler;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * What the stand-in backend answers for the notifications' calls: the stored notifications of the
 * signed-in user's organization (newest first, in pages), each row filled from the order, invoice
 * or questionnaire it names; the unread count (the bell's badge) and the unread count a type.
 * A notification is read, for the user alone, once that user opens what it names: the order or
 * invoice detail (orders/get-order, invoices/get-invoice), the questionnaire (questionnaire?docId=)
 * or, for a failed order, the failed orders' list.
 */
final class NotificationRoutes {
    private static final long DAY = 86_400_000L;
    private static final Map<String, String> SUBJECT = new LinkedHashMap<>();

    static {
        String[][] subjects = {{"PurchaseOrderDocumentNew", "New order"}, {"PurchaseOrderDocumentUpdated", "Order changed"},
                {"PurchaseOrderDocumentCanceled", "Order canceled"}, {"PurchaseOrderDocumentFailed", "Order failed"},
                {"PurchaseOrderDocumentPartiallyShipped", "Order partially shipped"}, {"PurchaseOrderDocumentShipped", "Order shipped"},
                {"PurchaseOrderDocumentInvoiced", "Order invoiced"}, {"PurchaseOrderDocumentPartiallyInvoiced", "Order partially invoiced"},
                {"ConfirmationDocumentFailed", "Order confirmation failed"}, {"InvoiceDetailRequestDocumentNew", "Invoice sent"},
                {"InvoiceDetailRequestDocumentApproved", "Invoice approved"}, {"InvoiceDetailRequestDocumentRejected", "Invoice rejected"},
                {"InvoiceDetailRequestDocumentPaid", "Invoice paid"}, {"RegistrationQuestionnaireInvited", "Questionnaire invitation"},
                {"RegistrationQuestionnairePendingResubmit", "Questionnaire to resubmit"},
                {"RegistrationQuestionnaireApproved", "Questionnaire approved"}};
        for (String[] s : subjects) SUBJECT.put(s[0], s[1]);
    }

    private final Store store;

    NotificationRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend b) {
        b.route("GET notifications", true, this::notifications);
        b.route("GET notifications/summary", true, call -> Reply.ok(Json.of(
                "notificationCount", String.valueOf(unread(call.user).size()), "personId", Store.userId(call.user))));
        b.route("GET notifications/type-summaries", true, this::typeSummaries);
        readOn(b, "POST orders/get-order", call -> docIs(Json.str(call.json(), "payloadId")).and(n -> !"invoices".equals(Json.str(n, "list"))));
        readOn(b, "POST invoices/get-invoice", call -> docIs(Json.str(call.json(), "payloadId")).and(n -> "invoices".equals(Json.str(n, "list"))));
        readOn(b, "GET orders", call -> n -> "PO_GROUP_FAILED".equals(call.q("statusGroupKey"))
                && "PurchaseOrderDocumentFailed".equals(Json.str(n, "notificationType")));
        readOn(b, "GET questionnaire", call -> docIs(call.q("docId")).and(n -> "questionnaires".equals(Json.str(n, "list"))));
    }

    /**
     * Has the route answer as before, after marking read the caller's notifications that the call
     * opens (the caller by its token, or the questionnaire server's x-auth-token).
     */
    private void readOn(StandInBackend b, String key, Function<Call, Predicate<JsonObject>> opened) {
        Handler answer = b.handler(key);
        if (answer == null) return;
        b.route(key, false, call -> {
            Store.Token token = store.valid(call.header("x-auth-token"), "access");
            JsonObject user = call.user != null ? call.user : token == null ? null : store.userById(token.userId);
            if (user != null) {
                Predicate<JsonObject> read = opened.apply(call);
                for (JsonObject n : unread(user)) if (read.test(n)) n.getAsJsonArray("readBy").add(Store.userId(user));
            }
            return answer.handle(call);
        });
    }

    private Predicate<JsonObject> docIs(String id) {
        return n -> {
            JsonObject doc = document(n);
            return doc != null && (Json.str(doc, "docId").equals(id) || ("payload-" + Json.str(doc, "docId")).equals(id)
                    || Json.str(doc, "documentNumber").equals(id));
        };
    }

    /** The notifications of the user's organization, newest first (those naming another organization's document left out). */
    private List<JsonObject> ofUser(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject n : StandInBackend.objects(store.list("notifications"))) {
            JsonObject doc = document(n);
            if (doc != null && Json.str(doc, "supplierOrgId").equals(Store.orgId(user))) result.add(n);
        }
        result.sort(Comparator.comparingDouble(n -> Json.num(n, "daysAgo")));
        return result;
    }

    private List<JsonObject> unread(JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject n : ofUser(user)) {
            if (!n.has("readBy")) n.add("readBy", new JsonArray());
            if (!n.getAsJsonArray("readBy").contains(new JsonPrimitive(Store.userId(user)))) result.add(n);
        }
        return result;
    }

    private JsonObject document(JsonObject n) {
        for (JsonObject doc : StandInBackend.objects(store.list(Json.str(n, "list")))) {
            if (Json.str(doc, "docId").equals(Json.str(n, "docId"))) return doc;
        }
        return null;
    }

    /** page (from 0) and size: one page of rows. */
    private Reply notifications(Call call) {
        List<JsonObject> all = ofUser(call.user), unread = unread(call.user);
        int size = Math.max(1, parse(call.q("size"), 20)), page = Math.max(0, parse(call.q("page"), 0));
        JsonArray results = new JsonArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) results.add(row(call, all.get(i), unread.contains(all.get(i))));
        return Reply.ok(Json.of("results", results));
    }

    private JsonObject row(Call call, JsonObject n, boolean unread) {
        JsonObject doc = document(n);
        String list = Json.str(n, "list"), type = Json.str(n, "notificationType");
        String customer = Json.str(store.customer(Json.str(doc, "customerId")), "name");
        long created = store.now() - (long) (Json.num(n, "daysAgo") * DAY);
        boolean questionnaire = "questionnaires".equals(list);
        JsonObject row = Json.of("notificationId", Json.str(n, "notificationId"), "notificationType", type,
                "createdDate", created, "status", unread ? "UNREAD" : "READ",
                "subject", SUBJECT.getOrDefault(type, type), "notificationValue", SUBJECT.getOrDefault(type, type),
                "documentNumber", questionnaire ? Json.str(doc, "title") : Json.str(doc, "documentNumber"),
                "itemId", Json.str(doc, "docId"), "itemExternalId", Json.str(doc, "docId"),
                "itemType", questionnaire ? "Questionnaire" : "orders".equals(list) ? "PurchaseOrder" : "Invoice",
                "message", questionnaire ? customer + " | " + (created + 30 * DAY)
                        : customer + " | " + String.format(Locale.ROOT, "%.2f %s", Json.num(doc, "amount"), Json.str(doc, "currencyCode")));
        if ("ConfirmationDocumentFailed".equals(type)) row.addProperty("relatedDocument", Json.str(doc, "docId"));
        if (questionnaire) row.addProperty("buyerDetails", customer + "|" + Json.str(store.customer(Json.str(doc, "customerId")), "anid") + "|" + call.base());
        return row;
    }

    /** The unread notifications a type; the questionnaire types count as one, "Questionnaire". */
    private Reply typeSummaries(Call call) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject n : unread(call.user)) {
            String type = Json.str(n, "notificationType");
            counts.merge(type.startsWith("RegistrationQuestionnaire") ? "Questionnaire" : type, 1, Integer::sum);
        }
        JsonArray results = new JsonArray();
        counts.forEach((type, count) -> results.add(Json.of("type", type, "count", count)));
        return Reply.ok(Json.of("results", results));
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
