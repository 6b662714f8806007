package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.TaxDataAnswer
import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken bound to the nullable TaxDataAnswer type.
 */
internal class TaxDataAnswerType : TypeToken<TaxDataAnswer?>()
