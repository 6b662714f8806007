/*
 * Validates a yes/no answer for being present and records the outcome on the answer item and in
 * QuestionnaireViewModel. validateYesNo applies the same itemId and visibility gates as the
 * text-field validation. It flags a blank answer as required, and otherwise stores a
 * QuestionnaireError whose itemId is "0" and signals a state change.
 */
package questionnaire.validation

import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

class YesNoErrorValidations {
    companion object {
        private val TAG = "YesNoErrorValidations"

        /**
         * Returns eIndex unchanged; the results are side effects on aItem and the view model.
         */
        fun validateYesNo(
            answerItemId: String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            if (aItem.errorResponse.itemId != null) {
                if (aItem.clientVisibilityConditionStatusResult == null ||
                    (aItem.clientVisibilityConditionStatusResult != null &&
                            aItem.clientVisibilityConditionStatusResult == true &&
                            aItem.clientVisibilityCondition != null) //View Condition present
                ) {
                    // Unlike the text check, a blank answer is an error only when required and
                    // editable are both exactly true. For example, a blank, required item whose
                    // editable is false or null goes to the else branch and is cleared.
                    if (aItem.answer.isNullOrBlank() &&
                        aItem.clientItemsItem.required != null &&
                        aItem.clientItemsItem.required == true &&
                        aItem.clientItemsItem.editable != null &&
                        aItem.clientItemsItem.editable == true
                    ) {
                        questionnaireViewModel.setRepeatableRequiredError(
                            answerItemId,
                            aItem
                        )
                        // On this path setRepeatableErrorIf runs before errorResponse is replaced,
                        // while addError runs after it.
                        questionnaireViewModel.setRepeatableErrorIf(
                            aItem,
                            true,
                            repeatable
                        )
                        aItem.errorResponse = QuestionnaireError(
                            answerItemId,
                            ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        )
                        questionnaireViewModel.addError(aItem, repeatable)
                    } else {
                        // Even on success the FIELD_REQUIRED text is stored, and itemId is then
                        // set to "0". onErrorStateChanged is called here before
                        // setRepeatableErrorIf, the reverse of the text-field path.
                        var errorString:String = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                        aItem.errorResponse = QuestionnaireError(answerItemId,errorString)
                        aItem.errorResponse.itemId = "0"
                        questionnaireViewModel.onErrorStateChanged(repeatable)
                        questionnaireViewModel.setRepeatableErrorIf(
                            aItem,
                            false,
                            repeatable
                        )
                    }
                }
            }

            return eIndex
        }
    }
}
