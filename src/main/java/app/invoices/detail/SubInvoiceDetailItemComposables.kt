package app.invoices.detail

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

object SubInvoiceDetailItemComposables {
    /**
     * Emits nothing in its RowScope receiver; all callers share this one instance.
     */
    val appBarLambda: @Composable (RowScope.() -> Unit) = { }
}
