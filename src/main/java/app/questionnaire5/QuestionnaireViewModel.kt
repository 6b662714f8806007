/*
 * Keeps the questionnaire screens' state: the loaded response, how complete each section is, the
 * list of errors and the rows of repeatable questions. QuestionnaireRepository is handed this
 * ViewModel and posts the response into questionnaireResponse. sortAnswersList and
 * sortAnswersListForOverview then sort its answers by section, mark incomplete sections false in
 * bottomSheetHashMap and post the visible ones. Errors gather in visibleAnswers through addError
 * and the add, replace and remove methods, and sortErrorList followed by updateErrorList regroups
 * them per section for the error sheet, which eIndex walks. Repeatable rows live in
 * repeatableAnswersStateFlow and reach the response through RepeatableAnswerManager.
 */
package app.questionnaire5

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonArray
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch.ExactMatch
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.MasterData
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswerBody
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.BankAccountAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CommentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CommentAnswerWrapper
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExtendedAddressAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxDataAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.Repeatable.RepeatableScreenAnswerItem
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ConflatedBroadcastChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject
import androidx.compose.foundation.lazy.LazyListState
import com.google.common.collect.ListMultimap
import com.google.common.collect.ArrayListMultimap
import com.google.common.collect.Table
import com.google.common.collect.HashBasedTable
import app.questionnaire.model.AnswerType
import questionnaire.model.DataType
import app.questionnaire3.QuestionnaireRepository
import app.questionnaire4.AddressFieldAccess
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.ErrorValidationUtils
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import questionnaire.validation.AddressErrorValidationUtils
import questionnaire.validation.ExtendedAddressErrorValidationUtils
import questionnaire.validation.QuestionnaireValidations
import app.questionnaire.background.BackgroundMappingCalculator
import app.logging.Logger
import app.status.OpenState
import java.io.InputStream
import java.util.Comparator

class QuestionnaireViewModel (application: Application) : AndroidViewModel(application) {

    companion object {
        /**
         * It is held in the companion, so one value is shared by every instance of this ViewModel
         * and is read and written only through the two accessors.
         */
        private var separator: String = " "

        fun getSeparator(): String = separator

        fun setSeparator(value: String) {
            separator = value
        }
    }

    private var overviewMode = false
    private var submitClicked = false
    private var hasRepeatableError = false
    private var bufferedJson: JSONObject? = null
    private var selectedIndex: Int? = null
    private var layoutConfig: JsonArray? = null
    private var isPending: Boolean = false
    private var sectionsReady = false
    private var currentQuestion: ItemsItem? = null
    private var isExpanded = false

    /**
     * The repository is constructed with a reference to this ViewModel as well as the application,
     * and it is created together with the ViewModel.
     */
    private var repository: QuestionnaireRepository = QuestionnaireRepository(application, this)
    private val logTag = "QuestionnaireViewModel"

    /**
     * This is the centre of the class. Most methods reach the questionnaire through
     * questionnaireResponse.value!!.data!!, so they throw until a response carrying data is held.
     * The repository posts into it, and the submit and load calls post Loading first. postValue
     * delivers later on the main thread, and several posts made before that delivery reach
     * observers as the last one only.
     */
    private var questionnaireResponse: MutableLiveData<Resource<Response>> = MutableLiveData()
    private var templateResponse: MutableLiveData<Resource<JSONObject>> = MutableLiveData()
    private var listJSONLineObject = JSONObject()
    private var taxValidationResponse: MutableLiveData<Resource<Response>> = MutableLiveData()
    private var masterData: MutableLiveData<Resource<MasterData>> = MutableLiveData()
    private var exactMatchData: MutableLiveData<HashMap<String, Resource<ExactMatch>>> = MutableLiveData()
    private var searchMasterData: MutableLiveData<Resource<MasterData>> = MutableLiveData()
    private var masterDataByKey: MutableLiveData<HashMap<String, Resource<MasterData>>> = MutableLiveData()
    /**
     * Every call to removeOriginalAnswerItems adds one clone of each response answer here. Nothing
     * in this class clears it, so repeated calls pile up further copies.
     */
    private var answersBackup = ArrayList<AnswersItem>()
    /**
     * The map is keyed by the repeatable question's id as a string. Each RepeatableAnswer holds
     * its alternative (row) number and that row's answer items. Many methods change this map or
     * its lists in place, which alters value but emits nothing to collectors.
     * deleteRepeatableAlternative emits by setting an empty map first and then the rows.
     */
    private var repeatableAnswersStateFlow =
        MutableStateFlow<HashMap<String, List<RepeatableAnswer>>>(hashMapOf())

    /* The one map of repeatable answers, read by every question type under either name */
    val repeatableAnswersFlow: MutableStateFlow<HashMap<String, List<RepeatableAnswer>>> get() = repeatableAnswersStateFlow
    val searchResultLiveData = MutableLiveData<String>()
    val isLoadingTaxLiveData = MutableLiveData(false)

    /**
     * checkRepeatableErrors scans this copy, not the live rows, to raise hasRepeatableError. This
     * class never writes it itself; writers reach it through getRepeatableAnswersBackupMutable or
     * by editing the map returned from getRepeatableAnswersBackup.
     */
    private var repeatableAnswersBackupFlow =
        MutableStateFlow<HashMap<String, List<RepeatableAnswer>>>(hashMapOf())

    /**
     * Holds rows edited on the repeatable screen, keyed by answer type (an AnswerType value
     * string). saveRepeatableAnswers and revertRepeatableAnswers both dispatch on that key, so an
     * entry under a key matching none of their branches is skipped by both. removeRepetition
     * clears it when no repeatable question has rows left.
     */
    private var repeatableScreenAnswer = HashMap<String, ArrayList<RepeatableScreenAnswerItem>>()

    /**
     * Maps itemId to a second map, from alternative string to position in the sorted row-answer
     * list that updateAlternativeIndexMap builds. Only the first answer of each row gets an entry.
     * removeRepetition clears it and then rebuilds it from scratch.
     */
    private val alternativeIndexMap = HashMap<String, HashMap<String, Int>>()

    private val isLoadingFlow = MutableStateFlow(false)

    private var showProgress: MutableLiveData<Boolean> = MutableLiveData()
    private var errorMessage: MutableLiveData<String> = MutableLiveData()
    private var successMessage: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the current errors, one AnswersItem per error, matched by itemId, parentIndex
     * (section), mappedQualifiedNumber and sometimes mappedLabel. Several methods replace the list
     * object rather than editing it, so a reference obtained earlier through getVisibleAnswers may
     * stop reflecting the errors. The method that empties it in place is sortAnswersList.
     */
    private var visibleAnswers = ArrayList<AnswersItem>()

    /**
     * updateErrorList rebuilds this from visibleAnswers, keyed by itemId, so with two errors for
     * one id the later one wins. validateRequiredAnswer skips any item that is already here.
     */
    private var sortedAnswersById = LinkedHashMap<String, AnswersItem>()

    /**
     * Maps section index to a multimap from qualified number to labels, and is what the error
     * sheet displays. updateErrorList rebuilds it from visibleAnswers, and one number may carry
     * several labels.
     */
    private var errorHashMapForDisplay = HashMap<Int, ListMultimap<String, String>>()
    private var errorDisplayLiveData: MutableLiveData<Resource<HashMap<Int, ListMultimap<String, String>>>> = MutableLiveData()

    /**
     * Holds the section indexes in the key order of errorHashMapForDisplay. eIndex is a position
     * in this list, not a section index itself.
     */
    private var errorHashMapForDisplayKeys: ArrayList<Int> =
        errorHashMapForDisplay.keys.toMutableList() as ArrayList<Int>
    private var answersList = ArrayList<AnswersItem>()
    private var filteredAnswers = ArrayList<AnswersItem>()
    /**
     * sortAnswersList checks completeness only for required answers whose itemId is present here.
     * This class never adds to it; entries arrive through getErrorAnswersByItemId.
     */
    private var errorAnswersByItemId = LinkedHashMap<String, AnswersItem>()
    var requiredAnswersById = LinkedHashMap<String, AnswersItem>()
    private var buyerDataLiveData: MutableLiveData<ArrayList<JSONObject>> = MutableLiveData()
    private var attachmentStreams: MutableLiveData<HashMap<String, InputStream>> = MutableLiveData()
    private var countriesLiveData = MutableLiveData<LinkedHashMap<String, String>>()
    /**
     * Maps itemId to answer. The sort passes and addToVisibiltyIndexHashMap replace it wholesale,
     * and when an id repeats only the last answer in list order is kept.
     */
    private var originalAnswers = LinkedHashMap<String, AnswersItem>()
    private var savedAnswerLiveData: MutableLiveData<Resource<AnswersItem>> = MutableLiveData()
    private var deletedAnswerLiveData: MutableLiveData<Resource<AnswersItem>> = MutableLiveData()
    private var attachmentAnswerLiveData: MutableLiveData<Resource<AnswersItem>> = MutableLiveData()
    private var answerLiveData: MutableLiveData<Resource<AnswersItem>> = MutableLiveData()
    private var repeatableAnswerLiveData: MutableLiveData<Resource<AnswersItem>> = MutableLiveData()
    private var taxAnswerLiveData: MutableLiveData<Resource<AnswersItem>> = MutableLiveData()
    /**
     * clearCurrentAnswer posts a new blank AnswersItem here; the field is val, so the same
     * LiveData lives as long as the ViewModel.
     */
    private val clearedAnswerLiveData: MutableLiveData<AnswersItem> = MutableLiveData()
    private var currentErrorIndex: MutableLiveData<Int> = MutableLiveData()
    /**
     * Holds five blank items emitted by init until getList emits the questionnaire's top-level
     * items.
     */
    private val questionItemsFlow = MutableStateFlow<List<ItemsItem>>(emptyList())
    /**
     * expandList fills it with every hierarchyList key, collapseList empties it, and
     * toggleSelectedCard flips one id. Each of them assigns a new list rather than editing the
     * held one, because an edit in place would not emit.
     */
    private var selectedCardsFlow = MutableStateFlow(ArrayList<String>())
    private val selectedCardIdsFlow = MutableStateFlow<List<String>>(emptyList())
    private val selectedDataItemsFlow = MutableStateFlow<List<DataItem>>(emptyList())
    /**
     * This class neither reads nor writes these three maps itself; they are reached only through
     * their getters.
     */
    private val commodityDataItems = HashMap<String, ArrayList<DataItem>>()
    private val regionDataItems = HashMap<String, ArrayList<DataItem>>()
    private val departmentDataItems = HashMap<String, ArrayList<DataItem>>()
    private val selectedRegionItemsFlow = MutableStateFlow<List<DataItem>>(emptyList())
    private val selectedDepartmentItemsFlow = MutableStateFlow<List<DataItem>>(emptyList())
    /**
     * Both start at 0 and change only through setCommodityId and setRegionId.
     */
    private val commodityIdFlow = MutableStateFlow<Long>(0)
    private val regionIdFlow = MutableStateFlow<Long>(0)
    /**
     * Holds the position in errorHashMapForDisplayKeys of the section the error sheet shows.
     * nextError and previousError step it, filterVisibleErrors resets it to 0, and updateErrorList
     * pulls it back when the key list shrinks; that can leave -1 when no error is left.
     */
    private var eIndex: MutableLiveData<Int> = MutableLiveData(0)
    var sectionIndexFlow = MutableLiveData(0)
    private var paginationState: LazyListState = LazyListState()
    private val questionsByKey = MutableStateFlow(0)
    private val questionsByIndex = MutableStateFlow(0)
    /**
     * getSectionTopFieldsTable records each column key here with itself as the value. expandList
     * later turns the keys into selected card ids.
     */
    private var hierarchyList = LinkedHashMap<String, String>()
    /**
     * In this class these three maps are only read: questionsByKeyMap by logHierarchy and
     * filterVisibleErrors, sectionQuestionsMap by filterVisibleErrors, and visibleQuestionsMap by
     * sortFinalBottomSheetRemovingNotVisible. Anything that fills them does so through their
     * getters.
     */
    private var questionsByKeyMap = LinkedHashMap<String, ItemsItem>()
    private var visibleQuestionsMap = LinkedHashMap<Int, ItemsItem>()
    private var sectionQuestionsMap = LinkedHashMap<String, ItemsItem>()
    private val isListExpanded = MutableStateFlow(false)
    private val isSubmittingFlow = MutableStateFlow(false)
    private var errorListIterator: MutableListIterator<AnswersItem> = visibleAnswers.listIterator()
    /**
     * Only sortAnswersList sets this, to true, when it finds errors showing and resubmits; nothing
     * here sets it back to false.
     */
    private val showErrorsFlow = MutableStateFlow(false)
    /* True while the error sheet is collapsed (TopBarRefreshCoroutine): the cards and fields take taps */
    private val isDirtyFlow = MutableStateFlow(true)
    private val answerCountFlow = MutableStateFlow(0)
    /**
     * This is the error counter that many methods test for being above zero before they do any
     * work. addError raises it by one, removeErrorByLabel and updateErrorList set it to the list
     * size, and resetErrors zeroes it. It can therefore differ from visibleAnswers.size between
     * those calls, for instance right after resetErrors.
     */
    private val errorCountFlow = MutableStateFlow(0)
    /**
     * Starts at 0, because visibleAnswers is declared earlier and is still empty when this
     * initialiser runs. Only updateErrorList changes it afterwards.
     */
    private val totalErrorCountFlow = MutableStateFlow(visibleAnswers.size)
    /**
     * Maps a (parent name, field name) pair to an inner table whose column keys and values
     * getSectionTopFieldsTable flattens. resetSectionTopFieldsTable replaces it with an empty
     * table.
     */
    private var sectionTopFieldsTable: Table<String, String, Table<String, String, Int>> = HashBasedTable.create()
    /**
     * Maps section index to the errors in that section. sortErrorList rebuilds it and
     * resetSectionTables empties it, and sortAnswersList marks every section found here as
     * incomplete.
     */
    private var errorSectionFieldsTable: ArrayListMultimap<Int, AnswersItem> = ArrayListMultimap.create()
    /**
     * Maps section index to answers and is rebuilt by each sort pass; this class only writes it to
     * the log.
     */
    private var questionnaireAnswerSectionFieldsTable: ArrayListMultimap<Int, AnswersItem> = ArrayListMultimap.create()
    /**
     * Maps section index to whether the section counts as complete. The sort passes only ever set
     * false, markSectionComplete sets true, and sortFinalBottomSheetRemovingNotVisible drops
     * hidden sections. filterVisibleErrors keeps only errors of sections present here, and
     * isSectionComplete reads the flags.
     */
    private var bottomSheetHashMap = LinkedHashMap<Int, Boolean>()
    /**
     * Holds a counter that rises by one on every sort pass, so observers get a new value each time
     * the sections are recomputed.
     */
    private var sortVersionLiveData = MutableLiveData<Resource<Int>>()
    private var bottomSheetLiveData =
        MutableLiveData<Resource<LinkedHashMap<Int, ItemsItem>>>()
    private val isAnswerSavedLiveData = MutableStateFlow(false)
    private val isBottomSheetVisibleFlow = MutableStateFlow(false)
    private val expandedStateFlow = MutableStateFlow(LinkedHashMap<String, Boolean>())
    private val selectedTabIndexFlow = MutableStateFlow(0)
    private val multiSelectValuesFlow = MutableStateFlow(LinkedHashMap<String, List<String>>())
    private val commentWrappersLiveData = MutableLiveData(emptyList<CommentAnswerWrapper>())
    /**
     * These labels stay at their defaults until setLabelForType replaces one with a picked name.
     * The add-data label changes only through its mutable getter.
     */
    private val commodityLabelFlow = MutableStateFlow("Select Commodity")
    private val regionLabelFlow = MutableStateFlow("Select Region")
    private val departmentLabelFlow = MutableStateFlow("Select Department")
    private val addDataLabelFlow = MutableStateFlow("Add Data")
    private var expandedSectionsFlow = LinkedHashMap<String, String>()
    private val isAnswerChangedFlow = MutableStateFlow(false)
    private val expandedRoutesFlow = MutableStateFlow<List<String>>(emptyList())
    private val isFooterVisibleFlow = MutableStateFlow(false)
    private val isEditModeFlow = MutableStateFlow(false)
    /* True while a repeatable alternative (or a comment inside one) is edited rather than added */
    private val isRepeatableEditModeFlow = MutableStateFlow(false)
    /**
     * Starts true. clearPending and setPending change it and getPendingState reads it; it is
     * separate from the isPending field that setIsPending sets.
     */
    private val isPendingLiveData = MutableStateFlow(true)
    private var showErrorSheet = MutableLiveData(false)
    private var repeatableIndexLiveData = MutableLiveData(0)
    private var isRepeatableVisible = MutableLiveData(false)
    private var isRepeatableLoading = MutableLiveData(false)
    /**
     * Maps parent question id to the repeatable question registered with addRepeatableQuestion.
     * removeRepeatableItemsInError keeps repeatable errors only for ids found here, and
     * markRepeatableQuestionsRequired puts the required message on every value.
     */
    private var repeatableQuestionIds = LinkedHashMap<String, ItemsItem>()
    /**
     * Starts as a blank item, and removeRepeatableErrors does nothing while its itemId is blank;
     * setSelectedItem replaces it.
     */
    private var selectedItem = ItemsItem()
    /**
     * Starts as OPEN and goes back to OPEN in resetState; setViewState changes it in between.
     */
    private var viewState = OpenState.OPEN
    private var dId = ""
    /**
     * fetchQuestionnaire passes this to the repository together with the document id; setViewMode
     * sets it.
     */
    private var viewMode = ""
    private var title = ""
    /**
     * It is public, and setIsSectionsReady and resetState write it alongside their other flags.
     */
    var isFirstRun = true
    private val isLoadedLiveData = MutableLiveData(false)
    private val isRefreshingLiveData = MutableLiveData(false)
    private val isDetailsShownFlow = MutableStateFlow(false)
    private val fontScaleFlow = MutableStateFlow(1.0f)
    private val isBusyLiveData = MutableLiveData(false)
    private val isDataLoadedFlow = MutableStateFlow(true)
    private var searchTextLiveData = MutableLiveData<String>()
    private var searchQueryLiveData = MutableLiveData<String>()
    private val isSearchingFlow = MutableStateFlow(false)

    /**
     * The channel keeps only the most recent value sent, so a reader that falls behind sees just
     * the latest query. Senders reach it through getSearchChannel, and userQuerySearch reads it.
     */
    @OptIn(ObsoleteCoroutinesApi::class)
    private val searchChannel = ConflatedBroadcastChannel<String>()

    // Seeds the question list with five empty items.
    init {
        viewModelScope.launch(Dispatchers.Default) {
            val questionItems = ArrayList<ItemsItem>()
            for (i in 0 until 5) {
                questionItems.add(ItemsItem())
            }
            questionItemsFlow.emit(questionItems)
        }
    }

    /**
     * Writes every hierarchyList and questionsByKeyMap entry, plus the hierarchy count, to the
     * debug log and changes no state.
     */
    private fun logHierarchy() {
        for ((key , value) in hierarchyList) {
            Logger.getInstance().logDebug(
                logTag,
                "getHierarchyList():  ******* $key*******$value"
            )
        }
        Logger.getInstance()
            .logDebug(
                logTag,
                "getHierarchyList() Count :  ******* " + hierarchyList.size
            )
        for ((key , value) in questionsByKeyMap) {
            Logger.getInstance().logDebug(
                logTag,
                "questionsArrayList:  ******* $key*******$value"
            )
        }
    }

    /**
     * All five regex checks run before the results are combined, so every matchesRegex call
     * happens even when an earlier field has already failed. The answer passes only if every field
     * matches its regex from bankValidationParameters. bankAccountAnswer and clientItemsItem must
     * be set, or the !! throw.
     */
    private fun isBankAccountValid(answer: AnswersItem): Boolean {
        val bankAccountNumber = ExtendedAddressErrorValidationUtils.matchesRegex(
            answer.bankValidationParameters.accountNumberRegex,
            answer.bankAccountAnswer!!.accountNumber,
            answer.clientItemsItem!!
        )
        val bankAccountName = ExtendedAddressErrorValidationUtils.matchesRegex(
            answer.bankValidationParameters.accountHolderNameRegex,
            answer.bankAccountAnswer!!.accountName,
            answer.clientItemsItem!!
        )
        val ibanNumber = ExtendedAddressErrorValidationUtils.matchesRegex(
            answer.bankValidationParameters.IBANRegex,
            answer.bankAccountAnswer!!.bankAccountStandardID,
            answer.clientItemsItem!!
        )
        val bankKey = ExtendedAddressErrorValidationUtils.matchesRegex(
            answer.bankValidationParameters.bankKeyRegex,
            answer.bankAccountAnswer!!.key,
            answer.clientItemsItem!!
        )
        val postalCode = ExtendedAddressErrorValidationUtils.matchesRegex(
            answer.bankValidationParameters.postalCodeRegex,
            answer.bankAccountAnswer!!.postalCode,
            answer.clientItemsItem!!
        )
        return (bankAccountNumber && bankAccountName && ibanNumber && bankKey && postalCode)
    }

    //Checks if the required answer is set for the changes in the visibility
    fun validateRequiredAnswer(cAnswer: AnswersItem) {
        // The guard acts only while errors are being shown (errorCountFlow above zero and the
        // error list not empty), for required items that are not already in error according to the
        // sortedAnswersById from the last updateErrorList. validateItem receives this ViewModel,
        // and the count comparison below catches any change it makes to errorCountFlow.
        if (errorCountFlow.value > 0 && visibleAnswers.size > 0
            && cAnswer.clientItemsItem.required != null && cAnswer.clientItemsItem.required == true
            && !sortedAnswersById.containsKey(cAnswer.itemId)
        ) {
            val currentIndex = errorCountFlow.value
            ErrorValidationUtils.validateItem(
                cAnswer,
                questionnaireResponse.value!!.data!!.answers as MutableList<AnswersItem>,
                this,
                questionnaireResponse.value!!.data!!
            )
            // Visibility is refreshed only when the validation actually changed the error
            // count.
            if (currentIndex != errorCountFlow.value) {
                VisibilityConditionsUtil.refreshQuestionnaireState()
            }
        }
    }

    fun validateRequiredAnswerForRepeatable(cAnswer: AnswersItem) {
        // This is the same guard and validation as validateRequiredAnswer. The only difference is
        // that a changed error count triggers EditabilityConditionsUtil.refreshQuestionnaire
        // instead of the visibility refresh.
        if (errorCountFlow.value > 0 && visibleAnswers.size > 0
            && cAnswer.clientItemsItem.required != null && cAnswer.clientItemsItem.required == true
            && !sortedAnswersById.containsKey(cAnswer.itemId)
        ) {
            val currentIndex = errorCountFlow.value
            ErrorValidationUtils.validateItem(
                cAnswer,
                questionnaireResponse.value!!.data!!.answers as MutableList<AnswersItem>,
                this,
                questionnaireResponse.value!!.data!!
            )
            if (currentIndex != errorCountFlow.value) {
                EditabilityConditionsUtil.refreshQuestionnaire()
            }
        }
    }

    fun getErrorIndexLiveData(): MutableLiveData<Int> {
        return currentErrorIndex
    }

    /**
     * Walks the tree depth first and appends the itemId of every item not flagged as a section. A
     * section with null items adds nothing, a null itemId is skipped and duplicates are kept.
     * Example: section[Q1, section[Q2], Q3] yields [Q1, Q2, Q3].
     */
    fun collectItemIds(
        item: List<ItemsItem>,
        questionItemIdList: ArrayList<String>
    ) {
        for (child in item) {
            if (child.section == true) {
                if (child.items != null)
                    collectItemIds(child.items!!, questionItemIdList)
            } else {
                child.itemId?.let {
                    questionItemIdList.add(it)
                }
            }
        }
    }

    //add or remove from the selected data items
    fun toggleSelectedDepartmentItem(dataItemId: DataItem) {
        // It edits selectedDataItemsFlow, whatever the method name says. contains and remove use
        // DataItem equality, and assigning the new list makes the StateFlow emit.
        val updatedList = getSelectedDataItemsFlow().value.toMutableList()
        if (updatedList.contains(dataItemId))
            updatedList.remove(dataItemId)
        else updatedList.add(dataItemId)
        selectedDataItemsFlow.value = updatedList
    }

    /**
     * The error flag changes only when isRepeatable is true.
     */
    fun setRepeatableErrorIf(aItem: AnswersItem, hasError: Boolean, isRepeatable: Boolean) {
        if (isRepeatable) aItem.repetableError = hasError
    }

    /**
     * With onSubmit true nothing happens. Otherwise the comment goes into the wrapper for key, or
     * a new wrapper is made. The list is copied, but the wrappers in it are shared, so an existing
     * wrapper's list changes in place before the copy is posted. Example: [A:[c1]] plus
     * addComment(A, c2) gives [A:[c1, c2]]; then addComment(B, c3) appends B:[c3]. Both branches
     * assume the LiveData is not null, and it starts as an empty list.
     */
    fun addComment(key: String, commentAnswer: CommentAnswer, onSubmit: Boolean = false) {
        if (!onSubmit) {
            val currentList = commentWrappersLiveData.value!!.toMutableList()
            val wrapper = CommentAnswerWrapper()
            if (currentList.isNotEmpty()) {
                var hasQuestion = false
                for (listItem in currentList) {
                    if (listItem.questionId == key) {
                        listItem.commentAnswers!!.add(commentAnswer)
                        hasQuestion = true
                    }
                }
                if (!hasQuestion) {
                    wrapper.questionId = key
                    val commentList = ArrayList<CommentAnswer>()
                    commentList.add(commentAnswer)
                    wrapper.commentAnswers = commentList
                    currentList.add(wrapper)
                }
            } else {
                val commentList = ArrayList<CommentAnswer>()
                wrapper.questionId = key
                commentList.add(commentAnswer)
                wrapper.commentAnswers = commentList
                currentList.add(wrapper)
            }
            commentWrappersLiveData.postValue(currentList)
        }
    }

    fun getAnswerLiveData(): MutableLiveData<Resource<AnswersItem>> {
        return answerLiveData
    }

    fun getRepeatableScreenAnswer() = repeatableScreenAnswer

    //add or remove from the selected department items
    fun toggleSelectedDepartmentTypeItem(dataItemId: DataItem) {
        val updatedList = getSelectedDepartmentItemsFlow().value.toMutableList()
        if (updatedList.contains(dataItemId))
            updatedList.remove(dataItemId)
        else updatedList.add(dataItemId)
        selectedDepartmentItemsFlow.value = updatedList
    }

    fun setHasRepeatableErrors(hasPending: Boolean) {
        hasRepeatableError = hasPending
    }

    fun getDetailsShownFlow(): MutableStateFlow<Boolean> = isDetailsShownFlow

    fun getRepeatableAnswers(): StateFlow<HashMap<String, List<RepeatableAnswer>>> = repeatableAnswersStateFlow

    fun collapseList() {
        selectedCardsFlow.value = ArrayList()
        isListExpanded.value = false
    }

    fun addRepeatableQuestion(id: String, item: ItemsItem) {
        repeatableQuestionIds[id] = item
    }

    /**
     * The comment is removed by identity (===), not equality, from every wrapper for key. A
     * wrapper left empty stays in the list.
     */
    fun deleteComment(key: String, commentAnswer: CommentAnswer) {
        val currentList = commentWrappersLiveData.value!!.toMutableList()
        for (wrapper in currentList) {
            if (wrapper.questionId == key) {
                wrapper.commentAnswers!!.removeIf { it === commentAnswer }
            }
        }
        commentWrappersLiveData.postValue(currentList)
    }

    fun getPendingFlow(): MutableStateFlow<Boolean> = isPendingLiveData

    fun getRepeatableAnswersBackup(): StateFlow<HashMap<String, List<RepeatableAnswer>>> = repeatableAnswersBackupFlow

    //add or remove from the selected cards
    fun toggleSelectedCard(cardId: String) {
        // A new list is built and assigned each time; editing the held list in place would change
        // the StateFlow's value without an emission.
        val updatedList = selectedCardsFlow.value.toMutableList()
        if (updatedList.contains(cardId))
            updatedList.remove(cardId)
        else updatedList.add(cardId)
        selectedCardsFlow.value = updatedList as ArrayList<String>
    }

    fun setIsExpanded(expand: Boolean) {
        isExpanded = expand
    }

    /**
     * The date is parsed with the question's Joda style string when it has one, and otherwise as
     * MM/dd/yyyy. It comes back as LocalDate.toString, which is ISO year-month-day, so
     * month/day/year input is reordered. Any parse failure, including a style string that Joda
     * rejects, returns the input unchanged.
     */
    fun formatDateValue(date: String, question: ItemsItem): String {
        return try {
            if (question.dateFormat != null) {
                val formatter = DateTimeFormat.forStyle(question.dateFormat)
                formatter.parseLocalDate(date).toString()
            } else {
                val formatter = DateTimeFormat.forPattern("MM/dd/yyyy")
                formatter.parseLocalDate(date).toString()
            }
        } catch (e: Exception) {
            Logger.getInstance().logDebug(
                logTag,
                "getFormattedDateValues() : Date Type formatting issue - catch block ********** $date"
            )
            date
        }
    }

    fun getAddDataLabelMutableFlow(): MutableStateFlow<String> = addDataLabelFlow

    //add or remove from the selected region items
    fun toggleSelectedRegionItem(dataItemId: DataItem) {
        val updatedList = getSelectedRegionItemsFlow().value.toMutableList()
        if (updatedList.contains(dataItemId))
            updatedList.remove(dataItemId)
        else updatedList.add(dataItemId)
        selectedRegionItemsFlow.value = updatedList
    }

    fun setSelectedIndex(index: Int?) {
        selectedIndex = index
    }

    /**
     * In each wrapper for key, the comment is removed by equality, renamed and appended, so an
     * edited comment moves to the end of its list. If it was not in that wrapper, the remove finds
     * nothing, and the comment is still renamed and appended there.
     */
    fun editComment(key: String, name: String, commentAnswer: CommentAnswer) {
        val currentList = commentWrappersLiveData.value!!.toMutableList()
        if (currentList.isNotEmpty()) {
            for (wrapper in currentList) {
                if (wrapper.questionId == key) {
                    wrapper.commentAnswers!!.remove(commentAnswer)
                    commentAnswer.comment = name
                    wrapper.commentAnswers!!.add(commentAnswer)
                }
            }
        }
        commentWrappersLiveData.postValue(currentList)
    }

    fun getHierarchyList() = hierarchyList

    fun getSelectedIndex(): Int? = selectedIndex

    // Rebuilds the error display tables from the current error list.
    fun updateErrorList() {
        // This runs first so that repeatable errors are cut to at most one per parent question and
        // relabelled with that question before the grouping.
        removeRepeatableItemsInError()
        val parentIndexes = ArrayList<Int>()
        for (item in visibleAnswers) {
            if (!parentIndexes.contains(item.parentIndex)) {
                parentIndexes.add(item.parentIndex)
            }
        }
        // Example: errors (section 1, number 1.2, Name), (1, 1.3, City) and (4, 4.1, Tax) give {1:
        // {1.2:[Name], 1.3:[City]}, 4: {4.1:[Tax]}}, and the keys become the list that eIndex
        // indexes.
        errorHashMapForDisplay = HashMap()
        for (index in parentIndexes) {
            val labels: ListMultimap<String, String> = ArrayListMultimap.create()
            for (item in visibleAnswers) {
                if (index == item.parentIndex) {
                    labels.put(item.mappedQualifiedNumber, item.mappedLabel)
                }
            }
            errorHashMapForDisplay[index] = labels
        }
        val keys = errorHashMapForDisplay.keys.toMutableList() as ArrayList<Int>
        errorHashMapForDisplayKeys = keys
        // eIndex is pulled back only when it is not itself one of the keys and is at or past the
        // key count. Example: keys [2, 5] with eIndex 3 gives 1. With no errors left the keys are
        // empty and eIndex becomes -1.
        if (!keys.contains(eIndex.value!!)) {
            if (eIndex.value!! >= keys.size) {
                eIndex.value = keys.size - 1
            }
        }
        // The display map reaches observers later through postValue, while the counts below change
        // at once.
        errorDisplayLiveData.postValue(Resource.Success(errorHashMapForDisplay))
        errorCountFlow.value = visibleAnswers.size
        totalErrorCountFlow.value = visibleAnswers.size
        // Rebuilt from the current errors, so validateRequiredAnswer sees exactly the items that
        // are in error now.
        sortedAnswersById = LinkedHashMap()
        for (item in visibleAnswers) {
            sortedAnswersById[item.itemId!!] = item
        }
        // The sheet is posted only when eIndex is past the first position; at 0 or -1 this method
        // leaves showErrorSheet alone.
        if (visibleAnswers.size > 0 && errorCountFlow.value > 0) {
            if (eIndex.value!! > 0) {
                showErrorSheet.postValue(true)
            }
        }
    }

    /**
     * Unlike setSectionsReady, this also sets isFirstRun to the same value.
     */
    fun setIsSectionsReady(value: Boolean) {
        isFirstRun = value
        sectionsReady = value
    }

    /**
     * Needs a loaded response and each row's repeatable ids, parent index and index, or the !!
     * throw.
     */
    fun submitRepeatableAnswers() {
        for (allAnswersLocal in repeatableScreenAnswer.keys) {
            val answers = repeatableScreenAnswer[allAnswersLocal]!!
            answers.forEach {
                RepeatableAnswerManager.updateBankAccountAnswer(
                    it.currentAnswer,
                    it.questions,
                    questionnaireResponse.value!!.data!!,
                    it.repeatableQuestionId!!,
                    it.repeatableParentIndex!!,
                    it.repeatableIndex!!
                )
            }
        }
    }

    fun getIsFirstRun(): Boolean {
        return isFirstRun
    }

    fun loadQuestionnaireResponse() {
        repository.refreshQuestionnaire(questionnaireResponse)
    }

    fun putSectionTopField(pName: String, fName: String, value: Table<String, String, Int>) {
        sectionTopFieldsTable.put(pName, fName, value)
    }

    /**
     * Returns how many rows are stored for the question. That is also the next free alternative,
     * because removeRepetition keeps the rows numbered 0 to n-1. Example: two rows give 2. A null
     * itemId becomes the key "null", which normally yields 0.
     */
    fun createUniqueNumber(itemId: String?): Int {
        val alternative = if (repeatableAnswersStateFlow.value.containsKey(itemId.toString())) {
            repeatableAnswersStateFlow.value[itemId.toString()]?.size!!
        } else {
            0
        }
        Log.d("createUniqueNumber", "itemId= $itemId alternative = $alternative")
        return alternative
    }

    fun getDirtyFlow(): MutableStateFlow<Boolean> = isDirtyFlow

    fun getRepeatableAnswerLiveData(): MutableLiveData<Resource<AnswersItem>> = repeatableAnswerLiveData

    fun clearCurrentAnswer() {
        clearedAnswerLiveData.postValue(AnswersItem())
    }

    fun setBufferedJson(bufferedJsonData: JSONObject?) {
        bufferedJson = bufferedJsonData
    }

    /* The overview's share: downloads the questionnaire, which the fragment saves and shares */
    fun reloadData() {
        repository.downloadQuestionnaire()
    }

    /**
     * The new entry points at the sub-question: itemId and label come from question, while
     * clientItemsItem, section index and qualified number come from the answer. createErrorAnswer
     * differs only in keeping the answer's own itemId.
     */
    fun createQuestionErrorAnswer(
        itemColumnId: String,
        subItemId: String,
        aItem: AnswersItem,
        question: ItemsItem
    ): AnswersItem {
        val item = AnswersItem()
        item.clientItemsItem = aItem.clientItemsItem
        item.itemId = question.itemId
        item.parentIndex = aItem.parentIndex
        item.mappedQualifiedNumber = aItem.mappedQualifiedNumber
        item.mappedLabel = question.label
        return item
    }

    fun getAnswerChangedFlow(): MutableStateFlow<Boolean> = isAnswerChangedFlow

    /**
     * An error matches on itemId, section index and qualified number. Each match is removed and
     * followed by a full sortErrorList and updateErrorList pass, so duplicates cause several
     * passes. The loop walks the list it started with, because visibleAnswers is replaced rather
     * than edited. A null itemId on a listed error throws at the !!.
     */
    fun removeErrorAndRefresh(aItem: AnswersItem) {
        val updatedList = ArrayList(visibleAnswers)
        var index = 0
        for (item in visibleAnswers) {
            if (item.itemId!! == aItem.itemId && item.parentIndex == aItem.parentIndex
                && item.mappedQualifiedNumber == aItem.mappedQualifiedNumber
            ) {
                updatedList.remove(item)
                visibleAnswers = updatedList
                sortErrorList()
                updateErrorList()
            }
            index++
        }
    }

    fun setSectionsReady(value: Boolean) {
        sectionsReady = value
    }

    fun createErrorAnswer(
        itemColumnId: String,
        subItemId: String,
        aItem: AnswersItem,
        question: ItemsItem
    ): AnswersItem {
        val item = AnswersItem()
        item.clientItemsItem = aItem.clientItemsItem
        item.itemId = aItem.itemId
        item.parentIndex = aItem.parentIndex
        item.mappedQualifiedNumber = aItem.mappedQualifiedNumber
        item.mappedLabel = question.label
        return item
    }

    fun getSearchMasterData(): MutableLiveData<Resource<MasterData>> = searchMasterData

    // Keeps only errors of visible sections and visible questions.
    fun filterVisibleErrors() {
        val visibleErrors = ArrayList<AnswersItem>()
        val visibleErrorsById = LinkedHashMap<String, AnswersItem>()
        for (item in visibleAnswers) {
            // An error is kept when its section is still in bottomSheetHashMap and its visibility
            // result is null or true; a result of false drops it.
            if (bottomSheetHashMap.containsKey(item.parentIndex) && (item.clientVisibilityConditionStatusResult == null
                        || item.clientVisibilityConditionStatusResult != null
                        && item.clientVisibilityConditionStatusResult == true)
            ) {
                visibleErrors.add(item)
                visibleErrorsById[item.itemId!!] = item
            }
        }
        // This removes errors of the children of hidden entries, first among questionsByKeyMap and
        // then among sectionQuestionsMap, looking each child up by itemId in visibleErrorsById.
        val withoutHiddenQuestions = removeHiddenQuestionErrors(questionsByKeyMap, visibleErrorsById, visibleErrors)
        val questionsCopy = ArrayList(withoutHiddenQuestions)
        val withoutHiddenSections = removeHiddenQuestionErrors(sectionQuestionsMap, visibleErrorsById, questionsCopy)
        val result = ArrayList(withoutHiddenSections)
        // eIndex goes back to the first section. errorCountFlow and the display tables are not
        // refreshed here; that takes a later updateErrorList.
        eIndex.value = 0
        visibleAnswers = ArrayList(result)
    }

    fun setIsEditMode(value: Boolean) {
        isEditModeFlow.value = value
    }

    fun setRepeatableEditMode(value: Boolean) {
        isRepeatableEditModeFlow.value = value
    }

    fun expandList() {
        try {
            // Every key collected into hierarchyList by getSectionTopFieldsTable becomes a
            // selected card. With none collected the selection is empty, but isListExpanded still
            // turns true.
            selectedCardsFlow.value = ArrayList(hierarchyList.keys)
            isListExpanded.value = true
        } catch (e: Exception) {
            Logger.getInstance().logError(logTag, "expandList() : Exception *********")
        }
    }

    fun getList() {
        try {
            // Emits the response's top-level items to the question list. The repository is asked
            // for countries only while no country list has been posted to buyerDataLiveData, which
            // setCountries fills.
            viewModelScope.launch {
                questionItemsFlow.emit(questionnaireResponse.value!!.data!!.items as List<ItemsItem>)
                if (buyerDataLiveData.value == null) {
                    repository.fetchCountries(questionnaireResponse.value!!.data!!)
                }
            }
        } catch (e: Exception) {
            Logger.getInstance().logError(logTag, "cgetList() - exception ***************** ${e.printStackTrace()}")
        }
    }

    /**
     * Flattens the inner table stored for (pName, fName) into a map from column key to value; if a
     * column appears in several rows, the last value read wins. Each column key is also recorded
     * in hierarchyList, which expandList later uses. If nothing was stored for the pair, the !!
     * throws.
     */
    fun getSectionTopFieldsTable(pName: String, fName: String): LinkedHashMap<String, Int> {
        val table = sectionTopFieldsTable.get(pName, fName)
        val fields = LinkedHashMap<String, Int>()
        for (cell in table!!.cellSet()) {
            fields[cell.columnKey.toString()] = cell.value!!
            Logger.getInstance().logDebug(
                logTag,
                "getSectionTopFieldsTable():  ******* ${cell.columnKey}*******${cell.value}"
            )
            hierarchyList[cell.columnKey.toString()] = cell.columnKey.toString()
        }
        logHierarchy()
        return fields
    }

    /**
     * Drops every error with the same itemId and mappedLabel, whatever its section or number, and
     * sets errorCountFlow to the new size. It neither re-sorts nor rebuilds the display tables,
     * unlike the addOrReplace methods.
     */
    fun removeErrorByLabel(aItem: AnswersItem) {
        val updatedList = ArrayList(visibleAnswers)
        var index = 0
        for (item in visibleAnswers) {
            if (item.itemId!! == aItem.itemId && item.mappedLabel == aItem.mappedLabel) {
                updatedList.remove(item)
            }
            index++
        }
        visibleAnswers = ArrayList(updatedList)
        errorCountFlow.value = visibleAnswers.size
    }

    fun setRepeatableVisible(value: Boolean) {
        isRepeatableVisible.postValue(value)
    }

    fun getErrorMessage(): MutableLiveData<String> = errorMessage

    fun getListJsonObject(): JSONObject = listJSONLineObject

    fun getDepartmentDataItems(): HashMap<String, ArrayList<DataItem>> = departmentDataItems

    /**
     * For each entry that has children and is not visible to the participant, the error recorded
     * under each direct child's itemId is taken out of errorArrayListTemp. Deeper descendants are
     * not looked at. The list passed in is edited in place and also returned.
     */
    fun removeHiddenQuestionErrors(
        qList: LinkedHashMap<String, ItemsItem>,
        errorArrayListForQuestions: LinkedHashMap<String, AnswersItem>,
        errorArrayListTemp: ArrayList<AnswersItem>
    ): ArrayList<AnswersItem> {
        for (entry in qList.entries) {
            if (entry.value.items != null) {
                if (entry.value.items!!.size > 0 && !entry.value.visibleToParticipant) {
                    for (item in entry.value.items!!) {
                        if (errorArrayListForQuestions.containsKey(item.itemId)) {
                            val error = errorArrayListForQuestions[item.itemId]
                            errorArrayListTemp.remove(error)
                        }
                    }
                }
            }
        }
        return errorArrayListTemp
    }

    fun setSubmitClicked(value: Boolean) {
        submitClicked = value
    }

    // Records the position of each repetition and returns how many repetitions were found.
    fun updateAlternativeIndexMap(qResponse: Response, questionItemIdList: ArrayList<String>): Int {
        val repeatableAnswers = ArrayList<AnswersItem>()
        var count = 0
        for (item in qResponse.answers!!) {
            if (item.alternative != null && questionItemIdList.contains(item.itemId)) {
                repeatableAnswers.add(item)
            }
        }
        // The second sortBy is stable, so rows end up in numeric alternative order with itemId
        // order inside each row. An alternative that is not a number sorts first.
        repeatableAnswers.sortBy { it.itemId }
        repeatableAnswers.sortBy { it.alternative?.toIntOrNull() }
        // The counter advances only when an answer's alternative equals it, so only the first
        // answer of each row is recorded, and a gap stops the count. Example: answers of A and B
        // with alternatives 0, 0, 1, 1 sort to A0, B0, A1, B1. A gets {0:0, 1:2} and 2 is
        // returned. Alternatives 0 and 2 return 1. Existing map entries are overwritten, never
        // removed here.
        repeatableAnswers.forEachIndexed { index, item ->
            if (item.alternative != null && item.alternative == count.toString()
                && questionItemIdList.contains(item.itemId)
            ) {
                count++
                if (alternativeIndexMap.containsKey(item.itemId)) {
                    val indexes = alternativeIndexMap[item.itemId!!]
                    indexes!![item.alternative!!] = index
                    alternativeIndexMap[item.itemId!!] = indexes
                } else {
                    val indexes = HashMap<String, Int>()
                    indexes[item.alternative!!] = index
                    alternativeIndexMap[item.itemId!!] = indexes
                }
            }
        }
        return count
    }

    fun getAnswerCountFlow(): MutableStateFlow<Int> = answerCountFlow

    fun getSelectedDepartmentItemsFlow(): MutableStateFlow<List<DataItem>> {
        return selectedDepartmentItemsFlow
    }

    /**
     * Gathers every item of the stored rows for itemID and backs up a clone of each response
     * answer. It then deletes from the response each answer with no alternative whose itemId
     * appears in those rows, so only the per-row copies remain. If the rows are missing, the !!
     * throws before anything is removed, and the exception is only logged.
     */
    fun removeOriginalAnswerItems(itemID: String) {
        try {
            val repeatableItems = ArrayList<AnswersItem>()
            for (answer in getRepeatableAnswers().value[itemID]!!) {
                for (item in answer.answers) {
                    repeatableItems.add(item)
                }
            }
            val answers = questionnaireResponse.value!!.data!!.answers!!
            for (item in answers) {
                answersBackup.add(item.clone())
            }
            for (item in repeatableItems) {
                answers.removeIf { it.alternative == null && it.itemId == item.itemId }
            }
            questionnaireResponse.value!!.data!!.answers = answers
        } catch (e: Exception) {
            Logger.getInstance().logDebug(
                QuestionnaireViewModel::class.java,
                " removeOriginalAnswerItems() - ********* Exception  **** "
            )
        }
    }

    fun setLabelForType(type: DataType, name: String) {
        // Only the commodity, region and department types have a label; any other type leaves
        // every label unchanged.
        when (type) {
            DataType.CommodityType -> commodityLabelFlow.value = name
            DataType.RegionType -> regionLabelFlow.value = name
            DataType.DepartmentType -> departmentLabelFlow.value = name
            else -> {}
        }
    }

    fun getAlternativeIndexMap() = alternativeIndexMap

    fun getFontScaleFlow(): MutableStateFlow<Float> = fontScaleFlow

    fun getSelectedDataItemsFlow(): MutableStateFlow<List<DataItem>> = selectedDataItemsFlow

    fun setOverviewMode(value: Boolean) {
        overviewMode = value
    }

    fun getAnswersList() = answersList

    fun getMasterDataLiveData(): MutableLiveData<Resource<MasterData>> = masterData

    fun getCommodityDataItems(): HashMap<String, ArrayList<DataItem>> = commodityDataItems

    /**
     * Deletes one row of a repeatable question and renumbers the rest. Every answer of that
     * question leaves the response first. The row is then dropped, the remaining rows are
     * renumbered from 0 together with their answers' alternative strings, the answers are put
     * back, and alternativeIndexMap is rebuilt from itemIdList. Example: rows 0, 1, 2 with 1
     * removed leave rows 0 and 1, where the old row 2 now answers as alternative "1".
     */
    fun removeRepetition(repeatableId: String?, alternative: Int, itemIdList: ArrayList<String>) {
        removeRepeatableAnswersFromResponse(repeatableId, alternative)
        var removedAnswer = RepeatableAnswer()
        val repetitions = getRepeatableAnswers().value[repeatableId.toString()] as ArrayList<RepeatableAnswer>
        for (answer in repetitions) {
            if (answer.alternative == alternative) {
                removedAnswer = answer
            }
        }
        val removedIndexes = ArrayList<Int>()
        for (item in removedAnswer.answers) {
            if (alternativeIndexMap.containsKey(item.itemId)) {
                removedIndexes.add(alternativeIndexMap[item.itemId]!![alternative.toString()]!!)
            }
        }
        removedIndexes.sort()
        alternativeIndexMap.clear()
        repetitions.remove(removedAnswer)
        if (repetitions.size > 1) {
            repetitions.sortBy { it.alternative }
        }
        getRepeatableAnswers().value[repeatableId.toString()] = repetitions
        val remaining = getRepeatableAnswers().value[repeatableId.toString()] as ArrayList<RepeatableAnswer>
        val size = remaining.size
        // When the question has no rows left, its key is removed from the map.
        if (size < 1) {
            getRepeatableAnswers().value.remove(repeatableId.toString())
        } else {
            // Renumbers the remaining repetitions from zero.
            for (i in 0 until size) {
                remaining[i].alternative = i
                for (item in remaining[i].answers) {
                    item.alternative = i.toString()
                }
            }
            getRepeatableAnswers().value[repeatableId.toString()] = remaining
        }
        // When no repeatable question has any rows left, every repeatable store is emptied,
        // repeatableScreenAnswer included.
        val value: Map<String, List<RepeatableAnswer>>? = getRepeatableAnswers().value
        if (!value.isNullOrEmpty()) {
            addRepeatableAnswersToResponse(repeatableId, alternative)
            updateAlternativeIndexMap(questionnaireResponse.value!!.data!!, itemIdList)
        } else {
            alternativeIndexMap.clear()
            getRepeatableAnswers().value.clear()
            repeatableScreenAnswer.clear()
        }
    }

    /**
     * Re-posts the same response object so its observers run again, then re-sorts at once. The
     * sort reads value directly, so it does not wait for the post to be delivered.
     */
    fun refreshQuestionnaire() {
        questionnaireResponse.postValue(questionnaireResponse.value)
        sortAnswersList()
    }

    fun getOriginalAnswers() = originalAnswers

    /**
     * Loading is posted first, and the repository is given the same LiveData for its result.
     */
    fun getMasterData(dataType: DataType): Job {
        return viewModelScope.launch {
            masterData.postValue(Resource.Loading())
            repository.fetchAllMasterData(dataType, masterData)
        }
    }

    fun getBufferedJson(): JSONObject? = bufferedJson

    fun removeRepeatableErrors() {
        // This acts only after a question has been chosen with setSelectedItem (non-blank itemId)
        // while errors are showing. It drops the errors that belong to rows of that repeatable
        // question and then regroups.
        if (!selectedItem.itemId.isNullOrBlank()) {
            val question = selectedItem
            if (visibleAnswers.size > 0 && errorCountFlow.value > 0) {
                val updatedList = ArrayList(visibleAnswers)
                for (item in visibleAnswers) {
                    if (item.isRepeatableClientConfigured
                        && item.repetableParentQuestionId == question.itemId
                    ) {
                        updatedList.remove(item)
                    }
                }
                visibleAnswers = updatedList
                sortErrorList()
                updateErrorList()
            }
        }
    }

    /**
     * Prepares the section view from the response's answers and, if errors were showing, submits.
     * Answers are sorted by section with repeatable rows moved last. Each answer with a question
     * type gets its visibility evaluated and sectionComplete set, and sections holding an
     * incomplete checked answer or any error are marked false in bottomSheetHashMap. Hidden
     * sections are then dropped and the sort version bumped.
     */
    fun sortAnswersList() {
        // answersList starts as the response's own list and is then replaced below by a sorted
        // copy, so moveRepeatableAnswersToEnd edits the copy and not the response.
        answersList = questionnaireResponse.value!!.data!!.answers as ArrayList<AnswersItem>
        val answersMap = LinkedHashMap<String, AnswersItem>()
        val sectionFieldsTableTemp: ArrayListMultimap<Int, AnswersItem> = ArrayListMultimap.create()
        val sortedAnswers = answersList.sortedBy { it.parentIndex }
        BackgroundMappingCalculator.launchBottomSheetValidation(
            questionnaireResponse.value!!.data!!.items!! as ArrayList<ItemsItem>,
            this
        )
        if (!sortedAnswers.isNullOrEmpty()) {
            answersList = if (sortedAnswers.size > 1) {
                sortedAnswers.toList() as ArrayList<AnswersItem>
            } else {
                ArrayList(sortedAnswers)
            }
            moveRepeatableAnswersToEnd()
            for (item in answersList) {
                if (item.clientItemsItem != null && item.clientItemsItem.answerType != null) {
                    if (item.clientVisibilityCondition != null) {
                        VisibilityConditionsUtil.evaluateAnswerVisibility(item)
                    }
                    // Completeness is checked only for required, visible answers already listed in
                    // errorAnswersByItemId, and for every bank account answer. Any other typed
                    // answer counts as complete. Answers with no question or no type keep their
                    // earlier sectionComplete value but are still added to the tables.
                    if (item.clientItemsItem.required == true && (item.clientVisibilityCondition == null
                                || item.clientVisibilityCondition != null
                                && item.clientVisibilityConditionStatusResult == true)
                        && errorAnswersByItemId.containsKey(item.itemId)
                    ) {
                        val complete = isAnswerComplete(item)
                        item.sectionComplete = complete
                        if (!complete) {
                            bottomSheetHashMap[item.parentIndex] = false
                        }
                    } else if (item.clientItemsItem.answerType == AnswerType.BankAccount.value) {
                        val complete = isAnswerComplete(item)
                        item.sectionComplete = complete
                        if (!complete) {
                            bottomSheetHashMap[item.parentIndex] = false
                        }
                    } else {
                        item.sectionComplete = true
                    }
                }
                sectionFieldsTableTemp.put(item.parentIndex, item)
                Logger.getInstance().logDebug(
                    logTag,
                    "sortAnswersList() : " + item.parentIndex + " ******* " + item.itemId + "********" + item.sectionComplete
                )
                // The map is keyed by itemId, so for a repeated id only the last answer in list
                // order lands in originalAnswers.
                answersMap[item.itemId!!] = item
            }
            originalAnswers = LinkedHashMap(answersMap)
            questionnaireAnswerSectionFieldsTable = ArrayListMultimap.create(sectionFieldsTableTemp)
        }
        for (item in questionnaireAnswerSectionFieldsTable.values()) {
            Logger.getInstance().logDebug(
                logTag,
                "questionnaireAnswerSectionFieldsTable() : - sortAnswersList()" + item.parentIndex
                        + " ******* " + item.itemId + "********" + item.sectionComplete
            )
        }
        for (entry in bottomSheetHashMap.entries) {
            Logger.getInstance().logDebug(logTag, "bottomSheetHashMap: ********* - sortAnswersList()$entry")
        }
        // Any section with an entry in errorSectionFieldsTable, from the last sortErrorList, is
        // forced to incomplete; the inner loop only logs. Setting the value of an existing key
        // while iterating a LinkedHashMap's entries is not a structural change, so it is allowed.
        for (entry in bottomSheetHashMap.entries) {
            if (errorSectionFieldsTable.containsKey(entry.key)) {
                bottomSheetHashMap[entry.key] = false
                val aList = errorSectionFieldsTable.get(entry.key)
                var i = 0
                for (item in aList) {
                    Logger.getInstance().logDebug(
                        logTag,
                        "bSheetTemp: - marking as not complete as error list contains entry ********* " + aList[i]
                    )
                    i++
                }
            }
            Logger.getInstance().logDebug(logTag, "bSheetTemp: ********* $entry")
        }
        sortFinalBottomSheetRemovingNotVisible()
        incrementSortVersion()
        // When errors were showing, the pass ends with a submit. showErrorsFlow turns on, and
        // resetErrors zeroes the count, empties both section tables and marks repeatable questions
        // required. The error list and display map are then cleared in place, and
        // submitQuestionnaireData posts Loading and asks the repository to submit. This runs after
        // the sheet flags above, so clearing the tables does not affect them.
        if (visibleAnswers.size > 0 && errorCountFlow.value > 0) {
            showErrorsFlow.value = true
            resetErrors()
            visibleAnswers.clear()
            errorHashMapForDisplay.clear()
            submitQuestionnaireData()
        }
    }

    /**
     * The repository is given attachmentStreams along with the file and id arguments.
     */
    fun downloadAttachment(fileName: String, docId: String, parentBid: String, attachmentBid: String) {
        repository.downloadAttachment(fileName, docId, parentBid, attachmentBid, attachmentStreams)
    }

    fun getMasterDataByKey(): MutableLiveData<HashMap<String, Resource<MasterData>>> = masterDataByKey

    fun getRegionDataItems(): HashMap<String, ArrayList<DataItem>> = regionDataItems

    /**
     * Removes from the response every answer whose repetableParentQuestionId equals repeatableId,
     * across all rows, and stores the rest as a new list. Answers of other questions keep their
     * order.
     */
    fun removeRepeatableAnswersFromResponse(repeatableId: String?, alternative: Int) {
        val keptAnswers = ArrayList<AnswersItem>()
        for (item in questionnaireResponse.value!!.data!!.answers!!) {
            if (item.repetableParentQuestionId != repeatableId) {
                keptAnswers.add(item)
            }
        }
        questionnaireResponse.value!!.data!!.answers = ArrayList(keptAnswers)
    }

    /**
     * Runs the same pass as sortAnswersList, except that it leaves out the per-answer debug line,
     * the bottomSheetHashMap dump and the closing error reset and submit.
     */
    fun sortAnswersListForOverview() {
        answersList = questionnaireResponse.value!!.data!!.answers as ArrayList<AnswersItem>
        val answersMap = LinkedHashMap<String, AnswersItem>()
        val sectionFieldsTableTemp: ArrayListMultimap<Int, AnswersItem> = ArrayListMultimap.create()
        val sortedAnswers = answersList.sortedBy { it.parentIndex }
        BackgroundMappingCalculator.launchBottomSheetValidation(
            questionnaireResponse.value!!.data!!.items!! as ArrayList<ItemsItem>,
            this
        )
        if (!sortedAnswers.isNullOrEmpty()) {
            answersList = if (sortedAnswers.size > 1) {
                sortedAnswers.toList() as ArrayList<AnswersItem>
            } else {
                ArrayList(sortedAnswers)
            }
            moveRepeatableAnswersToEnd()
            for (item in answersList) {
                if (item.clientItemsItem != null && item.clientItemsItem.answerType != null) {
                    if (item.clientVisibilityCondition != null) {
                        VisibilityConditionsUtil.evaluateAnswerVisibility(item)
                    }
                    if (item.clientItemsItem.required == true && (item.clientVisibilityCondition == null
                                || item.clientVisibilityCondition != null
                                && item.clientVisibilityConditionStatusResult == true)
                        && errorAnswersByItemId.containsKey(item.itemId)
                    ) {
                        val complete = isAnswerComplete(item)
                        item.sectionComplete = complete
                        if (!complete) {
                            bottomSheetHashMap[item.parentIndex] = false
                        }
                    } else if (item.clientItemsItem.answerType == AnswerType.BankAccount.value) {
                        val complete = isAnswerComplete(item)
                        item.sectionComplete = complete
                        if (!complete) {
                            bottomSheetHashMap[item.parentIndex] = false
                        }
                    } else {
                        item.sectionComplete = true
                    }
                }
                sectionFieldsTableTemp.put(item.parentIndex, item)
                answersMap[item.itemId!!] = item
            }
            originalAnswers = LinkedHashMap(answersMap)
            questionnaireAnswerSectionFieldsTable = ArrayListMultimap.create(sectionFieldsTableTemp)
        }
        for (item in questionnaireAnswerSectionFieldsTable.values()) {
            Logger.getInstance().logDebug(
                logTag,
                "questionnaireAnswerSectionFieldsTable() : - sortAnswersListForOverview()" + item.parentIndex
                        + " ******* " + item.itemId + "********" + item.sectionComplete
            )
        }
        for (entry in bottomSheetHashMap.entries) {
            if (errorSectionFieldsTable.containsKey(entry.key)) {
                bottomSheetHashMap[entry.key] = false
                val aList = errorSectionFieldsTable.get(entry.key)
                var i = 0
                for (item in aList) {
                    Logger.getInstance().logDebug(
                        logTag,
                        "bSheetTemp: - marking as not complete as error list contains entry ********* " + aList[i]
                    )
                    i++
                }
            }
            Logger.getInstance().logDebug(logTag, "bSheetTemp: ********* $entry")
        }
        sortFinalBottomSheetRemovingNotVisible()
        incrementSortVersion()
    }

    fun getAttachmentStreams(): MutableLiveData<HashMap<String, InputStream>> = attachmentStreams

    fun getExpandedStateFlow(): StateFlow<LinkedHashMap<String, Boolean>> = expandedStateFlow

    fun getSelectedRegionItemsFlow(): MutableStateFlow<List<DataItem>> = selectedRegionItemsFlow

    /**
     * Splits the errors into non-repeatable ones and, for repeatable ones, the last error seen per
     * parent question id. Non-repeatable errors always stay.
     */
    fun removeRepeatableItemsInError() {
        val nonRepeatableErrors = ArrayList<AnswersItem>()
        val repeatableErrors = HashMap<String, AnswersItem>()
        for (item in visibleAnswers) {
            if (!item.isRepeatableClientConfigured) {
                nonRepeatableErrors.add(item)
            }
            if (item.isRepeatableClientConfigured) {
                repeatableErrors[item.repetableParentQuestionId] = item
            }
        }
        Logger.getInstance().logDebug(
            logTag,
            "removeRepeatableItemsInError - errorArrayList size******** -  " + visibleAnswers.size
        )
        Logger.getInstance().logDebug(
            logTag,
            "removeRepeatableItemsInError - errorArrayListRepeatableMap size******** -  " + repeatableErrors.size
        )
        if (visibleAnswers.size == nonRepeatableErrors.size) {
            Logger.getInstance().logDebug(
                logTag,
                "removeRepeatableItemsInError -errorArrayList.size == errorArrayListTemp.size ******** -  "
            )
            visibleAnswers = ArrayList(nonRepeatableErrors)
        } else {
            visibleAnswers = ArrayList(nonRepeatableErrors)
            if (repeatableErrors.size > 0) {
                // A parent's error is kept only if that parent was registered with
                // addRepeatableQuestion. It is relabelled first from its own parent question and
                // then from the registered one, which wins, so the sheet lists the repeatable
                // question rather than a field inside a row.
                repeatableErrors.forEach { key, item ->
                    if (repeatableQuestionIds.containsKey(key)) {
                        item.mappedQualifiedNumber = item.repetableParentQuestion.qualifiedNumber
                        item.mappedLabel = item.repetableParentQuestion.label
                        val question = repeatableQuestionIds[key]
                        if (question != null) {
                            item.repetableParentQuestion = question
                            item.mappedQualifiedNumber = item.repetableParentQuestion.qualifiedNumber
                            item.mappedLabel = item.repetableParentQuestion.label
                        }
                        visibleAnswers.add(item)
                    }
                }
                Logger.getInstance().logDebug(
                    logTag,
                    "removeRepeatableItemsInError - errorArrayList size after correction ******** -  " + visibleAnswers.size
                )
            }
        }
    }

    /**
     * Performs a stable sort by section index, so errors within a section keep their order; a
     * single error keeps the same list object. errorSectionFieldsTable is rebuilt from the result,
     * and the bottom sheet is pruned and reposted on every call, even with no errors.
     */
    fun sortErrorList() {
        val sortedErrors = visibleAnswers.sortedBy { it.parentIndex }
        errorSectionFieldsTable = ArrayListMultimap.create()
        if (!sortedErrors.isNullOrEmpty()) {
            if (sortedErrors.size > 1) {
                visibleAnswers = sortedErrors.toList() as ArrayList<AnswersItem>
            }
            for (item in visibleAnswers) {
                errorSectionFieldsTable.put(item.parentIndex, item)
                Logger.getInstance().logDebug(logTag, "sortErrorList() : " + item.parentIndex + " ******* ")
            }
        }
        errorListIterator = visibleAnswers.toMutableList().listIterator()
        sortFinalBottomSheetRemovingNotVisible()
        errorListIterator = visibleAnswers.listIterator()
    }

    fun getFooterVisibleFlow(): MutableStateFlow<Boolean> = isFooterVisibleFlow

    fun getCommentWrappers(): MutableLiveData<List<CommentAnswerWrapper>> = commentWrappersLiveData

    fun getEditModeFlow(): MutableStateFlow<Boolean> = isEditModeFlow

    /**
     * A section is kept only when visibleQuestionsMap has a question for that index that is
     * visibleToParticipant and bottomSheetHashMap already holds the index; the new map follows
     * visibleQuestionsMap's order. The map posted to bottomSheetLiveData holds those questions,
     * not the completion flags. With visibleQuestionsMap empty, every section is dropped.
     */
    fun sortFinalBottomSheetRemovingNotVisible() {
        val visibleSections = LinkedHashMap<Int, Boolean>()
        val visibleQuestions = LinkedHashMap<Int, ItemsItem>()
        for (entry in visibleQuestionsMap.entries) {
            if (entry.value.visibleToParticipant && bottomSheetHashMap.containsKey(entry.key)) {
                visibleSections[entry.key] = bottomSheetHashMap[entry.key]!!
                visibleQuestions[entry.key] = entry.value
            }
        }
        bottomSheetHashMap = LinkedHashMap(visibleSections)
        bottomSheetLiveData.postValue(Resource.Success(visibleQuestions))
        Logger.getInstance().logDebug(logTag, "sortFinalBottomSheetRemovingNotVisible() ******** -  ")
    }

    fun getExpandedRoutes(): StateFlow<List<String>> = expandedRoutesFlow

    fun getListExpandedFlow(): MutableStateFlow<Boolean> = isListExpanded

    fun getBusyLiveData(): MutableLiveData<Boolean> = isBusyLiveData

    fun removeRepeatableAnswer(repeatableId: String?, alternative: Int) {
        // Rows with that alternative are removed from the stored list in place, without
        // renumbering and without touching the response, unlike removeRepetition. When this
        // question has no rows left, the whole map is cleared, other questions' rows included.
        RepeatableAnswerManager.resetRepeatableStates()
        var removedAnswer = RepeatableAnswer()
        for (answer in getRepeatableAnswers().value[repeatableId.toString()] as ArrayList<RepeatableAnswer>) {
            if (answer.alternative == alternative) {
                removedAnswer = answer
            }
        }
        (getRepeatableAnswers().value[repeatableId.toString()] as ArrayList<RepeatableAnswer>)
            .removeIf { it.alternative == removedAnswer.alternative }
        if (getRepeatableAnswers().value[repeatableId.toString()]!!.isEmpty()) {
            getRepeatableAnswers().value.clear()
        }
    }

    fun addSelectedCardId(cardId: String) {
        // The id is added only once; a repeat call assigns an equal list, which the StateFlow does
        // not emit again.
        val updatedList = selectedCardIdsFlow.value.toMutableList()
        if (!updatedList.contains(cardId)) {
            updatedList.add(cardId)
        }
        selectedCardIdsFlow.value = updatedList
    }

    fun getSavedAnswerLiveData(): MutableLiveData<Resource<AnswersItem>> = savedAnswerLiveData

    fun nextError() {
        // Moves one section forward while a next key exists. With 3 keys, eIndex goes 0, 1, 2 and
        // then stays at 2; at -1 it never moves.
        if (eIndex.value!! + 1 < errorHashMapForDisplayKeys.size) {
            if (eIndex.value!! >= 0) {
                eIndex.value = eIndex.value!! + 1
            }
        }
    }

    fun getPaginationState(): LazyListState = paginationState

    /**
     * The document id is read from listJSONLineObject's docId, so setListJsonObject has to be
     * called before a submit.
     */
    fun submitQuestionnaireData(): Job {
        return viewModelScope.launch {
            questionnaireResponse.postValue(Resource.Loading())
            repository.submitQuestionnaire(questionnaireResponse, listJSONLineObject.optString("docId"))
        }
    }

    fun getDeletedAnswerLiveData(): MutableLiveData<Resource<AnswersItem>> = deletedAnswerLiveData

    fun getCommodityIdFlow(): StateFlow<Long> = commodityIdFlow

    fun getQuestionItemsFlow(): StateFlow<List<ItemsItem>> = questionItemsFlow

    /**
     * The count is zeroed while visibleAnswers stays as it is. sortAnswersList clears that list
     * right after calling this.
     */
    fun resetErrors() {
        errorCountFlow.value = 0
        resetSectionTables()
        markRepeatableQuestionsRequired()
    }

    /**
     * Puts the FIELD_REQUIRED message on the matching sub-field of the answer's question. It then
     * removes from the error list the entries carrying the answer's itemId and the question's
     * label (or a default label when the question has none). It needs ApplicationState.instance,
     * and both item ids, to be set.
     */
    fun removeRequiredError(ques: ItemsItem, aItem: AnswersItem) {
        val field = AddressFieldAccess.findQuestion(ques.itemId!!, aItem.clientItemsItem)
        val itemId = aItem.itemId!!
        val message = ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED)
        field.errorResponse = QuestionnaireError(itemId, message)
        val errorItem = createAnswerCopy(aItem.itemId!!, field.itemId!!, aItem)
        if (ques.label != null) {
            errorItem.mappedLabel = ques.label
        }
        if (aItem.clientItemsItem.qualifiedNumber != null) {
            errorItem.mappedQualifiedNumber = aItem.clientItemsItem.qualifiedNumber
        }
        removeErrorByLabel(errorItem)
    }

    fun getUpdatedAnswerLiveData(): MutableLiveData<Resource<AnswersItem>> = answerLiveData

    fun getTaxAnswerLiveData(): MutableLiveData<Resource<AnswersItem>> = taxAnswerLiveData

    fun getSectionQuestionsMap() = sectionQuestionsMap

    fun clearPending() {
        isPendingLiveData.value = false
    }

    /**
     * Counts up from the LiveData's current value, which is 0 when it is unset or holds no data.
     * Since postValue delivers later, calls made before that delivery read the same old value.
     */
    fun incrementSortVersion() {
        var version = if (sortVersionLiveData.value != null) {
            if (sortVersionLiveData.value!!.data != null) sortVersionLiveData.value!!.data!! else 0
        } else {
            0
        }
        version++
        sortVersionLiveData.postValue(Resource.Success(version))
    }

    fun getAttachmentAnswerLiveData(): MutableLiveData<Resource<AnswersItem>> = attachmentAnswerLiveData

    /**
     * Hands every argument unchanged to the repository's fetchPostalCodeValidation.
     */
    fun fetchBankDetails(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem,
        z: Boolean
    ) {
        repository.fetchPostalCodeValidation(cCode, qResponse, parentQuestion, currentAnswer, z)
    }

    fun getSelectedCardIdsFlow(): StateFlow<List<String>> = selectedCardIdsFlow

    /* A validator found an answer of a repeatable section (value true) without error: the pending-error flag is worked out again */
    fun onErrorStateChanged(value: Boolean) {
        if (value) {
            hasRepeatableError = false
            checkRepeatableErrors()
        }
    }

    fun onOpenExternalLinkConfirmed() {}

    fun getLoadingFlow(): MutableStateFlow<Boolean> = isLoadingFlow

    /**
     * Both lists are posted. A non-null buyerDataLiveData is what makes getList skip a further
     * country fetch.
     */
    fun setCountries(countries: ArrayList<JSONObject>, ccList: LinkedHashMap<String, String>) {
        buyerDataLiveData.postValue(countries)
        countriesLiveData.postValue(ccList)
    }

    /**
     * Reads the section's flag, and returns false when the map is empty or has no entry for index,
     * because the !! throws and the exception is caught.
     */
    fun isSectionComplete(index: Int, state: Int): Boolean {
        var complete = false
        try {
            complete = if (!bottomSheetHashMap.isNullOrEmpty() && bottomSheetHashMap.size > 0) {
                bottomSheetHashMap[index]!!
            } else {
                false
            }
        } catch (e: Exception) {
        }
        return complete
    }

    fun previousError() {
        // Moves back one section while eIndex is above 0; an eIndex at or past the key count is
        // left where it is.
        if (eIndex.value!! < errorHashMapForDisplayKeys.size) {
            if (eIndex.value!! - 1 >= 0) {
                eIndex.value = eIndex.value!! - 1
            }
        }
    }

    fun getRepeatableVisibleLiveData(): MutableLiveData<Boolean> = isRepeatableVisible

    fun clearRepeatableErrors() {
        // Clears repetableError on every row item configured as repeatable, across all questions,
        // without touching the error list or the counts.
        for (entry in getRepeatableAnswers().value.entries) {
            for (repeatableAnswer in entry.value) {
                for (item in repeatableAnswer.answers) {
                    if (item.isRepeatableClientConfigured) {
                        item.repetableError = false
                    }
                }
            }
        }
    }

    fun setRegionId(id: Long) {
        regionIdFlow.value = id
    }

    fun getBottomSheetHashMap() = bottomSheetHashMap

    fun getQuestionsByKey(): MutableStateFlow<Int> = questionsByKey

    fun getRepeatableLoadingLiveData(): MutableLiveData<Boolean> = isRepeatableLoading

    /**
     * Gives every registered repeatable question a FIELD_REQUIRED repeatableErrorResponse with id
     * "0" and rebuilds the map with the same entries. The questions themselves are changed in
     * place. The !! throws when ApplicationState has no instance.
     */
    fun markRepeatableQuestionsRequired() {
        val repeatableQuestionIdsTemp = LinkedHashMap<String, ItemsItem>()
        repeatableQuestionIds.forEach { key, question ->
            val message = ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED)
            question.repeatableErrorResponse = QuestionnaireError("0", message)
            repeatableQuestionIdsTemp[key] = question
        }
        repeatableQuestionIds = repeatableQuestionIdsTemp
    }

    @OptIn(FlowPreview::class, ObsoleteCoroutinesApi::class)
    @Suppress("DEPRECATION_ERROR")
    suspend fun userQuerySearch(dataType: DataType) {
        searchChannel.asFlow().debounce(500L).onEach { query ->
            if (query.length >= 3) {
                searchMasterData.postValue(Resource.Loading())
                repository.fetchMasterDataSearch(dataType, query, searchMasterData)
            } else {
                searchMasterData.postValue(Resource.Success(MasterData()))
            }
        }.collect()
    }

    fun getSortVersionLiveData(): MutableLiveData<Resource<Int>> = sortVersionLiveData

    fun getSearchTextLiveData(): MutableLiveData<String> = searchTextLiveData

    // Maps a unit symbol to the side of the value it is shown on.
    fun getUnitPlacement(question: ItemsItem): HashMap<String, String> {
        // Each acceptable value writes the same single entry again, so the map has at most one. A
        // percentage question gets " %" placed after the value and a money question gets its
        // currency symbol before it. Other types, and questions without acceptable values, give an
        // empty map.
        val placement = HashMap<String, String>()
        if (!question.acceptableValues.isNullOrEmpty()) {
            for (value in question.acceptableValues!!) {
                when (question.answerType) {
                    AnswerType.Percentage.value -> placement[" %"] = "after"
                    AnswerType.Money.value -> placement[question.currencySymbol ?: ""] = "before"
                }
            }
        }
        return placement
    }

    fun getAnswerSavedFlow(): MutableStateFlow<Boolean> = isAnswerSavedLiveData

    fun getViewState(): OpenState = viewState

    fun getLogTag(): String = logTag

    fun resetSectionTopFieldsTable() {
        sectionTopFieldsTable = HashBasedTable.create()
    }

    fun getSelectedTabIndexFlow(): MutableStateFlow<Int> = selectedTabIndexFlow

    @OptIn(ObsoleteCoroutinesApi::class)
    fun getSearchChannel(): ConflatedBroadcastChannel<String> = searchChannel

    fun validateTax(locale: String, answer: AnswerBody, taxAnswer: TaxAnswer) {
        // A new LiveData replaces the old one on every call, so anything still observing an
        // earlier getTaxValidationResponse result never sees this one; callers need to fetch the
        // LiveData again after calling.
        taxValidationResponse = MutableLiveData()
        taxValidationResponse.postValue(Resource.Loading())
        repository.fetchTaxMetadata(locale, answer, taxAnswer, taxValidationResponse)
    }

    fun resetSectionTables() {
        errorSectionFieldsTable = ArrayListMultimap.create()
        questionnaireAnswerSectionFieldsTable = ArrayListMultimap.create()
    }

    fun getMasterDataForKey(dataType: DataType, key: String): Job {
        // Unlike getChildrenMasterData, no Loading entry is posted first.
        return viewModelScope.launch {
            repository.fetchMasterData(dataType, key, masterDataByKey)
        }
    }

    fun getSuccessMessage(): MutableLiveData<String> = successMessage

    fun getTaxValidationResponse(): MutableLiveData<Resource<Response>> = taxValidationResponse

    fun fetchQuestionnaire() {
        // Uses the docId from listJSONLineObject and the current viewMode. No Loading is posted
        // here, unlike getQuestionnaireData.
        repository.fetchQuestionnaireData(listJSONLineObject.optString("docId"), viewMode, questionnaireResponse)
    }

    fun getClearedAnswerLiveData(): MutableLiveData<AnswersItem> = clearedAnswerLiveData

    fun getLoadedLiveData(): MutableLiveData<Boolean> = isLoadedLiveData

    fun getRegionIdFlow(): StateFlow<Long> = regionIdFlow

    fun setAnswersList(answers: ArrayList<AnswersItem>) {
        answersList = answers
    }

    fun fetchAddressDetails(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem
    ) {
        repository.fetchBankRelatedValidation(cCode, qResponse, parentQuestion, currentAnswer)
    }

    fun getLayoutConfig(): JsonArray? = layoutConfig

    suspend fun getTemplateData(tData: MutableLiveData<Resource<JSONObject>>, buyerId: String) {
        repository.fetchTimelineSuspend(tData, buyerId)
    }

    fun setOriginalAnswers(answers: LinkedHashMap<String, AnswersItem>) {
        originalAnswers = answers
    }

    fun createAnswerCopy(itemColumnId: String, subItemId: String, aItem: AnswersItem): AnswersItem {
        val item = AnswersItem()
        item.clientItemsItem = aItem.clientItemsItem
        item.itemId = aItem.itemId
        return item
    }

    fun fetchWorkspace(wsId: String) {
        repository.fetchPendingResubmit(wsId)
    }

    fun getTemplateResponse(): MutableLiveData<Resource<JSONObject>> = templateResponse

    fun setIsReadOnly(value: Boolean) {
        // true shows the footer and turns editing off; false does the reverse.
        isFooterVisibleFlow.value = value
        isQuestionnaireEditable.value = !value
    }

    fun setFontScale(scale: Float) {
        fontScaleFlow.value = scale
    }

    fun getCountries(): MutableLiveData<ArrayList<JSONObject>> = buyerDataLiveData

    fun getQuestionnaireResponse(): MutableLiveData<Resource<Response>> = questionnaireResponse

    fun getCommodityLabelFlow(): StateFlow<String> = commodityLabelFlow

    fun markSectionComplete(index: Int) {
        bottomSheetHashMap[index] = true
    }

    fun getCountryCodes(): MutableLiveData<LinkedHashMap<String, String>> = countriesLiveData

    fun getQuestionnaireData(docId: String, viewMode: String): Deferred<Unit> {
        // Loading is posted first and the fetch runs inside async. Awaiting the Deferred tells the
        // caller when the fetch has returned, and a failure surfaces there.
        return viewModelScope.async {
            questionnaireResponse.postValue(Resource.Loading())
            repository.fetchQuestionnaireSuspend(questionnaireResponse, docId, viewMode)
        }
    }

    fun getMultiSelectValuesFlow(): StateFlow<LinkedHashMap<String, List<String>>> = multiSelectValuesFlow

    fun setIsPending(isSelected: Boolean) {
        isPending = isSelected
    }

    fun getCurrentErrorSectionIndex(): Int {
        // Turns eIndex into a section index. Example: keys [3, 7] with eIndex 1 give 7. An
        // out-of-range eIndex, -1 included, gives 0 when any key exists and -1 when none does.
        return try {
            errorHashMapForDisplayKeys[eIndex.value!!]
        } catch (e: Exception) {
            if (errorHashMapForDisplayKeys.size > 0) 0 else -1
        }
    }

    fun getPendingState(): Boolean {
        return isPendingLiveData.value
    }

    fun getDepartmentLabelFlow(): StateFlow<String> = departmentLabelFlow

    fun toggleMultiSelectValue(key: String, name: String) {
        // Adds name to the list under key, or removes it if it is already there; a new key starts
        // with just name. A list emptied by removal stays under its key. A new map is assigned
        // each time so the flow emits.
        if (multiSelectValuesFlow.value.containsKey(key)) {
            val values = LinkedHashMap(getMultiSelectValuesFlow().value)
            val selected = getMultiSelectValuesFlow().value[key]!!.toMutableList()
            if (!selected.contains(name)) {
                selected.add(name)
            } else {
                selected.remove(name)
            }
            values[key] = selected
            multiSelectValuesFlow.value = values
        } else {
            val values = LinkedHashMap<String, List<String>>(getMultiSelectValuesFlow().value)
            val selected = ArrayList<String>()
            selected.add(name)
            values[key] = selected
            multiSelectValuesFlow.value = values
        }
    }

    fun getFilteredAnswers() = filteredAnswers

    fun getRepository(): QuestionnaireRepository = repository

    fun getRegionLabelFlow(): StateFlow<String> = regionLabelFlow

    fun setSelectedItem(item: ItemsItem) {
        selectedItem = item
    }

    // Moves the answers of repetitions behind all other answers.
    fun moveRepeatableAnswersToEnd() {
        // Removal goes by itemId, so every answer sharing an itemId with a row answer is dropped,
        // and only the row answers come back, in their original order. Example: [Q1, Q2, Q2 alt 0,
        // Q3, Q2 alt 1] becomes [Q1, Q3, Q2 alt 0, Q2 alt 1]. answersList is edited in place.
        val repeatableAnswers = ArrayList<AnswersItem>()
        for (item in answersList) {
            if (item.alternative != null) {
                repeatableAnswers.add(item)
            }
        }
        for (repeatableAnswer in repeatableAnswers) {
            val itemId = repeatableAnswer.itemId
            answersList.removeIf { it.itemId == itemId }
        }
        for (item in repeatableAnswers) {
            answersList.add(item)
        }
    }

    fun getErrorAnswersByItemId() = errorAnswersByItemId

    fun fetchStaticData(): Deferred<Unit> {
        // Posts Loading, then whatever toQuestionnaireResource makes of the repository's
        // loadLocalQuestionnaire result. Both posts happen in order, but if both land before the
        // main thread runs, observers see only the second.
        return viewModelScope.async {
            questionnaireResponse.postValue(Resource.Loading())
            questionnaireResponse.postValue(repository.toQuestionnaireResource(repository.loadLocalQuestionnaire()))
        }
    }

    fun getAddDataLabelFlow(): StateFlow<String> = addDataLabelFlow

    fun setFilteredAnswers(answers: ArrayList<AnswersItem>) {
        filteredAnswers = answers
    }

    fun getAnswersBackup() = answersBackup

    fun getRefreshingLiveData(): MutableLiveData<Boolean> = isRefreshingLiveData

    fun getErrorCountFlow(): MutableStateFlow<Int> = errorCountFlow

    fun setRepeatableLoading(value: Boolean) {
        isRepeatableLoading.postValue(value)
    }

    /**
     * Returns the last answer matching both the question id and the alternative as a string, or a
     * new blank AnswersItem when none matches. Answers with no alternative never match, and a null
     * answers list throws.
     */
    fun findAnswer(qResponse: Response, questionItemId: String, alternative: Int): AnswersItem {
        var answer = AnswersItem()
        for (item in qResponse.answers!!) {
            if (item.alternative != null && questionItemId == item.itemId
                && item.alternative == alternative.toString()
            ) {
                answer = item
            }
        }
        return answer
    }

    fun getDId(): String = dId

    fun getTitle(): String = title

    fun getDataLoadedFlow(): MutableStateFlow<Boolean> = isDataLoadedFlow

    fun setDId(id: String) {
        dId = id
    }

    /**
     * Recurses into items flagged as sections, and the !! throws for a section without items. Each
     * other item gets a blank answer carrying the question, its id and selectedIndex as its
     * alternative, with empty tax, bank and extended-address parts. With selectedIndex null the
     * alternative becomes the string "null".
     */
    fun createEmptyAnswers(item: List<ItemsItem>, qResponse: Response, answerList: ArrayList<AnswersItem>) {
        for (question in item) {
            if (question.section != false && question.section != null) {
                if (question.section == true) {
                    createEmptyAnswers(question.items!!, qResponse, answerList)
                }
            } else {
                val answer = AnswersItem()
                answer.clientItemsItem = question
                answer.itemId = question.itemId
                answer.alternative = selectedIndex.toString()
                answer.taxDataAnswer = TaxDataAnswer(ArrayList())
                answer.bankAccountAnswer = BankAccountAnswer()
                answer.extendedAddressAnswer = ExtendedAddressAnswer()
                answerList.add(answer)
            }
        }
    }

    fun getEIndex(): MutableLiveData<Int> = eIndex

    fun getSectionTopFields(): Table<String, String, Table<String, String, Int>> = sectionTopFieldsTable

    fun getSearchQueryLiveData(): MutableLiveData<String> = searchQueryLiveData

    fun setRepeatableRequiredError(answerItemId: String, aItem: AnswersItem) {
        // Acts only for answers configured as repeatable whose parent question was registered. It
        // puts FIELD_REQUIRED on that parent question under answerItemId and raises
        // hasRepeatableError.
        if (aItem.isRepeatableClientConfigured) {
            val question = getRepeatableQuestion(aItem.repetableParentQuestionId)
            if (question != null) {
                val message = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                question.repeatableErrorResponse = QuestionnaireError(answerItemId, message)
                hasRepeatableError = true
            }
        }
    }

    fun revertRepeatableAnswers() {
        // RepeatableAnswerManager's states are reset first. Then each stored row goes to the
        // update...State call that matches its type key, and Text rows go to the multi-value or
        // single-text variant depending on isMultiValue. A loaded response is needed, or the !!
        // throw.
        RepeatableAnswerManager.resetRepeatableStates()
        for (answerType in repeatableScreenAnswer.keys) {
            when (answerType) {
                AnswerType.Text.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        if (item.questions.isMultiValue == true) {
                            RepeatableAnswerManager.updateMultiValueState(
                                item.currentAnswer,
                                item.questions,
                                questionnaireResponse.value!!.data!!,
                                item.repeatableQuestionId!!,
                                item.repeatableParentIndex!!,
                                item.repeatableIndex!!
                            )
                        } else {
                            RepeatableAnswerManager.updateAnswerText(
                                item.currentAnswer,
                                item.repeatableQuestionId!!,
                                item.repeatableParentIndex!!,
                                item.repeatableIndex!!
                            )
                        }
                    }
                }
                AnswerType.BankAccount.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateBankAccountState(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.Address.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateAddressState(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.ExtendedAddress.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateExtendedAddressState(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.Attachment.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateAttachmentState(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.Tax.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateTaxDataState(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
            }
        }
    }

    fun getVisibleAnswers() = visibleAnswers

    fun getViewMode(): String = viewMode

    fun isOverviewMode(): Boolean = overviewMode

    fun setRequiredError(questionnaireViewModel: QuestionnaireViewModel, aItem: AnswersItem) {
        // Puts the FIELD_REQUIRED message on the answer itself and flags it as a repeatable error.
        // The !! throws on a null itemId.
        val itemId = aItem.itemId!!
        val message = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
        aItem.errorResponse = QuestionnaireError(itemId, message)
        aItem.repetableError = true
    }

    fun saveRepeatableAnswers() {
        // Follows the same dispatch as revertRepeatableAnswers, with the update...Answer calls in
        // place of the state calls and no reset first. A multi-value text row needs
        // multiValueAnswer to be a non-null ArrayList, or the cast throws.
        for (answerType in repeatableScreenAnswer.keys) {
            when (answerType) {
                AnswerType.Text.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        if (item.questions.isMultiValue == true) {
                            RepeatableAnswerManager.updateMultiValueAnswer(
                                item.currentAnswer,
                                item.questions,
                                questionnaireResponse.value!!.data!!,
                                item.repeatableQuestionId!!,
                                item.repeatableParentIndex!!,
                                item.repeatableIndex!!,
                                item.currentAnswer.multiValueAnswer as ArrayList<String>
                            )
                        } else {
                            RepeatableAnswerManager.updateTextAnswer(
                                item.currentAnswer,
                                item.questions,
                                questionnaireResponse.value!!.data!!,
                                item.repeatableQuestionId!!,
                                item.repeatableParentIndex!!,
                                item.repeatableIndex!!
                            )
                        }
                    }
                }
                AnswerType.BankAccount.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateBankAccountAnswer(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.Address.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateAddressAnswer(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.ExtendedAddress.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateExtendedAddressAnswer(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.Attachment.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateAttachmentAnswer(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
                AnswerType.Tax.value -> {
                    for (item in repeatableScreenAnswer[answerType]!!) {
                        RepeatableAnswerManager.updateTaxDataAnswer(
                            item.currentAnswer,
                            item.questions,
                            questionnaireResponse.value!!.data!!,
                            item.repeatableQuestionId!!,
                            item.repeatableParentIndex!!,
                            item.repeatableIndex!!
                        )
                    }
                }
            }
        }
    }

    fun getTotalErrorCountFlow(): MutableStateFlow<Int> = totalErrorCountFlow

    fun getQuestionsByKeyMap() = questionsByKeyMap

    fun getShowErrorSheet(): MutableLiveData<Boolean> = showErrorSheet

    fun setListJsonObject(jsonObj: JSONObject) {
        listJSONLineObject = jsonObj
    }

    fun addRepeatableAnswersToResponse(repeatableId: String?, alternative: Int) {
        // Appends every row's answers for repeatableId to the response in row order without
        // checking for copies already there, so each call adds them again. removeRepetition calls
        // it right after removeRepeatableAnswersFromResponse.
        val repetitions = getRepeatableAnswers().value[repeatableId.toString()] as ArrayList<RepeatableAnswer>
        val answers = questionnaireResponse.value!!.data!!.answers
        for (repetition in repetitions) {
            for (item in repetition.answers) {
                answers!!.add(item)
            }
        }
        questionnaireResponse.value!!.data!!.answers = ArrayList(answers)
    }

    fun getSortedAnswersById() = sortedAnswersById

    fun getVisibleQuestionsMap() = visibleQuestionsMap

    fun ifMasterHasChildren(dataType: DataType, id: String) {
        viewModelScope.launch {
            repository.fetchMasterDataCount(dataType, id)
        }
    }

    fun setCommodityId(id: Long) {
        commodityIdFlow.value = id
    }

    fun toggleExpandedRoute(route: String) {
        val updatedList = expandedRoutesFlow.value.toMutableList()
        if (!updatedList.contains(route)) {
            updatedList.add(route)
        } else {
            updatedList.remove(route)
        }
        expandedRoutesFlow.value = updatedList
    }

    fun getErrorCount(): Int = errorCountFlow.value

    fun getBottomSheetLiveData(): MutableLiveData<Resource<LinkedHashMap<Int, ItemsItem>>> = bottomSheetLiveData

    fun ifParentHasChildren(dataType: DataType, id: String) {
        viewModelScope.launch {
            repository.fetchMasterDataCount(dataType, id)
        }
    }

    fun setViewState(state: OpenState) {
        viewState = state
    }

    fun addOrReplaceError(aItem: AnswersItem) {
        // Removes errors that match on itemId, section and qualified number, appends aItem, and
        // regroups. The new list is assigned to visibleAnswers before aItem is added; it is the
        // same object, so aItem ends up in it. Exceptions from the regrouping are caught and
        // ignored, so the list can change while the tables and counts do not.
        val updatedList = ArrayList(visibleAnswers)
        var index = 0
        for (item in visibleAnswers) {
            if (item.itemId!! == aItem.itemId && item.parentIndex == aItem.parentIndex
                && item.mappedQualifiedNumber == aItem.mappedQualifiedNumber
            ) {
                updatedList.remove(item)
            }
            index++
        }
        visibleAnswers = updatedList
        updatedList.add(aItem)
        try {
            sortErrorList()
            updateErrorList()
        } catch (e: Exception) {
        }
    }

    fun getErrorHashMapForDisplay() = errorHashMapForDisplay

    fun fetchTaxDetails(
        cCode: String,
        qResponse: Response,
        parentQuestion: ItemsItem,
        currentAnswer: AnswersItem,
        z: Boolean
    ) {
        repository.fetchSapRegions(cCode, qResponse, parentQuestion, currentAnswer, z)
    }

    fun addError(aItem: AnswersItem, z: Boolean) {
        // When z is true nothing happens. Otherwise the error is added without de-duplication or
        // regrouping, and the count goes up by one.
        if (!z) {
            errorCountFlow.value = ++errorCountFlow.value
            visibleAnswers.add(aItem)
        }
    }

    fun setLayoutConfig(arr: JsonArray) {
        layoutConfig = arr
    }

    fun addOrReplaceErrorByLabel(aItem: AnswersItem) {
        // Works like addOrReplaceError, except that a match also needs the same mappedLabel, so
        // errors for different fields of one answer can sit side by side.
        val updatedList = ArrayList(visibleAnswers)
        var index = 0
        for (item in visibleAnswers) {
            if (item.itemId!! == aItem.itemId && item.parentIndex == aItem.parentIndex
                && item.mappedQualifiedNumber == aItem.mappedQualifiedNumber
                && item.mappedLabel == aItem.mappedLabel
            ) {
                updatedList.remove(item)
            }
            index++
        }
        visibleAnswers = updatedList
        updatedList.add(aItem)
        try {
            sortErrorList()
            updateErrorList()
        } catch (e: Exception) {
        }
    }

    fun getErrorHashMapForDisplayKeys() = errorHashMapForDisplayKeys

    fun getRepeatableAnswersMutable(): MutableStateFlow<HashMap<String, List<RepeatableAnswer>>> = repeatableAnswersStateFlow

    fun getSubmittingFlow(): MutableStateFlow<Boolean> = isSubmittingFlow

    fun setPending(value: Boolean) {
        isPendingLiveData.value = value
    }

    @OptIn(DelicateCoroutinesApi::class)
    fun addToVisibiltyIndexHashMap() {
        // Runs in viewModelScope on the main thread, so it ends with the ViewModel and writes
        // answersList and originalAnswers on the same thread that sorts and edits them.
        viewModelScope.launch {
            setAnswersList(questionnaireResponse.value!!.data!!.answers as ArrayList<AnswersItem>)
            val answersLinkedHashMap = LinkedHashMap<String, AnswersItem>()
            // The map is keyed by itemId, so the last of several answers with one id wins. A null
            // itemId throws, is logged, and leaves only the entries made before it.
            try {
                for (item in getAnswersList()) {
                    answersLinkedHashMap[item.itemId!!] = item
                }
            } catch (e: Exception) {
                Logger.getInstance().logDebug(
                    getLogTag(),
                    "answersLinkedHashMap : - Exception " + e.localizedMessage + " ******* "
                )
            }
            setOriginalAnswers(LinkedHashMap(answersLinkedHashMap))
        }
    }

    fun getExactMatch(questionID: String, masterDataType: DataType, dataType: String, key: List<String>) {
        // Posts a map holding only this question's Loading state, in place of whatever map was
        // held, and then gives the repository the same LiveData.
        val loadingMap = HashMap<String, Resource<ExactMatch>>()
        loadingMap[questionID] = Resource.Loading()
        exactMatchData.postValue(loadingMap)
        repository.fetchExactMatch(questionID, masterDataType, dataType, exactMatchData, key)
    }

    fun getRepeatableAnswersBackupMutable(): MutableStateFlow<HashMap<String, List<RepeatableAnswer>>> = repeatableAnswersBackupFlow

    fun getSearchingFlow(): MutableStateFlow<Boolean> = isSearchingFlow

    suspend fun setFavourite(favourite: Boolean) {
        repository.setFavourite(favourite)
    }

    fun setIsDataLoaded(isLoadedFlag: Boolean) {
        isDataLoadedFlow.value = isLoadedFlag
    }

    fun getExactMatchData(): MutableLiveData<HashMap<String, Resource<ExactMatch>>> = exactMatchData

    fun getCurrentQuestion(): ItemsItem? = currentQuestion

    fun getIsPending(): Boolean {
        return isPending
    }

    fun setTitleValue(updatedTitle: String) {
        title = updatedTitle
    }

    /**
     * Decides whether one answer counts as answered, by its question's answerType. Text and number
     * types need at least one value when multi-value; otherwise they need a non-blank answer,
     * checked further unless acceptable values are set. Address, extended address, tax and bank
     * account check their own parts. Commodity, region and department fail only on an empty, not
     * null, value list, and attachments fail only without a file name. Gateway and unknown types
     * always fail.
     */
    fun isAnswerComplete(answer: AnswersItem): Boolean {
        val question = answer.clientItemsItem
        var isBlank = false
        when (question.answerType) {
            AnswerType.ShortText.value, AnswerType.Text.value -> {
                if (question.isMultiValue == true) {
                    return answer.multiValueAnswer != null && answer.multiValueAnswer!!.size > 0
                }
                // The first half of this test cannot hold here, because multi-value answers
                // returned above, so in effect: without acceptable values the answer must be
                // non-blank and match the validation pattern, and with them only blankness is
                // checked at the end.
                if (question.isMultiValue != null && question.isMultiValue != false || question.hasAcceptableValues != true) {
                    return !answer.answer.isNullOrBlank() && ErrorValidationUtils.matchesValidationPattern(
                        question.validationPattern.toString(),
                        answer.answer.toString(),
                        answer
                    )
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.MultilineFreeText.value -> {
                // A requirement-type multiline question always counts as complete, whatever was
                // typed.
                if (question.isRequirement == true) {
                    return true
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.YesNo.value -> {
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.Money.value -> {
                if (question.isMultiValue == true) {
                    return answer.multiValueAnswer != null && answer.multiValueAnswer!!.size > 0
                }
                // As with text, this reduces to hasAcceptableValues: when it is not true the
                // answer must be non-blank and pass isAcceptableValue, and when it is true only
                // blankness is checked. Decimal, percentage, quantity, date and whole-number
                // answers follow the same shape.
                if (question.isMultiValue != null && question.isMultiValue != false || question.hasAcceptableValues != true) {
                    return !answer.answer.isNullOrBlank() && QuestionnaireValidations.isAcceptableValue(
                        answer.clientItemsItem,
                        questionnaireResponse.value!!.data!!,
                        answer.answer,
                        answer
                    )
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.DecimalNumber.value -> {
                if (question.isMultiValue == true) {
                    return answer.multiValueAnswer != null && answer.multiValueAnswer!!.size > 0
                }
                if (question.isMultiValue != null && question.isMultiValue != false || question.hasAcceptableValues != true) {
                    return !answer.answer.isNullOrBlank() && QuestionnaireValidations.isAcceptableValue(
                        answer.clientItemsItem,
                        questionnaireResponse.value!!.data!!,
                        answer.answer,
                        answer
                    )
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.Address.value -> {
                // All four parts must be non-blank and the postal code must pass
                // AddressErrorValidationUtils; a missing addressAnswer fails.
                if (answer.addressAnswer != null) {
                    if (!answer.addressAnswer!!.street.isNullOrBlank()
                        && !answer.addressAnswer!!.city.isNullOrBlank()
                        && !answer.addressAnswer!!.countryCode.isNullOrBlank()
                        && !answer.addressAnswer!!.postalCode.isNullOrBlank()
                        && AddressErrorValidationUtils.isPostalCodeValid(
                            answer.clientItemsItem,
                            questionnaireResponse.value!!.data!!,
                            answer.addressAnswer!!.postalCode,
                            answer
                        )
                    ) {
                        return true
                    }
                }
                return false
            }
            AnswerType.ExtendedAddress.value -> {
                if (answer.extendedAddressAnswer != null && answer.extendedAddressAnswer!!.default != null
                    && answer.extendedAddressAnswer!!.default!!.countryCode != null
                    && answer.clientItemsItem.items != null
                ) {
                    // Top-level children without an answerType are field groups whose fields are
                    // checked one level down. A blank field makes the answer incomplete only when
                    // both the question and that field are required, so an optional question that
                    // has a country always passes. No country, or no child items, fails.
                    var complete = true
                    for (item in answer.clientItemsItem.items!!) {
                        if (item.answerType == null) {
                            for (field in item.items as ArrayList<ItemsItem>) {
                                val value = AddressFieldAccess.getAttributeValue(field.itemId!!, answer)
                                if (value.isNullOrBlank() && answer.clientItemsItem.required != null) {
                                    if (answer.clientItemsItem.required == true && field.required != null
                                        && field.required == true
                                    ) {
                                        complete = false
                                    }
                                }
                            }
                        } else {
                            val value = AddressFieldAccess.getAttributeValue(item.itemId!!, answer)
                            if (value.isNullOrBlank() && answer.clientItemsItem.required != null) {
                                if (answer.clientItemsItem.required == true && item.required != null
                                    && item.required == true
                                ) {
                                    complete = false
                                }
                            }
                        }
                    }
                    return complete
                }
                return false
            }
            AnswerType.Percentage.value -> {
                if (question.isMultiValue == true) {
                    return answer.multiValueAnswer != null && answer.multiValueAnswer!!.size > 0
                }
                if (question.isMultiValue != null && question.isMultiValue != false || question.hasAcceptableValues != true) {
                    return !answer.answer.isNullOrBlank() && QuestionnaireValidations.isAcceptableValue(
                        answer.clientItemsItem,
                        questionnaireResponse.value!!.data!!,
                        answer.answer,
                        answer
                    )
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.Quantity.value -> {
                if (question.isMultiValue == true) {
                    return answer.multiValueAnswer != null && answer.multiValueAnswer!!.size > 0
                }
                if (question.isMultiValue != null && question.isMultiValue != false || question.hasAcceptableValues != true) {
                    return !answer.answer.isNullOrBlank() && QuestionnaireValidations.isAcceptableValue(
                        answer.clientItemsItem,
                        questionnaireResponse.value!!.data!!,
                        answer.answer,
                        answer
                    )
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.Date.value -> {
                if (question.isMultiValue == true) {
                    return answer.multiValueAnswer != null && answer.multiValueAnswer!!.size > 0
                }
                if (question.isMultiValue != null && question.isMultiValue != false || question.hasAcceptableValues != true) {
                    return !answer.answer.isNullOrBlank() && QuestionnaireValidations.isAcceptableValue(
                        answer.clientItemsItem,
                        questionnaireResponse.value!!.data!!,
                        answer.answer,
                        answer
                    )
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.WholeNumber.value -> {
                if (question.isMultiValue == true) {
                    return answer.multiValueAnswer != null && answer.multiValueAnswer!!.size > 0
                }
                if (question.isMultiValue != null && question.isMultiValue != false || question.hasAcceptableValues != true) {
                    return !answer.answer.isNullOrBlank() && QuestionnaireValidations.isAcceptableValue(
                        answer.clientItemsItem,
                        questionnaireResponse.value!!.data!!,
                        answer.answer,
                        answer
                    )
                }
                isBlank = answer.answer.isNullOrBlank()
            }
            AnswerType.CommodityType.value -> {
                // Only an empty list fails; a null multiValueAnswer counts as complete.
                return !(answer.multiValueAnswer != null && answer.multiValueAnswer!!.size == 0)
            }
            AnswerType.Attachment.value -> {
                return if (answer.attachmentAnswer != null) {
                    // With no attachment answer at all, the answer counts as complete; with one,
                    // it needs a file name.
                    answer.attachmentAnswer!!.fileName != null
                } else {
                    true
                }
            }
            AnswerType.RegionType.value -> {
                return !(answer.multiValueAnswer != null && answer.multiValueAnswer!!.size == 0)
            }
            AnswerType.DepartmentType.value -> {
                return !(answer.multiValueAnswer != null && answer.multiValueAnswer!!.size == 0)
            }
            AnswerType.Gateway.value -> {
                return false
            }
            AnswerType.Tax.value -> {
                return answer.taxDataAnswer != null && !answer.taxDataAnswer!!.countryCode.isNullOrBlank()
            }
            AnswerType.BankAccount.value -> {
                // A required bank account needs a country, then either both an account number and
                // a key or a standard ID, and finally all five regex checks.
                if (answer.clientItemsItem.required == true) {
                    if (answer.bankAccountAnswer != null && !answer.bankAccountAnswer!!.country.isNullOrBlank()) {
                        val hasAccountAndKey = !answer.bankAccountAnswer!!.accountNumber.isNullOrBlank()
                                && !answer.bankAccountAnswer!!.key.isNullOrBlank()
                        if (!hasAccountAndKey && answer.bankAccountAnswer!!.bankAccountStandardID.isNullOrBlank()) {
                            return false
                        }
                        if (isBankAccountValid(answer)) {
                            return true
                        }
                    }
                    return false
                }
                // Without required, a country leads to the same test. Without a country, an
                // entered standard ID or an account number with a key fails, while an empty answer
                // or an account number without a key passes.
                if (answer.bankAccountAnswer != null && !answer.bankAccountAnswer!!.country.isNullOrBlank()) {
                    val hasAccountAndKey = !answer.bankAccountAnswer!!.accountNumber.isNullOrBlank()
                            && !answer.bankAccountAnswer!!.key.isNullOrBlank()
                    if (!hasAccountAndKey && answer.bankAccountAnswer!!.bankAccountStandardID.isNullOrBlank()) {
                        return false
                    }
                    return isBankAccountValid(answer)
                }
                if (answer.bankAccountAnswer != null && !answer.bankAccountAnswer!!.bankAccountStandardID.isNullOrBlank()) {
                    return !answer.bankAccountAnswer!!.country.isNullOrBlank() && isBankAccountValid(answer)
                }
                if (answer.bankAccountAnswer != null && !answer.bankAccountAnswer!!.accountNumber.isNullOrBlank()) {
                    if (!answer.bankAccountAnswer!!.key.isNullOrBlank()) {
                        return !answer.bankAccountAnswer!!.country.isNullOrBlank() && isBankAccountValid(answer)
                    }
                    return true
                }
                return true
            }
            else -> {
                return false
            }
        }
        // Only the text, multiline, yes/no and number types that reach the blank check get here.
        return !isBlank
    }

    fun getIsListExpanded(): MutableStateFlow<Boolean> = isListExpanded

    fun getHasRepeatableError(): Boolean = hasRepeatableError

    fun getShowProgress(): MutableLiveData<Boolean> = showProgress

    fun clearRepository() {
        repository.clearAllCaches()
    }

    fun checkRepeatableErrors() {
        // This only ever raises hasRepeatableError, when any repeatable-configured item in the
        // backup rows has repetableError; it never lowers it, which is why onErrorStateChanged
        // clears the flag before calling.
        for (entry in repeatableAnswersBackupFlow.value.entries) {
            for (repeatableAnswer in entry.value) {
                for (item in repeatableAnswer.answers) {
                    if (item.isRepeatableClientConfigured && item.repetableError) {
                        hasRepeatableError = true
                    }
                }
            }
        }
    }

    fun getSelectedCardsMutableFlow(): MutableStateFlow<ArrayList<String>> = selectedCardsFlow

    fun getRepeatableIndexLiveData(): MutableLiveData<Int> = repeatableIndexLiveData

    fun getIsExpanded(): Boolean = isExpanded

    fun setViewMode(value: String) {
        viewMode = value
    }

    fun getSelectedCardsFlow(): StateFlow<List<String>> = selectedCardsFlow

    fun getRepeatableQuestion(id: String): ItemsItem? {
        return repeatableQuestionIds[id]
    }

    fun getShowErrorsFlow(): MutableStateFlow<Boolean> = showErrorsFlow

    fun setCurrentQuestion(question: ItemsItem?) {
        currentQuestion = question
    }

    class ItemIdComparator : Comparator<AnswersItem> {
        /**
         * compareValues puts a null itemId before any other.
         */
        override fun compare(a1: AnswersItem, a2: AnswersItem): Int {
            return compareValues(a1.itemId, a2.itemId)
        }
    }

    class AnswerAlternativeComparator : Comparator<AnswersItem> {
        /**
         * alternative is compared as a string here, so "10" sorts before "2"; nulls come first.
         */
        override fun compare(o1: AnswersItem, o2: AnswersItem): Int {
            return compareValues(o1.alternative, o2.alternative)
        }

    }

    class RepeatableAlternativeComparator : Comparator<RepeatableAnswer> {
        /**
         * Here alternative is the row's Int number, so the ordering is numeric.
         */
        override fun compare(a1: RepeatableAnswer, a2: RepeatableAnswer): Int {
            return compareValues(a1.alternative, a2.alternative)
        }
    }

    class ParentIndexComparator : Comparator<AnswersItem> {
        /**
         * This comparator and the two below all order by section index in the same way.
         */
        override fun compare(o1: AnswersItem, o2: AnswersItem): Int {
            return compareValues(o1.parentIndex, o2.parentIndex)

        }
    }

    class ItemParentIndexComparator : Comparator<AnswersItem> {
        override fun compare(o1: AnswersItem, o2: AnswersItem): Int {
            return compareValues(o1.parentIndex, o2.parentIndex)
        }
    }

    class ParentIndexSortComparator : Comparator<AnswersItem> {
        override fun compare(a1: AnswersItem, a2: AnswersItem): Int {
            return compareValues(a1.parentIndex, a2.parentIndex)
        }
    }

    /**
     * Posts a map holding only this pointer's Loading state, in place of whatever map was held,
     * and then fetches on Dispatchers.IO into the same LiveData.
     */
    fun getChildrenMasterData(pointer: String, dataType: DataType) {
        viewModelScope.launch(Dispatchers.IO) {
            // mark the pointer as loading before the repository fills in the result
            val map = hashMapOf<String, Resource<MasterData>>()
            map[pointer] = Resource.Loading()
            masterDataByKey.postValue(map)
            repository.fetchMasterData(dataType, pointer, masterDataByKey)
        }
    }

    private val isAttachmentPresentLiveData = MutableLiveData(false)
    private val isScrollPendingFlow = MutableStateFlow(false)
    private val isScrollCompletedFlow = MutableStateFlow(false)
    val isVisibleFlow = MutableStateFlow(false)
    val isLoadingLiveData = MutableLiveData(false)
    private var currentRepeatableId: String? = null

    fun setCurrentRepeatableId(id: String?) {
        currentRepeatableId = id
    }

    fun getCurrentRepeatableId(): String? = currentRepeatableId

    fun getSelectedItem(): ItemsItem = selectedItem

    fun isEditMode(): Boolean = isRepeatableEditModeFlow.value

    fun getIsAttachmentPresentLiveData(): MutableLiveData<Boolean> = isAttachmentPresentLiveData

    fun getScrollPendingState(): MutableStateFlow<Boolean> = isScrollPendingFlow

    fun setScrollCompleted(value: Boolean) {
        isScrollCompletedFlow.value = value
    }

    fun prepareScroll() {
        // Marks a scroll as wanted and not yet done; setScrollCompleted reports the end.
        isScrollPendingFlow.value = true
        isScrollCompletedFlow.value = false
    }

    fun setProgress(value: Float) {
        // Writes the same flow that setFontScale and hideDetails write.
        fontScaleFlow.value = value
    }

    private val selectedQuestionLiveData = MutableLiveData<Resource<Int>>()
    private val isFavouriteLiveData = MutableLiveData(false)

    fun getSelectedQuestionLiveData(): MutableLiveData<Resource<Int>> = selectedQuestionLiveData

    fun getFavouriteLiveData(): MutableLiveData<Boolean> = isFavouriteLiveData

    /**
     * Sets selectedIndex, which createEmptyAnswers also uses as the alternative of new blank
     * answers, and sets the LiveData synchronously, so this must run on the main thread.
     */
    fun selectQuestion(index: Int) {
        setSelectedIndex(index)
        selectedQuestionLiveData.value = Resource.Success(index)
    }

    fun isSelectedQuestion(index: Int, selected: Int): Boolean = index == selected

    fun isDataLoaded(): Boolean = isDataLoadedFlow.value

    fun hideDetails() {
        // Besides hiding the details, this puts the font scale back to 1.0.
        isDetailsShownFlow.value = false
        fontScaleFlow.value = 1.0f
    }

    fun refreshAnswers() {
        refreshQuestionnaire()
    }

    fun resetRegularToSingleMode() {
        collapseList()
    }

    fun setHasPendingErrors(hasPending: Boolean) {
        setHasRepeatableErrors(hasPending)
    }

    fun fetchBuyerData(buyerData: MutableLiveData<ArrayList<JSONObject>>, authKey: String) {
        // Buyer data comes with the countries, asked for in the questionnaire's locale once the
        // questionnaire has arrived (it is requested just before this).
        viewModelScope.launch {
            // Waits on questionnaireResponse until a value carrying a questionnaireLocale is
            // posted; if none arrives, the coroutine waits until the ViewModel is cleared. The
            // null check is on the LiveData passed in, not on buyerDataLiveData.
            val loaded = questionnaireResponse.asFlow().first { it?.data?.questionnaireLocale != null }
            if (buyerData.value == null) {
                repository.fetchCountries(loaded.data!!)
            }
        }
    }

    val toggleError = MutableStateFlow(false)
    val selectedItemFlow = MutableStateFlow<String?>(null)
    val isSavingLiveData = MutableLiveData(false)
    val isQuestionnaireEditable = MutableStateFlow(true)
    val fileInputStreams = HashMap<String, InputStream>()
    var emptyItem = ItemsItem()
    val changedAnswers = ArrayList<AnswersItem>()
    // The bank fields' names for what the repository posts with a country's bank metadata: the
    // validation rules, the postal code pattern and the control keys.
    val checkCasingActiveSource: MutableLiveData<Resource<AnswersItem>> get() = attachmentAnswerLiveData
    val checkCasingSource: MutableLiveData<Resource<AnswersItem>> get() = taxAnswerLiveData
    val checkValidationTextSource: MutableLiveData<Resource<AnswersItem>> get() = answerLiveData
    val checkAnswerSource: StateFlow<Boolean> get() = isAnswerChangedFlow
    val actionViewTakenFlow = MutableStateFlow(false)
    private val questionSelections = LinkedHashMap<String, String>()
    private val selectedParents = LinkedHashMap<DataType, ArrayList<String>>()

    /**
     * These properties and the getter functions below are further names for flows and LiveData
     * declared above, so a change made through one name is seen through every other.
     */
    val uiState: StateFlow<Boolean> get() = isAnswerChangedFlow
    val editModeState: StateFlow<Boolean> get() = isEditModeFlow
    val isErrorShownLiveData: StateFlow<Boolean> get() = showErrorsFlow
    val currentAnswer: MutableLiveData<Resource<AnswersItem>> get() = answerLiveData
    val answersItem: MutableLiveData<Resource<AnswersItem>> get() = answerLiveData
    val addressList: MutableLiveData<ArrayList<JSONObject>> get() = buyerDataLiveData

    fun getIsSavingLiveData(): MutableLiveData<Boolean> = isSavingLiveData

    fun editModeState(): StateFlow<Boolean> = isEditModeFlow

    fun editableState(): StateFlow<Boolean> = isEditModeFlow

    fun manageState(): StateFlow<Boolean> = isAnswerChangedFlow

    fun getValidationState(): StateFlow<Boolean> = showErrorsFlow

    fun getTaxValidationFlag(): MutableStateFlow<Boolean> = isSubmittingFlow

    /**
     * Returns a new StateFlow holding the current section index on each call; it does not follow
     * later changes.
     */
    fun reviewPage(): StateFlow<Int> = MutableStateFlow(sectionIndexFlow.value ?: 0)

    fun updateAnswers() {
        refreshQuestionnaire()
    }

    fun setQuestionSelection(questionId: String, name: String) {
        questionSelections[questionId] = name
    }

    fun addSelectedParent(dataType: DataType, name: String) {
        // The list for a data type is created on first use, and names are appended without
        // de-duplication.
        selectedParents.getOrPut(dataType) { ArrayList() }.add(name)
    }

    /* Whether a listed item has children (its drill-down arrow), as the parent list asks */
    fun searchDataItem(dataType: DataType, key: String) {
        ifMasterHasChildren(dataType, key)
    }

    fun setErrorToQuestion(error: String, answer: AnswersItem) {
        ErrorValidationUtils.setItemError(answer, error)
    }

    fun refreshRepeatableAnswers() {
        repeatableAnswersStateFlow.value = HashMap(repeatableAnswersStateFlow.value)
    }

    fun isRepeatableAnswersFlow(): Boolean = isRepeatableEditModeFlow.value

    /* One more than the highest alternative among the answers to the given questions */
    fun getRepeatCount(qResponse: Response, propertiesId: ArrayList<String>): Int {
        var count = 0
        for (answer in qResponse.answers.orEmpty()) {
            if (propertiesId.contains(answer.itemId)) {
                // An answer without an alternative counts as 0. Example: alternatives "0", "2" and
                // none give 3.
                val alternative = answer.alternative?.toIntOrNull() ?: 0
                if (alternative + 1 > count) count = alternative + 1
            }
        }
        return count
    }

    fun getAnswerForAlternative(qResponse: Response, propertyId: String, alternative: Int): AnswersItem =
        findAnswer(qResponse, propertyId, alternative)

    fun deleteRepeatableAlternative(repeatableId: String?, alternative: Int, propertiesIds: ArrayList<String>) {
        // The alternative goes from a copy of the rows: the map the section shows stays as it was,
        // so the flow sees a change (it passes over a map equal to the one it holds)
        val rows = RepeatableAnswerManager.copyRepeatableMap(repeatableAnswersStateFlow.value)
        repeatableAnswersStateFlow.value = hashMapOf()
        repeatableAnswersStateFlow.value = rows
        removeRepetition(repeatableId, alternative, propertiesIds)
    }

    /**
     * Gives the same number as createUniqueNumber, without the log line.
     */
    fun countAlternatives(itemId: String?): Int = repeatableAnswersStateFlow.value[itemId.toString()]?.size ?: 0

    fun buildAnswerItems(items: List<ItemsItem>, qResponse: Response, answerItems: ArrayList<AnswersItem>) {
        createEmptyAnswers(items, qResponse, answerItems)
    }

    /* The customer list's reset: the view opens afresh, in list (not overview) mode, not editing */
    fun resetState() {
        viewState = OpenState.OPEN
        isFirstRun = true
        overviewMode = false
        isEditModeFlow.value = false
    }

    fun resetFilters() {
        // Drops the filtered answers by assigning a new empty list and ends searching; a list
        // fetched earlier through getFilteredAnswers keeps its contents.
        filteredAnswers = ArrayList()
        isSearchingFlow.value = false
    }

    fun getSelections(): LinkedHashMap<String, String> = questionSelections

    /**
     * true leaves overview mode and false enters it.
     */
    fun setListMode(value: Boolean) = setOverviewMode(!value)

    fun setEditing(value: Boolean) = setIsEditMode(value)
}
