/*
 * Copies the five phone parts by position into PhoneNumber, so the argument order must match its
 * constructor.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.PhoneNumber

fun PhoneNumberDto.toPhoneNumber(): PhoneNumber {
    return PhoneNumber(
        areaCode,
        countryCode,
        countryISO2,
        extension,
        number
    )
}
