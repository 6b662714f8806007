package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 bound to the nullable AttachmentAnswer type.
 */
internal class AttachmentAnswerType : a_2<AttachmentAnswer?>()
