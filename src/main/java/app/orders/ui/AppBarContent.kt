/*
 * Draws the pin button in the order-detail app bar. Its icon reflects state.isOrderPinned, and
 * tapping it asks onAction to flip that flag.
 */
package app.orders.ui

import androidx.compose.material.IconButton
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.order.OrderAction
import app.theme.AppTheme
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import com.sap.ariba.mint.R

@Composable
fun AppBarContent(
    onAction: (OrderAction) -> Unit,
    state: OrdersViewModel.OrderDetailViewState
) {
    // The requested value is the negation of the current state. This composable holds no pin
    // state, so the next tap reverses only after state is updated elsewhere.
    IconButton(onClick = {
        onAction(OrderAction.PinUnPin(pinned = !state.isOrderPinned))
    }) {
        // Both branches use the same drawable and description. Only the pinned icon gets the
        // primary tint; the unpinned one keeps Icon's default content colour.
        if (state.isOrderPinned) {
            Icon(
                painter = painterResource(R.drawable.ico_pin),
                contentDescription = "Order_detail_pinned",
                tint = AppTheme.colors.primary
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ico_pin),
                contentDescription = "Order_detail_pinned"
            )
        }
    }

}
