package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.AttachmentAnswer
import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken bound to the nullable AttachmentAnswer type.
 */
internal class AttachmentAnswerType : TypeToken<AttachmentAnswer?>()
