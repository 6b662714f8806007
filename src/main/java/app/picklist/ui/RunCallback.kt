/*
 * Wraps action so that each call simply forwards to it, adding no behavior of its own.
 */
package app.picklist.ui

internal class RunCallback(
    private val action: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        action.invoke()
    }
}
