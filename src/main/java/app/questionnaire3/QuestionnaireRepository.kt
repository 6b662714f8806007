/*
 * Fetches, saves and submits questionnaires and the master data around them through the
 * NetworkingService singleton, and turns the JSON replies into Resource values posted to LiveData
 * or into flags on the shared QuestionnaireViewModel. No method waits for its reply. Each one
 * builds a JSONObject or parameter map and hands a listener to NetworkingService. The listener
 * parses the body with Gson, wraps it through toQuestionnaireResource, toMasterDataResource or
 * toExactMatchResource and posts it, or else logs the failure, shows a dialog or posts an EventBus
 * event. Per-country validation data is written onto the AnswersItem the caller passes in, after
 * the matching holders are reset, and that same object is reposted. Several callback names exist
 * both at top level and nested in QuestionnaireRepository; inside the repository, Kotlin resolves
 * those names to the nested classes.
 */
package app.questionnaire3

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.dialog2.OkListener
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch.ExactMatch
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import okhttp3.Response as OkHttpResponse
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.androidnetworking.interfaces.OkHttpResponseListener
import kotlin.Pair
import org.json.JSONObject
import questionnaire.SapRegionErrorEvent
import questionnaire.TimelineErrorEvent
import com.google.gson.reflect.TypeToken
import kotlin.jvm.internal.Ref.ObjectRef
import java.io.InputStream
import java.util.Comparator
import java.util.HashMap
import java.util.LinkedHashMap
import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import app.common.CommonUtils
import app.dialog.UpdateDialogHelper
import app.questionnaire.background.BackGroundMappingUtilCalculator
import app.questionnaire.model.AnswerType
import questionnaire.model.DataType
import app.questionnaire4.ErrorValidationUtils
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import app.questionnaire5.QuestionnaireViewModel
import app.status.OpenState
import app.status.RegistrationStatus
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AddressPostalCodeRegex
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswerBody
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.BankValidationParameters
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.PostalCodeRegexValues
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.QuestionnaireRequest
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.QuestionnaireRequestAnswerItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxAnswer
import crypto.keys.PreferenceStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import questionnaire.AccessDeniedEvent
import questionnaire.DownloadErrorEvent
import questionnaire.ExactMatchErrorEvent
import questionnaire.InputStreamHolder
import questionnaire.ProcessErrorEvent
import questionnaire.validation.BankValidationSupport
import questionnaire.validation.ExtendedAddressErrorValidationUtils
import questionnaire.validation.QuestionnaireValidations
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.ArrayList

/**
 * Keeps the first downloaded body stream for each key in the map held by holder, and posts that
 * same map instance so observers see every stream collected so far. A response for a key that is
 * already present closes its new stream and posts nothing.
 */
class RejectionPdfDownloadCallback(

        private val holder: ObjectRef<HashMap<String, InputStream>>,
        private val key: String,
        private val liveData: MutableLiveData<HashMap<String, InputStream>>,
        private val repository: QuestionnaireRepository)
    : OkHttpResponseListener {

    /**
     * Only logs the error. liveData is not posted, so observers get no signal that this download
     * failed.
     */
    override fun onError(anError: ANError) {
        Logger.getInstance().logError(repository.tag,
                "Rejection reason pdf download Error ********** "
                        + anError.errorCode + "    " + anError.errorDetail)
    }

    override fun onResponse(
            response: OkHttpResponse) {

        // The response body must be non-null, or this throws. The stream is not read here; whoever
        // reads the posted map consumes it.
        val inputStream = response.body!!.byteStream()
        val map = holder.element
        // Two responses for one key: the first stream stays in the map and the second is closed at
        // once.
        if (!map.containsKey(key)){
            holder.element[key] = inputStream
            liveData.postValue(holder.element)
        } else {
            inputStream.close()
        }
    }
}
/**
 * Parses the reply kept at construction into a questionnaire Resource when the dialog's OK handler
 * runs, and posts it nowhere. Inside QuestionnaireRepository, the name SaveOkHandler resolves to
 * the nested class, which refetches the questionnaire instead.
 */
class SaveOkHandler(
        private val repository: QuestionnaireRepository,
        private val jsonObject: JSONObject) : OkListener {

    override fun okHandler() {

        repository.toQuestionnaireResource((repository.parseAnswersResponse(jsonObject)))
    }

}
/**
 * Calling the instance like a function requests bank validation metadata for the country code key
 * with one row, since loadExactMatch only uses the first entry of that reply. answer must be
 * non-null or the call throws before any request.
 */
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
                    answer!!,
                    false)
    }
}
/**
 * Requests at most 10 control-key rows for the country. fetchBankRelatedValidation asks for
 * Int.MAX_VALUE rows of the same data, so keys beyond the tenth are dropped only on this path.
 */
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
                    answer!!,
                    false)
    }
}
/**
 * Requests IBAN metadata with one row; loadExactMatch only reads the first entry. No live data is
 * posted for this data type.
 */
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
                    answer!!,
                    false)
    }
}
/**
 * Requests postal-code validation metadata, passing flag as isPo so the result goes to the PO or
 * the regular postal-code values. Twenty rows are asked for, but applyPostalCodeRegex only reads
 * the first.
 */
class ZipCodeValidationFlagCoroutine(

        private val repository: QuestionnaireRepository,
        private val key: String,
        private val response: Response,
        private val item: ItemsItem,
        private val answer: AnswersItem?,
        private val flag: Boolean
) {

    operator fun invoke() {
            repository.loadExactMatch(
                    key,
                    response,
                    "ZipCodeValidationMetadata",
                    20,
                    item,
                    answer!!,
                    flag)
    }
}
/**
 * Same request as ZipCodeValidationFlagCoroutine with isPo fixed to false, so only the regular
 * postal-code values are reset and filled.
 */
class ZipCodeValidationMetadataCoroutine(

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
                    "ZipCodeValidationMetadata",
                    20,
                    item,
                    answer!!,
                    false)
    }
}
/**
 * Copies every top-level key of the reply into an insertion-ordered map of strings, then replaces
 * either the PO or the regular region map on answer and posts the answer. It reads the reply
 * object itself, not a "data" array as the nested SapRegionParamsCallback does.
 */
class SapRegionParamsCallback(
        private val isPo: Boolean,
        private val answer: AnswersItem,
        private val repository: QuestionnaireRepository)
    : JSONObjectRequestListener {

    /**
     * On failure, the maps already on answer are left as they were, and the error is broadcast as
     * SapRegionErrorEvent for the screen to react to.
     */
    override fun onError(anError: ANError) {
        Logger.getInstance().logError(javaClass, Log.getStackTraceString(anError))
        EventBus.getDefault().post(SapRegionErrorEvent())
    }

    override fun onResponse(response: JSONObject) {
        val iterator = response.keys()
        val regionMapParams = LinkedHashMap<String, String>()
        while (iterator.hasNext()) {
            val key = iterator.next()
            // optString turns non-string values such as numbers or booleans into their text form.
            // For example, {"A":1} stores "A" -> "1".
            regionMapParams[key] = response.optString(key)
        }

        if (isPo) {
            answer.poSapRegionParameters = LinkedHashMap(regionMapParams)
            repository.viewModel.getUpdatedAnswerLiveData().postValue(Resource.Success(answer))
        } else {
            answer.sapRegionParameters = LinkedHashMap(regionMapParams)
            repository.viewModel.getUpdatedAnswerLiveData().postValue(Resource.Success(answer))
        }
    }
}
/**
 * Subclassing TypeToken keeps the generic type at runtime for Gson. The three Response tokens are
 * interchangeable. The repository's own parse methods create anonymous tokens instead.
 */
class ResponseTypeToken : TypeToken<Response>()
class ResponseTypeTokenAlt : TypeToken<Response>()
class ResponseTypeTokenThird : TypeToken<Response>()
class MasterDataTypeToken : TypeToken<MasterData>()
class ExactMatchTypeToken : TypeToken<ExactMatch>()
/**
 * On success, posts Success when the parsed reply has items and Error otherwise. On failure, only
 * logs, so liveData keeps its previous value.
 */
class TaxMetadataCallback(
        private val liveData: MutableLiveData<Resource<Response>>,
        private val repository: QuestionnaireRepository)
    : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        Log.i(repository.tag, "onResponse - getTaxMetadata ********** : " + anError.localizedMessage)
        Logger.getInstance().logError(
                javaClass, Log.getStackTraceString(anError))
    }

    override fun onResponse(response: JSONObject) {

        liveData.postValue(repository
                .toQuestionnaireResource(repository.parseQuestionnaire(response)))
    }
}
/**
 * On success, posts the raw reply as Success and ends the refreshing state. On failure, broadcasts
 * TimelineErrorEvent and leaves the refreshing flag untouched.
 */
class TimelineCallback(
        private val liveData: MutableLiveData<Resource<JSONObject>>,
        private val repository: QuestionnaireRepository)
    : JSONObjectRequestListener {

    override fun onError(anError: ANError) {

        Logger.getInstance().logDebug(repository.tag,
                "ANError ANError **************** " + anError.errorBody)
        EventBus.getDefault().post(TimelineErrorEvent())
    }

    override fun onResponse(response: JSONObject) {
        Logger.getInstance().logDebug(repository.tag,
                "getTimeline() - successful **************** " + response)
        liveData.postValue(repository.toJsonResource(response))
        repository.viewModel.getRefreshingLiveData().postValue(false)
    }
}
/**
 * Each reply posts a new map with a single entry under key. An observer therefore sees one
 * question's exact-match result per emission, not an accumulated map. The ExactMatch Resource is
 * always Success, even when empty.
 */
class ExactMatchMapCallback(
        private val key: String,
        private val repository: QuestionnaireRepository,
        private val liveData: MutableLiveData<HashMap<String, Resource<ExactMatch>>>)
    : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {

        val result = HashMap<String, Resource<ExactMatch>>()
        result[key] = repository.toExactMatchResource(
                repository.parseExactMatch(response))
        liveData.postValue(result)
    }
}
/**
 * Posts Error when the parsed master data has no entries, otherwise Success. Errors are only
 * logged, so liveData is not updated on failure.
 */
class MasterDataResourceCallback(
        private val liveData: MutableLiveData<Resource<MasterData>>,
        private val repository: QuestionnaireRepository)
    : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {

        liveData.postValue(repository.toMasterDataResource(
                repository.parseMasterData(response)))
    }
}
/**
 * Like ExactMatchMapCallback: every reply replaces the posted value with a one-entry map keyed by
 * key, so results for different keys are not merged.
 */
class MasterDataMapCallback(
        private val key: String,
        private val repository: QuestionnaireRepository,
        private val liveData: MutableLiveData<HashMap<String, Resource<MasterData>>>)
    : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {

        val result = HashMap<String, Resource<MasterData>>()
        result[key] = repository.toMasterDataResource(
                repository.parseMasterData(response))
        liveData.postValue(result)
    }
}
/**
 * Behaves exactly like MasterDataResourceCallback: the parsed master data becomes Success or
 * Error, and failures are only logged.
 */
class MasterDataLiveCallback(
        private val liveData: MutableLiveData<Resource<MasterData>>,
        private val repository: QuestionnaireRepository)
    : JSONObjectRequestListener {

    override fun onError(anError: ANError) {
        Log.e(repository.tag, "onError: " + anError.localizedMessage)
    }

    override fun onResponse(response: JSONObject) {
        liveData.postValue(repository.toMasterDataResource(
                repository.parseMasterData(response)))
    }
}
/**
 * Orders pairs by their second component read as a String. compareValues puts null before any
 * string, so ("x", null) sorts ahead of ("y", "Alpha"). A second value of any other type makes the
 * cast throw ClassCastException.
 */
class ItemNameComparator<T> : Comparator<Pair<*, *>> {

    override fun compare(left: Pair<*, *>, right: Pair<*, *>): Int {
        return compareValues(left.second as String?, right.second as String?)
    }
}

/**
 * Each public method starts one request, or in the bank case four, and returns at once. Results
 * arrive later on the passed LiveData, on viewModel, or through EventBus. State shared across
 * calls lives on viewModel and on the AnswersItem objects that callbacks mutate in place.
 */
class QuestionnaireRepository(qcontext: Context, questionnaireViewModel: QuestionnaireViewModel) :
    ChildrenMasterDataRepository {

    /**
     * Only read by loadLocalQuestionnaire, to open the bundled asset.
     */
    private val context = qcontext

    /**
     * Target of almost every callback's result. Nested callbacks reach it through their outer
     * reference.
     */
    val viewModel= questionnaireViewModel

    val tag = "QuestionnaireRepository"

    /**
     * Replaced whole by each country reply and handed to the view model in reply order. The sorted
     * name map is built separately.
     */
    private var countries: List<JSONObject> = ArrayList()


    /**
     * Parses the reply through its string form. Only JSONException is caught, with an empty
     * ExactMatch as the fallback; parseMasterData catches any Exception.
     */
    fun parseExactMatch(responseFrom: JSONObject): ExactMatch {
        val gson = Gson()
        try {
            val exactMatch = gson.fromJson<ExactMatch>(responseFrom.toString(),object : TypeToken<ExactMatch>() {}.type)
            Logger.getInstance().logDebug(tag,"Answers Count:  ******* ${exactMatch.data?.size}")
            return exactMatch
        } catch (e: JSONException) {
            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(e))
        }
        return ExactMatch()
    }

    /**
     * Any exception during parsing is logged and yields an empty MasterData. toMasterDataResource
     * turns that into an Error when its data is null or empty.
     */
    fun parseMasterData(responseFrom: JSONObject):MasterData {
        val gson = Gson()
        try {
            val masterData = gson.fromJson<MasterData>(responseFrom.toString(),object : TypeToken<MasterData>() {}.type)
            Logger.getInstance().logDebug(tag,"Answers Count:  ******* ${masterData.data?.size}")
            return masterData
        } catch (e: Exception) {
            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(e))
        }
        return MasterData()
    }

    /**
     * Always Success; nothing in the JSON is checked.
     */
    fun toJsonResource(response: JSONObject): Resource<JSONObject> {
        return Resource.Success(response)
    }

    /**
     * Builds a code-to-name map from the "key" and "Name" fields of each country object. If two
     * objects share a key, the later name wins.
     */
    private fun processCountryResponse(array: JSONArray) {
        countries = CommonUtils.toJsonObjectList(array)
        // Example: [{"key":"B","Name":"Alpha"},{"key":"A","Name":"Beta"}] gives {B=Alpha, A=Beta}
        // after the sort by name below.
        val countryCodesAndNames = countries.associate { it.optString("key") to it.optString("Name") }
        // Countries sorted by their display name
        val sortedCodesAndNames = countryCodesAndNames.toList().sortedBy { it.second }.toMap()
        // LinkedHashMap keeps the name order produced by the sort. The full JSON objects are
        // passed in their original reply order.
        viewModel.setCountries(countries as ArrayList<JSONObject>,
            LinkedHashMap(sortedCodesAndNames)
        )
        Logger.getInstance().logDebug(tag," processCountryResponse() - Success   ************************ $sortedCodesAndNames")
    }

    /**
     * Sends query as a type-ahead key with locale "en", because commoditySearch is true. For a
     * DataType other than the three handled by buildMasterDataSearch, the request body is empty.
     * The callback is the nested MasterDataLiveCallback.
     */
    override fun fetchMasterDataSearch(dataType:DataType, query: String, sLiveData: MutableLiveData<Resource<MasterData>>) {
        val map = buildMasterDataSearch(dataType, query, true)
        NetworkingService.getInstance().anQuestionnaireAPIsPOST("masterdata/search",
            map, null, MasterDataLiveCallback(sLiveData, this))
    }

    /**
     * Clears nothing itself. It binds the same viewModel into ten static helpers that work on
     * questionnaire data. fetchQuestionnaireSuspend, loadQuestionnaire and the nested
     * SaveOkHandler call it before a questionnaire is loaded, so those helpers use the current
     * view model.
     */
    override fun clearAllCaches() {
        ErrorValidationUtils.setViewModel(viewModel)
        BackGroundMappingUtilCalculator.setQModel(viewModel)
        QuestionnaireHolder.setQModel(viewModel)
        RepeatableAnswerManager.setQuestionnaireViewModel(viewModel)
        BankValidationSupport.setQuestionnaireViewModel(viewModel)
        ExtendedAddressErrorValidationUtils.attachViewModel(viewModel)
        VisibilityConditionsUtil.setViewModel(viewModel)
        EditabilityConditionsUtil.initialize(viewModel)
        QuestionnaireValidations.setViewModel(viewModel)
        QuestionEditability.bindQuestionnaireModel(viewModel)
    }

    /**
     * Saves the current answers as a draft. It runs on the calling thread and posts a refreshed
     * Resource without waiting for the server.
     */
    private fun saveQuestionnaire(
        liveData: MutableLiveData<Resource<Response>>,
        docId: String,
    ) {
        // liveData.value and its data must both be non-null, or this throws before any flag is
        // changed.
        Logger.getInstance().logDebug(tag,"saveQuestionnaires - MutableLiveData<Resource<Response>> ******* ${liveData.value!!.data!!.answers}")
        viewModel.getSubmittingFlow().value = false
        viewModel.getShowErrorsFlow().value = false
        viewModel.getEditModeFlow().value = true
        // Passing true raises the answer-changed flag now, and sets refreshing to true about two
        // seconds later.
        setLoadingState(true)
        // With any validation errors, no request is sent. The flags above are still changed, and
        // the data is still reposted below.
        if (viewModel.getErrorCount() == 0) {
            // true marks the request as a draft. submitQuestionnaires sends false for a final
            // submit.
            val obj = buildSubmitRequest(liveData, true)
            if (obj != null) {
                NetworkingService.getInstance().anQuestionnaireAPIsPOST(
                    "submitQuestionnaire", obj,
                    docId, SubmitResponseCallback(liveData))
            }
        }
        // Reposts the same Response right away, so observers re-render whether the save later
        // succeeds or fails.
        liveData.postValue(toQuestionnaireResource(liveData.value!!.data!!))
    }

    /**
     * Sets the answer-changed flag to reset and clears refreshing now; the background thread
     * reverses both after two seconds. Example: reset = true gives answer-changed true and
     * refreshing false at once, then answer-changed false and refreshing true about two seconds
     * later.
     */
    fun setLoadingState(reset : Boolean) {
        viewModel.getAnswerChangedFlow().value = reset
        viewModel.getRefreshingLiveData().value = false
        // Restores the flags after a short delay on a background thread
        val handlerThread = HandlerThread("TesHandlerThread")
        // Each call starts its own HandlerThread. quitSafely at the end of the runnable stops it
        // once the delayed work is done.
        handlerThread.start()
        val handler = Handler(handlerThread.looper)
        handler.post(object : Runnable {
            override fun run() {
                Thread.sleep(2000)
                viewModel.getAnswerChangedFlow().value = false
                // postValue is used because this runs on the background looper, not the main
                // thread.
                viewModel.getRefreshingLiveData().postValue(reset)
                handlerThread.quitSafely()
            }
        })
    }

    /**
     * A saved draft shows its save time; a failed save the submit error. saveQuestionnaire
     * reposts its live data without waiting for this callback.
     */
    inner class SubmitResponseCallback(val liveData: MutableLiveData<Resource<Response>>) : JSONObjectRequestListener {
        /**
         * Only raises the saved flag; the reply body is not read.
         */
        override fun onResponse(response: JSONObject) {
            viewModel.getAnswerSavedFlow().value = true
        }

        override fun onError(anError: ANError) {
            // A failed save leaves the live data as saveQuestionnaire already posted it and only
            // shows the submit error dialog.
            UpdateDialogHelper.getInstance().showMessageBox(
                ApplicationState.instance!!.getString(R.string.SUBMIT_ERROR_ALERT_TITLE),
                ApplicationState.instance!!.getString(R.string.SUBMIT_ERROR_ALERT_MESSAGE),
                true, null
            )
        }
    }

    /**
     * Any parse failure is logged and yields an empty Response. toQuestionnaireResource reports
     * that as an Error when its items are null or empty.
     */
    fun parseQuestionnaire(response: JSONObject): Response {
        val gson = Gson()
        return try {
            gson.fromJson<Response>(response.toString(),object : TypeToken<Response>() {}.type)
        } catch (e: java.lang.Exception) {
            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(e))
            Response()
        }
    }

    /**
     * Only items is checked. A Response with items but null answers is still Success, and later
     * code that uses answers!! would throw on it.
     */
    fun toQuestionnaireResource(response: Response): Resource<Response> {
        if (response.items == null || response.items!!.isEmpty()) {
            return Resource.Error("Unable to Load the Questionnaire Data or Questionnaire Empty")
        }else{
            return Resource.Success(response)
        }
    }

    /**
     * Copies nine bank validation rules from the first metadata entry onto the answer. optString
     * stores "" for any missing key.
     */
    private fun applyBankingMetData(item: ItemsItem, item1: AnswersItem, obj: JSONObject) {
        item1.bankValidationParameters.accountHolderNameCheckRule = obj.optString("AccountHolderNameCheckRule")
        item1.bankValidationParameters.accountHolderNameRegex = obj.optString("AccountHolderNameRegex")
        item1.bankValidationParameters.accountHolderNameSize = obj.optString("AccountHolderNameSize")
        item1.bankValidationParameters.accountNumberCheckRule = obj.optString("AccountNumberCheckRule")
        item1.bankValidationParameters.accountNumberRegex = obj.optString("AccountNumberRegex")
        item1.bankValidationParameters.accountNumberSize = obj.optString("AccountNumberSize")
        item1.bankValidationParameters.bankKeyCheckRule = obj.optString("BankKeyCheckRule")
        item1.bankValidationParameters.bankKeyRegex = obj.optString("BankKeyRegex")
        item1.bankValidationParameters.bankKeySize = obj.optString("BankKeySize")
        // Posts to the attachment answer live data, not the general answer live data used by
        // setControlKeyData.
        viewModel.getAttachmentAnswerLiveData().postValue(Resource.Success(item1))
        Logger.getInstance().logDebug(tag," setBankingMetData -  Answer  ************************ ${item1.bankValidationParameters}")
    }

    /**
     * Builds the selectable control keys from every entry in "data". getJSONArray throws if "data"
     * is missing, but loadExactMatch only calls this after seeing a non-empty array.
     */
    private fun setControlKeyData(obj: JSONObject, item: AnswersItem, item1: ItemsItem) {
        val jsonArray = obj.getJSONArray("data")
        val keyValueMap = linkedMapOf<String, String>()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val active = jsonObject.optBoolean("Active")
            // Entries whose "Active" is missing or false are skipped.
            if (active) {
                val keyId = jsonObject.optString("ControlKeyCode")
                // Example: {"ControlKeyCode":"01","ControlKeyDesc":"Checking","Active":true} maps
                // "01" to "Checking [ 01 ]".
                val value = jsonObject.optString("ControlKeyDesc") + " [ "+ jsonObject.optString("ControlKeyCode") + " ]"
                // A repeated code keeps its first position in the LinkedHashMap but takes the
                // later entry's label.
                keyValueMap[keyId] = value
            }
        }
        // Replaces the whole map, so keys from a previous country do not survive.
        item.bankValidationParameters.controlKeyValues = keyValueMap
        viewModel.getAnswerLiveData().postValue(Resource.Success(item))
        Logger.getInstance().logDebug(tag,"setControlKeyData() - ********** currentAnswer ${item.bankValidationParameters.controlKeyValues}")
    }

    /**
     * Copies the IBAN format, length and regex from the first metadata entry. Unlike the other
     * setters, it posts nothing to any live data.
     */
    private fun setIbanData(item: ItemsItem, item1: AnswersItem, obj: JSONObject) {
        item1.bankValidationParameters.IBANFormat = obj.optString("IBANFormat")
        item1.bankValidationParameters.IBANLength = obj.optString("IBANLength")
        item1.bankValidationParameters.IBANRegex = obj.optString("IBANRegex")
        Logger.getInstance().logDebug(tag," setIBANData() -  Answer  ************************ ${item1.bankValidationParameters}")
    }

    /**
     * Fills the postal-code regex and error message for the answer type of the parent question.
     * Answer types other than the three listed are left unchanged.
     */
    private fun applyPostalCodeRegex(item: ItemsItem, obj: JSONObject, item1: AnswersItem, isPo:Boolean
    ) {
        when (item.answerType) {
            AnswerType.Address.value -> {
                item1.addressPostalCodeRegex.regex = obj.optString("Regex")
                // The localized POSTALCODE_ERROR_REGEX string gets the reply's ZipFormat through
                // String.format, so the stored message shows the expected format.
                item1.addressPostalCodeRegex.regexErrorString = String.format(
                    ApplicationState.instance!!.getString(R.string.POSTALCODE_ERROR_REGEX),
                    obj.optString("ZipFormat")
                )
            }

            AnswerType.BankAccount.value -> {
                item1.bankValidationParameters.postalCodeRegex = obj.optString("Regex")
                item1.bankValidationParameters.postalCodeErrorMessage = String.format(
                    ApplicationState.instance!!.getString(R.string.POSTALCODE_ERROR_REGEX),
                    obj.optString("ZipFormat")
                )
                // Only the BankAccount branch posts, and it posts to the tax answer live data. The
                // two address branches only mutate the answer.
                viewModel.getTaxAnswerLiveData().postValue(Resource.Success(item1))
            }

          AnswerType.ExtendedAddress.value ->{
                if (isPo){
                    // zipFormat holds the formatted error message, not the raw ZipFormat from the
                    // reply; the raw pattern goes into regex.
                    item1.pOPostalCodeRegexValues.zipFormat = String.format(
                        ApplicationState.instance!!.getString(R.string.POSTALCODE_ERROR_REGEX),
                        obj.optString("ZipFormat")
                    )
                    item1.pOPostalCodeRegexValues.regex = obj.optString("Regex")
                    Logger.getInstance().logDebug(tag," setPostalCodeRegexValues() -  POPostalCodeRegexValues - currentAnswer  ************************ ${item1.pOPostalCodeRegexValues}")
                }else{
                    item1.postalCodeRegexValues.zipFormat = String.format(
                        ApplicationState.instance!!.getString(R.string.POSTALCODE_ERROR_REGEX),
                        obj.optString("ZipFormat")
                    )
                    item1.postalCodeRegexValues.regex = obj.optString("Regex")
                    Logger.getInstance().logDebug(tag," setPostalCodeRegexValues() -  PostalCodeRegexValues - currentAnswer  ************************ ${item1.postalCodeRegexValues}")
                }

            }


        }
    }

    /**
     * Posts one exact-match request filtered to a single country and routes the first entry (or,
     * for control keys, every entry) of the reply to the matching setter. The setter is chosen by
     * dataType. Any dataType other than the four compared below sends the request but ignores the
     * reply.
     */
    fun loadExactMatch(cCode: String,
                       qResponse: Response,
                       dataType: String,
                       rows: Int,
                       parentQuestion: ItemsItem, currentAnswer: AnswersItem,
                       isPo:Boolean){
        val params = JSONObject()
        params.putOpt("dataType", dataType)
        params.putOpt("showHierarchyDisplayName", true)
        params.putOpt("rows", rows)
        params.putOpt("browse", true)
        // A null questionnaireLocale throws here, before the answer is reset or anything is sent.
        params.putOpt("locale", qResponse.questionnaireLocale!!)
        val array = JSONArray()
        array.put(cCode)
        val filtersJson = JSONObject()
        // Example: cCode "X" gives "filters":{"CountryCode":["X"]}. Unlike putFilterList, browse
        // is sent as a boolean.
        filtersJson.putOpt("CountryCode", array)
        params.putOpt("filters", filtersJson)
        Logger.getInstance().logDebug(tag, params.toString())
        // The holders are reset before the request, so a field that the reply does not fill ends
        // up empty instead of keeping the previous country's values.
        when(parentQuestion.answerType){
            AnswerType.ExtendedAddress.value ->{
                if(isPo){
                    currentAnswer.pOPostalCodeRegexValues= PostalCodeRegexValues()
                }else{
                    currentAnswer.postalCodeRegexValues= PostalCodeRegexValues()
                }
            }
            AnswerType.Address.value ->{
                currentAnswer.addressPostalCodeRegex= AddressPostalCodeRegex()
            }
            // For BankAccount, both postal-code value holders are reset. The BankAccount reply
            // itself is written into bankValidationParameters by applyPostalCodeRegex.
            AnswerType.BankAccount.value ->{
                currentAnswer.pOPostalCodeRegexValues= PostalCodeRegexValues()
                currentAnswer.postalCodeRegexValues= PostalCodeRegexValues()
            }
        }
        NetworkingService.getInstance().anQuestionnaireAPIsPOST("masterdata/exactMatch", params, null,
            object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    // isNull is true both when "data" is absent and when it is JSON null; in both
                    // cases the answer keeps its reset holders.
                    if(!response.isNull("data")){
                        Logger.getInstance().logDebug(tag,"getParameters exactmatch API ******** $dataType **** $response")
                        if(dataType == "BankValidationMetadata" &&
                            response.getJSONArray("data")!= null && response.getJSONArray("data").length()>0){
                            applyBankingMetData(parentQuestion,currentAnswer,response.getJSONArray("data")[0] as JSONObject)
                        }else if(dataType == "BankControlKeyMetadata" &&
                            response.getJSONArray("data")!= null){
                            // An empty control-key list still posts an empty map, so a selector
                            // showing the previous country's keys is cleared.
                            if(response.getJSONArray("data").length()>0){
                                setControlKeyData(response,currentAnswer,parentQuestion)
                            }else{
                                val emptyKeyValueMap = LinkedHashMap<String, String>()
                                currentAnswer.bankValidationParameters.controlKeyValues=emptyKeyValueMap
                                viewModel.getAnswerLiveData().postValue(Resource.Success(currentAnswer))
                            }
                        }
                        else if(dataType == "BankIBANMetadata" &&
                            response.getJSONArray("data")!= null && response.getJSONArray("data").length()>0){
                            setIbanData(parentQuestion,currentAnswer,response.getJSONArray("data")[0] as JSONObject)
                        }
                        else if(dataType == "ZipCodeValidationMetadata" &&
                            response.getJSONArray("data")!= null && response.getJSONArray("data").length()>0){
                            // isPo only matters for ExtendedAddress, where it chooses the PO or
                            // the regular postal-code values.
                            applyPostalCodeRegex(parentQuestion,response.getJSONArray("data")[0] as JSONObject,currentAnswer, isPo)
                        }
                    }
                }

                // A failed lookup leaves the holders reset above and broadcasts
                // ExactMatchErrorEvent.
                override fun onError(anError: ANError) {
                    Logger.getInstance().logError(tag,Log.getStackTraceString(anError))
                    EventBus.getDefault().post(ExactMatchErrorEvent())
                }
            })
    }

    /**
     * Builds an exact-match request for the given keys. The dataType field is set only for
     * commodity, region and department types; any other type sends no dataType at all.
     */
    fun buildExactMatchRequest(masterDataType: DataType, dataType: String, key: List<String>): JSONObject {
        val params = JSONObject()
        when(masterDataType.value){
            DataType.CommodityType.value -> {
                params.putOpt("dataType", DataType.CommodityType.value)
            }
            DataType.RegionType.value-> {
                params.putOpt("dataType", DataType.RegionType.value)
            }
            DataType.DepartmentType.value-> {
                params.putOpt("dataType", DataType.DepartmentType.value)
            }
        }
        params.putOpt("showHierarchyDisplayName", true)
        // rows is sent as the string "2147483647", not as a number.
        params.putOpt("rows", Int.MAX_VALUE.toString())
        // The dataType string is the filter key. For example, dataType "F" with keys ["a","b"]
        // adds "filters":{"F":["a","b"]}, browse "true" and locale "en".
        putFilterList(params, key, dataType)
        return params
    }

    /**
     * Serialises the current answers into the submit body. It returns null when the JSON
     * conversion fails, and both callers then skip the request.
     */
    fun buildSubmitRequest(qLiveData: MutableLiveData<Resource<Response>>, draft : Boolean): JSONObject? {
        try {
            val answerItems = ArrayList<QuestionnaireRequestAnswerItem>()
            val answers = qLiveData.value?.data?.answers
            // Answers must be non-null. A null list throws NullPointerException, which the
            // JSONException catch does not handle.
            for (answersItem in answers!!) {
                // Items flagged clientSideEmptyItem are left out of the request.
                if(!answersItem.clientSideEmptyItem){
                    answerItems.add(QuestionnaireRequestAnswerItem.ModelMapper.from(answersItem))
                }
            }
            val externalSupplierData = qLiveData.value?.data?.externalSupplierData
            val selfRegistration = qLiveData.value?.data?.isSelfRegistration
            val workspaceId = qLiveData.value?.data?.workspaceId
            val request = QuestionnaireRequest(answerItems, draft,externalSupplierData, selfRegistration, workspaceId)
            val gson = Gson()
            // Gson serialises the request model and JSONObject re-parses it. With Gson's default
            // settings, null fields are omitted from the body.
            return JSONObject(gson.toJson(request))
        } catch (e: JSONException) {
            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(e))
        }
        return null
    }

    /**
     * Looks up the exact master data entries for matchKey. The nested ExactMatchMapCallback posts
     * the result in a one-entry map keyed by questionID.
     */
    override fun fetchExactMatch(questionID: String, masterDataType: DataType, dataType: String, mLiveData: MutableLiveData<HashMap<String,Resource<ExactMatch>>>,
                                 matchKey: List<String>){
        val map = buildExactMatchRequest(masterDataType, dataType, matchKey)
        NetworkingService.getInstance().anQuestionnaireAPIsPOST("masterdata/exactMatch", map, null,
            ExactMatchMapCallback(questionID, this, mLiveData))
    }
    /**
     * Builds a master-data search for one of three data types. Any other type returns an empty
     * object. commoditySearch selects a type-ahead search rather than a filtered browse.
     */
    fun buildMasterDataSearch(dataType: DataType, key: String, commoditySearch: Boolean): JSONObject {
        val map = JSONObject()
        when(dataType.value){
            DataType.CommodityType.value -> {
                map.putOpt("dataType", DataType.CommodityType.value)
                map.putOpt("showHierarchyDisplayName", true)
                map.putOpt("rows", Int.MAX_VALUE.toString())
                // Unlike region and department, the commodity branch does not turn "All" into "",
                // so "All" is sent as a literal key.
                putSearchFilter(map, key, commoditySearch, DataType.CommodityType.filterKey)
            }
            DataType.RegionType.value-> {
                map.putOpt("dataType", DataType.RegionType.value)
                map.putOpt("showHierarchyDisplayName", true)
                map.putOpt("rows", Int.MAX_VALUE.toString())
                // Example: RegionType, "All" and commoditySearch false give "filters":{<region
                // filter key>:[""]} with browse "true".
                putSearchFilter(map, if(key == "All") "" else key, commoditySearch, DataType.RegionType.filterKey)
            }
            DataType.DepartmentType.value-> {
                map.putOpt("dataType", DataType.DepartmentType.value)
                map.putOpt("showHierarchyDisplayName", true)
                map.putOpt("rows", Int.MAX_VALUE.toString())
                putSearchFilter(map, if(key == "All") "" else key, commoditySearch, DataType.DepartmentType.filterKey)
            }
        }
        return map
    }

    /**
     * Posts a new one-entry map keyed by key for every reply, replacing any earlier map rather
     * than merging with it. Failures are only logged, and the error details are not included in
     * the log.
     */
    class MasterDataMapCallback(val key: String,
                                val outer: QuestionnaireRepository,
                                val cLiveData: MutableLiveData<HashMap<String,Resource<MasterData>>>) : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {
            cLiveData.postValue(hashMapOf(key to outer.toMasterDataResource(outer.parseMasterData(response))))
        }

        override fun onError(anError: ANError) {
            Logger.getInstance().logError(QuestionnaireRepository::class.java, Unit.toString())
        }
    }

    /**
     * Posts Success or Error for the parsed master data. Failures are only logged, and
     * cLiveData-style keying is not used here.
     */
    class MasterDataLiveCallback(
        val sLiveData: MutableLiveData<Resource<MasterData>>,
        val outer: QuestionnaireRepository
    ) : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {
            sLiveData.postValue(outer.toMasterDataResource(outer.parseMasterData(response)))
        }

        override fun onError(anError: ANError) {
            Logger.getInstance().logError(QuestionnaireRepository::class.java, Unit.toString())
        }
    }

    /**
     * Same behaviour as MasterDataLiveCallback; it is the callback fetchAllMasterData uses.
     */
    class MasterDataResourceCallback(
        val mLiveData: MutableLiveData<Resource<MasterData>>,
        val outer: QuestionnaireRepository
    ) : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {
            mLiveData.postValue(outer.toMasterDataResource(outer.parseMasterData(response)))
        }

        override fun onError(anError: ANError) {
            Logger.getInstance().logError(QuestionnaireRepository::class.java, Unit.toString())
        }
    }
    /**
     * Error when data is null or empty, Success otherwise. An empty search result therefore
     * reaches observers as Error with a fixed message.
     */
    fun toMasterDataResource(response: MasterData): Resource<MasterData> {
        if (response.data == null || response.data!!.isEmpty()) {
            return Resource.Error("Unable to Load the Master Data")
        }else{
            return Resource.Success(response)
        }
    }

    /**
     * Reads the bundled asset prodn.json into a buffer sized by available() and decodes it as
     * UTF-8. An IOException is logged and an empty string is returned.
     */
    fun readProdnJson(context: Context): String {
        return try {
            val ins: InputStream = context.assets.open("prodn.json")
            val size: Int = ins.available()
            val buffer = ByteArray(size)
            ins.read(buffer)
            ins.close()
            String(buffer)
        } catch (e: IOException) {
            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(e))
            ""
        }
    }

    /**
     * Parses the bundled questionnaire. Only JSONException is caught, and it falls back to an
     * empty Response.
     */
    fun loadLocalQuestionnaire(): Response {
        val gson = Gson()
        return try {
            val response = gson.fromJson<Response>(readProdnJson(context), object : TypeToken<Response>() {}.type)
            // The count log dereferences answers, so a parsed Response without answers throws
            // here.
            Logger.getInstance().logDebug(tag,"Answers Count:  ******* ${response!!.answers!!.size}")
            return response
        } catch (e: JSONException) {
            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(e))
            Response()
        }
    }

    /**
     * Requests every entry of the type as a filtered browse. Commodity sends the filter ["All"];
     * region and department send [""].
     */
    override suspend fun fetchAllMasterData(
        dataType: DataType, mLiveData: MutableLiveData<Resource<MasterData>>
    ) {
        val map = buildMasterDataSearch(dataType, "All", false)
        NetworkingService.getInstance().anQuestionnaireAPIsPOST("masterdata/search", map, null,
            MasterDataResourceCallback(mLiveData, this))
    }

    /**
     * Requests the regions of one country. The region map on the answer is reset only for
     * ExtendedAddress questions, and the PO or regular map is chosen by isPo.
     */
    override fun fetchSapRegions(
        cCode: String, qResponse: Response, parentQuestion: ItemsItem, currentAnswer: AnswersItem,
        isPo: Boolean) {
        if(parentQuestion.answerType==AnswerType.ExtendedAddress.value){
            if(isPo){
                currentAnswer.poSapRegionParameters = LinkedHashMap()
            }else{
                currentAnswer.sapRegionParameters = LinkedHashMap()
            }
        }
        val params = HashMap<String, String>()
        params["countryCode"] = cCode
        // A null questionnaireLocale throws here, after the reset but before the request.
        params["locale"] = qResponse.questionnaireLocale!!
        // A GET with query parameters. Inside the repository, SapRegionParamsCallback resolves to
        // the nested class, which reads the "data" array.
        NetworkingService.getInstance().anQuestionnaireAPIsGET("masterdata/sapRegions", params,
            SapRegionParamsCallback(isPo, currentAnswer, this))
    }

    /**
     * Turns each entry of "data" into a "Name [ Code ]" label keyed by region code and posts the
     * answer to the answer live data.
     */
    class SapRegionParamsCallback(val isPo: Boolean, val currentAnswer: AnswersItem, val outer: QuestionnaireRepository) : JSONObjectRequestListener {
        override fun onResponse(jsonResponse: JSONObject) {
            try {
                val sapRegionParams = jsonResponse.getJSONArray("data")
                val keyValueMap = linkedMapOf<String, String>()
                // An empty array leaves the region maps as they are (empty, for ExtendedAddress,
                // after the reset) but still posts the answer.
                if (sapRegionParams.length() > 0) {
                    for (i in 0 until sapRegionParams.length()) {
                        val jsonObject = sapRegionParams.getJSONObject(i)
                        val regionCode = jsonObject.optString("RegionCode")
                        val regionName = jsonObject.optString("RegionName")
                        // Example: {"RegionCode":"01","RegionName":"North"} gives "01" -> "North [
                        // 01 ]". A repeated code keeps its first position with the later label.
                        keyValueMap[regionCode] = "$regionName [ $regionCode ]"
                    }

                    if (isPo){
                        currentAnswer.poSapRegionParameters = keyValueMap
                    }else{
                        currentAnswer.sapRegionParameters = keyValueMap
                    }

                }
                outer.viewModel.getAnswerLiveData().postValue(Resource.Success(currentAnswer))
                Logger.getInstance().logDebug(
                    "theSapRegionsSpinner",
                    "currentAnswer.sapRegionParameters ************************ " + currentAnswer.sapRegionParameters
                )
            } catch (e: Exception) {
                Logger.getInstance().logError(
                    QuestionnaireRepository::class.java,
                    Unit.toString()
                )
            }
        }

        override fun onError(anError: ANError) {
            Logger.getInstance().logError(
                QuestionnaireRepository::class.java,
                Unit.toString()
            )
        }

    }

    /**
     * putOpt with a null value adds nothing, so the request carries no "filters" key. rows is sent
     * as a number here, unlike the string used by the master-data builders. Any exception while
     * building or sending, including a missing locale, is only logged.
     */
    override fun fetchCountries(qResponse: Response) {
        try {
            val params = JSONObject()
            params.putOpt("dataType", "Country")
            params.putOpt("showHierarchyDisplayName", true)
            params.putOpt("rows", Int.MAX_VALUE)
            params.putOpt("locale", qResponse.questionnaireLocale!!)
            params.putOpt("filters", null)
            Logger.getInstance().logDebug(tag,params.toString())
            NetworkingService.getInstance().anQuestionnaireAPIsPOST("masterdata/search", params, null,
                object : JSONObjectRequestListener {
                    override fun onResponse(response: JSONObject) {
                        // The response is processed only when it carries a non-null "data" value,
                        // which must then be an array.
                        if(!response.isNull("data")){
                            processCountryResponse(response.getJSONArray("data"))
                        }
                    }

                    override fun onError(anError: ANError) {
                        Logger.getInstance().logError(tag,Log.getStackTraceString(anError))
                    }
                })
        }catch (e: Exception){
            Logger.getInstance().logError(tag, "fetchCountries() - Exception ******* " + e.toString())
        }
    }

    /**
     * Adds the given keys as one array under filterKey, and sets browse to the string "true" and
     * locale to "en". Any existing "filters" on obj is replaced.
     */
    private fun putFilterList(obj: JSONObject, aList: List<String>, filterKey: String) {
        val filtersJson = JSONObject()
        val keyValueArray = JSONArray()
        for (item in aList) {
            keyValueArray.put(item)
        }
        filtersJson.putOpt("$filterKey", keyValueArray)
        obj.putOpt("filters", filtersJson)
        obj.putOpt("browse", "true")
        obj.putOpt("locale", "en")
    }


    /**
     * With exactSearch, key becomes the type-ahead key and locale is "en"; putOpt skips a null
     * key. Otherwise, key becomes the only element of the filter array and browse is set; no
     * locale is added.
     */
    private fun putSearchFilter(obj: JSONObject, key: String?, exactSearch: Boolean, filterKey: String) {
        if(exactSearch){
            obj.putOpt("typeAheadKey", key)
            obj.putOpt("locale", "en")
        }else{
            val aList = arrayOf(key)
            val filtersJson = JSONObject()
            val keyValueArray = JSONArray()
            for (item in aList) {
                keyValueArray.put(item)
            }
            filtersJson.putOpt("$filterKey", keyValueArray)
            obj.putOpt("filters", filtersJson)
            obj.putOpt("browse", "true")
        }
    }

    /**
     * Posts a fresh one-entry map keyed by questionID for every reply. Failures are logged and
     * printed, and mLiveData is not updated.
     */
    class ExactMatchMapCallback(
        val questionID: String,
        val outer: QuestionnaireRepository,
        val mLiveData: MutableLiveData<HashMap<String, Resource<ExactMatch>>>
    ) : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {
            mLiveData.postValue(hashMapOf(questionID to outer.toExactMatchResource(outer.parseExactMatch(response))))
        }

        override fun onError(anError: ANError) {
            Logger.getInstance().logError(QuestionnaireRepository::class.java, Unit.toString())
            print(anError)
        }
    }

    /**
     * Always Success, even when the ExactMatch carries no data, unlike toMasterDataResource.
     */
    fun toExactMatchResource(response: ExactMatch): Resource<ExactMatch> {
        return Resource.Success(response)
    }

    /**
     * Resets the PO or regular postal-code values, then starts one postal-code lookup on an IO
     * coroutine. The lookup only enqueues a request, so the coroutine finishes at once and the
     * reply arrives through loadExactMatch's callback.
     */
    override fun fetchPostalCodeValidation(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem,
        isPo: Boolean
    ) {
        if(isPo){
            currentAnswer.pOPostalCodeRegexValues= PostalCodeRegexValues()
        }else{
            currentAnswer.postalCodeRegexValues= PostalCodeRegexValues()
        }
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            Logger.getInstance().logError(tag, "getBankRelatedValidationData() API -  Exception ******* " + e.toString())
        }) {
            try {
                // An exception thrown inside async goes to the parent's CoroutineExceptionHandler,
                // not to the surrounding catch, which only sees failures in starting the async
                // block.
                async {
                    loadExactMatch(cCode, qResponse, "ZipCodeValidationMetadata", 1, parentQuestion, currentAnswer, isPo)
                }
            } catch (e: java.lang.Exception) {
                Logger.getInstance().logError(tag,
                    "getBankRelatedValidationData() API -  Exception ******* ")
            }
        }
    }

    /**
     * Replaces the answer's bankValidationParameters with a fresh object, then fires four
     * independent lookups that fill different fields of it. Their replies can arrive in any order.
     */
    override fun fetchBankRelatedValidation(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem
    ) {
        currentAnswer.bankValidationParameters= BankValidationParameters()
        CoroutineScope(Dispatchers.IO).launch(CoroutineExceptionHandler { _, e ->
            Logger.getInstance().logError(tag, "getBankRelatedValidationData() API -  Exception ******* " + e.toString())
        }) {
            try {
                async {
                    loadExactMatch(cCode, qResponse, "BankValidationMetadata", 1, parentQuestion, currentAnswer, false)
                }
                async {
                    // Int.MAX_VALUE rows, so every control key of the country is returned. The
                    // other three lookups only use the first entry.
                    loadExactMatch(cCode, qResponse, "BankControlKeyMetadata", Int.MAX_VALUE, parentQuestion, currentAnswer, false)
                }
                async {
                    loadExactMatch(cCode, qResponse, "BankIBANMetadata", 1, parentQuestion, currentAnswer, false)
                }
                async {
                    // For a BankAccount question, this reply fills the postal-code regex inside
                    // bankValidationParameters and posts to the tax answer live data.
                    loadExactMatch(cCode, qResponse, "ZipCodeValidationMetadata", 1, parentQuestion, currentAnswer, false)
                }
            } catch (e: java.lang.Exception) {
                Logger.getInstance().logError(tag, "getBankRelatedValidationData() API -  Exception ******* ")
            }
        }
    }

    /**
     * clearAllCaches runs first, so the static helpers hold this view model before the reply is
     * processed.
     */
    override suspend fun fetchQuestionnaireSuspend(qLiveData: MutableLiveData<Resource<Response>>, docId: String, viewMode: String) {
        clearAllCaches()
        fetchQuestionnaireData(docId, viewMode, qLiveData)
    }
    /**
     * Loads the bundled questionnaire instead of the network one, after the same helper binding.
     */
    override suspend fun loadQuestionnaire(qLiveData: MutableLiveData<Resource<Response>>) {
        clearAllCaches()
        qLiveData.postValue(toQuestionnaireResource(loadLocalQuestionnaire()))
    }

    /**
     * Runs on the calling thread despite its name. saveQuestionnaire reads and sets live data
     * values directly.
     */
    override fun saveQuestionnaireAsync(qLiveData: MutableLiveData<Resource<Response>>, docId: String) {
        saveQuestionnaire(qLiveData, docId)
    }

    override suspend fun setFavourite(favourite: Boolean) {
        setFavorite(favourite)
    }

    /**
     * Pins or unpins the current questionnaire by putting the flag value in the path, for example
     * questionnaire/<id>/favorite/true.
     */
    fun setFavorite(markFav: Boolean) {
        val parameterJson = JSONObject()
        // The stored preference must exist, or this throws before the request is sent.
        val auth = PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.key())!!
        NetworkingService.getInstance().anQuestionnaireListAPIsPOST(
            "questionnaire/" + viewModel.getDId() + "/favorite/" + markFav, parameterJson, auth,
            null, object : JSONObjectRequestListener {
                override fun onError(anError: ANError) {
                    Logger.getInstance().logDebug(
                        tag,
                        "ANError ANError **************** " + anError!!.errorBody)
                }

                override fun onResponse(response: JSONObject) {
                    Logger.getInstance().logDebug(
                        tag,
                        "Pin/Unpin successful **************** $response"
                    )
                    // The favourite state changes only after the server confirms; a failure leaves
                    // it as it was and is only logged.
                    viewModel.getFavouriteLiveData().value = markFav
                }
            }
        )
    }

    /**
     * Reposts the current Response, which must be non-null. postValue delivers later, so
     * sortAnswersList runs before observers see the repost.
     */
    override fun refreshQuestionnaire(qLiveData: MutableLiveData<Resource<Response>>) {
        qLiveData.postValue(toQuestionnaireResource(qLiveData.value!!.data!!))
        viewModel.sortAnswersList()
    }

    override suspend fun submitQuestionnaire(
        qLiveData: MutableLiveData<Resource<Response>>,
        docId: String) {
        submitQuestionnaires(qLiveData, docId)

    }

    /**
     * Validates, then sends the final submit only when no errors remain. The current data is
     * reposted whether or not anything is sent.
     */
    private fun submitQuestionnaires(qLiveData: MutableLiveData<Resource<Response>>, docId: String) {
        Logger.getInstance().logDebug(tag,"submitQuestionnaires ********************* ${qLiveData.value!!.data!!.answers}")
        // The count is reset before validation, and its value after validation is posted as the
        // error index below.
        viewModel.getAnswerCountFlow().value=0
        // Validation runs only while the footer flag is false, which fetchQuestionnaireData sets
        // for an open questionnaire. For a closed one, only the existing error count decides.
        if(!viewModel.getFooterVisibleFlow().value) {
            viewModel.resetErrors()
            viewModel.expandList()
            ErrorValidationUtils.validateList(viewModel.getQuestionnaireResponse().value!!.data!!.answers!!,
                viewModel,
                viewModel.getQuestionnaireResponse().value!!.data!!)
            viewModel.sortErrorList()
            // Error filtering and the progress reset happen only when some answers are visible.
            if(viewModel.getVisibleAnswers().size > 0){
                viewModel.filterVisibleErrors()
                viewModel.updateErrorList()
                viewModel.getShowProgress().postValue(false)
            }
            viewModel.getSubmittingFlow().value = false
            viewModel.getShowErrorsFlow().value = false
            viewModel.getEditModeFlow().value = true
            val count=viewModel.getAnswerCountFlow().value
            viewModel.getErrorIndexLiveData().postValue(count)
        }
        if (viewModel.getErrorCount() == 0) {
            // false marks a final submit. saveQuestionnaire sends true for a draft.
            val obj = buildSubmitRequest(qLiveData, false)
            Logger.getInstance().logDebug(tag,"submitQuestionnaires - parameters ***************** $obj")
            if (obj != null) {
                NetworkingService.getInstance().anQuestionnaireAPIsPOST(
                    "submitQuestionnaire", obj, docId,object : JSONObjectRequestListener {
                        override fun onResponse(response: JSONObject){
                            // On success, the questionnaire is loaded again rather than reposting
                            // the local copy.
                            viewModel.getAnswerSavedFlow().value=true
                            viewModel.getShowProgress().postValue(false)
                            // The questionnaire again, in the state the submit gave it.
                            viewModel.getQuestionnaireData(viewModel.getDId(), viewModel.getViewMode())
                            Logger.getInstance().logDebug(tag,"submitQuestionnaires - response ***************** $response")
                        }

                        override fun onError(anError: ANError) {
                            viewModel.getShowProgress().postValue(false)
                            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(anError))
                            UpdateDialogHelper.getInstance().showMessageBox(
                                ApplicationState.instance!!.getString(R.string.SUBMIT_ERROR_ALERT_TITLE),
                                ApplicationState.instance!!.getString(R.string.SUBMIT_ERROR_ALERT_MESSAGE),
                                true, null
                            )
                        }
                    })
            }
        }
        // Posted immediately, before any submit reply, so observers re-render with the validation
        // results.
        qLiveData.postValue(toQuestionnaireResource(qLiveData.value!!.data!!))
    }

    /**
     * Downloads one attachment and stores its stream under fileName in the shared map. A second
     * download with the same fileName replaces the earlier stream.
     */
    override fun downloadAttachment(
        fileName: String,
        docId: String,
        parentBid: String,
        attachmentBid: String,
        attachedFileData: MutableLiveData<HashMap<String, InputStream>>
    ) {
        val parameters = JSONObject()
        parameters.putOpt("questionnaireId", docId)
        parameters.putOpt("parentBid", parentBid)
        parameters.putOpt("attachmentBid", attachmentBid)
        // When the map already has entries, this is the same instance that observers hold, not a
        // copy.
        var fileMap: HashMap<String, InputStream> = if (attachedFileData.value.isNullOrEmpty()) HashMap()
            else attachedFileData.value as HashMap<String, InputStream>
        NetworkingService.getInstance().anNewStackAPIsPostQuestionnaireDownload(
            "questionnaire/downloadAttachment/responses", parameters,
            object : OkHttpResponseListener {
                override fun onResponse(response: okhttp3.Response) {
                    // The map as it is now (this runs on the main thread), so a download that
                    // started while the map was empty keeps the entries of those that ended first.
                    fileMap = attachedFileData.value ?: fileMap
                    // The body must be non-null. The stream is stored unread, so the observer that
                    // reads it consumes it.
                    fileMap[fileName] = response.body!!.byteStream()
                    attachedFileData.value = fileMap
                }

                override fun onError(anError: ANError) {
                    Logger.getInstance().logError(tag, Log.getStackTraceString(anError))
                }
            })
    }

    /**
     * The whole body is read as UTF-8 text. A body mentioning "errorInfo" is parsed as JSON, and
     * an errorHttpCode other than "200" shows a dialog and posts DownloadErrorEvent instead of
     * forwarding the body. A body with code "200", or with no errorInfo at all, is re-wrapped as a
     * stream and posted in an InputStreamHolder. Any exception, including a body that mentions
     * errorInfo but is not JSON, posts DownloadErrorEvent, as a failed request does. The reader is
     * always closed.
     */
    override fun downloadQuestionnaire(){
        val obj = JSONObject()
        PreferenceStore.getInstance().get(PreferenceStore.PreferenceKey.key())!!
        NetworkingService.getInstance().anNewStackAPIsPostQuestionnaireDownload(
            "questionnaire/" + viewModel.getDId() + "/download",
            obj, object : OkHttpResponseListener {
                override fun onResponse(response: okhttp3.Response) {
                    val downloadHolder = InputStreamHolder()
                    // The reader wraps the body stream, so closing it in finally also closes the
                    // body stream.
                    val inp = BufferedReader(InputStreamReader(response.body!!.byteStream(), Charsets.UTF_8))
                    try {
                        val text = inp.readText()
                       if(text.contains("errorInfo")){
                           val jsonObject = JSONObject(text)
                           if(jsonObject.optJSONObject("errorInfo").optString("errorHttpCode") != "200"){
                               UpdateDialogHelper.getInstance().showMessageBox(ApplicationState.instance!!.getString(R.string.ERROR), jsonObject.optJSONObject("errorInfo").optString("errorHttpCode") + " - " +
                                       ApplicationState.instance!!.getString(R.string.SUBMIT_ERROR_ALERT_TITLE) + " - " +
                                       jsonObject.optJSONObject("errorInfo").optString("errorMessage"), true, null)
                               EventBus.getDefault().post(DownloadErrorEvent())
                           }else if(jsonObject.optJSONObject("errorInfo").optString("errorHttpCode") == "200"){
                               val byteArrayInputStream: InputStream = ByteArrayInputStream(text.toByteArray(Charsets.UTF_8))
                               downloadHolder.setStream(byteArrayInputStream)
                               EventBus.getDefault().post(downloadHolder)
                           }
                       }else{
                           val byteArrayInputStream: InputStream = ByteArrayInputStream(text.toByteArray(Charsets.UTF_8))
                           downloadHolder.setStream(byteArrayInputStream)
                           EventBus.getDefault().post(downloadHolder)
                       }

                    }catch (e: Exception){
                        Logger.getInstance().logError(tag, "getQuestionnaireDownload() - ********** "
                                + Log.getStackTraceString(e))
                        EventBus.getDefault().post(DownloadErrorEvent())
                    } finally {
                        inp.close()
                    }
                }

                override fun onError(anError: ANError) {
                    Logger.getInstance().logError(tag, "********** " + anError!!.errorCode + "    " + anError!!.errorDetail.toString())
                    EventBus.getDefault().post(DownloadErrorEvent())
                }
            })
    }

    /**
     * Loads a questionnaire by docId and viewMode. From the reply it sets the open or closed
     * state, the status and update text, and one of three outcomes: async submission in progress,
     * server error, or normal data. Only the last two post to qLiveData.
     */
    fun fetchQuestionnaireData(docId: String, mode: String, qLiveData: MutableLiveData<Resource<Response>>) {
        val parameters = HashMap<String, String>()
        parameters["docId"] = docId
        parameters["viewMode"] = mode
        NetworkingService.getInstance().anQuestionnaireAPIsGET(
            "questionnaire", parameters, object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                // A missing eventState reads as 0 and leaves the view state as it was.
                val eventState = response.optInt("eventState", 0)
                val isUserAllowed = response.optBoolean("canRespondToQuestionnaireOnMobile", false)
                if (eventState != 0) {
                    // Example: eventState 5 with canRespondToQuestionnaireOnMobile false is
                    // treated as CLOSED, the same as any other nonzero state.
                    if (eventState == 5 && isUserAllowed) { // Open state
                        viewModel.setViewState(OpenState.OPEN)
                        viewModel.getFooterVisibleFlow().value = false
                    } else {  //  Not open state - Read only
                        viewModel.setViewState(OpenState.CLOSED)
                        viewModel.getFooterVisibleFlow().value = true
                    }
                }
                if (response.has("questionnaireDataInfo") && !response.isNull("questionnaireDataInfo")
                    && response.optJSONObject("questionnaireDataInfo").has("status")
                ) {
                    val status = response.optJSONObject("questionnaireDataInfo").optString("status")
                    // A blank status or the literal text "null" (in any case) falls back to the
                    // project-level status.
                    if (status.isBlank() || status.equals("null", true)) {
                        try {
                            // Fall back to the project level status
                            val projectLevelStatus = response.optJSONObject("projectDetails").optString("status")
                            viewModel.searchResultLiveData.value = projectLevelStatus
                            // The value is set synchronously for the checks later in this
                            // callback, and posted as well.
                            viewModel.searchResultLiveData.postValue(projectLevelStatus)
                            if (response.optJSONObject("projectDetails").has("updateStatus")) {
                                val questionnaireDate = response.optJSONObject("projectDetails").optString("updateStatus")
                                if (!questionnaireDate.isNullOrBlank()) {
                                    viewModel.getSearchTextLiveData().value = questionnaireDate
                                    viewModel.getSearchTextLiveData().postValue(questionnaireDate)
                                }
                            }
                            Logger.getInstance().logDebug(tag, "getQuestionnairesData() - Getting Project level status **************** ")
                        } catch (exp: Exception) {
                            Logger.getInstance().logError(tag, "getQuestionnairesData() - Project level status exception   **************** " + Log.getStackTraceString(exp))
                        }
                    } else {
                        viewModel.searchResultLiveData.value = status
                        viewModel.searchResultLiveData.postValue(status)
                        if (response.optJSONObject("questionnaireDataInfo").has("updateStatus")) {
                            val questionnaireDate =
                                response.optJSONObject("questionnaireDataInfo").optString("updateStatus")
                            if (!questionnaireDate.isNullOrBlank()) {
                                viewModel.getSearchTextLiveData().value = questionnaireDate
                                viewModel.getSearchTextLiveData().postValue(questionnaireDate)
                            }
                        }
                    }
                } else if (response.has("questionnaireDataStatus")) {
                    // Only the synchronous value is set for this older field.
                    viewModel.searchResultLiveData.value = response.optString("questionnaireDataStatus")
                }
                // While an earlier submission is still processing, the questionnaire is shown
                // read-only and qLiveData is not posted. Pressing OK runs the nested
                // SaveOkHandler, which reloads in edit mode.
                if (response.optBoolean("asyncSubmissionInProgress")) {
                    viewModel.getFooterVisibleFlow().value = true
                    UpdateDialogHelper.getInstance().showMessageBox(
                        ApplicationState.instance!!
                            .getString(R.string.RESPONSE_PROCESSING),
                        ApplicationState.instance!!
                            .getString(R.string.QUESTIONNAIRE_SUBMITTED_MESSAGE)
                        , true, SaveOkHandler(
                            this@QuestionnaireRepository,
                            response
                        ), R.string.OK)
                } else if (response.optString("status").equals("Error", true)
                    && response.optInt("statusCode") != 200
                ) {
                    // Each errorMessages entry with code SMR-1003 posts an AccessDeniedEvent. If
                    // none matches, the generic error dialog and ProcessErrorEvent are used
                    // instead.
                    var isSMR1003Error = false
                    viewModel.getDataLoadedFlow().value = false
                    if (!response.isNull("errorMessages") && response.optJSONArray("errorMessages")
                            .length() > 0
                    ) {
                        val array = response.getJSONArray("errorMessages")
                        for (i in 0 until array.length()) {
                            val errorObj = array.getJSONObject(i)
                            if (!errorObj.isNull("errorCode") &&
                                errorObj.optString("errorCode").equals("SMR-1003")
                            ) {
                                isSMR1003Error = true
                                EventBus.getDefault().post(AccessDeniedEvent())
                            }
                        }
                    }
                    if (!isSMR1003Error) {
                        UpdateDialogHelper.getInstance().showMessageBox(
                            ApplicationState.instance!!.getString(R.string.ERROR),
                            ApplicationState.instance!!
                                .getString(R.string.PROCESS_REQUEST)
                            , true, null
                        )
                        EventBus.getDefault().post(ProcessErrorEvent())
                    }
                    // The error reply is still parsed and posted. Without items it reaches
                    // observers as an Error Resource.
                    qLiveData.postValue(toQuestionnaireResource(parseAnswersResponse(response)))
                } else {
                    qLiveData.postValue(toQuestionnaireResource(parseAnswersResponse(response)))
                    viewModel.isLoadingTaxLiveData.postValue(false)
                    // The status fields set earlier in this callback decide this check.
                    // PENDINGRESUBMIT in either one, compared without case, loads the workspace
                    // named in the reply.
                    if (viewModel.searchResultLiveData.value.equals(
                            RegistrationStatus.PENDINGRESUBMIT.toString(),
                            true
                        )
                        || viewModel.getSearchTextLiveData().value.equals(
                            RegistrationStatus.PENDINGRESUBMIT.toString(),
                            true
                        )
                    ) {
                        val workspaceId = response.optString("workspaceId")
                        viewModel.fetchWorkspace(workspaceId)
                    }
                }
            }

            // A failed request never posts to qLiveData; the outcome is reported only through
            // dialogs and events.
            override fun onError(anError: ANError) {
                Logger.getInstance().logError(
                    this::class.java,
                    Log.getStackTraceString(anError)
                )
                val json = anError.errorBody
                // An error body that is not JSON gives null, which falls through to the generic
                // error handling.
                val responseObj: JsonObject? = try {
                    Gson().fromJson(json, JsonObject::class.java)
                } catch (e: Exception) {
                    null
                }
                // Only a 401 whose body has both errorMsg and isSucceed can become
                // AccessDeniedEvent. Every other failure shows the generic dialog.
                if (responseObj != null && responseObj.has("errorMsg") && responseObj.has("isSucceed")
                    && anError.errorCode == 401) {
                    val errorMsg = responseObj.get("errorMsg").asString
                    val succeed = responseObj.get("isSucceed").asBoolean
                    if (!errorMsg.isNullOrEmpty()) {
                        // Access denied needs the message text (compared without case) and
                        // isSucceed false. The early return skips the dialog.
                        if (errorMsg.contains("No Vendor Contact found", true) && !succeed) {
                            Logger.getInstance().logError(
                                this::class.java,
                                "401 - Questionnaire access denied error - like SMR - 1003 ************* "
                            )
                            EventBus.getDefault().post(AccessDeniedEvent())
                            return
                        }
                    }
                    UpdateDialogHelper.getInstance().showMessageBox(
                        ApplicationState.instance!!.getString(R.string.ERROR),
                        ApplicationState.instance!!
                            .getString(R.string.PROCESS_REQUEST), true, null
                    )
                    EventBus.getDefault().post(ProcessErrorEvent())
                } else {
                    UpdateDialogHelper.getInstance().showMessageBox(
                        ApplicationState.instance!!.getString(R.string.ERROR),
                        ApplicationState.instance!!
                            .getString(R.string.PROCESS_REQUEST)
                        , true, null
                    )
                    EventBus.getDefault().post(ProcessErrorEvent())
                }
            }
        })
    }


    /**
     * Same parsing as parseQuestionnaire: any failure is logged and yields an empty Response.
     */
    fun parseAnswersResponse(response: JSONObject): Response {
        val gson = Gson()
        return try {
            gson.fromJson<Response>(response.toString(), object : TypeToken<Response>() {}.type)
        } catch (e: java.lang.Exception) {
            Logger.getInstance().logError(this::class.java,Log.getStackTraceString(e))
            Response()
        }
    }

    /**
     * Fetches the workspace and passes the comments of the task that belongs to the current
     * document to the layout config. That task's document id must equal getDId.
     */
    override fun fetchPendingResubmit(wsId : String) {
        val parameters = HashMap<String, String>()
        parameters["realm"] = "SLP"
        parameters["includeInactiveDocuments"] = "false"
        parameters["wsId"] = wsId
        NetworkingService.getInstance().anQuestionnaireAPIsGET(
            "getSMWorkspace", parameters, object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    Logger.getInstance()
                        .logDebug(
                            this::class.java,
                            "Success - Pending Resubmit  ************* + comments" + response.optJSONObject("workspace").toString()
                        )
                    val workspaceObj = response.optString("workspace")
                    // The workspace is read as a string and re-parsed with Gson. A reply without
                    // it gives a null JsonObject, and the next line then throws.
                    val workspaceObject: JsonObject = Gson().fromJson(workspaceObj, JsonObject::class.java)
                    val tasksArray = workspaceObject.getAsJsonArray("tasks")
                    for(index in 0 until tasksArray.size()){
                        val taskObj = tasksArray.get(index).asJsonObject
                        if(taskObj != null){
                            val commentArray = taskObj.getAsJsonArray("comments")
                            // Only tasks with at least one comment are considered. Every matching
                            // task calls setLayoutConfig, in array order.
                            if(commentArray.size() > 0){
                                val taskItemId = taskObj.get("documentId").asString
                                if(taskItemId == viewModel.getDId()) {
                                    viewModel.getRefreshingLiveData().postValue(true)
                                    viewModel.setLayoutConfig(commentArray)
                                }
                            }
                        }
                    }
                }

                override fun onError(anError: ANError) {
                    Logger.getInstance().logError(this::class.java, "Error - Pending Resubmit  ************* " )
                    // A failure ends the refreshing state that a matching task would have started.
                    viewModel.getRefreshingLiveData().postValue(false)
                }
            }
        )
    }

    /**
     * Builds {"taxAnswer":{..., "taxDataAnswer":{"answers":[{itemId, answer, itemTag}]}},
     * "locale":...} for one answer. putOpt leaves out null values.
     */
    override fun fetchTaxMetadata(locale: String, answer: AnswerBody, taxAnswerObject: TaxAnswer, taxLiveData: MutableLiveData<Resource<Response>>) {
        val parameters = JSONObject()
        val tax = JSONObject()
        val taxDataAnswer = JSONObject()
        val answers = JSONArray()
        val taxLeafProperty = JSONObject()
        taxLeafProperty.putOpt("itemId", answer.itemId)
        taxLeafProperty.putOpt("answer", answer.answer)
        taxLeafProperty.putOpt("itemTag", answer.itemTag)
        answers.put(taxLeafProperty)
        taxDataAnswer.putOpt("answers", answers)
        tax.putOpt("externalSystemCorrelationId", taxAnswerObject.externalSystemCorrelationId)
        tax.putOpt("itemId", taxAnswerObject.itemId)
        tax.putOpt("sliceVersion", taxAnswerObject.sliceVersion)
        tax.putOpt("sliceIncarnationVersion", taxAnswerObject.sliceIncarnationVersion)
        tax.putOpt("taxDataAnswer", taxDataAnswer)
        parameters.putOpt("taxAnswer", tax)
        // The locale comes from the loaded questionnaire, not from the locale parameter, and the
        // questionnaire must be loaded or this throws.
        parameters.putOpt("locale", viewModel.getQuestionnaireResponse().value!!.data!!.questionnaireLocale)
        NetworkingService.getInstance().anQuestionnaireAPIsPOST(
            "questionnaire/getTaxMetadata", parameters, null, TaxMetadataCallback(taxLiveData, this)
        )
    }

    /**
     * Posts the parsed reply as Success when it has items and as Error otherwise. Both error
     * branches only log, so taxLiveData keeps its value on failure.
     */
    class TaxMetadataCallback(val taxLiveData: MutableLiveData<Resource<Response>>, val outer: QuestionnaireRepository) : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) {
            taxLiveData.postValue(outer.toQuestionnaireResource(outer.parseQuestionnaire(response)))
            Logger.getInstance()
                .logDebug(
                    "theParameterized",
                    "onResponse() getParameters ************************ $response"
                )
        }

        override fun onError(anError: ANError) {
            if (anError.errorCode == 401) {
                Logger.getInstance().logError(
                    QuestionnaireRepository::class.java,
                    Log.getStackTraceString(anError)
                )
            } else
                Logger.getInstance().logError(
                    QuestionnaireRepository::class.java,
                    Log.getStackTraceString(anError)
                )
        }
    }


    /**
     * The buyer id is joined into the path as a raw query string without encoding, and no other
     * parameters are sent.
     */
    fun fetchTimeline(timelineData: MutableLiveData<Resource<JSONObject>>, buyerId: String) {
        NetworkingService.getInstance().anNewStackAPIsGET(
            "questionnaires/timeline/" + viewModel.getDId()
                    + "?" + "buyerAnid=" + buyerId, null, TimelineCallback(timelineData, this))
    }

    /**
     * On OK, rebinds the static helpers and reloads the current questionnaire in "edit" mode into
     * the view model's questionnaire live data.
     */
    class SaveOkHandler(val outer: QuestionnaireRepository, val response: JSONObject) : OkListener {
        override fun okHandler() {
            outer.clearAllCaches()
            outer.fetchQuestionnaireData(outer.viewModel.getDId(), "edit", outer.viewModel.getQuestionnaireResponse())
        }
    }

    /**
     * Unlike the top-level TimelineCallback, this sets the value synchronously and neither ends
     * refreshing nor posts an event on failure.
     */
    class TimelineCallback(val timelineData: MutableLiveData<Resource<JSONObject>>, val outer: QuestionnaireRepository) : JSONObjectRequestListener {

        override fun onResponse(response: JSONObject) {
            // setValue must run on the main thread, so this depends on the networking library
            // delivering callbacks there.
            timelineData.value = outer.toJsonResource(response)
            Logger
                .getInstance().logDebug(QuestionnaireRepository::class.java, "onResponse() getTimeLineData ************************ $response"
                )
        }

        override fun onError(anError: ANError) {
            Logger.getInstance().logError(QuestionnaireRepository::class.java, Log.getStackTraceString(anError))
        }
    }

    override suspend fun fetchTimelineSuspend(tData: MutableLiveData<Resource<JSONObject>>, buyerId: String) {
        fetchTimeline(tData, buyerId)
    }

    /**
     * Counts master-data hits for one key. A non-empty result marks key as expanded and increments
     * questionsByKey by one per reply; an empty or failed result changes nothing.
     */
    override suspend fun fetchMasterDataCount(dataType: DataType, key: String) {
        val map = buildMasterDataSearch(dataType, key, false)
        NetworkingService.getInstance().anQuestionnaireAPIsPOST("masterdata/search", map,
            null, object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    // The reply is parsed twice, once per check. The map of expanded states is
                    // changed in place, not replaced.
                    if(toMasterDataResource(parseMasterData(response)).data != null) {
                        if (toMasterDataResource(parseMasterData(response)).data?.data?.isNotEmpty()!!){
                            viewModel.getExpandedStateFlow().value[key] = true
                            viewModel.getQuestionsByKey().value+=1
                        }
                    }
                }
                override fun onError(anError: ANError) {
                    Log.e(tag, "onError: " + anError?.localizedMessage)
                }
            })
    }

    /**
     * Filtered browse for key. The nested MasterDataMapCallback posts the result as a one-entry
     * map keyed by key.
     */
    override suspend fun fetchMasterData(dataType: DataType, key: String, cLiveData: MutableLiveData<HashMap<String, Resource<MasterData>>>) {
        val map = buildMasterDataSearch(dataType, key, false)
        NetworkingService.getInstance().anQuestionnaireAPIsPOST("masterdata/search", map,
            null, MasterDataMapCallback(key, this, cLiveData))
    }


}
