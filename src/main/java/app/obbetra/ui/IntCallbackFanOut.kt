/*
 * Passes each Int to two callbacks, always first, then second.
 */
package app.obbetra.ui

internal class IntCallbackFanOut(
    private val first: (Int) -> Unit,
    private val second: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        first(i)
        second(i)
    }
}
