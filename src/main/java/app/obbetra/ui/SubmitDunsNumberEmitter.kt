/*
 * Each call sends FromDuns(true), the opposite flag to the confirm handler's FromDuns(false).
 */
package app.obbetra.ui

import app.account.Action

internal class SubmitDunsNumberEmitter(private val callback: (Action) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(Action.FromDuns(true))
    }
}
