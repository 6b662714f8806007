/*
 * Maps a RejectReasonsDto to RejectReasons, copying the message and then the code.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.RejectReasons

fun RejectReasonsDto.toRejectReason(): RejectReasons =
    RejectReasons(message, messageCode)
