package app.questionnaire2

/**
 * Combined callback action that calls onConfirm twice and then onDismiss.
 */
internal class CombinedCallbackAction(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        // Call the confirm callback
        onConfirm()
        
        // onConfirm runs twice, then onDismiss; if either confirm call throws, onDismiss is not
        // reached.
        onConfirm()
        
        // Call the dismiss callback
        onDismiss()
    }
}
