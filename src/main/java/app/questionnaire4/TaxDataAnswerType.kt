package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxDataAnswer
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 bound to the nullable TaxDataAnswer type.
 */
internal class TaxDataAnswerType : a_2<TaxDataAnswer?>()
