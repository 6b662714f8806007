package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.BankAccountAnswer
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 bound to the nullable BankAccountAnswer type.
 */
internal class BankAccountAnswerType : a_2<BankAccountAnswer?>()
