package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel

/**
 * Marks the questionnaire as submitting, resets the error state, reloads it and submits it
 * through [DelayedSubmitAction].
 */
internal class SubmitClickAction(private val viewModel: QuestionnaireViewModel) : Function0<Unit> {
    /**
     * The submitting flag is set before the reload starts, so it is already true during
     * loadQuestionnaire.
     */
    override fun invoke() {
        // Set submitting state to true
        viewModel.getSubmittingFlow().value = true
        
        // Reset error state
        viewModel.resetErrors()
        
        // Load questionnaire
        viewModel.loadQuestionnaireResponse()

        // Validate and submit
        DelayedSubmitAction(viewModel).invoke()
    }
}
