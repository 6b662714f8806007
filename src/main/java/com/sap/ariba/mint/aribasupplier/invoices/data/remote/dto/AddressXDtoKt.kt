/*
 * Converts an AddressXDto to the domain AddressX by copying each field across by name.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.remote.dto

import app.invoice.AddressX

fun AddressXDto.toAddressX(): AddressX {
    // Null fields pass through as they are, so the result is null wherever the DTO field is null.
    return AddressX(
        city = this.city,
        countryIsoa3 = this.countryIsoa3,
        countryId = this.countryId,
        postalCode = this.postalCode,
        stateAbbrev = this.stateAbbrev,
        street1 = this.street1,
        street2 = this.street2,
        street3 = this.street3,
        street4 = this.street4
    )
}
