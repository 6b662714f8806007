package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.BankAccountAnswer
import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken bound to the nullable BankAccountAnswer type.
 */
internal class BankAccountAnswerType : TypeToken<BankAccountAnswer?>()
