/*
 * Declares the data calls the questionnaire screens make: questionnaire fetch, load, save, refresh
 * and submit, and master data search, count, exact match and full load. It also covers region,
 * country, postal code, bank and tax look-ups, attachment and questionnaire download, pending
 * resubmit and timeline. All return Unit, so any result comes back through the MutableLiveData
 * arguments or through the objects and state an implementation touches. Suspend methods need a
 * coroutine; the others give no completion signal in their signature.
 */
package app.questionnaire3

import androidx.lifecycle.MutableLiveData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch.ExactMatch
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswerBody
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import org.json.JSONObject
import questionnaire.model.DataType
import java.io.InputStream

/**
 * Calls the questionnaire screens make on their repository: questionnaire, master data, address,
 * bank and tax look-ups. Results are posted to the live data passed in.
 */
interface ChildrenMasterDataRepository {
    fun fetchMasterDataSearch(
        dataType: DataType,
        query: String,
        sLiveData: MutableLiveData<Resource<MasterData>>
    )

    fun clearAllCaches()

    /**
     * Results go into a map inside one live data, so several exact-match requests can share it.
     */
    fun fetchExactMatch(
        questionID: String,
        masterDataType: DataType,
        dataType: String,
        mLiveData: MutableLiveData<HashMap<String, Resource<ExactMatch>>>,
        matchKey: List<String>
    )

    suspend fun fetchAllMasterData(
        dataType: DataType,
        mLiveData: MutableLiveData<Resource<MasterData>>
    )

    /**
     * No live data parameter: the response, parent question and current answer are the only result
     * channel in the signature. fetchPostalCodeValidation takes the same arguments, while the bank
     * check has no isPo flag.
     */
    fun fetchSapRegions(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem,
        isPo: Boolean
    )

    fun fetchCountries(qResponse: Response)

    fun fetchPostalCodeValidation(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem,
        isPo: Boolean
    )

    fun fetchBankRelatedValidation(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem
    )

    suspend fun fetchQuestionnaireSuspend(
        qLiveData: MutableLiveData<Resource<Response>>,
        docId: String,
        viewMode: String
    )

    suspend fun loadQuestionnaire(qLiveData: MutableLiveData<Resource<Response>>)

    /**
     * Not suspending, unlike submitQuestionnaire, so it can be started from plain click handlers.
     */
    fun saveQuestionnaireAsync(qLiveData: MutableLiveData<Resource<Response>>, docId: String)

    suspend fun setFavourite(favourite: Boolean)

    fun refreshQuestionnaire(qLiveData: MutableLiveData<Resource<Response>>)

    suspend fun submitQuestionnaire(qLiveData: MutableLiveData<Resource<Response>>, docId: String)

    /**
     * Downloaded streams land in a map in attachedFileData, so several files can be held at once.
     */
    fun downloadAttachment(
        fileName: String,
        docId: String,
        parentBid: String,
        attachmentBid: String,
        attachedFileData: MutableLiveData<HashMap<String, InputStream>>
    )

    fun downloadQuestionnaire()

    fun fetchPendingResubmit(wsId: String)

    fun fetchTaxMetadata(
        locale: String,
        answer: AnswerBody,
        taxAnswerObject: TaxAnswer,
        taxLiveData: MutableLiveData<Resource<Response>>
    )

    suspend fun fetchTimelineSuspend(tData: MutableLiveData<Resource<JSONObject>>, buyerId: String)

    suspend fun fetchMasterDataCount(dataType: DataType, key: String)

    suspend fun fetchMasterData(
        dataType: DataType,
        key: String,
        cLiveData: MutableLiveData<HashMap<String, Resource<MasterData>>>
    )
}
