package app.questionnaire2

import android.os.Handler

import app.questionnaire5.QuestionnaireViewModel

/**
 * Marks the questionnaire as loading and submitting, resets the error state and
 * runs [ClearAfterDelayRunnable] after 500 ms.
 */
internal class DelayedSubmitAction(private val viewModel: QuestionnaireViewModel) : Function0<Unit> {
    /**
     * The flags change at once, while clearing and submitting happen 500 ms later. Handler() binds
     * to the calling thread's Looper, so invoke must run on a looper thread.
     */
    override fun invoke() {
        // Set loading state
        viewModel.getShowProgress().value = true
        
        // Set submitting state
        viewModel.getSubmittingFlow().value = true
        
        // Reset error state
        viewModel.resetErrors()
        
        // Submit after a 500 ms delay
        Handler().postDelayed(ClearAfterDelayRunnable(viewModel), 500)
    }
}
