package app.questionnaire4

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.CertificateAnswer
import com.google.gson.reflect.TypeToken as a_2

/**
 * Subclass of a_2 bound to the nullable CertificateAnswer type.
 */
internal class CertificateAnswerType : a_2<CertificateAnswer?>()
