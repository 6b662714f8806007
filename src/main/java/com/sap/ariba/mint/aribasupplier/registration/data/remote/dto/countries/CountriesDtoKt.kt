/*
 * Maps every CountryDto through toCountry, keeping list order, and wraps the results in Countries.
 */
@file:JvmName("CountriesDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.sap.ariba.mint.aribasupplier.registration.domain.model.Countries

fun CountriesDto.toCountries() = Countries(countries.map { country -> country.toCountry() })
