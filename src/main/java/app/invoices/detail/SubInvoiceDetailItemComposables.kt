package app.invoices.detail

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope as d0_2

object SubInvoiceDetailItemComposables {
    /**
     * Emits nothing in its d0_2 receiver; all callers share this one instance.
     */
    val appBarLambda: @Composable (d0_2.() -> Unit) = { }
}
