/*
 * Copies an OriginalAmountDto's amount and currency code unchanged into OriginalAmount.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.OriginalAmount

fun OriginalAmountDto.toOriginalAmount(): OriginalAmount =
    OriginalAmount(amount, currencyCode)
