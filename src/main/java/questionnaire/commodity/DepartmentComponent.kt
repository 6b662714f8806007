/*
 * Shows a questionnaire question whose answer is a list of department keys, as a read-only field
 * that opens a department selection screen. The code first works out which AnswersItem it edits:
 * the indexed answer of the response or, for repeatable questions, the matching entry in the view
 * model's repeatable answers. It then registers that answer with QuestionnaireHolder and fills
 * empty repeatable answers from the original answers. An effect asks the view model for
 * exact-match data, which turns stored keys into display names and caches the items in the view
 * model's department data map under the item id. On each composition, keys from that map are
 * copied back into the answer and validated, and repeatable answers are pushed to
 * RepeatableAnswerManager.
 */
package questionnaire.commodity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch.ExactMatch
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource
import questionnaire.attachment.ReferenceDocsComponent
import questionnaire.attachment.CommentAttachmentComponent
import questionnaire.picklist.choiceReadOnlyTextField
import kotlinx.coroutines.flow.MutableStateFlow
import app.questionnaire2.ScreenRoute
import questionnaire.model.DataType
import app.questionnaire4.EditabilityConditionsUtil
import app.questionnaire4.QuestionEditability
import app.questionnaire4.TextUtil
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire4.VisibilityConditionsUtil
import questionnaire.validation.MasterDataErrorValidations
import app.questionnaire5.QuestionnaireViewModel

/**
 * Renders one department question; aIndex picks the answer inside qResponse when the question is
 * not repeatable, and repeatableQuestionId picks the group of repeatable answers when it is.
 */
@Composable
fun DepartmentType(
    questions: ItemsItem,
    aIndex: Int,
    qResponse: Response,
    questionnaireViewModel: QuestionnaireViewModel,
    navHostController: NavHostController,
    isRepeatable: Boolean = false,
    repeatableQuestionId: String
) {
    // A non-repeatable question takes its answer straight from the response and throws if answers
    // is null; a repeatable one starts with a blank AnswersItem that the search below may replace.
    var answer: AnswersItem = if (isRepeatable) {
        AnswersItem()
    } else {
        qResponse.answers!![aIndex]
    }

    // These hold the outer index of the matched repeatable entry and the inner index of the answer
    // within it, and are later passed to RepeatableAnswerManager.
    var globalAnswerIndex = 0
    var globalAnswersListSize = 0

    if (isRepeatable) {
        val rep = questionnaireViewModel?.getRepeatableAnswersMutable()
        // The !! requires the repeatable answers map to already hold repeatableQuestionId, or this
        // throws.
        val originalAnswers = rep?.value?.get(repeatableQuestionId)!!
        originalAnswers.forEachIndexed { gindex, repetableClass ->
            val ans =
                repetableClass?.answers
            ans?.forEachIndexed { innerIndex, innerAnswer ->
                if (innerAnswer?.itemId == questions.itemId) {
                    val qualifier = innerAnswer.alternative
                    // The alternative is compared with the selected index as text, so selected
                    // index 2 matches alternative "2"; if several answers match, the last one
                    // wins.
                    if (qualifier!! == (questionnaireViewModel?.getSelectedIndex()).toString()) {
                        globalAnswerIndex = gindex
                        globalAnswersListSize = innerIndex
                        answer = innerAnswer
                    }
                }
            }
        }
    }
    if (isRepeatable.not()) {
        QuestionnaireHolder.setClientItemsItem(
            questions,
            qResponse,
            aIndex
        )
    }
    if (isRepeatable) {

        QuestionnaireHolder.setClientItems(
            questions,
            answer
        )
        // These flags link the answer to its parent repeatable question, and the saving flag is
        // set to true every time a repeatable question composes.
        answer.isRepeatableClientConfigured = true
        answer.repetableParentQuestionId = repeatableQuestionId
        questionnaireViewModel.getIsSavingLiveData().value = true

    }

    // Seeds a still-empty repeatable answer with the values of the original answer that has the
    // same itemId.
    if (isRepeatable && questionnaireViewModel.getOriginalAnswers().isEmpty().not()) {
        kotlin.run loop@{
            questionnaireViewModel.getOriginalAnswers().values.forEach { ans ->
                if (ans.itemId == questions.itemId) {
                    if (ans?.multiValueAnswer != null) {
                        if (ans?.multiValueAnswer!!.isNotEmpty()) {
                            if (answer.multiValueAnswer == null || answer!!.multiValueAnswer!!.isEmpty()) {
                                if (ans.alternative != null) {
                                    // Original answers that carry an alternative are skipped;
                                    // return@forEach moves on to the next element and does not end
                                    // the loop.
                                    return@forEach
                                }
                                answer.multiValueAnswer = ans.multiValueAnswer
                                RepeatableAnswerManager.addMultiValueRepeatable(
                                    answer,
                                    repeatableQuestionId,
                                    globalAnswerIndex,
                                    globalAnswersListSize,
                                    answer.answer,
                                    questions,
                                    answer.multiValueAnswer as ArrayList<String>
                                )
                            }

                        }
                    }
                }
            }
        }

    }
    // Rebuilt on every composition from the cached department items below.
    val departmentList = ArrayList<String>()
    // Remembered text shown in the field; it holds a name, a count or a status message.
    var defaultDropdownValue = remember {
        mutableStateOf("")
    }
    // A new flow is built on each composition, so these only show the error values that the answer
    // held at that moment.
    val errorString = MutableStateFlow(answer.errorResponse.errorString).collectAsState()
    val errorItemId = MutableStateFlow(answer.errorResponse.itemId).collectAsState()
    var exactMatchesState = questionnaireViewModel.getSubmittingFlow().collectAsState()

    val showUICondition = ((EditabilityConditionsUtil.evaluateEditability(answer)) &&
            (QuestionEditability.isEditable(questions, exactMatchesState.value)))
    // An error is shown only when the error's itemId is neither null, empty nor "0".
    val showErrorUI =
        (errorItemId.value.isNullOrEmpty() || errorItemId.value == "0").not()

    val exactMatches by questionnaireViewModel.getExactMatchData().observeAsState()

    // Runs again whenever the exact-match map from the view model changes.
    LaunchedEffect(key1 = exactMatches) {
        // Look up the names of the departments already chosen in the answer
        if (answer.multiValueAnswer.isNullOrEmpty().not() &&
            questionnaireViewModel.getDepartmentDataItems().containsKey(questions.itemId).not()
        ) {
            // A lookup is only requested when the answer holds keys and this item has no cached
            // department items yet, so a cached entry stops repeat requests.
            questionnaireViewModel.getExactMatch(
                questions.itemId!!,
                DataType.DepartmentType,
                "DepartmentID",
                answer.multiValueAnswer!!
            )
        }
        if (exactMatches.isNullOrEmpty().not()) {
            // Success data is only handled once per item; after it is cached under the item id,
            // this check fails.
            if (exactMatches!!.containsKey(questions.itemId) &&
                questionnaireViewModel.getDepartmentDataItems()
                    .containsKey(questions.itemId).not()
            ) {
                val exactMatchModel: Resource<ExactMatch>? = exactMatches!![questions.itemId!!]
                if (exactMatchModel is Resource.Success) {
                    val data: ExactMatch? =
                        (exactMatches!![questions.itemId] as Resource.Success<ExactMatch>).data
                    data?.let { exactMatch ->
                        exactMatch.data?.firstOrNull()?.Name?.let { defaultDropdownValue.value = it }
                        val dataItems = java.util.ArrayList<DataItem>()
                        exactMatch.data?.forEach { data ->
                            val dataItem = DataItem()
                            dataItem.key = data?.key
                            dataItem.name = data?.Name
                            dataItems.add(dataItem)
                            // Every resolved department is also toggled in the view model's
                            // selection, and the full list is then cached.
                            questionnaireViewModel?.toggleSelectedDepartmentTypeItem(dataItem)
                        }
                        questionnaireViewModel?.getDepartmentDataItems()
                            ?.put(questions.itemId!!, dataItems)

                    }
                } else if (exactMatchModel is Resource.Loading) {
                    // While the lookup runs, the field shows this status text instead of a name.
                    defaultDropdownValue.value = "Fetching the Values"
                }
            }
        }
    }



    if (questionnaireViewModel.getDepartmentDataItems().containsKey(questions.itemId)) {
        questionnaireViewModel.getDepartmentDataItems().get(questions.itemId)!!.forEach {
            departmentList.add(it.key!!)
        }
        // With three cached items the field reads "3 " followed by the SELECTED string; with one
        // item it shows that item's name; with none it shows the SELECT_DEPARTMENT prompt.
        if (departmentList.size > 1) {
            defaultDropdownValue.value =
                departmentList.size.toString() + " " + stringResource(R.string.SELECTED)
        } else {
            var rrr = questionnaireViewModel.getDepartmentDataItems().get(questions.itemId)!!
            defaultDropdownValue.value = if (rrr.isEmpty()) stringResource(R.string.SELECT_DEPARTMENT) else {
                rrr.last().name!!
            }
        }
        // The answer's values are replaced by the cached keys, and then checked against the
        // current answer count.
        answer.multiValueAnswer = departmentList
        MasterDataErrorValidations.validateMultiValue(
            answer.itemId!!, answer, questionnaireViewModel, questionnaireViewModel.getAnswerCountFlow().value.toInt(), isRepeatable
        )


    } else if (answer.multiValueAnswer.isNullOrEmpty()) {
        // Keeps multiValueAnswer non-null so the cast to ArrayList below has a list to work on.
        answer.multiValueAnswer = ArrayList()
    }

    if (isRepeatable) {
        // Repeatable answers are written back to the manager on each composition, so it holds the
        // latest keys.
        RepeatableAnswerManager.addMultiValueRepeatable(
            answer,
            repeatableQuestionId,
            globalAnswerIndex,
            globalAnswersListSize,
            answer.answer,
            questions,
            answer.multiValueAnswer as ArrayList<String>
        )
    }


    val visible = VisibilityConditionsUtil.isVisible(answer)
    AnimatedVisibility(visible = visible) {

        Column {
            // The label joins the qualified number, two spaces and the label with its HTML
            // removed, adding " *" when the question is required.
            var labelName = questions?.qualifiedNumber + "  " + HtmlCompat.fromHtml(
                questions.label + (if (questions.required == true) " *" else ""),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )
            TextUtil.showClickableUrlText(labelName, questionnaireViewModel)

            // The field cannot be typed into; choosing a value only happens on the selection
            // screen opened by the click.
            choiceReadOnlyTextField(
                questions,
                TextFieldValue(defaultDropdownValue.value),
                { defaultDropdownValue.value = it.text },
                onClick = {
                    // Preselect the stored departments before opening the selection screen
                    if (questionnaireViewModel.getDepartmentDataItems().containsKey(questions.itemId)) {
                        (questionnaireViewModel.getSelectedDepartmentItemsFlow().value as ArrayList<DataItem>).clear()
                        (questionnaireViewModel.getSelectedDepartmentItemsFlow().value as ArrayList<DataItem>).addAll(
                            questionnaireViewModel.getDepartmentDataItems().get(questions.itemId)!!
                        )
                    }
                    navHostController.navigate(ScreenRoute.DepartmentRoute.route + "/" + questions.itemId)
                },
                enabled = questions.editable!! || showUICondition,
                isSearchable = false,
                clickable = true,
                isError = showErrorUI,
                placeholder = {
                    if (defaultDropdownValue.value.isEmpty()) {
                        Text(
                            stringResource(R.string.SELECT_DEPARTMENT),
                            color = colorResource(R.color.blue1)
                        )
                    } else {
                        Text("")
                    }
                }
            )

            // Error text only appears for required questions whose error itemId is set and not
            // "0"; in every other case a single space is shown.
            val errorText =
                if (answer.errorResponse.itemId != null && answer.errorResponse.itemId != "0" && questions.required != null) {
                    if (questions.required!!) errorString.value else " "
                } else {
                    " "
                }
            Text(
                errorText,
                modifier = Modifier.semantics {
                    testTag = "DepartmentComponentText1"
                },
                color = colorResource(R.color.red1)
            )

            // Reference documents and the comment and attachment area are only added when the
            // question has them.
            if (questions.referenceDocs.isNullOrEmpty().not()) {
                Column {
                    ReferenceDocsComponent(
                        navHostController,
                        questions,
                        aIndex,
                        qResponse,
                        questionnaireViewModel,
                        isRepeatable,
                        repeatableQuestionId = repeatableQuestionId
                    )
                }
            }
            if (questions.allowAttachmentsAndComments == true) {
                CommentAttachmentComponent(
                    navHostController,
                    questions,
                    aIndex,
                    qResponse,
                    questionnaireViewModel,
                    Modifier,
                    isRepeatable,
                    repeatableQuestionId
                )
            }
        }
    }
}
