package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken bound to the nullable AnswersItem type.
 */
internal class AnswersItemType : TypeToken<AnswersItem?>()
