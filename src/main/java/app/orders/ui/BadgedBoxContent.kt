/*
 * Draws a themed Material badge whose text is the attachment count taken from the order detail
 * view state.
 */
package app.orders.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Badge
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel
import app.theme.AppTheme

// Badge shown on the badged box, displaying the view state's count.
internal class BadgedBoxContent(
    private val viewState: OrdersViewModel.OrderDetailViewState
) {
    @Composable
    operator fun invoke(scope: BoxScope) {
        Badge(backgroundColor = AppTheme.colors.badgeBackground) {
            // A null attachmentCount is shown as "0", so the badge still appears, with a zero in
            // it.
            Text(
                text = (viewState.attachmentCount ?: 0).toString(),
                color = AppTheme.colors.badgeText
            )
        }
    }
}
