/*
 * Converts a BillFromAddressDto to the domain BillFromAddress, mapping its address through
 * toAddress.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.BillFromAddress

fun BillFromAddressDto.toBillFromAddress(): BillFromAddress {
    return BillFromAddress(
        address = this.address.toAddress(),
        name = this.name
    )
}
