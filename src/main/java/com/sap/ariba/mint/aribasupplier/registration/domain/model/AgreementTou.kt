/*
 * Holds the privacy statement and terms-of-use URLs, and both default to empty strings.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.model

data class AgreementTou(
    val privacyStatementUrl: String = "",
    val touUrl: String = ""
)
