package app.questionnaire3

import android.util.Log
import androidx.lifecycle.x_2
import app.dialog2.OkListener
import app.logging.Logger
import app.pagination.QuestionnairePaginationListener
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch.ExactMatch
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import cq.d0_2
import h6.a_2
import j6.c_2
import j6.d_2
import nm.p_2
import org.json.JSONObject
import questionnaire.SapRegionErrorEvent
import questionnaire.TimelineErrorEvent
import vb.b_2
import zm.e0_2
import java.io.InputStream
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap

class RejectionPdfDownloadCallback(

        private val holder: e0_2<HashMap<String, InputStream>>,
        private val key: String,
        private val liveData: x_2<HashMap<String, InputStream>>,
        private val repository: QuestionnaireRepository)
    : d_2 {

    override fun onError(anError: a_2) {
        Logger.getInstance().logError(repository.tag,
                "Rejection reason pdf download Error ********** "
                        + anError.b() + "    " + anError.c())
    }

    override fun onResponse(
            response: d0_2) {

        // The `!!` throws NullPointerException here if the outer call yields null, before anything
        // is stored.
        val inputStream = response.f()!!.f()
        val map = holder.b
        // Only the first stream stored for a key is kept. A later response for the same key is
        // dropped and nothing is pushed to liveData, so observers see each key once.
        if (!map.containsKey(key)){
            holder.b[key] = inputStream
            liveData.m(holder.b)
        }
    }
}
class SaveOkHandler(
        private val repository: QuestionnaireRepository,
        private val jsonObject: JSONObject) : OkListener {

    /**
     * This re-parses the JSON captured when the handler was created, so it reflects that snapshot
     * rather than any later state.
     */
    override fun okHandler() {

        repository.toQuestionnaireResource((repository.parseAnswersResponse(jsonObject)))
    }

}
class BankValidationMetadataCoroutine(

        private val repository: QuestionnaireRepository,
        private val key: String,
        private val response: Response,
        private val item: ItemsItem,
        private val answer: AnswersItem?
) {

    operator fun invoke() {
            repository.loadExactMatch(
                    key,
                    response,
                    "BankValidationMetadata",
                    1,
                    item,
                    answer,
                    false)
    }
}
class BankControlKeyMetadataCoroutine(

        private val repository: QuestionnaireRepository,
        private val key: String,
        private val response: Response,
        private val item: ItemsItem,
        private val answer: AnswersItem?
) {

    operator fun invoke() {
            repository.loadExactMatch(
                    key,
                    response,
                    "BankControlKeyMetadata",
                    10,
                    item,
                    answer,
                    false)
    }
}
class BankIbanMetadataCoroutine(

        private val repository: QuestionnaireRepository,
        private val key: String,
        private val response: Response,
        private val item: ItemsItem,
        private val answer: AnswersItem?
) {

    operator fun invoke() {
            repository.loadExactMatch(
                    key,
                    response,
                    "BankIBANMetadata",
                    1,
                    item,
                    answer,
                    false)
    }
}
class ZipCodeValidationFlagCoroutine(

        private val repository: QuestionnaireRepository,
        private val key: String,
        private val response: Response,
        private val item: ItemsItem,
        private val answer: AnswersItem?,
        private val flag: Boolean
) {

    operator fun invoke() {
            // This is the same as ZipCodeValidationMetadataCoroutine except that the caller's flag
            // is passed through instead of always false.
            repository.loadExactMatch(
                    key,
                    response,
                    "ZipCodeValidationMetadata",
                    20,
                    item,
                    answer,
                    flag)
    }
}
class ZipCodeValidationMetadataCoroutine(

        private val repository: QuestionnaireRepository,
        private val key: String,
        private val response: Response,
        private val item: ItemsItem,
        private val answer: AnswersItem?
) {

    operator fun invoke() {
            // This always passes false as the last argument. Use ZipCodeValidationFlagCoroutine
            // when it must be set.
            repository.loadExactMatch(
                    key,
                    response,
                    "ZipCodeValidationMetadata",
                    20,
                    item,
                    answer,
                    false)
    }
}
class SapRegionParamsCallback(
        private val isPo: Boolean,
        private val answer: AnswersItem,
        private val repository: QuestionnaireRepository)
    : c_2 {

    override fun onError(anError: a_2) {
        Logger.getInstance().logError(javaClass, anError.printStackTrace().toString())
        vq.c_2.d().m(SapRegionErrorEvent())
    }

    override fun onResponse(response: JSONObject) {
        val iterator = response.keys()
        // The LinkedHashMap keeps the keys in the order the iterator yields them.
        val regionMapParams = LinkedHashMap<String, String>()
        while (iterator.hasNext()) {
            val key = iterator.next()
            regionMapParams[key] = response.optString(key)
        }

        // PO and non-PO answers keep their parameters in separate fields and notify separate
        // view-model sources, so the flag must match the request.
        if (isPo) {
            // The answer gets its own copy, so later changes to regionMapParams cannot reach it.
            // The copy keeps the order the keys came from response.keys().
            answer.setPOSapRegionParameters(LinkedHashMap(regionMapParams))
            repository.getViewModel().poSapRegionData()
                    .m(Resource.Success(answer))
        } else {
            answer.sapRegionParameters = LinkedHashMap(regionMapParams)
            repository.getViewModel().sapRegionData()
                    .m(Resource.Success(answer))
        }
    }
}
class ResponseTypeToken : b_2<Response>()
class ResponseTypeTokenAlt : b_2<Response>()
class ResponseTypeTokenThird : b_2<Response>()
class MasterDataTypeToken : b_2<MasterData>()
class ExactMatchTypeToken : b_2<ExactMatch>()
class TaxMetadataCallback(
        private val liveData: x_2<Resource<Response>>,
        private val repository: QuestionnaireRepository)
    : c_2 {

    override fun onError(anError: a_2) {
        Log.i(repository.tag, "onResponse - getTaxMetadata ********** : " + anError.localizedMessage)
        Logger.getInstance().logError(
                javaClass, anError.printStackTrace().toString())
    }

    override fun onResponse(response: JSONObject) {

        liveData.m(repository
                .toQuestionnaireResource(repository.parseQuestionnaire(response)))
    }
}
class TimelineCallback(
        private val liveData: x_2<Resource<JSONObject>>,
        private val repository: QuestionnaireRepository)
    : c_2 {

    override fun onError(anError: a_2) {

        Logger.getInstance().logDebug(QuestionnairePaginationListener.tag,
                "ANError ANError **************** " + anError.a())
        vq.c_2.d().m(TimelineErrorEvent())
    }

    override fun onResponse(response: JSONObject) {
        Logger.getInstance().logDebug(QuestionnairePaginationListener.tag,
                "getTimeline() - successful **************** " + response)
        liveData.m(repository.toSuccessResource(response))
        // The loading flag is reset only on this path. onError posts a TimelineErrorEvent instead.
        repository.getViewModel().timelineLoading().m(false)
    }
}
class ExactMatchMapCallback(
        private val key: String,
        private val repository: QuestionnaireRepository,
        private val liveData: x_2<HashMap<String, Resource<ExactMatch>>>)
    : c_2 {

    override fun onError(anError: a_2) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {

        val result = HashMap<String, Resource<ExactMatch>>()
        // Each response builds a new one-entry map, so the value pushed never carries results from
        // earlier keys.
        result[key] = repository.toExactMatchResource(
                repository.parseExactMatch(response))
        liveData.m(result)
    }
}
class MasterDataResourceCallback(
        private val liveData: x_2<Resource<MasterData>>,
        private val repository: QuestionnaireRepository)
    : c_2 {

    override fun onError(anError: a_2) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {

        liveData.m(repository.toMasterDataResource(
                repository.parseMasterData(response)))
    }
}
class MasterDataMapCallback(
        private val key: String,
        private val repository: QuestionnaireRepository,
        private val liveData: x_2<HashMap<String, Resource<MasterData>>>)
    : c_2 {

    override fun onError(anError: a_2) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {

        val result = HashMap<String, Resource<MasterData>>()
        // This is a fresh one-entry map per response, and earlier keys are not merged in.
        result[key] = repository.toMasterDataResource(
                repository.parseMasterData(response))
        liveData.m(result)
    }
}
class MasterDataLiveCallback(
        private val liveData: x_2<Resource<MasterData>>,
        private val repository: QuestionnaireRepository)
    : c_2 {

    override fun onError(anError: a_2) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {
        liveData.m(repository.toMasterDataResource(
                repository.parseMasterData(response)))
    }
}
class ItemNameComparator<T> : Comparator<p_2<*, *>> {

    override fun compare(left: p_2<*, *>, right: p_2<*, *>): Int {
        // Both values are cast to String?, so a non-string value throws ClassCastException, while
        // null passes the cast.
        return qm.a_2.d(left.b() as String?, right.b() as String?)
    }
}
