/*
 * Wraps one gateway event title string, kept private to the instance.
 */
package app.network.model

class InvoiceGatewayEventTitle(private val nonPOInvoiceGatewayEventTitle: String)
