/*
 * Builds a domain Country; null states stay null, otherwise each StateDto goes through toState.
 */
@file:JvmName("CountryDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.sap.ariba.mint.aribasupplier.registration.domain.model.Country

fun CountryDto.toCountry() = Country(
    isoA2Code,
    isoA3Code,
    name,
    phoneCountryCode,
    states?.map { state -> state.toState() }
)
