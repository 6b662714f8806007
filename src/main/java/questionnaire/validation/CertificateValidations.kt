/*
 * Walks a certificate answer's client fields, writes each field's message through setFieldError
 * into certificateAnswerError, and only then sets the answer's errorResponse and tells
 * QuestionnaireViewModel the outcome. A passing answer still gets an errorResponse, with id "0",
 * plus onErrorStateChanged; a repeatable answer also gets setRepeatableErrorIf, and
 * setRequiredError when it fails.
 */
package questionnaire.validation

import app.questionnaire.model.AnswerType
import app.questionnaire4.CertificateAttributes
import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

/**
 * Checks certificate answers as the questionnaire is checked: in a required certificate a
 * required field left blank (the file field: no file chosen) gets the required error, kept in
 * the answer's certificateAnswerError where the certificate fields read it.
 */
class CertificateValidations {
    companion object {

        /** With a field missing the answer is listed once. eIndex is returned unchanged. */
        fun validateCertificateRequired(
            answerItemId: String,
            aItem: AnswersItem,
            questionnaireViewModel: QuestionnaireViewModel,
            eIndex: Int,
            repeatable: Boolean
        ): Int {
            // An answer without client items is returned untouched: old field messages stay and
            // the view model is not told anything.
            val fields = aItem.clientItemsItem.items ?: return eIndex
            // Without an ApplicationState instance this is empty, so every field's error is "" and
            // missing stays false even for blank required fields.
            val required = ApplicationState.instance?.getString(R.string.FIELD_REQUIRED) ?: ""
            var missing = false
            for (field in fields) {
                // The attachment field counts as filled by the chosen file's name; other fields
                // read their value through CertificateAttributes by item id.
                val value = if (field.answerType == AnswerType.Attachment.value) aItem.attachmentAnswer?.fileName
                else CertificateAttributes.getCertificateValue(field.itemId ?: "", aItem)
                // Both the certificate and the field must be required; a blank required field in
                // an optional certificate gets "", clearing any earlier message.
                val error = if (aItem.clientItemsItem.required == true && field.required == true && value.isNullOrBlank()) required else ""
                // Every field is rewritten on each pass, so a field filled since the last check
                // loses its old message.
                setFieldError(field.itemId ?: "", aItem, error)
                if (error.isNotEmpty()) missing = true
            }
            if (missing) {
                aItem.errorResponse = QuestionnaireError(answerItemId, required)
                questionnaireViewModel.addError(aItem, repeatable)
                if (repeatable) {
                    questionnaireViewModel.setRequiredError(questionnaireViewModel, aItem)
                    questionnaireViewModel.setRepeatableErrorIf(aItem, true, repeatable)
                }
            } else {
                aItem.errorResponse = QuestionnaireError("0", required)
                questionnaireViewModel.onErrorStateChanged(repeatable)
                questionnaireViewModel.setRepeatableErrorIf(aItem, false, repeatable)
            }
            return eIndex
        }

        /**
         * Item ids not listed here are ignored, so their messages are never stored.
         */
        private fun setFieldError(itemId: String, aItem: AnswersItem, error: String) {
            val errors = aItem.certificateAnswerError
            when (itemId) {
                "certified" -> errors.certifiedError = error
                "id" -> errors.idError = error
                "certificateType" -> errors.certificateTypeError = error
                "issuer" -> errors.issuerError = error
                "yearOfPublication" -> errors.yearOfPublicationError = error
                "certificateNumber" -> errors.certificateNumberError = error
                "certificateLocation" -> errors.certificateLocationError = error
                "effectiveDate" -> errors.effectiveDateError = error
                "expirationDate" -> errors.expirationDateError = error
                "description" -> errors.descriptionError = error
                "issuerId" -> errors.issuerIdError = error
                "auditResult" -> errors.auditResultError = error
                "attachment" -> errors.attachmentError = error
            }
        }
    }
}
