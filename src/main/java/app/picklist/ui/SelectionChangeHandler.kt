/*
 * Turns a new multi-select choice into display text and a list of answer strings, stores that list
 * and publishes validation errors. The returned lambda first clears flagState and the shown text,
 * then rebuilds selectedAnswers from the chosen items. It then takes one of two paths: repeatable
 * questions write into the view model's repeatable answer map, and other questions write through
 * QuestionnaireHolder. Both paths pass the selection to the validator and push its error string
 * and item id into the two flows.
 */
package app.picklist.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager.RepeatableAnswerUpdater
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import kotlin.jvm.internal.Ref.IntRef
import kotlinx.coroutines.flow.MutableStateFlow
import questionnaire.validation.QuestionnaireValidations

/**
 * Handles selection changes in the multi-select list.
 * Updates UI state, stores the selected answers and validates them.
 */
internal fun SelectionChangeHandler(
    selectedItemsState: MutableState<ArrayList<String>>,
    selectedTextState: MutableState<String>,
    selectedAnswers: ArrayList<String>,
    isRepeatable: Boolean,
    viewModel: QuestionnaireViewModel,
    repeatableKey: String,
    repeatableIndex: IntRef,
    answerIndex: IntRef,
    item: ItemsItem,
    response: Response,
    valueState: State<String>,
    answer: AnswersItem,
    errorMessageFlow: MutableStateFlow<String>,
    errorItemIdFlow: MutableStateFlow<String>,
    flagState: MutableState<Boolean>,
    countText: String
): (ArrayList<String>) -> Unit = { selectedItems ->
    flagState.value = false

    // Store the new selection and reset the display text
    selectedItemsState.value = selectedItems
    selectedTextState.value = ""

    // Build display text and selected answers list
    selectedAnswers.clear()
    if (selectedItems.size == 1) {
        // selectedAnswers is cleared above and rebuilt from the current selection.
        val singleItem = selectedItems[0]
        // Items holding the "{]" marker carry their answer text after it; for example "a{]b"
        // yields "b".
        if (singleItem.contains("{]")) {
            // A marker at the end leaves an empty part, so the text shows "Other" and a single
            // space is stored as the answer.
            if (singleItem.split("{]")[1] == "") {
                selectedTextState.value = "Other"
                selectedAnswers.add(" ")
            } else {
                selectedTextState.value = selectedTextState.value + singleItem.split("{]")[1] + " "
                selectedAnswers.add(singleItem.split("{]")[1])
            }
        } else {
            // With one item, index 0 equals lastIndex 0, so the plain item is shown and stored
            // unchanged.
            if (selectedItems.indexOf(selectedItems[0]) == selectedItems.lastIndex) {
                selectedTextState.value = selectedTextState.value + selectedItems[0]
                selectedAnswers.add(selectedItems[0])
            }
        }
    } else {
        // Not exactly one item selected - show count and collect the answers
        selectedItems.forEachIndexed { index, item ->
            selectedTextState.value = "${index + 1} $countText"
            // Each pass overwrites the text, so it ends as the item count: three items give "3 "
            // plus countText. An empty selection leaves the text empty.
            if (item.contains("{]")) {
                if (item.split("{]")[1] == "") {
                    selectedAnswers.add(" ")
                } else {
                    selectedAnswers.add(item.split("{]")[1])
                }
            } else {
                if (selectedItems.indexOf(item) == selectedItems.lastIndex) {
                    selectedAnswers.add(item)
                } else {
                    selectedAnswers.add(item)
                }
            }
        }
    }

    // Store the current selections and validate them
    if (isRepeatable) {
        // The flow's current map is read once, and the stored answer object is changed in place.
        // No new map is assigned to the flow.
        val repeatableHashMap = viewModel.repeatableAnswersFlow.value

        // The `!!` throws if repeatableKey is missing, and the list lookups throw if either index
        // is out of range.
        repeatableHashMap.get(repeatableKey)!!.get(
            repeatableIndex.element
        ).answers.get(answerIndex.element).setMultiValueAnswer(
            selectedAnswers
        )

        // flagState was set to false at the top of this handler, so false is what reaches the
        // validator here.
        val flag = flagState.value
        val errorResponse = QuestionnaireValidations.validator.checkTextList(
            flag, item, response,
            selectedItems, repeatableHashMap.get(repeatableKey)!!.get(
                repeatableIndex.element
            ).answers.get(answerIndex.element),
            valueState.value, 0, repeatableHashMap.get(
                repeatableKey
            )!!.get(repeatableIndex.element).answers.get(
                answerIndex.element
            ).errorResponse.itemId, isRepeatable
        )

        if (isRepeatable) {
            // Mirrors the same selectedAnswers list into the repeatable store, at the same key and
            // indices.
            RepeatableAnswerUpdater.addMultiValueRepeatable(
                answer, repeatableKey, repeatableIndex.element, answerIndex.element,
                answer.answer, item, selectedAnswers
            )
        }

        errorMessageFlow.value = (errorResponse.errorString)
        errorItemIdFlow.value = (errorResponse.itemId)
    } else {
        // The `!!` throws when the item has no id. The answers list is cast without a check.
        QuestionnaireHolder.updateAnswer(
            item.itemId!!,
            null,
            response.answers as List<AnswersItem>,
            selectedAnswers, true
        )
        // Validation runs after the update and checks the same answer object that was just
        // written.
        val errorResponse = QuestionnaireValidations.validator.checkTextList(
            flagState.value, item, response,
            selectedItems, answer,
            valueState.value, 0, answer.errorResponse.itemId , isRepeatable
        )
        errorMessageFlow.value = (errorResponse.errorString)
        errorItemIdFlow.value = (errorResponse.itemId)
    }
}
