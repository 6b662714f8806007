package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ExtendedAddressAnswer
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 bound to the nullable ExtendedAddressAnswer type.
 */
internal class ExtendedAddressAnswerType : a_2<ExtendedAddressAnswer?>()
