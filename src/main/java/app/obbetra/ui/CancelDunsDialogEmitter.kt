/*
 * Each call sends ShowDuns(false) to the callback and takes no arguments.
 */
package app.obbetra.ui

import app.account.Action

internal class CancelDunsDialogEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(Action.ShowDuns(false))
    }
}
