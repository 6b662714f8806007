/*
 * Renders a region-picker question of a questionnaire, for both ordinary answers and answers
 * inside repeatable groups. RegionType first picks the answer record to bind, registers it with
 * QuestionnaireHolder and, for repeatable groups, may seed it from the original answers. A
 * LaunchedEffect asks for the names of saved region keys and caches the returned DataItems in the
 * view model's region map under the question's item id. Each recomposition then rebuilds the
 * answer's key list and summary text from that cache and validates it. Clicking the field copies
 * the cached items into the selected-region flow before navigating, so the picker screen opens
 * with the current selection.
 */
package questionnaire.commodity

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import app.questionnaire2.ScreenRoute
import questionnaire.picklist.choiceReadOnlyTextField
import questionnaire.attachment.ReferenceDocsComponent
import questionnaire.attachment.CommentAttachmentComponent
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.TextUtil
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.VisibilityConditionsUtil
import questionnaire.validation.MasterDataErrorValidations
import app.questionnaire5.QuestionnaireViewModel
import questionnaire.model.DataType
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.input.TextFieldValue
import androidx.core.text.HtmlCompat
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * For ordinary questions aIndex indexes qResponse.answers. For repeatable ones,
 * repeatableQuestionId keys the view model's repeatable answers map and must be present there,
 * because the lookup uses a non-null assertion.
 */
@Composable
fun RegionType(
    q: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    // These locals are plain vars, so they are reset on every recomposition. They record where the
    // bound answer sits inside the repeatable groups, which RepeatableAnswerManager needs.
    var repeatedGroupIndex = 0
    var repeatedQuestionIndex = 0
    var repeatedAnswer = AnswersItem()
    // The summary text is remembered across recompositions. Both the LaunchedEffect and the cache
    // branch below write to it.
    var selectedValues: MutableState<String> = remember { mutableStateOf("") }
    // This list is rebuilt from scratch on every composition, so keys never pile up across
    // recompositions.
    val finalRegionValues = ArrayList<String>()

    if (isRepeatable) {
        // Every group and answer is scanned with no early exit, so if several answers match, the
        // last one wins. If none match, repeatedAnswer stays a fresh AnswersItem and both indices
        // stay 0.
        questionnaireViewModel.repeatableAnswersFlow.value[repeatableQuestionId]!!.forEachIndexed { repeatableGroupIndex, repeatableAnswer ->
            repeatableAnswer.answers.forEachIndexed { innerRepeatedQuestionIndex, answer ->
                if (answer.itemId == q.itemId && answer.alternative!! == questionnaireViewModel.getSelectedIndex().toString()) {
                    repeatedAnswer = answer
                    repeatedGroupIndex = repeatableGroupIndex
                    repeatedQuestionIndex = innerRepeatedQuestionIndex
                }
            }
        }
    } else {
        // Ordinary questions bind directly to the response answer at aIndex.
        repeatedAnswer = qResponse.answers!![aIndex]
    }

    if (!isRepeatable)
        QuestionnaireHolder.setClientItemsItem(q, qResponse, aIndex)
    if (isRepeatable){
        QuestionnaireHolder.setClientItems(q, repeatedAnswer)
        repeatedAnswer.isRepeatableClientConfigured = true
        repeatedAnswer.repetableParentQuestionId = repeatableQuestionId
        // Flags the view model as saving after the repeatable answer is configured.
        questionnaireViewModel.isSavingLiveData.value = true
    }


    // Seeding runs only when the bound answer has no values and an original answer for the same
    // item has values and a null alternative. The assignment shares that original list rather than
    // copying it.
    if (isRepeatable && questionnaireViewModel.getOriginalAnswers().isNotEmpty()){
        questionnaireViewModel.getOriginalAnswers().values.forEach { answer ->
            if(answer.itemId == q.itemId && answer.multiValueAnswer != null && answer.multiValueAnswer!!.size>0){
                if (repeatedAnswer.multiValueAnswer == null || repeatedAnswer.multiValueAnswer!!.size == 0){
                    if(answer.alternative == null){
                        repeatedAnswer.multiValueAnswer = answer.multiValueAnswer
                        RepeatableAnswerManager.addMultiValueRepeatable(repeatedAnswer, repeatableQuestionId, repeatedGroupIndex, repeatedQuestionIndex, repeatedAnswer.answer, q, repeatedAnswer.multiValueAnswer as ArrayList<String>)
                    }

                }
            }
        }
    }
    // The current error fields are wrapped in flows so they can be read as Compose state. The
    // values are the ones repeatedAnswer holds at this composition.
    val errorString = MutableStateFlow(repeatedAnswer.errorResponse.errorString).collectAsState()
    val errorItemId = MutableStateFlow(repeatedAnswer.errorResponse.itemId).collectAsState()
    val isSubmitting = questionnaireViewModel.getSubmittingFlow().collectAsState()
    // The field counts as editable here only when both the answer's editability conditions and the
    // question-level check pass. Below, this is OR-ed with q.editable.
    val isAlternate = EditabilityConditionsUtil.evaluateEditability(repeatedAnswer) && QuestionEditability.isEditable(q, isSubmitting.value)
    // A null, empty or "0" error item id all mean there is no error to highlight.
    val showError = errorItemId.value != null && errorItemId.value != "" && errorItemId.value != "0"

    // Maps each item id to a Resource holding the exact-match lookup result for that question.
    val isDataLoaded = questionnaireViewModel.getExactMatchData().observeAsState()

    // Looks up the names of the saved region keys and stores them once the master data is loaded
    LaunchedEffect(key1 = isDataLoaded.value) {
        // A lookup is requested only when keys are saved and this item is not yet cached. This
        // keeps the effect from re-fetching once names are stored.
        if (repeatedAnswer.multiValueAnswer != null && repeatedAnswer.multiValueAnswer!!.isNotEmpty()) {
            if (!questionnaireViewModel.getRegionDataItems().containsKey(q.itemId)) {
                questionnaireViewModel.getExactMatch(q.itemId!!, DataType.RegionType, "Region", repeatedAnswer.multiValueAnswer!!)
            }
        }
        // Consumes this item's result only once, because the cache check below is skipped after
        // the names are stored.
        if (!isDataLoaded.value.isNullOrEmpty() && isDataLoaded.value!!.containsKey(q.itemId)){
            if (!questionnaireViewModel.getRegionDataItems().containsKey(q.itemId)) {
                val result = isDataLoaded.value!![q.itemId!!]
                if (result is Resource.Success) {
                    val value = result.data
                    if (value != null) {
                        val itemToBeUpdated = ArrayList<DataItem>()
                        // Shows the first name right away. Once the cache is filled, the branch
                        // after this effect overwrites the text.
                        value.data!!.firstOrNull()?.let { selectedValues.value = it.Name }
                        value.data!!.forEach {
                            val selectedDataItem = DataItem()
                            selectedDataItem.key = it!!.key
                            selectedDataItem.name = it.Name
                            itemToBeUpdated.add(selectedDataItem)
                            // Each fetched item is also toggled in the view model's
                            // selected-region state as it is built.
                            questionnaireViewModel.toggleSelectedRegionItem(selectedDataItem)
                        }
                        // Storing the list in the cache makes the branch after the effect take
                        // over the summary text and answer keys.
                        questionnaireViewModel.getRegionDataItems()[q.itemId!!] = itemToBeUpdated
                    }
                } else if (result is Resource.Loading) {
                    // While the lookup is still running, a placeholder text is shown in the field.
                    selectedValues.value = "Fetching the Values"
                }
            }
        }
    }
    // The summary text comes from the cache: with 3 items it reads "3 " plus the SELECTED string,
    // with 1 item it shows that item's name, and with 0 items it shows the SELECT_REGION string.
    if (questionnaireViewModel.getRegionDataItems().containsKey(q.itemId)) {
        questionnaireViewModel.getRegionDataItems()[q.itemId]!!.forEach { dataItem ->
            finalRegionValues.add(dataItem.key!!)
        }
        if (finalRegionValues.size > 1)
            selectedValues.value =
                finalRegionValues.size.toString() + " " + stringResource(
                    R.string.SELECTED
                )
        else {
            selectedValues.value =
                if (questionnaireViewModel.getRegionDataItems()[q.itemId]!!.isEmpty()) stringResource(
                    R.string.SELECT_REGION
                ) else questionnaireViewModel.getRegionDataItems()[q.itemId]!!
                    .last().name!!

        }
        // The answer's values are replaced by the cached keys, so the cache is the source of truth
        // once it exists.
        repeatedAnswer.multiValueAnswer = finalRegionValues
        // Validates the rebuilt values, using the current answer count from the view model.
        MasterDataErrorValidations.validateMultiValue(repeatedAnswer.itemId!!, repeatedAnswer, questionnaireViewModel, questionnaireViewModel.getAnswerCountFlow().value.toInt(), isRepeatable)
    } else {
        // Condition to check if list is empty or null and instantiate empty array list
        if (repeatedAnswer.multiValueAnswer == null || repeatedAnswer.multiValueAnswer!!.isEmpty()) {
            // Guarantees a non-null list, which the ArrayList cast in the repeatable registration
            // just below relies on.
            repeatedAnswer.multiValueAnswer = ArrayList<String>()
        }
    }
    if (isRepeatable) {
        // Re-registers the repeatable answer on every composition, so RepeatableAnswerManager sees
        // the latest key list.
        RepeatableAnswerManager.addMultiValueRepeatable(repeatedAnswer, repeatableQuestionId, repeatedGroupIndex, repeatedQuestionIndex, repeatedAnswer.answer, q, repeatedAnswer.multiValueAnswer as ArrayList<String>)
    }

    // Shows or hides the whole question, animated, according to the answer's visibility
    // conditions.
    AnimatedVisibility(
        visible = VisibilityConditionsUtil.isVisible(repeatedAnswer),
    ) {
        Column() {
            // The label is the qualified number, two spaces, then the HTML-rendered label, with "
            // *" appended when the question is required.
            TextUtil.showClickableUrlText(
                q.qualifiedNumber + "  " + HtmlCompat.fromHtml(q.label + if (q.required == true) " *" else "", HtmlCompat.FROM_HTML_MODE_COMPACT),
                questionnaireViewModel
            )

        // The text field is read-only; changing the selection happens on the picker screen.
        // onClick clears the selected-region flow and refills it with the cached items before
        // navigating to the region route followed by "/" and the item id.
        choiceReadOnlyTextField(
            q,
            TextFieldValue(selectedValues.value),
            onChangeSelectedOption = {
                selectedValues.value = it.text
            },
            onClick = {
                if (questionnaireViewModel.getRegionDataItems()
                        .containsKey(q.itemId)
                ) {
                    (questionnaireViewModel.getSelectedRegionItemsFlow().value as ArrayList<DataItem>).clear()
                    (questionnaireViewModel.getSelectedRegionItemsFlow().value as ArrayList<DataItem>).addAll(questionnaireViewModel.getRegionDataItems()[q.itemId]!!)
                }
                navHostController.navigate(
                    ScreenRoute.RegionRoute.route + "/" + q.itemId,
                )
            },
            enabled = q.editable!! || isAlternate,
            singleLine = false,
            readOnly = true,
            isError = showError
        ) {
            // When the summary is empty, the trailing slot shows the SELECT_REGION hint in blue.
            if (selectedValues.value.isEmpty()) {
                Text(text = stringResource(R.string.SELECT_REGION), color = colorResource(R.color.blue1))
            } else
                Text(text = "")
        }
        // Unlike showError, this check only shows text for required questions and does not treat
        // an empty error item id as no error. Otherwise it renders a single space.
        Text(
            text = if (repeatedAnswer.errorResponse.itemId != null && repeatedAnswer.errorResponse.itemId != "0" && q.required != null && q.required!!) errorString.value else " ",
            modifier = Modifier.semantics { testTag = "RegionComponentText1" },
            color = colorResource(R.color.red1)
        )
        // The reference documents section appears only when the question has at least one
        // reference document.
        if (q.referenceDocs != null && q.referenceDocs!!.isNotEmpty()) {
            Column() {
                ReferenceDocsComponent(
                    navHostController,
                    itemsItem = q,
                    index = aIndex,
                    qResponse = qResponse,
                    questionnaireViewModel = questionnaireViewModel,
                    isRepeatableVal = isRepeatable,
                    repeatableQuestionId = repeatableQuestionId
                )
            }
        }
        // For comments and attachments, edit mode is tied to whether the question sits in a
        // repeatable group.
        if (q.allowAttachmentsAndComments == true) {
            CommentAttachmentComponent(
                navHostController,
                questions = q,
                aIndex = aIndex,
                qResponse = qResponse,
                questionnaireViewModel = questionnaireViewModel,
                modifier = Modifier,
                isEditMode = isRepeatable,
                repeatableQuestionId = repeatableQuestionId
            )
        }
    }
}}
