/*
 * Checks questionnaire answers by sending each one to a validator object chosen by its answer
 * type, and offers helpers that set or clear the required-field error on an answer. validateAnswer
 * is the hub: validateItem, validateList and validateAll all call it, and it skips hidden or
 * non-editable answers before dispatching. The error helpers and validateAll work through one view
 * model held in the companion. setViewModel therefore has to run before any of them, because
 * reading qModel before then throws UninitializedPropertyAccessException. The address-related
 * entry points only forward to ExtendedAddressErrorValidationUtils.
 */
package app.questionnaire4

import app.logging.Logger
import app.questionnaire.model.AnswerType
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.validation.AddressErrorValidationUtils
import questionnaire.validation.AttachmentFieldValidations
import questionnaire.validation.BankValidationSupport
import questionnaire.validation.CertificateValidations
import questionnaire.validation.DateFieldValidations
import questionnaire.validation.ExtendedAddressErrorValidationUtils
import questionnaire.validation.MasterDataErrorValidations
import questionnaire.validation.PickListErrorValidationUtils
import questionnaire.validation.QuantityFieldErrorValidations
import questionnaire.validation.QuestionnaireValidations
import questionnaire.validation.TaxErrorValidations
import questionnaire.validation.TextFieldErrorValidationUtils
import questionnaire.validation.YesNoErrorValidations
import java.util.regex.Pattern

/**
 * Stateless apart from the companion, so every caller in the process shares the same qModel and
 * the same entry points.
 */
class ErrorValidationUtils {
    companion object {
        /* A cleared country also clears the region parameters that came with it */
        fun onValueCleared(currentAnswer: AnswersItem, parentQuestion: ItemsItem, attributeId: String, z: Boolean) {
            // The flag z is passed through unchanged, and this function adds nothing beyond the
            // delegation.
            ExtendedAddressErrorValidationUtils.resetRegionParameters(currentAnswer, parentQuestion, attributeId, z)
        }

        /**
         * Returns whatever validateAddress produces, and the non-null assertion turns a null
         * result into a NullPointerException at this call instead of handing null to the caller.
         */
        fun validate(
            questions: ItemsItem, qResponse: Response, text: String, currentAnswer: AnswersItem,
            eText: String, textCount: Int, eId: String
        ): QuestionnaireError =
            ExtendedAddressErrorValidationUtils.validateAddress(questions, qResponse, text, currentAnswer, eText, textCount, eId)!!

        /**
         * Despite the name, nothing is stored here: the arguments go to revalidateAnswer in the
         * same order, so any saving happens there.
         */
        fun saveAnswer(
            answerItemId: String, currentAnswer: AnswersItem, questionnaireViewModel: QuestionnaireViewModel,
            errorCount: Int, z: Boolean, questions: ItemsItem
        ) {
            ExtendedAddressErrorValidationUtils.revalidateAnswer(answerItemId, currentAnswer, questionnaireViewModel, errorCount, z, questions)
        }


        /**
         * Tag for the debug log line written by validateList for each answer.
         */
        private val tag = "ErrorValidationUtils"

        // View model that receives the error bookkeeping; set through setViewModel
        private lateinit var qModel: QuestionnaireViewModel

        /**
         * Moves an answer from the required-field state to a reported error, but only when it is
         * in that state and the model's answer count is above zero. Example: errorResponse.itemId
         * "0", itemId "Q12", count 3 gives errorResponse.itemId "Q12", the new text, the answer
         * added to the model, the section switched and errors shown. With count 0, or any itemId
         * other than "0", nothing changes, not even the error text. A null itemId throws at the
         * assertion.
         */
        fun setItemError(cAnswer: AnswersItem, errorString: String) {
            // an error item id of "0" marks an answer that carries the required-field error
            if (cAnswer.errorResponse.itemId == "0") {
                // An answer count of zero leaves the error untouched, so no error is surfaced
                // before any answers exist.
                if (qModel.getAnswerCountFlow().value > 0) {
                    cAnswer.errorResponse.itemId = cAnswer.itemId!!
                    cAnswer.errorResponse.errorString = errorString
                    cAnswer.errorResponse.itemId = cAnswer.itemId!!
                    // The answer is handed to the model only after its error id and text are
                    // filled in, so the model stores the finished error.
                    qModel.addOrReplaceError(cAnswer)
                    // The section index jumps to the answer's parent section before showErrors is
                    // raised, so the error shows in the section that holds the answer.
                    qModel.sectionIndexFlow.value = cAnswer.parentIndex
                    qModel.getShowErrorsFlow().value = true
                }
            }
        }

        // required
        fun setRequiredError(cAnswer: AnswersItem) {
            if (cAnswer.errorResponse.itemId != "0") {
                if (qModel.getAnswerCountFlow().value > 0) {
                    try {
                        qModel.removeErrorAndRefresh(cAnswer)
                        qModel.sectionIndexFlow.value = cAnswer.parentIndex
                        qModel.getShowErrorsFlow().value = true
                    } catch (e: Exception) { }
                }
            }
            // Falls back to an empty error string when ApplicationState has no instance.
            cAnswer.errorResponse.errorString = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
            // Once itemId is "0", setItemError can promote this answer to a reported error again.
            cAnswer.errorResponse.itemId = "0"
        }

        // "required" error, followed by a rebuild of the error map
        fun setRequiredErrorAndFocus(cAnswer: AnswersItem) {
            if (cAnswer.errorResponse.itemId != "0") {
                if (qModel.getAnswerCountFlow().value > 0) {
                    try {
                        qModel.removeErrorAndRefresh(cAnswer)
                        qModel.sectionIndexFlow.value = cAnswer.parentIndex
                        qModel.getShowErrorsFlow().value = true
                    } catch (e: Exception) { }
                }
            }
            cAnswer.errorResponse.errorString = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
            cAnswer.errorResponse.itemId = "0"
            qModel.updateErrorList()
        }

        /**
         * Validates one answer as non-repeatable, since isRepeatable takes its default of false.
         * The full answer list is passed along so the validators can see sibling answers.
         */
        fun validateItem(
            aItem: AnswersItem,
            answerListArray: MutableList<AnswersItem>,
            questionnaireViewModel: QuestionnaireViewModel,
            qReponse: Response
        ) {
            validateAnswer(aItem, answerListArray, questionnaireViewModel, qReponse)
        }

        /**
         * Validates every answer in the list in order, giving each validator the same full list
         * and response. An empty list does nothing.
         */
        fun validateList(
            answerListArray: MutableList<AnswersItem>,
            questionnaireViewModel: QuestionnaireViewModel,
            qReponse: Response
        ) {
            answerListArray.forEach { answeritem ->
                Logger.getInstance().logDebug(tag, "Answers ********* $answeritem")
                // Each answer is checked against the whole list, not against the answers before
                // it, so the order of the list only changes the order of side effects.
                validateAnswer(answeritem, answerListArray, questionnaireViewModel, qReponse)
            }
        }

        /**
         * Revalidates repeatable answers held in the model's backup map. Only answers flagged
         * isRepeatableClientConfigured are checked, each with isRepeatable set to true, against
         * the answer list and data of the current questionnaire response. The non-null assertions
         * on that response run only when such an answer exists, so an empty map cannot throw
         * there. checkRepeatableErrors and loadQuestionnaireResponse then always run, even when
         * nothing was validated.
         */
        fun validateAll() {
            // The map values are lists of items, each carrying its own answers, so the loop goes
            // three levels deep: entry, item, answer.
            qModel.getRepeatableAnswersBackupMutable().value.forEach { (aItemId, items) ->
                items.forEach {
                    it.answers.forEach { aItem ->
                        if (aItem.isRepeatableClientConfigured) {
                            validateAnswer(
                                aItem,
                                qModel.getQuestionnaireResponse().value!!.data!!.answers!!,
                                qModel,
                                qModel.getQuestionnaireResponse().value!!.data!!,
                                true
                            )
                        }
                    }
                }
            }
            // Repeatable errors are checked only after every configured answer has been
            // revalidated, and the response is reloaded last.
            qModel.checkRepeatableErrors()
            qModel.loadQuestionnaireResponse()
        }

        /**
         * Dispatches one answer to the validator for its answer type. The answer is checked only
         * if it is visible and editable: each status must be null, or true with its condition
         * present. An answer type not listed below is not validated at all. Most branches also
         * receive the model's current answer count, and the number-like branches receive an
         * editability flag from QuestionEditability based on whether a submit is in progress.
         */
        fun validateAnswer(
            aitem: AnswersItem,
            answerListArray: MutableList<AnswersItem>,
            questionnaireViewModel: QuestionnaireViewModel,
            qReponse: Response,
            isRepeatable: Boolean = false
        ) {
            // only process if item is visible
            val aItemId = aitem.itemId ?: ""
            // Example: visibility status null passes; status true with a non-null condition
            // passes; status false, or status true with a null condition, skips the answer
            // entirely.
            if (
                (aitem.clientVisibilityConditionStatusResult == null) ||
                (aitem.clientVisibilityConditionStatusResult != null && aitem.clientVisibilityConditionStatusResult == true && aitem.clientVisibilityCondition != null)
            ) {
                // only process if item is editable
                if (
                    (aitem.clientEditabilityConditionStatusResult == null) ||
                    (aitem.clientEditabilityConditionStatusResult != null && aitem.clientEditabilityConditionStatusResult == true && aitem.clientEditabilityCondition != null)
                ) {
                    // handle different answer types
                    when (aitem.clientItemsItem.answerType) {
                        // Three-way choice used for several types. Multi-value answers go to
                        // validatePickList. Answers whose hasAcceptableValues is false or null are
                        // validated as free text, because the first test has already excluded
                        // multi-value, so the second test depends only on hasAcceptableValues.
                        // Answers with acceptable values go to validatePickListAnswer.
                        AnswerType.ShortText.value, AnswerType.Text.value -> {
                            if (aitem.clientItemsItem.isMultiValue == true) {
                                // process pick list, multi-value
                                PickListErrorValidationUtils.validatePickList(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else if (aitem.clientItemsItem.isMultiValue == true || aitem.clientItemsItem.hasAcceptableValues != true) {
                                // process text field
                                TextFieldErrorValidationUtils.validateAnswer(
                                    aItemId,
                                    aitem,
                                    qReponse,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else {
                                // process pick list, single value
                                PickListErrorValidationUtils.validatePickListAnswer(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            }
                        }
                        // Yes/no answers use one validator whether or not they are multi-value.
                        AnswerType.YesNo.value -> {
                            YesNoErrorValidations.validateYesNo(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }

                        // Multiline text is validated only when isRequirement is false or null.
                        // Requirement items of this type get no validation from this function.
                        AnswerType.MultilineFreeText.value -> {
                            if (aitem.clientItemsItem.isRequirement != true) {
                                // multiline field processing
                                TextFieldErrorValidationUtils.validateAnswer(
                                    aItemId,
                                    aitem,
                                    qReponse,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            }
                        }
                        // Same three-way choice as text. A free-entry money value goes to
                        // QuestionnaireValidations together with the read-only check, which
                        // depends on whether a submit is in progress.
                        AnswerType.Money.value -> {
                            if (aitem.clientItemsItem.isMultiValue == true) {
                                // process pick list, multi-value
                                PickListErrorValidationUtils.validatePickList(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else if (aitem.clientItemsItem.isMultiValue == true || aitem.clientItemsItem.hasAcceptableValues != true) {
                                // process money field
                                QuestionnaireValidations.validateAnswer(
                                    aItemId,
                                    aitem,
                                    qReponse,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    QuestionEditability.isNotReadOnly(aitem.clientItemsItem, questionnaireViewModel.getSubmittingFlow().value),
                                    isRepeatable
                                )
                            } else {
                                // process pick list, single value
                                PickListErrorValidationUtils.validatePickListAnswer(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            }
                        }
                        // Decimal numbers follow the money branch exactly, including the
                        // editability flag passed to QuestionnaireValidations.
                        AnswerType.DecimalNumber.value -> {
                            if (aitem.clientItemsItem.isMultiValue == true) {
                                // process pick list, multi-value
                                PickListErrorValidationUtils.validatePickList(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else if (aitem.clientItemsItem.isMultiValue == true || aitem.clientItemsItem.hasAcceptableValues != true) {
                                // process decimal number field
                                QuestionnaireValidations.validateAnswer(
                                    aItemId,
                                    aitem,
                                    qReponse,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    QuestionEditability.isNotReadOnly(aitem.clientItemsItem, questionnaireViewModel.getSubmittingFlow().value),
                                    isRepeatable
                                )
                            } else {
                                // process pick list, single value
                                PickListErrorValidationUtils.validatePickListAnswer(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            }
                        }
                        // Quantity always uses its own validator, whatever its multi-value or
                        // acceptable-values settings, and also gets the editability flag and the
                        // response.
                        AnswerType.Quantity.value -> {
                            QuantityFieldErrorValidations.validateQuantity(
                                aItemId,
                                aitem,
                                qReponse,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                QuestionEditability.isNotReadOnly(aitem.clientItemsItem, questionnaireViewModel.getSubmittingFlow().value),
                                isRepeatable
                            )
                        }
                        // Same three-way choice. A free-entry date goes to DateFieldValidations,
                        // which, unlike the number validators, gets neither the response nor an
                        // editability flag.
                        AnswerType.Date.value -> {
                            if (aitem.clientItemsItem.isMultiValue == true) {
                                // process pick list, multi-value
                                PickListErrorValidationUtils.validatePickList(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else if (aitem.clientItemsItem.isMultiValue == true || aitem.clientItemsItem.hasAcceptableValues != true) {
                                // process date field
                                DateFieldValidations.validate(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else {
                                // process pick list, single value
                                PickListErrorValidationUtils.validatePickListAnswer(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            }
                        }
                        // Whole numbers follow the money branch exactly.
                        AnswerType.WholeNumber.value -> {
                            if (aitem.clientItemsItem.isMultiValue == true) {
                                // process pick list, multi-value
                                PickListErrorValidationUtils.validatePickList(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else if (aitem.clientItemsItem.isMultiValue == true || aitem.clientItemsItem.hasAcceptableValues != true) {
                                // process whole number field
                                QuestionnaireValidations.validateAnswer(
                                    aItemId,
                                    aitem,
                                    qReponse,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    QuestionEditability.isNotReadOnly(aitem.clientItemsItem, questionnaireViewModel.getSubmittingFlow().value),
                                    isRepeatable
                                )
                            } else {
                                // process pick list, single value
                                PickListErrorValidationUtils.validatePickListAnswer(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            }
                        }

                        // Percentages follow the money branch exactly.
                        AnswerType.Percentage.value -> {
                            if (aitem.clientItemsItem.isMultiValue == true) {
                                // process pick list, multi-value
                                PickListErrorValidationUtils.validatePickList(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            } else if (aitem.clientItemsItem.isMultiValue == true || aitem.clientItemsItem.hasAcceptableValues != true) {
                                // process percentage number field
                                QuestionnaireValidations.validateAnswer(
                                    aItemId,
                                    aitem,
                                    qReponse,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    QuestionEditability.isNotReadOnly(aitem.clientItemsItem, questionnaireViewModel.getSubmittingFlow().value),
                                    isRepeatable
                                )
                            } else {
                                // process pick list, single value
                                PickListErrorValidationUtils.validatePickListAnswer(
                                    aItemId,
                                    aitem,
                                    questionnaireViewModel,
                                    questionnaireViewModel.getAnswerCountFlow().value,
                                    isRepeatable
                                )
                            }
                        }
                        // Commodity, region and department answers share
                        // validateMultiValueRequired with the same arguments.
                        AnswerType.CommodityType.value -> {
                            MasterDataErrorValidations.validateMultiValueRequired(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }

                        AnswerType.RegionType.value -> {
                            MasterDataErrorValidations.validateMultiValueRequired(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }

                        AnswerType.DepartmentType.value -> {
                            MasterDataErrorValidations.validateMultiValueRequired(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }

                        AnswerType.Address.value -> {
                            AddressErrorValidationUtils.validate(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }

                        // The repeatable flag is passed by name here, unlike in the other
                        // branches.
                        AnswerType.ExtendedAddress.value -> {
                            ExtendedAddressErrorValidationUtils.validateAnswerItems(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                repeatable = isRepeatable
                            )
                        }
                        AnswerType.Attachment.value -> {
                            AttachmentFieldValidations.validate(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }
                        // Bank account validation, like text, number and tax, also receives the
                        // questionnaire response.
                        AnswerType.BankAccount.value -> {
                            // Bank Account Type
                            BankValidationSupport.validateBankAccountField(
                                aItemId,
                                aitem,
                                qReponse,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }
                        // Certificates are checked only through the required-field validator.
                        AnswerType.Certificate.value -> {
                            CertificateValidations.validateCertificateRequired(
                                aItemId,
                                aitem,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }
                        AnswerType.Tax.value -> {
                            // Tax
                            TaxErrorValidations.validateTaxDataRequired(
                                aItemId,
                                aitem,
                                qReponse,
                                questionnaireViewModel,
                                questionnaireViewModel.getAnswerCountFlow().value,
                                isRepeatable
                            )
                        }
                    }
                }
            }
        }

        /**
         * The item's validationPattern and validationPatternError only decide whether a check
         * happens: if either is null, the result is true. Otherwise the regex argument, not the
         * item's pattern, is matched against the whole answer. Example: regex "[0-9]{3}" gives
         * true for "123" and false for "1234" or "12a". An invalid regex throws
         * PatternSyntaxException from Pattern.compile.
         */
        fun matchesValidationPattern(regex: String, aItemUpdatedAnswer: String, aItem: AnswersItem): Boolean {
            return if (aItem.clientItemsItem.validationPattern != null && aItem.clientItemsItem.validationPatternError != null) {
                val pattern = Pattern.compile(regex)
                val matcher = pattern.matcher(aItemUpdatedAnswer)
                matcher.matches()
            } else {
                true
            }
        }

        /**
         * Checks only when the item has both a postal-code regex and an error string and its
         * stored postal code is non-empty; otherwise it returns true. Emptiness is read from
         * addressAnswer.postalCode, but the text matched is aItemUpdatedAnswer. With an empty
         * stored postal code the result is true whatever the new text is. The regex argument must
         * match the whole string.
         */
        fun matchesPostalCodeRegex(regex: String, aItemUpdatedAnswer: String, aItem: AnswersItem): Boolean {
            return if (aItem.addressPostalCodeRegex.regex != null && aItem.addressPostalCodeRegex.regexErrorString != null && !aItem.addressAnswer?.postalCode.isNullOrEmpty()) {
                val pattern = Pattern.compile(regex)
                val matcher = pattern.matcher(aItemUpdatedAnswer)
                matcher.matches()
            } else {
                true
            }
        }

        /**
         * Must be called before setItemError, setRequiredError, setRequiredErrorAndFocus or
         * validateAll. A later call replaces the model for all of them, since the field lives in
         * the companion.
         */
        fun setViewModel(questionnaireViewModel: QuestionnaireViewModel) {
            qModel = questionnaireViewModel
        }
    }
}
