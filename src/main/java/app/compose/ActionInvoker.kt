/*
 * Wraps onSecondaryClick as a no-argument function; each invoke calls it once.
 */
package app.compose

import kotlin.jvm.internal.Lambda

internal class ActionInvoker(
    private val onSecondaryClick: () -> Unit
) : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        onSecondaryClick.invoke()
    }
}
