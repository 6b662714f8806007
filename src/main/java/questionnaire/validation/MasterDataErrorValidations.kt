/*
 * Sets or clears the required-field error on a multi-select answer item and reports the change to
 * the view model. Both methods build a fresh QuestionnaireError for the item. The error path
 * carries the localized required message and goes through addError. The cleared path carries an
 * empty message, sets itemId to "0", then calls onErrorStateChanged and setRepeatableErrorIf with
 * hasError false.
 */
package questionnaire.validation

import app.questionnaire4.ErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

class MasterDataErrorValidations {
    companion object {
        private const val validationName: String = "MasterDataErrorValidations"

        fun validateMultiValue(answerItemId: String,
                               aItem: AnswersItem,
                               questionnaireViewModel: QuestionnaireViewModel,
                               eIndex: Int,
                               isComplex: Boolean) {
            // Runs only when at least one value is selected; with a null or empty list the item is
            // left untouched.
            if (aItem.multiValueAnswer.isNullOrEmpty().not() && aItem.multiValueAnswer!!.size > 0) {
                if (aItem.clientItemsItem.required != null && aItem.clientItemsItem.required == true) {
                    aItem.errorResponse = QuestionnaireError(answerItemId, "")
                    if (!isComplex) {
                        // For a non-complex item this runs while the fresh error still has its
                        // answerItemId, before itemId is overwritten with "0" below.
                        ErrorValidationUtils.setRequiredError(aItem)
                    }
                    aItem.errorResponse.itemId = "0"
                    questionnaireViewModel.onErrorStateChanged(isComplex)
                    questionnaireViewModel.setRepeatableErrorIf(
                        aItem,
                        false,
                        isComplex)                }
            }
        }

        /**
         * validateMultiValueRequired -- Multi-select pick list (Drop Down) required field validation.
         */
        fun validateMultiValueRequired(answerItemId: String,
                                       aItem: AnswersItem,
                                       questionnaireViewModel: QuestionnaireViewModel,
                                       eIndex: Int,
                                       repeatable: Boolean): Int {
            // A null or empty selection list takes the error path only when required is exactly
            // true; required null or false falls through to the cleared path.
            if (aItem.multiValueAnswer.isNullOrEmpty() || (aItem.multiValueAnswer.isNullOrEmpty().not() && aItem.multiValueAnswer!!.size == 0)) {
                if (aItem.clientItemsItem.required != null && aItem.clientItemsItem.required == true) {
                    aItem.errorResponse = QuestionnaireError(answerItemId, ApplicationState.instance!!.getString(R.string.FIELD_REQUIRED))
                    questionnaireViewModel.addError(aItem, repeatable)
                    if (repeatable) {
                        questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                        questionnaireViewModel.setRepeatableErrorIf(aItem, hasError = true, repeatable)
                    }
                    return eIndex
                }
            }
            // Reached when values are selected or the field is not required; for example, an empty
            // list with required null is cleared rather than flagged.
            aItem.errorResponse = QuestionnaireError(answerItemId, "")
            aItem.errorResponse.itemId = "0"
            questionnaireViewModel.onErrorStateChanged(repeatable)
            questionnaireViewModel.setRepeatableErrorIf(aItem, hasError = false, repeatable)
            return eIndex
        }
    }
}
