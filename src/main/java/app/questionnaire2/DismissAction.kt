package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel

import androidx.navigation.NavHostController

/**
 * Clears the saved-answer and loading flags, then navigates up.
 */
internal class DismissAction(
    private val viewModel: QuestionnaireViewModel,
    private val navController: NavHostController
) : Function0<Unit> {
    /**
     * Both flags are already false by the time navController.navigateUp() runs.
     */
    override fun invoke() {
        viewModel.getAnswerSavedFlow().value = false
        viewModel.getShowProgress().value = false
        navController.navigateUp()
    }
}
