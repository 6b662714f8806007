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
        // The text comes from items.size, so an empty list shows "0" and the number always matches
        // the list length.
        Text(
            text = viewState.items.size.toString(),
            color = AppTheme.colors.badgeText
        )
    }
}
