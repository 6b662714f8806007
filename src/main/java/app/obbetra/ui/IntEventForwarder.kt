/*
 * Wraps each received index in an ItemSelected action for the callback.
 */
package app.obbetra.ui

import app.account.Action

internal class IntEventForwarder(
    private val callback: (Action) -> Unit
) : (Int) -> Unit {
    override fun invoke(i: Int) = callback(Action.ItemSelected(i))
}
