/*
 * Holds an access-token response, and every field has a default, so it can be built with no
 * arguments.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class AddressCleanser(
    val accessToken: String = "",
    val expiresIn: Int = 0,
    val jti: String = "",
    val scope: String = "",
    val tokenType: String = ""
)
