package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import invoice.Reference

/**
 * Reference comes from the invoice package, not from app.invoice like the others.
 */
fun ReferenceDto.toReference(): Reference =
    Reference(text, value)
