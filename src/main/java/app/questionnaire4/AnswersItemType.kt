package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AnswersItem
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 bound to the nullable AnswersItem type.
 */
internal class AnswersItemType : a_2<AnswersItem?>()
