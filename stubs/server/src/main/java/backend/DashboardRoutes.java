package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The dashboard and what it opens: the menu, the customers (all, sourcing, mine), the work-queue
 * tiles, the purchase-order trend and amount by customer, invoice aging, leads, the order and
 * invoice lists with confirm and pin, the questionnaire list, the event pop-up and the help centre link.
 * Tiles and chart series are computed from the stored orders, invoices and
 * leads of the signed-in user's organization, for the customer chosen by allCustomers=true,
 * myCustomers=true or customerId=….
 */
final class DashboardRoutes {
    private static final long DAY = 86_400_000L;
    private static final DateTimeFormatter DAY_LABEL = DateTimeFormatter.ofPattern("MM/dd");

    /** Work queue → the order or invoice statuses it holds (PO_GROUP_NEW also needs a recent date). */
    private static final Map<String, String[]> QUEUES = new LinkedHashMap<>();
    private static final Map<String, String> QUEUE_TEXT = new LinkedHashMap<>();
    private static final Map<String, String> STATUS_TEXT = new LinkedHashMap<>();

    static {
        queue("PO_GROUP_NEW", "New orders", "PO_NEW");
        queue("PO_GROUP_TO_CONFIRM", "Orders to confirm", "PO_NEW");
        queue("PO_GROUP_TO_SHIP", "Orders to ship", "PO_CONFIRMED");
        queue("PO_GROUP_TO_INVOICE", "Orders to invoice", "PO_SHIPPED");
        queue("PO_GROUP_NEEDS_ATTENTION", "Orders that need attention", "PO_FAILED");
        queue("INVOICE_GROUP_PENDING_APPROVAL", "Invoices pending approval", "INVOICE_SENT");
        queue("INVOICE_GROUP_REJECTED", "Rejected invoices", "INVOICE_REJECTED");
        queue("INVOICE_GROUP_PENDING_PAYMENT", "Invoices pending payment", "INVOICE_APPROVED");
        queue("INVOICE_GROUP_FAILED", "Failed invoices", "INVOICE_FAILED");
        queue("INVOICE_GROUP_APPROVED", "Approved invoices", "INVOICE_APPROVED");
        queue("INVOICE_GROUP_PAID", "Paid invoices", "INVOICE_PAID");
        queue("PO_GROUP_CONFIRMED", "Confirmed orders", "PO_CONFIRMED");
        queue("PO_GROUP_SHIPPED", "Shipped orders", "PO_SHIPPED");
        queue("PO_GROUP_INVOICED", "Invoiced orders", "PO_INVOICED");
        queue("PO_GROUP_FAILED", "Failed orders", "PO_FAILED");
        String[][] statuses = {{"PO_NEW", "New"}, {"PO_CONFIRMED", "Confirmed"}, {"PO_SHIPPED", "Shipped"},
                {"PO_INVOICED", "Invoiced"}, {"PO_FAILED", "Failed"}, {"PO_REJECTED", "Rejected"},
                {"INVOICE_SENT", "Sent"}, {"INVOICE_APPROVED", "Approved"}, {"INVOICE_REJECTED", "Rejected"},
                {"INVOICE_PAID", "Paid"}, {"INVOICE_FAILED", "Failed"}};
        for (String[] s : statuses) STATUS_TEXT.put(s[0], s[1]);
    }

    private static void queue(String name, String text, String... statuses) {
        QUEUES.put(name, statuses);
        QUEUE_TEXT.put(name, text);
    }

    private final Store store;

    DashboardRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend b) {
        b.route("GET menu/v1", true, call -> Reply.ok(store.seed("menu")));
        b.route("GET customers/all-customers", true, call -> Reply.ok(customers(call, false, false)));
        b.route("GET customers/all-customers/sourcing", true, call -> Reply.ok(customers(call, true, false)));
        b.route("GET customers/my-customers", true, call -> Reply.ok(customers(call, false, true)));
        b.route("GET dashboard/tiles", true, this::tiles);
        b.route("GET dashboard/po-trend", true, this::poTrend);
        b.route("GET dashboard/po-amount", true, this::poAmount);
        b.route("GET dashboard/invoice-aging", true, this::invoiceAging);
        b.route("GET discovery/rfx/events/leads", true, this::leads);
        b.route("GET orders", true, call -> list(call, "orders"));
        b.route("GET invoices", true, call -> list(call, "invoices"));
        b.route("GET orders/*", true, call -> {
            JsonObject order = find(call.user, "orders", call.rest.substring("orders/".length()));
            return order == null ? notFound() : Reply.ok(expand(order, "orders", "isPinned"));
        });
        b.route("GET invoices/*", true, call -> {
            JsonObject invoice = find(call.user, "invoices", call.rest.substring("invoices/".length()));
            return invoice == null ? notFound() : Reply.ok(expand(invoice, "invoices", "isPinned"));
        });
        b.route("POST orders/get-order", true, call -> {
            JsonObject order = find(call.user, "orders", Json.str(call.json(), "payloadId"));
            return order == null ? notFound() : Reply.ok(expand(order, "orders", "isPinnedByUser"));
        });
        b.route("POST ANMobileOrderAction", true, this::orderAction);
        b.route("POST docAction", true, this::pin);
        b.route("GET popUp", true, this::popUp);
        b.route("GET masterdata/support-info", true, call -> Reply.ok(Json.of(
                "url", call.base() + "/help", "secret", store.text("supportSecret"))));
        b.route("POST questionnaire/list", false, this::questionnaires);
        b.route("GET pending-relationships", true, this::pendingRelationships);
    }

    private static Reply notFound() {
        return Reply.json(404, Json.of("error", "not_found", "details", "No such document."));
    }

    // ---- customers --------------------------------------------------------------------------

    private JsonObject customers(Call call, boolean sourcingOnly, boolean mineOnly) {
        JsonArray customers = new JsonArray(), results = new JsonArray();
        boolean trading = false, sourcing = false;
        JsonArray mine = Json.arr(call.user, "myCustomerIds");
        for (JsonObject c : store.customersOf(call.user)) {
            if (sourcingOnly && !Json.bool(c, "hasSourcingRelationship")) continue;
            if (mineOnly && !mine.contains(c.get("id"))) continue;
            trading |= Json.bool(c, "hasTradingRelationship");
            sourcing |= Json.bool(c, "hasSourcingRelationship");
            JsonObject copy = c.deepCopy();
            if (!copy.has("smUrl") || Json.str(copy, "smUrl").isEmpty()) copy.addProperty("smUrl", call.base() + "/sourcing/" + Json.str(c, "anid"));
            copy.addProperty("disabled", false);
            customers.add(copy);
            if (sourcingOnly) results.add(Json.of("anid", Json.str(c, "anid"), "id", c.get("id"), "name", Json.str(c, "name"),
                    "smUrl", Json.str(copy, "smUrl"), "questionnaireCount", newQuestionnaires(call.user, Set.of(Json.str(c, "id")), 31)));
        }
        JsonArray groups = new JsonArray();
        groups.add(Json.of("groupBy", mineOnly ? "MY_CUSTOMERS" : "ALL_CUSTOMERS", "customers", customers));
        JsonObject answer = Json.of("groupCustomers", groups, "hasSourcingRelationship", sourcing, "hasTradingRelationship", trading, "results", results);
        if (mineOnly) answer.add("customers", customers);
        return answer;
    }

    /** The customer ids the call's filter selects (all of the organization's when none is given). */
    private Set<String> selectedCustomers(Call call) {
        Set<String> ids = new HashSet<>();
        String one = call.q("customerId");
        if (one != null && !one.isEmpty() && !"0".equals(one) && !"-1".equals(one)) {
            JsonObject c = store.customer(one);
            if (c != null) ids.add(Json.str(c, "id"));
            return ids;
        }
        boolean mine = "true".equals(call.q("myCustomers")) || "false".equals(call.q("allCustomers"));
        JsonArray myIds = Json.arr(call.user, "myCustomerIds");
        for (JsonObject c : store.customersOf(call.user)) {
            if (!mine || myIds.contains(c.get("id"))) ids.add(Json.str(c, "id"));
        }
        return ids;
    }

    // ---- documents --------------------------------------------------------------------------

    private long created(JsonObject doc) {
        return store.now() - (long) (Json.num(doc, "daysAgo") * DAY);
    }

    /** The stored documents of the user's organization for the selected customers, newest first. */
    private List<JsonObject> documents(Call call, String list) {
        Set<String> customers = selectedCustomers(call);
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject doc : store.ofOrg(list, call.user)) if (customers.contains(Json.str(doc, "customerId"))) docs.add(doc);
        docs.sort(Comparator.comparingDouble(d -> Json.num(d, "daysAgo")));
        return docs;
    }

    private boolean inQueue(JsonObject doc, String queue, int days) {
        String[] statuses = QUEUES.get(queue);
        if (statuses == null) return true;
        for (String s : statuses) {
            if (s.equals(Json.str(doc, "status"))) return !"PO_GROUP_NEW".equals(queue) || created(doc) >= store.now() - days * DAY;
        }
        return false;
    }

    private int count(Call call, String list, String queue, int days) {
        int n = 0;
        for (JsonObject doc : documents(call, list)) if (inQueue(doc, queue, days)) n++;
        return n;
    }

    /** The list item and detail the app reads for one stored order or invoice, its pin in the flag the reader tracks (pinFlag). */
    JsonObject expand(JsonObject doc, String list, String pinFlag) {
        JsonObject customer = store.customer(Json.str(doc, "customerId"));
        String status = Json.str(doc, "status");
        long created = created(doc);
        long changed = doc.has("statusChangedAt") ? doc.get("statusChangedAt").getAsLong() : created;
        JsonObject amount = Json.amount(Json.num(doc, "amount"), Json.str(doc, "currencyCode"));
        JsonObject statusObject = Json.of("key", status, "value", status, "text", STATUS_TEXT.getOrDefault(status, status));
        JsonObject item = Json.of("docId", Json.str(doc, "docId"), "documentNumber", Json.str(doc, "documentNumber"),
                "payloadId", "payload-" + Json.str(doc, "docId"), "buyerANID", Json.str(customer, "anid"),
                "buyerName", Json.str(customer, "name"), "customerName", Json.str(customer, "name"),
                "customerId", Json.str(doc, "customerId"), "created", created, "documentCreatedDate", created,
                "statusChangedDate", changed, "documentStatusUpdatedDate", changed, "dashboardStatus", statusObject,
                "status", statusObject.deepCopy(), "amount", amount, "totalAmount", amount.deepCopy(),
                pinFlag, Json.bool(doc, "isPinnedByUser"), "hideAmount", false, "attachmentCount", 0, "comments", null);
        if ("orders".equals(list)) {
            Json.put(item, "orderId", Json.str(doc, "docId"));
            Json.put(item, "effectiveDate", created);
            Json.put(item, "earliestNeedBy", created + 14 * DAY);
            Json.put(item, "expirationDate", 0);
            Json.put(item, "lineItemCount", (int) Json.num(doc, "lineItemCount"));
            Json.put(item, "lineItems", new JsonArray());
            Json.put(item, "relatedDocuments", new JsonArray());
            Json.put(item, "paymentTerms", new JsonArray());
            Json.put(item, "isConfirmDisallowed", !"PO_NEW".equals(status));
            Json.put(item, "isLatestOCFailed", "PO_FAILED".equals(status));
            for (String flag : new String[]{"hasDeepHierarchy", "hasHierarchy", "hasOCCustomization", "hideUnitPrice", "isBlanket",
                    "isEstimatedDeliveryDateRequired", "isEstimatedShipDateRequired", "isNeedsSes", "isRelease", "isSaRelease",
                    "isServiceItemPO"}) Json.put(item, flag, false);
            Json.put(item, "inquiresCount", 0);
            Json.put(item, "documentUrl", "");
            if (doc.has("confirmation")) item.add("confirmation", doc.get("confirmation").deepCopy());
        } else {
            Json.put(item, "orderNumber", Json.str(doc, "orderNumber"));
        }
        return item;
    }

    /** statusGroupKey (a work queue), customer filter, pinnedByUser, page (from 0) and size. */
    private Reply list(Call call, String list) {
        String queue = call.q("statusGroupKey");
        int days = intParam(call, "dateRange", 30);
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject doc : documents(call, list)) {
            if (queue != null && !queue.isEmpty() && !queue.endsWith("_ALL") && !inQueue(doc, queue, days)) continue;
            if ("true".equals(call.q("pinnedByUser")) && !Json.bool(doc, "isPinnedByUser")) continue;
            matching.add(doc);
        }
        int size = Math.max(1, intParam(call, "size", 20));
        int page = Math.max(0, intParam(call, "page", 0));
        JsonArray results = new JsonArray();
        for (int i = page * size; i < Math.min(matching.size(), (page + 1) * size); i++) results.add(expand(matching.get(i), list, "isPinned"));
        return Reply.ok(Json.of("resultList", results, "totalCount", matching.size(), "page", page, "size", size));
    }

    private static int intParam(Call call, String name, int fallback) {
        try {
            return Integer.parseInt(call.q(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A stored document of the user's organization by docId, payloadId or document number. */
    JsonObject find(JsonObject user, String list, String key) {
        for (JsonObject doc : store.ofOrg(list, user)) {
            String docId = Json.str(doc, "docId");
            if (docId.equals(key) || ("payload-" + docId).equals(key) || Json.str(doc, "documentNumber").equals(key)) return doc;
        }
        return null;
    }

    /** docId, actionName confirm or reject: a new order becomes confirmed (or rejected). */
    private Reply orderAction(Call call) {
        JsonObject body = call.json();
        JsonObject order = find(call.user, "orders", Json.str(body, "docId"));
        if (order == null) return notFound();
        String action = Json.str(body, "actionName");
        if (!"PO_NEW".equals(Json.str(order, "status"))) {
            return Reply.json(400, Json.of("error", "invalid_state", "details", "The order is already " +
                    STATUS_TEXT.getOrDefault(Json.str(order, "status"), "processed").toLowerCase() + "."));
        }
        if ("confirm".equals(action)) order.addProperty("status", "PO_CONFIRMED");
        else if ("reject".equals(action)) order.addProperty("status", "PO_REJECTED");
        else return Reply.badRequest("Unknown actionName: " + action);
        order.addProperty("statusChangedAt", store.now());
        JsonObject confirmation = new JsonObject();
        for (String key : new String[]{"confirmationNumber", "comment", "shippingDate", "deliveryDate"}) {
            if (body.has(key) && !body.get(key).isJsonNull()) confirmation.add(key, body.get(key));
        }
        order.add("confirmation", confirmation);
        return Reply.ok(Json.of("status", "OK", "docId", Json.str(order, "docId"), "dashboardStatus",
                Json.of("value", Json.str(order, "status"), "text", STATUS_TEXT.get(Json.str(order, "status")))));
    }

    /** action pin or unpin, payloadId: the order or invoice is (un)pinned for later lists. */
    private Reply pin(Call call) {
        JsonObject body = call.json();
        String action = Json.str(body, "action");
        if (!"pin".equals(action) && !"unpin".equals(action)) return Reply.badRequest("action must be pin or unpin");
        JsonObject doc = find(call.user, "orders", Json.str(body, "payloadId"));
        if (doc == null) doc = find(call.user, "invoices", Json.str(body, "payloadId"));
        if (doc == null) return notFound();
        doc.addProperty("isPinnedByUser", "pin".equals(action));
        return Reply.ok(Json.of("status", "OK"));
    }

    // ---- tiles and charts -------------------------------------------------------------------

    private static JsonObject dateRange(int days) {
        return Json.of("value", days, "text", "Last " + days + " days");
    }

    private Reply tiles(Call call) {
        int days = intParam(call, "dateRange", 30);
        JsonArray tiles = new JsonArray();
        for (String queue : new String[]{"PO_GROUP_NEW", "PO_GROUP_TO_CONFIRM", "PO_GROUP_TO_SHIP", "PO_GROUP_TO_INVOICE",
                "PO_GROUP_NEEDS_ATTENTION", "INVOICE_GROUP_PENDING_APPROVAL", "INVOICE_GROUP_REJECTED",
                "INVOICE_GROUP_PENDING_PAYMENT"}) {
            String list = queue.startsWith("PO_") ? "orders" : "invoices";
            JsonObject tile = Json.of("status", Json.of("value", queue, "text", QUEUE_TEXT.get(queue)),
                    "docCount", count(call, list, queue, days));
            if ("PO_GROUP_NEW".equals(queue)) tile.add("dateRange", dateRange(days));
            tiles.add(tile);
        }
        Set<String> sourcingCustomers = new HashSet<>();
        for (String id : selectedCustomers(call)) if (Json.bool(store.customer(id), "hasSourcingRelationship")) sourcingCustomers.add(id);
        if (!sourcingCustomers.isEmpty()) tiles.add(Json.of("status", Json.of("value", "QUESTIONNAIRES_NEW", "text", "New questionnaires"),
                "docCount", newQuestionnaires(call.user, sourcingCustomers, 31), "dateRange", dateRange(31), "gatewayUrl", call.base() + "/"));
        // The organization's open enablement tasks, done on the web (the tile's gatewayUrl is the page's path).
        int tasks = 0;
        for (JsonObject task : store.ofOrg("enablementTasks", call.user)) if (!Json.bool(task, "done")) tasks++;
        if (tasks > 0) tiles.add(Json.of("status", Json.of("value", "ENABLEMENT_TASKS", "text", "Enablement tasks"), "docCount", tasks,
                "gatewayUrl", "enablement-tasks"));
        int leads = 0;
        for (JsonElement e : store.list("leads")) if (Json.num(e.getAsJsonObject(), "daysAgo") <= days) leads++;
        tiles.add(Json.of("status", Json.of("value", "LEAD_GROUP_NEW", "text", "New leads"), "docCount", leads,
                "dateRange", dateRange(days)));
        return Reply.ok(Json.of("tiles", tiles, "dateRange", dateRange(days)));
    }

    /** The orders created in the last `days` days for the selected customers. */
    private List<JsonObject> recentOrders(Call call, int days) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject o : documents(call, "orders")) {
            if (!"PO_REJECTED".equals(Json.str(o, "status")) && created(o) >= store.now() - days * DAY) orders.add(o);
        }
        return orders;
    }

    private String currency(Call call) {
        String code = Json.str(call.user.getAsJsonObject("profile"), "currencyCode");
        return code.isEmpty() ? "USD" : code;
    }

    /** dateRange (days), maxLinesInChart: one line a customer, a point a day (a month from 90 days). */
    private Reply poTrend(Call call) {
        int days = intParam(call, "dateRange", 30);
        int lines = intParam(call, "maxLinesInChart", 3);
        boolean monthly = days >= 90;
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(store.now()).atZone(zone).toLocalDate();
        List<LocalDate> buckets = new ArrayList<>();
        if (monthly) {
            LocalDate month = today.minusDays(days - 1).withDayOfMonth(1);
            for (; !month.isAfter(today); month = month.plusMonths(1)) buckets.add(month);
        } else {
            for (int i = days - 1; i >= 0; i--) buckets.add(today.minusDays(i));
        }
        Map<String, double[]> byCustomer = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject o : recentOrders(call, days)) {
            LocalDate date = Instant.ofEpochMilli(created(o)).atZone(zone).toLocalDate();
            if (monthly) date = date.withDayOfMonth(1);
            int index = buckets.indexOf(date);
            if (index < 0) continue;
            byCustomer.computeIfAbsent(Json.str(o, "customerId"), k -> new double[buckets.size()])[index] += Json.num(o, "amount");
            total += Json.num(o, "amount");
        }
        List<Map.Entry<String, double[]>> ranked = new ArrayList<>(byCustomer.entrySet());
        ranked.sort((a, b) -> Double.compare(sum(b.getValue()), sum(a.getValue())));
        JsonArray trends = new JsonArray();
        for (Map.Entry<String, double[]> entry : ranked.subList(0, Math.min(lines, ranked.size()))) {
            JsonArray data = new JsonArray();
            for (int i = 0; i < buckets.size(); i++) {
                String period = monthly ? String.valueOf(buckets.get(i).getMonthValue()) : buckets.get(i).format(DAY_LABEL);
                data.add(Json.of("period", period, "amount", Math.round(entry.getValue()[i] * 100) / 100.0));
            }
            trends.add(Json.of("customerName", Json.str(store.customer(entry.getKey()), "name"),
                    "customerId", entry.getKey(), "trendData", data));
        }
        return Reply.ok(Json.of("dateRange", dateRange(days), "totalOrderAmount", Json.amount(total, currency(call)),
                "currencyCode", currency(call), "trends", trends));
    }

    private static double sum(double[] values) {
        double s = 0;
        for (double v : values) s += v;
        return s;
    }

    /** dateRange (days): the order amount a customer, largest first. */
    private Reply poAmount(Call call) {
        int days = intParam(call, "dateRange", 30);
        Map<String, double[]> byCustomer = new LinkedHashMap<>();
        for (JsonObject o : recentOrders(call, days)) {
            double[] v = byCustomer.computeIfAbsent(Json.str(o, "customerId"), k -> new double[2]);
            v[0] += Json.num(o, "amount");
            v[1]++;
        }
        List<Map.Entry<String, double[]>> ranked = new ArrayList<>(byCustomer.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        JsonArray customers = new JsonArray();
        for (Map.Entry<String, double[]> e : ranked) {
            customers.add(Json.of("customerName", Json.str(store.customer(e.getKey()), "name"), "customerId", e.getKey(),
                    "totalOrderAmount", Json.amount(e.getValue()[0], currency(call)), "orderCount", (int) e.getValue()[1]));
        }
        return Reply.ok(Json.of("dateRange", dateRange(days), "customers", customers));
    }

    /** Open invoices by age (0-30, 31-60, 61+ days: one period a status, as the app reads them), split into sent, rejected, approved. */
    private Reply invoiceAging(Call call) {
        String[] keys = {"INVOICE_SENT", "INVOICE_REJECTED", "INVOICE_APPROVED"};
        String[] periods = {"0-30", "31-60", "61+"};
        double[][] amounts = new double[periods.length][keys.length];
        double total = 0;
        for (JsonObject invoice : documents(call, "invoices")) {
            int k = List.of(keys).indexOf(Json.str(invoice, "status"));
            if (k < 0) continue;
            double age = Json.num(invoice, "daysAgo");
            int p = age <= 30 ? 0 : age <= 60 ? 1 : 2;
            amounts[p][k] += Json.num(invoice, "amount");
            total += Json.num(invoice, "amount");
        }
        JsonArray labels = new JsonArray();
        for (String key : keys) labels.add(Json.of("value", key, "text", STATUS_TEXT.get(key)));
        JsonArray trends = new JsonArray();
        for (int p = 0; p < periods.length; p++) {
            JsonArray status = new JsonArray();
            double subtotal = 0;
            for (int k = 0; k < keys.length; k++) {
                status.add(Json.of("key", keys[k], "amount", Math.round(amounts[p][k] * 100) / 100.0));
                subtotal += amounts[p][k];
            }
            trends.add(Json.of("period", periods[p], "subTotalAmount", Math.round(subtotal * 100) / 100.0, "status", status));
        }
        return Reply.ok(Json.of("labels", labels, "trends", trends, "totalAmount", Json.amount(total, currency(call))));
    }

    /** The leads lists (matched, invited, responded, awarded, watched) with their filters and sort orders: see LeadRoutes. */
    private Reply leads(Call call) {
        return new LeadRoutes(store).leads(call);
    }

    // ---- questionnaires ---------------------------------------------------------------------

    private static final List<String> NEW_QUESTIONNAIRE = List.of("Invited", "PendingResubmit", "InRegistration");

    /** Questionnaires of the user's organization from those customers, sent in the last `days` days and still to answer. */
    private int newQuestionnaires(JsonObject user, Set<String> customers, int days) {
        int n = 0;
        for (JsonObject q : store.ofOrg("questionnaires", user)) {
            if (customers.contains(Json.str(q, "customerId")) && Json.num(q, "daysAgo") <= days && NEW_QUESTIONNAIRE.contains(Json.str(q, "status"))) n++;
        }
        return n;
    }

    /** The questionnaire server's list (x-auth-token): dateSent (days, -1 all) and questionnaireDetails[0].statuses (none: all). */
    private Reply questionnaires(Call call) {
        Store.Token token = store.valid(call.header("x-auth-token"), "access");
        JsonObject user = token == null ? null : store.userById(token.userId);
        if (user == null) return Reply.unauthorized();
        JsonObject body = call.json();
        int days = body.has("dateSent") ? body.get("dateSent").getAsInt() : -1;
        JsonArray statuses = body.has("questionnaireDetails") ? Json.arr(body.getAsJsonArray("questionnaireDetails").get(0).getAsJsonObject(), "statuses") : new JsonArray();
        JsonObject customer = null;
        for (JsonObject c : store.customersOf(user)) if (Json.str(c, "anid").equals(call.header("x-sap-ariba-buyer-anid"))) customer = c;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject q : store.ofOrg("questionnaires", user)) {
            if (customer != null && !Json.str(customer, "id").equals(Json.str(q, "customerId"))) continue;
            if ((days > 0 && Json.num(q, "daysAgo") > days) || (statuses.size() > 0 && !statuses.contains(q.get("status")))) continue;
            if (body.has("eventState") && "Open".equals(Json.str(body, "eventState")) != QuestionnaireRoutes.open(q)) continue;
            found.add(q);
        }
        // orderBy: DateReceived (newest first), DueDate (soonest first) or Title; a page of batchsize from startToken (pages from 1, 0 the first).
        String order = Json.arr(body, "orderBy").size() == 0 ? "DateReceived" : Json.arr(body, "orderBy").get(0).getAsString();
        found.sort("Title".equals(order) ? Comparator.comparing(q -> Json.str(q, "title"))
                : Comparator.comparingDouble(q -> Json.num(q, "DueDate".equals(order) ? "dueInDays" : "daysAgo")));
        int size = body.has("batchsize") ? body.get("batchsize").getAsInt() : found.size();
        int from = Math.max(0, (body.has("startToken") ? body.get("startToken").getAsInt() : 0) - 1) * size;
        JsonArray list = new JsonArray();
        for (JsonObject q : found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))) {
            list.add(Json.of("docId", Json.str(q, "docId"), "title", Json.str(q, "title"), "status", Json.str(q, "status"),
                    "favorite", Json.bool(q, "favorite"), "customerName", Json.str(store.customer(Json.str(q, "customerId")), "name"),
                    "dueDate", store.now() + (long) (Json.num(q, "dueInDays") * DAY),
                    "canRespondToQuestionnaireOnMobile", Json.bool(q, "canRespondToQuestionnaireOnMobile")));
        }
        return Reply.ok(Json.of("questionnaires", list, "moreDataAvailable", from + size < found.size()));
    }

    /** The relationship requests waiting for the user's organization, invitationTime from invitationDaysAgo. */
    private Reply pendingRelationships(Call call) {
        JsonArray results = new JsonArray();
        for (JsonObject r : store.ofOrg("pendingRelationships", call.user)) {
            JsonObject copy = r.deepCopy();
            copy.addProperty("invitationTime", store.now() - (long) (Json.num(r, "invitationDaysAgo") * 86_400_000L));
            results.add(copy);
        }
        return Reply.ok(Json.of("results", results));
    }

    // ---- pop-up -----------------------------------------------------------------------------

    /** names=…: the stored event pop-ups of those names. */
    private Reply popUp(Call call) {
        String names = call.q("names") == null ? "" : call.q("names");
        JsonArray popUps = new JsonArray();
        for (JsonElement e : store.list("popUps")) {
            for (String name : names.split(",")) {
                if (Json.str(e.getAsJsonObject(), "popUpName").equals(name.trim())) popUps.add(e.deepCopy());
            }
        }
        return Reply.ok(Json.of("popUps", popUps));
    }
}
