/*
 * Wraps a no-argument callback, and each invocation runs it once.
 */
package app.obbetra.ui

internal class RunCallbackAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() = callback()
}
