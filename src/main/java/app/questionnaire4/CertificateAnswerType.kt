package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CertificateAnswer
import com.google.gson.reflect.TypeToken

/**
 * Subclass of TypeToken bound to the nullable CertificateAnswer type.
 */
internal class CertificateAnswerType : TypeToken<CertificateAnswer?>()
