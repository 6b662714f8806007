package app.orders.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import app.theme.AppTheme

// Badge text showing the number of items in the view state.
internal class BadgeSizeContent(
    private val viewState: OrdersViewModel.OrderDetailViewState
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The text comes from lineItems.size, so an empty or missing list shows "0" and the number always matches
        // the list length.
        Text(
            text = (viewState.lineItems?.size ?: 0).toString(),
            color = AppTheme.colors.badgeText
        )
    }
}
