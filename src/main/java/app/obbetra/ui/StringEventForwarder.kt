/*
 * Wraps each received string in a DunsNumber action for the callback.
 */
package app.obbetra.ui

import app.account.Action

internal class StringEventForwarder(
    private val callback: (Action) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) = callback(Action.DunsNumber(it))
}
