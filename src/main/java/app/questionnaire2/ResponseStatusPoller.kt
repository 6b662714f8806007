package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel

import kotlinx.coroutines.delay

// Reloads the questionnaire every minute unless it is read-only
internal class ResponseStatusPoller(private val viewModel: QuestionnaireViewModel) {
    /**
     * A null isReadOnly counts as writable, so polling runs. The loop ends only through
     * cancellation or an exception from loadQuestionnaire.
     */
    suspend fun poll() {
        // Don't poll in read-only mode
        if (viewModel.getFooterVisibleFlow().value == true) return
        
        // Continue polling
        while (true) {
            delay(60000) // 1 minute delay between updates
            viewModel.loadQuestionnaireResponse()
        }
    }
}
