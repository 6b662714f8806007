package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AddressAnswer
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 bound to the nullable AddressAnswer type.
 */
internal class AddressAnswerType : a_2<AddressAnswer?>()
