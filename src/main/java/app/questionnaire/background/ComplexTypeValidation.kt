/*
 * Starts background validation for one questionnaire answer of a composite type (bank account,
 * extended address, address or tax), keyed on the country code held in that answer.
 * validateComplexType picks a branch by the question's answer type and checks that a country code
 * is present. It then launches a fire-and-forget coroutine on Dispatchers.Default, which calls the
 * matching fetch or validate method on the supplied QuestionnaireViewModel. The caller returns at
 * once, so results arrive only through what those view-model methods do, and any exception they
 * throw is logged under the tag in name instead of reaching the caller.
 */
package app.questionnaire.background

import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import app.questionnaire.model.AnswerType
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswerBody
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxAnswer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class ComplexTypeValidation {
    companion object {
        var cache = hashMapOf<String, HashMap<String, Int>>()
        /**
         * Tag passed to every debug and error log call in this class.
         */
        val name: String = "BackGroundValidaitionForComplexTypes"

        /**
         * Returns before any lookup finishes, because each branch builds a new CoroutineScope with
         * no stored Job, so the work is not tied to the caller and cannot be cancelled from here.
         * Answer types other than the four handled ones fall through the when and start nothing.
         */
        fun validateComplexType(question: ItemsItem, currentAnswer: AnswersItem, qModel: QuestionnaireViewModel,qResponse:Response) {
            question.let { question ->
                when (question.answerType) {
                    AnswerType.BankAccount.value -> {
                        // Both the bank account answer and its country must be present; a null or
                        // blank country starts no lookup.
                        if (currentAnswer.bankAccountAnswer != null && !currentAnswer.bankAccountAnswer.country.isNullOrBlank()) {
                            CoroutineScope(Dispatchers.Default).launch {
                                try {
                                    // coroutineScope waits for the async child and rethrows its
                                    // failure, which lets the surrounding catch log an exception
                                    // thrown by the view-model call.
                                    coroutineScope { async {
                                        Logger.getInstance().logDebug(name, "Bank validation in background:  ******* ")
                                        qModel.fetchAddressDetails(currentAnswer.bankAccountAnswer.country,qResponse, question, currentAnswer)
                                    } }

                                } catch (e: Exception) {
                                    Logger.getInstance().logError(name, "Bank validation failure in background:  ******* ")
                                }
                            }
                        }
                        }
                    AnswerType.ExtendedAddress.value -> {
                        // Checks the main country code. The later block checks the PO box
                        // deviating code independently, so an answer with both codes launches two
                        // coroutines that run concurrently.
                        if (currentAnswer.extendedAddressAnswer != null && currentAnswer.extendedAddressAnswer.default != null&& !currentAnswer.extendedAddressAnswer.default.countryCode.isNullOrBlank()) {
                            CoroutineScope(Dispatchers.Default).launch {
                                try {
                                    coroutineScope { async {
                                        Logger.getInstance().logDebug(name, "Extended Address validation in background:  ******* ")
                                        // Within one coroutine the tax lookup is called before the
                                        // bank lookup. The final false marks these as main-address
                                        // calls, unlike the true passed in the PO box block.
                                        qModel.fetchTaxDetails(currentAnswer.extendedAddressAnswer.default.countryCode,qResponse, question, currentAnswer,false)
                                        qModel.fetchBankDetails(currentAnswer.extendedAddressAnswer.default.countryCode,qResponse, question, currentAnswer,false)
                                    } }

                                } catch (e: Exception) {
                                    Logger.getInstance().logError(name, "Extended Address validation failure in background:  ******* ")
                                }
                            }
                        }

                        // Uses the same guards as above but on poBoxDeviatingCountryCode.
                        if (currentAnswer.extendedAddressAnswer != null && currentAnswer.extendedAddressAnswer.default != null&& !currentAnswer.extendedAddressAnswer.default.poBoxDeviatingCountryCode.isNullOrBlank()) {
                            CoroutineScope(Dispatchers.Default).launch {
                                try {
                                    coroutineScope { async {
                                        Logger.getInstance().logDebug(name, "Extended Address PO validation in background:  ******* ")
                                        qModel.fetchTaxDetails(currentAnswer.extendedAddressAnswer.default.poBoxDeviatingCountryCode,qResponse, question, currentAnswer,true)
                                        qModel.fetchBankDetails(currentAnswer.extendedAddressAnswer.default.poBoxDeviatingCountryCode,qResponse, question, currentAnswer,true)
                                    } }

                                } catch (e: Exception) {
                                    Logger.getInstance().logError(name, "Extended Address PO validation failure in background:  ******* ")
                                }
                            }
                        }
                    }
                        AnswerType.Address.value -> {
                            // A plain address triggers only the bank lookup, with the last
                            // argument false.
                            if (currentAnswer.addressAnswer != null&& !currentAnswer.addressAnswer!!.countryCode.isNullOrBlank()) {
                                CoroutineScope(Dispatchers.Default).launch {
                                    try {
                                        coroutineScope { async {
                                            Logger.getInstance().logDebug(name, "Address validation in background:  ******* ")
                                            qModel.fetchBankDetails(currentAnswer.addressAnswer!!.countryCode,qResponse, question, currentAnswer,false)
                                        } }

                                    } catch (e: Exception) {
                                        Logger.getInstance().logError(name, "Address validation failure in background:  ******* ")
                                    }
                                }
                            }
                        }

                        // The tax branch builds its request objects on the calling thread before
                        // launching. The non-null assertions here therefore throw to the caller
                        // rather than being caught by the coroutine's catch block.
                        AnswerType.Tax.value -> if (currentAnswer.taxDataAnswer != null&& !currentAnswer.taxDataAnswer.countryCode.isNullOrBlank()) {
                            // Identifies the tax answer by the question's correlation id and item
                            // id, with both slice versions fixed at Int.MAX_VALUE.
                            val taxAnswer = TaxAnswer.Builder().externalSystemCorrelationId(question.externalSystemCorrelationId!!).itemId(question.itemId!!).sliceVersion(
                                Int.MAX_VALUE).sliceIncarnationVersion(Int.MAX_VALUE).build()
                            var itemid = ""
                            // the country code is sent against the item id of the last "Table" child item
                            question.items!!.forEach { if (it.answerType.toString() == "Table") itemid = it.itemId!! }
                            // The item tag text comes from the app's string resources, so
                            // ApplicationState.instance must be set before this runs.
                            val answerBody = AnswerBody.Builder().answer(currentAnswer.taxDataAnswer.countryCode).itemId(itemid).itemTag(ApplicationState.instance!!.getString(R.string.COUNTRY_CODE)).build()
                            CoroutineScope(Dispatchers.Default).launch {
                                try {
                                    coroutineScope { async {
                                        Logger.getInstance().logDebug(name, "Tax validation in background:  ******* ")
                                        // validateTax receives the country code both directly and
                                        // inside answerBody.
                                        qModel.validateTax(currentAnswer.taxDataAnswer.countryCode,answerBody,taxAnswer)
                                    } }

                                } catch (e: Exception) {
                                    Logger.getInstance().logError(name, "Tax validation failure in background:  ******* ")
                                }
                            }
                        }
                }
            }
        }
    }
}
