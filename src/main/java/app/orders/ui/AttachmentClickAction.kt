/*
 * A zero-argument callback that sends OrderAction.ShowInfoDetail for ScreenType.Attachment to
 * onAction.
 */
package app.orders.ui

import app.order.OrderAction
import app.order.ScreenType

internal class AttachmentClickAction(
    private val onAction: (OrderAction) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onAction(OrderAction.ShowInfoDetail(ScreenType.Attachment))
    }
}
