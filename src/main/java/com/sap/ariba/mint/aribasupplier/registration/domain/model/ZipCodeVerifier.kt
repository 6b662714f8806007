/*
 * Holds a nullable abbreviation that stays null unless one is supplied.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class ZipCodeVerifier(
    val abbreviation: String? = null
)
