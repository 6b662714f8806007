package questionnaire.certificate

/**
 * Fixed texts of the certificate fields.
 */
object QuestionnaireConstants {
    const val CONTENT_DESCRIPTION = "download"
}
