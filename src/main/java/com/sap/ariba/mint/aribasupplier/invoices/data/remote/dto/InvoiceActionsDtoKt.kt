/*
 * Copies both InvoiceActionsDto flags into InvoiceActions; JvmName names the class Java callers
 * use.
 */
@file:JvmName("InvoiceActionsDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.InvoiceActions

fun InvoiceActionsDto.toInvoiceAction() = InvoiceActions(
    showLineCreditMemo = showLineCreditMemo,
    showLineDebitMemo = showLineDebitMemo
)
