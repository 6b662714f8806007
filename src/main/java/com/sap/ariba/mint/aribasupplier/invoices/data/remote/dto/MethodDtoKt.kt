package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Method

/**
 * Maps into the shared Method type; text goes first, value second.
 */
fun MethodDto.toMethod(): Method =
    Method(text, value)
