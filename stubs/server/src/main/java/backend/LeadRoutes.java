package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Part;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * What the stand-in backend answers for the leads' calls: lists, detail, questions and answers, responses, watch list, payments.
 * Leads are the stored "leads" list: a lead is matched while open and unanswered, invited when the buyer invited the supplier,
 * responded once it holds a response, awarded when the buyer awarded it. A response to a lead with a fee goes through the card
 * payment, which is the billing stand-in {@link CardPayments}: it answers unpaid.
 */
final class LeadRoutes {
    private static final long DAY = 86_400_000L;
    /** A lead whose response is due within this many days is ending soon (status filter ENDING_SOON). */
    private static final int ENDING_SOON_DAYS = 7;

    private final Store store;

    LeadRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        backend.route("GET discovery/rfx/events", true, this::detail);
        backend.route("GET discovery/rfx/events/summary", true, call -> {
            JsonObject lead = lead(call.q("rfxId"));
            return lead == null ? notFound() : Reply.ok(Json.of("postingDescription", Json.str(lead, "description")));
        });
        backend.route("GET discovery/rfx/events/questions-answers", true, this::questions);
        backend.route("POST discovery/rfx/events/questions-answers", true, this::ask);
        backend.route("POST discovery/rfx/events/watch-list", true, call -> watch(call, true));
        backend.route("DELETE discovery/rfx/events/watch-list", true, call -> watch(call, false));
        backend.route("POST discovery/rfx/events/not-interested", true, this::notInterested);
        backend.route("GET discovery/rfx/events/attachments/list", true, this::attachments);
        backend.route("GET discovery/rfx/events/attachments/recent", true, this::recentAttachments);
        backend.route("POST discovery/rfx/events/remind-buyer", true, this::remindBuyer);
        backend.route("GET discovery/rfx/events/responses", true, this::response);
        backend.route("POST discovery/rfx/events/responses", true, this::respond);
        backend.route("GET discovery/rfx/events/responses/actual-fee", true, this::actualFee);
        backend.route("GET discovery/rfx/events/responses/templates/comments", true,
                call -> Reply.ok(Json.of("comment", store.seed("leadResponseComment"))));
        backend.route("GET discovery/rfx/payments/credit-cards", true,
                call -> Reply.ok(Json.of("creditCardList", Json.array(cardsOf(call.user)))));
        backend.route("GET directory/countries", true, this::countries);
        backend.route("GET directory/states/*", true, this::stateOfZip);
    }

    // ---- lists ------------------------------------------------------------------------------

    /**
     * viewMode MATCHED_LEADS (default: open leads not yet answered), INVITED_LEADS, RESPONDED_LEADS, AWARDED_LEADS or
     * WATCHED_LEADS; dateRange (days since posting), type (RFI, RFQ), status (OPEN, ENDING_SOON), pinned=true (watched only),
     * sortMode (MOST_RECENT, ENDING_SOONEST, LOWEST_AMOUNT, HIGHEST_AMOUNT), skip and top.
     */
    Reply leads(Call call) {
        String mode = call.q("viewMode") == null ? "MATCHED_LEADS" : call.q("viewMode");
        String type = call.q("type");
        String status = call.q("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : store.list("leads")) {
            JsonObject lead = e.getAsJsonObject();
            if (Json.bool(lead, "notInterested") || !inView(lead, mode)) continue;
            if (call.q("dateRange") != null && Json.num(lead, "daysAgo") > Double.parseDouble(call.q("dateRange"))) continue;
            if (type != null && !type.equalsIgnoreCase(Json.str(lead, "type"))) continue;
            if ("OPEN".equalsIgnoreCase(status) && !open(lead)) continue;
            if ("ENDING_SOON".equalsIgnoreCase(status) && !(open(lead) && Json.num(lead, "daysLeft") <= ENDING_SOON_DAYS)) continue;
            if ("true".equals(call.q("pinned")) && !Json.bool(lead, "watched")) continue;
            found.add(lead);
        }
        String sort = call.q("sortMode") == null ? "MOST_RECENT" : call.q("sortMode");
        Comparator<JsonObject> order = switch (sort) {
            case "ENDING_SOONEST" -> Comparator.comparingDouble(l -> Json.num(l, "daysLeft"));
            case "LOWEST_AMOUNT" -> Comparator.comparingDouble(l -> Json.num(l, "max"));
            case "HIGHEST_AMOUNT" -> Comparator.<JsonObject>comparingDouble(l -> Json.num(l, "max")).reversed();
            default -> Comparator.comparingDouble(l -> Json.num(l, "daysAgo"));
        };
        found.sort(order);
        int skip = call.q("skip") == null ? 0 : Integer.parseInt(call.q("skip"));
        int top = call.q("top") == null ? found.size() : Integer.parseInt(call.q("top"));
        JsonArray list = new JsonArray();
        for (int i = skip; i < Math.min(found.size(), skip + top); i++) list.add(row(found.get(i)));
        return Reply.ok(Json.of("rfxDTOList", list, "totalCount", found.size()));
    }

    private boolean inView(JsonObject lead, String mode) {
        boolean responded = !Json.arr(lead, "responses").isEmpty();
        return switch (mode) {
            case "WATCHED_LEADS" -> Json.bool(lead, "watched");
            case "INVITED_LEADS" -> Json.bool(lead, "invited") && !responded;
            case "RESPONDED_LEADS" -> responded && !Json.bool(lead, "awarded");
            case "AWARDED_LEADS" -> Json.bool(lead, "awarded");
            case "MATCHED_LEADS" -> !Json.bool(lead, "invited") && !responded && !Json.bool(lead, "awarded");
            default -> false;
        };
    }

    private static boolean open(JsonObject lead) {
        return Json.num(lead, "daysLeft") > 0 && !Json.bool(lead, "awarded");
    }

    /** A lead as the lists and the detail read it. */
    private JsonObject row(JsonObject lead) {
        String currency = Json.str(lead, "currency");
        boolean open = open(lead);
        boolean rfi = "RFI".equals(Json.str(lead, "type"));
        JsonArray commodities = new JsonArray();
        for (JsonElement c : Json.arr(lead, "commodities")) {
            JsonObject o = c.getAsJsonObject();
            commodities.add(Json.of("code", Json.str(o, "code"), "name", Json.of("localizedText", Json.str(o, "name"))));
        }
        JsonArray territories = new JsonArray();
        for (JsonElement t : Json.arr(lead, "territories")) {
            JsonObject o = t.getAsJsonObject();
            territories.add(Json.of("code", Json.str(o, "code"), "name", Json.of("localizedText", Json.str(o, "name"))));
        }
        return Json.of("id", Json.str(lead, "id"), "eventId", Json.str(lead, "id"), "title", Json.str(lead, "title"),
                "buyerName", Json.str(lead, "buyerName"), "buyerDisplayName", Json.str(lead, "buyerName"),
                "sourcingOrg", Json.str(lead, "sourcingOrg"),
                "createDate", store.now() - (long) (Json.num(lead, "daysAgo") * DAY),
                "responseEndDate", store.now() + (long) (Json.num(lead, "daysLeft") * DAY),
                "responseDaysLeft", Math.max(0, (int) Json.num(lead, "daysLeft")),
                "matchConfidence", Json.of("score", (int) Json.num(lead, "score"), "level", Json.num(lead, "score") >= 80 ? "HIGH" : "MEDIUM"),
                "minPostingAmount", Json.amount(Json.num(lead, "min"), currency),
                "maxPostingAmount", Json.amount(Json.num(lead, "max"), currency),
                "commodity", Json.str(lead, "commodity"), "location", Json.str(lead, "location"),
                "status", open ? Json.of("key", "OPEN", "text", "Open", "localizedText", "Open")
                        : Json.of("key", "CLOSED", "text", "Closed", "localizedText", "Closed"),
                "isPinned", Json.bool(lead, "watched"),
                "type", Json.of("key", Json.str(lead, "type"), "text", rfi ? "Request for Information" : "Request for Quote",
                        "localizedText", rfi ? "Request for Information" : "Request for Quote"),
                "isRespondAllowed", open, "isChargeable", Json.num(lead, "fee") > 0,
                "hasResponses", !Json.arr(lead, "responses").isEmpty(),
                "hasAttachment", !Json.arr(lead, "attachments").isEmpty(),
                "contractLength", String.valueOf((int) Json.num(lead, "contractMonths")),
                "commodityList", commodities, "territoryList", territories);
    }

    private JsonObject lead(String id) {
        for (JsonElement e : store.list("leads")) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A 400 whose message carries errorCode 109: the app's "no permission to view" answer. */
    private static Reply notFound() {
        return Reply.json(400, Json.of("message", Json.of("errorCode", "109", "errorMessage", "No such posting.").toString(),
                "additionalInfo", Json.of("errorMessage", "No such posting.")));
    }

    private static Reply refused(String message) {
        return Reply.json(400, Json.of("status", "400", "message", message, "additionalInfo", Json.of("errorMessage", message)));
    }

    // ---- detail -----------------------------------------------------------------------------

    private Reply detail(Call call) {
        JsonObject lead = lead(call.q("rfxId"));
        if (lead == null) return notFound();
        JsonObject detail = row(lead);
        detail.addProperty("companyPublicProfile", call.base() + "/profiles/" + Json.str(lead, "sourcingOrg"));
        detail.addProperty("publicPostingURL", call.base() + "/postings/" + Json.str(lead, "id"));
        return Reply.ok(detail);
    }

    /** rfxEvent.rfxId, top: the lead's questions, newest first, each with its answers. */
    private Reply questions(Call call) {
        JsonObject lead = lead(call.q("rfxEvent.rfxId"));
        if (lead == null) return notFound();
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.arr(lead, "questions")) list.add(message(e.getAsJsonObject()));
        return Reply.ok(Json.of("qaList", list, "totalCount", list.size()));
    }

    private JsonObject message(JsonObject stored) {
        JsonObject m = Json.of("messageId", Json.str(stored, "messageId"), "message", Json.str(stored, "message"),
                "creatorName", Json.str(stored, "creatorName"), "created", store.now() - (long) (Json.num(stored, "daysAgo") * DAY));
        if (stored.has("answer")) {
            JsonArray answers = new JsonArray();
            for (JsonElement a : Json.arr(stored, "answer")) answers.add(message(a.getAsJsonObject()));
            m.add("answer", answers);
        }
        return m;
    }

    /** {rfxEvent:{rfxId}, content, questionId?}: a new question, or a reply added to that question's thread. */
    private Reply ask(Call call) {
        JsonObject body = call.json();
        JsonObject lead = lead(Json.str(Json.obj(body, "rfxEvent"), "rfxId"));
        if (lead == null) return notFound();
        String content = Json.str(body, "content").trim();
        if (content.isEmpty()) return refused("Enter a question.");
        JsonObject profile = Json.obj(call.user, "profile");
        String author = (Json.str(profile, "firstName") + " " + Json.str(profile, "lastName")).trim();
        JsonObject message = Json.of("messageId", "Q" + store.newId(), "message", content, "creatorName", author, "daysAgo", 0);
        if (!lead.has("questions")) lead.add("questions", new JsonArray());
        if (body.has("questionId")) {
            for (JsonElement e : lead.getAsJsonArray("questions")) {
                JsonObject q = e.getAsJsonObject();
                if (!Json.str(q, "messageId").equals(Json.str(body, "questionId"))) continue;
                if (!q.has("answer")) q.add("answer", new JsonArray());
                q.getAsJsonArray("answer").add(message);
                return Reply.ok(message(message));
            }
            return refused("No such question.");
        }
        message.add("answer", new JsonArray());
        JsonArray questions = lead.getAsJsonArray("questions");
        JsonArray newest = new JsonArray();
        newest.add(message);
        newest.addAll(questions);
        lead.add("questions", newest);
        return Reply.ok(message(message));
    }

    private Reply watch(Call call, boolean watched) {
        JsonObject lead = lead(Json.str(call.json(), "rfxId"));
        if (lead == null) return notFound();
        lead.addProperty("watched", watched);
        return Reply.ok(Json.of("rfxId", Json.str(lead, "id"), "isPinned", watched));
    }

    private Reply notInterested(Call call) {
        JsonObject lead = lead(Json.str(call.json(), "rfxId"));
        if (lead == null) return notFound();
        lead.addProperty("notInterested", true);
        lead.addProperty("watched", false);
        return Reply.ok(Json.of("rfxId", Json.str(lead, "id")));
    }

    /** rfxEvent.rfxId: the buyer's attachments of the lead. */
    private Reply attachments(Call call) {
        JsonObject lead = lead(call.q("rfxEvent.rfxId"));
        if (lead == null) return notFound();
        JsonArray results = new JsonArray();
        for (JsonElement e : Json.arr(lead, "attachments")) results.add(attachmentRow(lead, e.getAsJsonObject()));
        return Reply.ok(Json.of("results", results, "totalCount", results.size()));
    }

    /** A buyer's attachment as the list reads it; DocumentRoutes serves its content by id. */
    private JsonObject attachmentRow(JsonObject lead, JsonObject a) {
        return Json.of("attachmentId", Json.str(a, "id"), "docId", Json.str(lead, "id"), "fileName", Json.str(a, "fileName"),
                "contentType", Json.str(a, "contentType"), "fileSize", String.valueOf(Json.str(a, "content").getBytes(java.nio.charset.StandardCharsets.UTF_8).length),
                "created", store.now() - (long) (Json.num(lead, "daysAgo") * DAY));
    }

    /** The files the user attached to earlier responses, to attach again. */
    private Reply recentAttachments(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.list("leads")) {
            for (JsonElement r : Json.arr(e.getAsJsonObject(), "responses")) {
                if (!Json.str(r.getAsJsonObject(), "userId").equals(Store.userId(call.user))) continue;
                for (JsonElement a : Json.arr(r.getAsJsonObject(), "attachments")) list.add(a);
            }
        }
        return Reply.ok(Json.of("attachments", list, "results", list));
    }

    /** {rfxId, followupMessage}: a reminder to the buyer about the supplier's response; a message is required. */
    private Reply remindBuyer(Call call) {
        JsonObject body = call.json();
        JsonObject lead = lead(Json.str(body, "rfxId"));
        if (lead == null) return notFound();
        if (Json.arr(lead, "responses").isEmpty()) return refused("There is no response to remind the buyer of.");
        if (Json.str(body, "followupMessage").isBlank()) return refused("Enter a message for the buyer.");
        if (!lead.has("reminders")) lead.add("reminders", new JsonArray());
        lead.getAsJsonArray("reminders").add(Json.of("message", Json.str(body, "followupMessage"), "at", store.now()));
        return Reply.ok(Json.of("rfxId", Json.str(lead, "id")));
    }

    // ---- responses and payment --------------------------------------------------------------

    /** rfxId: the supplier's response to the lead (empty when none), and whether a reminder may be sent. */
    private Reply response(Call call) {
        JsonObject lead = lead(call.q("rfxId"));
        if (lead == null) return notFound();
        JsonArray responses = Json.arr(lead, "responses");
        if (responses.isEmpty()) return Reply.ok(Json.of("canSendReminderToBuyerToReply", false, "hasAttachments", false));
        JsonObject r = responses.get(responses.size() - 1).getAsJsonObject();
        JsonObject reply = Json.of("canSendReminderToBuyerToReply", open(lead), "responseContent", Json.str(r, "content"),
                "hasAttachments", !Json.arr(r, "attachments").isEmpty(), "attachments", Json.arr(r, "attachments"));
        if (r.has("bidAmount")) reply.add("bidValue", r.get("bidAmount"));
        return Reply.ok(reply);
    }

    /** rfxEvent.rfxId, promoCode?: the fee a response costs, less a stored promo code's discount. */
    private Reply actualFee(Call call) {
        JsonObject lead = lead(call.q("rfxEvent.rfxId"));
        if (lead == null) return notFound();
        Double fee = fee(lead, call.q("promoCode"));
        if (fee == null) return refused("The promo code " + call.q("promoCode") + " is not valid.");
        return Reply.ok(Json.of("amount", String.format(Locale.ROOT, "%.2f", fee), "currency", Json.str(lead, "feeCurrency")));
    }

    /** The lead's fee less the promo code's discount; null for a code that is not stored. */
    private Double fee(JsonObject lead, String promoCode) {
        double fee = Json.num(lead, "fee");
        if (promoCode == null || promoCode.isBlank()) return fee;
        for (JsonElement e : store.list("leadPromoCodes")) {
            JsonObject code = e.getAsJsonObject();
            if (Json.str(code, "code").equalsIgnoreCase(promoCode.trim())) return fee * (100 - Json.num(code, "percentOff")) / 100;
        }
        return null;
    }

    private List<JsonObject> cardsOf(JsonObject user) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonElement e : store.list("leadCreditCards")) {
            if (Json.str(e.getAsJsonObject(), "userId").equals(Store.userId(user))) cards.add(e.getAsJsonObject());
        }
        return cards;
    }

    /**
     * Multipart: the JSON part "responseDetail" {rfxId, content, responseMode CREATE/EDIT, bidAmount?, promoCode?,
     * creditCardDetail, attachmentDetails} and a "file" part a new file. The answer's "status" is "200" when stored. A new
     * response to a lead with a fee (after any promo code) is charged to the card through the billing stand-in; an edit is
     * never charged.
     */
    private Reply respond(Call call) {
        Map<String, Part> parts = call.parts();
        Part detailPart = parts.get("responseDetail");
        JsonObject detail = detailPart == null ? call.json() : com.google.gson.JsonParser.parseString(detailPart.text()).getAsJsonObject();
        JsonObject lead = lead(Json.str(detail, "rfxId"));
        if (lead == null) return refused("No such posting.");
        if (!open(lead)) return refused("The posting no longer takes responses.");
        if (Json.str(detail, "content").isBlank()) return refused("Enter a comment for the buyer.");
        JsonObject bid = Json.obj(detail, "bidAmount");
        if (detail.has("bidAmount") && Json.str(bid, "amount").isBlank()) return refused("Enter your bid amount.");
        boolean edit = "EDIT".equals(Json.str(detail, "responseMode"));
        JsonArray responses = Json.arr(lead, "responses");
        if (edit && responses.isEmpty()) return refused("There is no response to edit.");
        if (!edit && !responses.isEmpty()) return refused("You have already responded to this posting.");
        if (!edit) {
            Double fee = fee(lead, Json.str(detail, "promoCode"));
            if (fee == null) return refused("The promo code " + Json.str(detail, "promoCode") + " is not valid.");
            if (fee > 0) {
                CardPayments.Result paid = CardPayments.charge(Json.obj(detail, "creditCardDetail"), fee, Json.str(lead, "feeCurrency"));
                if (!paid.paid) {
                    return Reply.json(402, Json.of("status", paid.status, "message", paid.message,
                            "additionalInfo", Json.of("errorMessage", paid.message)));
                }
            }
        }
        JsonArray attachments = new JsonArray();
        List<Part> files = new ArrayList<>();
        for (Map.Entry<String, Part> e : parts.entrySet()) if (e.getValue().fileName() != null) files.add(e.getValue());
        int f = 0;
        for (JsonElement e : Json.arr(detail, "attachmentDetails")) {
            JsonObject a = e.getAsJsonObject();
            String id = Json.str(a, "attachmentId");
            long size = 0;
            if (id.isEmpty()) {
                id = "ATT" + store.newId();
                size = f < files.size() ? files.get(f++).bytes.length : 0;
            } else {
                for (JsonElement old : Json.arr(responses.isEmpty() ? null : responses.get(responses.size() - 1).getAsJsonObject(), "attachments")) {
                    if (Json.str(old.getAsJsonObject(), "attachmentId").equals(id)) size = (long) Json.num(old.getAsJsonObject(), "fileSize");
                }
            }
            attachments.add(Json.of("attachmentId", id, "fileName", Json.str(a, "fileName"), "contentType", Json.str(a, "description"),
                    "fileSize", String.valueOf(size), "created", store.now()));
        }
        JsonObject response = Json.of("userId", Store.userId(call.user), "content", Json.str(detail, "content"),
                "attachments", attachments, "at", store.now());
        if (detail.has("bidAmount")) response.add("bidAmount", bid);
        if (edit) responses.set(responses.size() - 1, response);
        else {
            if (!lead.has("responses")) lead.add("responses", new JsonArray());
            lead.getAsJsonArray("responses").add(response);
        }
        return Reply.ok(Json.of("status", "200", "rfxId", Json.str(lead, "id"), "responseMode", edit ? "EDIT" : "CREATE"));
    }

    /** The stored countries, each state with its abbreviation (the region code's last part). */
    private Reply countries(Call call) {
        JsonArray countries = store.seed("countries").getAsJsonArray();
        for (JsonElement c : countries) {
            for (JsonElement s : Json.arr(c.getAsJsonObject(), "states")) {
                String region = Json.str(s.getAsJsonObject(), "regionCode");
                s.getAsJsonObject().addProperty("abbreviation", region.substring(region.indexOf('-') + 1));
            }
        }
        return Reply.ok(Json.of("countries", countries));
    }

    /** zipCode=…: the state's abbreviation when the ZIP code lies in that state, else null. */
    private Reply stateOfZip(Call call) {
        String state = call.rest.substring("directory/states/".length()).toUpperCase(Locale.ROOT);
        String zip = call.q("zipCode") == null ? "" : call.q("zipCode").trim();
        boolean valid = false;
        if (zip.matches("\\d{5}(-\\d{4})?")) {
            JsonObject ranges = store.seed("zipPrefixes").getAsJsonObject();
            valid = !ranges.has(state);
            for (JsonElement range : ranges.has(state) ? ranges.getAsJsonArray(state) : new JsonArray()) {
                int prefix = Integer.parseInt(zip.substring(0, 3));
                valid |= prefix >= range.getAsJsonArray().get(0).getAsInt() && prefix <= range.getAsJsonArray().get(1).getAsInt();
            }
        }
        return Reply.ok(Json.of("abbreviation", valid ? state : null));
    }
}
