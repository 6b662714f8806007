/*
 * Maps a PurposeDto to Purpose, passing the text first and the value second.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.Purpose

fun PurposeDto.toPurpose(): Purpose =
    Purpose(text, value)
