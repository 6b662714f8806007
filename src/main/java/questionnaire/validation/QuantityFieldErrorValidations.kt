/*
 * Validates quantity answers, first for a required value and then for the item's configured range,
 * and also offers a focus-driven range check for the field while it is edited.
 * createQuantityFieldError only forwards its arguments to QuestionnaireValidations.validateRange.
 * validateQuantity uses the same gate as the pick list checks, a non-null errorResponse.itemId and
 * a passing visibility result, and then acts only when the item is editable. A missing required
 * answer becomes a required error. Any other answer goes to isWithinRange, and a false result
 * stores a formatted range message.
 */
package questionnaire.validation

import androidx.compose.ui.focus.FocusState
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * QuantityFieldErrorValidations - Class for Quantity fields.
 *
 */
class QuantityFieldErrorValidations {
    companion object {
        private const val validationName: String = "QuantityFieldErrorValidations"

        /**
         * createQuantityFieldError - Checks the validation for Quantity fields.
         *
         * @param {FocusState} focusState
         * @param {ItemsItem} questions
         * @param {Response} qResponse
         * @param {String} text
         * @param {AnswersItem} currentAnswer
         * @param {String} eText
         * @param {Int} textCount
         * @param {String} eId
         * @param {Boolean} repeatable
         * @return {QuestionnaireError}
         */
        
        fun createQuantityFieldError(
            focusState: FocusState,
            questions: ItemsItem,
            qResponse: Response,
            text: String,
            currentAnswer: AnswersItem,
            eText: String,
            textCount: Int,
            eId: String,
            repeatable: Boolean
        ): QuestionnaireError {
            // Unlike the money, number and percentage helpers, this passes the Compose FocusState
            // itself and calls validateRange rather than validateRangeMessage.
            return QuestionnaireValidations.validateRange(focusState, questions, qResponse, text, currentAnswer, eText, textCount, eId, repeatable)
        }

        /**
         * validateQuantity - This method calls Quantity field required (number) Validation.
         *
         * @param {String} answerItemId
         * @param {AnswersItem} aItem
         * @param {Response} qResponse
         * @param {QuestionnaireViewModel} questionnaireViewModel
         * @param {Int} eIndex
         * @param {Boolean} isEditable
         * @param {Boolean} repeatable
         * @return {Int}
         */


        fun validateQuantity(
            answerItemId: String,
            aItem: AnswersItem,
            qResponse: Response,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            isEditable: Boolean,
            repeatable: Boolean
        ): Int {
            if (aItem.errorResponse.itemId != null) {
                if ((aItem.clientVisibilityConditionStatusResult == null) || (aItem.clientVisibilityConditionStatusResult != null && aItem.clientVisibilityConditionStatusResult == true && aItem.clientVisibilityCondition != null)) {
                    // A non-editable item is never validated, so any earlier error on it stays in
                    // place.
                    if (isEditable) {
                        // isNullOrEmpty treats "" as missing, but an answer of spaces such as "  "
                        // is not empty and goes on to the range check.
                        if (aItem.answer.isNullOrEmpty() && aItem.clientItemsItem.required != null && aItem.clientItemsItem.required == true) {
                            questionnaireViewModel.setRepeatableRequiredError(answerItemId, aItem)
                            questionnaireViewModel.setRepeatableErrorIf(
                                aItem,
                                hasError = true,
                                isRepeatable = repeatable
                            )
                            // The message falls back to "" when ApplicationState.instance is null.
                            aItem.errorResponse = QuestionnaireError(
                                answerItemId,
                                ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                            )
                            questionnaireViewModel.addError(aItem, repeatable)
                        } else {
                            // A true result from isWithinRange leads to clearing the error via
                            // setEmptyError, and false leads to the range error.
                            val isRequiredError =
                                QuestionnaireValidations.isWithinRange(aItem.clientItemsItem, qResponse, aItem.answer, aItem)
                            if (isRequiredError) {
                                QuestionnaireValidations.setEmptyError(answerItemId, aItem)
                            } else if (!isRequiredError) {
                                // Here addError is called before errorResponse is replaced, so it
                                // is handed the item with its previous error.
                                questionnaireViewModel.addError(aItem, repeatable)
                                // With a range of fromRange 1 and toRange 10, the RANGE_VALIDATION
                                // string is formatted with 1 and 10 as its two arguments.
                                aItem.errorResponse = QuestionnaireError(
                                    answerItemId,
                                    String.format(
                                        ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION),
                                        aItem.clientItemsItem.range!!.fromRange,
                                        aItem.clientItemsItem.range!!.toRange
                                    )
                                )
                            } else QuestionnaireValidations.setEmptyError(answerItemId, aItem)
                        }
                    }
                }
            }
            // eIndex is returned unchanged whether the item was flagged, cleared, skipped or not
            // editable.
            return eIndex
        }
    }
}
