/*
 * Validates a questionnaire date answer. A required answer left blank gets the required error, a
 * filled answer whose item has both range bounds is parsed and checked against them, and anything
 * else has its error reset with itemId "0". validate returns the running error count, which only
 * the required case raises, and adds failing answers to the view model's visible answers.
 * getDateError and getDateErrorDefault add no logic and forward to shared checks in
 * QuestionnaireValidations.
 */
package questionnaire.validation

import app.logging.Logger
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import questionnaire.ui.getTag
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class DateFieldValidations {
    companion object {
        private val TAG = "DateErrorValidations"
        /**
         * Example: eIndex 4 with a blank required answer sets the count flow to 5 and returns 5. A
         * filled answer outside its range gets the range error but still returns 4.
         */
        fun validate(
            answerItemId: String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            var eIndex = eIndex
             // && binds tighter than ||, so this passes when there is no visibility result, or
             // when the result is true and a visibility condition exists. An error response whose
             // itemId is null skips every check, and eIndex comes back unchanged.
             if (aItem.errorResponse.itemId != null && (aItem.clientVisibilityConditionStatusResult == null || aItem?.clientVisibilityConditionStatusResult == true && aItem?.clientVisibilityCondition != null)
            ) {
                if (aItem.answer.isNullOrBlank() && aItem?.clientItemsItem?.required == true
                ) {
                    // The view model is told of the required error before errorResponse is
                    // replaced below.
                    questionnaireViewModel.setRepeatableRequiredError(answerItemId, aItem)
                    questionnaireViewModel.setRepeatableErrorIf(aItem, true, repeatable)
                    aItem.errorResponse = QuestionnaireError(
                        "${answerItemId}",
                        ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                    )
                    questionnaireViewModel.getAnswerCountFlow().value = ++eIndex
                    questionnaireViewModel.getVisibleAnswers().add(aItem)
                }
                else{
                    // Range checking needs both bounds non-empty and an answer with non-whitespace
                    // text. Otherwise the else branch resets the error.
                    if (aItem?.clientItemsItem?.range?.fromRange != null && aItem?.clientItemsItem?.range?.fromRange?.isNotEmpty()!!
                        && aItem?.clientItemsItem?.range?.toRange != null && aItem?.clientItemsItem?.range?.toRange?.isNotEmpty()!!
                        && aItem.answer.isNullOrEmpty().not() && aItem.answer!!.trim().isNotEmpty()
                    ) {
                        val datePattern =
                            aItem?.clientItemsItem?.dateFormat ?: "MM/dd/yyyy"
                        val dateValue = try { DateTime.parse(aItem.answer, DateTimeFormat.forPattern(datePattern)) } catch (e: IllegalArgumentException) { null }
                        // The bounds are parsed without a catch, so a bound that does not fit the
                        // pattern throws IllegalArgumentException out of validate. The range is
                        // closed, so a date equal to either bound counts as inside.
                        val intervals = DateTime.parse(aItem?.clientItemsItem?.range?.fromRange, DateTimeFormat.forPattern(datePattern))..
                            DateTime.parse(aItem?.clientItemsItem?.range?.toRange, DateTimeFormat.forPattern(datePattern))

                        // Date inside the allowed range: the error is reset. A date the pattern
                        // cannot read gets the range error.
                        if (dateValue != null && dateValue in intervals) {
                            // The reset keeps the required message text but marks itemId "0".
                            aItem.errorResponse = QuestionnaireError(
                                "${answerItemId}",
                                ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                            )
                            aItem.errorResponse.itemId = "0"
                            Logger.getInstance().logDebug(TAG,"Reset to date field is within range ****** ${aItem.answer}")
                            questionnaireViewModel.setRepeatableErrorIf(aItem, false, repeatable)
                            return eIndex
                        }

                        // The message template is filled with the from and to bounds, in that
                        // order. This branch adds the answer to the visible list but neither
                        // increments eIndex nor updates the count flow.
                        aItem.errorResponse = QuestionnaireError(
                            "${answerItemId}",
                            String.format(
                                ApplicationState.getInstance()!!.getString(R.string.RANGE_VALIDATION),
                                aItem.clientItemsItem?.range?.fromRange,
                                aItem.clientItemsItem?.range?.toRange
                            )
                        )
                        Logger.getInstance()
                            .logDebug(getTag(),"setErrorValidationForDate() ******* - Date Validatiion Range Error ***** ${aItem?.errorResponse?.itemId} " + " *****" + aItem?.answer)
                        questionnaireViewModel.getVisibleAnswers().add(aItem)

                    } else {
                        // Reached when there is no range to check, or when the answer is blank on
                        // an item that is not required. Either way the error is reset with id "0".
                        aItem.errorResponse = QuestionnaireError(
                            "${answerItemId}",
                            ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                        )
                        aItem.errorResponse.itemId = "0"
                        questionnaireViewModel.setRepeatableErrorIf(aItem, false, repeatable)

                    }
                }

            }

            return eIndex
        }

        /**
         * Forwards every argument, in order, to QuestionnaireValidations.validateRangeMessage.
         */
        fun getDateError(
            focusState: Boolean,
            questions: ItemsItem,
            qResponse: Response,
            text: String,
            currentAnswer: AnswersItem,
            eText: String,
            textCount: Int,
            eId: String,
            isRepeatable: Boolean
        ): QuestionnaireError {
            return QuestionnaireValidations.validateRangeMessage(
                focusState,
                questions,
                qResponse,
                text,
                currentAnswer,
                eText,
                textCount,
                eId,
                isRepeatable
            )
        }

        /**
         * Forwards to QuestionnaireValidations.validateRequired without the focus state and
         * repeatable flag that getDateError passes.
         */
        fun getDateErrorDefault(
            questions: ItemsItem,
            qResponse: Response,
            text: String,
            currentAnswer: AnswersItem,
            eText: String,
            textCount: Int,
            eId: String
        ): QuestionnaireError {
            return QuestionnaireValidations.validateRequired(
                questions,
                qResponse,
                text,
                currentAnswer,
                eText,
                textCount,
                eId
            )
        }
    }
}
