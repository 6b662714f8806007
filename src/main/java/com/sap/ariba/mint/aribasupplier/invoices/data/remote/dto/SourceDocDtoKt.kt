/*
 * Converts SourceDocDto to SourceDoc by copying text and value field for field.
 */
@file:JvmName("SourceDocDtoKt")

package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.SourceDoc

fun SourceDocDto.toSourceDoc(): SourceDoc {
    return SourceDoc(
        text = text,
        value= value
    )

}
