/*
 * Maps a PaymentTermDto to PaymentTerm, passing the label first and the value second.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.PaymentTerm

fun PaymentTermDto.toPaymentTerm(): PaymentTerm =
    PaymentTerm(label, value)
