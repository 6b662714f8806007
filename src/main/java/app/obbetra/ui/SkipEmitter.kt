package app.obbetra.ui

import app.account.Action

/**
 * Every call sends Loading, with no check on whether a load is already running.
 */
internal class SkipEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(Action.Loading)
    }
}
