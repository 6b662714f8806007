/*
 * Validates text-field answers of a questionnaire and records the outcome on each answer item and
 * in the view model. Two thin entry points forward live field input to QuestionnaireValidations,
 * and one of them reduces a FocusState to its isFocused flag. validateAnswer checks a stored
 * answer for required, pattern and range errors, writes the resulting QuestionnaireError into the
 * item, and reports it to QuestionnaireViewModel through addError, setRepeatableErrorIf and
 * onErrorStateChanged.
 */
package questionnaire.validation

import app.questionnaire4.ErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response
import androidx.compose.ui.focus.FocusState

/**
 * Holds only companion members, so callers use it as
 * TextFieldErrorValidationUtils.validateAnswer(...) without creating an instance.
 */
class TextFieldErrorValidationUtils {
    companion object {
        private val TAG = "TextFieldErrorValidationUtils"

        /**
         * Forwards a focus change to the pattern check. Only the isFocused flag of focusState is
         * passed on, and the error is returned unchanged from
         * QuestionnaireValidations.validatePattern.
         */
        fun validateFocusedInput(
            focusState: FocusState,
            questions: ItemsItem,
            qResponse: Response,
            text: String,
            currentAnswer: AnswersItem,
            eText: String,
            textCount: Int,
            eId: String,
            isRepeatable: Boolean
        ): QuestionnaireError {
            return QuestionnaireValidations.validatePattern(
                focusState.isFocused,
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
         * Takes the same arguments as validateFocusedInput, but the focus flag is a plain Boolean
         * and it runs the required-text check instead of the pattern check.
         */
        fun validateInput(
            focusState: Boolean,
            questions: ItemsItem,
            qResponse: Response,
            text: String,
            currentAnswer: AnswersItem,
            eText: String,
            textCount: Int,
            eId: String,
            repeatable: Boolean
        ): QuestionnaireError {
            return QuestionnaireValidations.validateRequiredText(
                focusState,
                questions,
                qResponse,
                text,
                currentAnswer,
                eText,
                textCount,
                eId,
                repeatable
            )
        }


        /**
         * Returns eIndex unchanged on every path. The real output is the side effects on
         * aItem.errorResponse and on questionnaireViewModel, and nothing happens when
         * errorResponse.itemId is null.
         */
        fun validateAnswer(
            answerItemId: String,
            aItem: AnswersItem,
            qResponse: Response,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            if (aItem.errorResponse.itemId != null) {
                // Validation runs when no visibility result has been computed, or when the result
                // is true and a visibility condition exists. A false result, or a true result with
                // a null condition, skips the item entirely.
                if (aItem.clientVisibilityConditionStatusResult == null ||
                    (aItem.clientVisibilityConditionStatusResult != null &&
                            aItem.clientVisibilityConditionStatusResult == true &&
                            aItem.clientVisibilityCondition != null) //View Condition present
                ) {

                    // A null, empty or whitespace-only answer counts as missing only when required
                    // is exactly true. If required is null or false, a blank answer falls through
                    // to the pattern and range checks.
                    if (aItem.answer.isNullOrBlank() &&
                        aItem.clientItemsItem.required != null &&
                        aItem.clientItemsItem.required == true
                    ) {
                        questionnaireViewModel.setRepeatableRequiredError(
                            answerItemId,
                            aItem
                        )
                        var empty = ApplicationState.instance
                            ?.getString(R.string.FIELD_REQUIRED) ?: ""
                        // The message falls back to an empty string when ApplicationState.instance
                        // is null.
                        aItem.errorResponse = QuestionnaireError(answerItemId, empty)
                        questionnaireViewModel.setRepeatableErrorIf(
                            aItem,
                            true,
                            repeatable
                        )
                        questionnaireViewModel.addError(aItem, repeatable)
                    } else {
                        // matchesValidationPattern returns true when the answer matches, so the
                        // negation means "has error".
                        val errorByPattern =
                            !ErrorValidationUtils.matchesValidationPattern(
                                aItem.clientItemsItem.validationPattern.toString(),
                                aItem.answer.toString(),
                                aItem
                            )

                        // isWithinRange also returns true on success. Its result is negated for the
                        // same reason.
                        val errorByRange =
                            !QuestionnaireValidations.isWithinRange(
                                aItem.clientItemsItem,
                                qResponse,
                                aItem.answer,
                                aItem
                            )

                        // When both checks fail, only the pattern message is shown, with a
                        // trailing space appended. The range message is not part of that text.
                        if (errorByPattern && errorByRange) { //Both patterns and range error present
                            aItem.errorResponse = QuestionnaireError(
                                answerItemId,
                                aItem.clientItemsItem.validationPatternError + " "
                            )
                            questionnaireViewModel.addError(aItem, repeatable)
                        } else if (errorByPattern) { //Pattern error present
                            aItem.errorResponse =
                                QuestionnaireError(
                                    answerItemId,
                                    aItem.clientItemsItem.validationPatternError
                                        .toString()
                                )
                            questionnaireViewModel.addError(aItem, repeatable)
                        } else if (errorByRange) { //Range error present
                            // fromRange and toRange are passed as the two format arguments of the
                            // RANGE_VALIDATION resource. For example, a range of 1 to 10 supplies
                            // 1 and 10.
                            aItem.errorResponse =
                                QuestionnaireError(
                                    answerItemId,
                                    String.format(
                                        ApplicationState.instance!!.getString(R.string.RANGE_VALIDATION),
                                        aItem.clientItemsItem.range!!.fromRange,
                                        aItem.clientItemsItem.range!!.toRange
                                    )
                                )
                            questionnaireViewModel.addError(aItem, repeatable)
                        } else { //No error
                            // On success the item still gets a QuestionnaireError carrying the
                            // FIELD_REQUIRED text, but its itemId is then set to "0". Because the
                            // entry check only tests itemId for null, the item is validated again
                            // on later calls.
                            val errorString = ApplicationState.instance
                                ?.getString(R.string.FIELD_REQUIRED) ?: ""
                            aItem.errorResponse = QuestionnaireError(answerItemId,errorString)
                            aItem.errorResponse.itemId = "0"
                            questionnaireViewModel.setRepeatableErrorIf(
                                aItem,
                                false,
                                repeatable
                            )
                            // On this path the view model is told that the error state changed
                            // instead of receiving addError.
                            questionnaireViewModel.onErrorStateChanged(repeatable)
                        }
                    }
                }
            }

            return eIndex
        }


    }
}
