/*
 * Copies a NetAmountDto's amount and currency code unchanged into a NetAmount.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.NetAmount

fun NetAmountDto.toNetAmount(): NetAmount =
    NetAmount(amount, currencyCode)
