/*
 * Shows the invoice detail state's scheduled payments count as text, using its toString form, in
 * the theme's badge text colour.
 */
package app.invoices.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import app.theme.AppTheme
import com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel

@Composable
internal fun RowScope.InvoiceBadgeContent(state: InvoicesViewModel.InvoiceDetailViewState) {
    Text(
        text = state.scheduledPaymentsCount.toString(),
        color = AppTheme.colors.badgeText
    )
}
