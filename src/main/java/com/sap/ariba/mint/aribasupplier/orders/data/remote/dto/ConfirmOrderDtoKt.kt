/*
 * Converts ConfirmOrderDto into order.ConfirmOrder by copying each flag unchanged. @file:JvmName
 * sets the class name that Java callers use for these functions.
 */
@file:JvmName("ConfirmOrderDtoKt")

package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.ConfirmOrder

/**
 * Named arguments keep each flag matched to the right field, even if either class reorders its
 * Boolean parameters.
 */
fun ConfirmOrderDto.toConfirmOrder() = ConfirmOrder(
    confirmEntireOrder = this.confirmEntireOrder,
    confirmUpdateLineItems = this.confirmUpdateLineItems,
    hideOrder = this.hideOrder,
    invoice = this.invoice,
    rejectEntireOrder = this.rejectEntireOrder,
    resendPurchaseOrder = this.resendPurchaseOrder,
    serviceSheet = this.serviceSheet,
    shipNotice = this.shipNotice,
    showCreateInvoice = this.showCreateInvoice,
    showCreditMemo = this.showCreditMemo,
    showOrder = this.showOrder
)
