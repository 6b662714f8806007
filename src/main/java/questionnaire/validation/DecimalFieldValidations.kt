/*
 * Gives decimal answers the same range-message check that date answers use. getDecimalError
 * forwards every argument, unchanged and in order, to
 * QuestionnaireValidations.validateRangeMessage.
 */
package questionnaire.validation

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

class DecimalFieldValidations {
    companion object {
        private val TAG = "DecimalFieldErrorValidationUtils"
        /**
         * DateFieldValidations.getDateError calls the same function, so a change to
         * validateRangeMessage alters date and decimal checks alike.
         */
        fun getDecimalError(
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
            return QuestionnaireValidations.validateRangeMessage(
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
    }
}
