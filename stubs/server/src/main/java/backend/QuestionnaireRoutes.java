package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the stand-in backend answers for the questionnaire server's calls (x-auth-token): the
 * questionnaire, submit, timeline, favourite, download, workspace comments. A stored questionnaire
 * (data.json "questionnaires") holds its questions ("items": sections with their questions, each
 * with itemId, label, answerType, required) and its answers ("answers": itemId, answer).
 */
final class QuestionnaireRoutes {
    /** The statuses of a questionnaire still to answer: the Open tab; all others are completed. */
    static final List<String> OPEN = List.of("Invited", "PendingResubmit", "InRegistration");
    /** The answer fields that hold a structured answer (an answer is kept when one of them is sent). */
    static final List<String> VALUES = List.of("addressAnswer", "extendedAddressAnswer", "attachmentAnswer", "bankAccountAnswer",
            "certificateAnswer", "taxDataAnswer", "businessPartnerAnswer");

    private final Store store;

    QuestionnaireRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        backend.route("GET questionnaire", false, this::questionnaire);
        backend.route("POST submitQuestionnaire", false, this::submit);
        backend.route("POST questionnaire/*/favorite/*", false, this::favorite);
        backend.route("POST questionnaire/*/download", false, this::download);
        backend.route("GET questionnaires/timeline/*", true, this::timeline);
        backend.route("GET getSMWorkspace", false, this::workspace);
    }

    /** The user of the call's x-auth-token, or null. */
    private JsonObject user(Call call) {
        Store.Token token = store.valid(call.header("x-auth-token"), "access");
        return token == null ? null : store.userById(token.userId);
    }

    /** The stored questionnaire of the user's organization with this docId, or null. */
    private JsonObject find(JsonObject user, String docId) {
        for (JsonObject q : store.ofOrg("questionnaires", user)) if (Json.str(q, "docId").equals(docId)) return q;
        return null;
    }

    static boolean open(JsonObject q) {
        return OPEN.contains(Json.str(q, "status"));
    }

    /** docId, viewMode (Edit or View): the questions and answers, eventState 5 while open and answerable on mobile. */
    private Reply questionnaire(Call call) {
        JsonObject user = user(call);
        if (user == null) return Reply.unauthorized();
        JsonObject q = find(user, call.q("docId"));
        if (q == null) return Reply.ok(Json.of("status", "Error", "statusCode", 404, "errorMessages", new JsonArray()));
        boolean mobile = Json.bool(q, "canRespondToQuestionnaireOnMobile");
        return Reply.ok(Json.of("questionnaireId", Json.str(q, "docId"), "questionnaireTitle", Json.str(q, "title"),
                "eventState", open(q) && mobile ? 5 : 8, "canRespondToQuestionnaireOnMobile", mobile,
                "questionnaireDataInfo", Json.of("status", Json.str(q, "status"), "updateStatus", ""),
                "workspaceId", "WS" + Json.str(q, "docId"), "questionnaireLocale", "en", "draft", Json.bool(q, "draft"),
                "asyncSubmissionInProgress", false, "items", Json.arr(q, "items").deepCopy(), "answers", answers(q)));
    }

    /**
     * docId: isDraft true keeps the answers as a draft; false submits them: the questionnaire
     * goes to PendingApproval (completed) and the timeline records it.
     */
    private Reply submit(Call call) {
        JsonObject user = user(call);
        if (user == null) return Reply.unauthorized();
        JsonObject q = find(user, call.q("docId"));
        if (q == null || !open(q)) return Reply.ok(Json.of("status", "Error", "statusCode", 400, "errorMessages", new JsonArray()));
        JsonObject body = call.json();
        JsonArray answers = new JsonArray();
        for (JsonElement e : Json.arr(body, "answers")) {
            JsonObject a = e.getAsJsonObject();
            boolean given = !Json.str(a, "answer").isEmpty() || Json.arr(a, "multiValueAnswer").size() > 0 || Json.arr(a, "comments").size() > 0;
            for (String field : VALUES) given |= a.has(field) && !a.get(field).isJsonNull();
            if (given) answers.add(a.deepCopy());
        }
        AnswerRoutes.keepAttachments(store, Json.str(q, "docId"), answers);
        boolean draft = Json.bool(body, "isDraft");
        // A submit needs every required question answered; nothing is kept otherwise.
        List<String> missing = new ArrayList<>();
        if (!draft) requiredMissing(Json.arr(q, "items"), answers, missing);
        if (!missing.isEmpty()) return Reply.ok(Json.of("status", "Error", "statusCode", 400, "errorMessages",
                Json.array(List.of(Json.of("errorCode", "REQUIRED", "message", "Required answers missing: " + String.join(", ", missing))))));
        q.add("answers", answers);
        q.addProperty("draft", draft);
        if (!draft) {
            q.addProperty("status", "PendingApproval");
            if (!q.has("events")) q.add("events", new JsonArray());
            q.getAsJsonArray("events").add(Json.of("title", "Questionnaire submitted", "timestamp", store.now(),
                    "triggeredByOrgName", Json.str(store.organization(Json.str(q, "supplierOrgId")), "name")));
        }
        return Reply.ok(Json.of("status", "OK", "statusCode", 200, "draft", draft, "questionnaireDataStatus", Json.str(q, "status")));
    }

    private static void requiredMissing(JsonArray items, JsonArray answers, List<String> missing) {
        requiredMissing(items, answers, missing, null);
    }

    /** alternative: within a repeatable section, the alternative whose answers are checked (none while it has none). */
    private static void requiredMissing(JsonArray items, JsonArray answers, List<String> missing, String alternative) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (Json.bool(item, "repeatableSection")) {
                for (String given : alternatives(item, answers)) requiredMissing(Json.arr(item, "items"), answers, missing, given);
            } else if (Json.bool(item, "section")) requiredMissing(Json.arr(item, "items"), answers, missing, alternative);
            else if (Json.bool(item, "required")) {
                boolean answered = false;
                for (JsonElement a : answers) answered |= Json.str(a.getAsJsonObject(), "itemId").equals(Json.str(item, "itemId"))
                        && (alternative == null || alternative.equals(Json.str(a.getAsJsonObject(), "alternative")));
                if (!answered) missing.add(Json.str(item, "label"));
            }
        }
    }

    /** The alternatives that the answers to a repeatable section's questions carry. */
    private static java.util.Set<String> alternatives(JsonObject section, JsonArray answers) {
        java.util.Set<String> ids = new java.util.HashSet<>(), found = new java.util.TreeSet<>();
        JsonArray all = new JsonArray();
        addAnswers(Json.arr(section, "items"), new JsonArray(), all, false);
        for (JsonElement e : all) ids.add(Json.str(e.getAsJsonObject(), "itemId"));
        for (JsonElement a : answers) if (ids.contains(Json.str(a.getAsJsonObject(), "itemId"))) found.add(Json.str(a.getAsJsonObject(), "alternative"));
        return found;
    }

    private Reply favorite(Call call) {
        JsonObject user = user(call);
        if (user == null) return Reply.unauthorized();
        String[] parts = call.rest.split("/");
        JsonObject q = find(user, parts[1]);
        if (q == null) return Reply.json(404, Json.of("status", "Error", "statusCode", 404));
        q.addProperty("favorite", Boolean.parseBoolean(parts[3]));
        return Reply.ok(Json.of("status", "OK", "statusCode", 200, "favorite", Json.bool(q, "favorite")));
    }

    /** The questionnaire as a page: its title, status, and each question with its answer. */
    private Reply download(Call call) {
        JsonObject user = user(call);
        if (user == null) return Reply.unauthorized();
        JsonObject q = find(user, call.rest.split("/")[1]);
        if (q == null) return Reply.json(404, Json.of("errorInfo", Json.of("errorHttpCode", "404", "errorMessage", "No such questionnaire.")));
        StringBuilder html = new StringBuilder("<p>" + Json.str(q, "docId") + " - " + Json.str(q, "status") + "</p>");
        JsonArray answers = answers(q);
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            html.append("<p><b>").append(label(Json.arr(q, "items"), Json.str(a, "itemId"))).append("</b><br>").append(Json.str(a, "answer")).append("</p>");
        }
        return Reply.html(Json.str(q, "title"), html.toString());
    }

    private static String label(JsonArray items, String itemId) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (Json.str(item, "itemId").equals(itemId)) return Json.str(item, "label");
            String inner = label(Json.arr(item, "items"), itemId);
            if (!inner.isEmpty()) return inner;
        }
        return "";
    }

    /** buyerAnid: the questionnaire's events, newest first: sent (daysAgo), then what the supplier did. */
    private Reply timeline(Call call) {
        JsonObject q = find(call.user, call.rest.substring("questionnaires/timeline/".length()));
        if (q == null) return Reply.json(404, Json.of("error", "not_found"));
        JsonObject customer = store.customer(Json.str(q, "customerId"));
        JsonArray results = new JsonArray();
        JsonArray events = Json.arr(q, "events");
        for (int i = events.size() - 1; i >= 0; i--) results.add(events.get(i).deepCopy());
        results.add(Json.of("title", "Questionnaire sent", "timestamp", store.now() - (long) (Json.num(q, "daysAgo") * 86_400_000L),
                "triggeredByOrgName", Json.str(customer, "name")));
        return Reply.ok(Json.of("results", results));
    }

    /** wsId: the workspace of a questionnaire ("WS" and its docId): its task, with the buyer's comments asking for a resubmit. */
    private Reply workspace(Call call) {
        JsonObject user = user(call);
        if (user == null) return Reply.unauthorized();
        String wsId = String.valueOf(call.q("wsId"));
        JsonObject q = wsId.startsWith("WS") ? find(user, wsId.substring(2)) : null;
        if (q == null) return Reply.json(404, Json.of("error", "not_found"));
        JsonObject task = Json.of("documentId", Json.str(q, "docId"), "comments", Json.arr(q, "comments").deepCopy());
        return Reply.ok(Json.of("workspace", Json.of("workspaceId", wsId, "tasks", Json.array(List.of(task)))));
    }

    /** An answer a question: the stored one, or an empty one for a question not yet answered. */
    private static JsonArray answers(JsonObject q) {
        JsonArray answers = new JsonArray();
        addAnswers(Json.arr(q, "items"), Json.arr(q, "answers"), answers, false);
        return answers;
    }

    /** repeatable: within a repeatable section, whose questions get each stored alternative's answer and no empty one. */
    private static void addAnswers(JsonArray items, JsonArray stored, JsonArray answers, boolean repeatable) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (Json.bool(item, "section")) {
                addAnswers(Json.arr(item, "items"), stored, answers, repeatable || Json.bool(item, "repeatableSection"));
                continue;
            }
            if (repeatable) {
                for (JsonElement a : stored) if (Json.str(a.getAsJsonObject(), "itemId").equals(Json.str(item, "itemId"))) answers.add(a.deepCopy());
                continue;
            }
            JsonObject answer = Json.of("itemId", Json.str(item, "itemId"), "answer", "");
            for (JsonElement a : stored) if (Json.str(a.getAsJsonObject(), "itemId").equals(Json.str(item, "itemId"))) answer = a.getAsJsonObject().deepCopy();
            answers.add(answer);
        }
    }
}
