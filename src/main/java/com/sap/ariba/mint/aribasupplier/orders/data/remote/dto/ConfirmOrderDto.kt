/*
 * Holds the eleven Boolean flags parsed from the confirm-order-details response, and the property
 * names must match the JSON keys.
 */
package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

data class ConfirmOrderDto(
    val confirmEntireOrder: Boolean,
    val confirmUpdateLineItems: Boolean,
    val hideOrder: Boolean,
    val invoice: Boolean,
    val rejectEntireOrder: Boolean,
    val resendPurchaseOrder: Boolean,
    val serviceSheet: Boolean,
    val shipNotice: Boolean,
    val showCreateInvoice: Boolean,
    val showCreditMemo: Boolean,
    val showOrder: Boolean
)
