/*
 * Maps to PaymentTermInfo and converts each payment term; a null list stays null rather than
 * becoming empty.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.PaymentTermInfo

fun PaymentTermInfoDto.toPaymentTermInfo(): PaymentTermInfo =
    PaymentTermInfo(displayPaymentTermInfo, paymentTerms?.map { it.toPaymentTerm() })
