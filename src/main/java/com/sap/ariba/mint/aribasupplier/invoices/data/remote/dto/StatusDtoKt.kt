/*
 * Converts StatusDto to Status, copying text and value unchanged.
 */
@file:JvmName("StatusDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Status

fun StatusDto.toStatus(): Status {
    return Status(
        text = text,
        value= value
    )

}
