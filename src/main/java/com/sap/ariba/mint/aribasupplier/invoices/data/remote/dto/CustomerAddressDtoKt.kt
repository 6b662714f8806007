/*
 * Converts a CustomerAddressDto to the domain CustomerAddress, mapping its address through
 * toAddress.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.CustomerAddress

fun CustomerAddressDto.toCustomerAddress(): CustomerAddress {
    return CustomerAddress(
        address = this.address.toAddress(),
        name = this.name
    )
}
