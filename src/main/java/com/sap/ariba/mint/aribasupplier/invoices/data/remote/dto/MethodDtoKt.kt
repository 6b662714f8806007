package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.TextValue

/**
 * Maps into the shared TextValue type; text goes first, value second.
 */
fun MethodDto.toMethod(): TextValue =
    TextValue(text, value)
