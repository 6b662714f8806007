/*
 * Checks required single-select and multi-select pick list answers and either flags or clears the
 * item's error in the view model. Both methods share one gate: the item's current
 * errorResponse.itemId must be non-null, and its visibility result must be null, or true with a
 * visibility condition present. Otherwise nothing is changed. Inside the gate, a missing required
 * answer records the repeatable required error, marks the repeatable error flag, stores a
 * FIELD_REQUIRED error and registers it with addError. Any other case replaces the error, sets its
 * itemId to "0" and reports the change with hasError false.
 */
package questionnaire.validation

import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

class PickListErrorValidationUtils {
    companion object {

        private const val validationName: String = "PickListErrorValidationUtils"

        /**
         * validatePickList -- This method calls pickList required field (Drop Down) Validation.
         */
        fun validatePickList(
            answerItemId: String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            if (aItem.errorResponse.itemId != null) {
                // A visibility result of false, or true without a condition, skips the item and
                // keeps whatever error it already had.
                if ((aItem.clientVisibilityConditionStatusResult == null) || (aItem.clientVisibilityConditionStatusResult != null && aItem.clientVisibilityConditionStatusResult == true && aItem.clientVisibilityCondition != null)) {
                    // Only the multi-value list counts here; an empty list and a null one both
                    // count as unanswered.
                    if (aItem.multiValueAnswer.isNullOrEmpty() && aItem.clientItemsItem.required != null && aItem.clientItemsItem.required == true) {
                        questionnaireViewModel.setRepeatableRequiredError(answerItemId, aItem)
                        questionnaireViewModel.setRepeatableErrorIf(
                            aItem,
                            hasError = true,
                            isRepeatable = repeatable
                        )
                        // context!! throws if ApplicationState.instance is null on this path, while
                        // the cleared branch falls back to "".
                        aItem.errorResponse = QuestionnaireError(
                            answerItemId,
                            ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED)
                        )
                        // addError runs after the new error is assigned, so it is handed the item
                        // already carrying the required message.
                        questionnaireViewModel.addError(aItem, repeatable)
                    } else {
                        // This branch also covers an optional field left empty; it still stores
                        // the required text as the message and then overwrites itemId with "0".
                        aItem.errorResponse = QuestionnaireError(
                            answerItemId,
                            ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        )
                        aItem.errorResponse.itemId = "0"
                        questionnaireViewModel.onErrorStateChanged(repeatable)
                        questionnaireViewModel.setRepeatableErrorIf(
                            aItem,
                            hasError = false,
                            isRepeatable = repeatable
                        )
                    }
                }
            }
            // eIndex passes through unchanged whether the item was flagged, cleared or skipped.
            return eIndex
        }

        /**
         * validatePickListAnswer -- This method calls pickList/Checkbox (Single Select) required field Validation.
         */
        fun validatePickListAnswer(
            answerItemId: String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            if (aItem.errorResponse.itemId != null) {
                if ((aItem.clientVisibilityConditionStatusResult == null) || (aItem.clientVisibilityConditionStatusResult != null && aItem.clientVisibilityConditionStatusResult == true && aItem.clientVisibilityCondition != null)) {
                    // Uses isNullOrBlank on the single answer, so an answer made only of spaces,
                    // such as "  ", counts as missing for a required field.
                    if (aItem.answer.isNullOrBlank() && aItem.clientItemsItem.required != null && aItem.clientItemsItem.required == true) {
                        questionnaireViewModel.setRepeatableRequiredError(answerItemId, aItem)
                        questionnaireViewModel.setRepeatableErrorIf(
                            aItem,
                            hasError = true,
                            isRepeatable = repeatable
                        )
                        aItem.errorResponse = QuestionnaireError(
                            answerItemId,
                            ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED)
                        )
                        questionnaireViewModel.addError(aItem, repeatable)
                    } else {
                        aItem.errorResponse = QuestionnaireError(
                            answerItemId,
                            ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        )
                        aItem.errorResponse.itemId = "0"
                        questionnaireViewModel.onErrorStateChanged(repeatable)
                        questionnaireViewModel.setRepeatableErrorIf(
                            aItem,
                            hasError = false,
                            isRepeatable = repeatable
                        )
                    }
                }
            }
            // As with the multi-select check, eIndex is returned as given on every path.
            return eIndex
        }
    }
}
