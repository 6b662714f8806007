package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.Fax

/**
 * Extension function to convert FaxDto to Fax domain object
 */
fun FaxDto.toFax(): Fax {
    // Nulls pass through unchanged, and no field is filled in or validated here.
    return Fax(
        areaCode = areaCode,
        countryCode = countryCode,
        countryISO2 = countryISO2,
        extension = extension,
        number = number
    )
}
