/*
 * Wraps a dismiss callback as a no-argument function object forwarding each call.
 */
package app.compose

internal class DismissCallbackAction(private val dismissCallback: () -> Unit): () -> Unit {
    override fun invoke() {
        dismissCallback.invoke()
    }
}
