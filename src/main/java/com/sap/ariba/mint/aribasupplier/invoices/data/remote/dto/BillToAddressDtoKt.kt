/*
 * Converts a BillToAddressDto to the domain BillToAddress.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.BillToAddress

fun BillToAddressDto.toBillToAddress(): BillToAddress {
    // Safe calls leave a missing address or phone as null instead of converting it.
    return BillToAddress(
        address = this.address?.toAddressX(),
        name = this.name,
        phone = this.phone?.toPhone()
    )
}
