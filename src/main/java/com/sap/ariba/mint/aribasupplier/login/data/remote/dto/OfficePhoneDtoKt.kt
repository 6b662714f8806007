/*
 * Maps the phone DTO to the domain OfficePhone.
 */
@file:JvmName("OfficePhoneDtoKt")

package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.OfficePhone

fun OfficePhoneDto.toOfficePhone(): OfficePhone {
    // Copies all five parts one to one and passes nulls through unchanged.
    return OfficePhone(
        areaCode = areaCode,
        countryCode = countryCode,
        countryISO2 = countryISO2,
        extension = extension,
        number = number
    )
}
