/*
 * Checks questionnaire attachment answers for a required file that is missing and for a fileSize
 * above 5000000, and records the matching error on the answer. On an error, validate sets
 * errorResponse, raises the running error count, pushes it to the view model's answer count flow,
 * adds the answer to the visible answers and clears the attachment. Otherwise it resets the error
 * with itemId "0". getAttachmentError adjusts a single answer from its file size alone and returns
 * the resulting id and text as a QuestionnaireError.
 */
package questionnaire.validation

import app.questionnaire4.ErrorValidationUtils
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

class AttachmentFieldValidations {
    companion object {
        private val TAG = "AttachmentFieldErrorValidations"
        /**
         * Returns the running error count: eIndex plus one when an error branch fires, unchanged
         * otherwise. Example: eIndex 2 with no attachment on a required item sets the error, sets
         * the count flow to 3 and returns 3. The same item, when not required, falls through to
         * the reset at the end and returns 2.
         */
        fun validate(
            answerItemId: String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            // Shadows the parameter so the count can be incremented locally.
            var eIndex = eIndex
            // This branch catches a required item with no attachment, or one with a blank name and
            // a known size below 5000000. A blank name with a size of 5000000 or more matches none
            // of the three checks and ends at the reset.
            if ((aItem.attachmentAnswer == null
                        || (aItem.attachmentAnswer!!.fileName.isNullOrBlank()
                        && aItem.attachmentAnswer!!.fileSize != null
                        && aItem.attachmentAnswer!!.fileSize!! < 5000000))
                && aItem?.clientItemsItem?.required == true
            ) {
                // Falls back to an empty message when ApplicationState has no instance.
                aItem.errorResponse = QuestionnaireError("${answerItemId}", ApplicationState.getInstance()?.getString(R.string.FIELD_REQUIRED) ?: "")
                questionnaireViewModel.getAnswerCountFlow().value = ++eIndex
                questionnaireViewModel.getVisibleAnswers().add(aItem)
                // Each of the three error branches clears the attachment, so the answer no longer
                // holds the rejected file.
                aItem.attachmentAnswer = null
                if (repeatable) {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel,aItem)
                    questionnaireViewModel.setRepeatableErrorIf(aItem,true, true)
                }
                return eIndex
            }

            // The size limit applies whether or not the item is required. A named file of exactly
            // 5000000 matches no branch and is reset as valid.
            if (aItem.attachmentAnswer != null
                && !aItem.attachmentAnswer!!.fileName.isNullOrBlank()
                && aItem.attachmentAnswer!!.fileSize != null
                && aItem.attachmentAnswer!!.fileSize!! > 5000000
            ) {
                aItem.errorResponse = QuestionnaireError("${answerItemId}", ApplicationState.getInstance()?.getString(R.string.MAX_FILE_SIZE_REACHED) ?: "")
                questionnaireViewModel.getAnswerCountFlow().value = ++eIndex
                questionnaireViewModel.getVisibleAnswers().add(aItem)
                aItem.attachmentAnswer = null
                if (repeatable) {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel,aItem)
                    questionnaireViewModel.setRepeatableErrorIf(aItem,true,true)
                }
                return eIndex
            }

            // This branch catches a blank name with no size at all. Unlike the first branch, the
            // message lookup here uses !! and throws if ApplicationState has no instance.
            if (aItem.attachmentAnswer != null
                && aItem.attachmentAnswer!!.fileName.isNullOrBlank()
                && aItem.attachmentAnswer!!.fileSize == null
                && aItem?.clientItemsItem?.required == true
            ) {
                aItem.errorResponse = QuestionnaireError(
                    "${answerItemId}",
                    ApplicationState.getInstance()!!.getString(R.string.FIELD_REQUIRED)
                )
                questionnaireViewModel.getAnswerCountFlow().value = ++eIndex
                questionnaireViewModel.getVisibleAnswers().add(aItem)
                aItem.attachmentAnswer = null
                if (repeatable) {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                    questionnaireViewModel.setRepeatableErrorIf(aItem, true, true)
                }
                return eIndex
            }

                // This is the no-error path. itemId "0" is the reset marker also used by
                // getAttachmentError and the date checks. Repeatable items are told the error
                // state changed, and eIndex is returned untouched.
                aItem.errorResponse = QuestionnaireError("${answerItemId}", "")
                aItem.errorResponse.itemId = "0"
                if (repeatable) {
                    questionnaireViewModel.setRepeatableErrorIf(aItem, false, repeatable)
                    questionnaireViewModel.onErrorStateChanged(repeatable)
                }
                return eIndex


        }

        /**
         * With no size, or a size of exactly 5000000, neither branch runs, and the passed-in eId
         * and eText come back unchanged.
         */
        fun getAttachmentError(
            questions: ItemsItem,
            qResponse: Response,
            attachment: AttachmentAnswer,
            currentAnswer: AnswersItem,
            eText: String,
            eId: String
        ): QuestionnaireError {
            var eId = eId
            var eText = eText
            when {
                attachment.fileSize != null && attachment.fileSize!! < 5000000 -> {
                    // setRequiredError runs while itemId still holds the answer's own id; throws if that
                    // id is null.
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    ErrorValidationUtils.setRequiredError(currentAnswer)
                    // After the required error is set, itemId becomes "0", so this branch returns
                    // id "0" with a single-space text.
                    currentAnswer.errorResponse.itemId = "0"
                    eId = currentAnswer.errorResponse.itemId
                    eText = " "
                }
                attachment.fileSize != null && attachment.fileSize!! > 5000000 -> {
                    // setItemError runs while itemId is "0". The answer's own id is restored
                    // afterwards and becomes the returned id, with the size-limit message as text.
                    // It throws if currentAnswer.itemId is null.
                    currentAnswer.errorResponse.itemId = "0"
                    eText = ApplicationState.getInstance()?.getString(R.string.MAX_FILE_SIZE_REACHED) ?: ""
                    ErrorValidationUtils.setItemError(currentAnswer, eText)
                    currentAnswer.errorResponse.errorString = ApplicationState.getInstance()?.getString(R.string.MAX_FILE_SIZE_REACHED) ?: ""
                    currentAnswer.errorResponse.itemId = currentAnswer.itemId!!
                    eId = currentAnswer.errorResponse.itemId
                    currentAnswer.attachmentAnswer = null
                }

                else -> {}
            }

            return QuestionnaireError(eId, eText)
        }
    }
}
