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
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponseWrapper.Resource

/**
 * Checks bank account answers: required fields, and the country patterns the server sent in
 * bankValidationParameters. A field's message is kept in the answer's bankAccountAnswerError,
 * where the bank fields read it.
 */
class BankValidationSupport {
    companion object {

        private lateinit var qModel: QuestionnaireViewModel

        fun setQuestionnaireViewModel(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }

        /**
         * The whole answer, as the questionnaire is checked: in a required question a blank
         * required field gets the required error, a filled field its country pattern's. With any
         * error the answer is listed once. eIndex is returned unchanged.
         */
        fun validateBankAccountField(
            answerItemId: String,
            aItem: AnswersItem,
            qResponse: Response,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            val fields = aItem.clientItemsItem.items ?: return eIndex
            var firstError = ""
            for (field in fields) {
                val value = BankAccountAttributes.getBankAccountValue(field.itemId ?: "", aItem).orEmpty()
                val error = if (value.isBlank()) {
                    if (aItem.clientItemsItem.required == true && field.required == true) requiredText() else ""
                } else {
                    patternError(field, value, aItem)
                }
                setFieldError(field.itemId ?: "", aItem, error)
                if (firstError.isEmpty()) firstError = error
            }
            if (firstError.isNotEmpty()) {
                aItem.errorResponse = QuestionnaireError(answerItemId, firstError)
                questionnaireViewModel.addError(aItem, repeatable)
                if (repeatable) {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                    questionnaireViewModel.setRepeatableErrorIf(aItem, hasError = true, repeatable)
                }
            } else {
                aItem.errorResponse = QuestionnaireError("0", requiredText())
                questionnaireViewModel.onErrorStateChanged(repeatable)
                questionnaireViewModel.setRepeatableErrorIf(aItem, false, repeatable)
            }
            return eIndex
        }

        /**
         * On leaving a field its text is kept in the bank account answer; a filled field is
         * checked against its country pattern, a required one left blank gets the required
         * error.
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
            if (focusState.isFocused) return
            val itemId = questions.itemId ?: return
            val before = BankAccountAttributes.getBankAccountValue(itemId, currentAnswer).orEmpty()
            BankAccountAttributes.setBankAccountValue(itemId, currentAnswer, text)
            val error = when {
                text.isNotBlank() -> patternError(questions, text, currentAnswer)
                (before.isNotBlank() || BankAccountAttributes.getBankAccountError(itemId, currentAnswer).orEmpty().isNotEmpty()) &&
                    currentAnswer.clientItemsItem.required == true && questions.required == true -> requiredText()
                else -> ""
            }
            showFieldError(itemId, currentAnswer, error, questionnaireViewModel)
        }

        /**
         * Keeps the text in the bank account answer and checks it against the country pattern for
         * its field; a mismatch shows the field's pattern message, a match clears it.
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
            val itemId = questions.itemId ?: return
            BankAccountAttributes.getBankAccountValue(itemId, currentAnswer)
            BankAccountAttributes.setBankAccountValue(itemId, currentAnswer, text)
            showFieldError(itemId, currentAnswer, patternError(questions, text, currentAnswer), questionnaireViewModel)
        }

        /** The country pattern's message for the value, or "" when it matches or has no pattern. */
        private fun patternError(field: ItemsItem, value: String, aItem: AnswersItem): String {
            val parameters = aItem.bankValidationParameters
            val regex = when (field.itemId) {
                "bankAccountStandardID" -> parameters.IBANRegex
                "key" -> parameters.bankKeyRegex
                "accountNumber" -> parameters.accountNumberRegex
                "postalCode" -> parameters.postalCodeRegex
                "accountName" -> parameters.accountHolderNameRegex
                else -> null
            }
            if (ExtendedAddressErrorValidationUtils.matchesRegex(regex, value, field)) return ""
            return if (field.itemId == "postalCode") parameters.postalCodeErrorMessage.orEmpty() else field.validationPatternError.orEmpty()
        }

        /** Puts the message on the field and, when it changed, has the bank fields shown again. */
        private fun showFieldError(itemId: String, aItem: AnswersItem, error: String, questionnaireViewModel: QuestionnaireViewModel) {
            if (BankAccountAttributes.getBankAccountError(itemId, aItem).orEmpty() == error) return
            setFieldError(itemId, aItem, error)
            questionnaireViewModel.checkCasingActiveSource.value = Resource.Success(aItem)
        }

        private fun requiredText(): String = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""

        private fun setFieldError(itemId: String, aItem: AnswersItem, error: String) {
            val errors = aItem.bankAccountAnswerError
            when (itemId) {
                "bankName" -> errors.bankNameError = error
                "accountName" -> errors.accountNameError = error
                "bankAccountType" -> errors.bankAccountTypeError = error
                "bankAccountExternalID" -> errors.bankAccountExternalIDError = error
                "accountNumber" -> errors.accountNumberError = error
                "controlKey" -> errors.controlKeyError = error
                "bankAccountStandardID" -> errors.bankAccountStandardIDError = error
                "bankBranch" -> errors.bankBranchError = error
                "city" -> errors.cityError = error
                "postalCode" -> errors.postalCodeError = error
                "country" -> errors.countryError = error
                "line1" -> errors.line1Error = error
                "type" -> errors.typeError = error
                "name" -> errors.nameError = error
                "key" -> errors.keyError = error
                "id" -> errors.idError = error
                "state" -> errors.stateError = error
                "blank" -> errors.blankError = error
                "collectionAuthorisationIndicator" -> errors.collectionAuthorisationIndicatorError = error
            }
        }
    }
}
