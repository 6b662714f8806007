package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Reference2

fun ReferenceDto.toReference(): Reference2 =
    Reference2(text, value)
