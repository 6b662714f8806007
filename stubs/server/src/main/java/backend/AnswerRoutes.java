package backend;

import backend.StandInBackend.Call;
import backend.StandInBackend.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

/**
 * What the stand-in backend answers for the calls of a questionnaire's questions: master data
 * (commodity, region and department trees, countries, their regions and the per-country metadata
 * of postal codes, banks and taxes) from the seed list "masterData" and "countries", and the
 * attachments a questionnaire holds ("attachments": reference documents and what was answered).
 */
final class AnswerRoutes {
    private final Store store;

    AnswerRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
        signedIn(backend, "POST masterdata/search", this::search);
        signedIn(backend, "POST masterdata/exactMatch", this::exactMatch);
        signedIn(backend, "GET masterdata/sapRegions", call -> Reply.ok(Json.of("data", sapRegions(call.q("countryCode")))));
        signedIn(backend, "POST questionnaire/getTaxMetadata", this::taxMetadata);
        signedIn(backend, "POST questionnaire/downloadAttachment/responses", this::download);
    }

    /** A route of the questionnaire server: its calls carry the access token as x-auth-token. */
    private void signedIn(StandInBackend backend, String key, StandInBackend.Handler handler) {
        backend.route(key, false, call -> store.valid(call.header("x-auth-token"), "access") == null ? Reply.unauthorized() : handler.handle(call));
    }

    /**
     * A type-ahead search (typeAheadKey: the entries whose name or key holds it), a browse of one
     * level (filters: the children of the key given; "All" or "" the top level) or, for countries,
     * every country.
     */
    private Reply search(Call call) {
        JsonObject body = call.json();
        String dataType = Json.str(body, "dataType");
        List<JsonObject> found = new ArrayList<>();
        if (dataType.equals("Country")) {
            for (JsonObject country : StandInBackend.objects(store.list("countries"))) {
                found.add(Json.of("key", Json.str(country, "isoA2Code"), "Name", Json.str(country, "name"),
                        "UniqueName", Json.str(country, "isoA2Code"), "Active", true, "Disabled", false));
            }
        } else if (body.has("typeAheadKey")) {
            String key = Json.str(body, "typeAheadKey").toLowerCase(Locale.ROOT);
            for (JsonObject entry : entries(dataType)) {
                if (Json.str(entry, "Name").toLowerCase(Locale.ROOT).contains(key) || Json.str(entry, "key").startsWith(key)) {
                    found.add(item(entry));
                }
            }
        } else {
            String parent = first(Json.obj(body, "filters"));
            if (parent.equals("All")) parent = "";
            for (JsonObject entry : entries(dataType)) {
                if (Json.str(entry, "parent").equals(parent)) found.add(item(entry));
            }
        }
        return Reply.ok(result(found));
    }

    /** The entries of the keys given (master data), or a country's metadata rows (postal code, bank). */
    private Reply exactMatch(Call call) {
        JsonObject body = call.json();
        String dataType = Json.str(body, "dataType");
        JsonObject filters = Json.obj(body, "filters");
        List<JsonObject> found = new ArrayList<>();
        if (filters.has("CountryCode")) {
            String country = first(filters);
            int rows = (int) Math.min(Integer.MAX_VALUE, Math.max(1, Json.num(body, "rows")));
            for (JsonObject entry : entries(dataType)) {
                if (Json.str(entry, "CountryCode").equals(country) && found.size() < rows) found.add(entry.deepCopy());
            }
        } else {
            List<String> keys = new ArrayList<>();
            for (String name : filters.keySet()) for (JsonElement key : Json.arr(filters, name)) keys.add(key.getAsString());
            for (JsonObject entry : entries(dataType)) {
                if (keys.contains(Json.str(entry, "key"))) found.add(item(entry));
            }
        }
        return Reply.ok(result(found));
    }

    /** A country's regions, "RegionCode" the part of the stored code after the country's. */
    private JsonArray sapRegions(String countryCode) {
        JsonArray regions = new JsonArray();
        for (JsonObject country : StandInBackend.objects(store.list("countries"))) {
            if (!Json.str(country, "isoA2Code").equals(countryCode) || !country.get("states").isJsonArray()) continue;
            for (JsonObject state : StandInBackend.objects(country.getAsJsonArray("states"))) {
                String code = Json.str(state, "regionCode");
                regions.add(Json.of("RegionCode", code.substring(code.indexOf('-') + 1), "RegionName", Json.str(state, "name"),
                        "CountryCode", countryCode));
            }
        }
        return regions;
    }

    /**
     * The tax numbers a country asks for: the country code sent, then per tax (alternative 1, 2 …)
     * its name and an empty number with the pattern and message that check it.
     */
    private Reply taxMetadata(Call call) {
        JsonObject taxAnswer = Json.obj(call.json(), "taxAnswer");
        JsonArray sent = Json.arr(Json.obj(taxAnswer, "taxDataAnswer"), "answers");
        JsonObject countryAnswer = sent.size() > 0 ? sent.get(0).getAsJsonObject() : new JsonObject();
        String country = Json.str(countryAnswer, "answer");
        String tableId = Json.str(countryAnswer, "itemId");
        JsonArray answers = new JsonArray();
        answers.add(Json.of("itemId", tableId, "answer", country, "itemTag", "CountryCode"));
        int alternative = 0;
        for (JsonObject tax : entries("TaxMetadata")) {
            if (!Json.str(tax, "CountryCode").equals(country)) continue;
            String alt = String.valueOf(++alternative);
            answers.add(Json.of("itemId", tableId + ".taxName", "alternative", alt, "answer", Json.str(tax, "TaxName"), "itemTag", "TaxName"));
            answers.add(Json.of("itemId", tableId + ".taxNumber", "alternative", alt, "answer", "", "itemTag", "TaxNumber",
                    "regexPattern", Json.str(tax, "Regex"), "formatErrorMessage", Json.str(tax, "FormatErrorMessage")));
        }
        if (alternative == 0) return Reply.ok(Json.of("items", new JsonArray(), "errorMessages", Json.array(List.of(
                new com.google.gson.JsonPrimitive("No tax numbers are known for " + country)))));
        JsonObject reply = taxAnswer.deepCopy();
        reply.add("taxDataAnswer", Json.of("countryCode", country, "answers", answers, "blank", false));
        return Reply.ok(Json.of("items", Json.array(List.of(Json.of("itemId", Json.str(taxAnswer, "itemId"), "answerType", "Tax"))),
                "taxAnswer", reply));
    }

    /** A stored attachment's bytes, found by questionnaire and attachment id. */
    private Reply download(Call call) {
        JsonObject body = call.json();
        for (JsonObject attachment : StandInBackend.objects(store.list("attachments"))) {
            if (Json.str(attachment, "docId").equals(Json.str(body, "questionnaireId"))
                    && Json.str(attachment, "attachmentBid").equals(Json.str(body, "attachmentBid"))) {
                byte[] bytes = attachment.has("fileContents") ? Base64.getDecoder().decode(Json.str(attachment, "fileContents"))
                        : Json.str(attachment, "text").getBytes(StandardCharsets.UTF_8);
                return new Reply(200, Json.str(attachment, "mimeType"), bytes);
            }
        }
        return Reply.json(404, Json.of("errorInfo", Json.of("errorHttpCode", "404", "errorMessage", "No such attachment")));
    }

    /**
     * Keeps the files of answers sent to a questionnaire (an attachment answer, a comment's
     * attachment): each is stored under a new attachment id and left in the answer with its
     * download URL in place of its contents. For the route that stores a questionnaire's answers.
     */
    static void keepAttachments(Store store, String docId, JsonArray answers) {
        for (JsonObject answer : StandInBackend.objects(answers)) {
            keep(store, docId, Json.str(answer, "itemId"), answer.get("attachmentAnswer"));
            for (JsonObject comment : StandInBackend.objects(Json.arr(answer, "comments"))) {
                keep(store, docId, Json.str(answer, "itemId"), comment.get("attachment"));
            }
        }
    }

    private static void keep(Store store, String docId, String parentBid, JsonElement element) {
        if (element == null || !element.isJsonObject()) return;
        JsonObject file = element.getAsJsonObject();
        if (Json.str(file, "fileContents").isEmpty()) return;
        String bid = "A" + store.newId();
        store.list("attachments").add(Json.of("docId", docId, "parentBid", parentBid, "attachmentBid", bid,
                "fileName", Json.str(file, "fileName"), "mimeType", Json.str(file, "mimeType"), "fileContents", Json.str(file, "fileContents")));
        file.add("fileContents", com.google.gson.JsonNull.INSTANCE);
        file.addProperty("downloadUrl", "questionnaire/downloadAttachment/responses?docId=" + docId + "&parentBid=" + parentBid + "&attachmentBid=" + bid);
    }

    private List<JsonObject> entries(String dataType) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject entry : StandInBackend.objects(store.list("masterData"))) {
            if (Json.str(entry, "dataType").equals(dataType)) list.add(entry);
        }
        return list;
    }

    /** A master data row as the app reads it: key, names, the hierarchy path from the top. */
    private JsonObject item(JsonObject entry) {
        List<String> names = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        for (JsonObject at = entry; at != null; at = parentOf(at)) {
            names.add(0, Json.str(at, "Name"));
            codes.add(0, Json.str(at, "key"));
        }
        String key = Json.str(entry, "key");
        return Json.of("key", key, "value", Json.str(entry, "Name"), "Name", Json.str(entry, "Name"), "Name_en", Json.str(entry, "Name"),
                "UniqueName", key, "HierarchyPath", String.join(" > ", names), "hierarchyPathAlt", String.join(" > ", names),
                "HierarchyCodePath", String.join(".", codes), "Domain", Json.str(entry, "dataType"), "ir_classname", Json.str(entry, "dataType"),
                "Active", true, "Disabled", false);
    }

    private JsonObject parentOf(JsonObject entry) {
        String parent = Json.str(entry, "parent");
        if (parent.isEmpty()) return null;
        for (JsonObject other : entries(Json.str(entry, "dataType"))) if (Json.str(other, "key").equals(parent)) return other;
        return null;
    }

    private static String first(JsonObject filters) {
        for (String name : filters.keySet()) {
            JsonArray values = Json.arr(filters, name);
            return values.size() == 0 || values.get(0).isJsonNull() ? "" : values.get(0).getAsString();
        }
        return "";
    }

    private static JsonObject result(List<JsonObject> found) {
        return Json.of("data", Json.array(found), "moreDataAvailable", false, "errorMessages", new JsonArray(),
                "warnings", new JsonArray(), "statusCode", 200);
    }
}
