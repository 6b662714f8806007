/*
 * Wraps a no-argument callback as a function object that forwards each call unchanged.
 */
package app.compose

internal class ClickCallbackAction(private val clickCallback: () -> Unit): () -> Unit {
    override fun invoke() {
        clickCallback.invoke()
    }
}
