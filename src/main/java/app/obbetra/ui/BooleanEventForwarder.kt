/*
 * Wraps each Boolean it receives in a ShowToggle action and passes it on.
 */
package app.obbetra.ui

import app.account.Action

internal class BooleanEventForwarder(
    private val callback: (Action) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        callback(Action.ShowToggle(show))
    }
}
