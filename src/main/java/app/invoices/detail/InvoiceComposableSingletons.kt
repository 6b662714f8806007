/*
 * Holds one shared, empty row-scoped composable lambda for reuse as content.
 */
package app.invoices.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object InvoiceComposableSingletons {
    val appBarLambda: @Composable RowScope.() -> Unit = { }
}
