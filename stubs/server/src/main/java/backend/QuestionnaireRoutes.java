package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * What the stand-in backend answers for the questionnaire server's calls (x-auth-token): the
 * questionnaire, submit, response status, timeline, favourite, download. A stored questionnaire
 * (data.json "questionnaires") holds its questions ("items": sections with their questions, each
 * with itemId, label, answerType, required) and its answers ("answers": itemId, answer).
 */
final class QuestionnaireRoutes {
    /** The statuses of a questionnaire still to answer: the Open tab; all others are completed. */
    static final List<String> OPEN = List.of("Invited", "PendingResubmit", "InRegistration");

    private final Store store;

    QuestionnaireRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        backend.route("GET questionnaire", false, this::questionnaire);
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

    /** An answer a question: the stored one, or an empty one for a question not yet answered. */
    private static JsonArray answers(JsonObject q) {
        JsonArray answers = new JsonArray();
        addAnswers(Json.arr(q, "items"), Json.arr(q, "answers"), answers);
        return answers;
    }

    private static void addAnswers(JsonArray items, JsonArray stored, JsonArray answers) {
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (Json.bool(item, "section")) {
                addAnswers(Json.arr(item, "items"), stored, answers);
                continue;
            }
            JsonObject answer = Json.of("itemId", Json.str(item, "itemId"), "answer", "");
            for (JsonElement a : stored) if (Json.str(a.getAsJsonObject(), "itemId").equals(Json.str(item, "itemId"))) answer = a.getAsJsonObject().deepCopy();
            answers.add(answer);
        }
    }
}
