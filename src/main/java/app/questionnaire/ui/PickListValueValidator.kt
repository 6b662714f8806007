/*
 * Handles a picklist change by clearing flagState and copying the new value into the answer and
 * display states. It then stores and validates the value, unless the value is the OTHER string and
 * the item allows values beyond its acceptable list. Non-repeatable items are stored through
 * QuestionnaireHolder.updateAnswer and validated against the answer argument. Repeatable items are
 * stored through RepeatableAnswerManager and validated against the matching entry in the view
 * model's repeatableAnswersFlow. Each validation writes its errorString and itemId into the two
 * error flows.
 */
package app.questionnaire.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.questionnaire4.QuestionnaireHolder
import app.questionnaire4.RepeatableAnswerManager
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.validation.QuestionnaireValidations
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * lambda wrapper for the picklist onChange handler.
 * sets the selected answer and triggers re-validation.
 */
@Suppress("LongParameterList")
internal class PickListValueValidator(
    private val answerState: MutableState<String>,
    private val displayState: MutableState<String>,
    private val item: ItemsItem,
    private val repeatable: Boolean,
    private val response: Response,
    private val answer: AnswersItem,
    private val repeatableKey: String,
    private val repeatableIndex: Int,
    private val answerIndex: Int,
    private val inputValue: State<String>,
    private val errorMessage: MutableStateFlow<String>,
    private val errorItemId: MutableStateFlow<String>,
    private val viewModel: QuestionnaireViewModel,
    private val flagState: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(newValue: String) {
        // The flag is cleared before any validation runs, so validateRequiredText always receives
        // false as its first argument.
        flagState.value = false
        answerState.value = newValue
        displayState.value = newValue
        // This passes for any value other than OTHER, or for OTHER when
        // allowValueOtherThanAcceptableValues is null or false, and only for non-repeatable items.
        // For example, OTHER on an item whose flag is true fails here and also fails the
        // repeatable test below, so only the three state updates happen.
        if ((
                answerState.value != ApplicationState.getInstance()!!.getString(R.string.OTHER) || (
                    answerState.value == ApplicationState.getInstance()!!
                        .getString(R.string.OTHER) && (
                        item.allowValueOtherThanAcceptableValues == null || (
                            item.allowValueOtherThanAcceptableValues != null &&
                                !item.allowValueOtherThanAcceptableValues
                            )
                        )
                    )
                ) && !repeatable
        ) {
            QuestionnaireHolder.updateAnswer(
                item.itemId!!,
                answerState.value,
                response.answers as List<AnswersItem>,
                itemCommentsMap = null,
                updateChangedDate = false
            )
            if (repeatable) {
                RepeatableAnswerManager.updateRepeatable(answer, repeatableKey, repeatableIndex, answerIndex, answerState.value, item)
            }
            // Validation uses index 0 and the answer's stored errorResponse.itemId, and its result
            // replaces any earlier error message and item id.
            val validationResult = QuestionnaireValidations.validateRequiredText(
                flagState.value,
                item,
                response,
                answerState.value,
                answer,
                inputValue.value,
                0,
                answer.errorResponse.itemId,
                repeatable
            )
            errorMessage.value = validationResult.errorString
            errorItemId.value = validationResult.itemId
        } else {
            // This branch is reached by repeatable items and by non-repeatable OTHER values that
            // the item allows; the non-repeatable ones do nothing here.
            if (repeatable) {
                // Because && binds tighter than ||, this is the same test as above without the
                // repeatable check: any value but OTHER, or OTHER when other values are not
                // allowed.
                if (answerState.value != ApplicationState.getInstance()!!.getString(R.string.OTHER) ||
                    (answerState.value ==
                        ApplicationState.getInstance()!!
                            .getString(R.string.OTHER)
                        )
                    && (
                        item.allowValueOtherThanAcceptableValues == null || (
                            item.allowValueOtherThanAcceptableValues != null &&
                                !item.allowValueOtherThanAcceptableValues
                            )
                        )
                ) {
                    if (repeatable) {
                        RepeatableAnswerManager.updateRepeatable(answer, repeatableKey, repeatableIndex, answerIndex, answerState.value, item)
                    }
                    // Reads the entry held in repeatableAnswersFlow rather than the answer
                    // argument. A missing key or an out-of-range index throws.
                    val validationResult = QuestionnaireValidations.validateRequiredText(
                        flagState.value,
                        item,
                        response,
                        answerState.value,
                        viewModel.repeatableAnswersFlow.value[repeatableKey]!![repeatableIndex].answers[answerIndex],
                        inputValue.value,
                        0,
                        viewModel.repeatableAnswersFlow.value[repeatableKey]!![repeatableIndex].answers[answerIndex].errorResponse.itemId,
                        repeatable
                    )
                    // This overwrites the shared error flows the same way the non-repeatable path
                    // does.
                    errorMessage.value = validationResult.errorString
                    errorItemId.value = validationResult.itemId
                }
            }
        }
    }
}
