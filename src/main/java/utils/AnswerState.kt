package utils

import app.questionnaire4.BankAccountAttributes
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem

/* An answer is editable unless its editability condition evaluated to false */
object AnswerEditability {
    fun canEditAnswer(answer: AnswersItem): Boolean =
        answer.clientEditabilityConditionStatusResult == null || answer.clientEditabilityConditionStatusResult == true
}

/* An answer is shown unless its visibility condition evaluated to false */
object QuestionVisibility {
    fun isVisible(answer: AnswersItem): Boolean =
        answer.clientVisibilityConditionStatusResult == null || answer.clientVisibilityConditionStatusResult == true
}

/* The validation message stored for one bank account field of the answer */
object ErrorMessageUtils {
    fun getErrorMessage(attributeId: String, answer: AnswersItem): String? =
        BankAccountAttributes.getBankAccountError(attributeId, answer)
}
