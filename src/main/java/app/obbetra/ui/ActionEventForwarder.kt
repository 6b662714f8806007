/*
 * Adapts an account-type callback to an Action callback: invoke and onAction both send
 * AccountTypeSelected carrying the given type.
 */
package app.obbetra.ui

import app.account.AccountType
import app.account.Action

internal class ActionEventForwarder(private val callback: (Action) -> Unit) : (AccountType) -> Unit {
    override fun invoke(it: AccountType) {
        onAction(it)
    }

    fun onAction(it: AccountType) {
        callback(Action.AccountTypeSelected(it))
    }
}
