/*
 * Merges two handlers into one no-argument function: each invoke calls onPrimaryClick, then
 * onSecondaryClick.
 */
package app.compose

import kotlin.jvm.internal.Lambda

internal class DualActionRunner(
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onPrimaryClick.invoke()
        onSecondaryClick.invoke()
    }
}
