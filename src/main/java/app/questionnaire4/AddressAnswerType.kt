package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AddressAnswer
import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken bound to the nullable AddressAnswer type.
 */
internal class AddressAnswerType : TypeToken<AddressAnswer?>()
