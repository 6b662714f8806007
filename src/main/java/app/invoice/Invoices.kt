/*
 * Holds one invoice record as an immutable value: plain fields for ids, dates, counts and flags,
 * plus nested value types for addresses, amounts, tax, payment terms and line items. Every
 * property is nullable and defaults to null, so any subset can be supplied and readers must
 * null-check each one before use.
 */
package app.invoice

/**
 * As a data class, equals, hashCode and copy cover every property, including the whole lineItems
 * list; copy(isPinnedByUser = true) changes only that flag. Nothing here keeps lineItemCount equal
 * to lineItems?.size.
 */
data class Invoices(
    val attachmentCount: Int?=null,
    val billFromAddress: BillFromAddress?=null,
    val billToAddress: BillToAddress?=null,
    val buyerName: String?=null,
    val customerAddress: CustomerAddress?=null,
    val dashboardStatus: DashboardStatus?=null,
    val docId: String?=null,
    val documentCreatedDate: Long?=null,
    val documentNumber: String?=null,
    val documentStatusUpdatedDate: Long?=null,
    val documentUrl: String?=null,
    val dueAmount: DueAmount?=null,
    val grossAmount: GrossAmount?=null,
    val invoiceDetailOrderSize: Int?=null,
    val invoiceId: String?=null,
    val isHeaderCreditMemo: Boolean?=null,
    val isLineItemCreditMemo: Boolean?=null,
    val isLineItemDebitMemo: Boolean?=null,
    val isPinnedByUser: Boolean?=null,
    val isShowRemittance: Boolean?=null,
    val isShowScheduledPayment: Boolean?=null,
    val lineItemCount: Int?=null,
    val lineItems: List<LineItem>?=null,
    val netAmount: NetAmount?=null,
    val payBy: Int?=null,
    val payloadId: String?=null,
    val paymentTermInfo: PaymentTermInfo?=null,
    val purpose: Purpose?=null,
    val reference: Reference?=null,
    val relatedOrder: String?=null,
    val relatedOrderInfo: RelatedOrderInfo?=null,
    val remitToAddress: RemitToAddress?=null,
    val scheduledPaymentsCount: Int?=null,
    val shipFromAddress: ShipFromAddress?=null,
    val shipToAddress: ShipToAddress?=null,
    val sourceDoc: SourceDoc?=null,
    val subtotalAmount: SubtotalAmount?=null,
    val supplierAddress: SupplierAddress?=null,
    val tax: Tax?=null,
    val totalAmount: TotalAmount?=null,
    val totalAmountWithoutTax: TotalAmountWithoutTax?=null,
    val type: String?=null
)
