/*
 * Carries access, refresh and other token strings with expiry and update numbers as one immutable
 * value.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class RegistrationToken(
    val accessToken: String = "",
    val expiresIn: Int = 0,
    val refreshToken: String = "",
    val sAPHCPAddressValidateToken: String = "",
    val scope: String = "",
    val timeUpdated: Long = 0,
    val tokenType: String = "",
    val xCsrfToken: String = ""
)
