/*
 * Copies both GrossAmountDto fields unchanged into an app.invoice GrossAmount model.
 */
@file:JvmName("GrossAmountDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.GrossAmount

fun GrossAmountDto.toGrossAmount() = GrossAmount(
    amount = amount,
    currencyCode = currencyCode
)
