/*
 * Copies the seven ResultDto fields one to one into an InvoiceResult, with no conversion or
 * checks.
 */
@file:JvmName("InvoiceResultDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.InvoiceResult

fun ResultDto.toResult() = InvoiceResult(
    category = category,
    eventType = eventType,
    id = id,
    message = message,
    timestamp = timestamp,
    title = title,
    triggeredByOrgName = triggeredByOrgName
)
