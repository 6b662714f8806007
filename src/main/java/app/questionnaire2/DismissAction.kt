package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel

import o4.w_2

/**
 * Clears the saved-answer and loading flags, then calls U() on the navigation controller.
 */
internal class DismissAction(
    private val viewModel: QuestionnaireViewModel,
    private val navController: w_2
) : Function0<Unit> {
    /**
     * Both flags are already false by the time navController.U() runs.
     */
    override fun invoke() {
        viewModel.setIsAnswerSaved(false)
        viewModel.setIsLoadingDetails(false)
        navController.U()
    }
}
