/*
 * Converts the DTO into a domain ZipCodeVerifier that holds the same abbreviation value.
 */
@file:JvmName("ZipCodeVerifierDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.ZipCodeVerifier

fun ZipCodeVerifierDto.toZipCodeVerifier() = ZipCodeVerifier(abbreviation)
