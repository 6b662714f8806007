/*
 * Converts one scheduled-payment result to its domain type; ScheduledPaymentDto's converter calls
 * this once per list entry.
 */
@file:JvmName("ScheduledPaymentResultDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.ScheduledPaymentResult

fun ScheduledPaymentResultDto.toScheduledPaymentResult(): ScheduledPaymentResult {
    // None of the five nested DTOs is nullable, so each goes to its converter directly; ids and
    // dates are copied unchanged.
    return ScheduledPaymentResult(
        amountDue = amountDue.toAmountDue(),
        discountType = discountType.toDiscountType(),
        method = method.toMethod(),
        originalAmount = originalAmount.toOriginalAmount(),
        paymentDocId = paymentDocId,
        paymentProposalId = paymentProposalId,
        plannedPaymentDate = plannedPaymentDate,
        receivedDate = receivedDate,
        status = status.toStatus()
    )
}
