/*
 * Maps a ReferenceDto to Reference, passing the text first and the value second.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Reference

fun ReferenceDto.toReference(): Reference =
    Reference(text, value)
