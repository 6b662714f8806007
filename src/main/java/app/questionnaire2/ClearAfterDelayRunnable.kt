package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel

/**
 * Clears the error collections and submits the questionnaire.
 */
internal class ClearAfterDelayRunnable(private val viewModel: QuestionnaireViewModel) : Runnable {
    /**
     * Runs 500 ms after DelayedSubmitAction. Both collections are empty before submitQuestionnaire
     * is called.
     */
    override fun run() {
        // Clear error answers and error hash map before calling submitQuestionnaire
        viewModel.getVisibleAnswers().clear()
        viewModel.getErrorHashMapForDisplay().clear()
        
        viewModel.submitQuestionnaireData()
    }
}
