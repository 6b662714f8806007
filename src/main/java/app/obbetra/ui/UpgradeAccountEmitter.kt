package app.obbetra.ui

import app.account.Action

/**
 * Every call sends the same Empty action; the callback gets no other data.
 */
internal class UpgradeAccountEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(Action.Empty)
    }
}
