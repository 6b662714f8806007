package app.questionnaire2

/**
 * Combined callback action that calls onConfirm and then onDismiss.
 */
internal class CombinedCallbackAction(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // Call the confirm callback
        onConfirm()
        
        // Call the dismiss callback
        onDismiss()
    }
}
