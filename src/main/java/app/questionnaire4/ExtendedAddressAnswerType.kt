package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExtendedAddressAnswer
import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken bound to the nullable ExtendedAddressAnswer type.
 */
internal class ExtendedAddressAnswerType : TypeToken<ExtendedAddressAnswer?>()
