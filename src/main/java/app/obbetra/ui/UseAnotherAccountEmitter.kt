package app.obbetra.ui

import app.account.Action

internal class UseAnotherAccountEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    /**
     * Every call sends UseAnotherAccountClicked, whatever the current state.
     */
    override fun invoke() {
        callback(Action.UseAnotherAccountClicked)
    }
}
