/*
 * Click handler that calls the stored onDismiss callback once per invocation.
 */
package questionnaire.attachment

internal class CancelClickAction(private val onDismiss: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDismiss.invoke()
    }
}
