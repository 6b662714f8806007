/*
 * Converts every list entry to its domain form; a null list stays null and does not become an
 * empty list.
 */
@file:JvmName("ScheduledPaymentDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.ScheduledPaymentList

fun ScheduledPaymentDto.toScheduledPayment(): ScheduledPaymentList {
    val results = resultList?.map { it.toScheduledPaymentResult() }
    return ScheduledPaymentList(resultList = results)
}
