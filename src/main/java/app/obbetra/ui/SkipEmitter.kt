package app.obbetra.ui

import app.account.Action

/**
 * Every call sends SkipClicked, with no check on whether the dashboard is already opening.
 */
internal class SkipEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(Action.SkipClicked)
    }
}
