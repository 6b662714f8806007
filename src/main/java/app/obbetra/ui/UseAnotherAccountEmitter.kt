package app.obbetra.ui

import app.account.Action

internal class UseAnotherAccountEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    /**
     * Every call sends Cancel, whatever the current state.
     */
    override fun invoke() {
        callback(Action.Cancel)
    }
}
