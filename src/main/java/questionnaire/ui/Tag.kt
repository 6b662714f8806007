package questionnaire.ui

/**
 * Log tag shared by the questionnaire components and their validations.
 */
fun getTag(): String = "Questionnaire"
