/*
 * Click handler that calls onDismiss and then onConfirm, in that order.
 */
package questionnaire.attachment

internal class DiscardClickAction(
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss.invoke()
        onConfirm.invoke()
    }
}
