/*
 * Converts an InvoicesDto into the app Invoices model field by field. Scalar-looking values are
 * passed through unconverted. Each nested DTO goes through its own to... mapper, such as
 * toGrossAmount or toTax. Every such mapper is reached through a safe call, so a missing nested
 * section becomes null instead of throwing. JvmName exposes these functions to Java as
 * InvoicesDtoKt.
 */
@file:JvmName("InvoicesDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Invoices

/**
 * A null lineItems stays null, and an empty list maps to an empty list. When items are present,
 * each one goes through toLineItem in its original order. A new Invoices field must be added here,
 * with a matching mapper if it is nested.
 */
fun InvoicesDto.toInvoices() =
    Invoices(
attachmentCount = attachmentCount,
billFromAddress = billFromAddress?.toBillFromAddress(),
billToAddress = billToAddress?.toBillToAddress(),
buyerName = buyerName,
customerAddress = customerAddress?.toCustomerAddress(),
dashboardStatus = dashboardStatus?.toDashboardStatus(),
docId = docId,
documentCreatedDate = documentCreatedDate,
documentNumber = documentNumber,
documentStatusUpdatedDate = documentStatusUpdatedDate,
documentUrl = documentUrl,
dueAmount = dueAmount?.toDueAmount(),
grossAmount = grossAmount?.toGrossAmount(),
invoiceDetailOrderSize = invoiceDetailOrderSize,
invoiceId = invoiceId,
isHeaderCreditMemo = isHeaderCreditMemo,
isLineItemCreditMemo = isLineItemCreditMemo,
isLineItemDebitMemo = isLineItemDebitMemo,
isPinnedByUser = isPinnedByUser,
isShowRemittance = isShowRemittance,
isShowScheduledPayment = isShowScheduledPayment,
lineItemCount = lineItemCount,
lineItems = lineItems?.map { it.toLineItem() },
netAmount = netAmount?.toNetAmount(),
payBy = payBy,
payloadId = payloadId,
paymentTermInfo = paymentTermInfo?.toPaymentTermInfo(),
purpose = purpose?.toPurpose(),
reference = reference?.toReference(),
relatedOrder = relatedOrder,
relatedOrderInfo = relatedOrderInfo?.toRelatedOrderInfo(),
remitToAddress = remitToAddress?.toRemitToAddress(),
scheduledPaymentsCount = scheduledPaymentsCount,
shipFromAddress = shipFromAddress?.toShipFromAddress(),
shipToAddress = shipToAddress?.toShipToAddress(),
sourceDoc = sourceDoc?.toSourceDoc(),
subtotalAmount = subtotalAmount?.toSubtotalAmount(),
supplierAddress = supplierAddress?.toSupplierAddress(),
tax = tax?.toTax(),
totalAmount = totalAmount?.toTotalAmount(),
totalAmountWithoutTax = totalAmountWithoutTax?.toTotalAmountWithoutTax(),
type = type
)
