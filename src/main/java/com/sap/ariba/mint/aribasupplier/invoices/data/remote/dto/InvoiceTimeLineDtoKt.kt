/*
 * Converts each ResultDto through toResult and keeps the order; an empty list gives an empty
 * timeline.
 */
@file:JvmName("InvoiceTimeLineDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.InvoiceTimeLine

fun InvoiceTimeLineDto.toTimeLine() = InvoiceTimeLine(
    results = results.map {
        it.toResult()
    }
)
