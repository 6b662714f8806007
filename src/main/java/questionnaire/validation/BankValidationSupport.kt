package questionnaire.validation

import androidx.compose.ui.focus.FocusState
import app.questionnaire4.BankAccountAttributes
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Checks bank account answers: required fields, and the country patterns the server sent in
 * bankValidationParameters.
 */
class BankValidationSupport {
    companion object {

        private lateinit var qModel: QuestionnaireViewModel

        fun setQuestionnaireViewModel(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }

        /**
         * A required answer with a blank required field gets the required error and is listed.
         * eIndex is returned unchanged.
         */
        fun validateBankAccountField(
            answerItemId: String,
            aItem: AnswersItem,
            qResponse: Response,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            if (aItem.clientItemsItem.required != true) return eIndex
            val fields = aItem.clientItemsItem.items ?: return eIndex
            val missing = fields.any { field ->
                field.required == true &&
                    BankAccountAttributes.getBankAccountValue(field.itemId ?: "", aItem).isNullOrBlank()
            }
            if (missing) {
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
            return eIndex
        }

        /**
         * On leaving a required field that is blank, the field gets the required error.
         */
        fun validateOnFocusChanged(
            focusState: FocusState,
            questions: ItemsItem,
            qResponse: Response,
            text: String,
            currentAnswer: AnswersItem,
            errorText: String,
            charCount: Int,
            errorItemId: String,
            isRequired: Boolean,
            questionnaireViewModel: QuestionnaireViewModel,
            isBankField: Boolean
        ) {
            if (!focusState.isFocused && isRequired && text.isBlank()) {
                currentAnswer.errorResponse = QuestionnaireError(
                    currentAnswer.itemId ?: "",
                    ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
                )
            }
        }

        /**
         * Checks the text against the country pattern for its field; a mismatch stores the
         * question's pattern error on the answer, a match clears it.
         */
        fun validateOnTextChanged(
            questions: ItemsItem,
            qResponse: Response,
            text: String,
            currentAnswer: AnswersItem,
            errorText: String,
            charCount: Int,
            errorItemId: String,
            parentQuestion: ItemsItem,
            isRequired: Boolean,
            questionnaireViewModel: QuestionnaireViewModel
        ) {
            val parameters = currentAnswer.bankValidationParameters
            val regex = when (questions.itemId) {
                "bankAccountStandardID" -> parameters.IBANRegex
                "key" -> parameters.bankKeyRegex
                "accountNumber" -> parameters.accountNumberRegex
                "postalCode" -> parameters.postalCodeRegex
                "accountName" -> parameters.accountHolderNameRegex
                else -> null
            }
            currentAnswer.errorResponse =
                if (ExtendedAddressErrorValidationUtils.matchesRegex(regex, text, questions)) {
                    QuestionnaireError("0", "")
                } else {
                    QuestionnaireError(currentAnswer.itemId ?: "", questions.validationPatternError ?: "")
                }
        }
    }
}
