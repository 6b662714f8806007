/*
 * Validates tax answers in three ways: a regular-expression format check on typed text, a required
 * check on typed text, and a required check on an item's tax data answer list. The two text checks
 * only build and return a QuestionnaireError. Each starts from an error with itemId "0" and an
 * empty message and replaces it only when its check fails. validateTaxDataRequired instead writes
 * the error onto the item and registers it with the view model. For repeatable items it also sets
 * the required and repeatable error flags.
 */
package questionnaire.validation

import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.AddressError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Answer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import java.util.regex.Matcher
import java.util.regex.Pattern

class TaxErrorValidations {
    companion object {
        private const val validationName: String = "TaxErrorValidations"

        /**
         * validateTaxFormat - Check Pattern for Tax error.
         *
         * @param {Answer} answer
         * @param {String} text
         * @param {Boolean} repeatable
         * @return {QuestionnaireError}
         */
        
        fun validateTaxFormat(answer: Answer, text: String, repeatable: Boolean): QuestionnaireError {
            var error = QuestionnaireError("0", "", AddressError())
            // Blank typed text, or a blank stored answer on the Answer, returns the default error,
            // so the pattern is never tried on them.
            if (text.isBlank()) {
                return error
            } else if (answer.answer.isNullOrBlank()) {
                return error
            }
            if (answer.regexPattern != null) {
                // Matcher.matches requires the whole text to fit, so for a pattern of [0-9]+ the
                // text "12a" fails even though its prefix "12" would match.
                val pattern: Pattern = Pattern.compile(answer.regexPattern)
                val m: Matcher = pattern.matcher(text)
                if (!m.matches()) {
                    // A mismatch returns the Answer's itemId, its formatErrorMessage and its
                    // alternative in place of the default.
                    error = QuestionnaireError(
                        answer.itemId!!,
                        answer.formatErrorMessage,
                        AddressError(),
                        answer.alternative!!
                    )
                }
            } else {
                // With no pattern configured the text is accepted, returning a "0" error that also
                // passes an empty string as the fourth argument.
                error = QuestionnaireError("0", "", AddressError(), "")
            }
            return error
        }

        /**
         * validateTaxRequired - This method Checks the Validation for Tax Error Validation.
         *
         * @param {AnswersItem} answer
         * @param {String} text
         * @param {Boolean} repeatable
         * @return {QuestionnaireError}
         */
        

        fun validateTaxRequired(answer: AnswersItem, text: String, repeatable: Boolean): QuestionnaireError {
            var error = QuestionnaireError("0", "", AddressError())
            // Non-blank text returns the default error without checking whether the field is
            // required.
            if (text.isBlank()) {
                if (answer.clientItemsItem != null && (answer.clientItemsItem.required != null && answer.clientItemsItem.required == true)) {
                    // A repeatable item reports the id of its clientItemsItem, and a
                    // non-repeatable one reports the id of the answer item itself.
                    val id: String = (if (!repeatable) answer.itemId else answer.clientItemsItem.itemId)!!
                    error = QuestionnaireError(
                        id,
                        ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: "",
                        AddressError()
                    )
                }
            }
            return error
        }

        /**
         * validateTaxDataRequired - This method Checks the Validation for Tax Data Required Error Validation.
         *
         * @param {String} answerItemId
         * @param {AnswersItem} aItem
         * @param {Response} qResponse
         * @param {QuestionnaireViewModel} questionnaireViewModel
         * @param {Int} eIndex
         * @param {Boolean} repeatable
         * @return {Int}
         */
        

        fun validateTaxDataRequired(
            answerItemId: String,
            aItem: AnswersItem,
            qResponse: Response,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            // All three error branches below apply only when required is exactly true; a
            // non-required item, or one with a non-empty answers list, leaves errorResponse as it
            // was and registers nothing.
            if (aItem.taxDataAnswer != null && (aItem.clientItemsItem.required != null && aItem.clientItemsItem.required == true)) {
                // An empty answers list and a null answers list are handled the same way: a
                // FIELD_REQUIRED error, then addError, and for repeatable items the required and
                // repeatable error flags.
                if (aItem.taxDataAnswer.answers != null && aItem.taxDataAnswer.answers.size == 0) {
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                    )
                    questionnaireViewModel.addError(aItem, repeatable)
                    if (repeatable) {
                        questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                        questionnaireViewModel.setRepeatableErrorIf(aItem, hasError = true, repeatable)
                    }
                } else if (aItem.taxDataAnswer.answers == null) {
                    aItem.errorResponse = QuestionnaireError(
                        answerItemId,
                        ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                    )
                    questionnaireViewModel.addError(aItem, repeatable)
                    if (repeatable) {
                        questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                        questionnaireViewModel.setRepeatableErrorIf(aItem, hasError = true, repeatable)
                    }
                }
            } else if (aItem.taxDataAnswer == null && (aItem.clientItemsItem.required != null && aItem.clientItemsItem.required == true)) {
                aItem.errorResponse = QuestionnaireError(
                    answerItemId,
                    ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                )
                questionnaireViewModel.addError(aItem, repeatable)
                if (repeatable) {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                    questionnaireViewModel.setRepeatableErrorIf(aItem, hasError = true, repeatable)
                }
            }
            // eIndex is returned unchanged, and this method never clears an earlier error on the
            // item.
            return eIndex
        }
    }
}
