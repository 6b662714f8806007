package questionnaire.validation

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireError.QuestionnaireError
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.Response

/**
 * Stateless holder; callers use the companion function without creating an instance.
 */
class NumberFieldErrorValidations {
    companion object {
        private const val validationName: String = "NumberFieldErrorValidations"

        /**
         * createNumberFieldError - Checks the validation for Number fields.
         *
         * @param {Boolean} focusState
         * @param {ItemsItem} questions
         * @param {Response} qResponse
         * @param {String} text
         * @param {AnswersItem} currentAnswer
         * @param {String} eText
         * @param {Int} textCount
         * @param {String} eId
         * @param {Boolean} repeatable
         * @return {QuestionnaireError}
         */
        
        fun createNumberFieldError(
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
            // Forwards every argument unchanged to validateRangeMessage. Money and percentage
            // fields use the same call, so a change there also alters number validation.
            return QuestionnaireValidations.validateRangeMessage(focusState, questions, qResponse, text, currentAnswer, eText, textCount, eId, repeatable)
        }
    }
}
