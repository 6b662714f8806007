/*
 * Holds one invoice record read from a remote JSON response, with nested DTO types for addresses,
 * amounts, status, line items and related documents; Gson fills each property from the JSON key of
 * the same name.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so Kotlin also generates a no-argument
 * constructor, and any key absent from the JSON stays null for callers to check. Only
 * paymentTermInfo pins its key through SerializedName, so renaming that property keeps the key it
 * reads, while renaming any other property changes it.
 */
data class InvoicesDto(
    val attachmentCount: Int? = null,
    val billFromAddress: BillFromAddressDto? = null,
    val billToAddress: BillToAddressDto? = null,
    val buyerName: String? = null,
    val customerAddress: CustomerAddressDto? = null,
    val dashboardStatus: DashboardStatusDto? = null,
    val docId: String? = null,
    val documentCreatedDate: Long? = null,
    val documentNumber: String? = null,
    val documentStatusUpdatedDate: Long? = null,
    val documentUrl: String? = null,
    val dueAmount: DueAmountDto? = null,
    val grossAmount: GrossAmountDto? = null,
    val invoiceDetailOrderSize: Int? = null,
    val invoiceId: String? = null,
    val isHeaderCreditMemo: Boolean? = null,
    val isLineItemCreditMemo: Boolean? = null,
    val isLineItemDebitMemo: Boolean? = null,
    val isPinnedByUser: Boolean? = null,
    val isShowRemittance: Boolean? = null,
    val isShowScheduledPayment: Boolean? = null,
    val lineItemCount: Int? = null,
    val lineItems: List<LineItemDto>? = null,
    val netAmount: NetAmountDto? = null,
    val payBy: Int? = null,
    val payloadId: String? = null,
    @SerializedName("paymentTermInfo")
    val paymentTermInfo: PaymentTermInfoDto? = null,
    val purpose: PurposeDto? = null,
    val reference: ReferenceDto? = null,
    val relatedOrder: String? = null,
    val relatedOrderInfo: RelatedOrderInfoDto? = null,
    val remitToAddress: RemitToAddressDto? = null,
    val scheduledPaymentsCount: Int? = null,
    val shipFromAddress: ShipFromAddressDto? = null,
    val shipToAddress: ShipToAddressDto? = null,
    val sourceDoc: SourceDocDto? = null,
    val subtotalAmount: SubtotalAmountDto? = null,
    val supplierAddress: SupplierAddressDto? = null,
    val tax: TaxDto? = null,
    val totalAmount: TotalAmountDto? = null,
    val totalAmountWithoutTax: TotalAmountWithoutTaxDto? = null,
    val type: String? = null
)
