package app.obbetra.ui

import app.account.Action

/**
 * Every call sends the same UpgradeAccountClicked action; the callback gets no other data.
 */
internal class UpgradeAccountEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(Action.UpgradeAccountClicked)
    }
}
