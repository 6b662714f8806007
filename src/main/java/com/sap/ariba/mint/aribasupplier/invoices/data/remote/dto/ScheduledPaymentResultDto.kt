/*
 * One scheduled payment: nested amount, discount, method and status objects plus ids and two Long
 * dates, all non-null.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

data class ScheduledPaymentResultDto(
    val amountDue: AmountDueDto,
    val discountType: DiscountTypeDto,
    val method: MethodDto,
    val originalAmount: OriginalAmountDto,
    val paymentDocId: String,
    val paymentProposalId: String,
    val plannedPaymentDate: Long,
    val receivedDate: Long,
    val status: StatusDto
)
