/*
 * Lists the screens of the invoice detail flow as a closed set of singletons, each carrying a
 * fixed string name.
 */
package app.invoices.detail

/**
 * Each of the six objects passes its own identifier as name, so no two entries share a name.
 */
internal sealed class NavScreen(val name: String) {
    object InvoiceDetailScreen : NavScreen("InvoiceDetailScreen")
    object InvoiceLineItemDetailScreen : NavScreen("InvoiceLineItemDetailScreen")
    object InvoiceRejectReasonScreen : NavScreen("InvoiceRejectReasonScreen")
    object InvoiceDetailItemDescriptionScreen : NavScreen("InvoiceDetailItemDescriptionScreen")
    object InvoiceInfoDetailDescriptionScreen : NavScreen("InvoiceInfoDetailDescriptionScreen")
    object SubInvoiceDetailItemDescriptionScreen : NavScreen("SubInvoiceDetailItemDescriptionScreen")
}
