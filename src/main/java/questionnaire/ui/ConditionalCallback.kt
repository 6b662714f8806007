package questionnaire.ui

import com.vanpra.composematerialdialogs.MaterialDialogState

/**
 * When enabled is false, this does nothing and never shows the dialog.
 */
internal class ConditionalCallback(
    private val enabled: Boolean,
    private val dialogState: MaterialDialogState
) : () -> Unit {
    override fun invoke() {
        if (enabled) {
            dialogState.show()
        }
    }
}
