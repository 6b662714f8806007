/*
 * Wraps a DetailAction callback as a function object that forwards each action unchanged.
 */
package app.invoices.detail

import app.action.DetailAction

internal class DetailActionClick(
    private val onAction: (DetailAction) -> Unit
) : (DetailAction) -> Unit {
    override fun invoke(action: DetailAction) {
        onAction.invoke(action)
    }
}
